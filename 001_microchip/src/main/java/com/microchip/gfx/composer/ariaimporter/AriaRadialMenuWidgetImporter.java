/*
 * Converts a radial menu node into a composer RadialMenu widget and maps its three menu-specific
 * action names to composer action IDs. importWidget copies base widget data first, then the
 * ellipse, scaling, alpha and touch-area properties. It then rebuilds the item list from ItemList,
 * sets the shown-item count, and wires the item-selected and prominence-changed events. The
 * Properties node is read once and reused after the item loop.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.radialmenu.Factory;
import com.microchip.gfx.composer.widgettoolbox.radialmenu.RadialMenu;
import com.microchip.utils.odm.DataNode;

import java.awt.Dimension;
import java.util.List;

public class AriaRadialMenuWidgetImporter {

	static Widget importWidget(DataNode node) throws Exception {
		if (node == null)
			return null;

		// Create the radial menu.
		RadialMenu rad = (RadialMenu) WidgetCreator.createWidget(RadialMenu.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, rad);
		// This is declared outside the block so it stays in scope for the ItemsShown read after
		// the items are rebuilt. It must exist, because nothing checks it for null.
		DataNode propNode = node.getFirstChildByName("Properties");
		{

			rad.setEllipseVisible(propNode.getChildBooleanValue("EllipseVisible"));

			rad.setHighlightProminent(propNode.getChildBooleanValue("HighlightProminent"));

			// EllipseType, SizeScale and AlphaScale are read as text and must match an enum
			// constant name exactly, or valueOf throws IllegalArgumentException.
			rad.setEllipseType(RadialMenu.EllipseType.valueOf(propNode.getChildValue("EllipseType")));
			
		
			rad.setTheta(propNode.getChildIntegerValue("Theta"));
			rad.setSizeScale(RadialMenu.ScaleType.valueOf(propNode.getChildValue("SizeScale")));
			rad.setMinSizePercent(propNode.getChildIntegerValue("MinimumSizeModifier"));
			rad.setMaxSizePercent(propNode.getChildIntegerValue("MaximumSizeModifier"));
			rad.setAlphaScale(RadialMenu.ScaleType.valueOf(propNode.getChildValue("AlphaScale")));
			rad.setMinAlphaAmount(propNode.getChildIntegerValue("MinimumAlphaValue"));
			rad.setMaxAlphaAmount(propNode.getChildIntegerValue("MaximumAlphaValue"));
			rad.setTouchX(propNode.getChildIntegerValue("TouchX"));
			rad.setTouchY(propNode.getChildIntegerValue("TouchY"));
			rad.setTouchWidth(propNode.getChildIntegerValue("TouchWidth"));
			rad.setTouchHeight(propNode.getChildIntegerValue("TouchHeight"));
			
			
			
		}
			
		// <ItemList>
		// <WidgetItem x="0" y="0" z="0" width="64" height="64" t="90"
		// originalWidth="0" originalHeight="0" currentWidth="160"
		// currentHeight="160" originalAlpha="100" image="FIG_metro_ski.png" />
		// <WidgetItem x="0" y="0" z="0" width="64" height="64" t="90"
		// originalWidth="0" originalHeight="0" currentWidth="160"
		// currentHeight="160" originalAlpha="100" image="FIG_metro_snow.png" />
		// </ItemList>
		{
			DataNode itemListNode =  node.getFirstChildByName("ItemList");
			// Items are cleared first, and i numbers the rebuilt items from zero in document
			// order. Each item is built with the menu's name and its index, so the first sample
			// entry gets 0 and the second gets 1.
			rad.clearItems();
			int i = 0;
			if (itemListNode != null) {
				List<DataNode> itemNodes = itemListNode.getChildrenByName("WidgetItem");
				for (DataNode entry : itemNodes) {
					RadialMenu.WidgetItem item = new RadialMenu.WidgetItem(rad.getName(),i++);
					String imageName = entry.getAttribute("image");
					item.image = imageName;
					// Only image, t, the current and original sizes and originalAlpha are read, so
					// x, y, z, width and height are ignored. For the sample this gives t 90, a
					// current size of 160 by 160, an original size of 0 by 0 and alpha 100. Each
					// attribute is parsed as decimal, and a missing or non-numeric one throws
					// NumberFormatException.
					item.t = Integer.parseInt(entry.getAttribute("t"));
					item.currentSize = new Dimension( Integer.parseInt(entry.getAttribute("currentWidth")), Integer.parseInt(entry.getAttribute("currentHeight")));
					item.originalSize = new Dimension( Integer.parseInt(entry.getAttribute("originalWidth")), Integer.parseInt(entry.getAttribute("originalHeight")));
					item.originalAlphaAmount = Integer.parseInt(entry.getAttribute("originalAlpha"));
					rad.addItem(item);
				}
			}
		}

		// The shown-item count is applied after the items are in place, reusing propNode from the
		// properties section.
		rad.setItemsShown(propNode.getChildIntegerValue("ItemsShown"));

		// now all actions and events
		AriaEventImporter.ImportEvent(rad.getEventByName("ItemSelectedEvent"), "ItemSelectedEvent", node);
		AriaEventImporter.ImportEvent(rad.getEventByName("ItemProminenceChangedEvent"), "ItemProminenceChangedEvent", node);
		return rad;
	}

	/**
	 * The names ShowEllipseTrack and HighlightProminent have no spaces and must match exactly.
	 * Each case maps to an ID by ACTION_IDX ordinal, and other names go to the generic handler.
	 */
	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
		switch (act.getName()) {

		// ---------------------------------------------------------------------
		case "Set Prominent Item": {
			act.actionID = RadialMenu.Factory().getActionID(Factory.ACTION_IDX.SET_PROMINENT_ITEM.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "SetProminent");
			break;
		}
		// ---------------------------------------------------------------------
		case "ShowEllipseTrack": {
			act.actionID = RadialMenu.Factory().getActionID(Factory.ACTION_IDX.SHOW_ELLIPSE_TRACK.ordinal());
			AriaActionImporter.ConvertBooleanArgument(act, actionNode, "ShowEllipseTrack");
			break;
		}
		
		// ---------------------------------------------------------------------
		case "HighlightProminent": {
			act.actionID = RadialMenu.Factory().getActionID(Factory.ACTION_IDX.SET_HIGHLIGHT_PROMINENT.ordinal());
			AriaActionImporter.ConvertBooleanArgument(act, actionNode, "HighlightProminent");
			break;
		}
		// ---------------------------------------------------------------------		

		default:

			AriaWidgetImporter.ImportActionArguments(act, actionNode);
			break;
		}
	}

}
