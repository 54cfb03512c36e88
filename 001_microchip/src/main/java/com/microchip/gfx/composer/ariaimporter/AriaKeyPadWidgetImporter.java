/*
 * Builds a KeyPad widget from an imported node and maps the keypad's named actions onto its own
 * action IDs. importWidget fills the base fields and reads the grid size and trigger mode from
 * Properties. It then places each imported Cell at its row and column and finally imports the
 * KeyClickEvent from the same node. importActionArguments sets each action ID from the factory's
 * action index and converts that action's arguments; per-key actions convert Row and Column before
 * the value, and unknown names go to the generic widget importer.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.keypad.Factory;
import com.microchip.gfx.composer.widgettoolbox.keypad.KeyPad;
import com.microchip.utils.odm.DataNode;

import java.util.List;

public class AriaKeyPadWidgetImporter {
	static Widget importWidget(DataNode node) throws Exception {
		if (node == null) {
			return null;
		}

		KeyPad pad = (KeyPad) WidgetCreator.createWidget(KeyPad.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, pad);

		DataNode propNode = node.getFirstChildByName("Properties");
		// The grid size is set before the cells loop, so setCell is called only after the row and
		// column counts are in place.
		pad.setRowCount(propNode.getChildIntegerValue("RowCount"));
		pad.setColCount(propNode.getChildIntegerValue("ColCount"));
		// The Trigger text must exactly name a KeyPad.ActionTrigger constant; otherwise valueOf
		// throws IllegalArgumentException and the exception leaves importWidget.
		pad.setTriggerMode(KeyPad.ActionTrigger.valueOf(propNode.getChildValue("Trigger")));

		DataNode cellsNode = node.getFirstChildByName("Cells");

		// Add the imported cells
		if (cellsNode != null) {
			List<DataNode> cellNodes = cellsNode.getChildrenByName("Cell");

			for (DataNode cellNode : cellNodes) {		
				KeyPad.KeyPadCell cell = new KeyPad.KeyPadCell();

				// row and col only select the grid slot passed to setCell and are not stored in
				// the cell itself.
				int row = cellNode.getIntegerAttribute("row");
				int col = cellNode.getIntegerAttribute("col");
				cell.enabled = cellNode.getBooleanAttribute("enabled");
				cell.string = cellNode.getAttribute("string");
				// The action and imagePos texts must exactly name KeyPad.KeyPadCell.CellAction and
				// Common.RelativePosition constants; any other text makes valueOf throw.
				cell.action = KeyPad.KeyPadCell.CellAction.valueOf(cellNode.getAttribute("action"));
				cell.value = cellNode.getAttribute("value");
				cell.pressIcon = cellNode.getAttribute("pressIcon");
				cell.releaseIcon = cellNode.getAttribute("releaseIcon");
				cell.pos = Common.RelativePosition.valueOf(cellNode.getAttribute("imagePos"));
				cell.imageMargin = cellNode.getIntegerAttribute("imageMargin");
				cell.background = cellNode.getBooleanAttribute("background");

				pad.setCell(row, col, cell);
			}
		}

		AriaEventImporter.ImportEvent(pad.getEventByName("KeyClickEvent"), "KeyClickEvent", node);
		
		return pad;
	}
	
	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
		switch (act.getName()) {
			case "Set Trigger":
				// The action ID is looked up with the ordinal of the matching ACTION_IDX constant,
				// so the mapping depends on that enum's declaration order.
				act.actionID = KeyPad.Factory().getActionID(Factory.ACTION_IDX.SET_TRIGGER.ordinal());

				AriaActionImporter.ConvertTextArgument(act, actionNode, "Trigger");
				break;

			case "Set Key Enabled":
				act.actionID = KeyPad.Factory().getActionID(Factory.ACTION_IDX.SET_KEY_VISIBLE.ordinal());

				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Row");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Column");
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Enabled");
				break;

			case "Set Key Text":
				act.actionID = KeyPad.Factory().getActionID(Factory.ACTION_IDX.SET_KEY_TEXT.ordinal());

				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Row");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Column");
				// Key text and key value both convert their third argument with
				// ConvertStringArgument under the name "String", whereas trigger, image position,
				// background type and action type use ConvertTextArgument.
				AriaActionImporter.ConvertStringArgument(act, actionNode, "String");
				break;

			case "Set Key Pressed Image":
				act.actionID = KeyPad.Factory().getActionID(Factory.ACTION_IDX.SET_KEY_PRESSED_IMAGE.ordinal());

				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Row");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Column");
				AriaActionImporter.ConvertImageArgument(act, actionNode, "PressedImage");
				break;

			case "Set Key Released Image":
				act.actionID = KeyPad.Factory().getActionID(Factory.ACTION_IDX.SET_KEY_RELEASED_IMAGE.ordinal());

				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Row");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Column");
				AriaActionImporter.ConvertImageArgument(act, actionNode, "ReleasedImage");
				break;

			case "Set Key Image Position":
				act.actionID = KeyPad.Factory().getActionID(Factory.ACTION_IDX.SET_KEY_IMAGE_POSITION.ordinal());

				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Row");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Column");
				AriaActionImporter.ConvertTextArgument(act, actionNode, "ImagePosition");
				break;

			case "Set Key Image Margin":
				act.actionID = KeyPad.Factory().getActionID(Factory.ACTION_IDX.SET_KEY_IMAGE_MARGIN.ordinal());

				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Row");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Column");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ImageMargin");
				break;

			case "Set Key Background Type":
				act.actionID = KeyPad.Factory().getActionID(Factory.ACTION_IDX.SET_KEY_BACKGROUND_TYPE.ordinal());

				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Row");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Column");
				AriaActionImporter.ConvertTextArgument(act, actionNode, "BackgroundType");
				break;

			case "Set Key Action":
				act.actionID = KeyPad.Factory().getActionID(Factory.ACTION_IDX.SET_KEY_ACTION.ordinal());

				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Row");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Column");
				AriaActionImporter.ConvertTextArgument(act, actionNode, "ActionType");
				break;

			case "Set Key Value":
				act.actionID = KeyPad.Factory().getActionID(Factory.ACTION_IDX.SET_KEY_VALUE.ordinal());

				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Row");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Column");
				AriaActionImporter.ConvertStringArgument(act, actionNode, "String");
				break;

			default:
				AriaWidgetImporter.ImportActionArguments(act, actionNode);
				break;
		}
	}
}
