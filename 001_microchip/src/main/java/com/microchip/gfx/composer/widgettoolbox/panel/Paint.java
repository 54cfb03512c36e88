/*
 * Renders a panel into a new ARGB image the size of the widget. It fills the image with the
 * scheme's base color when the background type is Fill, then draws a line or bevel border on top;
 * with any other background type the pixels stay transparent.
 */
package com.microchip.gfx.composer.widgettoolbox.panel;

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
    public static BufferedImage paint(Panel panel) {
        Dimension sz = panel.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = panel.getScheme();
        // A panel without its own scheme uses the default scheme, so the color lookups below take
        // the default scheme's colors.
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        if( panel.getBackgroundType().equals(Widget.BackgroundType.Fill) ) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // The border is drawn after the fill so it stays visible, and any border type other than
        // Line or Bevel draws nothing.
        if( panel.getBorderType().equals(Widget.BorderType.Line) )
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        else if( panel.getBorderType().equals(Widget.BorderType.Bevel) )
            Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));

        return img;
    }
}
