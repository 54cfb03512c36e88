/*
 * Checks Common's layout helpers, ArrangeRectangle and ArrangeRectangleRelative, and its border
 * painters against exact pixel numbers. The image is always placed first and the text is then laid
 * out against the image's final position, which is the order the relative call needs. The border
 * tests paint into transparent ARGB images, so any pixel a painter leaves untouched reads 0.
 */
package com.microchip.gfx.composer.widget;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.widget.Common.HAlignment;
import com.microchip.gfx.composer.widget.Common.RelativePosition;
import com.microchip.gfx.composer.widget.Common.VAlignment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CommonTest {

    /**
     * 40 high, so an item 10 high centered vertically lands at y = 15, and one 8 high at y = 16.
     */
    private static final Rectangle BOUNDS = new Rectangle(0, 0, 100, 40);

    // Image 10x10 and text 30x8 with 5 pixels between them, centered in BOUNDS without margins.
    private static Rectangle[] arrange(RelativePosition pos) {
        Rectangle image = new Rectangle(0, 0, 10, 10);
        Rectangle text = new Rectangle(0, 0, 30, 8);
        // The four zeros are margins and the final 5 is the gap; the image is placed using the
        // text's size as well, so the two are centered as one group.
        Common.ArrangeRectangle(image, text, BOUNDS, HAlignment.Center, VAlignment.Middle, pos,
                0, 0, 0, 0, 5);
        Common.ArrangeRectangleRelative(text, image, BOUNDS, HAlignment.Center, VAlignment.Middle,
                pos, 0, 0, 0, 0, 5);
        return new Rectangle[] {image, text};
    }

    @Test
    void textAloneFollowsAlignmentInsideMargins() {
        Rectangle text = new Rectangle(0, 0, 30, 8);
        Rectangle bounds = new Rectangle(0, 0, 100, 50);

        // An empty image rectangle means text alone, so the position and the gap play no part.
        Common.ArrangeRectangleRelative(text, new Rectangle(), bounds, HAlignment.Left,
                VAlignment.Top, RelativePosition.LeftOf, 4, 3, 2, 1, 0);
        assertEquals(new Rectangle(4, 3, 30, 8), text);

        Common.ArrangeRectangleRelative(text, new Rectangle(), bounds, HAlignment.Center,
                VAlignment.Middle, RelativePosition.LeftOf, 4, 4, 4, 4, 0);
        // With all margins 4 the inner area is 92x42, so x = 4 + (92 - 30) / 2 = 35 and y = 4 +
        // (42 - 8) / 2 = 21.
        assertEquals(new Rectangle(35, 21, 30, 8), text);

        Common.ArrangeRectangleRelative(text, new Rectangle(), bounds, HAlignment.Right,
                VAlignment.Bottom, RelativePosition.LeftOf, 4, 3, 2, 1, 0);
        // x = 100 - 2 - 30 = 68 and y = 50 - 1 - 8 = 41, which together with (4, 3) above shows
        // the margins are ordered left, top, right, bottom.
        assertEquals(new Rectangle(68, 41, 30, 8), text);
    }

    @Test
    void imageAloneIgnoresTheImageMargin() {
        Rectangle image = new Rectangle(0, 0, 10, 10);
        // With no text the gap of 5 has no effect: x is just the left margin 2, and y = (40 - 10)
        // / 2 = 15.
        Common.ArrangeRectangle(image, new Rectangle(), BOUNDS, HAlignment.Left, VAlignment.Middle,
                RelativePosition.LeftOf, 2, 0, 0, 0, 5);
        assertEquals(new Rectangle(2, 15, 10, 10), image);
    }

    @Test
    void imageLeftOfText() {
        Rectangle[] r = arrange(RelativePosition.LeftOf);
        // The group is 10 + 5 + 30 = 45 wide, so it starts at 27.
        assertEquals(new Rectangle(27, 15, 10, 10), r[0]);
        // The text follows the image: x = 27 + 10 + 5 = 42 and y = (40 - 8) / 2 = 16.
        assertEquals(new Rectangle(42, 16, 30, 8), r[1]);
    }

    @Test
    void imageRightOfText() {
        Rectangle[] r = arrange(RelativePosition.RightOf);
        // Swapped: the text starts at 27 and the image at 27 + 30 + 5 = 62.
        assertEquals(new Rectangle(62, 15, 10, 10), r[0]);
        assertEquals(new Rectangle(27, 16, 30, 8), r[1]);
    }

    @Test
    void imageAboveText() {
        Rectangle[] r = arrange(RelativePosition.Above);
        // The group is 10 + 5 + 8 = 23 high, so it starts at 8.
        assertEquals(new Rectangle(45, 8, 10, 10), r[0]);
        // Each item is centered horizontally on its own (45 and 35), and the text starts at 8 + 10
        // + 5 = 23.
        assertEquals(new Rectangle(35, 23, 30, 8), r[1]);
    }

    @Test
    void imageBelowText() {
        Rectangle[] r = arrange(RelativePosition.Below);
        // The text comes first at y = 8, and the image at 8 + 8 + 5 = 21.
        assertEquals(new Rectangle(45, 21, 10, 10), r[0]);
        assertEquals(new Rectangle(35, 8, 30, 8), r[1]);
    }

    @Test
    void imageBehindText() {
        Rectangle[] r = arrange(RelativePosition.Behind);
        // Behind uses no gap; each item is simply centered in the bounds.
        assertEquals(new Rectangle(45, 15, 10, 10), r[0]);
        assertEquals(new Rectangle(35, 16, 30, 8), r[1]);
    }

    @Test
    void imageIsPlacedRelativeToTheBoundsOriginAndTextInBoundsCoordinates() {
        // As in a key pad cell: the caller moves the image by the cell origin itself.
        Rectangle cell = new Rectangle(200, 100, 100, 40);
        Rectangle image = new Rectangle(0, 0, 10, 10);
        Rectangle text = new Rectangle(0, 0, 30, 8);

        Common.ArrangeRectangle(image, text, cell, HAlignment.Center, VAlignment.Middle,
                RelativePosition.LeftOf, 0, 0, 0, 0, 5);
        // The image comes back relative to the cell origin, (27, 15) rather than (227, 115), so
        // the caller translates it.
        assertEquals(new Rectangle(27, 15, 10, 10), image);

        image.translate(cell.x, cell.y);
        Common.ArrangeRectangleRelative(text, image, cell, HAlignment.Center, VAlignment.Middle,
                RelativePosition.LeftOf, 0, 0, 0, 0, 5);
        // The text comes back in absolute coordinates: 200 + 42 = 242 and 100 + 16 = 116.
        assertEquals(new Rectangle(242, 116, 30, 8), text);

        Rectangle alone = new Rectangle(0, 0, 30, 8);
        Common.ArrangeRectangleRelative(alone, new Rectangle(), cell, HAlignment.Center,
                VAlignment.Middle, RelativePosition.LeftOf, 0, 0, 0, 0, 5);
        // Text alone is also absolute: 200 + (100 - 30) / 2 = 235.
        assertEquals(new Rectangle(235, 116, 30, 8), alone);
    }

    @Test
    void horizontalPositionsConvertToRelativePositions() {
        // valueOf throws IllegalArgumentException for a name it lacks, so every
        // HorzRelativePosition name must also be a RelativePosition constant.
        for (Common.HorzRelativePosition pos : Common.HorzRelativePosition.values())
            assertNotNull(RelativePosition.valueOf(pos.toString()));
    }

    @Test
    void lineBorderOutlinesTheBounds() {
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // A one-pixel line on the outermost ring: the corners are red, while the inner pixel (1,
        // 1) stays transparent.
        Common.Draw_LineBorder(g, new Rectangle(0, 0, 10, 10), Color.RED);
        g.dispose();

        assertEquals(Color.RED.getRGB(), img.getRGB(0, 0));
        assertEquals(Color.RED.getRGB(), img.getRGB(9, 9));
        assertEquals(Color.RED.getRGB(), img.getRGB(9, 0));
        assertEquals(0, img.getRGB(1, 1));
    }

    @Test
    void bevelBordersUseTopAndBottomColors() {
        Color topOuter = Color.WHITE, topInner = Color.LIGHT_GRAY;
        Color bottomInner = Color.GRAY, bottomOuter = Color.BLACK;

        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // Two rings: the top and left edges get topOuter outside and topInner inside, and the
        // bottom and right edges get bottomOuter and bottomInner; (0, 8) belongs to the left edge,
        // while the corner (9, 0) belongs to the right edge.
        Common.Draw_2x2BevelBorder(g, new Rectangle(0, 0, 10, 10),
                topOuter, topInner, bottomInner, bottomOuter);
        g.dispose();

        assertEquals(topOuter.getRGB(), img.getRGB(0, 0));
        assertEquals(topOuter.getRGB(), img.getRGB(0, 8));
        assertEquals(topInner.getRGB(), img.getRGB(1, 1));
        assertEquals(bottomInner.getRGB(), img.getRGB(8, 8));
        assertEquals(bottomInner.getRGB(), img.getRGB(8, 1));
        assertEquals(bottomOuter.getRGB(), img.getRGB(9, 9));
        assertEquals(bottomOuter.getRGB(), img.getRGB(9, 0));
        assertEquals(0, img.getRGB(5, 5));

        img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        g = img.createGraphics();
        // The 1x2 variant draws a single top and left ring, so (1, 1) stays empty, while the
        // bottom and right edges still get two rings.
        Common.Draw_1x2BevelBorder(g, new Rectangle(0, 0, 10, 10), topOuter, bottomInner, bottomOuter);
        g.dispose();

        assertEquals(topOuter.getRGB(), img.getRGB(0, 0));
        assertEquals(0, img.getRGB(1, 1));
        assertEquals(bottomInner.getRGB(), img.getRGB(8, 8));
        assertEquals(bottomOuter.getRGB(), img.getRGB(9, 9));
    }
}
