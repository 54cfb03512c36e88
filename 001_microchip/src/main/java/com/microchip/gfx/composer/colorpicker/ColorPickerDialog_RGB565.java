/*
 * Three-channel picker for RGB_565, ordered red, green, blue; each starting value must lie in its
 * channel's range, or the slider rejects it.
 */
package com.microchip.gfx.composer.colorpicker;

import com.microchip.gfx.composer.Designer.ColorMode;

/**
 * Picks an RGB_565 colour: red and blue 0..31, green 0..63.
 */
public class ColorPickerDialog_RGB565 extends ChannelColorPickerDialog {

    public ColorPickerDialog_RGB565(int red, int green, int blue) {
        super(ColorMode.RGB_565, new Channel[] { Channel.RED, Channel.GREEN, Channel.BLUE },
                new int[] { red, green, blue });
    }
}
