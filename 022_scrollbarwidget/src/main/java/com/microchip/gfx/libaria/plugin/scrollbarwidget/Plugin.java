/*
 * Plug-in entry point whose load adds a new Factory to ObjectCreator and reports success, while
 * getName and getVersion return fixed strings.
 */
package com.microchip.gfx.libaria.plugin.scrollbarwidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin
{
    private static final String _version = "2.0.6.0";

    @Override
    public String getName()
    {
        return "ScrollBarWidget Code Generator";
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
        // Reports success without calling ObjectCreator, so the factory added by load stays
        // registered.
        return true;
    }
}
