/*
 * Plugin entry point: reports a name and version, and on load registers the label Factory with
 * ObjectCreator. Unload does nothing and reports success.
 */
package com.microchip.gfx.libaria.plugin.labelwidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin
{
    private static final String _version;
    
    static
    {
        _version = "3.1.0.0";
    }
    
    public String getName()
    {
        return "LabelWidget Code Generator";
    }
    
    public String getVersion()
    {
        return _version;
    }
    
    public boolean load()
    {
        ObjectCreator.addFactory(new Factory());
        return true;
    }
    
    public boolean unload()
    {
        return true;
    }
}
