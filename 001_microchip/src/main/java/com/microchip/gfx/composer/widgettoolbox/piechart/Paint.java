/*
 * Renders a pie chart widget into an ARGB image the size of the widget. It first sums the data
 * values, then walks the entries in order. Each slice sweeps its share of the chart's center angle
 * and starts where the previous slice ended. Slices with a positive radius are filled in their
 * entry's scheme color, pushed outward along their middle angle by the entry offset, and labelled
 * with their value if labels are enabled. The border is drawn last, over the slices.
 */
package com.microchip.gfx.composer.widgettoolbox.piechart;

import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.stringtable.StringUtils;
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

public class Paint
{
    public static BufferedImage paint(PieChart chart)
    {
        Dimension sz = chart.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = chart.getScheme();
        // The chart scheme, or the default one, supplies the background, the label text color and
        // the border colors.
        if( schm == null )
            schm = SchemeManager.getDefaultScheme();

        if( chart.getBackgroundType() == Widget.BackgroundType.Fill )
        {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        int startAngle = chart.getStartAngle();
        int totalValue = 0;
        int centerAngle;

        // The total is computed before drawing because every slice's sweep is a fraction of it.
        for( PieChart.DataListItem data : chart.getData() )
            totalValue += data.value;

        for( PieChart.DataListItem data : chart.getData() )
        {
            // Each slice takes its color from the entry's own named scheme, and uses the default
            // scheme when that name has no scheme.
            Scheme pieScheme = SchemeManager.getScheme(data.scheme);
            if( pieScheme == null )
                pieScheme = SchemeManager.getDefaultScheme();
            g.setColor(pieScheme.getPaintColor(Scheme.ColorName.Foreground));

            // Rounding is done on the magnitude, so negative center angles round the same way as
            // positive ones. With center 360, value 25 and total 100, 90.5 truncates to 90; with
            // center -360 the result is -90. If every value is zero, 0f/0 is NaN, the int cast
            // gives 0, and every slice sweeps zero degrees.
            if (chart.getCenterAngle() < 0)
                centerAngle = -(int)(((float)-chart.getCenterAngle()* data.value/totalValue) + 0.5);
            else
                centerAngle = (int) (((float)chart.getCenterAngle()* data.value/totalValue) + 0.5);

            // A slice with radius 0 or less is neither drawn nor labelled, but its sweep still
            // advances startAngle below.
            if( data.radius > 0 )
            {
                // midAngle is normalised into 0..359. For example, start 350 with sweep 40 gives
                // 370, which reduces to 10.
                int midAngle = startAngle + centerAngle/2;
                while(midAngle < 0) midAngle += 360;
                if(midAngle >= 360) midAngle %= 360;
                // Arc2D angles turn counterclockwise on screen while image y grows downward, so
                // the offset's y part is subtracted when placing the arc. The arc's bounding box
                // is centered on the widget center and moved by this offset.
                Point offsetPoint = new Point( (int)(data.offset * Math.cos(Math.toRadians(midAngle))), (int)(data.offset * Math.sin(Math.toRadians(midAngle))) );
                Area area = new Area(new Arc2D.Double(sz.width / 2 - data.radius + offsetPoint.x,
                        sz.height / 2 - data.radius - offsetPoint.y,
                        data.radius * 2,
                        data.radius * 2,
                        startAngle,
                        centerAngle,
                        Arc2D.PIE));
                g.fill(area);

                /** *********************************************************************************************************
                 * Paint labels
                 ************************************************************************************************************/
                FontAsset labelFont = chart.getLabelFont();
                // Labels need both the visibility flag and a non-null label font.
                if( chart.getLabelsVisible() && labelFont != null )
                {
                    String str = Integer.toString(data.value);
                    java.awt.Rectangle rect = StringUtils.GetStringRectangle(str, labelFont);
                    int stringWidth = rect.width;
                    int stringHeight = rect.height;

                    // The anchor lies offset plus labelsOffset from the widget center along the
                    // mid angle and does not depend on the slice radius.
                    Point labelPoint = new Point(
                        sz.width / 2 + (int)((data.offset + chart.getLabelsOffset()) * Math.cos(Math.toRadians(midAngle))),
                        sz.height / 2 - (int)((data.offset + chart.getLabelsOffset()) * Math.sin(Math.toRadians(midAngle)))
                    );

                    // position the text
                    int stringX;
                    int stringY;

                    // Each band of mid angles picks how the text sits around the anchor. At
                    // midAngle 90 the text is centered horizontally; at 180 its right edge meets
                    // the anchor; at 270 it sits one text height lower.
                    if( midAngle < 10 )         /** 0 degree: right center */
                    {
                        stringX = labelPoint.x;
                        stringY = labelPoint.y + stringHeight/2;
                    }
                    else if( midAngle <= 80 )   /** 45 degree; right, above */
                    {
                        stringX = labelPoint.x;
                        stringY = labelPoint.y;
                    }
                    else if( midAngle <= 100 )  /** 90 degree; center, above */
                    {
                        stringX = labelPoint.x - stringWidth/2;
                        stringY = labelPoint.y;
                    }
                    else if( midAngle <= 170 )  /** 135 degree; left, above */
                    {
                        stringX = labelPoint.x - stringWidth - 2;
                        stringY = labelPoint.y;
                    }
                    else if( midAngle <= 190 )  /** 180 degree; left center */
                    {
                        stringX = labelPoint.x - stringWidth;
                        stringY = labelPoint.y + stringHeight/2;
                    }
                    else if( midAngle <= 260 )  /** 225 degree; left, below */
                    {
                        stringX = labelPoint.x - stringWidth;
                        stringY = labelPoint.y + stringHeight;
                    }
                    else if( midAngle <= 280 )  /** 270 degree; center, below */
                    {
                        stringX = labelPoint.x - stringWidth/2;
                        stringY = labelPoint.y + stringHeight;
                    }
                    else if( midAngle <= 350 )  /** 315 degree; right, below */
                    {
                        stringX = labelPoint.x;
                        stringY = labelPoint.y + stringHeight + 2;
                    }
                    else                        /** right center */
                    {
                        stringX = labelPoint.x;
                        stringY = labelPoint.y + stringHeight/2;
                    }

                    // Label text takes its color from the chart's scheme, not the entry's, so
                    // every label shares one color.
                    BufferedImage textImg = StringUtils.Render(str, labelFont, Common.HAlignment.Left, schm.getPaintColor(Scheme.ColorName.Text));
                    g.drawImage(textImg, stringX, stringY, null);
                }
            }

            // Only negative start angles are wrapped here. midAngle is normalised separately, so
            // labels of later slices still fall into the correct band.
            startAngle += centerAngle;
            while( startAngle < 0 )
              startAngle += 360;
        }

        if( schm != null )
        {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            // The border is drawn after the slices so it stays on top of any slice that reaches
            // the edge.
            if( chart.getBorderType() == Widget.BorderType.Line )
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            else if( chart.getBorderType() == Widget.BorderType.Bevel )
                Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;
    }
}
