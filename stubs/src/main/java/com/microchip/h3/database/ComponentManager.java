/*
 * Stand-in for the configurator host's component manager: the active components of the project
 * and their symbol values.
 */
package com.microchip.h3.database;

import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.mh3.log.Log;
import com.microchip.utils.event.EventBus;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentManager
{
    private final EventBus eventBus;
    private final Map<String, FrameworkComponent> components = new LinkedHashMap<>();

    ComponentManager(EventBus eventBus)
    {
        this.eventBus = eventBus;
    }

    /** For the host program: activates a component (replacing one with the same id). */
    public synchronized FrameworkComponent addComponent(FrameworkComponent component)
    {
        components.put(component.getID(), component);
        return component;
    }

    public synchronized void removeComponent(String componentID)
    {
        components.remove(componentID);
    }

    /** The active component with this id, or null. */
    public synchronized FrameworkComponent getActiveComponent(String componentID)
    {
        return components.get(componentID);
    }

    /** The active components, in the order they were added. */
    public synchronized List<FrameworkComponent> getActiveComponents()
    {
        return new ArrayList<>(components.values());
    }

    /** The symbol's value, or null when the component or symbol is unknown. ctx is not used. */
    public Object getSymbolValue(String ctx, String componentID, String symbolID)
    {
        FrameworkComponent component = getActiveComponent(componentID);
        return component != null ? component.getSymbolValue(symbolID) : null;
    }

    /** For the host program: sets a symbol of an active component and raises SymbolValueChangedEvent. */
    public void setSymbolValue(String componentID, String symbolID, Object value)
    {
        FrameworkComponent component = getActiveComponent(componentID);
        if (component == null)
            throw new IllegalArgumentException("No active component: " + componentID);
        component.setSymbolValue(symbolID, value);
        try
        {
            eventBus.raiseEvent(new DatabaseEvents.SymbolValueChangedEvent(componentID, symbolID, value));
        }
        catch (Exception ex)
        {
            Log.printException(ex);
        }
    }
}
