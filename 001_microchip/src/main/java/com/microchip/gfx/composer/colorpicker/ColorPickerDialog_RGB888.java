/*
 * Three-channel picker for RGB_888, with red, green and blue rows in that order, each starting at
 * the value passed.
 */
package com.microchip.gfx.composer.colorpicker;

import com.microchip.gfx.composer.Designer.ColorMode;

/**
 * Picks an RGB_888 colour, each channel 0..255.
 */
public class ColorPickerDialog_RGB888 extends ChannelColorPickerDialog {

    public ColorPickerDialog_RGB888(int red, int green, int blue) {
        super(ColorMode.RGB_888, new Channel[] { Channel.RED, Channel.GREEN, Channel.BLUE },
                new int[] { red, green, blue });
    }
}
