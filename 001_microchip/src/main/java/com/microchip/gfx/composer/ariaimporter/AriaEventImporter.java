package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.utils.odm.DataNode;

import java.util.List;

/**
 * Imports events and widget actions from ARIA definitions
 *
 */
public class AriaEventImporter {

    /**
     * Imports UI Event from XML node
     *  
     * @param evt The UI Event to initialize
     * @param oldName The name of the event in the exported file
     * @param node The XML node that describes the event
     */
    public static void ImportEvent(UIEvent evt, String oldName, DataNode node) {
        // A missing Events or Event list leaves evt untouched. That is a normal case, not an
        // error.
        DataNode eventsNode = node.getFirstChildByName("Events");
        if (eventsNode == null)
            return; // no events

        DataNode eventNode = null;
        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        if (eventNodes == null || eventNodes.isEmpty())
            return;
        // find the requested name
        for (DataNode evtNode : eventNodes) {
            // Names are compared exactly, including case. The first matching event wins and later
            // duplicates are ignored.
            if (evtNode.getAttribute("name").equals(oldName)) {
                eventNode = evtNode;
                break;
            }
        }
        // if not found
        if (eventNode == null)
            return;

        AriaActionImporter.ReadActionContainerData(evt, eventNode);
    }

}
