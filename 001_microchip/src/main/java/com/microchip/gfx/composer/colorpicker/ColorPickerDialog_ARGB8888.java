package com.microchip.gfx.composer.colorpicker;

import com.microchip.gfx.composer.Designer.ColorMode;

/**
 * Picks an ARGB_8888 colour, each channel 0..255. Callers pass red, green, blue, alpha; the
 * channels are shown in the mode's order, alpha first.
 */
public class ColorPickerDialog_ARGB8888 extends ChannelColorPickerDialog {

    public ColorPickerDialog_ARGB8888(int red, int green, int blue, int alpha) {
        // The values are reordered to match the channels, alpha first; each must be 0..255.
        super(ColorMode.ARGB_8888, new Channel[] { Channel.ALPHA, Channel.RED, Channel.GREEN, Channel.BLUE },
                new int[] { alpha, red, green, blue });
    }
}
