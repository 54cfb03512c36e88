/*
 * Renders a DrawSurface into a new transparent ARGB image the size of the widget. It paints an
 * optional solid fill in the scheme's Base color, then a line or bevel border. The widget's own
 * scheme is used when one is set, otherwise the default scheme.
 */
package com.microchip.gfx.composer.widgettoolbox.drawsurface;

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
 * A static class for painting the draw surface
 *
 */
public class Paint 
{
	/**
	 * Paint the draw surface widget
	 * @param sur draw surface to paint
	 * @return the painted image
	 */
	public static BufferedImage paint( DrawSurface sur )
	{
		Dimension sz = sur.getSize();
		Rectangle bounds = new Rectangle(new Point(0,0), sz);		
		// Pixels start fully transparent, so a background type other than Fill leaves only the
		// border visible; width and height must be positive, because BufferedImage rejects zero or
		// negative sizes.
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		
		Scheme schm = sur.getScheme();
		if (schm==null)
			schm=SchemeManager.getDefaultScheme();
		
		// Paint the Surface background fill
		if (sur.getBackgroundType() == Widget.BackgroundType.Fill) {
			g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
			g.fillRect(0, 0, sz.width, sz.height);
		}
		if (schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            // Draw the border if necessary
            if (sur.getBorderType() == Widget.BorderType.Line) {
            	// A border type other than Line or Bevel, such as the None set by the DrawSurface
            	// constructor, draws nothing.
            	Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
            else if (sur.getBorderType() == Widget.BorderType.Bevel) {
            	Common.Draw_2x2BevelBorder(g, bounds, 
            			schm.getPaintColor(Scheme.ColorName.HighlightLight), 
            			schm.getPaintColor(Scheme.ColorName.HighlightLight), 
            			schm.getPaintColor(Scheme.ColorName.Shadow), 
            			schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
        }
		
		
		return img;
	}
}
