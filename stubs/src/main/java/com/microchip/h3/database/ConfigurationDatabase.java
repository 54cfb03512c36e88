/*
 * Stand-in for the configurator host's configuration database: its components and the bus on
 * which it announces symbol changes.
 */
package com.microchip.h3.database;

import com.microchip.utils.event.EventBus;

public class ConfigurationDatabase
{
    private final EventBus eventBus = new EventBus();
    private final ComponentManager componentManager = new ComponentManager(eventBus);

    public ComponentManager getComponentManager()
    {
        return componentManager;
    }

    public EventBus getEventBus()
    {
        return eventBus;
    }
}
