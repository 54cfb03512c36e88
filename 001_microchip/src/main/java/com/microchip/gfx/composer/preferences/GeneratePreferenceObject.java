/*
 * Supplies the "Generate" page; each getView call builds a new panel loaded from the current
 * StateManager values.
 */
package com.microchip.gfx.composer.preferences;

import javax.swing.JPanel;

public class GeneratePreferenceObject extends PreferenceObject
{
    public GeneratePreferenceObject()
    {
        super("Generate");
    }

    @Override
    public JPanel getView()
    {
        return new GeneratePreferenceView();
    }
}
