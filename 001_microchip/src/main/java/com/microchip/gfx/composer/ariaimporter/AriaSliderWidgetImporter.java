package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.slider.Factory;
import com.microchip.gfx.composer.widgettoolbox.slider.Slider;
import com.microchip.utils.odm.DataNode;

/**
 * Imports Aria slider widgets and maps their actions onto the Slider factory's actions.
 */
public class AriaSliderWidgetImporter {

    /**
     * Builds a Slider from an imported node: orientation, range, value, grip size and its value
     * changed event; returns null for a null node.
     */
    static Widget importWidget(DataNode node) throws Exception
    {
        if (node == null) return null;

        Slider sld = (Slider)WidgetCreator.createWidget(Slider.Factory().getName());
        DataNode propNode = node.getFirstChildByName("Properties");

        // A change of orientation swaps the slider's width and height, so it is set before the
        // base properties bring the stored size.
        sld.setOrientation(Common.Orientation.valueOf(propNode.getChildValue("Orientation")));
        AriaWidgetImporter.importBaseWidget(node, sld);

        // Max comes first: min is validated against it, and value against both.
        sld.setMax(propNode.getChildIntegerValue("Max"));
        sld.setMin(propNode.getChildIntegerValue("Min"));
        sld.setValue(propNode.getChildIntegerValue("Value"));
        // The grip size is set after the range and does not affect how min and value are
        // validated.
        sld.setGrip(propNode.getChildIntegerValue("GripSize"));

        // The same name selects both the widget's event and the event child of the imported node.
        AriaEventImporter.ImportEvent(sld.getEventByName("ValueChangedEvent"), "ValueChangedEvent", node);
        return sld;
    }

    /**
     * Maps imported slider action names to Slider action IDs; names not listed go to the generic
     * widget handler.
     */
    static void importActionArguments(UIActionTemplate act, DataNode actionNode)
    {
        // Names are matched exactly, including case and spaces.
        switch (act.getName())
        {
            case "Set Orientation":
                // The action ID is looked up by ACTION_IDX ordinal, so reordering that enum
                // changes which factory action each name maps to.
                act.actionID = Slider.Factory().getActionID(Factory.ACTION_IDX.SET_ORIENTATION.ordinal());
                AriaActionImporter.ConvertTextArgument(act, actionNode, "Orientation");
                break;
            case "Set Minimum Value":
                act.actionID = Slider.Factory().getActionID(Factory.ACTION_IDX.SET_MIN.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Min");
                break;
            case "Set Maximum Value":
                act.actionID = Slider.Factory().getActionID(Factory.ACTION_IDX.SET_MAX.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Max");
                break;
            case "Set Value":
                act.actionID = Slider.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
                break;
            // The percentage is imported as a whole number, not as a fraction.
            case "Set Value Percentage":
                act.actionID = Slider.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE_PERCENT.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Percent");
                break;
            // The grip size and the step amount are both stored under "Step".
            case "Set Grip Size":
                act.actionID = Slider.Factory().getActionID(Factory.ACTION_IDX.SET_GRIP_SIZE.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Step");
                break;
            // "Step" is the action name itself, and its argument node shares that name.
            case "Step":
                act.actionID = Slider.Factory().getActionID(Factory.ACTION_IDX.STEP.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Step");
                break;
            default:
                // Names not listed here fall to the generic widget actions.
                AriaWidgetImporter.ImportActionArguments(act, actionNode);
                break;
        }
    }
}
