package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.drawsurface.DrawSurface;
import com.microchip.utils.odm.DataNode;

/**
 * Imports DrawSurface widgets from ARIA into Composer
 *
 */
public class AriaDrawSurfaceWidgetImporter {

    /**
     * Imports a DrawSurface widget.
     *  
     * @param node The XML node from the Aria .ugfx file describing this widget.
     * @return The created Widget or null  
     * @throws Exception Import failed
     */
    static Widget importWidget(DataNode node) throws Exception {
        // A null node yields null instead of throwing, so callers must expect a null widget.
        if (node == null) {
            return null;
        }
        // Create the widget
        DrawSurface sfc = (DrawSurface) WidgetCreator.createWidget(DrawSurface.Factory().getName());

        // DrawSurface reads no properties of its own. Only the base widget data and the draw
        // notification event are imported.
        AriaWidgetImporter.importBaseWidget(node, sfc);

        // Event
        AriaEventImporter.ImportEvent(sfc.getEventByName("DrawNotificationEvent"), "DrawNotificationEvent", node);

        return sfc;
    }

    /**
     * Imports widget-specific Action arguments
     * 
     * @param act Action template
     * @param actionNode XML node defining this action
     */
    static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
        AriaWidgetImporter.ImportActionArguments(act, actionNode); // all actions are from the parent
    }

}
