package com.microchip.gfx.composer.scene;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widgettoolbox.rectangle.Rectangle;

import java.awt.Dimension;
import java.awt.Point;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Edit ▸ Align Selected Left/Center/Right/Top/Middle/Bottom: each selected object is placed
 * against its parent's edges or center lines.
 */
class AlignTest {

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

    @Test
    void alignsAgainstTheParent() {
        Screen scr = new Screen();
        SceneManager.addScreen(scr);
        Layer layer = scr.getActiveLayer();
        Rectangle box = new Rectangle("RectangleWidget");
        box.setLocation(new Point(30, 40));
        box.setSize(new Dimension(100, 50));
        layer.addChild(box, false);
        Rectangle inner = new Rectangle("RectangleWidget");
        inner.setLocation(new Point(7, 9));
        inner.setSize(new Dimension(20, 10));
        box.addChild(inner, false);

        // the layer is the screen's size
        Dimension screen = SceneManager.getScreenSize();
        box.alignRight();
        box.alignBottom();
        assertEquals(new Point(screen.width - 100, screen.height - 50), box.getLocation(false));
        box.alignLeft();
        box.alignTop();
        assertEquals(new Point(0, 0), box.getLocation(false));

        inner.alignCenter();
        assertEquals(new Point(40, 9), inner.getLocation(false));
        inner.alignMiddle();
        assertEquals(new Point(40, 20), inner.getLocation(false));
    }
}
