/*
 * Renders a Gradient into a transparent ARGB image the size of the widget. When the background
 * type is Fill, it draws one-pixel lines across the widget. Each line's color is interpolated
 * between the scheme's Foreground and ForegroundInactive colors. A line or bevel border is added
 * after that. The widget's scheme is used if set, otherwise the default scheme.
 */
package com.microchip.gfx.composer.widgettoolbox.gradient;

import com.microchip.gfx.composer.color.Color;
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
 * A static class for painting the gradient
 *
 */
public class Paint 
{
	/**
	 * Paint the gradient widget
	 * @param grad gradient to paint
	 * @return the painted image
	 */
	public static BufferedImage paint( Gradient grad )
	{
		Dimension sz = grad.getSize();
		Rectangle bounds = new Rectangle(new Point(0,0), sz);		
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		
		Scheme schm = grad.getScheme();
		if (schm==null)
			schm=SchemeManager.getDefaultScheme();
		
		// Paint the Gradient background fill
		if (grad.getBackgroundType() == Widget.BackgroundType.Fill) {
			// Right and Down run from l at the starting edge toward r; Left and Up swap the lerp
			// arguments, so the same pair runs the other way.
			Color l = schm.getColor(Scheme.ColorName.Foreground);
			Color r = schm.getColor(Scheme.ColorName.ForegroundInactive);
			java.awt.Color res;
			
			// A direction that matches no case leaves the background unpainted, but the border is
			// still drawn.
			switch (grad.getDirection())
			{
				case Right:
				{
					for (int col=0; col<bounds.width; col++)
					{
						// The fraction is col divided by width and never reaches 1. For width 100,
						// column 0 is pure l, column 50 is halfway, and column 99 is 0.99 of the
						// way to r.
						res = Color.lerp(l,r,(float)col/(float)bounds.width).toPaintColor(schm.getColorMode());
						g.setColor(res);
						g.drawLine(col, 0, col, bounds.height);
					}
					break;
				}
				case Down:
				{
					for (int row=0; row<bounds.height; row++)
					{
						// The same interpolation runs by row over the height, with horizontal
						// lines instead of vertical ones.
						res = Color.lerp(l,r,(float)row/(float)bounds.height).toPaintColor(schm.getColorMode());
						g.setColor(res);
						g.drawLine(0, row, bounds.width, row);
					}
					break;
				}
				case Left:
				{
					for (int c=0; c<bounds.width; c++)
					{
						res = Color.lerp(r,l,(float)c/(float)bounds.width).toPaintColor(schm.getColorMode());
						g.setColor(res);
						g.drawLine(c, 0, c, bounds.height);
					}
					break;
				}
				case Up:
				{
					for (int row=0; row<bounds.height; row++)
					{
						res = Color.lerp(r,l,(float)row/(float)bounds.height).toPaintColor(schm.getColorMode());
						g.setColor(res);
						g.drawLine(0, row, bounds.width, row);
					}
					break;
				}
			}
			
		}
		
		g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
		// Draw the border if necessary
		if (grad.getBorderType() == Widget.BorderType.Line) {
			// A border type other than Line or Bevel, such as the None set by the Gradient
			// constructor, draws nothing.
			Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
		}
		else if (grad.getBorderType() == Widget.BorderType.Bevel) {
			Common.Draw_2x2BevelBorder(g, bounds, 
					schm.getPaintColor(Scheme.ColorName.HighlightLight), 
					schm.getPaintColor(Scheme.ColorName.HighlightLight), 
					schm.getPaintColor(Scheme.ColorName.Shadow), 
					schm.getPaintColor(Scheme.ColorName.ShadowDark));
		}
		
		return img;
	}
}
