/*
 * Renders a LineWidget into a new image the size of the widget. It picks a colour scheme,
 * optionally fills the background, draws the line between the widget's start and end coordinates,
 * then adds a border chosen by the widget's border type.
 */
package com.microchip.mhgc.plugin.linewidget;

import com.microchip.mhgc.WidgetCommon;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint
{
	public static BufferedImage paint(LineWidget line)
	{ 
		Dimension sz = line.getSize();
		
		Rectangle bounds = new Rectangle(new Point(0,0), sz);
		
		// ARGB keeps pixels transparent where nothing is painted, so with the background off only
		// the line and border show. A zero width or height makes this constructor throw.
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g 	  = img.createGraphics();
		
		Scheme schm		  = SchemeManager.getScheme((String)line.scheme.getValue()); // Scheme used for rendering
		// A scheme name that SchemeManager cannot resolve falls back to the default scheme.
		if (schm == null) schm = SchemeManager.getDefaultScheme();
		
		Layer layer 	  = line.getLayer();
		
		if (layer != null)
			layer.getColorMode(); 
		else
			schm.getColorMode();
		
		if ((Boolean)line.drawBackground.getValue())
		{
			g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
			g.fillRect(0, 0, sz.width, sz.height);
		}
		
		g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
		
		// Coordinates are in image pixels from the top-left corner, and anything outside the image
		// is clipped. With the default 100x100 size and end point (100,100), the last pixel falls
		// just past index 99 and is not drawn.
		g.drawLine((Integer)line.p1x.getValue(), (Integer)line.p1y.getValue(), (Integer)line.p2x.getValue(), (Integer)line.p2y.getValue());
		
		if (schm != null)
		{
			g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

			// Only Line and Bevel draw a border; other types, such as the None set by the
			// LineWidget constructor, leave the edges bare.
			if (line.borderType.matches(Widget.BorderType.Line.toString()))
			{
				WidgetCommon.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
			}
			else
			if (line.borderType.matches(Widget.BorderType.Bevel.toString()))
			{
				WidgetCommon.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
			}

		}

		return img;
	}
}
