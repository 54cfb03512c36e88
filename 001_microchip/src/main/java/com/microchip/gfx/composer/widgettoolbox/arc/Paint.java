/*
 * Renders an arc widget into a new transparent ARGB image the size of the widget. It draws an
 * optional Base-colored background, a ring segment in the Foreground color centered on the image,
 * optional round caps at both ends of the segment, and then a line or bevel border. Colors come
 * from the widget's scheme, or from the default scheme when the widget has none.
 */
package com.microchip.gfx.composer.widgettoolbox.arc;

import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

public class Paint {

    public static BufferedImage paint(Arc arc) {
        
        Dimension sz = arc.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = arc.getScheme();
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        if (arc.getBackgroundType() == Widget.BackgroundType.Fill) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
        	// The band is an outer pie wedge minus an inner wedge of radius minus thickness, both
        	// centered on the image. Arc2D measures angles in degrees, counterclockwise from three
        	// o'clock. For example, radius 50 and thickness 10 leave a band between radii 40 and
        	// 50, and a width of 101 halves to a center at 50.
        	Area area = new Area(
                new Arc2D.Double( sz.width/2 - arc.getRadius(), 
                								  sz.height/2 - arc.getRadius(),  
                								  arc.getRadius()*2, 
                								  arc.getRadius()*2, 
                								  arc.getStartAngle(), 
                								  arc.getCenterAngle(), 
                								  java.awt.geom.Arc2D.PIE));
        	
        	area.subtract(new Area(
                new Arc2D.Double(sz.width/2 - (arc.getRadius() - arc.getThickness()), 
                								  sz.height/2 - (arc.getRadius() - arc.getThickness()),  
                								  (arc.getRadius() - arc.getThickness())*2,
                								  (arc.getRadius() - arc.getThickness())*2, 
                								  arc.getStartAngle(), 
                								  arc.getCenterAngle(), 
                								  java.awt.geom.Arc2D.PIE)));
        	
    		 g.fill(area);
        
        if ( arc.getUseRoundedEdge() )
        {
	        	// Each cap is a circle about as wide as the band, centered on the band's midline
	        	// radius so it rounds off the square end.
	        	int roundEdgeRadius = ((int)(arc.getThickness()/2));
	        	
	        	// Multiplying by 3.1416/180 turns degrees into radians. The y value is subtracted
	        	// below because screen y grows downward while arc angles grow counterclockwise.
	        	// With start angle 0, radius 50 and thickness 10, the cap center lands 45 pixels
	        	// right of the image center.
	        	int x = (int)(Math.cos(arc.getStartAngle() * 3.1416/180)*(arc.getRadius() - arc.getThickness()/2));
	        	int y = (int)(Math.sin(arc.getStartAngle() * 3.1416/180)*(arc.getRadius() - arc.getThickness()/2));
	
	        	g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
	        	g.fillOval(sz.width/2 + x - roundEdgeRadius,
						   sz.height/2 - y - roundEdgeRadius,
						   roundEdgeRadius*2,
						   roundEdgeRadius*2);
	        	
	        	// The second cap sits at start plus center angle, the far end of the sweep.
	        	x = (int)(Math.cos((arc.getStartAngle()+arc.getCenterAngle()) * 3.1416/180)*(arc.getRadius() - arc.getThickness()/2));
	        	y = (int)(Math.sin((arc.getStartAngle()+arc.getCenterAngle()) * 3.1416/180)*(arc.getRadius() - arc.getThickness()/2));
	        	g.fillOval(sz.width/2 + x - roundEdgeRadius,
						   sz.height/2 - y - roundEdgeRadius,
						   roundEdgeRadius*2,
						   roundEdgeRadius*2);
         
        }



        // The border is drawn last, so it lies over the background and the band.
        if (schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            if (arc.getBorderType() == Widget.BorderType.Line) {
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));

            } else if (arc.getBorderType() == Widget.BorderType.Bevel) {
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
