/*
 * Checks that PaletteAsset.generate keeps each distinct pixel value once in ascending order, so
 * indexOf gives a value's rank and -1 for a value not in the palette. It also checks the packed
 * data bytes and their size for RGB_565, and checks that an empty pixel array gives false, no
 * colours and null data. The event and asset managers are initialized once for the whole class.
 */
package com.microchip.gfx.composer.asset.palette;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.manager.EventManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A palette holds the unique pixel values sorted, so a pixel's index is its place in that order.
 */
class PaletteAssetTest {

    @BeforeAll
    static void setUp() {
        EventManager.initialize();
        AssetManager.initialize();
    }

    @Test
    void generateKeepsTheUniqueColoursSorted() {
        PaletteAsset pal = new PaletteAsset();
        assertEquals(0, pal.getColorCount());
        assertEquals(-1, pal.indexOf(0xF800));

        // Five pixels with three distinct values; sorted they are 0x001F, 0x07E0 and 0xF800, which
        // gives indices 0, 1 and 2.
        int[] pixels = { 0xF800, 0x001F, 0xF800, 0x07E0, 0x001F };
        assertTrue(pal.generate(Designer.ColorMode.RGB_565, pixels));
        assertEquals(3, pal.getColorCount());
        assertEquals(0, pal.indexOf(0x001F));
        assertEquals(1, pal.indexOf(Integer.valueOf(0x07E0)));
        assertEquals(2, pal.indexOf(0xF800));
        assertEquals(-1, pal.indexOf(0xFFFF));

        // two bytes per RGB_565 entry, least significant byte first
        assertEquals(6, pal.getDataSize());
        // Worked through: 0x001F gives 1F 00, 0x07E0 gives E0 07 and 0xF800 gives 00 F8, so three
        // entries of two bytes make 6.
        assertArrayEquals(new byte[] { 0x1F, 0x00, (byte) 0xE0, 0x07, 0x00, (byte) 0xF8 }, pal.data);
        assertArrayEquals(pal.data, pal.toDataArray());
        assertEquals("Palette", pal.getType());
    }

    @Test
    void noPixelsGiveNoPalette() {
        PaletteAsset pal = new PaletteAsset();
        // The colour mode does not matter here: no pixels means generate reports failure and
        // leaves the palette empty.
        assertFalse(pal.generate(Designer.ColorMode.RGB_888, new int[0]));
        assertEquals(0, pal.getColorCount());
        assertNull(pal.data);
        assertEquals(0, pal.getDataSize());
    }
}
