/*
 * Renders a CircularGauge into a new ARGB image the size of the widget. paint draws in layers,
 * each over the last: background fill, custom arcs, minor tick sets, minor label sets, major ticks
 * and labels, the hand with its center circle, and the border. A value becomes an angle through
 * degPerUnit = centerAngle / |endValue - startValue|, added to the start angle. The two private
 * helpers turn an angle and a radius into a point around the image center, with y flipped so
 * angles run counter-clockwise from three o'clock, the same convention Arc2D uses. Colors come
 * from the gauge scheme, or the default scheme when it has none, and per-item schemes override
 * them.
 */
package com.microchip.gfx.composer.widgettoolbox.circulargauge;

import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.stringtable.StringUtils;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widgettoolbox.circulargauge.CircularGauge.ArcListItem;
import com.microchip.gfx.composer.widgettoolbox.circulargauge.CircularGauge.LabelPosition;
import com.microchip.gfx.composer.widgettoolbox.circulargauge.CircularGauge.LabelsListItem;
import com.microchip.gfx.composer.widgettoolbox.circulargauge.CircularGauge.TicksListItem;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

/**
 * Paint method of the Circular Gauge Widget
 */
public class Paint
{
    /**
     * Draws value as text near the point lying radius pixels out at the given angle, shifted
     * according to which sector of the circle the angle falls in; nothing is drawn when the gauge
     * has no tick label font.
     */
    private static void drawTickLabelsAtAngleWithValue(Graphics2D g, CircularGauge gauge, int tickAbsAngle, int radius, LabelPosition position, int value)
    {
        FontAsset tickLabelFont = gauge.getTickLabelFont();
        if (tickLabelFont == null)
            return;
        
        Dimension sz = gauge.getSize();
        
        // normalize the degrees to [0,360)
        while (tickAbsAngle < 0) 
            tickAbsAngle += 360;
        // After this step the angle lies in [0,360), e.g. -30 becomes 330 and 725 becomes 5, so
        // the sector tests below only need to cover one turn.
        if (tickAbsAngle >= 360)
            tickAbsAngle = tickAbsAngle % 360;
        
        double rad = Math.toRadians(tickAbsAngle);
        // Screen y grows downward, so the sine term is subtracted; in a 200x200 gauge with radius
        // 80 at 90 degrees the point is (100, 20).
        Point outerPoint = new Point(sz.width / 2 + (int)(radius * Math.cos(rad)),
                                     sz.height / 2 - (int)(radius * Math.sin(rad)));
        
        String str = Integer.toString(value);
        Scheme schm = gauge.getScheme();
        if (schm == null)
            schm = SchemeManager.getDefaultScheme();

        // Only the width and height of this rectangle are used, to offset the label image from the
        // anchor point.
        Rectangle strRect = StringUtils.GetStringRectangle(str, tickLabelFont);
        
        int stringX, stringY;
        int stringWidth  = strRect.width;
        int stringHeight = strRect.height;
        
        // the label's offset from the point depends on the angle sector it falls in
        if (position == LabelPosition.Outside) // position label "just outside" the larger radius
        {
            // Branches are tested in ascending order, so each one covers the range from the
            // previous bound up to its own: [0,10), [10,80], (80,100], (80,170] beyond that, up to
            // (350,360) for the final else.
            if(tickAbsAngle < 10)
            {
                stringX  = outerPoint.x;
                stringY  = outerPoint.y + stringHeight / 2;
            }
            else if (tickAbsAngle <= 80)
            {
                stringX  = outerPoint.x;
                stringY  = outerPoint.y; 
            }
            else if (tickAbsAngle <= 100)
            {
                // Near the top of the circle the label is centered horizontally on the point, e.g.
                // a 20-pixel-wide label anchored at x 100 starts at x 90.
                stringX  =  outerPoint.x - stringWidth/2;
                stringY  =  outerPoint.y; 
            }
            else if (tickAbsAngle <= 170)
            {
                stringX  = outerPoint.x - stringWidth;
                stringY  = outerPoint.y; 
            }
            else if(tickAbsAngle <= 190)
            {
                stringX  = outerPoint.x - stringWidth;
                stringY  = outerPoint.y + stringHeight / 2;
            }
            else if (tickAbsAngle <= 260)
            {
                stringX  = outerPoint.x - stringWidth;
                stringY  = outerPoint.y + stringHeight;
            }
            else if (tickAbsAngle <= 280)
            {
                stringX = outerPoint.x - stringWidth / 2;
                stringY  = outerPoint.y + stringHeight ;
            }
            else if (tickAbsAngle <= 350)
            {
                stringX = outerPoint.x;
                stringY  = outerPoint.y + stringHeight;
            }
            else
            {
                stringX  = outerPoint.x;
                stringY  = outerPoint.y + stringHeight/2;
            }
                 
        }
        else // position label "just inside" the smaller radius
        {
            // The inside placement mostly mirrors the outside one horizontally, so each label
            // extends toward the center rather than away from it.
            if(tickAbsAngle < 10)
            {
                stringX  = outerPoint.x - stringWidth;
                stringY  = outerPoint.y + stringHeight / 2;
            }
            else if (tickAbsAngle <= 80)
            {
                stringX  = outerPoint.x - stringWidth;
                stringY  = outerPoint.y + stringHeight;
            }
            else if (tickAbsAngle <= 100)
            {
                stringX  =  outerPoint.x - stringWidth/2;
                stringY  =  outerPoint.y + stringHeight; 
            }
            else if (tickAbsAngle <= 170)
            {
                stringX  =  outerPoint.x;
                stringY  =  outerPoint.y + stringHeight; 
            }
            else if(tickAbsAngle <= 190)
            {
                stringX  =  outerPoint.x;
                stringY  =  outerPoint.y + stringHeight / 2;
            }
            else if (tickAbsAngle <= 260)
            {
                stringX  =  outerPoint.x;
                stringY  =  outerPoint.y;
            }
            else if (tickAbsAngle <= 280)
            {
                stringX =   outerPoint.x - stringWidth / 2;
                stringY  =  outerPoint.y;
            }
            else if (tickAbsAngle <= 350)
            {
                stringX = outerPoint.x - stringWidth;
                stringY  = outerPoint.y;
            }
            else
            {
                stringX  = outerPoint.x - stringWidth;
                stringY  = outerPoint.y - stringHeight/2;
            }
        }    
        
        // The text is rendered in the Graphics' current color, so the color the caller set before
        // this call decides the label color.
        BufferedImage strImg = StringUtils.Render(str, tickLabelFont, Common.HAlignment.Left, 
                                                  g.getColor());
        // drawImage places the image's top-left corner at (stringX, stringY), which is why every
        // branch above offsets from that corner.
        g.drawImage(strImg, stringX, stringY, null);         
    }

    /**
     * Draws a radial segment from radius - length out to radius at the given angle; e.g. radius
     * 80, length 10 at 0 degrees in a 200x200 gauge runs from (180, 100) to (170, 100).
     */
    private static void drawTicksAtAngle(Graphics2D g, CircularGauge gauge, int radius, int length, int tickAbsAngle)
    {
        Dimension sz = gauge.getSize();
        
        // normalize the degrees to [0,360)
        while (tickAbsAngle < 0) 
            tickAbsAngle += 360;
        // The same normalization to [0,360) as in the label helper.
        if (tickAbsAngle >= 360)
            tickAbsAngle = tickAbsAngle % 360;
        
        double rad = Math.toRadians(tickAbsAngle);
        Point innerPoint = new Point(sz.width / 2 + (int)((radius - length) * Math.cos(rad)),
                                     sz.height / 2 - (int)((radius - length) * Math.sin(rad)));

        Point outerPoint = new Point(sz.width / 2 + (int)(radius * Math.cos(rad)),
                                     sz.height / 2 - (int)(radius * Math.sin(rad)));

        g.draw(new Line2D.Double(outerPoint.x, outerPoint.y, innerPoint.x, innerPoint.y));                
    }
    
    public static BufferedImage paint(CircularGauge gauge)
    {
        Dimension sz = gauge.getSize();
        // Covers the whole image and is used only for the border at the end.
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);        
        
        // A new ARGB image starts fully transparent, so when the background type is not Fill the
        // unpainted pixels stay see-through.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        
        // For example, a 270-degree sweep over values 0 to 100 gives 2.7 degrees per unit; equal
        // start and end values make the divisor zero, which float division turns into infinity or
        // NaN rather than an exception.
        float degPerUnit = (float)gauge.getCenterAngle() / (float)Math.abs(gauge.getEndValue() - gauge.getStartValue());
        Scheme schm = gauge.getScheme();
        if (schm == null)
            schm = SchemeManager.getDefaultScheme();

        // Only the Fill background type paints a background; every other type leaves the image
        // transparent.
        if (gauge.getBackgroundType() == Widget.BackgroundType.Fill)
        {    
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        
        for (ArcListItem arc : gauge.getAdvancedArcs())
        {
            int startAngle = arc.start;
            int endAngle = arc.end;
            
            // An arc's scheme is looked up by name; when the lookup returns null the arc falls
            // back to the gauge scheme's Foreground color.
            Scheme arcScheme = SchemeManager.getScheme(arc.scheme);

            // VALUE arcs hold gauge values that are converted to angles; for other types start and
            // end are used as degrees directly. With start angle 225 and 2.7 degrees per unit, a
            // start value of 20 gives 225 + 54 = 279.
            if (arc.type.equals("VALUE"))
            {
                startAngle = gauge.getStartAngle() + (int)(degPerUnit * (arc.start - gauge.getStartValue()));
                endAngle = gauge.getStartAngle() + (int)(degPerUnit * (arc.end - gauge.getStartValue()));
            }

            if (arcScheme == null)
                g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
            else
                g.setColor(arcScheme.getPaintColor(Scheme.ColorName.Foreground));
            
            // The outer wedge spans the full arc radius, with an extent of end minus start, so a
            // negative extent sweeps clockwise.
            Area area = new Area(new Arc2D.Double(
                    sz.width / 2 - arc.radius, 
                    sz.height / 2 - arc.radius, 
                    arc.radius * 2,
                    arc.radius * 2,
                    startAngle, 
                    endAngle - startAngle, 
                    Arc2D.PIE));

            // Removing a wedge of radius - thickness with the same angles leaves a band thickness
            // pixels wide, e.g. between radius 70 and 80 for radius 80 and thickness 10.
            area.subtract(new Area(new Arc2D.Double(
                        sz.width / 2 - arc.radius + arc.thickness, 
                        sz.height / 2 - arc.radius + arc.thickness, 
                        (arc.radius - arc.thickness) * 2,
                        (arc.radius - arc.thickness) * 2, 
                        startAngle, 
                        endAngle - startAngle, 
                        Arc2D.PIE)    ));    

            g.fill(area);
        }

        // A minor tick set is skipped when it reaches outside the gauge's value range, or when its
        // interval, radius or length is zero or less; the interval check also keeps the loop below
        // from never advancing.
        for (TicksListItem ticks : gauge.getMinorTicks())
        {
            int unitOffset = 0;

            if (ticks.startValue < gauge.getStartValue() || ticks.endValue > gauge.getEndValue())
                continue;

            if (ticks.interval <= 0 || ticks.radius <= 0 || ticks.length <= 0)
                continue;
            
            Scheme ticksScheme = SchemeManager.getScheme(ticks.scheme);
            
            // Minor ticks default to the ForegroundInactive color, but a scheme of their own
            // supplies its Foreground color instead.
            if (ticksScheme == null)
                g.setColor(schm.getPaintColor(Scheme.ColorName.ForegroundInactive));
            else
                g.setColor(ticksScheme.getPaintColor(Scheme.ColorName.Foreground));
            
            // Ticks are drawn at startValue, then every interval, while still below endValue; the
            // end tick is drawn once after the loop. For values 0 to 10 with interval 3, ticks
            // land at 0, 3, 6, 9 and then 10.
            while (ticks.startValue + unitOffset < ticks.endValue)
            {
                // The offset is measured from the gauge's start value, not the set's own start, so
                // every set shares the gauge's angle scale.
                int tickAngleOffset = (int)((ticks.startValue - gauge.getStartValue() + unitOffset) * degPerUnit);
                drawTicksAtAngle(g, gauge, ticks.radius, ticks.length, gauge.getStartAngle() + tickAngleOffset);
                unitOffset += ticks.interval;
            }

            int tickAngleOffset = (int)((ticks.endValue - gauge.getStartValue()) * degPerUnit);
            drawTicksAtAngle(g, gauge, ticks.radius, ticks.length, gauge.getStartAngle() + tickAngleOffset);
        }
        
        // Minor label sets follow the same stepping as minor ticks but have no length to check,
        // and they use the Text color.
        for (LabelsListItem labels : gauge.getMinorTickLabels())
        {
            int unitOffset = 0;

            if (labels.startValue < gauge.getStartValue() || labels.endValue > gauge.getEndValue())
                continue;

            if (labels.interval <= 0 || labels.radius <= 0)
                continue;

            Scheme labelsScheme = SchemeManager.getScheme(labels.scheme);
            
            if (labelsScheme == null)
                g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            else
                g.setColor(labelsScheme.getPaintColor(Scheme.ColorName.Text));
            
            while (labels.startValue + unitOffset < labels.endValue)
            {
                int labelAngleOffset = (int)((labels.startValue - gauge.getStartValue() + unitOffset) * degPerUnit);
                drawTickLabelsAtAngleWithValue(g, gauge, gauge.getStartAngle() + labelAngleOffset, labels.radius, labels.position, labels.startValue + unitOffset);
                unitOffset += labels.interval;
            }

            int labelAngleOffset = (int)((labels.endValue - gauge.getStartValue()) * degPerUnit);
            // An offset of exactly 360 degrees puts the end label at the start angle again, so it
            // is skipped there.
            if (labelAngleOffset != 360)       
            {
                drawTickLabelsAtAngleWithValue(g, gauge, gauge.getStartAngle() + labelAngleOffset, labels.radius, labels.position, labels.endValue);
            }
        }

        // Major ticks and labels share one stepping loop; each kind is drawn only if its own
        // visibility flag is set.
        if (gauge.getTicksVisible() || gauge.getTickLabelsVisible())
        {
            // The loop starts one tick step in, because the tick and label at the start angle are
            // drawn just before it.
            int unitOffset = gauge.getTickValue();
            int tickAngleOffset = 0;

            if (gauge.getTicksVisible())
            {
                g.setColor(schm.getPaintColor(Scheme.ColorName.ForegroundInactive));
                drawTicksAtAngle(g, gauge, gauge.getRadius(), gauge.getTickLength(), gauge.getStartAngle());
            }
            
            if (gauge.getTickLabelsVisible())
            {
                g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
                // Major labels sit 2 pixels beyond the gauge radius and always use the outside
                // placement.
                drawTickLabelsAtAngleWithValue(g, gauge, gauge.getStartAngle(), gauge.getRadius() + 2, LabelPosition.Outside, gauge.getStartValue());
            }

            // A tick value of zero or less never advances unitOffset, so this loop is skipped for it.
            while (gauge.getTickValue() > 0 && gauge.getStartValue() + unitOffset < gauge.getEndValue())
            {
                // Each step recomputes the angle from the total offset, e.g. with tick value 10
                // and 2.7 degrees per unit the steps land at 27, 54, 81 degrees past the start.
                tickAngleOffset = (int)(unitOffset * degPerUnit);

                if (gauge.getTicksVisible())
                {
                    g.setColor(schm.getPaintColor(Scheme.ColorName.ForegroundInactive));
                    drawTicksAtAngle(g, gauge, gauge.getRadius(), gauge.getTickLength(), gauge.getStartAngle() + tickAngleOffset);
                }

                if (gauge.getTickLabelsVisible())
                {
                    g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
                    drawTickLabelsAtAngleWithValue(g, gauge, gauge.getStartAngle() + tickAngleOffset, gauge.getRadius() + 2, LabelPosition.Outside, gauge.getStartValue() + unitOffset);
                }

                unitOffset += gauge.getTickValue();
            }

            // The end tick and label are drawn separately, except for a full-circle sweep, where
            // they would land on the start tick and label.
            if (gauge.getCenterAngle() != 360 && gauge.getCenterAngle() != -360)
            {
                if (gauge.getTicksVisible())
                {
                    g.setColor(schm.getPaintColor(Scheme.ColorName.ForegroundInactive));
                    drawTicksAtAngle(g, gauge, gauge.getRadius(), gauge.getTickLength(), gauge.getStartAngle() + gauge.getCenterAngle());
                }
                
                if (gauge.getTickLabelsVisible())
                {
                    g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
                    drawTickLabelsAtAngleWithValue(g, gauge, gauge.getStartAngle() + gauge.getCenterAngle(), gauge.getRadius() + 2, LabelPosition.Outside, gauge.getEndValue());
                }
            }
        }
        
        if (gauge.getHandVisible())
        {
            // With start value 0, value 50, 2.7 degrees per unit and start angle 225, the hand
            // angle is 225 + 135 = 360, which normalizes to 0.
            int unitOffset = gauge.getValue() - gauge.getStartValue();
            int handAngleOffset = (int)(unitOffset * degPerUnit);
            int handAbsAngle = gauge.getStartAngle() + handAngleOffset;

            while (handAbsAngle < 0) 
                handAbsAngle += 360;
            if (handAbsAngle >= 360)
                handAbsAngle = handAbsAngle % 360;

            double rad = Math.toRadians(handAbsAngle);
            
            Point outerPoint = new Point(sz.width / 2 + (int)(gauge.getHandRadius() * Math.cos(rad)),
                                         sz.height / 2 - (int)(gauge.getHandRadius() * Math.sin(rad)));

            // The hand starts at the center circle's radius rather than at the center, so it meets
            // the circle's edge instead of crossing it.
            Point innerPoint = new Point(sz.width / 2 + (int)(gauge.getCenterCircleRadius() * Math.cos(rad)),
                                         sz.height / 2 - (int)(gauge.getCenterCircleRadius() * Math.sin(rad)));

            g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
            g.draw(new Line2D.Double(outerPoint.x, outerPoint.y, innerPoint.x, innerPoint.y));  
            
            // The center circle is drawn only together with the hand, because it lies inside the
            // hand's branch.
            if (gauge.getCenterCircleVisible())
            {
                g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
                Area area = new Area(new Arc2D.Double(
                        sz.width / 2 - gauge.getCenterCircleRadius(), 
                        sz.height / 2 - gauge.getCenterCircleRadius(), 
                        gauge.getCenterCircleRadius() * 2,
                        gauge.getCenterCircleRadius() * 2,
                        0, 
                        360, 
                        Arc2D.PIE));

                // Subtracting the disk of radius minus thickness leaves a ring thickness pixels
                // wide, filled in the Foreground color.
                area.subtract(new Area(new Arc2D.Double(
                            sz.width / 2 - (gauge.getCenterCircleRadius() - gauge.getCenterCircleThickness()), 
                            sz.height / 2 - (gauge.getCenterCircleRadius() - gauge.getCenterCircleThickness()), 
                            (gauge.getCenterCircleRadius() - gauge.getCenterCircleThickness()) * 2,
                            (gauge.getCenterCircleRadius() - gauge.getCenterCircleThickness()) * 2,
                            0, 
                            360, 
                            Arc2D.PIE)    ));    

                g.fill(area);
            }     
        }
        
        // The border is painted last, so it sits on top of every other layer.
        if (schm != null)
        {       
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            if (gauge.getBorderType() == Widget.BorderType.Line)
            {
                // A Line border uses the scheme's ShadowDark color; a Bevel border takes four
                // scheme colors instead.
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
            else if (gauge.getBorderType() == Widget.BorderType.Bevel)
            {
                Common.Draw_2x2BevelBorder(g, bounds, 
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
        }
            
        // The caller receives the whole rendered image; nothing here keeps a reference to it.
        return img;
    }

}
