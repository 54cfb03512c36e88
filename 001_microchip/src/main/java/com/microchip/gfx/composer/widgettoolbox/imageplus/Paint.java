/*
 * Renders an ImagePlus into a new ARGB buffer the size of the widget and stores it as the widget's
 * cache. It first places the image rectangle, either centered at natural size or fitted inside the
 * margins with optional aspect preservation. It then shifts the rectangle by TransX/TransY and
 * either scales the asset with an AffineTransformOp or paints it directly. A Line or Bevel border
 * from the widget's scheme, or the default scheme, is drawn last.
 */
package com.microchip.gfx.composer.widgettoolbox.imageplus;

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

public class Paint {

	public static void paint(ImagePlus image)
	{
		ImageAsset imageAst = image.getImage();
		Rectangle imageRect;
		
		imageRect = new Rectangle();

		Dimension sz = image.getSize();
		Rectangle bounds = new Rectangle(new Point(0, 0), sz);

		// A fresh buffer is made on every call; per the BufferedImage constructor, a zero width or
		// height throws IllegalArgumentException.
		BufferedImage cache = new BufferedImage(
				sz.width, 
				sz.height, 
				BufferedImage.TYPE_INT_ARGB);
        
        Graphics2D g = cache.createGraphics();

        // Stored before drawing, so the widget holds the same buffer that g draws into.
        image.setCache(cache);

        int transX = image.getTransX();
        int transY = image.getTransY();
        int transWidth = image.getTransWidth();
        int transHeight = image.getTransHeight();

		Scheme schm = image.getScheme();
		if (schm == null)
			schm = SchemeManager.getDefaultScheme();

		if (imageAst != null)
		{
			// Centered at natural size: for a 100x60 widget and a 40x20 image, x = 50-20 = 30 and
			// y = 30-10 = 20.
			if (!image.getResize())
			{
				imageRect.width = imageAst.getWidth();
				imageRect.height = imageAst.getHeight();

				imageRect.x = (sz.width / 2) - (imageRect.width / 2);
				imageRect.y = (sz.height / 2) - (imageRect.height / 2);
			}
			else
			{
				// Fills the widget minus its margins: for a 100x100 widget with 10-pixel margins
				// on every side, the rectangle is (10,10,80,80).
				imageRect = bounds.getBounds();
				
				imageRect.x += image.getLeftMargin();
				imageRect.width -= image.getLeftMargin();
				
				imageRect.y += image.getTopMargin();
				imageRect.height -= image.getTopMargin();
				
				imageRect.width -= image.getRightMargin();
				imageRect.height -= image.getBottomMargin();
				
				if (image.getPreserveAspect())
				{
					// A portrait image derives height from the fitted width; if that overflows the
					// vertical margins, height is clamped and width recomputed.
					if (imageAst.getWidth() < imageAst.getHeight())
					{
						// For a 50x100 image in a 200x100 area with no margins, aspect is 2 and
						// height becomes 400. That exceeds 100, so height is set to 100 and width
						// to 100*0.5 = 50.
						float aspect = (float)imageAst.getHeight() / (float)imageAst.getWidth();
						imageRect.height = (int)((float)imageRect.width * aspect);
						if (imageRect.height > (sz.height - image.getTopMargin() - image.getBottomMargin()))
						{
							imageRect.height = sz.height - image.getTopMargin() - image.getBottomMargin();
							aspect = (float)imageAst.getWidth() / (float)imageAst.getHeight();
							imageRect.width = (int)((float)imageRect.height * aspect);
						}
					}
					else
					{
						// Landscape and square images land here. For 200x100 in a 100x100 area,
						// width becomes 200, which exceeds 100, so width is 100 and height 50. The
						// code below then centers it at x=0, y=25.
						float aspect = (float)imageAst.getWidth() / (float)imageAst.getHeight();
						imageRect.width = (int)((float)imageRect.height * aspect);
						if (imageRect.width > (sz.width - image.getLeftMargin() - image.getRightMargin()))
						{
							imageRect.width = sz.width - image.getLeftMargin() - image.getRightMargin();
							aspect = (float)imageAst.getHeight() / (float)imageAst.getWidth();
							imageRect.height = (int)((float)imageRect.width * aspect);
						}
					}
				
					imageRect.x = (sz.width / 2) - (imageRect.width / 2);
					imageRect.y = (sz.height / 2) - (imageRect.height / 2);
				}
			}
			
			// The offset applies after centering or fitting, in every layout case.
			imageRect.x += transX;
			imageRect.y += transY;
			
			// Scale factors come only from imageRect's size versus the asset's size. Without
			// resize the rectangle keeps the natural size, giving a factor of 1.
			if (image.getResize() || transWidth != 0 || transHeight != 0)
			{
				// A target width or height of zero or less leaves nothing to draw.
				if (imageRect.width > 0 && imageRect.height > 0)
				{
                // The asset is first rendered into a buffer of its own size, because
                // AffineTransformOp works on a BufferedImage source.
                BufferedImage orgImg = new BufferedImage(
                		imageAst.getWidth(), 
                		imageAst.getHeight(), 
                		BufferedImage.TYPE_INT_ARGB);
                imageAst.paintCache(orgImg.getGraphics(), 0, 0, true);

				AffineTransform at = new AffineTransform();

                // For a 50x100 asset drawn into 100x200, both factors are 2.0.
                at.scale((double)imageRect.width / imageAst.getWidth(), 
                		 (double)imageRect.height / imageAst.getHeight());
           
                int filter = AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
                if (image.getFilter().equals("Bilinear"))
                	filter = AffineTransformOp.TYPE_BILINEAR;
                AffineTransformOp scaleOp = new AffineTransformOp(at, filter);
                
                BufferedImage stretchImg = 
                	new BufferedImage(imageRect.width, imageRect.height, BufferedImage.TYPE_INT_ARGB);
                // filter writes into stretchImg and returns it, and the result is drawn at the
                // offset position.
                stretchImg = scaleOp.filter(orgImg, stretchImg);
                g.drawImage(stretchImg, imageRect.x, imageRect.y, null);
				}
			}
			else
				imageAst.paintCache(g, imageRect.x, imageRect.y, true);
		}
		
		// The constructor sets the border type to None, so a border appears only if it is changed
		// later.
		if (schm != null)
		{
			g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

			if (image.getBorderType() == Widget.BorderType.Line)
				Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
			else if (image.getBorderType() == Widget.BorderType.Bevel)
				Common.Draw_2x2BevelBorder(
						g, 
						bounds, 
						schm.getPaintColor(Scheme.ColorName.HighlightLight),
						schm.getPaintColor(Scheme.ColorName.HighlightLight),
						schm.getPaintColor(Scheme.ColorName.Shadow),
						schm.getPaintColor(Scheme.ColorName.ShadowDark));
		}

	}

}
