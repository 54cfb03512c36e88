/*
 * Builds an ImageScale widget from an imported image-plus node and maps its image action onto the
 * ImageScale's own action ID. After the base fields are filled, the Properties child supplies the
 * image name, the transform rectangle (TransX, TransY, TransWidth, TransHeight), the resize and
 * aspect flags and the filter name; any action other than "Set Image" goes to the generic widget
 * importer.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.imagescale.Factory;
import com.microchip.gfx.composer.widgettoolbox.imagescale.ImageScale;
import com.microchip.utils.odm.DataNode;

public class AriaImagePlusWidgetImporter {
	static Widget importWidget(DataNode node) throws Exception {
		ImageScale img = (ImageScale) WidgetCreator.createWidget(ImageScale.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, img);

		DataNode propNode = node.getFirstChildByName("Properties");

		// The image name is the text value of the Image child node, not an attribute, so that
		// child must be present.
		img.setImage(propNode.getFirstChildByName("Image").getValue());
		img.setTransX(propNode.getChildIntegerValue("TransX"));
		img.setTransY(propNode.getChildIntegerValue("TransY"));
		img.setTransWidth(propNode.getChildIntegerValue("TransWidth"));
		img.setTransHeight(propNode.getChildIntegerValue("TransHeight"));
		img.setResize(propNode.getChildBooleanValue("Resize"));
		img.setPreserveAspect(propNode.getChildBooleanValue("PreserveAspect"));
		img.setFilter(propNode.getChildValue("Filter"));

		return img;
	}
	
	static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
		switch (act.getName()) {
			case "Set Image":
				act.actionID = ImageScale.Factory().getActionID(Factory.ACTION_IDX.SET_IMAGE.ordinal());

				AriaActionImporter.ConvertImageArgument(act, actionNode, "Image");
				break;

			default:
				AriaWidgetImporter.ImportActionArguments(act, actionNode);
				break;
		}
	}
}
