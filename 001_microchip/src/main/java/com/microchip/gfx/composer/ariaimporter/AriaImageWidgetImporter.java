/*
 * Builds an Image widget from an imported node and maps its image action onto the Image widget's
 * own action ID. The base fields come from AriaWidgetImporter, then the image name is taken as the
 * text value of the Properties child's Image node; any action other than "Set Image" goes to the
 * generic widget importer.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.image.Factory;
import com.microchip.gfx.composer.widgettoolbox.image.Image;
import com.microchip.utils.odm.DataNode;

public class AriaImageWidgetImporter {
	static Widget importWidget(DataNode node) throws Exception {
		Image img = (Image) WidgetCreator.createWidget(Image.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, img);

		DataNode propNode = node.getFirstChildByName("Properties");
		img.setImage(propNode.getFirstChildByName("Image").getValue());

		return img;
	}
	
	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
		switch (act.getName()) {
			case "Set Image":
				act.actionID = Image.Factory().getActionID(Factory.ACTION_IDX.SET_IMAGE.ordinal());

				AriaActionImporter.ConvertImageArgument(act, actionNode, "Image");
				break;

			default:
				AriaWidgetImporter.ImportActionArguments(act, actionNode);
				break;
		}
	}
}
