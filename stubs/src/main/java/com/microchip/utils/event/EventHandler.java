/*
 * Stand-in for EventHandler of the shared utility library that the configurator host and its
 * plug-ins use (not available here): receives the events whose class one of its filters matches.
 */
package com.microchip.utils.event;

public interface EventHandler
{
    String getHandlerName();

    /** The event classes this handler receives (an event matches a filter it is an instance of). */
    Class<?>[] getEventFilters();

    void handleEvent(Event evt) throws Exception;
}
