package com.microchip.gfx.composer.widgettoolbox.imagerotate;

import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

/**
 * Since rotation is a more complicated process then translation and scaling,
 * we store the pixel data to a cache in this paint method.  So the BufferedImage
 * caching that occurs will need to be done in this paint function.
 */
public class Paint {

    public static void paint(ImageRotate image) {
        ImageAsset imageAst = image.getImage();
        Rectangle imageRect = new Rectangle();
        Dimension sz = image.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // A fresh cache sized to the widget is made and installed on every call, replacing the
        // previous one even before drawing.
        BufferedImage cache = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = cache.createGraphics();
        image.setCache(cache);
        Point org = image.getOrigin();
        int angle = image.getAngle();

        Scheme schm = image.getScheme();
        // Falls back to the default scheme so borders are drawn even without an assigned scheme.
        if (schm == null) schm = SchemeManager.getDefaultScheme();

        if(imageAst != null) {
            imageRect.width = imageAst.getWidth();
            imageRect.height = imageAst.getHeight();
            // Centers the unrotated image in the widget; a 100x40 widget with a 30x20 image gives
            // (35, 10).
            imageRect.x = sz.width / 2 - imageRect.width / 2;
            imageRect.y = sz.height / 2 - imageRect.height / 2;

            // if the cache is still valid, draw the image centered without rotation
            if (!image.cacheInvalid) {
                imageAst.paintCache(g, imageRect.x, imageRect.y, true);
            } else {
                // the cache is invalid

                // copy the image data so we modify the data in another buffer so we can paint it back
                BufferedImage orgImg = new BufferedImage(imageAst.getWidth() * 3,
                        imageAst.getHeight() * 3, BufferedImage.TYPE_INT_ARGB);
                imageAst.paintCache(orgImg.getGraphics(), imageAst.getWidth(), imageAst.getHeight(), true);

                AffineTransform at = new AffineTransform();
                // Negated because positive angles mean counter-clockwise and AffineTransform
                // rotates the other way on screen; the pivot is the origin shifted by the image's
                // offset in the padded buffer.
                at.rotate(-angle * (Math.PI / 180.0), imageAst.getWidth() + org.x, imageAst.getHeight() + org.y);

                int filter = AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
                if (image.getFilter().equals("Bilinear")) {
                    filter = AffineTransformOp.TYPE_BILINEAR;
                }
                AffineTransformOp op = new AffineTransformOp(at, filter);

                BufferedImage resImg = new BufferedImage(orgImg.getWidth(),
                        orgImg.getHeight(), BufferedImage.TYPE_INT_ARGB);
                resImg = op.filter(orgImg, resImg);

                // Subtracting the padding offset puts the middle tile back at imageRect, so an
                // angle of 0 matches the unrotated placement.
                g.drawImage(resImg, imageRect.x - imageAst.getWidth(), imageRect.y - imageAst.getHeight(), null);
            }
        }

        if (schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
            if (image.getBorderType() == Widget.BorderType.Line) {
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            } else if (image.getBorderType() == Widget.BorderType.Bevel) // bevel border
            {
                Common.Draw_2x2BevelBorder(g, bounds,
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
        }
    }
}// class Paint
