/*
 * Checks a Layer's defaults on its own, the naming rules it follows once it belongs to a Screen,
 * that picking on an empty layer finds nothing, and that its name and alpha level survive a JSON
 * write and read and a tree clone. The shared state manager is initialized once before any of
 * these tests run.
 */
package com.microchip.gfx.composer.layer;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.Point;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LayerTest
{
    @BeforeAll
    static void setUp()
    {
        // Static and run once for the whole class, so every test below shares whatever state this
        // sets up.
        StateManager.initialize();
    }

    @Test
    void newLayerCoversTheScreen()
    {
        Layer layer = new Layer();
        assertEquals("Layer", layer.getType());
        assertNull(layer.getScreen());
        // A layer that belongs to no screen still takes the scene's current screen size.
        assertEquals(SceneManager.getScreenSize(), layer.getSize());
        assertNotNull(Layer.getIcon());
    }

    @Test
    void namesMustBeIdentifiersAndUniqueInTheScreen()
    {
        Screen screen = new Screen();
        // A new Screen already holds one layer, at index 0, named Layer0.
        Layer first = screen.getLayerByIndex(0);
        assertEquals("Layer0", first.getName());
        assertSame(screen, first.getScreen());

        Layer second = new Layer();
        screen.addChild(second, false);
        assertSame(screen, second.getScreen());
        // With Layer0 taken, the next free name is the prefix plus the lowest unused number, here
        // 1.
        assertEquals("Layer1", second.generateUniqueName(null));

        second.setName("Layer1");
        assertEquals("Layer1", second.getName());
        // taken by the first layer
        second.setName("Layer0");
        // A rejected name is ignored without an exception, and the layer keeps its previous name.
        assertEquals("Layer1", second.getName());
        // not an identifier
        second.setName("1Layer");
        assertEquals("Layer1", second.getName());
        // keeping its own name is allowed
        second.setName("Layer1");
        assertEquals("Layer1", second.getName());

        Layer third = new Layer();
        screen.addChild(third, false);
        // With Layer0 and Layer1 taken, the number moves on to 2.
        assertEquals("Layer2", third.generateUniqueName(null));
    }

    @Test
    void anEmptyLayerPicksNothing()
    {
        Layer layer = new Layer();
        // With no children, both the clipped and the unclipped pick return null.
        assertNull(layer.pick(new Point(5, 5), null));
        assertNull(layer.pickNoClip(new Point(5, 5), null));
    }

    @Test
    void writesItsTypeAndReadsBack() throws Exception
    {
        Layer layer = new Layer();
        layer.setName("Background");
        layer.setAlphaLevel(100);
        JSONObject obj = layer.writeObjectData();
        assertEquals("Layer", obj.getString("type"));
        // A layer without children writes no "children" key.
        assertFalse(obj.has("children"));

        Layer copy = new Layer();
        copy.readObjectData(obj, null);
        assertEquals("Background", copy.getName());
        assertEquals(100, copy.getAlphaLevel());

        // The clone carries the same name and alpha level as the source layer.
        Layer clone = (Layer) layer.cloneTree();
        assertEquals("Background", clone.getName());
        assertEquals(100, clone.getAlphaLevel());
    }
}
