package com.microchip.gfx.composer.asset.globalpalette;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The global palette tools: import from an image, edit an entry, reset to the default palette.
 * Entries are RGBA_8888.
 */
class GlobalPaletteTest {

    @Test
    void importEditAndReset() {
        GlobalPalette.initialize();
        assertEquals(0x800000FF, GlobalPalette.getColor(1));

        BufferedImage img = new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 0x00C800);
        img.setRGB(1, 0, 0xFFFF00);
        img.setRGB(2, 0, 0x00C800);
        GlobalPalette.setFromImage(img);
        assertEquals(0x00C800FF, GlobalPalette.getColor(0));
        assertEquals(0xFFFF00FF, GlobalPalette.getColor(1));
        // the entries after the image's colours are cleared
        assertEquals(0, GlobalPalette.getColor(2));

        GlobalPalette.setColor(2, 0xFF0000FF);
        assertEquals(0xFF0000FF, GlobalPalette.getColor(2));

        GlobalPalette.resetToDefault();
        assertEquals(0x000000FF, GlobalPalette.getColor(0));
        assertEquals(0x800000FF, GlobalPalette.getColor(1));
    }
}
