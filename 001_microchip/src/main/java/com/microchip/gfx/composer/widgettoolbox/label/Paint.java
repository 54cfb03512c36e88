/*
 * Renders a label widget into an ARGB image the size of the widget. It first applies an optional
 * base fill from the scheme, then draws the string entry, placed by the label's alignment and
 * margins and rendered in the scheme's text color, then adds an optional border. A label with no
 * scheme uses the default scheme. A label with no string gets only its background and border.
 */
package com.microchip.gfx.composer.widgettoolbox.label;

import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.scheme.Scheme;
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

    public static BufferedImage paint(Label label)
    {
        StringTableEntry text = label.getString();
        Dimension sz = label.getSize();
        // The bounds start at 0,0 because drawing goes into the label's own image, not into the
        // scene.
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);

        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = label.getScheme();
        if (schm == null)
            schm = SchemeManager.getDefaultScheme();

        if (label.getBackgroundType().equals(Widget.BackgroundType.Fill)) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        if (text != null) {
            Rectangle stringRect = text.getRectangle();
            // Places stringRect inside bounds by the label's horizontal and vertical alignment and
            // its margins. An empty second rectangle and zero spacing are passed because a label
            // has no image. The resulting x and y are where the rendered text is drawn.
            Common.ArrangeRectangleRelative(stringRect, 
                                            new Rectangle(),
                                            bounds,
                                            label.getHAlignment(),
                                            label.getVAlignment(),
                                            Common.RelativePosition.LeftOf,
                                            label.getLeftMargin(),
                                            label.getTopMargin(),
                                            label.getRightMargin(),
                                            label.getBottomMargin(),
                                            0);

            // The text is rendered with the same horizontal alignment that was used to place it.
            BufferedImage textImg
                    = text.render(label.getHAlignment(), schm.getPaintColor(Scheme.ColorName.Text));
            g.drawImage(textImg, stringRect.x, stringRect.y, null);
        }

        // The border is drawn last, so it lies over the background and the text. Bevel uses the
        // 2x2 style with the light highlight color for both highlight edges.
        if (label.getBorderType().equals(Widget.BorderType.Line)) {
            Common.Draw_LineBorder(g, bounds,
                                   schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (label.getBorderType().equals(Widget.BorderType.Bevel)) {
            Common.Draw_2x2BevelBorder(g, bounds,
                                       schm.getPaintColor(Scheme.ColorName.HighlightLight),
                                       schm.getPaintColor(Scheme.ColorName.HighlightLight),
                                       schm.getPaintColor(Scheme.ColorName.Shadow),
                                       schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;
    }
}
