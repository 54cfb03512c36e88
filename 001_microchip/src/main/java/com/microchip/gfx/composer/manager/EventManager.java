package com.microchip.gfx.composer.manager;

import com.microchip.mh3.Core;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventBus;
import com.microchip.utils.event.EventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * The designer's event dispatcher. Handlers receive every raised event that is an instance of one
 * of their filter classes, in the order the handlers were added. Events the host raises on its
 * own bus (such as its global save) are passed on to the designer's handlers.
 */
public class EventManager {

    private static List<EventHandler> handlers;

    private static final EventHandler hostBridge = new EventHandler() {
        @Override
        public String getHandlerName() {
            return "EventManager";
        }

        @Override
        public Class<?>[] getEventFilters() {
            // Every event on the host bus matches, so all of them are forwarded.
            return new Class<?>[]{Event.class};
        }

        @Override
        public void handleEvent(Event evt) {
            // The bridge is only on the host bus, never in the handler list, so a forwarded event
            // is not passed back to the host.
            raiseEvent(evt);
        }
    };

    public static void initialize() {
        // A handler may add or remove handlers while an event is delivered. The running delivery
        // keeps the list it started with, so a handler added then misses that event, and a removed
        // one may still get it.
        handlers = new CopyOnWriteArrayList<>();
        Core.getInstance().getEventBus().addHandler(hostBridge);
    }

    public static void destroy() {
        Core.getInstance().getEventBus().removeHandler(hostBridge);
        // Afterwards, adding, removing and raising do nothing.
        handlers = null;
    }

    /**
     * Handlers are told apart by identity, not equals: tree nodes equal by their label (such as
     * a widget's node in a design opened over one with a widget of that name) are each
     * registered and removed.
     */
    public static void addHandler(EventHandler handler) {
        if (handlers != null && handlers.stream().noneMatch(h -> h == handler)) {
            handlers.add(handler);
        }
    }

    public static void removeHandler(EventHandler handler) {
        if (handlers != null) {
            handlers.removeIf(h -> h == handler);
        }
    }

    /**
     * Delivers the event now, on the calling thread. A handler that fails does not keep the event
     * from the others. Events raised before initialize or after destroy are dropped.
     */
    public static void raiseEvent(Event evt) {
        // Read once, so a destroy during delivery does not change the list being walked.
        List<EventHandler> list = handlers;
        if (list == null) {
            return;
        }
        for (EventHandler handler : list) {
            if (EventBus.accepts(handler, evt)) {
                try {
                    handler.handleEvent(evt);
                } catch (Exception ex) {
                    // Not through the Log: it raises its own event, which could fail the same way.
                    System.err.println(handler.getHandlerName() + " failed to handle " + evt.getClass().getSimpleName());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Delivers the event on the Swing thread once the current event has been handled.
     */
    public static void raiseEventLater(Event evt) {
        // Unlike raiseEvent, this may be called from any thread.
        SwingUtilities.invokeLater(() -> raiseEvent(evt));
    }
}
