/*
 * Renders a CircularSlider into a new ARGB image the size of the widget. Layers are painted in a
 * fixed order, each later one on top: optional background fill, inactive arc, active arc with
 * optional round end caps, inside border, outside border, the value button, then the widget's line
 * or bevel border. Each ring is built by subtracting a smaller pie from a larger pie that shares
 * the image centre, which leaves a band as wide as the difference in radii. Angles follow Arc2D,
 * measured in degrees from the 3 o'clock position with positive counterclockwise, so the clockwise
 * direction uses negated extents.
 */
package com.microchip.gfx.composer.widgettoolbox.circularslider;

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
    /**
     * Every shape is centred on (width/2, height/2) using integer division. A new image is built
     * and returned on each call.
     */
    public static BufferedImage paint(CircularSlider slider)
    {
        Dimension sz = slider.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        // Degrees per slider unit across a full turn; start 0 and end 100 give 3.6. The absolute
        // difference makes a reversed range, with start above end, scale the same way.
        float degPerUnit = 360.0f / Math.abs(slider.getEndValue() - slider.getStartValue());
        // The value's distance from the start value is scaled. Value 25 from start 0 at 3.6 degrees per
        // unit gives 90 degrees, and the fractional part is truncated.
        int valueCenterAngle = (int)(Math.abs(slider.getValue() - slider.getStartValue()) * degPerUnit);

        Scheme schm = slider.getScheme();
        // Falls back to the default scheme when the widget has none of its own.
        if(schm == null)
            schm = SchemeManager.getDefaultScheme();

        if(slider.getBackgroundType() == Widget.BackgroundType.Fill)
        {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // The inactive arc covers the part of the circle beyond the current value.
        if((Boolean)slider.getInactiveArc().visible.getValue())
        {
            // The ring radius sits just inside the outside border: a radius of 100 with a border
            // thickness of 5 gives 95.
            int radius = slider.getRadius() - (Integer)slider.getOutsideBorderArc().thickness.getValue();

            Area area, area2;

            // Any direction text other than CounterClockwise takes the clockwise branch.
            if (slider.getDirection().equals("CounterClockwise"))
            {
                // Starts where the active arc ends and sweeps the remaining 360 - valueCenterAngle
                // degrees. With a start angle of 90 and a value angle of 90, it starts at 180 and
                // sweeps 270.
                area = new Area(new Arc2D.Double(sz.width/2 - radius, sz.height/2 - radius, radius*2, radius*2, slider.getStartAngle() + valueCenterAngle, 360 - valueCenterAngle, Arc2D.PIE));
                // The inner pie is shrunk by the active arc thickness, so the inactive band is as
                // wide as the active one.
                area2 = new Area(new Arc2D.Double(sz.width/2 - (radius - (Integer)slider.getActiveArc().thickness.getValue()), sz.height/2 - (radius - (Integer)slider.getActiveArc().thickness.getValue()), (radius - (Integer)slider.getActiveArc().thickness.getValue())*2, (radius - (Integer)slider.getActiveArc().thickness.getValue())*2, slider.getStartAngle() + valueCenterAngle, 360 - valueCenterAngle, Arc2D.PIE));
            }
            else
            {
                // Clockwise mirror: the start moves back by the value angle, and the negative
                // extent sweeps the remainder clockwise.
                area = new Area(new Arc2D.Double(sz.width/2 - radius, sz.height/2 - radius, radius*2, radius*2, slider.getStartAngle() - valueCenterAngle, -(360 - valueCenterAngle), Arc2D.PIE));
                area2 = new Area(new Arc2D.Double(sz.width/2 - (radius - (Integer)slider.getActiveArc().thickness.getValue()), sz.height/2 - (radius - (Integer)slider.getActiveArc().thickness.getValue()), (radius - (Integer)slider.getActiveArc().thickness.getValue())*2, (radius - (Integer)slider.getActiveArc().thickness.getValue())*2, slider.getStartAngle() - valueCenterAngle, - (360 - valueCenterAngle), Arc2D.PIE));
            }
            // Removing the inner pie leaves only the annular band.
            area.subtract(area2);
            
            g.setColor(schm.getPaintColor(Scheme.ColorName.ForegroundInactive));
            g.fill(area);
        }

        if((Boolean)slider.getActiveArc().visible.getValue())
        {
            int radius = slider.getRadius() - (Integer)slider.getOutsideBorderArc().thickness.getValue();
            int x, y;

            Area area, area2;

            if (slider.getDirection().equals("CounterClockwise"))
            {
                // The active arc sweeps valueCenterAngle from the start angle. At a value angle of
                // 0 the pie has no area, so nothing is filled.
                area = new Area(new Arc2D.Double(sz.width/2 - radius, sz.height/2 - radius, radius*2, radius*2, slider.getStartAngle(), valueCenterAngle, Arc2D.PIE));
                area2 = new Area(new Arc2D.Double(sz.width/2 - (radius - (Integer)slider.getActiveArc().thickness.getValue()), sz.height/2 - (radius - (Integer)slider.getActiveArc().thickness.getValue()), (radius - (Integer)slider.getActiveArc().thickness.getValue())*2, (radius - (Integer)slider.getActiveArc().thickness.getValue())*2, slider.getStartAngle(), valueCenterAngle, Arc2D.PIE));
            }
            else
            {
                // The negative extent draws the same sweep clockwise.
                area = new Area(new Arc2D.Double(sz.width/2 - radius, sz.height/2 - radius, radius*2, radius*2, slider.getStartAngle(), -valueCenterAngle, Arc2D.PIE));
                area2 = new Area(new Arc2D.Double(sz.width/2 - (radius - (Integer)slider.getActiveArc().thickness.getValue()), sz.height/2 - (radius - (Integer)slider.getActiveArc().thickness.getValue()), (radius - (Integer)slider.getActiveArc().thickness.getValue())*2, (radius - (Integer)slider.getActiveArc().thickness.getValue())*2, slider.getStartAngle(), -valueCenterAngle, Arc2D.PIE));
            }
            area.subtract(area2);
            
            g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
            g.fill(area);

            if(slider.getRoundEdges())
            {
                // The cap radius is half the band width, using integer division. A thickness of 30
                // gives 15, a 30-pixel cap that spans the band.
                int roundEdgeRadius = (Integer)slider.getActiveArc().thickness.getValue()/2;

                // Draws the start circle of slider active area
                x = (int)(Math.cos(slider.getStartAngle() * 3.1416 / 180) * (radius - (Integer)slider.getActiveArc().thickness.getValue()/2));
                // Degrees become radians through 3.1416/180, and the int cast truncates the offset
                // toward zero. The cap centre lies on the band's midline; a ring radius of 95 with
                // a thickness of 30 puts it 80 pixels out.
                y = (int)(Math.sin(slider.getStartAngle() * 3.1416 / 180) * (radius - (Integer)slider.getActiveArc().thickness.getValue()/2));

                g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));

                // y is subtracted from the centre because screen y grows downward while sin grows
                // upward. At a start angle of 0 the cap is centred at (cx + 80, cy).
                g.fillOval(sz.width/2 + x - roundEdgeRadius, sz.height/2 - y - roundEdgeRadius, roundEdgeRadius*2, roundEdgeRadius*2);

                // Draws the end circle of slider active area
                if(!(Boolean)slider.getCircularButtonArc().visible.getValue())
                {
                    // The end cap is drawn only when the button is hidden, because the button is
                    // later centred on this same point. Its angle is the start angle plus or minus
                    // the value angle, matching the end of the active arc.
                    if (slider.getDirection().equals("CounterClockwise"))
                    {
                        x = (int)(Math.cos((slider.getStartAngle() + valueCenterAngle) * 3.1416 / 180) * (radius - (Integer)slider.getActiveArc().thickness.getValue()/2));
                        y = (int)(Math.sin((slider.getStartAngle() + valueCenterAngle) * 3.1416 / 180) * (radius - (Integer)slider.getActiveArc().thickness.getValue()/2));
                    }
                    else
                    {
                        x = (int)(Math.cos((slider.getStartAngle() - valueCenterAngle) * 3.1416 / 180) * (radius - (Integer)slider.getActiveArc().thickness.getValue()/2));
                        y = (int)(Math.sin((slider.getStartAngle() - valueCenterAngle) * 3.1416 / 180) * (radius - (Integer)slider.getActiveArc().thickness.getValue()/2));
                    }

                    g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));

                    g.fillOval(sz.width/2 + x - roundEdgeRadius, sz.height/2 - y - roundEdgeRadius, roundEdgeRadius*2, roundEdgeRadius*2);
                }

            }
        }

        // The inside border hugs the inner edge of the arc band: 100 - 5 - 30 gives 65. The ring
        // then extends inward by the inside border thickness.
        if((Boolean)slider.getInsideBorderArc().visible.getValue())
        {
            int radius = slider.getRadius() - (Integer)slider.getOutsideBorderArc().thickness.getValue() - (Integer)slider.getActiveArc().thickness.getValue();

            // A full 360-degree sweep makes a closed ring, so the start angle does not change its
            // shape.
            Area area = new Area(new Arc2D.Double(sz.width/2 - radius, sz.height/2 - radius, radius*2, radius*2, slider.getStartAngle(), 360, Arc2D.PIE));
            Area area2 = new Area(new Arc2D.Double(sz.width/2 - (radius - (Integer)slider.getInsideBorderArc().thickness.getValue()), sz.height/2 - (radius - (Integer)slider.getInsideBorderArc().thickness.getValue()), (radius - (Integer)slider.getInsideBorderArc().thickness.getValue())*2, (radius - (Integer)slider.getInsideBorderArc().thickness.getValue())*2, slider.getStartAngle(), 360, Arc2D.PIE));
            area.subtract(area2);

            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fill(area);
        }

        // The outside border is the outermost ring, running from the slider radius inward by its
        // own thickness, which is the space the arc rings leave free.
        if((Boolean)slider.getOutsideBorderArc().visible.getValue())
        {
            Area area = new Area(new Arc2D.Double(sz.width/2 - slider.getRadius(), sz.height/2 - slider.getRadius(), slider.getRadius()*2, slider.getRadius()*2, slider.getStartAngle(), 360, Arc2D.PIE));
            Area area2 = new Area(new Arc2D.Double(sz.width/2 - (slider.getRadius() - (Integer)slider.getOutsideBorderArc().thickness.getValue()), sz.height/2 - (slider.getRadius() - (Integer)slider.getOutsideBorderArc().thickness.getValue()), (slider.getRadius() - (Integer)slider.getOutsideBorderArc().thickness.getValue())*2, (slider.getRadius() - (Integer)slider.getOutsideBorderArc().thickness.getValue())*2, slider.getStartAngle(), 360, Arc2D.PIE));
            area.subtract(area2);
            
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fill(area);
        }

        if((Boolean)slider.getCircularButtonArc().visible.getValue())
        {
            int radius = slider.getRadius() - (Integer)slider.getOutsideBorderArc().thickness.getValue();
            int x, y;
            // The button's size comes from its own radius, independent of the arc thickness.
            int buttonRadius = (Integer)slider.getCircularButtonArc().radius.getValue();

            // The button may name its own scheme; when the lookup returns null, the widget's
            // scheme is used.
            Scheme btnScheme = SchemeManager.getScheme((String)slider.getCircularButtonArc().scheme.getValue());
            if(btnScheme == null)
                btnScheme = schm;

            // The button centre uses the same midline point at the value angle as the active arc's
            // end cap.
            if (slider.getDirection().equals("CounterClockwise"))
            {
                x = (int)(Math.cos((slider.getStartAngle() + valueCenterAngle) * 3.1416 / 180) * (radius - (Integer)slider.getActiveArc().thickness.getValue()/2));
                y = (int)(Math.sin((slider.getStartAngle() + valueCenterAngle) * 3.1416 / 180) * (radius - (Integer)slider.getActiveArc().thickness.getValue()/2));
            }
            else
            {
                x = (int)(Math.cos((slider.getStartAngle() - valueCenterAngle) * 3.1416 / 180) * (radius - (Integer)slider.getActiveArc().thickness.getValue()/2));
                y = (int)(Math.sin((slider.getStartAngle() - valueCenterAngle) * 3.1416 / 180) * (radius - (Integer)slider.getActiveArc().thickness.getValue()/2));
            }

            
            // An outer disc is drawn in Base, then a disc inset by the button thickness in
            // Foreground, which leaves a rim of that thickness. A radius of 15 with a thickness of
            // 3 gives a 30-pixel disc with a 24-pixel centre.
            g.setColor(btnScheme.getPaintColor(Scheme.ColorName.Base));
            g.fillOval(sz.width/2 + x - buttonRadius, sz.height/2 - y - buttonRadius, buttonRadius*2, buttonRadius*2);

            g.setColor(btnScheme.getPaintColor(Scheme.ColorName.Foreground));
            g.fillOval(sz.width/2 + x - buttonRadius + (Integer)slider.getCircularButtonArc().thickness.getValue(), sz.height/2 - y - buttonRadius + (Integer)slider.getCircularButtonArc().thickness.getValue(), (buttonRadius - (Integer)slider.getCircularButtonArc().thickness.getValue())*2, (buttonRadius - (Integer)slider.getCircularButtonArc().thickness.getValue())*2);
        }

        // Draws a line or bevel border around the whole image bounds. Other border types leave the
        // edge as already painted.
        if(schm != null)
        {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

            if(slider.getBorderType() == Widget.BorderType.Line)
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            else if(slider.getBorderType() == Widget.BorderType.Bevel)
                Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;
    }
}
