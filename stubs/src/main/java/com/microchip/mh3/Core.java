/*
 * Stand-in for the configurator host's core object: whether the host runs with a GUI, and the
 * bus on which the host announces a project save.
 */
package com.microchip.mh3;

import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventBus;
import java.awt.GraphicsEnvironment;

public class Core
{
    public enum Type
    {
        Headless,
        GUI
    }

    /** Raised on the core's bus when the host saves the project. */
    public static class GlobalSaveEvent extends Event
    {
    }

    private static final Core instance = new Core();

    private volatile Type type = GraphicsEnvironment.isHeadless() ? Type.Headless : Type.GUI;
    private final EventBus eventBus = new EventBus();

    private Core()
    {
    }

    public static Core getInstance()
    {
        return instance;
    }

    public Type getType()
    {
        return type;
    }

    /** For the host program: chooses headless or GUI mode before plug-ins are loaded. */
    public void setType(Type type)
    {
        this.type = type;
    }

    public EventBus getEventBus()
    {
        return eventBus;
    }

    /** Announces a project save to every handler on the core's bus. */
    public void save() throws Exception
    {
        eventBus.raiseEvent(new GlobalSaveEvent());
    }
}
