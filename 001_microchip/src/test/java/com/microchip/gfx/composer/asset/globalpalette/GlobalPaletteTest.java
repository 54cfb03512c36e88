/*
 * Tests GlobalPalette: the default entries, filling the palette from an image's distinct colours,
 * editing one entry, resetting to the default, and keeping both the generate flag and the entries
 * through AssetManager.writeData and readData. Each test runs between a fresh initialize and
 * destroy of EventManager and AssetManager.
 */
package com.microchip.gfx.composer.asset.globalpalette;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.manager.EventManager;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The global palette tools: import from an image, edit an entry, reset to the default palette;
 * and the palette is saved and opened with the design's assets. Entries are RGBA_8888.
 */
class GlobalPaletteTest {

    @BeforeEach
    void setUp() {
        EventManager.initialize();
        AssetManager.initialize();
    }

    @AfterEach
    void tearDown() {
        AssetManager.destroy();
        EventManager.destroy();
    }

    @Test
    void importEditAndReset() {
        GlobalPalette.initialize();
        // Entries are RGBA with alpha in the low byte; default entry 1 is 0x800000FF.
        assertEquals(0x800000FF, GlobalPalette.getColor(1));

        BufferedImage img = new BufferedImage(3, 1, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 0x00C800);
        img.setRGB(1, 0, 0xFFFF00);
        img.setRGB(2, 0, 0x00C800);
        // The image has three pixels but only two distinct colours, so yellow becomes entry 1. RGB
        // 0x00C800 is stored as 0x00C800FF, with an opaque alpha byte appended.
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

    @Test
    void paletteSurvivesWriteAndRead() throws Exception {
        // The flag, entry 3 and the last entry (255) are given non-default values, so a successful
        // read is distinguishable from the defaults.
        GlobalPalette.setGenerate(true);
        GlobalPalette.setColor(3, 0x12345678);
        GlobalPalette.setColor(255, 0xFFFFFFFF);

        AssetManager.writeData();
        // Resetting both before readData means only the written data can restore them. Entry 1 is
        // never edited, so it comes back as the default.
        GlobalPalette.setGenerate(false);
        GlobalPalette.resetToDefault();
        AssetManager.readData();

        assertTrue(GlobalPalette.getGenerate());
        assertEquals(0x12345678, GlobalPalette.getColor(3));
        assertEquals(0xFFFFFFFF, GlobalPalette.getColor(255));
        assertEquals(0x800000FF, GlobalPalette.getColor(1));
    }
}
