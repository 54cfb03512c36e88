/*
 * Renders a Line into a new transparent ARGB image the size of the widget. It draws an optional
 * fill in the scheme's Base color, then the line in the Foreground color at the widget's stored
 * endpoints, then a line or bevel border. It uses the widget's own scheme and falls back to the
 * default scheme when none is assigned.
 */
package com.microchip.gfx.composer.widgettoolbox.line;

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

	public static BufferedImage paint(Line line) {
		Dimension sz = line.getSize();
		Rectangle bounds = new Rectangle(new Point(0, 0), sz);
		// BufferedImage rejects a width or height of zero with IllegalArgumentException, so the
		// widget must be at least 1x1.
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();

		// Get current scheme (either assigned scheme or global default scheme)
		Scheme schm = line.getScheme();
		if (schm==null) {
			schm = SchemeManager.getDefaultScheme();
		}

		if (line.getBackgroundType().equals(Widget.BackgroundType.Fill)) {
			g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
			g.fillRect(0, 0, sz.width, sz.height);
		}

		g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
		// The coordinates are local to the image, and endpoints that fall outside it are clipped.
		g.drawLine(line.getP1X(), line.getP1Y(), line.getP2X(), line.getP2Y());

		g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

        // BorderType.None, which the Line constructor sets, draws nothing here.
        if (line.getBorderType().equals(Widget.BorderType.Line)) {
			Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (line.getBorderType().equals(Widget.BorderType.Bevel)) {
			Common.Draw_2x2BevelBorder(g, bounds,
						schm.getPaintColor(Scheme.ColorName.HighlightLight),
						schm.getPaintColor(Scheme.ColorName.HighlightLight),
						schm.getPaintColor(Scheme.ColorName.Shadow),
						schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

		return img;
	}
}
