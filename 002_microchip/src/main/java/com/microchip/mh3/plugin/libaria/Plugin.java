/*
 * Adapts the libaria generator to the host plugin interface: load resets the object factory
 * registry, then builds and initializes an Instance from the given path and drops it if
 * initialization fails; unload destroys the instance and releases it.
 */
package com.microchip.mh3.plugin.libaria;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.mh3.plugin.Plugin
{
    Instance instance;

    @Override
    public String getName()
    {
        return "libaria Code Generator";
    }

    @Override
    public String getVersion()
    {
        return "3.1.0.0";
    }

    @Override
    public boolean load(String path)
    {
        ObjectCreator.initialize();
        instance = new Instance(path);
        boolean res = instance.initialize();
        if(!res)
            instance = null;

        return res;
    }

    @Override
    public boolean unload()
    {
        instance.destroy();
        instance = null;

        return true;
    }
}
