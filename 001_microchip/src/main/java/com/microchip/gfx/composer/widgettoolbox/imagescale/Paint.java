/*
 * Renders an ImageScale into a new ARGB image the size of the widget and hands it to the widget as
 * its cache before drawing. It first computes a target rectangle. Without resizing, that is the
 * asset's natural size centred in the widget. With resizing, it is the bounds minus margins,
 * optionally aspect-fitted and recentred. The rectangle is then shifted by the X/Y offsets. The
 * asset is drawn directly when no scaling is requested, otherwise stretched to the rectangle with
 * the selected filter. Last, a line or bevel border is drawn from the widget's scheme or the
 * default scheme.
 */
package com.microchip.gfx.composer.widgettoolbox.imagescale;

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

public class Paint
{
    static public void paint(ImageScale image)
    {
        ImageAsset imageAst = image.getImage();
        Rectangle imageRect = new Rectangle();
        Dimension sz = image.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // Per the BufferedImage constructor, a zero-width or zero-height widget makes this throw
        // IllegalArgumentException.
        BufferedImage cache = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = cache.createGraphics();
        // Stored before drawing, so the widget's cache is the same image that g draws into.
        image.setCache(cache);
        int transX = image.getTransX();
        int transY = image.getTransY();
        int transWidth = image.getTransWidth();
        int transHeight = image.getTransHeight();
        Scheme schm = image.getScheme();

        // Falls back to the default scheme so that borders can still be drawn.
        if (schm == null)
        {
            schm = SchemeManager.getDefaultScheme();
        }

        if (imageAst != null)
        {
            if (image.getResize() == false)
            {
                imageRect.width = imageAst.getWidth();
                imageRect.height = imageAst.getHeight();
                // Centres at natural size: a 40x20 image in a 100x60 widget gets x = 50 - 20 = 30
                // and y = 30 - 10 = 20; larger images get negative coordinates and are clipped.
                imageRect.x = (sz.width / 2) - (imageRect.width / 2);
                imageRect.y = (sz.height / 2) - (imageRect.height / 2);
            }
            else
            {
                // getBounds returns a copy, so shrinking imageRect leaves bounds intact for the
                // border drawing.
                imageRect = bounds.getBounds();
                // Shrinks by the margins, for example 100x60 with margins of 5 on each side
                // becomes 90x50 at (5, 5).
                imageRect.x += image.getLeftMargin();
                imageRect.width -= image.getLeftMargin();
                imageRect.y += image.getTopMargin();
                imageRect.height -= image.getTopMargin();
                imageRect.width -= image.getRightMargin();
                imageRect.height -= image.getBottomMargin();

                if (image.getPreserveAspect())
                {
                    if (imageAst.getWidth() < imageAst.getHeight())
                    {
                        // Portrait images first fit the width; if that is too tall, they fit the
                        // height instead. For 50x100 in 80x100, height 160 exceeds 100, so the
                        // result is 50x100.
                        float aspect = (float) imageAst.getHeight() / (float) imageAst.getWidth();
                        int imageHeight = (int) (imageRect.width * aspect);

                        if(imageHeight > imageRect.height)
                        {
                            aspect = (float) imageAst.getWidth() / (float) imageAst.getHeight();
                            imageRect.width = (int) (imageRect.height * aspect);
                        }
                        else
                        {
                            imageRect.height = imageHeight;
                        }
                    }
                    else
                    {
                        // Landscape or square images first fit the height, then fall back to
                        // fitting the width: 200x100 in 90x50 gives width 100, which exceeds 90,
                        // so the result is 90x45.
                        int imageWidth;
                        
                        float aspect = (float) imageAst.getWidth() / (float) imageAst.getHeight();                        
                        imageWidth = (int) (imageRect.height * aspect);
                        
                        // Compares against the widget width minus the horizontal margins, which
                        // equals imageRect.width at this point.
                        if(imageWidth > (sz.width - image.getLeftMargin() - image.getRightMargin()))
                        {
                            imageRect.width = sz.width - image.getLeftMargin() - image.getRightMargin();
                        
                            aspect = (float) imageAst.getHeight() / (float) imageAst.getWidth();
                            imageRect.height = (int) (imageRect.width * aspect);
                        }
                        else
                        {
                            imageRect.width = imageWidth;
                        }
                        
                    }
                    
                    // Recentres on the whole widget, not on the margin area, so unequal margins do
                    // not shift the fitted image.
                    imageRect.x = (sz.width / 2) - (imageRect.width / 2);
                    imageRect.y = (sz.height / 2) - (imageRect.height / 2);
                }
            }

            // Offsets apply after centring in every branch, moving the image relative to its
            // centred position.
            imageRect.x += transX;
            imageRect.y += transY;

            // Natural-size drawing without scaling is used only when resizing is off and both
            // transform sizes are zero; a nonzero transform size alone forces the scaling path at
            // natural dimensions.
            if (image.getResize() == false && transWidth == 0 && transHeight == 0)
            {
                imageAst.paintCache(g, imageRect.x, imageRect.y, true);
            }
            else
            {
                // The asset is first rendered at full size so that the scale operation has a
                // BufferedImage source.
                BufferedImage orgImg = new BufferedImage(imageAst.getWidth(), imageAst.getHeight(), BufferedImage.TYPE_INT_ARGB);
                imageAst.paintCache(orgImg.getGraphics(), 0, 0, true);

                AffineTransform at = new AffineTransform();
                // Separate factors per axis: 200x100 into 90x45 scales by 0.45 on both axes, while
                // a non-aspect fit to 90x50 gives 0.45 and 0.5.
                at.scale((double) imageRect.width / imageAst.getWidth(), (double) imageRect.height / imageAst.getHeight());
                int filter = AffineTransformOp.TYPE_NEAREST_NEIGHBOR;

                // Any filter value other than "Bilinear" keeps nearest neighbour.
                if (image.getFilter().equals("Bilinear"))
                {
                    filter = AffineTransformOp.TYPE_BILINEAR;
                }

                AffineTransformOp scaleOp = new AffineTransformOp(at, filter);

                // The destination is sized to the target rectangle; a rectangle with zero or
                // negative width or height makes this constructor throw IllegalArgumentException.
                BufferedImage stretchImg = new BufferedImage(imageRect.width, imageRect.height, BufferedImage.TYPE_INT_ARGB);
                stretchImg = scaleOp.filter(orgImg, stretchImg);
                g.drawImage(stretchImg, imageRect.x, imageRect.y, null);
            }
        }

        if (schm != null)
        {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

            // The border is drawn over the full widget bounds after the image, so it covers any
            // part of the image lying under it; BorderType.None draws nothing.
            if (image.getBorderType() == Widget.BorderType.Line)
            {
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
            else if (image.getBorderType() == Widget.BorderType.Bevel)
            {
                Common.Draw_2x2BevelBorder(g, bounds,
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.HighlightLight),
                        schm.getPaintColor(Scheme.ColorName.Shadow),
                        schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
        }
    }

}
