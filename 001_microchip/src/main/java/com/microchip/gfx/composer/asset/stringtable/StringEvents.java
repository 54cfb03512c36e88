package com.microchip.gfx.composer.asset.stringtable;

import com.microchip.utils.event.Event;

/**
 * Events StringTable raises through EventManager when its strings or its encoding change. Each is
 * raised after the change, so handlers already see the new table.
 */
public class StringEvents {

    /**
     * Raised once per added string, after the entry is in the sorted list.
     */
    public static class StringAddedEvent extends Event {
        public StringTableEntry entry;

        public StringAddedEvent(StringTableEntry entry) {
            this.entry = entry;
        }
    }

    public static class StringRemovedEvent extends Event {
        public StringTableEntry entry;

        public StringRemovedEvent(StringTableEntry entry) {
            this.entry = entry;
        }
    }

    /**
     * Carries only the two names. The entry already bears newName when this is raised.
     */
    public static class StringRenamedEvent extends Event {
        public String oldName, newName;

        public StringRenamedEvent(String oldName, String newName) {
            this.oldName = oldName;
            this.newName = newName;
        }
    }

    /**
     * A text or the description of the entry changed.
     */
    public static class StringModifiedEvent extends Event {
        public StringTableEntry entry;

        public StringModifiedEvent(StringTableEntry entry) {
            this.entry = entry;
        }
    }

    /**
     * Carries no value; handlers read the new encoding from StringTable.getEncoding.
     */
    public static class StringTableEncodingChangedEvent extends Event {
    }
}
