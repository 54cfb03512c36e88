package com.microchip.gfx.composer.manager;

/**
 * Lifetime hook for the properties editor. Each scene object, asset and scheme owns its own
 * property model, so there is no shared property state to set up or release.
 */
public class PropertyManager {

    /**
     * Does nothing, so it can be called in any order with the other managers.
     */
    public static void initialize() {
    }

    /**
     * Called more than once on the plug-in shutdown path, so it must stay safe to repeat.
     */
    public static void destroy() {
    }
}
