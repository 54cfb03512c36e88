/*
 * Renders a Slider into a fresh image sized to the widget, using the widget's scheme or the
 * default scheme when none is set. Layers are drawn back to front: the optional widget fill, the
 * slide track from getSlideAreaRect with its border, then the handle from getHandleRect with its
 * own border. Drawing the handle last makes it cover the track where they overlap. Only Line and
 * Bevel border types draw anything; any other type leaves the rectangles unbordered.
 */
package com.microchip.gfx.composer.widgettoolbox.slider;

import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {

    /**
     * Paints an image representation of the Widget based on the Widget size and properties.
     * @param sld The Slider widget.
     * @return Returns the painted image.
     */
    public static BufferedImage paint(Slider sld) {
        Dimension sz = sld.getSize();
        // ARGB keeps pixels left unpainted transparent when the background type is not Fill.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g = img.createGraphics();

        Scheme schm = sld.getScheme();

        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        // Draw the Widget background
        if (sld.getBackgroundType() == Widget.BackgroundType.Fill) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // Draw the slide area.
        Rectangle slideArea = sld.getSlideAreaRect();

        // The track uses the scheme's Background color, while the widget fill and the handle both
        // use Base.
        g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
        g.fillRect(slideArea.x, slideArea.y, slideArea.width, slideArea.height);
        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

        // Draw the border.
        if (sld.getBorderType() == Widget.BorderType.Line) {
            Common.Draw_LineBorder(g, slideArea, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (sld.getBorderType() == Widget.BorderType.Bevel) {
            // The track bevel takes four scheme colors; the handle below uses the 1x2 variant with
            // three.
            Common.Draw_2x2BevelBorder(g,
                    slideArea,
                    schm.getPaintColor(Scheme.ColorName.ShadowDark),
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.Highlight),
                    schm.getPaintColor(Scheme.ColorName.HighlightLight));
        }

        // Draw the handle.
        Rectangle handleRect = sld.getHandleRect();

        // Filled after the track and its border, so the handle sits on top of both.
        g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
        g.fillRect(handleRect.x, handleRect.y, handleRect.width, handleRect.height);
        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

        // Draw the border.
        if (sld.getBorderType() == Widget.BorderType.Line) {
            Common.Draw_LineBorder(g, handleRect, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (sld.getBorderType() == Widget.BorderType.Bevel) {
            Common.Draw_1x2BevelBorder(g,
                    handleRect,
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;
    }
}
