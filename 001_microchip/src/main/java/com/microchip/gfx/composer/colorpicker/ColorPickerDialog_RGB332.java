/*
 * Three-channel picker for RGB_332, with red, green and blue rows in argument order, each starting
 * at the value passed.
 */
package com.microchip.gfx.composer.colorpicker;

import com.microchip.gfx.composer.Designer.ColorMode;

/**
 * Picks an RGB_332 colour: red and green 0..7, blue 0..3.
 */
public class ColorPickerDialog_RGB332 extends ChannelColorPickerDialog {

    public ColorPickerDialog_RGB332(int red, int green, int blue) {
        super(ColorMode.RGB_332, new Channel[] { Channel.RED, Channel.GREEN, Channel.BLUE },
                new int[] { red, green, blue });
    }
}
