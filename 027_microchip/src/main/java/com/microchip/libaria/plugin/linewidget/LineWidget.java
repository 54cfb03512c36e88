/*
 * Builds a line widget from its object node and writes the C statements that create it in its
 * screen's create function. parseProperties must run before generateCode, because the four
 * coordinate strings it stores are inserted verbatim into the emitted calls. The emitted order is
 * the global declaration, construction, base widget setup, the two endpoint setters, and then
 * attaching the widget to its parent.
 */
package com.microchip.libaria.plugin.linewidget;

import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

/**
 * Implementation of a LineWidget
 */
public class LineWidget
extends Widget
{
    // Line properties
    String p1x, p1y, p2x, p2y;
    
    // ODM File parser
    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
        // Base properties are parsed first; the line coordinates come from the same Properties
        // child.
        super.parseProperties(objectNode, uiModel);
        
        DataNode properties = objectNode.getFirstChildByName("Properties");
        
        // Line Properties
        p1x = properties.getFirstChildByName("P1X").getValue();
        p1y = properties.getFirstChildByName("P1Y").getValue();
        p2x = properties.getFirstChildByName("P2X").getValue();
        p2y = properties.getFirstChildByName("P2Y").getValue();
    }
    
    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction( screenName);
        
        // Declaration
        model.codeDatabase.addGlobalVariable("laLineWidget*", name);
        scf.code.add("    " + name + " = laLineWidget_New();");
        
        // This runs after laLineWidget_New is emitted, so any base setup lines follow the
        // construction.
        super.generateCode(model, screenName, parent, idx);
        
        // Set Properties
        scf.code.add("    laLineWidget_SetStartPoint(" + name + ", " + p1x + ", " + p1y + ");");
        // No cast is needed here, unlike the action code, because the global was declared as
        // laLineWidget*.
        scf.code.add("    laLineWidget_SetEndPoint(" + name + ", " + p2x + ", " + p2y + ");");
        
        // Add as a child
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        scf.code.add(" ");
    }
}
