/*
 * Stand-in for Event of the shared utility library that the configurator host and its plug-ins
 * use (not available here): the base class of every event; handlers test its class.
 */
package com.microchip.utils.event;

public class Event
{
    public Event()
    {
    }
}
