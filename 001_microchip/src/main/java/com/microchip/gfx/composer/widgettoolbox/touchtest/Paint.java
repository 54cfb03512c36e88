/*
 * Renders the preview image of a TouchTest widget at its current size. It creates a transparent
 * ARGB image, fills it with the scheme's Base color only for a Fill background, and then draws a
 * line or bevel border using scheme colors. Nothing else is drawn.
 */
package com.microchip.gfx.composer.widgettoolbox.touchtest;

import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {

    public static BufferedImage paint(TouchTest tch) {

        Dimension sz = tch.getSize();
        // The border helpers get a rectangle at the origin with the widget's full size.
        final Rectangle bounds = new Rectangle(new Point(0, 0), sz);

        // ARGB keeps unpainted pixels transparent when there is no fill. A zero width or height
        // makes this constructor throw.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = tch.getScheme();
        // A widget with no scheme of its own falls back to the default scheme.
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        // Background fill
        if (tch.getBackgroundType() == Widget.BackgroundType.Fill) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // Border drawing
        if (tch.getBorderType() == Widget.BorderType.Line) {
            // A Line border uses ShadowDark. A Bevel border uses HighlightLight twice, then Shadow
            // and ShadowDark. Any other border type, such as None, draws nothing.
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (tch.getBorderType() == Widget.BorderType.Bevel) {
            Common.Draw_2x2BevelBorder(g, bounds,
                    schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }


        return img;
    }
}
