/*
 * Stand-in for EventBus of the shared utility library that the configurator host and its
 * plug-ins use (not available here): hands each raised event to the handlers that filter for it.
 */
package com.microchip.utils.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
    private final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public void addHandler(EventHandler handler)
    {
        if (!handlers.contains(handler))
            handlers.add(handler);
    }

    public void removeHandler(EventHandler handler)
    {
        handlers.remove(handler);
    }

    /** Calls every handler with a filter that matches the event, in the order they were added. */
    public void raiseEvent(Event evt) throws Exception
    {
        for (EventHandler handler : handlers)
        {
            if (accepts(handler, evt))
                handler.handleEvent(evt);
        }
    }

    public static boolean accepts(EventHandler handler, Event evt)
    {
        Class<?>[] filters = handler.getEventFilters();
        if (filters == null)
            return false;
        for (Class<?> filter : filters)
        {
            if (filter.isInstance(evt))
                return true;
        }
        return false;
    }
}
