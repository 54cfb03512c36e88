package com.microchip.gfx.libaria.plugin.groupboxwidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin {

    /**
     * Reported unchanged by getVersion.
     */
    private static final String _version = "3.1.0.0"; 
    
    /**
    * get the name of the plugin.
    *
    * @return a readable name.
    */
    @Override
    public String getName() {
        return	"GroupBoxWidget Code Generator";
    }
    
    /**
     * get the version of the plugin.
     *
     * @return the version.
     */
    @Override
    public String getVersion() {
        return _version;
    }
    
    /**
     * called if the plugin is enabled.
     * Registers the group box widget factory.
     *
     * @return true if loading was successful.
     */
    @Override
    public boolean load() {
        // The factory must be registered here; without it the "GroupBoxWidget" type cannot be
        // created.
        ObjectCreator.addFactory(new Factory());
        return true;
    }
    
    /**
     * called if the plugin is disabled.
     *
     * @return true if unloading was successful.
     */
    @Override
    public boolean unload() {
        // Nothing is removed, so the factory stays registered after unloading.
        return true;
    }  
}
