/*
 * Holds a group box's string ID and horizontal alignment, read from the model's Properties node.
 * It writes the C lines that build the group box into the create function of its screen. It
 * declares a global pointer and creates the widget, then lets Widget add its base code. After that
 * it sets text and alignment only when needed, and last it attaches the widget to its parent.
 */
package com.microchip.gfx.libaria.plugin.groupboxwidget;

import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.Global;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class GroupBox extends Widget {
    
    String stringID;
    Global.HAlignment halignment;
    
    public GroupBox() {
        super();
        // Gives group boxes a starting height of 25 in place of the base value.
        defaultHeight = 25;
    }
    
    
    @Override
    protected void parseProperties(DataNode objNode, UIModel model) throws Exception {
        super.parseProperties(objNode, model);
        
        final DataNode propertiesNode = objNode.getFirstChildByName("Properties");

        stringID = propertiesNode.getFirstChildByName("StringID").getValue();

        // valueOf needs the text to equal an enum constant name exactly; otherwise it throws
        // IllegalArgumentException, which leaves this method.
        halignment = Global.HAlignment.valueOf(propertiesNode.getFirstChildByName("Alignment").getValue());

    }
    
    
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int index) throws Exception {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
        
        model.codeDatabase.addGlobalVariable("laGroupBoxWidget*", name);
        scf.code.add("    "+name+" = laGroupBoxWidget_New();");
        
        super.generateCode(model, screenName, parent,index);
        
        // An empty or absent string ID adds no SetText line.
        if(stringID != null && !stringID.isEmpty()) {
            scf.code.add("    laGroupBoxWidget_SetText("+name+", " +
                    "laString_CreateFromID(string_"+stringID+"));");
        }
        
        // Left adds no line. Right, for example, adds LA_HALIGN_RIGHT.
        if(halignment != Global.HAlignment.Left) {
            scf.code.add("    laGroupBoxWidget_SetAlignment("+name+", LA_HALIGN_" +
                    halignment.toString().toUpperCase()+");");
        }
        
        // Reads parent.name, so a parent must be passed in.
        scf.code.add("    laWidget_AddChild((laWidget*)"+parent.name+", (laWidget*)"+name+");");
        scf.code.add(" ");
    }
}
