/*
 * Renders a scroll bar into a new ARGB image of the widget's size. After an optional background
 * fill it draws three parts in order (the up-left button, the down-right button and the handle),
 * each as a base-colour box taken from the bar's own rectangle getters and then given the widget's
 * line or bevel border. The two buttons also get a small foreground-colour triangle pointing
 * toward their end. Colours come from the widget's scheme, or the default scheme when it has none.
 */
package com.microchip.gfx.composer.widgettoolbox.scrollbar;

import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.Scheme.ColorName;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint
{
	public static BufferedImage paint(ScrollBar bar)
	{
    	Dimension sz = bar.getSize();
    	Rectangle bounds = new Rectangle(new Point(0, 0), sz);

    	BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
    	Graphics2D g = img.createGraphics();

    	Scheme schm = bar.getScheme();

    	// Check for default scheme
    	if (schm == null)
    	{
    		schm = SchemeManager.getDefaultScheme();
    	}

    	// Fill in background base color
    	if (bar.getBackgroundType() == Widget.BackgroundType.Fill)
    	{
        	// Unlike the button and handle fills, the background uses the scheme's Background
        	// colour.
        	g.setColor(schm.getPaintColor(ColorName.Background));
        	g.fillRect(0, 0, sz.width, sz.height);
    	}

    	// Draw the up-left button
    	Rectangle upLeft = bar.getUpLeftButtonRect();
    	g.setColor(schm.getPaintColor(ColorName.Base));
    	g.fillRect(upLeft.x, upLeft.y, upLeft.width, upLeft.height);

    	// Draw the up-left arrow icon
    	g.setColor(schm.getPaintColor(ColorName.Foreground));

    	Point pnt = new Point();
    	// Any orientation other than Vertical takes the else branch and gets a left-pointing
    	// arrow.
    	if (bar.getOrientation() == Common.Orientation.Vertical)
    	{
	    	// The centre is half the button's width and height minus one, without the button's x
	    	// or y. For a 16x16 button pnt is (7,7), and rows at y 6 to 9 span 1, 3, 5 and 7
	    	// pixels centred on x 7, an upward triangle.
	    	pnt.x = upLeft.width / 2 - 1;
	    	pnt.y = upLeft.height / 2 - 1;
	    	
	    	g.drawLine(pnt.x, pnt.y-1, pnt.x, pnt.y-1);
	    	g.drawLine(pnt.x-1, pnt.y+0, pnt.x+1, pnt.y+0);
	    	g.drawLine(pnt.x-2, pnt.y+1, pnt.x+2, pnt.y+1);
	    	g.drawLine(pnt.x-3, pnt.y+2, pnt.x+3, pnt.y+2);
    	}
    	else
    	{
	    	pnt.x = upLeft.width / 2 - 1;
	    	pnt.y = upLeft.height / 2 - 1;
	    	
	    	// The same triangle turned sideways: columns at pnt.x-1 to pnt.x+2 grow from 1 to 7
	    	// pixels tall, pointing left.
	    	g.drawLine(pnt.x-1, pnt.y, pnt.x-1, pnt.y);
	    	g.drawLine(pnt.x, pnt.y-1, pnt.x, pnt.y+1);
	    	g.drawLine(pnt.x+1, pnt.y-2, pnt.x+1, pnt.y+2);
	    	g.drawLine(pnt.x+2, pnt.y-3, pnt.x+2, pnt.y+3);
		}

		// Draw border if needed
		if (bar.getBorderType() == Widget.BorderType.Line)
		{
	    	// Each border is drawn right after its part, so it sits on top of that part's fill and
	    	// arrow.
	    	Common.Draw_LineBorder(g, upLeft, 
	    		schm.getPaintColor(ColorName.ShadowDark));
		}
		else if (bar.getBorderType() == Widget.BorderType.Bevel)
		{
	    	Common.Draw_1x2BevelBorder(g, upLeft, 
	    		schm.getPaintColor(ColorName.HighlightLight), 
	    		schm.getPaintColor(ColorName.Shadow),
	    		schm.getPaintColor(ColorName.ShadowDark));
		}

    	// Draw the down-right button
    	Rectangle downRight = bar.getDownRightButtonRect();
    	g.setColor(schm.getPaintColor(ColorName.Base));
    	g.fillRect(downRight.x, downRight.y, downRight.width, downRight.height);

    	// Draw the down-right arrow icon
    	g.setColor(schm.getPaintColor(ColorName.Foreground));
    	// The centre here adds the button's x and y, so the arrow follows the button wherever the
    	// bar places it.
    	switch (bar.getOrientation())
    	{
	    	case Vertical:
		    	pnt.x = downRight.x + downRight.width / 2 - 1;
		    	pnt.y = downRight.y + downRight.height / 2 - 1;
		    	
		    	// Rows shrink from 7 pixels wide to 1 going down, mirroring the up arrow into a
		    	// downward triangle.
		    	g.drawLine(pnt.x-3, pnt.y-1, pnt.x+3, pnt.y-1);
		    	g.drawLine(pnt.x-2, pnt.y+0, pnt.x+2, pnt.y+0);
		    	g.drawLine(pnt.x-1, pnt.y+1, pnt.x+1, pnt.y+1);
		    	g.drawLine(pnt.x, pnt.y+2, pnt.x, pnt.y+2);
		    	
				break;
			case Horizontal:
		    	pnt.x = downRight.x + downRight.width / 2 - 1;
		    	pnt.y = downRight.y + downRight.height / 2 - 1;
		    	
		    	// Columns shrink from 7 pixels tall to 1 going right, a right-pointing triangle.
		    	g.drawLine(pnt.x-1, pnt.y-3, pnt.x-1, pnt.y+3);
		    	g.drawLine(pnt.x+0, pnt.y-2, pnt.x+0, pnt.y+2);
		    	g.drawLine(pnt.x+1, pnt.y-1, pnt.x+1, pnt.y+1);
		    	g.drawLine(pnt.x+2, pnt.y, pnt.x+2, pnt.y);
				
				break;
		}    	

		// Draw border if needed
		if (bar.getBorderType() == Widget.BorderType.Line)
		{
	    	Common.Draw_LineBorder(g, downRight, 
	    		schm.getPaintColor(ColorName.ShadowDark));
		}
		else if (bar.getBorderType() == Widget.BorderType.Bevel)
		{
	    	Common.Draw_1x2BevelBorder(g, downRight, 
	    		schm.getPaintColor(ColorName.HighlightLight), 
	    		schm.getPaintColor(ColorName.Shadow),
	    		schm.getPaintColor(ColorName.ShadowDark));
		}

    	// Draw the handle
    	Rectangle handleRect = bar.getHandleRect();
    	g.setColor(schm.getPaintColor(ColorName.Base));
    	// The handle is painted last, so where it overlaps a button it covers it.
    	g.fillRect(handleRect.x, handleRect.y, handleRect.width, handleRect.height);

		// Draw border if needed
		if (bar.getBorderType() == Widget.BorderType.Line)
		{
	    	Common.Draw_LineBorder(g, handleRect, 
	    		schm.getPaintColor(ColorName.ShadowDark));
		}
		else if (bar.getBorderType() == Widget.BorderType.Bevel)
		{
	    	Common.Draw_1x2BevelBorder(g, handleRect, 
	    		schm.getPaintColor(ColorName.HighlightLight), 
	    		schm.getPaintColor(ColorName.Shadow),
	    		schm.getPaintColor(ColorName.ShadowDark));
		}
    
    	return img;
	}
}
