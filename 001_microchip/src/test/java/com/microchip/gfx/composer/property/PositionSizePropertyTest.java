/*
 * Checks that PositionProperty and SizeProperty notify changes only when asked to and only when
 * the value differs. It also checks that get returns a copy, that each property saves under its
 * own id without clashing with the others, and that a size built locked and made non-persistent
 * neither writes nor reads saved data.
 */
package com.microchip.gfx.composer.property;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class PositionSizePropertyTest
{
    private final PropertyModel model = new PropertyModel(null, null);

    @Test
    void positionReportsEachChangeOnce()
    {
        List<Point> changes = new ArrayList<>();
        // Records every point passed to positionChanged, so the test can count notifications.
        PositionProperty pos = new PositionProperty(model, "Position", "Position")
        {
            @Override
            public void positionChanged(Point pt)
            {
                changes.add(pt);
            }
        };
        // The constructor without coordinates starts the position at the origin.
        assertEquals(new Point(0, 0), pos.get());

        pos.set(new Point(3, 4), true);
        pos.set(new Point(3, 4), true);
        pos.set(new Point(5, 6), false);
        // Only the first set notifies. Repeating the same point adds nothing, and false updates
        // the value without notifying.
        assertEquals(List.of(new Point(3, 4)), changes);
        assertEquals(new Point(5, 6), pos.get());

        pos.getX().setValue(7);
        // Editing only the X channel reports the whole new point, with Y kept at 6.
        assertEquals(new Point(7, 6), changes.get(1));

        pos.get().x = 100;
        // get returns a copy, so changing it leaves the X channel at 7.
        assertEquals(7, pos.getX().getValue());
    }

    @Test
    void groupsSaveUnderTheirOwnIdsWithoutClashing() throws Exception
    {
        PositionProperty position = new PositionProperty(model, "Position", "Position", 1, 2);
        PositionProperty origin = new PositionProperty(model, "Origin", "Origin", 50, 50);
        SizeProperty size = new SizeProperty(model, "Size", "Size", 100, 80);
        JSONObject obj = new JSONObject();
        position.writeData(obj);
        origin.writeData(obj);
        size.writeData(obj);
        // Each property nests its channels under its own id, using X/Y for positions and
        // Width/Height for sizes, so the two positions do not overwrite each other.
        assertEquals(2, obj.getJSONObject("Position").getInt("Y"));
        assertEquals(50, obj.getJSONObject("Origin").getInt("X"));
        assertEquals(80, obj.getJSONObject("Size").getInt("Height"));

        PositionProperty readPos = new PositionProperty(model, "Position", "Position");
        SizeProperty readSize = new SizeProperty(model, "Size", "Size", 0, 0);
        readPos.readData(obj);
        readSize.readData(obj);
        assertEquals(new Point(1, 2), readPos.get());
        assertEquals(new Dimension(100, 80), readSize.get());
    }

    @Test
    void sizeCanBeLockedAndLeftUnsaved() throws Exception
    {
        List<Dimension> changes = new ArrayList<>();
        // The last argument, true, locks both the width and the height channels.
        SizeProperty size = new SizeProperty(model, "ImportSize", "Size", 0, 0, true)
        {
            @Override
            public void sizeChanged(Dimension sz)
            {
                changes.add(sz);
            }
        };
        assertTrue(size.getWidth().getLocked());
        assertTrue(size.getHeight().getLocked());

        size.set(new Dimension(10, 20), true);
        // A set with notification still works on the locked channels.
        assertEquals(List.of(new Dimension(10, 20)), changes);

        size.setPersistent(false);
        JSONObject obj = new JSONObject();
        size.writeData(obj);
        // A non-persistent size writes nothing under its id.
        assertFalse(obj.has("ImportSize"));

        JSONObject saved = new JSONObject().put("ImportSize", new JSONObject().put("Width", 1).put("Height", 2));
        size.readData(saved);
        // Reading saved data also leaves a non-persistent size unchanged, so it keeps 10×20 in
        // place of the saved 1×2.
        assertEquals(new Dimension(10, 20), size.get());
    }
}
