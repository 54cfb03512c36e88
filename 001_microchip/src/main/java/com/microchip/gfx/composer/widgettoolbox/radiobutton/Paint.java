/*
 * Renders a radio button widget into a new ARGB image the size of the widget. paint optionally
 * fills the background and picks the selected or unselected image. It then lays out and draws
 * either that image or a drawn circle, places and renders the text relative to it, and draws the
 * border last. Without an image, circle sizes up to 12 use a fixed pixel pattern and larger ones
 * use arcs scaled to the rectangle. Colours come from the widget's scheme, or from the default
 * scheme when it has none.
 */
package com.microchip.gfx.composer.widgettoolbox.radiobutton;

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
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

public class Paint {

    private static final int circleSize = 12;
    
    
    /**
     * Draws a fixed 12 by 12 pixel circle from line runs at rect's top-left corner and ignores
     * rect's size. Each colour pass adds one layer: the background interior, the shadow and dark
     * shadow on the top-left edge, the highlight on the bottom-right, and a foreground dot when
     * selected.
     */
    private static void drawRadioIcon(Rectangle rect, Scheme schm, Graphics2D g, boolean selected) {
        int x, y;
        x = rect.x;
        y = rect.y;
        
        g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
        g.drawLine(x + 4, y + 2, x + 10, y + 2);
        g.drawLine(x + 3, y + 3, x + 10, y + 3);
        g.drawLine(x + 2, y + 4, x + 11, y + 4);
        g.drawLine(x + 2, y + 5, x + 11, y + 5);
        g.drawLine(x + 2, y + 6, x + 11, y + 6);
        g.drawLine(x + 2, y + 7, x + 11, y + 7);
        g.drawLine(x + 3, y + 8, x + 10, y + 8);
        g.drawLine(x + 4, y + 9, x + 10, y + 9);
        g.drawLine(x + 2, y + 10, x + 9, y + 10);
        g.drawLine(x + 4, y + 11, x + 7, y + 11);

        g.setColor(schm.getPaintColor(Scheme.ColorName.Shadow));
        g.drawLine(x + 4, y + 0, x + 7, y + 0);
        g.drawLine(x + 2, y + 1, x + 3, y + 1);
        g.drawLine(x + 8, y + 1, x + 9, y + 1);
        g.drawLine(x + 8, y + 1, x + 9, y + 1);
        g.drawLine(x + 1, y + 2, x + 1, y + 3);
        g.drawLine(x + 1, y + 8, x + 1, y + 9);
        g.drawLine(x + 1, y + 2, x + 1, y + 3);
        g.drawLine(x + 0, y + 4, x + 0, y + 7);
        
        g.setColor(schm.getPaintColor(Scheme.ColorName.ShadowDark));
        g.drawLine(x + 4, y + 1, x + 7, y + 1);
        g.drawLine(x + 2, y + 2, x + 3, y + 2);
        g.drawLine(x + 8, y + 2, x + 9, y + 2);
        g.drawLine(x + 2, y + 3, x + 2, y + 3);
        g.drawLine(x + 1, y + 4, x + 1, y + 7);
        g.drawLine(x + 2, y + 8, x + 2, y + 8);
        
        g.setColor(schm.getPaintColor(Scheme.ColorName.Highlight));
        g.drawLine(x + 9, y + 3, x + 9, y + 3);
        g.drawLine(x + 10, y + 4, x + 10, y + 7);
        g.drawLine(x + 9, y + 8, x + 9, y + 8);
        g.drawLine(x + 2, y + 9, x + 3, y + 9);
        g.drawLine(x + 8, y + 9, x + 9, y + 9);
        g.drawLine(x + 4, y + 10, x + 7, y + 10);

        // The dot spans offsets 4 to 7 in both directions, which centres it in the 12-pixel grid.
        if (selected) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
            g.drawLine(x + 5, y + 4, x + 6, y + 4);
            g.drawLine(x + 4, y + 5, x + 7, y + 5);
            g.drawLine(x + 4, y + 6, x + 7, y + 6);
            g.drawLine(x + 5, y + 7, x + 6, y + 7);
        }
    }

    private static void drawRadioIconArcs(Rectangle rect, Scheme schm, Graphics2D g, boolean selected) {
        int x, y, diameter, thickness;
        x = rect.x;
        y = rect.y;
        
        // The circle fits the smaller side, and each ring is one eighteenth of that side thick,
        // with a minimum of 1. For example, a 36-pixel side gives a thickness of 2.
        if(rect.width < rect.height) {
            thickness = rect.width / 18;
            diameter = rect.width;
        }
        else {
            thickness = rect.height / 18;
            diameter = rect.height;
        }
        
        if(thickness <= 0)
            thickness = 1;
     
        g.setColor(schm.getPaintColor(Scheme.ColorName.Shadow));
        // A start of 45 degrees with an extent of 180 covers the upper-left half, and the later
        // 225-degree arc covers the lower-right half.
        Area area = new Area(new Arc2D.Double(x, y, diameter, diameter, 45, 180, Arc2D.PIE));
        g.fill(area);
        
        g.setColor(schm.getPaintColor(Scheme.ColorName.HighlightLight));
        area = new Area(new Arc2D.Double(x, y, diameter, diameter, 225, 180, Arc2D.PIE));
        g.fill(area);
        
        // Each inset moves the origin by thickness and shrinks the diameter by twice that. For 36
        // pixels this gives 36, 32 and 28, then a 24-pixel background disc at offset 6.
        x += thickness;
        y += thickness;
        diameter -= (thickness * 2);
        
        g.setColor(schm.getPaintColor(Scheme.ColorName.ShadowDark));
        area = new Area(new Arc2D.Double(x, y, diameter, diameter, 45, 180, Arc2D.PIE));
        g.fill(area);
        
        x += thickness;
        y += thickness;
        diameter -= (thickness * 2);
        
        g.setColor(schm.getPaintColor(Scheme.ColorName.Highlight));
        area = new Area(new Arc2D.Double(x, y, diameter, diameter, 225, 180, Arc2D.PIE));
        g.fill(area);
        
        x += thickness;
        y += thickness;
        diameter -= (thickness * 2);
        
        g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
        g.fillOval(x, y, diameter, diameter);
        
        if(selected) {
            // The dot is inset by a sixth of the disc on each side. A 24-pixel disc gets a
            // 16-pixel dot at offset 4, so the dot stays centred.
            x += diameter / 6;
            y += diameter / 6;
            diameter -= diameter * 2 / 6;
            g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
            g.fillOval(x, y, diameter, diameter);
        }
    }
    
    public static BufferedImage paint(RadioButton btn) {
        Rectangle imageRect;
        imageRect = new Rectangle();
        StringTableEntry text = btn.getString();
        Rectangle stringRect;
        // Without text this stays an empty rectangle at the origin.
        stringRect = new Rectangle();
        if(text != null) {
            stringRect = text.getRectangle();
        }
        Dimension sz = btn.getSize();
        Rectangle bounds = new Rectangle(new Point(0,0), sz);
        
        // Each call draws into a fresh image that starts fully transparent.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        
        ImageAsset image;
        
        if(btn.getSelected()) {
            image = btn.getSelectedImage();
        }
        else {
            image = btn.getUnselectedImage();
        }
        
        if(image != null) {
            imageRect.width = image.getWidth();
            imageRect.height = image.getHeight();
        }
        else {
            // Without an image, the drawn circle takes a square of the configured circle size.
            imageRect.width = btn.getCircleButtonSize();
            imageRect.height = btn.getCircleButtonSize();
        }
        
        Scheme schm = btn.getScheme();
        if(schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
        
        // Only Fill paints the Base colour; other background types leave the pixels behind the
        // content transparent.
        if(btn.getBackgroundType() == Widget.BackgroundType.Fill) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        
        // imageRect needs its width and height before this call, and the text is arranged
        // afterwards relative to it, so the image is placed first.
        Common.ArrangeRectangle(imageRect, stringRect, bounds, btn.getHAlignment(), btn.getVAlignment(), 
                btn.getImagePosition(), btn.getLeftMargin(), btn.getTopMargin(), btn.getRightMargin(), 
                btn.getBottomMargin(), btn.getImageMargin());
        
        if(image != null) {
            image.paintCache(g, imageRect.x, imageRect.y, true);
        }
        else {
            // Sizes up to 12 use the fixed pixel pattern, which always spans 12 pixels; larger
            // sizes use the scaled arcs.
            if(btn.getCircleButtonSize() <= 12) {
                drawRadioIcon(imageRect, schm, g, btn.getSelected());
            }
            else {
                drawRadioIconArcs(imageRect, schm, g, btn.getSelected());
            }
        }
        
        if(text != null) {
            Common.ArrangeRectangleRelative(stringRect, imageRect, bounds, btn.getHAlignment(), btn.getVAlignment(), 
                btn.getImagePosition(), btn.getLeftMargin(), btn.getTopMargin(), btn.getRightMargin(), 
                btn.getBottomMargin(), btn.getImageMargin());
        
            BufferedImage textImg = text.render(btn.getHAlignment(), schm.getPaintColor(Scheme.ColorName.Text));
            g.drawImage(textImg, stringRect.x, stringRect.y, null);
        }
         
        // The border is drawn last so it lies over the background, the image and the text along
        // the edges.
        if(btn.getBorderType() == Widget.BorderType.Line) {
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }
        else if(btn.getBorderType() == Widget.BorderType.Bevel) {
            Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.HighlightLight), 
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }
        return img;
    }
}
