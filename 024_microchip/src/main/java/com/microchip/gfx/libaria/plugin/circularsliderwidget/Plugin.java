package com.microchip.gfx.libaria.plugin.circularsliderwidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

/**
 * Code generation plugin for the laCircularSliderWidget. The plugin registers
 * the factory that is able to construct CircularSliderWidget instances.
 * 
 **/
public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin 
{    
    private static final String _version = "3.1.0.0";

    @Override
    public String getName() {
        return "CircularSliderWidget Code Generator";
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        // Registering the factory is what lets the code generator build this widget type; loading
        // always reports success.
        ObjectCreator.addFactory(new Factory());
        return true;
    }

    @Override
    public boolean unload() {
        // Nothing is released here; the factory stays registered.
        return true;
    }
}
