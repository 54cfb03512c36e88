/*
 * Builds a composer ProgressBar from a progress bar node: it copies base widget data, then
 * direction and value, then wires the value-changed event. importActionArguments maps the Set
 * Direction and Set Value action names to their ACTION_IDX-based IDs and passes every other name
 * to the generic widget handler.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.progressbar.Factory;
import com.microchip.gfx.composer.widgettoolbox.progressbar.ProgressBar;
import com.microchip.utils.odm.DataNode;

public class AriaProgressBarWidgetImporter {

	static Widget importWidget(DataNode node) throws Exception {
		if (node == null)
			return null;

		// Create the progress bar.
		ProgressBar bar = (ProgressBar) WidgetCreator.createWidget(ProgressBar.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, bar);
		{
			DataNode propNode = node.getFirstChildByName("Properties");
			// Properties must exist, and the Direction text must equal a Common.Direction constant
			// name exactly, or valueOf throws IllegalArgumentException.
			bar.setDirection(Common.Direction.valueOf(propNode.getChildValue("Direction")));
			bar.setValue(propNode.getChildIntegerValue("Value"));

		}

		// now all actions and events
		AriaEventImporter.ImportEvent(bar.getEventByName("ValueChangedEvent"), "ValueChangedEvent", node);
		return bar;
	}

	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
		switch (act.getName()) {
		// ---------------------------------------------------------------------
		case "Set Direction": {
			act.actionID = ProgressBar.Factory().getActionID(Factory.ACTION_IDX.SET_DIRECTION.ordinal());
			// Direction goes through the text converter as the enum name, while Value below uses
			// the integer converter.
			AriaActionImporter.ConvertTextArgument(act, actionNode, "Direction");
			break;
		}
		// ---------------------------------------------------------------------
		case "Set Value": {
			act.actionID = ProgressBar.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE.ordinal());
			AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
			break;

		}
		// ---------------------------------------------------------------------
		default:

			AriaWidgetImporter.ImportActionArguments(act, actionNode);
			break;
		}
	}

}
