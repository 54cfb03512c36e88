/*
 * Renders an image-scale widget into a new ARGB buffer sized to the widget and gives that buffer
 * to the widget as its cache. It fills the background and works out the target rectangle, then
 * draws the asset, and finally draws the border. Without Resize, the rectangle is the asset size
 * plus the Width/Height deltas, centred and then shifted by X/Y. With Resize, the rectangle is the
 * margin area, optionally shrunk to keep the asset's aspect ratio and then centred. An
 * AffineTransformOp scales the asset whenever the size changes; otherwise the asset is painted
 * directly at native size.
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
import java.awt.image.BufferedImage;

public class Paint 
{
    public static void paint(ImageScale image)
    {
        ImageAsset imageAst = image.getImage();
        Rectangle imageRect = new Rectangle();
        Dimension sz = image.getSize();
        
        Rectangle bounds = new Rectangle(new Point(0,0), sz);
        
        BufferedImage cache = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = cache.createGraphics();
        image.setCache(cache);
              
        int transX= image.getTransX(); 
        int transY= image.getTransY();
        int transWidth = image.getTransWidth();
        int transHeight = image.getTransHeight();
        Scheme schm = image.getScheme();
        if (schm == null){
            schm =  SchemeManager.getDefaultScheme();
        }
        
        if(image.getBackgroundType().equals(Widget.BackgroundType.Fill)){
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        
        if(imageAst != null){       
            // With a 100x80 widget, a 40x30 asset, Width +10 and X +5: width 50, x = 50 - 25 + 5 =
            // 30; height 30, y = 40 - 15 = 25.
            if (!image.getResize()){
                imageRect.width = imageAst.getWidth()+transWidth;
                imageRect.height = imageAst.getHeight()+transHeight;
                imageRect.x = sz.width/2-imageRect.width/2;
                imageRect.y = sz.height/2-imageRect.height/2;
                imageRect.x+=transX;
                imageRect.y+=transY;
            }
            else{
                // getBounds gives a copy, so shrinking it by the margins leaves the border
                // rectangle intact; margins of 5 on a 100x80 widget give (5,5,90,70).
                imageRect = bounds.getBounds();
                imageRect.x += image.getLeftMargin().intValue();
                imageRect.width -= image.getLeftMargin().intValue();
                imageRect.y += image.getTopMargin().intValue();
                imageRect.height -= image.getTopMargin().intValue();
                imageRect.width -= image.getRightMargin().intValue();
                imageRect.height -= image.getBottomMargin().intValue();
                if (image.getPreserveAspect()){                   
                    // A taller-than-wide asset keeps the width and derives the height, and if that
                    // overflows the height available between the margins, it clamps the height and
                    // derives the width; for a 20x40 asset in 90x70, height 180 becomes 70 and
                    // width 35.
                    if (imageAst.getWidth()<imageAst.getHeight()){
                        
                        //determine aspect
                        float aspect = imageAst.getHeight()/(float)imageAst.getWidth();

                        imageRect.height = (int)(imageRect.width*aspect);
                        
                        if (imageRect.height >sz.height-image.getTopMargin().intValue()-image.getBottomMargin().intValue()){
                            imageRect.height = sz.height-image.getTopMargin().intValue()-image.getBottomMargin().intValue();
                        
                            aspect = imageAst.getWidth()/(float)imageAst.getHeight();
                        
                            imageRect.width = (int)(imageRect.height*aspect);
                        }
                        
                    }
                    else{
                        // A wide or square asset keeps the height and derives the width, clamping
                        // to the width available between the margins in the same way.
                        float aspect = imageAst.getWidth()/(float)imageAst.getHeight();
                        imageRect.width = (int)(imageRect.height*aspect);
                    
                        if (imageRect.width >sz.width-image.getLeftMargin().intValue()-image.getRightMargin().intValue()){
                            imageRect.width = sz.width-image.getLeftMargin().intValue()-image.getRightMargin().intValue();
                        
                            aspect = imageAst.getHeight()/(float)imageAst.getWidth();
                        
                            imageRect.height = (int)(imageRect.width*aspect);
                        }
                        
                    }
                    
                    // The aspect-fitted rectangle is centred on the whole widget size; for a
                    // 100-wide widget and width 35, x = 50 - 17 = 33.
                    imageRect.x = sz.width/2-imageRect.width/2;
                    imageRect.y = sz.height/2-imageRect.height/2;
                    
                }
            }
            //use original rendering if the image size is untouched
            if (image.getResize() || transWidth != 0 || transHeight != 0){
                if (imageRect.width > 0 && imageRect.height > 0){
                // The asset is first drawn at (0,0) into a buffer of its own size, so the scale
                // factors apply to its pixels alone.
                java.awt.image.BufferedImage orgImg = new java.awt.image.BufferedImage(imageAst.getWidth(), imageAst.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
                imageAst.paintCache(orgImg.getGraphics(), 0,0,true);
                java.awt.geom.AffineTransform at = new java.awt.geom.AffineTransform();
                // Independent x and y factors map asset size to target size; a 20x40 asset fitted
                // to 35x70 scales by 1.75 on both axes.
                at.scale(imageRect.width/(double)imageAst.getWidth(), imageRect.height/(double)imageAst.getHeight());
                
                int filter = java.awt.image.AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
                // Only the exact string "Bilinear" selects bilinear filtering; any other value
                // uses nearest neighbour.
                if (image.getFilter().equals ("Bilinear")) filter = java.awt.image.AffineTransformOp.TYPE_BILINEAR;
                
                java.awt.image.AffineTransformOp scaleOp = new java.awt.image.AffineTransformOp(at, filter);
                // A target width or height of zero or less leaves nothing to draw, so negative
                // size changes larger than the image, or margins wider than the widget, draw no image.
                java.awt.image.BufferedImage stretchImg = new java.awt.image.BufferedImage(imageRect.width,imageRect.height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                stretchImg = scaleOp.filter(orgImg,stretchImg);
                        
                g.drawImage(stretchImg,imageRect.x, imageRect.y, null);
                }
            }
            else{
                // The asset's own cached rendering is placed at the centred, shifted position with
                // no resampling.
                imageAst.paintCache(g, imageRect.x,imageRect.y,true);
            }
        }
        
        if(schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));              
            //bounding box
            if (image.getBorderType() == Widget.BorderType.Line){
                // A line border uses ShadowDark, and a bevel border uses HighlightLight twice,
                // then Shadow and ShadowDark, drawn over the image.
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
            else if (image.getBorderType() == Widget.BorderType.Bevel){
                Common.Draw_2x2BevelBorder(g,bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight),schm.getPaintColor(Scheme.ColorName.HighlightLight),schm.getPaintColor(Scheme.ColorName.Shadow),schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
  
        }
    }   
}
