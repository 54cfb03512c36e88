package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.rectangle.Factory;
import com.microchip.gfx.composer.widgettoolbox.rectangle.Rectangle;
import com.microchip.utils.odm.DataNode;

public class AriaRectangleWidgetImporter {

    /**
     * Builds a Rectangle from an imported node: the base properties and the outline thickness;
     * returns null for a null node.
     */
    static Widget importWidget(DataNode node) throws Exception
    {
        if (node == null) return null;

        // The widget is made through WidgetCreator by the rectangle factory's name and cast to
        // Rectangle.
        Rectangle rect = (Rectangle)WidgetCreator.createWidget(Rectangle.Factory().getName());
        AriaWidgetImporter.importBaseWidget(node, rect);

        DataNode propNode = node.getFirstChildByName("Properties");
        rect.setThickness(propNode.getChildIntegerValue("Thickness"));
        return rect;
    }

    /**
     * Maps the rectangle's Set Thickness action; other names go to the generic widget handler.
     */
    static void importActionArguments(UIActionTemplate act, DataNode actionNode)
    {
        switch (act.getName())
        {
            // The case is matched on the exact legacy action name.
            case "Set Thickness":
                // The ID comes from the factory at the SET_THICKNESS index, so it follows the
                // order of the factory's actions.
                act.actionID = Rectangle.Factory().getActionID(Factory.ACTION_IDX.SET_THICKNESS.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Thickness");
                break;
            default:
                AriaWidgetImporter.ImportActionArguments(act, actionNode);
                break;
        }
    }
}
