/*
 * Renders a ProgressBar into a new ARGB image the size of the widget, using the widget's scheme or
 * the default scheme when it has none. Painting happens in layers. First comes an optional
 * background in the base color. Then comes a fill rectangle in the highlight color, whose extent
 * is the bar value as a fraction of 100 along the chosen direction. Last, an optional line or
 * bevel border is drawn over both.
 */
package com.microchip.gfx.composer.widgettoolbox.progressbar;

import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Class that paints the ProgressBar.
 */
public class Paint {

    public static BufferedImage paint(ProgressBar bar) {
        Dimension sz = bar.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);

        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = bar.getScheme();
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        // Set Background
        if (bar.getBackgroundType() == Widget.BackgroundType.Fill) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // The fill starts as the full bounds at the origin, and the default case keeps it that
        // way, so the fill then covers the whole widget.
        Rectangle fillRect = new Rectangle();
        fillRect.width = bounds.width;
        fillRect.height = bounds.height;

        Common.Direction dir = bar.getDirection();
        // For example, a value of 40 gives 0.4. The property validator keeps values within 0..100,
        // so the fraction stays between 0 and 1.
        float percent = bar.getValue() / 100.f;

        switch (dir) {
            case Left:
                // The cast truncates: 33 percent of a width of 25 is 8.25, which becomes 8.
                fillRect.width = (int) (bounds.width * percent);
                fillRect.height = bounds.height;
                // Left anchors the fill at the right edge so it grows leftward. A width of 100 at
                // value 40 gives a fill 40 wide at x 60.
                fillRect.x = bounds.width - fillRect.width;
                break;

            case Right:
                // Right leaves x at 0, so the fill grows from the left edge.
                fillRect.width = (int) (bounds.width * percent);
                fillRect.height = bounds.height;
                break;

            case Up:
                fillRect.width = bounds.width;
                fillRect.height = (int) (bounds.height * percent);
                // Up anchors the fill at the bottom. A height of 25 at value 40 gives a fill 10
                // high at y 15.
                fillRect.y = bounds.height - fillRect.height;
                break;

            case Down:
                fillRect.width = bounds.width;
                // Down leaves y at 0, so the fill grows from the top.
                fillRect.height = (int) (bounds.height * percent);
                break;

            default:
                break;
        }

        g.setColor(schm.getPaintColor(Scheme.ColorName.TextHighlight));
        // Draw Fill Background
        g.fillRect(fillRect.x, fillRect.y, fillRect.width, fillRect.height);

        // Draw Border
        if (bar.getBorderType() == Widget.BorderType.Line) {
            // The border is drawn last so it sits on top of the fill's edges.
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (bar.getBorderType() == Widget.BorderType.Bevel) {
            Common.Draw_2x2BevelBorder(g, bounds,
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.ShadowDark),
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.HighlightLight));
        }
        return img;
    }


}
