/*
 * Stand-in for the configurator host's database events: what the database raises on its bus.
 */
package com.microchip.h3.database;

import com.microchip.utils.event.Event;

public class DatabaseEvents
{
    private DatabaseEvents()
    {
    }

    /** A symbol of a component got a new value. */
    public static class SymbolValueChangedEvent extends Event
    {
        public final String componentID;
        /** The symbol's id. */
        public final String sym;
        public final Object value;

        public SymbolValueChangedEvent(String componentID, String sym, Object value)
        {
            this.componentID = componentID;
            this.sym = sym;
            this.value = value;
        }
    }
}
