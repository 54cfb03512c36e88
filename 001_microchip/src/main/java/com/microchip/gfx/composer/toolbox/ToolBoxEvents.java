package com.microchip.gfx.composer.toolbox;

import com.microchip.utils.event.Event;

/**
 * Holder for the toolbox event types.
 */
public class ToolBoxEvents {

    /**
     * Raised when an item is added to the toolbox or its contents are cleared; the toolbox window
     * rebuilds its category list on it.
     */
    public static class ToolBoxContentsChangedEvent extends Event {
        /**
         * Carries no data; receivers read the categories from ToolBox.getCategories.
         */
        public ToolBoxContentsChangedEvent() {
            super();
        }
    }
}
