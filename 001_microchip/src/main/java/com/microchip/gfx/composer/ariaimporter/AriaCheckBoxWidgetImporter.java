/*
 * Builds a check box widget from a DataNode and maps named check box actions onto the check box
 * factory's action IDs. importWidget gets a CheckBox from WidgetCreator and fills the shared
 * fields through AriaWidgetImporter. It then copies the Properties values, resolving the string
 * and image names into assets, and wires the CheckedEvent and UncheckedEvent handlers through
 * AriaEventImporter. importActionArguments sets actionID and converts arguments per action name,
 * and falls back to the shared widget importer for any other name.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.checkbox.CheckBox;
import com.microchip.gfx.composer.widgettoolbox.checkbox.Factory;
import com.microchip.utils.odm.DataNode;

public class AriaCheckBoxWidgetImporter {

    static Widget importWidget(DataNode node) throws Exception
    {
        // A null node gives a null result.
        if (node == null) return null;

        CheckBox box = (CheckBox)WidgetCreator.createWidget(CheckBox.Factory().getName());
        AriaWidgetImporter.importBaseWidget(node, box);

        DataNode propNode = node.getFirstChildByName("Properties");

        // The string and both images are resolved through StringTable and ImageManager before they
        // are set, unlike the raw names stored on a button. What an unknown name resolves to
        // depends on those lookups.
        box.setString(StringTable.getString(propNode.getChildValue("StringID")));
        // Both alignments and the image position use enum valueOf, so stored text that is not an
        // exact constant name throws and aborts the import.
        box.setHAlignment(Common.HAlignment.valueOf(propNode.getChildValue("HAlignment")));
        box.setVAlignment(Common.VAlignment.valueOf(propNode.getChildValue("VAlignment")));
        box.setChecked(propNode.getChildBooleanValue("Checked"));
        box.setUncheckedImage(ImageManager.getImageByName(propNode.getChildValue("UncheckedImage")));
        box.setCheckedImage(ImageManager.getImageByName(propNode.getChildValue("CheckedImage")));
        box.setImagePosition(Common.RelativePosition.valueOf(propNode.getChildValue("ImagePosition")));
        box.setImageMargin(propNode.getChildIntegerValue("ImageMargin"));

        // Events are imported last, each looked up under the same name on the widget and in the
        // node.
        AriaEventImporter.ImportEvent(box.getEventByName("CheckedEvent"), "CheckedEvent", node);
        AriaEventImporter.ImportEvent(box.getEventByName("UncheckedEvent"), "UncheckedEvent", node);
        return box;
    }

    static void importActionArguments(UIActionTemplate act, DataNode actionNode)
    {
        switch (act.getName())
        {
            case "Set Check State":
                act.actionID = CheckBox.Factory().getActionID(Factory.ACTION_IDX.SET_CHECK_STATE.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Checked");
                break;
            case "Set Text":
                act.actionID = CheckBox.Factory().getActionID(Factory.ACTION_IDX.SET_STRING.ordinal());
                AriaActionImporter.ConvertStringArgument(act, actionNode, "String");
                break;
            case "Set Checked Image":
                act.actionID = CheckBox.Factory().getActionID(Factory.ACTION_IDX.SET_CHECKED_IMAGE.ordinal());
                AriaActionImporter.ConvertImageArgument(act, actionNode, "CheckedImage");
                break;
            case "Set Unchecked Image":
                act.actionID = CheckBox.Factory().getActionID(Factory.ACTION_IDX.SET_UNCHECKED_IMAGE.ordinal());
                AriaActionImporter.ConvertImageArgument(act, actionNode, "UncheckedImage");
                break;
            // The image margin and image position actions both carry a single integer argument
            // named like the widget property.
            case "Set Image Margin":
                act.actionID = CheckBox.Factory().getActionID(Factory.ACTION_IDX.SET_IMAGE_MARGIN.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ImageMargin");
                break;
            case "Set Image Position":
                act.actionID = CheckBox.Factory().getActionID(Factory.ACTION_IDX.SET_IMAGE_POSITION.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ImagePosition");
                break;
            // Unlisted action names are handled as generic widget actions.
            default:
                AriaWidgetImporter.ImportActionArguments(act, actionNode);
                break;
        }
    }
}
