/*
 * Renders a check box widget into a new transparent ARGB image the size of the widget. The image
 * for the current state sets the size of the mark; with no image, a drawn 13-pixel box is used.
 * Steps run in order: an optional background fill, placing the mark, drawing it, placing and
 * drawing the text next to the mark, then the border on top. Colors come from the widget's scheme,
 * or the default scheme if it has none.
 */
package com.microchip.gfx.composer.widgettoolbox.checkbox;

import com.microchip.gfx.composer.Designer;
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

   /**
    * Side length in pixels of the drawn box used when no state image is set.
    */
   private static final int checkboxSize =13;
   
   /**
    * Fills the box, gives it a bevel with the shadow colors in the first pair, and when checked
    * draws a tick three pixels thick as three two-segment strokes, each one pixel below the last;
    * with the box at (0,0) the first stroke runs (3,5) to (5,7) to (9,3).
    */
   private static void drawCheckBox(Rectangle rect, Scheme schm, Graphics2D g, Designer.ColorMode mode, boolean checked){
      
      g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
      g.fillRect(rect.x, rect.y, rect.width, rect.height);    
      
      Common.Draw_2x2BevelBorder(g, rect,       
            schm.getPaintColor(Scheme.ColorName.Shadow),
            schm.getPaintColor(Scheme.ColorName.ShadowDark),
            schm.getPaintColor(Scheme.ColorName.Highlight),
            schm.getPaintColor(Scheme.ColorName.HighlightLight)
            );  
  
     if (checked){     
        g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));        
        g.drawLine(rect.x+3, rect.y+5, rect.x+5, rect.y+7);        
        g.drawLine(rect.x+5, rect.y+7, rect.x+9, rect.y+3);        
        g.drawLine(rect.x+3, rect.y+6, rect.x+5, rect.y+8);        
        g.drawLine(rect.x+5, rect.y+8, rect.x+9, rect.y+4);        
        g.drawLine(rect.x+3, rect.y+7, rect.x+5, rect.y+9);        
        g.drawLine(rect.x+5, rect.y+9, rect.x+9, rect.y+5);            
     }

   }
   
	public static BufferedImage paint(CheckBox box) {
      
      Rectangle imageRect = new Rectangle();
      StringTableEntry text = box.getString();
      Rectangle stringRect = new Rectangle();
      // With no text, stringRect stays an empty 0 by 0 rectangle.
      if (text != null) stringRect = text.getRectangle();
      
      Dimension sz = box.getSize();
      
      // The layout area is the whole widget, starting at the origin.
      Rectangle bounds = new Rectangle(new Point(0, 0), sz);
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = img.createGraphics();
      ImageAsset image;
      
      // Either state image may be unset, in which case the drawn box is used below.
      if (box.getChecked()) {
         image = box.getCheckedImage();
      } else {
         image = box.getUncheckedImage();
      }
      if (image != null) {
         imageRect.width = image.getWidth();
         imageRect.height = image.getHeight();
      } else {
         // For example, a checked box with no checked image is laid out as 13 by 13.
         imageRect.width = checkboxSize;
         imageRect.height = checkboxSize;
      }

      // Always RGB_888, passed on to drawCheckBox.
      Designer.ColorMode mode = Designer.ColorMode.RGB_888;
      Scheme schm = box.getScheme();
      if (schm == null)
         schm = SchemeManager.getDefaultScheme();

      // With any other background type nothing is filled, and the new ARGB image stays
      // transparent.
      if (box.getBackgroundType() == Widget.BackgroundType.Fill) {
         g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
         g.fillRect(0, 0, sz.width, sz.height);    
      }      
      
      // imageRect has no position before this call, yet the drawing below uses its x and y.
      Common.ArrangeRectangle(
              imageRect, stringRect, bounds,
              box.getHAlignment(), box.getVAlignment(),
              box.getImagePosition(),
              box.getLeftMargin(),
              box.getTopMargin(),
              box.getRightMargin(),
              box.getBottomMargin(),
              box.getImageMargin()
              );
      
      if (image != null) {
    	  image.paintCache(g, imageRect.x, imageRect.y, true);   	  
      	} else {
      	  Paint.drawCheckBox(imageRect, schm, g, mode, box.getChecked());      
      	} 
      
      if (text != null){                  
         // Placed relative to imageRect, so it has to come after the image layout above.
         Common.ArrangeRectangleRelative(
               stringRect,
               imageRect,
               bounds,
               box.getHAlignment(),
               box.getVAlignment(),
               box.getImagePosition(),
               box.getLeftMargin(),
               box.getTopMargin(),
               box.getRightMargin(),
               box.getBottomMargin(),
               box.getImageMargin()
               ); 
         
         // The text is rendered in the scheme's Text color with the widget's horizontal alignment,
         // then drawn at the corner of stringRect.
         BufferedImage textImg = text.render( box.getHAlignment(), schm.getPaintColor(Scheme.ColorName.Text) ) ;
         g.drawImage(textImg, stringRect.x, stringRect.y, null);
      }
      
       // Drawn last so it lies over the content; any other border type draws nothing. The Bevel
       // color order is the reverse of drawCheckBox's.
       if (box.getBorderType() == Widget.BorderType.Line) {
       
         Common.Draw_LineBorder(g, bounds, 
                                schm.getPaintColor(Scheme.ColorName.ShadowDark)); 
          
       } else if (box.getBorderType() == Widget.BorderType.Bevel) {
       
          Common.Draw_2x2BevelBorder(
               g, bounds,
               schm.getPaintColor(Scheme.ColorName.HighlightLight),
               schm.getPaintColor(Scheme.ColorName.HighlightLight),
               schm.getPaintColor(Scheme.ColorName.Shadow),
               schm.getPaintColor(Scheme.ColorName.ShadowDark));    
       }
            
		return img;
	}
}
