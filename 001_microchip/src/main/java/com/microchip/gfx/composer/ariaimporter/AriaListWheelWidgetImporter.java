/*
 * Builds a ListWheel widget from an Aria list wheel node and maps Aria list wheel actions to
 * ListWheel action IDs. importWidget applies the base widget import, copies the scalar and enum
 * settings from the Properties child and rebuilds the item list from the List child. It then
 * imports SelectedItemChangedEvent from the same node. importActionArguments sets the action ID
 * from the ACTION_IDX ordinal for each known name and converts the named arguments, sending other
 * names to AriaWidgetImporter.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.listwheel.Factory;
import com.microchip.gfx.composer.widgettoolbox.listwheel.ListWheel;
import com.microchip.utils.odm.DataNode;

import java.util.List;

public class AriaListWheelWidgetImporter {
	
	
	
	/**
	 * Creates a ListWheel widget from Aria Configuration
	 * @param node Description of imported widget
	 * @return the created widget, or null if node is null
	 * @throws Exception
	 */
	static Widget importWidget(DataNode node) throws Exception
	{
		if(node == null){
			return null;
		}
		
		ListWheel whl = (ListWheel) WidgetCreator.createWidget(ListWheel.Factory().getName());
		AriaWidgetImporter.importBaseWidget(node, whl);
		
		DataNode propNode = node.getFirstChildByName("Properties");
		
		// IconPosition, ZoomEffects and IndicatorFill must hold the exact name of an enum
		// constant; any other text makes valueOf throw IllegalArgumentException and ends the
		// import.
		whl.setIconPosition(Common.HorzRelativePosition.valueOf(propNode.getChildValue("IconPosition")));
		whl.setIconMargin(propNode.getChildIntegerValue("IconMargin"));
		// Some Aria names differ from the setters: VisibleItemCount feeds setVisibleItems,
		// ShadedBackground feeds setShaded and RotationUpdate feeds setRotationUpdateRate.
		whl.setVisibleItems(propNode.getChildIntegerValue("VisibleItemCount"));
		// The selected index is applied before the item list is cleared and refilled below.
		whl.setSelectedIndex(propNode.getChildIntegerValue("SelectedIndex"));
		whl.setShaded(propNode.getChildBooleanValue("ShadedBackground"));
		whl.setEffects(ListWheel.ZoomEffects.valueOf(propNode.getChildValue("ZoomEffects")));
		whl.setAutoHideWheel(propNode.getChildBooleanValue("AutoHideWheel"));
		whl.setShowIndicators(propNode.getChildBooleanValue("ShowIndicators"));
		whl.setIndicatorArea(propNode.getChildIntegerValue("IndicatorArea"));
		whl.setIndicatorFill(ListWheel.IndicatorFill.valueOf(propNode.getChildValue("IndicatorFill")));
		whl.setFlickInitSpeed(propNode.getChildIntegerValue("FlickInitSpeed"));
		whl.setMaxMomentum(propNode.getChildIntegerValue("MaxMomentum"));
		whl.setRotationUpdateRate(propNode.getChildIntegerValue("RotationUpdate"));
		whl.setMomentumFalloff(propNode.getChildIntegerValue("MomentumFalloff"));
		
		// List is a child of the widget node, beside Properties.
		DataNode listNode = node.getFirstChildByName("List");
		// Items are cleared even when no List node exists, so in that case the widget ends with no
		// items.
		whl.clearItems();
		
		if(listNode != null)
		{
			List<DataNode> itemNodes = listNode.getChildrenByName("Item");
			for (DataNode entry : itemNodes) {
				ListWheel.ListItem item = new ListWheel.ListItem();
				// Each Item adds its text and icon attributes, in document order.
				item.text = entry.getAttribute("text");
				item.icon = entry.getAttribute("icon");
				
				whl.addItem(item);
			}
		}
		
		
		//Events
		AriaEventImporter.ImportEvent(whl.getEventByName("SelectedItemChangedEvent"), "SelectedItemChangedEvent", node);
		
		return whl;
	}
	
	
	
	/**
	 * Maps Aria Configurator actions to Composer actions and translates their arguments
	 */
	static void importActionArguments(UIActionTemplate act, DataNode actionNode)
	{
		// Each known name sets actionID from its ACTION_IDX ordinal and then converts its
		// arguments in the order listed; names must match exactly.
		switch(act.getName())
		{
			case "Set Selected Index":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.SET_SELECTED_INDEX.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "SelectedIndex");
				break;
				
			case "Set Icon Position":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.SET_ICON_POSITION.ordinal());
				AriaActionImporter.ConvertTextArgument(act, actionNode, "IconPosition");
				break;
						
			case "Set Icon Margin":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.SET_ICON_MARGIN.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "IconMargin");
				break;
			
			case "Append Item":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.APPEND_ITEM.ordinal());
				// Append Item converts StringTableEntry with the string converter, while Insert
				// Item and Set Item Text use the text converter for the same argument name.
				AriaActionImporter.ConvertStringArgument(act, actionNode, "StringTableEntry");
				AriaActionImporter.ConvertImageArgument(act, actionNode, "IconAsset");
				break;

			case "Insert Item":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.INSERT_ITEM.ordinal());
				// InsertIndex is converted first, then the string and the icon, giving three
				// arguments.
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "InsertIndex");
				AriaActionImporter.ConvertTextArgument(act, actionNode, "StringTableEntry");
				AriaActionImporter.ConvertImageArgument(act, actionNode, "IconAsset");
				break;

			case "Remove Item":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.REMOVE_ITEM.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "RemoveIndex");
				break;

			case "Set Item Text":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.SET_ITEM_STRING.ordinal());
				// ItemIndex is converted as an integer argument here, as Set Item Icon converts
				// it as an integer.
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ItemIndex");
				AriaActionImporter.ConvertTextArgument(act, actionNode, "StringTableEntry");
				break;

			case "Set Item Icon":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.SET_ITEM_ICON.ordinal());
				
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ItemIndex");
				AriaActionImporter.ConvertImageArgument(act, actionNode, "IconAsset");
				break;

			case "Set Indicator Fill":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.SET_INDICATOR_FILL.ordinal());
				// IndicatorFill is converted as a boolean here, while importWidget reads the
				// property of the same name as an IndicatorFill enum.
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "IndicatorFill");
				break;

			case "Set Zoom Effect":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.SET_ZOOM_EFFECT.ordinal());
				AriaActionImporter.ConvertTextArgument(act, actionNode, "ZoomEffects");
				break;	

			case "Set Auto Hide Wheel":
				act.actionID = ListWheel.Factory().getActionID(Factory.ACTION_IDX.SET_AUTO_HIDE.ordinal());
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "AutoHideWheel");
				break;
			
			default:
				// Names not handled above go to AriaWidgetImporter with the same act and
				// actionNode.
				AriaWidgetImporter.ImportActionArguments(act, actionNode);
				break;
		}
	}
}
