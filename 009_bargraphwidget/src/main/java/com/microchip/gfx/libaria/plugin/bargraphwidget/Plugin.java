/*
 * Names this bar graph code generator plugin and reports its fixed version. Loading registers a
 * new Factory with ObjectCreator; unloading does nothing and reports success.
 */
package com.microchip.gfx.libaria.plugin.bargraphwidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin
{
    private static final String _version = "3.1.0.0";
    
    @Override
    public String getName()
    {
        return "BarGraphWidget Code Generator";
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
