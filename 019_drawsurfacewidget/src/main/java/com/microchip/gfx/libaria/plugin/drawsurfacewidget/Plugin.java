/*
 * Plugin entry point for the draw surface widget code generator; loading registers its object
 * factory, and unloading does nothing.
 */
package com.microchip.gfx.libaria.plugin.drawsurfacewidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin {

    private static final String _version = "3.0.0.0";

    @Override
    public String getName() {
        return "DrawSurfaceWidget Code Generator";
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        // Registers a new Factory with ObjectCreator each time load runs.
        ObjectCreator.addFactory(new Factory());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
