package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.touchtest.TouchTest;
import com.microchip.utils.odm.DataNode;

/**
 * Imports Aria touch test widgets; they need nothing beyond the base widget and one event.
 */
public class AriaTouchTestWidgetImporter {

    /**
     * Builds a TouchTest from an imported node; it has no properties of its own beyond the base
     * ones, only its point added event. Returns null for a null node.
     */
    static Widget importWidget(DataNode node) throws Exception
    {
        if (node == null) return null;

        TouchTest tst = (TouchTest)WidgetCreator.createWidget(TouchTest.Factory().getName());
        // Position, size and the other base properties come from the shared importer.
        AriaWidgetImporter.importBaseWidget(node, tst);

        // The same name selects both the widget's event and the event child of the imported node.
        AriaEventImporter.ImportEvent(tst.getEventByName("PointAddedEvent"), "PointAddedEvent", node);
        return tst;
    }

    /**
     * The touch test has no actions of its own, so every action is a generic widget action.
     */
    static void importActionArguments(UIActionTemplate act, DataNode actionNode)
    {
        AriaWidgetImporter.ImportActionArguments(act, actionNode);
    }
}
