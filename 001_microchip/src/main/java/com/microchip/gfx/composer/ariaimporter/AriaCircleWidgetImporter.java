/*
 * Builds a circle widget from a DataNode and maps named circle actions onto the circle factory's
 * action IDs. importWidget fills the shared fields through AriaWidgetImporter and then sets
 * origin, radius and thickness from the Properties child. importActionArguments converts each
 * known action's integer or boolean arguments and hands any other name to the shared widget
 * importer.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.circle.Circle;
import com.microchip.gfx.composer.widgettoolbox.circle.Factory;
import com.microchip.utils.odm.DataNode;

public class AriaCircleWidgetImporter {

    static Widget importWidget(DataNode node) throws Exception
    {
        // A null node returns null.
        if (node == null) return null;

        Circle cir = (Circle)WidgetCreator.createWidget(Circle.Factory().getName());
        AriaWidgetImporter.importBaseWidget(node, cir);

        DataNode propNode = node.getFirstChildByName("Properties");

        // Only origin, radius and thickness are read here; the filled setting appears only as an
        // action below.
        cir.setOriginX(propNode.getChildIntegerValue("OriginX"));
        cir.setOriginY(propNode.getChildIntegerValue("OriginY"));
        cir.setRadius(propNode.getChildIntegerValue("Radius"));
        cir.setThickness(propNode.getChildIntegerValue("Thickness"));
        return cir;
    }

    static void importActionArguments(UIActionTemplate act, DataNode actionNode)
    {
        switch (act.getName())
        {
            // Set Origin converts OriginX and OriginY as two separate integer arguments of one
            // template.
            case "Set Origin":
                act.actionID = Circle.Factory().getActionID(Factory.ACTION_IDX.SET_ORIGIN.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "OriginX");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "OriginY");
                break;
            case "Set Radius":
                act.actionID = Circle.Factory().getActionID(Factory.ACTION_IDX.SET_RADIUS.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Radius");
                break;
            case "Set Thickness":
                act.actionID = Circle.Factory().getActionID(Factory.ACTION_IDX.SET_THICKNESS.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Thickness");
                break;
            case "Set Filled":
                act.actionID = Circle.Factory().getActionID(Factory.ACTION_IDX.SET_FILLED.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Filled");
                break;
            // Any other name is imported as a generic widget action.
            default:
                AriaWidgetImporter.ImportActionArguments(act, actionNode);
                break;
        }
    }
}
