/*
 * Loading adds a Factory to ObjectCreator, so "ListWidget" objects and actions get their code
 * generator; unload does nothing and returns true.
 */
package com.microchip.libaria.plugin.listwidget;

import com.microchip.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.libaria.plugin.Plugin {

    private static final String _version = "2.0.2.0";

    @Override
    public String getName() {
        return "ListWidget Code Generator";
    }

    @Override
    public String getVersion() {
        return _version;
    }

    @Override
    public boolean load() {
        ObjectCreator.addFactory(new Factory());
        return true;
    }

    @Override
    public boolean unload () {
        return true;
    }

}
