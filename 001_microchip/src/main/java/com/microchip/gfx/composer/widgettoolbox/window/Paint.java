/*
 * Renders a Window widget into a new transparent ARGB image that is exactly the widget's size,
 * using the widget's scheme or, when it has none, the default scheme. It optionally fills the
 * whole area with the Base color. It then fills a title bar strip inside the margins and places
 * the icon and the title text in that bar with the shared arrange helpers. It draws the border
 * last, over everything else.
 */
package com.microchip.gfx.composer.widgettoolbox.window;

import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

public class Paint {

    public static BufferedImage paint(Window win) {
        Rectangle imageRect = new Rectangle();
        Dimension sz = win.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);

        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g = img.createGraphics();

        ImageAsset image = win.getIcon();
        StringTableEntry text = win.getTitle();

        // Without an icon, imageRect stays an empty rectangle at the origin, so the text
        // arrangement further down lays the text beside a zero-sized neighbour.
        if (image != null) {
            imageRect.width = image.getWidth();
            imageRect.height = image.getHeight();
        }

        Rectangle stringRect = new Rectangle();

        if (text != null) {
            // The text's own rectangle supplies its size so the icon can be placed beside it; with
            // no title it stays empty.
            stringRect = text.getRectangle();
        }

        Scheme schm = win.getScheme();

        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        if (win.getBackgroundType() == Widget.BackgroundType.Fill) {
            // fill the widget background
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        Rectangle barRect = new Rectangle();

        barRect.x = win.getLeftMargin();
        barRect.y = win.getTopMargin();
        // The bar spans the widget width less the side margins (width 200 with margins 5 and 5
        // gives 190), and its height comes from the title height property, not from the widget
        // height.
        barRect.width = bounds.width - win.getLeftMargin() - win.getRightMargin();
        barRect.height = win.getTitleHeight();

        // paint text/icon region background
        g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
        g.fillRect(barRect.x, barRect.y, barRect.width, barRect.height);

        //save the graphics clip
        Shape clip = g.getClip();
        // and clip the text/icon until we paint the border on top
        g.setClip(barRect.x, barRect.y + 1, barRect.width, barRect.height - 2);

        if (image != null) {
            // arrange the icon to the correct position
            Common.ArrangeRectangle(imageRect, stringRect, barRect, win.getHAlignment(), Common.VAlignment.Middle, Common.RelativePosition.LeftOf,
                    win.getLeftMargin(), win.getTopMargin(), win.getRightMargin(), win.getBottomMargin(), win.getMargin());

            image.paintCache(g, imageRect.x, imageRect.y, true);
        }

        if (text != null) {

            //arrange the text after the icon
            Common.ArrangeRectangleRelative(stringRect, imageRect, barRect, win.getHAlignment(), Common.VAlignment.Middle, Common.RelativePosition.LeftOf, win.getLeftMargin(), win.getTopMargin(), win.getRightMargin(), win.getBottomMargin(), win.getMargin());

            // The text is rendered to its own image in the scheme's Text color and then drawn at
            // the arranged top-left corner.
            BufferedImage textImg = text.render(win.getHAlignment(), schm.getPaintColor(Scheme.ColorName.Text));

            g.drawImage(textImg, stringRect.x, stringRect.y, null);
        }

        //restore previous clip
        g.setClip(clip);

        if (win.getBorderType() == Widget.BorderType.Line) {
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (win.getBorderType() == Widget.BorderType.Bevel) {
            Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }

        return img;
    }
}
