package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.scrollbar.Factory;
import com.microchip.gfx.composer.widgettoolbox.scrollbar.ScrollBar;
import com.microchip.utils.odm.DataNode;

/**
 * Imports Aria scroll bar widgets and maps their actions onto the ScrollBar factory's actions.
 */
public class AriaScrollBarWidgetImporter {

    /**
     * Builds a ScrollBar from an imported node: orientation, range, extent, value, step size and
     * its value changed event; returns null for a null node.
     */
    static Widget importWidget(DataNode node) throws Exception
    {
        if (node == null) return null;

        ScrollBar bar = (ScrollBar)WidgetCreator.createWidget(ScrollBar.Factory().getName());
        DataNode propNode = node.getFirstChildByName("Properties");

        // A change of orientation swaps the bar's width and height, so it is set before the base
        // properties bring the stored size.
        bar.setOrientation(Common.Orientation.valueOf(propNode.getChildValue("Orientation")));
        AriaWidgetImporter.importBaseWidget(node, bar);

        // Max comes first: extent and value are validated against it.
        bar.setMax(propNode.getChildIntegerValue("Max"));
        // Extent and value come from the same Properties node as Max, and all are read as
        // integers.
        bar.setExtent(propNode.getChildIntegerValue("Extent"));
        bar.setValue(propNode.getChildIntegerValue("Value"));
        bar.setStep(propNode.getChildIntegerValue("StepSize"));

        // The same name selects both the widget's event and the event child of the imported node.
        AriaEventImporter.ImportEvent(bar.getEventByName("ValueChangedEvent"), "ValueChangedEvent", node);
        return bar;
    }

    /**
     * Maps imported scroll bar action names to ScrollBar action IDs; names not listed go to the
     * generic widget handler.
     */
    static void importActionArguments(UIActionTemplate act, DataNode actionNode)
    {
        // Names are matched exactly, including case and spaces.
        switch (act.getName())
        {
            case "Set Orientation":
                // The action ID is looked up by ACTION_IDX ordinal, so reordering that enum
                // changes which factory action each name maps to.
                act.actionID = ScrollBar.Factory().getActionID(Factory.ACTION_IDX.SET_ORIENTATION.ordinal());
                // The orientation argument stays text, the name of the orientation.
                AriaActionImporter.ConvertTextArgument(act, actionNode, "Orientation");
                break;
            case "Set Maximum Value":
                act.actionID = ScrollBar.Factory().getActionID(Factory.ACTION_IDX.SET_MAX.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Max");
                break;
            case "Set Extent":
                act.actionID = ScrollBar.Factory().getActionID(Factory.ACTION_IDX.SET_EXTENT.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Extent");
                break;
            case "Set Value":
                act.actionID = ScrollBar.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
                break;
            case "Set Value Percentage":
                act.actionID = ScrollBar.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE_PERCENT.ordinal());
                // The percentage is imported as a whole number, not as a fraction.
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Percent");
                break;
            case "Set Step Size":
                act.actionID = ScrollBar.Factory().getActionID(Factory.ACTION_IDX.SET_STEP_SIZE.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Step");
                break;
            // The step actions take no argument.
            case "Step Backward":
                act.actionID = ScrollBar.Factory().getActionID(Factory.ACTION_IDX.STEP_BACKWARD.ordinal());
                break;
            case "Step Forward":
                act.actionID = ScrollBar.Factory().getActionID(Factory.ACTION_IDX.STEP_FORWARD.ordinal());
                break;
            default:
                // Names not listed here, including ones that only differ in case, fall to the
                // generic widget actions.
                AriaWidgetImporter.ImportActionArguments(act, actionNode);
                break;
        }
    }
}
