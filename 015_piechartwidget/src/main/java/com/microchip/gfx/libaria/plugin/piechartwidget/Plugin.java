package com.microchip.gfx.libaria.plugin.piechartwidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

/**
 * Main plugin class for the PieChartWidget code generator for A.R.I.A.
 * <p>
 * This plugin provides code generation capabilities for PieChartWidget &ndash; 
 * data can be represented as pie charts.
 */
public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin 
{
    /** The version of the plugin */
    private static final String _version = "3.1.0.0";

    /** Returns the display name of the plugin for code generation purposes */
    @Override
    public String getName() 
    {
        return "PieChartWidget Code Generator";
    }

    /** Returns the version of the plugin */
    @Override
    public String getVersion() 
    {
        // Plugin metadata comes from a fixed constant, not from package data.
        return _version;
    }

    /** Registers the PieChartWidget factory with the ObjectCreator. */
    @Override
    public boolean load() 
    {
        // Loading only registers the factory that handles the "PieChartWidget" type; unloading
        // does not remove it.
        ObjectCreator.addFactory(new Factory());
        return true;
    }

    /** Unloads the plugin. */
    @Override
    public boolean unload() 
    {
        return true;
    }
}
