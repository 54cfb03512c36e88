package com.microchip.gfx.composer.scheme;

import com.microchip.utils.event.Event;

/**
 * Holder for the scheme event types that SchemeManager raises. Listeners that filter on
 * SchemeEvent (the scheme properties, the unsaved-changes tracking, the schemes dock) receive
 * every one of them.
 */
public class SchemeEvents {

    /**
     * Base type for all scheme events.
     */
    public static class SchemeEvent extends Event {
        public SchemeEvent() {
        }
    }

    /**
     * Event tied to a single scheme.
     */
    public static class SchemeGenericEvent extends SchemeEvent {
        public Scheme scheme;

        public SchemeGenericEvent(Scheme scheme) {
            this.scheme = scheme;
        }
    }

    /**
     * Listeners filtering on SchemeGenericEvent get added, removed, renamed and modified events,
     * since all of them extend it.
     */
    public static class SchemeAddedEvent extends SchemeGenericEvent {
        public SchemeAddedEvent(Scheme scheme) {
            super(scheme);
        }
    }

    /**
     * The scheme carried here has already been destroyed.
     */
    public static class SchemeRemovedEvent extends SchemeGenericEvent {
        public SchemeRemovedEvent(Scheme scheme) {
            super(scheme);
        }
    }

    /**
     * Carries both names so listeners holding the old name (such as a SchemeProperty) can follow
     * the scheme to its new one.
     */
    public static class SchemeRenamedEvent extends SchemeGenericEvent {
        /**
         * The old name is kept because listeners may still look the scheme up by it.
         */
        public String oldName;
        public String newName;

        public SchemeRenamedEvent(Scheme scheme, String oldName, String newName) {
            super(scheme);
            this.oldName = oldName;
            this.newName = newName;
        }
    }

    /**
     * The colors (or other properties) of a scheme were edited.
     */
    public static class SchemeModifiedEvent extends SchemeGenericEvent {
        public SchemeModifiedEvent(Scheme scheme) {
            super(scheme);
        }
    }

    /**
     * The set of scheme names changed. It is also the only event raised after a design's schemes
     * are read, so listeners that keep a list of names rebuild it on this one.
     */
    public static class SchemeListUpdated extends SchemeEvent {
        /**
         * Extends SchemeEvent directly and carries no scheme, so filters on SchemeGenericEvent
         * never see it.
         */
        public SchemeListUpdated() {
        }
    }
}
