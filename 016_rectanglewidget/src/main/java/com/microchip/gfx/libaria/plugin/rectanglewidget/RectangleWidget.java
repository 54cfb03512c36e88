/*
 * Models a rectangle widget: it reads a thickness from the "Properties" node and emits C code into
 * the screen's create function. generateCode writes the allocation, then the base widget setup,
 * then an optional thickness setter, then the attach to the parent. parseProperties must run
 * first, or thickness stays 0 and a setter with 0 is emitted.
 */
package com.microchip.gfx.libaria.plugin.rectanglewidget;

import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class RectangleWidget extends Widget {
    int thickness;

    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
        super.parseProperties(objectNode, uiModel);

        DataNode properties = objectNode.getFirstChildByName("Properties");
        // Integer.valueOf throws NumberFormatException on non-numeric text, and that exception
        // leaves through the method's throws clause.
        thickness = Integer.valueOf(properties.getFirstChildByName("Thickness").getValue());
    }

    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
        model.codeDatabase.addGlobalVariable("laRectangleWidget*", name);
        scf.code.add("    " + name + " = laRectangleWidget_New();");

        super.generateCode(model, screenName, parent, idx);

        // 2 is the default thickness, so only emit the setter when it differs
        if (thickness != 2)
            scf.code.add("    laRectangleWidget_SetThickness(" + name + ", " + String.valueOf(thickness) + ");");

        // parent must be non-null, since its name is read here; the blank line that follows
        // separates one widget's block from the next.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        scf.code.add(" ");
    }
}
