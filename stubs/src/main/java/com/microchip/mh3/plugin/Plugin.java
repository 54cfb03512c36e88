/*
 * Stand-in for the configurator host's plug-in base class: the host loads a plug-in jar,
 * creates its Plugin and calls load with the jar's absolute path.
 */
package com.microchip.mh3.plugin;

public abstract class Plugin
{
    public abstract String getName();

    public abstract String getVersion();

    /** path: the absolute path of the plug-in's jar. */
    public abstract boolean load(String path);

    public abstract boolean unload();
}
