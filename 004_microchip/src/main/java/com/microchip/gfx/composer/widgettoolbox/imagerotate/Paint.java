/*
 * Renders an image-rotate widget into a fresh ARGB buffer the size of the widget and hands that
 * buffer to the widget as its cache before drawing into it. The widget's scheme is used, or the
 * default scheme when the widget has none. The background is filled when the widget asks for it,
 * and then the image asset is centred. When the widget's cacheInvalid flag is set, the asset is
 * rotated about the widget's origin using the chosen filter. A line or bevel border is drawn last,
 * so it sits on top of the image.
 */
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
import java.awt.image.BufferedImage;

public class Paint 
{
    
    public static void paint(ImageRotate image)
    {
        ImageAsset imageAst = image.getImage();
        Rectangle imageRect = new Rectangle();
        Dimension sz = image.getSize();
        
        // The border rectangle covers the whole buffer, starting at (0,0) and sized to the widget.
        Rectangle bounds = new Rectangle(new Point(0,0), sz);
        
        BufferedImage cache = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = cache.createGraphics();
        // The cache is stored before drawing, so the widget holds the same buffer that the
        // following steps fill.
        image.setCache(cache);
              
        Point org = image.getOrigin();
        int angle = image.getAngle();
        Scheme schm = image.getScheme();
        if (schm == null){
            schm = SchemeManager.getDefaultScheme();
        }
        
        if(image.getBackgroundType().equals(Widget.BackgroundType.Fill)){
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        
        if(imageAst != null){       
            
            imageRect.width = imageAst.getWidth();
            imageRect.height = imageAst.getHeight();  
            // Integer division centres the asset; a 101-wide widget with a 40-wide asset gives x =
            // 50 - 20 = 30.
            imageRect.x = sz.width/2-imageRect.width/2;
            imageRect.y = sz.height/2-imageRect.height/2;
            
            // When cacheInvalid is clear, the asset is drawn unrotated at the centred position;
            // otherwise the rotated path below runs.
            if (!image.cacheInvalid){
                imageAst.paintCache(g, imageRect.x,imageRect.y,true);                
            }
            else{
                //draw into a canvas three times the image size so the rotated image is not clipped
                java.awt.image.BufferedImage orgImg = new java.awt.image.BufferedImage(imageAst.getWidth()*3, imageAst.getHeight()*3, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                
                // The asset is drawn at (width, height), so it occupies the middle cell of the 3x3
                // canvas; a 40x20 asset lands at (40,20) in a 120x60 canvas.
                imageAst.paintCache(orgImg.getGraphics(), imageAst.getWidth(), imageAst.getHeight(),true);
                java.awt.geom.AffineTransform at = new java.awt.geom.AffineTransform();
                
                // The pivot is the widget origin measured from the asset's top-left corner,
                // shifted into the middle cell. The angle is negated and turned into radians, so
                // in Java2D's y-down space a positive angle turns the image counter-clockwise on
                // screen.
                at.rotate(-angle*(Math.PI/180),imageAst.getWidth()+org.x, imageAst.getHeight()+org.y );

                int filter = java.awt.image.AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
                // Only the exact string "Bilinear" selects bilinear filtering; any other value
                // uses nearest neighbour.
                if (image.getFilter().equals ("Bilinear")) filter = java.awt.image.AffineTransformOp.TYPE_BILINEAR;
                
                java.awt.image.AffineTransformOp op = new java.awt.image.AffineTransformOp(at, filter);
                java.awt.image.BufferedImage resImg = new java.awt.image.BufferedImage(orgImg.getWidth(),orgImg.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
                resImg = op.filter(orgImg,resImg);
                        
                // Subtracting one asset width and height puts the middle cell back on the centred
                // rectangle; with a 100x100 widget and a 40x20 asset, resImg goes to (-10,20) and
                // its middle cell to (30,40).
                g.drawImage(resImg,imageRect.x-imageAst.getWidth(), imageRect.y-imageAst.getHeight(), null);
            }
        }
        
        if(schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));              
            //bounding box
            if (image.getBorderType() == Widget.BorderType.Line){
                // A line border uses ShadowDark, and a bevel border uses HighlightLight twice,
                // then Shadow and ShadowDark.
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
            else if (image.getBorderType() == Widget.BorderType.Bevel){
                Common.Draw_2x2BevelBorder(g,bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight),schm.getPaintColor(Scheme.ColorName.HighlightLight),schm.getPaintColor(Scheme.ColorName.Shadow),schm.getPaintColor(Scheme.ColorName.ShadowDark));
            }
        }
    }     
}
