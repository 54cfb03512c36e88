/*
 * Renders a group box widget into a new ARGB image the size of the widget. The image gets an
 * optional base-colour fill, then a two-tone etched frame whose top edge runs through the vertical
 * middle of the string entry's rectangle. The top edge has a gap placed by the horizontal
 * alignment, then comes the rendered text, then an optional line or bevel border. The widget's
 * size, scheme, alignment, background type, border type and string entry drive each step, and the
 * default scheme is used when the widget has none.
 */
package com.microchip.gfx.composer.widgettoolbox.groupbox;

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

public class Paint{

    public static BufferedImage paint(GroupBox box){
        // Setup the various rectangles and useful vars
        StringTableEntry text = box.getString();
        // With no string entry the rectangle stays zero-sized, so top becomes 0 and the frame's
        // upper edge sits on the image's first row.
        Rectangle textRect = new Rectangle();
        if (text != null) {
            textRect = text.getRectangle();
        }
        Dimension sz = box.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
      
        // Draw the rendered parts of the widget
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        int outlineSpace = 2;
      
        Scheme schm = box.getScheme();
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
         
        if (box.getBackgroundType() == Widget.BackgroundType.Fill) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }
      
        // Draw group box borders
        int top = textRect.height / 2;
        // top is half the text height, so 16-pixel text gives top 8; bottom keeps outlineSpace
        // pixels below, so a 100-pixel-high box gives bottom 98.
        int bottom = bounds.height - outlineSpace;
        // Each side is a shadow line with a highlight line beside it. For a 100-pixel-wide box the
        // left pair is at x 2 and 3 and the right pair at x 96 and 97.
        g.setColor(schm.getPaintColor(Scheme.ColorName.Shadow));
        g.drawLine(bounds.x + outlineSpace, top, bounds.x + outlineSpace, bottom);
        g.drawLine(bounds.x + bounds.width - outlineSpace - 2, top, bounds.x + bounds.width - outlineSpace - 2, bottom - 1);
        g.setColor(schm.getPaintColor(Scheme.ColorName.HighlightLight));
        g.drawLine(bounds.x + outlineSpace + 1, top + 1, bounds.x + outlineSpace + 1, bottom - 1);
        g.drawLine(bounds.x + bounds.width - outlineSpace - 1, top , bounds.x + bounds.width - outlineSpace - 1, bottom);
        
        //get text alignment boundaries within line borders
        int left = 0;
        int right = 0;
        // left and right bound the gap cut into the top edge for the text; when both stay 0, the
        // left segment runs from x 3 back to 0 and the right one from 0 across, so nothing is left
        // out.
        switch(box.getHAlignment()){
            case Left:
                // For width 100 and text width 40 this gives left 6 and right 47; text wider than
                // 87 pushes right past 94, so right is clamped to 94.
                left = bounds.x + outlineSpace * 3;
                right = bounds.x + outlineSpace * 3 + textRect.width + 1;
                if(right > bounds.width - outlineSpace * 3){
                    //right parted text
                    right = bounds.x + bounds.width - outlineSpace * 3;
                }
                break;
            case Center:
                // For width 100 and text width 40 this gives left 28 and right 71, a gap three
                // pixels wider than the text.
                left = bounds.x + bounds.width / 2 - textRect.width / 2 - 2;
                right = left + textRect.width + 3;
                break;
            case Right:
                // For width 100 and text width 40 this gives right 94 and left 53; wide text that
                // would push left below 6 is clamped to 6.
                right = bounds.x + bounds.width - outlineSpace * 3;
                left = right - textRect.width - 1;
                if(left < outlineSpace * 3){
                    //left parted text
                    left = bounds.x + outlineSpace * 3;
                }
            default:
                //any other alignment leaves the top line unbroken
                break;
        }
        
        //draw outline(s) of three horizontal group box lines
        //shadow upper left and colour highlighter lower right:
        g.setColor(schm.getPaintColor(Scheme.ColorName.Shadow));
        //upper or middle horizontal line
        g.drawLine(bounds.x + outlineSpace + 1, top, left, top);
        // The shadow row at top is drawn in two pieces, from x 3 to left and from right to width
        // minus 4, leaving the text gap.
        g.drawLine(right, top, bounds.x + bounds.width - outlineSpace * 2, top);
        //bottom horizontal line
        g.drawLine(bounds.x + outlineSpace + 1, bottom - 1, 
                    bounds.x + bounds.width - outlineSpace * 2,  bottom - 1);
        
        //repeat for colour highlighter lower right:
        g.setColor(schm.getPaintColor(Scheme.ColorName.HighlightLight));
        // The highlight pieces sit one row below the shadow ones, and the bottom highlight sits on
        // row bottom, under the shadow on bottom minus 1.
        g.drawLine(bounds.x + outlineSpace * 2, top + 1, left, top + 1);
        g.drawLine(right, top + 1, bounds.x + bounds.width - outlineSpace * 2 - 1, top + 1);
        g.drawLine(bounds.x + outlineSpace, bottom, bounds.x + bounds.width - outlineSpace * 2,  bottom);
        
      
        // Draw if text
        if (text != null) {
            // The x and y used to draw the text next are whatever textRect holds after this call,
            // which arranges it within bounds at the top with the widget's horizontal alignment.
            Common.ArrangeRectangleRelative(textRect, new Rectangle(), bounds,
                                            box.getHAlignment(), Common.VAlignment.Top,
                                            Common.RelativePosition.LeftOf, outlineSpace * 3, 
                                            outlineSpace, outlineSpace * 3 + 1, outlineSpace, 0);
            // The text image is rendered with the widget's horizontal alignment in the scheme's
            // Text colour.
            BufferedImage textImg = text.render(box.getHAlignment()
                    , schm.getPaintColor(Scheme.ColorName.Text));
            g.drawImage(textImg, textRect.x, textRect.y, null);
        }
    
        // Draw the border
        if (box.getBorderType() == Widget.BorderType.Line) {
            // The border is drawn last, so it lies over the fill, frame and text.
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }else if (box.getBorderType() == Widget.BorderType.Bevel) {
            Common.Draw_2x2BevelBorder(g, bounds, 
                                      schm.getPaintColor(Scheme.ColorName.HighlightLight),
                                      schm.getPaintColor(Scheme.ColorName.HighlightLight),
                                      schm.getPaintColor(Scheme.ColorName.Shadow),
                                      schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }
        return img;
    }
}
