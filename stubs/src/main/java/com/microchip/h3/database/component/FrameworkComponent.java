/*
 * Stand-in for the configurator host's framework component: a component id and its symbol
 * values.
 */
package com.microchip.h3.database.component;

import java.util.LinkedHashMap;
import java.util.Map;

public class FrameworkComponent
{
    private final String id;
    private final Map<String, Object> symbols = new LinkedHashMap<>();

    public FrameworkComponent(String id)
    {
        this.id = id;
    }

    public String getID()
    {
        return id;
    }

    public synchronized Object getSymbolValue(String symbolID)
    {
        return symbols.get(symbolID);
    }

    /** Sets the value directly; ComponentManager.setSymbolValue also announces the change. */
    public synchronized FrameworkComponent setSymbolValue(String symbolID, Object value)
    {
        symbols.put(symbolID, value);
        return this;
    }

    /** A copy of the symbol values, in the order they were first set. */
    public synchronized Map<String, Object> getSymbolValues()
    {
        return new LinkedHashMap<>(symbols);
    }
}
