package com.microchip.gfx.composer.colorpicker;

import com.microchip.gfx.composer.Designer.ColorMode;

/**
 * Picks an RGBA_5551 colour: red, green and blue 0..31, alpha 0 or 1.
 */
public class ColorPickerDialog_RGBA5551 extends ChannelColorPickerDialog {

    public ColorPickerDialog_RGBA5551(int red, int green, int blue, int alpha) {
        super(ColorMode.RGBA_5551, new Channel[] { Channel.RED, Channel.GREEN, Channel.BLUE, Channel.ALPHA },
                new int[] { red, green, blue, alpha });
    }
}
