/*
 * Contract PluginManager requires: load/unload hooks, a name checked for duplicates, and a
 * version.
 */
package com.microchip.gfx.composer.plugin;

public abstract class Plugin
{
    public abstract boolean load();

    public abstract boolean unload();

    public abstract String getName();

    public abstract String getVersion();
}
