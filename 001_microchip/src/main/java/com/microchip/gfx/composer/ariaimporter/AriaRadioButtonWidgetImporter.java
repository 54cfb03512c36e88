/*
 * Converts a radio button node into a composer RadioButton and maps its button-specific action
 * names to composer action IDs and arguments. importWidget copies base widget data first. It then
 * copies the text, group, selection state, selected and unselected images, image placement and
 * circle size, and finally wires both the selected and deselected events. importActionArguments
 * matches names exactly, converts each case's argument with the shared AriaActionImporter helper
 * for its type, and sends unmatched names to the generic widget handler.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.radiobutton.Factory;
import com.microchip.gfx.composer.widgettoolbox.radiobutton.RadioButton;
import com.microchip.utils.odm.DataNode;

public class AriaRadioButtonWidgetImporter {

	static Widget importWidget(DataNode node) throws Exception {
		if (node == null)
			return null;

		// Create the button.
		RadioButton btn = (RadioButton) WidgetCreator.createWidget(RadioButton.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, btn);
		{
			// Properties and its StringID child must both exist, because the text is read through
			// getFirstChildByName and getValue with no null check, unlike the other properties,
			// which use getChildValue. ImagePosition must match a Common.RelativePosition constant
			// name exactly, or valueOf throws IllegalArgumentException.
			DataNode propNode = node.getFirstChildByName("Properties");

			// text string
			btn.setString(propNode.getFirstChildByName("StringID").getValue());

			// Group
			btn.setGroup(propNode.getChildIntegerValue("Group"));

			// Selected
			btn.setSelected(propNode.getChildBooleanValue("Selected"));
					
			// SelectedImage
			btn.setSelectedImage(propNode.getChildValue("SelectedImage"));

			// UnselectedImage
			btn.setUnselectedImage(propNode.getChildValue("UnselectedImage"));

			// ImagePosition
			btn.setImagePosition(Common.RelativePosition.valueOf(propNode.getChildValue("ImagePosition")));

			// ImageMargin
			btn.setImageMargin(propNode.getChildIntegerValue("ImageMargin"));
			
			// CircleButtonSize
			btn.setCircleButtonSize(propNode.getChildIntegerValue("CircleButtonSize"));
			
		}

		// now all actions and events
		AriaEventImporter.ImportEvent(btn.getEventByName("SelectedEvent"), "SelectedEvent", node);
		// The selected and deselected events are imported separately, each under the same name
		// used to find it on the widget.
		AriaEventImporter.ImportEvent(btn.getEventByName("DeselectedEvent"), "DeselectedEvent", node);
		return btn;
	}

	/**
	 * IDs come from ACTION_IDX ordinals, so reordering that enum changes the IDs looked up here.
	 */
	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
		switch (act.getName()) {

		// ---------------------------------------------------------------------
		case "Set Text": {
			act.actionID = RadioButton.Factory().getActionID(Factory.ACTION_IDX.SET_STRING.ordinal());
			// Set Text uses the string converter for its String argument, while Set Image Position
			// below uses the text converter.
			AriaActionImporter.ConvertStringArgument(act, actionNode, "String");
			break;
		}
		// ---------------------------------------------------------------------
		case "Set Selected Image": {
			act.actionID = RadioButton.Factory().getActionID(Factory.ACTION_IDX.SET_SELECTED_IMAGE.ordinal());
			AriaActionImporter.ConvertImageArgument(act, actionNode, "SelectedImage");
			break;

		}
		// ---------------------------------------------------------------------
		case "Set Unselected Image": {
			act.actionID = RadioButton.Factory().getActionID(Factory.ACTION_IDX.SET_UNSELECTED_IMAGE.ordinal());
			AriaActionImporter.ConvertImageArgument(act, actionNode, "UnselectedImage");
			break;
		}
		// ---------------------------------------------------------------------
		case "Set Image Margin": {
			act.actionID = RadioButton.Factory().getActionID(Factory.ACTION_IDX.SET_IMAGE_MARGIN.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ImageMargin");
			break;
		}

		// ---------------------------------------------------------------------
		case "Set Image Position": {
			act.actionID = RadioButton.Factory().getActionID(Factory.ACTION_IDX.SET_IMAGE_POSITION.ordinal());
			AriaActionImporter.ConvertTextArgument(act, actionNode, "ImagePosition");
			break;
		}
		
		// ---------------------------------------------------------------------
		case "Set Circle Button Size": {
			act.actionID = RadioButton.Factory().getActionID(Factory.ACTION_IDX.SET_CIRCLE_SIZE.ordinal());
			// The circle size argument is read under the name Size, not CircleButtonSize as in the
			// widget properties.
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Size");
			break;
		}
		// ---------------------------------------------------------------------

		// condition not handled
		default:

			AriaWidgetImporter.ImportActionArguments(act, actionNode);
			break;
		}
	}

}
