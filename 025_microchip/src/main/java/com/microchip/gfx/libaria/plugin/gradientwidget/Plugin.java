/*
 * Plugin entry point for gradient widget code generation that reports a fixed name and version and
 * installs the factory when loaded.
 */
package com.microchip.gfx.libaria.plugin.gradientwidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin {
    
    private static final String _version = "3.1.0.0";

    @Override
    public String getName() {
        return "GradientWidget Code Generator";
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        // Loading registers the factory with ObjectCreator; load and unload both return true
        // unconditionally.
        ObjectCreator.addFactory(new com.microchip.gfx.libaria.plugin.gradientwidget.Factory());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }
}
