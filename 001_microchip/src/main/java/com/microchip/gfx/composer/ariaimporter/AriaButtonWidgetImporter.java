/*
 * Builds a button widget from a DataNode and turns named button actions into button factory action
 * IDs with converted arguments. importWidget gets a Button from WidgetCreator and fills the shared
 * fields through AriaWidgetImporter. It then copies the Properties values and wires the
 * PressedEvent and ReleasedEvent handlers through AriaEventImporter. importActionArguments
 * switches on the template name and hands names it does not know to the shared widget importer.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.button.Button;
import com.microchip.gfx.composer.widgettoolbox.button.Factory;
import com.microchip.utils.odm.DataNode;

public class AriaButtonWidgetImporter {

    static Widget importWidget(DataNode node) throws Exception
    {
        // A null node returns null instead of a default button.
        if (node == null) return null;

        Button btn = (Button)WidgetCreator.createWidget(Button.Factory().getName());
        AriaWidgetImporter.importBaseWidget(node, btn);

        DataNode propNode = node.getFirstChildByName("Properties");
        // RelativePosition.valueOf throws IllegalArgumentException for text that is not exactly a
        // constant name, which aborts the import.
        btn.setImagePosition(Common.RelativePosition.valueOf(propNode.getChildValue("ImagePosition")));
        btn.setToggleable(propNode.getChildBooleanValue("Toggleable"));
        btn.setPressed(propNode.getChildBooleanValue("Pressed"));
        // The string and both images are stored as the raw names read from the node. The check box
        // importer resolves its names first.
        btn.setString(propNode.getChildValue("StringID"));
        btn.setPressedImage(propNode.getChildValue("PressedImage"));
        btn.setReleasedImage(propNode.getChildValue("ReleasedImage"));
        btn.setImageMargin(propNode.getChildIntegerValue("ImageMargin"));
        btn.setPressedOffset(propNode.getChildIntegerValue("PressedOffset"));

        // Events come after the properties, and each one is found under the same name on the
        // widget and in the node.
        AriaEventImporter.ImportEvent(btn.getEventByName("PressedEvent"), "PressedEvent", node);
        AriaEventImporter.ImportEvent(btn.getEventByName("ReleasedEvent"), "ReleasedEvent", node);
        return btn;
    }

    static void importActionArguments(UIActionTemplate act, DataNode actionNode)
    {
        switch (act.getName())
        {
            case "Set Toggleable":
                act.actionID = Button.Factory().getActionID(Factory.ACTION_IDX.SET_TOGGLEABLE.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Toggle");
                break;
            case "Set Press State":
                act.actionID = Button.Factory().getActionID(Factory.ACTION_IDX.SET_PRESS_STATE.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Press");
                break;
            case "Set Text":
                act.actionID = Button.Factory().getActionID(Factory.ACTION_IDX.SET_STRING.ordinal());
                AriaActionImporter.ConvertStringArgument(act, actionNode, "String");
                break;
            // The image actions use the image converter, keyed by the same names as the matching
            // properties.
            case "Set Pressed Image":
                act.actionID = Button.Factory().getActionID(Factory.ACTION_IDX.SET_PRESSED_IMAGE.ordinal());
                AriaActionImporter.ConvertImageArgument(act, actionNode, "PressedImage");
                break;
            case "Set Released Image":
                act.actionID = Button.Factory().getActionID(Factory.ACTION_IDX.SET_RELEASED_IMAGE.ordinal());
                AriaActionImporter.ConvertImageArgument(act, actionNode, "ReleasedImage");
                break;
            case "Set Image Margin":
                act.actionID = Button.Factory().getActionID(Factory.ACTION_IDX.SET_IMAGE_MARGIN.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ImageMargin");
                break;
            case "Set Pressed Offset":
                act.actionID = Button.Factory().getActionID(Factory.ACTION_IDX.SET_PRESSED_OFFSET.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "PressedOffset");
                break;
            case "Set Image Position":
                act.actionID = Button.Factory().getActionID(Factory.ACTION_IDX.SET_IMAGE_POSITION.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ImagePosition");
                break;
            // Actions not listed here are imported as generic widget actions.
            default:
                AriaWidgetImporter.ImportActionArguments(act, actionNode);
                break;
        }
    }
}
