/*
 * Creates a panel widget through the widget creator and fills it only with the shared base-widget
 * data from the node, with no panel-specific properties or events.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.panel.Panel;
import com.microchip.utils.odm.DataNode;

public class AriaPanelWidgetImporter {

	static Widget importWidget(DataNode node) throws Exception {
		Widget wgt = WidgetCreator.createWidget(Panel.Factory().getName());

		AriaWidgetImporter.importBaseWidget(node, wgt);

		return wgt;
	}
}
