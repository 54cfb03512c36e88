/*
 * Builds a Gradient widget from an imported widget node and maps its direction action onto the
 * Gradient's own action ID. importWidget creates the widget, lets AriaWidgetImporter fill the
 * shared base fields, then reads the direction from the Properties child; importActionArguments
 * sends any other action name to the generic widget importer.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.gradient.Factory;
import com.microchip.gfx.composer.widgettoolbox.gradient.Gradient;
import com.microchip.utils.odm.DataNode;

public class AriaGradientWidgetImporter {
	static Widget importWidget(DataNode node) throws Exception {
		if (node == null) {
			return null;
		}
		
		Gradient grad = (Gradient) WidgetCreator.createWidget(Gradient.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, grad);

		DataNode propNode = node.getFirstChildByName("Properties");
		// The stored text must exactly name a Common.Direction constant, because Enum.valueOf
		// throws IllegalArgumentException for any other string.
		grad.setDirection(Common.Direction.valueOf(propNode.getChildValue("Direction")));

		return grad;
	}
	
	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
		switch (act.getName()) {
			case "Set Direction":
				act.actionID = Gradient.Factory().getActionID(Factory.ACTION_IDX.SET_DIRECTION.ordinal());

				AriaActionImporter.ConvertTextArgument(act, actionNode, "Direction");
				break;

			default:
				AriaWidgetImporter.ImportActionArguments(act, actionNode);
				break;
		}
	}
}
