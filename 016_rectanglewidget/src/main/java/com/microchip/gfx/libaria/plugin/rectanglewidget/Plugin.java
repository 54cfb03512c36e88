/*
 * Registers this package's Factory with ObjectCreator when the plugin loads, and reports its name
 * and version. Unloading does nothing and always reports success.
 */
package com.microchip.gfx.libaria.plugin.rectanglewidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin {
    private static final String _version = "3.1.0.0";

    public String getName() {
        return "RectangleWidget Code Generator";
    }

    public String getVersion() {
        return _version;
    }

    public boolean load() {
        ObjectCreator.addFactory(new Factory());
        return true;
    }

    public boolean unload() {
        return true;
    }
}
