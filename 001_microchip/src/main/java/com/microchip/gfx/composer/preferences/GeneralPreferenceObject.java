/*
 * Supplies the "General" page; each getView call builds a new panel that reads the current Options
 * values.
 */
package com.microchip.gfx.composer.preferences;

import javax.swing.JPanel;

public class GeneralPreferenceObject extends PreferenceObject
{
    public GeneralPreferenceObject()
    {
        super("General");
    }

    @Override
    public JPanel getView()
    {
        return new GeneralPreferenceView();
    }
}
