/*
 * Checks that a ColorProperty shows channels and limits their ranges according to its linked
 * color-mode property, with white first shown as RGB_565. It also checks that channel edits update
 * the color and raise valueChanged once, that set ignores null and equal colors and keeps its own
 * copy, and that the color is saved as floats under the property id.
 */
package com.microchip.gfx.composer.property;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class ColorPropertyTest
{
    private final PropertyModel model = new PropertyModel(null, null);
    /**
     * Each test gets its own mode, starting at RGB_565, because JUnit creates a new instance of
     * the class for every test.
     */
    private final ColorModeProperty mode = new ColorModeProperty("Mode", "Mode", Designer.ColorMode.RGB_565);
    private int changes;
    /**
     * Counts valueChanged calls, so tests can check how many edits actually changed the color.
     */
    private final ColorProperty color = new ColorProperty(model, "MaskColor", "Mask Color", mode)
    {
        @Override
        protected void valueChanged()
        {
            changes++;
        }
    };

    private IntegerProperty channel(String id)
    {
        // Looks up a channel sub-property by its id, such as "Red" or "Alpha".
        return (IntegerProperty) color.findProperty(id);
    }

    private List<String> shownChannels()
    {
        List<String> ids = new ArrayList<>();
        // Walks the sub-properties until getProperty returns null and keeps only the ids that are
        // visible in the current mode.
        for (int i = 0; color.getProperty(i) != null; i++) {
            SingleNode node = color.getProperty(i);
            if (node.checkVisible())
                ids.add(node.getID());
        }
        return ids;
    }

    @Test
    void channelsAndRangesFollowTheColorMode()
    {
        color.set(new Color(1f, 1f, 1f, 1f));
        assertEquals(List.of("Red", "Green", "Blue"), shownChannels());
        // White in RGB_565 reads as the channel maxima: 5 bits gives 31 for red and blue, and 6
        // bits gives 63 for green.
        assertEquals("[31,63,31]", color.getSummary());
        assertFalse(channel("Red").setValue(32));
        assertFalse(channel("Green").setValue(-1));
        // Green is set to 62, one below its maximum.
        assertTrue(channel("Green").setValue(63 - 1));

        mode.setValue(Designer.ColorMode.RGB_888.toString());
        // Switching to RGB_888 rescales green: 62/63 × 255 ≈ 250.95, which rounds to 251. Red and
        // blue, at full, become 255.
        assertEquals("[255,251,255]", color.getSummary());
        assertTrue(channel("Red").setValue(254));
        assertFalse(channel("Red").setValue(256));

        mode.setValue(Designer.ColorMode.GS_8.toString());
        // Grayscale shows a single Gray channel in place of red, green and blue.
        assertEquals(List.of("Gray"), shownChannels());

        mode.setValue(Designer.ColorMode.RGBA_5551.toString());
        assertEquals(List.of("Red", "Green", "Blue", "Alpha"), shownChannels());
        color.getSummary();
        // Alpha in RGBA_5551 has one bit, so 2 is out of range and 0 is accepted.
        assertFalse(channel("Alpha").setValue(2));
        assertTrue(channel("Alpha").setValue(0));
        // An alpha channel value of 0 gives the stored color an alpha of 0f.
        assertEquals(0f, color.get().alpha);
    }

    @Test
    void editingAChannelChangesTheColor()
    {
        color.set(new Color(1f, 1f, 1f, 1f));
        // The count is reset after set, so only the channel edit is counted.
        changes = 0;
        assertTrue(channel("Red").setValue(0));
        assertEquals(1, changes);
        assertEquals(0f, color.get().red);
        assertEquals(1f, color.get().green);
    }

    @Test
    void setIgnoresNullAndEqualColorsAndKeepsACopy()
    {
        Color white = new Color(1f, 1f, 1f, 1f);
        color.set(white);
        // The first set changes the color and is counted once. The equal color and the null below
        // add nothing.
        assertEquals(1, changes);
        color.set(new Color(1f, 1f, 1f, 1f));
        color.set(null);
        assertEquals(1, changes);
        white.red = 0;
        color.get().green = 0;
        // Neither the passed-in color nor the object returned by get is the stored color, so
        // editing them does not change the property.
        assertTrue(color.get().equals(new Color(1f, 1f, 1f, 1f)));
    }

    @Test
    void savedAtFullPrecisionUnderItsId() throws Exception
    {
        Color clr = new Color(0.1f, 0.2f, 0.3f, 0.4f);
        color.set(clr);
        JSONObject obj = new JSONObject();
        color.writeData(obj);
        // The saved blue is the float 0.3, not a channel integer, and it is nested under the
        // property id.
        assertEquals(0.3f, obj.getJSONObject("MaskColor").getFloat("Blue"));

        ColorProperty copy = new ColorProperty(model, "MaskColor", "Mask Color", mode);
        copy.readData(obj);
        assertTrue(copy.get().equals(clr));
        // Reading an object without the "MaskColor" key leaves the color as it was.
        copy.readData(new JSONObject());
        assertTrue(copy.get().equals(clr));
    }
}
