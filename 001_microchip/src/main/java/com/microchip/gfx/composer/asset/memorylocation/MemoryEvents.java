package com.microchip.gfx.composer.asset.memorylocation;

import com.microchip.utils.event.Event;

/**
 * Holder for the memory event types. The location events are raised by AssetManager when its
 * memory location list changes; the index is the location's position in that list (for a removal,
 * the position it held). The block events are raised by the DDR memory manager.
 */
public class MemoryEvents {

    /**
     * Base type for all memory events, so a handler can filter on it to hear every change.
     */
    public static class MemoryEvent extends Event {
    }

    public static class MemoryLocationAddedEvent extends MemoryEvent {
        public String name;

        public MemoryLocationAddedEvent(String name) {
            this.name = name;
        }
    }

    /**
     * Raised before the location leaves the list, so handlers can move their users off it.
     */
    public static class MemoryLocationAboutToRemoveEvent extends MemoryEvent {
        public String name;
        /**
         * The list is unchanged when this is raised, so this is still the location's current
         * position.
         */
        public int index;

        public MemoryLocationAboutToRemoveEvent(String name, int index) {
            this.name = name;
            this.index = index;
        }
    }

    public static class MemoryLocationRemovedEvent extends MemoryEvent {
        public String name;
        /**
         * Locations after this index have already moved down by one. Indexes kept from before the
         * removal are stale past this point.
         */
        public int index;

        public MemoryLocationRemovedEvent(String name, int index) {
            this.name = name;
            this.index = index;
        }
    }

    /**
     * Carries both names so handlers keyed by the old name can follow the rename.
     */
    public static class MemoryLocationRenamedEvent extends MemoryEvent {
        public String oldName;
        public String newName;
        /**
         * A rename keeps the position.
         */
        public int index;

        public MemoryLocationRenamedEvent(String oldName, String newName, int index) {
            this.oldName = oldName;
            this.newName = newName;
            this.index = index;
        }
    }

    /**
     * The order of the location list changed; handlers rebuild whatever they keep by index.
     */
    public static class MemoryLocationReorderedEvent extends MemoryEvent {
    }

    /**
     * A setting of the location at index changed: format, size, address or file name.
     */
    public static class MemoryLocationModifiedEvent extends MemoryEvent {
        /**
         * The event does not say which setting changed. Handlers reread the location at this
         * index.
         */
        public int index;

        public MemoryLocationModifiedEvent(int index) {
            this.index = index;
        }
    }

    /**
     * A DDR memory block moved or changed size; the memory manager lays its blocks out again.
     */
    public static class MemoryBlockStateChangedEvent extends MemoryEvent {
    }

    /**
     * The memory manager finished a new layout of its blocks.
     */
    public static class MemoryManagerUpdatedEvent extends MemoryEvent {
    }
}
