/*
 * Declares the name, version and boolean load and unload hooks of a plugin.
 */
package com.microchip.gfx.libaria.plugin;

public abstract class Plugin
{
    public abstract String getName();
    public abstract String getVersion();

    public abstract boolean load();

    public abstract boolean unload();
}
