/*
 * Renders a button into a new ARGB image the size of the widget, which starts fully transparent.
 * Three layers are drawn in order: the background fill, then image and text, then the border, so
 * the border lies on top of any content that reaches the edges. The pressed state picks the
 * pressed or released image, the fill color and the bevel style, and shifts the content by the
 * pressed offset. Colors come from the widget's scheme or, when none is assigned, from the default
 * scheme.
 */
package com.microchip.gfx.composer.widgettoolbox.button;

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
import java.awt.image.BufferedImage;

public class Paint {

    public static BufferedImage paint(Button button) {
        //get default size and shape parameters of the widget
        Rectangle bounds,imageRect;
        Dimension sz;
        // With no image, imageRect stays 0x0 at the origin, and the text is then arranged relative
        // to that empty rectangle.
        imageRect = new Rectangle();
        sz = button.getSize();
        bounds = new Rectangle(new Point(0, 0), sz);
        //create new image for widget
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        //create paintbrush for image
        Graphics2D g = img.createGraphics();
        //get requested assets
        ImageAsset image;
        if (button.getPressed()) {
            image = button.getPressedImage();
        } else {
            image = button.getReleasedImage();
        }
        StringTableEntry text = button.getString();
        if (image != null) {
            imageRect.width = image.getWidth();
            imageRect.height = image.getHeight();
        }
        //get current assigned scheme
        Scheme schm = button.getScheme();
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        //1. paint the background
        if (button.getBackgroundType() == Widget.BackgroundType.Fill) {
            if (button.getPressed()) {
                g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            } else {
                g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            }
            g.fillRect(0, 0, sz.width, sz.height);
        }

        //2. paint image & text according to border,align, and justify
        //create structures to hold image & text positions
        Rectangle stringRect = new Rectangle();
        // With no text, stringRect stays an empty rectangle, so the image is arranged next to
        // zero-size text.
        if (text != null) {
            stringRect = text.getRectangle();
        }
        // ArrangeRectangle sets imageRect's position, read back below through imageRect.x and y,
        // from the text size, bounds, alignments, margins and image margin.
        if (image != null) {
            //arrange image in position and place image on background
            Common.ArrangeRectangle(imageRect, stringRect, bounds,
                    button.getHAlignment(), 
                    button.getVAlignment(), 
                    button.getImagePosition(),
                    button.getLeftMargin(), 
                    button.getTopMargin(),
                    button.getRightMargin(), 
                    button.getBottomMargin(), 
                    button.getImageMargin());
            //If button is pressed,shift image position using pressedoffset
            if(button.getPressed()){
                // Example: with offset 1, an image arranged at (10, 5) is drawn at (11, 6), moving
                // the content down and right so the button looks pushed in.
                imageRect.x = imageRect.x + button.getPressedOffset();
                imageRect.y = imageRect.y + button.getPressedOffset();                
            }
            image.paintCache(g, imageRect.x, imageRect.y,true);
        }
        // The text is placed relative to imageRect, so the image has to be arranged first.
        if (text != null) {
            //arrange text in position and place text on background
            Common.ArrangeRectangleRelative(stringRect,imageRect, bounds,
                    button.getHAlignment(),
                    button.getVAlignment(), 
                    button.getImagePosition(),
                    button.getLeftMargin(),
                    button.getTopMargin(),
                    button.getRightMargin(), 
                    button.getBottomMargin(),
                    button.getImageMargin());
            //If button is pressed, shift text using pressed offset.
            if(button.getPressed()){
                stringRect.x = stringRect.x + button.getPressedOffset();
                stringRect.y = stringRect.y + button.getPressedOffset();                
            }
            // The text is rendered with the widget's horizontal alignment in the scheme's Text
            // color, then drawn with its top-left corner at stringRect.
            BufferedImage textImg = text.render(button.getHAlignment(), schm.getPaintColor(Scheme.ColorName.Text));
            g.drawImage(textImg, stringRect.x, stringRect.y, null);
        }

        //3. Paint the border
        if (button.getBorderType() == Widget.BorderType.Line) {
            Common.Draw_LineBorder(g, bounds,schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (button.getBorderType() == Widget.BorderType.Bevel) {
            // Bevel draws a 2x2 border when pressed and a 1x2 border when released, each with its
            // own scheme colors; other border types draw nothing.
            if (button.getPressed()) {
                Common.Draw_2x2BevelBorder(g,bounds,
                        schm.getPaintColor(Scheme.ColorName.ShadowDark),
                        schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight));
            } else{
                Common.Draw_1x2BevelBorder(g,bounds,
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.ShadowDark));                
            }
        }
        return img;
    }
}
