/*
 * Builds a GroupBox widget from an imported widget node and maps its text action onto the group
 * box's own action ID. The base fields come from AriaWidgetImporter before the string ID is read
 * from the Properties child; any action name other than "Set Text" goes to the generic widget
 * importer.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.groupbox.Factory;
import com.microchip.gfx.composer.widgettoolbox.groupbox.GroupBox;
import com.microchip.utils.odm.DataNode;

public class AriaGroupBoxWidgetImporter {
	static Widget importWidget(DataNode node) throws Exception {
		// A null node yields null instead of a widget.
		if (node == null) {
			return null;
		}

		GroupBox box = (GroupBox) WidgetCreator.createWidget(GroupBox.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, box);

		DataNode propNode = node.getFirstChildByName("Properties");
		box.setString(propNode.getChildValue("StringID"));

		return box;
	}
	
	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
		switch (act.getName()) {
			case "Set Text":
				act.actionID = GroupBox.Factory().getActionID(Factory.ACTION_IDX.SET_STRING.ordinal());

				AriaActionImporter.ConvertTextArgument(act, actionNode, "String");
				break;

			default:
				AriaWidgetImporter.ImportActionArguments(act, actionNode);
				break;
		}
	}
}
