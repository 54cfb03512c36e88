/*
 * Renders a Circle widget into a new transparent image the size of the widget. It uses the
 * widget's scheme, or the default scheme if none is set. It draws an optional background, then a
 * ring in the foreground color, then an optional interior fill in the background color, then an
 * optional line or bevel border.
 */
package com.microchip.gfx.composer.widgettoolbox.circle;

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

/**
 * Widget painting algorithm.
 */
public class Paint 
{
    /**
     * Paints the circle widget.
     * @param cir the circle widget
     * @return the result image
     */
    public static BufferedImage paint(Circle cir)
    {
        // Create the scratch pad
        Dimension sz = cir.getSize();
        // The bounds start at (0,0) because the border is drawn in image coordinates, not widget
        // coordinates.
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // The ARGB type leaves unpainted pixels transparent when the background type is not Fill.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        
        // Set up the scheme
        Scheme schm = cir.getScheme();
        if(schm == null)
        {
            schm = SchemeManager.getDefaultScheme();
        }
        
        // Create the background
        if(cir.getBackgroundType() == Widget.BackgroundType.Fill)
        {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        
        //
        // Draw the circle
        //
        
        g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
        
        // The outer disc's bounding box is the origin minus the radius, two radii wide; for
        // example, origin (50,50) and radius 50 give a box from 0 to 100 that fits the default
        // 101x101 size.
        Area area = new Area( 
                       new Arc2D.Double(
                        cir.getOriginX()-cir.getRadius(),
                        cir.getOriginY()-cir.getRadius(),
                        cir.getRadius()*2,
                        cir.getRadius()*2, 
                        0, 360, Arc2D.PIE));
               
        // Subtracting a disc of radius radius-thickness leaves a ring thickness pixels wide; for
        // example, radius 50 and thickness 1 give an inner disc of radius 49 spanning 1 to 99.
        area.subtract( 
         new Area( 
             new Arc2D.Double(
              cir.getOriginX()-(cir.getRadius()-cir.getThickness()),
              cir.getOriginY()-(cir.getRadius()-cir.getThickness()),
              (cir.getRadius()-cir.getThickness())*2,
              (cir.getRadius()-cir.getThickness())*2, 
              0, 360, Arc2D.PIE)));
                                
         g.fill(area);
         
         // The interior uses the same geometry as the subtracted disc, so the fill meets the
         // ring's inner edge exactly, but it is painted in the Background color, not the
         // Foreground color.
         if(cir.getFilled())
         {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            Area area2 = new Area(
                                    new Arc2D.Double(
                                     cir.getOriginX()-(cir.getRadius()-cir.getThickness()),
                                     cir.getOriginY()-(cir.getRadius()-cir.getThickness()),
                                     (cir.getRadius()-cir.getThickness())*2,
                                     (cir.getRadius()-cir.getThickness())*2, 
                                     0, 360, Arc2D.PIE));
                                    
             g.fill(area2);             
         }
         
        // Create the border
        g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
        if(cir.getBorderType() == Widget.BorderType.Line)
        {
            // Border colors are passed in explicitly, so the Text color set just above is not what
            // gives the border its color here.
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }
        else if(cir.getBorderType() == Widget.BorderType.Bevel)
        {
            Common.Draw_2x2BevelBorder(g, bounds, 
                schm.getPaintColor(Scheme.ColorName.HighlightLight),
                schm.getPaintColor(Scheme.ColorName.HighlightLight), 
                schm.getPaintColor(Scheme.ColorName.Shadow),
                schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }
                    
        return img;
    }
}
