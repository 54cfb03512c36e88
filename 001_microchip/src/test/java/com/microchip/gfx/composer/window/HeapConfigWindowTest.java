/*
 * Checks the two heap figures HeapConfigWindow reports: the configured size, taken from the heap
 * settings in StateManager, and the estimated usage, taken from the screens in SceneManager. The
 * screen helper registers a screen, fills its active layer with rectangles and sets its Persistent
 * flag. Expected values are built from the measured sizes of an empty screen and of one rectangle.
 */
package com.microchip.gfx.composer.window;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.state.StateManager.PropertyID;
import com.microchip.gfx.composer.widgettoolbox.rectangle.Rectangle;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The heap estimator's rules: what the settings configure, and what the design needs.
 */
class HeapConfigWindowTest {

    @BeforeEach
    void setUp() {
        EventManager.initialize();
        StateManager.initialize();
        SelectionManager.initialize();
        SchemeManager.initialize();
        SceneManager.initialize();
    }

    @AfterEach
    void tearDown() {
        SceneManager.destroy();
        SchemeManager.destroy();
        EventManager.destroy();
    }

    /**
     * Registers the screen before adding widgets, then sets Persistent through the property model.
     */
    private static Screen screen(String name, int rectangles, boolean persistent) {
        Screen scr = new Screen();
        scr.setName(name);
        SceneManager.addScreen(scr);
        for (int i = 0; i < rectangles; i++) {
            scr.getActiveLayer().addChild(new Rectangle("RectangleWidget"), false);
        }
        scr.getPropertyModel().getProperty("Persistent").setValue(persistent);
        return scr;
    }

    @Test
    void configuredHeapAddsTheFixedPoolsOnlyWhenEnabled() {
        StateManager.setInteger(PropertyID.VARIABLE_HEAP_SIZE, 1000);
        StateManager.setInteger(PropertyID.FIXED_HEAP_SIZE_16, 2);
        StateManager.setInteger(PropertyID.FIXED_HEAP_SIZE_32, 1);
        StateManager.setInteger(PropertyID.FIXED_HEAP_SIZE_64, 0);
        StateManager.setInteger(PropertyID.FIXED_HEAP_SIZE_128, 0);
        StateManager.setInteger(PropertyID.FIXED_HEAP_SIZE_196, 1);
        StateManager.setInteger(PropertyID.FIXED_HEAP_SIZE_256, 0);
        StateManager.setBoolean(PropertyID.ENABLE_FIXED_HEAP, true);
        // Each fixed pool's count is multiplied by its block size, and empty pools add nothing:
        // 1000 + 2 x 16 + 32 + 196 = 1260.
        assertEquals(1000 + 2 * 16 + 32 + 196, HeapConfigWindow.getConfiguredHeapSize());

        StateManager.setBoolean(PropertyID.ENABLE_FIXED_HEAP, false);
        // With the fixed heap disabled, only the variable heap counts, whatever the pool counts
        // are.
        assertEquals(1000, HeapConfigWindow.getConfiguredHeapSize());
    }

    @Test
    void estimateIsPersistentScreensPlusTheLargestOther() {
        // Measured from fresh objects, so the expectation follows whatever per-object sizes the
        // code uses.
        int screenBytes = new Screen().getMemoryUsage();
        int rectBytes = new Rectangle("RectangleWidget").getMemoryUsage();
        screen("Kept", 1, true);
        screen("Small", 1, false);
        screen("Large", 3, false);
        // Screens that are not generated take no memory on the target.
        screen("Unused", 10, false).setExport(false);

        // Kept counts because it is persistent; of Small with one rectangle and Large with three,
        // only Large is added; Unused adds nothing despite its ten rectangles.
        assertEquals((screenBytes + rectBytes) + (screenBytes + 3 * rectBytes),
                HeapConfigWindow.getEstimatedHeapUsage());
    }
}
