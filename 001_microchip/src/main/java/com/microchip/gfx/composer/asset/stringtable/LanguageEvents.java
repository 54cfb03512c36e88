/*
 * Four event types for language changes, each carrying the language names involved so handlers
 * keyed by name can update. Handlers receive them by listing their classes in their EventManager
 * filters.
 */
package com.microchip.gfx.composer.asset.stringtable;

import com.microchip.utils.event.Event;

/**
 * Events StringTable raises through EventManager when its languages change, after the change.
 */
public class LanguageEvents {

    public static class LanguageAddedEvent extends Event {
        public String name;

        public LanguageAddedEvent(String name) {
            this.name = name;
        }
    }

    public static class LanguageRemovedEvent extends Event {
        public String name;

        public LanguageRemovedEvent(String name) {
            this.name = name;
        }
    }

    /**
     * Both names are carried so a map keyed by the old name can move its entry to the new one.
     */
    public static class LanguageRenamedEvent extends Event {
        public String oldName, newName;

        public LanguageRenamedEvent(String oldName, String newName) {
            this.oldName = oldName;
            this.newName = newName;
        }
    }

    public static class LanguageEnabledEvent extends Event {
        public String name;
        /**
         * The state after the change: true when the language was enabled.
         */
        public boolean enabled;

        public LanguageEnabledEvent(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }
    }
}
