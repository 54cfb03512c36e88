/*
 * Describes a preference page titled "Color Settings". Each getView call builds and returns a new
 * ColorPreferenceView.
 */
package com.microchip.gfx.composer.preferences;

import javax.swing.JPanel;

public class ColorPreferenceObject extends PreferenceObject {

    public ColorPreferenceObject() {
        super("Color Settings");
    }

    @Override
    public JPanel getView() {
        return new ColorPreferenceView();
    }
}
