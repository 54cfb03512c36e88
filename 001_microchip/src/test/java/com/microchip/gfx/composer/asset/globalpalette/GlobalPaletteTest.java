package com.microchip.gfx.composer.asset.globalpalette;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.manager.EventManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The global palette is saved and opened with the design's assets.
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
    void paletteSurvivesWriteAndRead() throws Exception {
        GlobalPalette.setGenerate(true);
        GlobalPalette.setColor(3, 0x12345678);
        GlobalPalette.setColor(255, 0xFFFFFFFF);

        AssetManager.writeData();
        GlobalPalette.setGenerate(false);
        GlobalPalette.resetToDefault();
        AssetManager.readData();

        assertTrue(GlobalPalette.getGenerate());
        assertEquals(0x12345678, GlobalPalette.getColor(3));
        assertEquals(0xFFFFFFFF, GlobalPalette.getColor(255));
        assertEquals(0x800000FF, GlobalPalette.getColor(1));
    }
}
