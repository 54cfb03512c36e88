/*
 * Plugin entry point whose load step registers the LineWidget factory with ObjectCreator; unload
 * does nothing and reports success.
 */
package com.microchip.libaria.plugin.linewidget;

import com.microchip.libaria.object.ObjectCreator;

/**
 * Plugin that registers the LineWidget factory.
 */
public class Plugin
extends com.microchip.libaria.plugin.Plugin
{
    private static final String _version = "3.0.0.0";
    
    @Override
    public String getName() {
        return "LineWidget Code Generator";
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        ObjectCreator.addFactory(new Factory());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
