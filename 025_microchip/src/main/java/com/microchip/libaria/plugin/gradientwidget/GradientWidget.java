/*
 * Holds a gradient widget's direction and emits the C code that builds the widget inside a
 * screen's create function. The direction is read from the Properties node during parsing, so
 * parseProperties must run before generateCode. Generation declares a global pointer, allocates
 * the widget, lets the base class emit the shared code, sets any direction other than the default,
 * and then attaches the widget to its parent.
 */
package com.microchip.libaria.plugin.gradientwidget;

import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class GradientWidget extends Widget
{
    /* Class Members: */
    String direction;
    
    @Override
    protected void parseProperties(DataNode objectNode, UIModel model) throws Exception
    {
        super.parseProperties(objectNode, model);
        
        DataNode properties = objectNode.getFirstChildByName("Properties");
        // The value is stored as given, and generateCode upper-cases it, so "Left" becomes
        // LA_GRADIENT_DIRECTION_LEFT.
        direction = properties.getFirstChildByName("Direction").getValue();
    }

    @Override
    protected void generateCode(UIModel model, String screen, Widget parent, int idx) throws Exception
    {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screen);
        
        model.codeDatabase.addGlobalVariable("laGradientWidget*", this.name);
        
        scf.code.add("    " + this.name + " = laGradientWidget_New();");
        
        super.generateCode(model, screen, parent, idx);
        
        // "Right" is the default direction, so it needs no setter call
        if(!direction.equals("Right"))
            scf.code.add("    laGradientWidget_SetDirection((laGradientWidget*)" + this.name + ", LA_GRADIENT_DIRECTION_" + direction.toUpperCase() + ");");
        
        // The parent's name is read here, so a parent must be supplied; the child is attached only
        // after all of its setters.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + this.name + ");");
        scf.code.add(" "); //Empty line
    }
}
