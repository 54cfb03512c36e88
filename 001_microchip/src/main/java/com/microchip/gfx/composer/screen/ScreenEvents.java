/*
 * Defines the event types raised when screens change, as nested classes under a shared ScreenEvent
 * base that extends Event. Events about one particular screen derive from ScreenGenericEvent and
 * carry that Screen in a public field, and the renamed event also carries the old and new names.
 * Events about the screen list or the project as a whole (reordering, primary, export, list and
 * layer-state changes) derive directly from ScreenEvent and carry no data, so a listener must
 * query the current state itself.
 */
package com.microchip.gfx.composer.screen;

import com.microchip.utils.event.Event;

public class ScreenEvents
{
    public static class ScreenEvent
            extends Event
    {
        public ScreenEvent()
        {
            // Nothing to do
        }
    }

    public static class ScreenGenericEvent
            extends ScreenEvent
    {
        /**
         * The screen the event concerns, set once by the constructor and read directly by
         * listeners; it holds whatever the raiser passed.
         */
        public Screen screen;

        public ScreenGenericEvent(Screen scr)
        {
            screen = scr;
        }
    }

    public static class ScreenAddedEvent
            extends ScreenGenericEvent
    {
        public ScreenAddedEvent(Screen scr)
        {
            super(scr);
        }
    }

    public static class ScreenRemovedEvent
            extends ScreenGenericEvent
    {
        public ScreenRemovedEvent(Screen scr)
        {
            super(scr);
        }
    }

    public static class ScreenRenamedEvent
            extends ScreenGenericEvent
    {
        /**
         * Stored exactly as passed, so a listener sees the name before and after the change
         * without asking the screen.
         */
        public String                      oldName;
        public String                      newName;

        public ScreenRenamedEvent(Screen scr, String oldName, String newName)
        {
            super(scr);
            this.oldName = oldName;
            this.newName = newName;
        }
    }

    public static class ScreenActiveChangedEvent
            extends ScreenGenericEvent
    {
        public ScreenActiveChangedEvent(Screen scr)
        {
            super(scr);
        }
    }

    public static class ScreenVisibilityChangedEvent
            extends ScreenGenericEvent
    {
        public ScreenVisibilityChangedEvent(Screen scr)
        {
            super(scr);
        }
    }

    public static class ScreenResolutionChangedEvent
            extends ScreenGenericEvent
    {
        public ScreenResolutionChangedEvent(Screen scr)
        {
            super(scr);
        }
    }

    public static class ScreenListReorderedEvent
            extends ScreenEvent
    {
        public ScreenListReorderedEvent()
        {
            // Blank
        }
    }

    public static class ScreenPrimaryChangedEvent
            extends ScreenEvent
    {
        public ScreenPrimaryChangedEvent()
        {
            // Blank
        }
    }

    public static class ScreenExportChangedEvent
            extends ScreenEvent
    {
        public ScreenExportChangedEvent()
        {
            // Blank
        }
    }

    public static class ScreenListChangedEvent
            extends ScreenEvent
    {
        public ScreenListChangedEvent()
        {
            // Blank
        }
    }

    public static class ScreenLayerStateChangedEvent
            extends ScreenEvent
    {
        public ScreenLayerStateChangedEvent()
        {
            // Blank
        }
    }

    /**
     * Unlike the other list-level events, a layer reorder belongs to one screen, so it carries the
     * screen whose layers moved.
     */
    public static class LayerListReorderedEvent
            extends ScreenGenericEvent
    {
        public LayerListReorderedEvent(Screen screen)
        {
            super(screen);
        }
    }
}
