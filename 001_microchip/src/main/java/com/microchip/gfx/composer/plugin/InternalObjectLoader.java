/*
 * Calls DesignerManager.getToolBoxWindow() and discards the result.
 */
package com.microchip.gfx.composer.plugin;

import com.microchip.gfx.composer.DesignerManager;

public class InternalObjectLoader
{
    public static void load()
    {
        DesignerManager.getToolBoxWindow();
    }
}
