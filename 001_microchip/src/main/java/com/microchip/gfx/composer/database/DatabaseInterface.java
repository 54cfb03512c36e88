package com.microchip.gfx.composer.database;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.h3.database.DatabaseEvents;
import com.microchip.mh3.database.Database;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

/**
 * Passes the symbol changes of the host's configuration database on to the designer's handlers
 * while the designer runs in IDE mode.
 */
public class DatabaseInterface implements EventHandler {

    /**
     * Only symbol value changes are passed on.
     */
    private static final Class<?>[] FILTER = {DatabaseEvents.SymbolValueChangedEvent.class};

    public DatabaseInterface() {
        // Registers on construction; destroy must be called to stop forwarding.
        Database.get().getEventBus().addHandler(this);
    }

    public void destroy() {
        Database.get().getEventBus().removeHandler(this);
    }

    @Override
    public String getHandlerName() {
        return getClass().getSimpleName();
    }

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) {
        // Raised unchanged on the designer's event bus.
        EventManager.raiseEvent(evt);
    }
}
