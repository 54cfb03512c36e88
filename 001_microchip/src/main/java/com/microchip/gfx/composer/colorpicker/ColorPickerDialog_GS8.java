/*
 * Gray-only picker: a single GRAY channel in GS_8, starting at the gray level passed in.
 */
package com.microchip.gfx.composer.colorpicker;

import com.microchip.gfx.composer.Designer.ColorMode;

/**
 * Picks an 8-bit gray level, 0..255.
 */
public class ColorPickerDialog_GS8 extends ChannelColorPickerDialog {

    public ColorPickerDialog_GS8(int gray) {
        super(ColorMode.GS_8, new Channel[] { Channel.GRAY }, new int[] { gray });
    }
}
