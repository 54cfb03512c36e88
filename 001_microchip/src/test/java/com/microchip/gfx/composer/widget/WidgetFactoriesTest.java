/*
 * Starts the managers the designer uses, then runs DesignerManager's private loadWidgets by
 * reflection to register the widget factories. The registered type names are read from
 * WidgetCreator's private factories map. Each type is created, sized, painted and round-tripped
 * through writeObjectData and readObjectData, and its property models are compared as JSON. A
 * panel's pixels are sampled to show that the background and border settings take effect.
 */
package com.microchip.gfx.composer.widget;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.toolbox.ToolBox;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The widgets the designer registers at start-up: each is created by its factory, paints itself
 * and keeps its property values through its saved data; the base properties switch what the
 * painters draw.
 */
class WidgetFactoriesTest {

    @BeforeAll
    static void start() throws Exception {
        EventManager.initialize();
        StateManager.initialize();
        AssetManager.initialize();
        WidgetCreator.initialize();
        ToolBox.initialize();
        SchemeManager.initialize();
        SceneManager.initialize();
        // The registration DesignerManager runs at start-up.
        Method load = DesignerManager.class.getDeclaredMethod("loadWidgets");
        load.setAccessible(true);
        load.invoke(null);
    }

    @SuppressWarnings("unchecked")
    private static TreeSet<String> registeredTypes() throws Exception {
        // factories is a static map keyed by type name; the TreeSet copy is sorted, so the loop
        // runs in a fixed order.
        Field f = WidgetCreator.class.getDeclaredField("factories");
        f.setAccessible(true);
        return new TreeSet<>(((Map<String, WidgetFactory>) f.get(null)).keySet());
    }

    private static String properties(Widget wgt) throws Exception {
        JSONObject obj = new JSONObject();
        wgt.getPropertyModel().writeData(obj);
        // Name is left out, so every other property value must match between the two widgets.
        obj.getJSONObject("properties").remove("Name");
        return obj.toString();
    }

    @Test
    void everyRegisteredWidgetPaintsAndKeepsItsProperties() throws Exception {
        TreeSet<String> types = registeredTypes();
        // Without this check an empty registration would let the loop pass with nothing tested.
        assertTrue(types.contains("ArcWidget") && types.contains("LabelWidget"), types.toString());
        for (String type : types) {
            Widget wgt = WidgetCreator.createWidget(type);
            assertEquals(type, wgt.getType());
            // Both of these settings are checked again on the widget that is read back.
            wgt.setSize(new Dimension(61, 47));
            wgt.setBorderType(Widget.BorderType.Line);

            BufferedImage img = wgt.paint();
            assertNotNull(img, type);

            // as screens and layers save and load their widgets
            JSONObject saved = wgt.writeObjectData();
            Widget read = WidgetCreator.createWidget(type);
            // The saved data is read into a fresh instance of the same type, with null as the
            // second argument.
            read.readObjectData(saved, null);
            assertEquals(new Dimension(61, 47), read.getSize(), type);
            assertEquals(Widget.BorderType.Line, read.getBorderType(), type);
            assertEquals(properties(wgt), properties(read), type);
        }
    }

    @Test
    void backgroundAndBorderShowInThePaintedPixels() {
        Widget panel = WidgetCreator.createWidget("PanelWidget");
        panel.setSize(new Dimension(40, 30));
        panel.setBorderType(Widget.BorderType.None);

        panel.setBackgroundType(Widget.BackgroundType.None);
        // >>> 24 takes the alpha byte of the center pixel's ARGB value: 0 is transparent and 0xFF
        // is opaque.
        assertEquals(0, panel.paint().getRGB(20, 15) >>> 24, "no fill leaves the middle transparent");
        panel.setBackgroundType(Widget.BackgroundType.Fill);
        assertEquals(0xFF, panel.paint().getRGB(20, 15) >>> 24, "a fill makes it opaque");

        // The left edge is sampled with no border first, so the comparison isolates the border's
        // effect.
        int edge = panel.paint().getRGB(0, 15);
        panel.setBorderType(Widget.BorderType.Line);
        assertNotEquals(edge, panel.paint().getRGB(0, 15), "a line border changes the edge");
    }
}
