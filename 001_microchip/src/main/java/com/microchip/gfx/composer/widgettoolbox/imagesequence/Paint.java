/*
 * Renders an ImageSequence for the designer as an ARGB image the size of the widget. It fills the
 * background when the widget's background type is Fill. It then draws the entry picked by the
 * starting index, placed by that entry's alignments and the widget's margins. Last, it draws any
 * line or bevel border over the image, using the widget's scheme or the default one.
 */
package com.microchip.gfx.composer.widgettoolbox.imagesequence;

import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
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
    
    
    public static BufferedImage paint(ImageSequence image) {
        
        Rectangle imageRect = new Rectangle();
        Dimension sz = image.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // A new ARGB image starts fully transparent, so without a fill only the image and border
        // are visible.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        
        Scheme schm = image.getScheme();
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        if (image.getBackgroundType() == Widget.BackgroundType.Fill) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // Clamped because the stored index may be stale. With 3 entries, 5 becomes 2; with none,
        // it becomes -1 and then 0, and the emptiness check below keeps get(0) from running.
        int idx = image.getStartingImage();
        
        if (idx >= image.getEntries().size()) {
            idx = image.getEntries().size() - 1;
        }
        if (idx < 0) {
            idx = 0;
        }

        // an empty sequence has no image to draw
        ImageAsset imageAst = image.getEntries().isEmpty() ? null
                : ImageManager.getImageByName(image.getEntries().get(idx).img);
        
        // imageRect starts at 0,0 and takes the asset's size; when the lookup yields null, nothing
        // is drawn.
        if (imageAst != null) {
            imageRect.width = imageAst.getWidth();
            imageRect.height = imageAst.getHeight();
        }
        
        if(imageAst != null) {
            ImageSequence.ImageSequenceEntry entry = image.getEntries().get(idx);
            // ArrangeRectangle receives the entry's alignments, the widget's margins and the full
            // bounds. The x and y it leaves in imageRect become the paint position.
            Common.ArrangeRectangle(imageRect, new Rectangle(), bounds, entry.halign, entry.valign, Common.RelativePosition.LeftOf, image.getLeftMargin(), image.getTopMargin(), image.getRightMargin(), image.getBottomMargin(), 0);
            imageAst.paintCache(g, imageRect.x, imageRect.y, true);
        }

        if (schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

            // Borders are drawn after the image so they stay on top of it.
            if (image.getBorderType() == Widget.BorderType.Line) {
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            } else if (image.getBorderType() == Widget.BorderType.Bevel) {
                Common.Draw_2x2BevelBorder(g, bounds,
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.ShadowDark)
                );
            }
        }
        
        return img;
    }
    
}
