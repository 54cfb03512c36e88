/*
 * Renders a rectangle widget into a new ARGB image of the widget's size: an optional base-colour
 * fill, a nested outline as many pixels thick as the thickness property, then an optional line or
 * bevel border, with colours from the widget's scheme or the default scheme.
 */
package com.microchip.gfx.composer.widgettoolbox.rectangle;

import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.Scheme.ColorName;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class Paint
{
	public static BufferedImage paint(Rectangle rect)
	{
    	Dimension sz = rect.getSize();
    	java.awt.Rectangle bounds = new java.awt.Rectangle(new Point(0, 0), sz);

    	BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
    	Graphics2D g = img.createGraphics();

    	Scheme schm = rect.getScheme();

    	// Check for default scheme
    	if (schm == null)
    	{
    		schm = SchemeManager.getDefaultScheme();
    	}

    	// Fill in background base color
    	if (rect.getBackgroundType() == Widget.BackgroundType.Fill)
    	{
    		g.setColor(schm.getPaintColor(ColorName.Base));
    		g.fillRect(0, 0, sz.width, sz.height);
    	}

    	// Draw the rectangle outline, one nested frame per thickness step
    	g.setColor(schm.getPaintColor(ColorName.Foreground));
    	// Each pass draws a one-pixel frame inset by i; drawRect covers width plus one pixels,
    	// hence the minus one. For a 10x6 widget with thickness 2 the passes draw (0,0,9,5) and
    	// (1,1,7,3); thickness 0 draws nothing.
    	for ( int i = 0; i < rect.getThickness(); i++)
    		g.drawRect( i, i, bounds.width - (i * 2) - 1, bounds.height - (i * 2) - 1);

		// Draw border if needed
		if (schm != null)
		{
	    	g.setColor(schm.getPaintColor(ColorName.Text));

			// The border is drawn after the outline, so where they overlap the border wins.
			if (rect.getBorderType() == Widget.BorderType.Line)
			{
		    	Common.Draw_LineBorder(g, bounds, 
		    		schm.getPaintColor(ColorName.ShadowDark));
			}
			else if (rect.getBorderType() == Widget.BorderType.Bevel)
			{
		    	Common.Draw_2x2BevelBorder(g, bounds, 
		    		schm.getPaintColor(ColorName.HighlightLight), 
		    		schm.getPaintColor(ColorName.HighlightLight),
		    		schm.getPaintColor(ColorName.Shadow),
		    		schm.getPaintColor(ColorName.ShadowDark));
			}
		}

    	return img;
	}


}
