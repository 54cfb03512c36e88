/*
 * Renders an image widget into a new ARGB image the size of the widget. It starts with an optional
 * base-colour fill, places the widget's image asset by its alignment and margins, and ends with an
 * optional line or bevel border. The widget's scheme is used, or the default scheme when it has
 * none. The asset is read straight from the widget's package-visible image property field.
 */
package com.microchip.gfx.composer.widgettoolbox.image;

import com.microchip.gfx.composer.asset.image.ImageAsset;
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
  
    /**
     * Draws all the needed details to the passed in image widget, and assigns
     * the draw canvas to a buffered image that can actually be drawn to the widget.
     */
    public static BufferedImage paint(Image image){
      
         // Setup the various rectangles and useful vars
        ImageAsset imageAst = image.image.getImage();
        // imageRect stays zero-sized unless there is an asset, which then gives it its own size,
        // so a 32x24 asset yields a 32x24 rectangle.
        Rectangle imageRect = new Rectangle();
        Dimension sz = image.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);

        // Draw the rendered parts of the widget
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        Scheme schm = image.getScheme();
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        if (image.getBackgroundType().equals(Widget.BackgroundType.Fill)) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }
      
       // Calculate the area for the image
        if (imageAst != null) {
            imageRect.width = imageAst.getWidth();
            imageRect.height = imageAst.getHeight();
        }

        // Draw the image
        if (imageAst != null) {
            // The x and y that paintCache uses next are those left in imageRect after it is
            // arranged within bounds from the widget's alignments and its four margins.
            Common.ArrangeRectangle(imageRect, new Rectangle(), bounds, image.getHAlignment(),
                                    image.getVAlignment(), Common.RelativePosition.LeftOf, image.getLeftMargin(),
                                    image.getTopMargin(), image.getRightMargin(), image.getBottomMargin(), 0);
            imageAst.paintCache(g , imageRect.x , imageRect.y , true);
        }

        // Draw the border
        if(schm != null){
          g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
  
          // The border is drawn after the image, so it lies on top of any part of the image that
          // reaches the edges.
          if (image.getBorderType().equals(Widget.BorderType.Line)) {
              Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
          } else if (image.getBorderType().equals(Widget.BorderType.Bevel)) {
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
