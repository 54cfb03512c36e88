package com.microchip.gfx.libaria.plugin.gradientwidget;

import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class GradientWidget extends Widget {

    String direction;

    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
        super.parseProperties(objectNode, uiModel);

        DataNode props = objectNode.getFirstChildByName("Properties");

        // The direction is stored as written in the properties and is uppercased only when code is
        // emitted.
        direction = props.getFirstChildByName("Direction").getValue();
    }

    @Override
    protected void generateCode(UIModel model, String tag, Widget parent, int index) throws Exception
    {
        // Get the screen function record
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(tag);

        // Add widget handle as a global member of the screen
        model.codeDatabase.addGlobalVariable("laGradientWidget*", this.name);

        // Generate code to create the widget
        scf.code.add("    " + this.name + " = laGradientWidget_New();");

        // Generate other properties code
        super.generateCode(model, tag, parent, index);
        // "Right" is the default direction and needs no setter call
        if (!direction.equals("Right")) {
            // For example, "Down" emits LA_GRADIENT_DIRECTION_DOWN. This runs after the base
            // properties are emitted and before the widget is attached to its parent.
            scf.code.add("    laGradientWidget_SetDirection((laGradientWidget*)" + this.name + ", LA_GRADIENT_DIRECTION_" + direction.toUpperCase() + ");");
        }

        // Add widget to the tree
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + this.name + ");");
        // A blank line separates this widget's block from the next one in the screen function.
        scf.code.add(" ");
    }
}
