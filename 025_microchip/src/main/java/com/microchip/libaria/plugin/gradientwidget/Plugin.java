/*
 * Serves as the plugin entry point: load registers the gradient widget factory with ObjectCreator
 * and reports success, while unload releases nothing and also reports success.
 */
package com.microchip.libaria.plugin.gradientwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin
{
    private static final String _version = "3.0.0.0";
    
    @Override
    public String getName()
    {
        return "GradientWidget Code Generator";
    }
    
    @Override
    public String getVersion()
    {
        return _version;
    }
    
    @Override
    public boolean load()
    {
        ObjectCreator.addFactory(new Factory());
        return true;
    }

    @Override
    public boolean unload()
    {
        return true;
    }
}
