package com.microchip.gfx.composer.widget;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Enums and drawing helpers shared by the widget painters: border styles and the placement of an
 * image and a text rectangle inside a widget.
 */
public class Common {

    /**
     * Constant names are the stored property values: Widget reads them back through valueOf, so
     * renaming one makes a stored name unreadable.
     */
    public enum HAlignment {
        Left,
        Center,
        Right
    }

    public enum VAlignment {
        Top,
        Middle,
        Bottom
    }

    /**
     * Where an image sits relative to its text. Behind places both on the same spot.
     */
    public enum RelativePosition {
        LeftOf,
        Above,
        RightOf,
        Below,
        Behind
    }

    /**
     * The horizontal subset of RelativePosition; the names match so one converts to the other
     * through valueOf.
     */
    public enum HorzRelativePosition {
        LeftOf,
        RightOf
    }

    public enum Orientation {
        Vertical,
        Horizontal
    }

    public enum Direction {
        Right,
        Down,
        Left,
        Up
    }

    public enum RotationDirection {
        CounterClockwise,
        Clockwise
    }

    //===== BORDERS

    /**
     * One pixel outline along the edges of bounds.
     */
    public static void Draw_LineBorder(Graphics2D g, Rectangle bounds, Color c) {
        g.setColor(c);
        // drawRect covers width + 1 by height + 1 pixels, so 1 is taken off to stay inside bounds.
        // A 10 by 5 bounds draws columns x to x + 9.
        g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    }

    /**
     * Two pixel bevel. topOuter and topInner are the outer and inner lines along the top and left
     * edges, bottomInner and bottomOuter those along the bottom and right edges; light top colors
     * give a raised look, dark ones a sunken look.
     */
    public static void Draw_2x2BevelBorder(Graphics2D g, Rectangle bounds,
            Color topOuter, Color topInner, Color bottomInner, Color bottomOuter) {
        int left = bounds.x;
        int top = bounds.y;
        // right and bottom are the last pixel inside bounds. x = 10 with width = 20 gives right =
        // 29.
        int right = bounds.x + bounds.width - 1;
        int bottom = bounds.y + bounds.height - 1;

        g.setColor(topOuter);
        // The top outer lines stop one pixel short, so the far corners (right, top) and (left,
        // bottom) take bottomOuter.
        g.drawLine(left, top, right - 1, top);
        g.drawLine(left, top, left, bottom - 1);

        g.setColor(topInner);
        g.drawLine(left + 1, top + 1, right - 2, top + 1);
        g.drawLine(left + 1, top + 1, left + 1, bottom - 2);

        g.setColor(bottomInner);
        // The top inner lines end at right - 2 and bottom - 2, so the inner corners belong to
        // bottomInner.
        g.drawLine(left + 1, bottom - 1, right - 1, bottom - 1);
        g.drawLine(right - 1, top + 1, right - 1, bottom - 1);

        g.setColor(bottomOuter);
        g.drawLine(left, bottom, right, bottom);
        g.drawLine(right, top, right, bottom);
    }

    /**
     * Bevel of one pixel along the top and left edges and two pixels along the bottom and right
     * edges (bottomInner inside bottomOuter).
     */
    public static void Draw_1x2BevelBorder(Graphics2D g, Rectangle bounds,
            Color top, Color bottomInner, Color bottomOuter) {
        int l = bounds.x;
        int t = bounds.y;
        int r = bounds.x + bounds.width - 1;
        int b = bounds.y + bounds.height - 1;

        g.setColor(top);
        // top covers only the outer line; the inner line on the top and left edges keeps whatever
        // the background drew there.
        g.drawLine(l, t, r - 1, t);
        g.drawLine(l, t, l, b - 1);

        g.setColor(bottomInner);
        g.drawLine(l + 1, b - 1, r - 1, b - 1);
        g.drawLine(r - 1, t + 1, r - 1, b - 1);

        g.setColor(bottomOuter);
        g.drawLine(l, b, r, b);
        g.drawLine(r, t, r, b);
    }

    //===== ARRANGEMENT

    /**
     * Places rect (usually an image) inside bounds, less the margins, so that rect and other
     * (usually the text, only its size is read) together follow the alignment, with rect at pos
     * relative to other and margin pixels between them. An empty other, or Behind, aligns rect on
     * its own. The result is relative to the origin of bounds; callers add bounds.x/y themselves.
     */
    public static void ArrangeRectangle(Rectangle rect, Rectangle other, Rectangle bounds,
            HAlignment hAlign, VAlignment vAlign, RelativePosition pos,
            int left, int top, int right, int bottom, int margin) {
        // The area is relative to the origin of bounds. Margins larger than the size give a
        // negative width, and the alignment then places rect outside bounds.
        Rectangle area = new Rectangle(left, top, bounds.width - left - right,
                bounds.height - top - bottom);

        // isEmpty is true for a zero or negative width or height, so an empty text places the
        // image on its own.
        if (other.isEmpty() || pos == RelativePosition.Behind) {
            rect.x = alignX(area, rect.width, hAlign);
            rect.y = alignY(area, rect.height, vAlign);
            return;
        }

        switch (pos) {
            case LeftOf:
                // The whole span (rect, margin, other) is aligned, and rect takes its start.
                rect.x = alignX(area, rect.width + margin + other.width, hAlign);
                rect.y = alignY(area, rect.height, vAlign);
                break;
            case RightOf:
                // rect comes after other in the aligned span. With an area at x 4, width 100,
                // other 40, rect 20, margin 4 and Center: the span is 64, it starts at 22, and
                // rect.x is 66.
                rect.x = alignX(area, other.width + margin + rect.width, hAlign) + other.width + margin;
                rect.y = alignY(area, rect.height, vAlign);
                break;
            case Above:
                rect.x = alignX(area, rect.width, hAlign);
                rect.y = alignY(area, rect.height + margin + other.height, vAlign);
                break;
            case Below:
                rect.x = alignX(area, rect.width, hAlign);
                rect.y = alignY(area, other.height + margin + rect.height, vAlign) + other.height + margin;
                break;
            // Only Behind reaches here, and it returned above.
            default:
                break;
        }
    }

    /**
     * Places rect (usually the text) next to the already placed image, which is at pos relative
     * to rect with margin pixels between them; the other axis follows the alignment inside bounds,
     * less the margins. An empty image, or Behind, aligns rect on its own. The result is in the
     * coordinates of bounds (bounds.x/y included).
     */
    public static void ArrangeRectangleRelative(Rectangle rect, Rectangle image, Rectangle bounds,
            HAlignment hAlign, VAlignment vAlign, RelativePosition pos,
            int left, int top, int right, int bottom, int margin) {
        // Unlike ArrangeRectangle, the area includes bounds.x/y. image must be in the same
        // coordinates, that is, the ArrangeRectangle result plus bounds.x/y.
        Rectangle area = new Rectangle(bounds.x + left, bounds.y + top,
                bounds.width - left - right, bounds.height - top - bottom);

        if (image.isEmpty() || pos == RelativePosition.Behind) {
            rect.x = alignX(area, rect.width, hAlign);
            rect.y = alignY(area, rect.height, vAlign);
            return;
        }

        switch (pos) {
            case LeftOf:
                // pos tells where the image sits relative to rect, so an image LeftOf the text
                // puts the text after the image's right edge.
                rect.x = image.x + image.width + margin;
                rect.y = alignY(area, rect.height, vAlign);
                break;
            case RightOf:
                rect.x = image.x - margin - rect.width;
                rect.y = alignY(area, rect.height, vAlign);
                break;
            case Above:
                rect.x = alignX(area, rect.width, hAlign);
                rect.y = image.y + image.height + margin;
                break;
            case Below:
                rect.x = alignX(area, rect.width, hAlign);
                rect.y = image.y - margin - rect.height;
                break;
            default:
                break;
        }
    }

    // x of a span of the given width aligned inside area
    private static int alignX(Rectangle area, int width, HAlignment align) {
        switch (align) {
            case Center:
                // Odd leftovers round toward zero, so the spare pixel goes to the right. Width 101
                // with span 30 gives an offset of 35. A span wider than the area gets a negative
                // offset.
                return area.x + (area.width - width) / 2;
            case Right:
                return area.x + area.width - width;
            default:
                return area.x;
        }
    }

    // y of a span of the given height aligned inside area
    private static int alignY(Rectangle area, int height, VAlignment align) {
        switch (align) {
            case Middle:
                return area.y + (area.height - height) / 2;
            case Bottom:
                return area.y + area.height - height;
            default:
                return area.y;
        }
    }
}
