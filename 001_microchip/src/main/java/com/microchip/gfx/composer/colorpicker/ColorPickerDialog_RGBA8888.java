/*
 * Four-channel picker for RGBA_8888; unlike the ARGB_8888 picker, alpha is the last row, matching
 * the order of the constructor arguments.
 */
package com.microchip.gfx.composer.colorpicker;

import com.microchip.gfx.composer.Designer.ColorMode;

/**
 * Picks an RGBA_8888 colour, each channel 0..255.
 */
public class ColorPickerDialog_RGBA8888 extends ChannelColorPickerDialog {

    public ColorPickerDialog_RGBA8888(int red, int green, int blue, int alpha) {
        super(ColorMode.RGBA_8888, new Channel[] { Channel.RED, Channel.GREEN, Channel.BLUE, Channel.ALPHA },
                new int[] { red, green, blue, alpha });
    }
}
