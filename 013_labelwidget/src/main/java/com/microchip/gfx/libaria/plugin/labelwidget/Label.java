/*
 * Holds a label's settings read from project data and writes the C statements that build the label
 * inside a screen's create function. parseProperties must run before generateCode, because
 * generateCode reads the fields it fills. generateCode declares a global pointer and creates the
 * widget, then lets Widget add shared setup. It adds only the label settings that differ from
 * their defaults and finally attaches the label to its parent.
 */
package com.microchip.gfx.libaria.plugin.labelwidget;

import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.Global;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class Label extends Widget
{
    String stringID;
    Global.HAlignment halignment;
    Global.VAlignment valignment;
    boolean customLineSpaceEnable;
    /**
     * Holds -1 when the project data has no CustLineSpace entry.
     */
    int customLineSpacePixels;
    
    public Label()
    {
        defaultHeight = 25;
    }
    
    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
    {
        super.parseProperties(objectNode, uiModel);
        
        DataNode properties = objectNode.getFirstChildByName("Properties");

        stringID = properties.getFirstChildByName("StringID").getValue();
        // valueOf throws IllegalArgumentException when the stored name matches no constant, and
        // that exception propagates out of parseProperties.
        halignment = Global.HAlignment.valueOf(properties.getFirstChildByName("HAlignment").getValue());
        valignment = Global.VAlignment.valueOf(properties.getFirstChildByName("VAlignment").getValue());
        // custom line spacing is optional; -1 marks it as unset
        if (properties.getFirstChildByName("CustLineSpace") != null) {
            customLineSpaceEnable = Boolean.valueOf(properties.getFirstChildByName("CustLineSpace").getValue());
            customLineSpacePixels = Integer.valueOf(properties.getFirstChildByName("LineSpace").getValue());
        } else {
            customLineSpaceEnable = false;
            customLineSpacePixels = -1;
        }
    }
    
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
    {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
        
        model.codeDatabase.addGlobalVariable("laLabelWidget*", name);
        // The widget is created before super.generateCode adds its lines, so those lines follow
        // the allocation in the create function.
        scf.code.add("    " + name + " = laLabelWidget_New();");
       
        super.generateCode(model, screenName, parent, idx);
          
        if(stringID != null && !stringID.isEmpty())
        {
            scf.code.add("    laLabelWidget_SetText(" + name + ", laString_CreateFromID(string_" + stringID + "));");
        }
        
        // Center and Middle emit no call. Other values are upper-cased into the constant, so Left
        // gives LA_HALIGN_LEFT.
        if(halignment != Global.HAlignment.Center)
             scf.code.add("    laLabelWidget_SetHAlignment(" + name + 
                     ", LA_HALIGN_" + halignment.toString().toUpperCase() + ");");
        
        if(valignment != Global.VAlignment.Middle)
             scf.code.add("    laLabelWidget_SetVAlignment(" + name + 
                     ", LA_VALIGN_" + valignment.toString().toUpperCase() + ");");
        
        // The spacing call is written only when the feature is enabled, so the -1 placeholder
        // never reaches the output.
        if (customLineSpaceEnable) {
            scf.code.add("    laLabelWidget_SetTextLineSpace(" + name + ", " + customLineSpacePixels + ");");
        }
            
        // parent must be non-null, because its name is read to attach this label.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        
        // A blank line separates each widget's block in the generated function.
        scf.code.add(" ");
    }
    
}
