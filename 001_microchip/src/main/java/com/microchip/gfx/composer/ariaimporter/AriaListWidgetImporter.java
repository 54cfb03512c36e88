/*
 * Turns an Aria List widget node into a composer List widget, and maps the list's named actions to
 * composer action IDs and arguments. importWidget creates the widget and copies base data through
 * AriaWidgetImporter. It then copies the list properties and rebuilds the items, and wires the
 * selection-changed event last. importActionArguments is called once per action template. It picks
 * the action ID from the template's name, converts each named argument from the action node, and
 * passes any name it does not match to the generic widget handler.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.list.Factory;
import com.microchip.gfx.composer.widgettoolbox.list.List;
import com.microchip.utils.odm.DataNode;

public class AriaListWidgetImporter {

	/**
	 * Exceptions from the helpers and parsers are not caught here, so a malformed node aborts the
	 * import of the whole widget rather than returning a partly filled one.
	 */
	static Widget importWidget(DataNode node) throws Exception {
		if (node == null)
			return null;

		// Create the list.
		List lst = (List) WidgetCreator.createWidget(List.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, lst);
		{
			// A Properties child is required, because its result is used without the null check
			// that the List child gets below.
			DataNode propNode = node.getFirstChildByName("Properties");

			// SelectionMode
			lst.setSelectionMode(List.SelectionMode.valueOf(propNode.getChildValue("SelectionMode")));
			lst.setAllowEmpty(propNode.getChildBooleanValue("AllowEmpty"));
			// SelectionMode and IconPosition are stored as text and must equal an enum constant
			// name exactly, case included, or valueOf throws IllegalArgumentException.
			lst.setIconPosition(Common.HorzRelativePosition.valueOf(propNode.getChildValue("IconPosition")));
			lst.setIconMargin(propNode.getChildIntegerValue("IconMargin"));
			

		}
		{
			// <List>
			// <Item text="Item0" icon="median_icon.png" />
			// </List>
			DataNode listNode = node.getFirstChildByName("List");
			// Emptying first means a node without a List child yields an empty list rather than
			// whatever items the newly created widget may hold.
			lst.clearItems();
			if (listNode != null) {
				java.util.List<DataNode> itemNodes = listNode.getChildrenByName("Item");
				// Each Item becomes one ListItem in document order, keeping only its text and icon
				// attributes.
				for (DataNode entry : itemNodes) {
					List.ListItem item = new List.ListItem();
					item.text = entry.getAttribute("text");
					item.icon = entry.getAttribute("icon");
					lst.addItem(item);
				}
			}
		}

		// now all actions and events
		AriaEventImporter.ImportEvent(lst.getEventByName("SelectionChangedEvent"), "SelectionChangedEvent", node);
		return lst;
	}

	/**
	 * Matching is on the exact, case-sensitive action name. IDs come from ACTION_IDX ordinals,
	 * which follow that enum's declaration order, so reordering the enum changes the ID each case
	 * looks up.
	 */
	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
		switch (act.getName()) {
	
		// "Set Selection Mode"
		case "Set Selection Mode":
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.SET_SELECTION_MODE.ordinal());
			AriaActionImporter.ConvertTextArgument(act,  actionNode, "SelectionMode");
			break;
		
		// "Set Allow Empty Selection"
		case "Set Allow Empty Selection":
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.SET_ALLOW_EMPTY.ordinal());
			AriaActionImporter.ConvertBooleanArgument(act,  actionNode, "AllowEmpty");
			break;
			
		// "Set Icon Position"
		case "Set Icon Position":
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.SET_ICON_POSITION.ordinal());
			AriaActionImporter.ConvertTextArgument(act,  actionNode, "IconPosition");
			break;
			
		// "Set Icon Margin"
		case "Set Icon Margin":
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.SET_ICON_MARGIN.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act,  actionNode, "IconMargin");
			break;
				
		// "Append Item"   
		case "Append Item" :
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.APPEND_ITEM.ordinal());
			AriaActionImporter.ConvertStringArgument(act,  actionNode, "StringTableEntry");
			// Append Item carries two arguments, the string entry and the icon image, converted in
			// that order.
			AriaActionImporter.ConvertImageArgument(act,  actionNode, "IconAsset");
			break;
			
		// "Insert Item"
		case "Insert Item":
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.INSERT_ITEM.ordinal());
			// Insert Item adds the target position as an integer argument ahead of its text and
			// icon.
			AriaActionImporter.ConvertIntegerArgument(act,  actionNode, "InsertIndex");
			AriaActionImporter.ConvertTextArgument(act,  actionNode, "StringTableEntry");
			AriaActionImporter.ConvertImageArgument(act,  actionNode, "IconAsset");
			break;
			
		// "Remove Item"
		case "Remove Item":
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.REMOVE_ITEM.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act,  actionNode, "RemoveIndex");
			break;
			
		// "Set Item Selected"
		case "Set Item Selected":
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.SET_ITEM_SELECTED.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act,  actionNode, "SelectIndex");
			AriaActionImporter.ConvertBooleanArgument(act,  actionNode, "Selected");
			break;
			
		// "Toggle Item Select"
		case "Toggle Item Select":
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.TOGGLE_ITEM_SELECTED.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act,  actionNode, "ToggleIndex");
			break;
			
		// "Set Item Text"
		case "Set Item Text":
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.SET_ITEM_STRING.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act,  actionNode, "ItemIndex");
			AriaActionImporter.ConvertStringArgument(act,  actionNode, "StringTableEntry");
			break;
			
		// "Set Item Icon"
		case "Set Item Icon":
			act.actionID = List.Factory().getActionID(Factory.ACTION_IDX.SET_ITEM_ICON.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act,  actionNode, "ItemIndex");
			AriaActionImporter.ConvertImageArgument(act,  actionNode, "IconAsset");
			break;

			// condition not handled
	
		default:

			// Any name not matched above is handed to AriaWidgetImporter for its own lookup.
			AriaWidgetImporter.ImportActionArguments(act, actionNode);
			break;
		}
	}

}
