/*
 * Base for one preferences page: a fixed ID that PreferencesManager uses as its registry key, plus
 * a factory for the page's panel.
 */
package com.microchip.gfx.composer.preferences;

import javax.swing.JPanel;

public abstract class PreferenceObject
{
    private final String id;
    
    public PreferenceObject(String id)
    {
        this.id = id;
    }
    
    public String getID()
    {
        return id;
    }
    
    public abstract JPanel getView();
}
