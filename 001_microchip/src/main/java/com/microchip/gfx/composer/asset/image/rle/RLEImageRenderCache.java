/*
 * Paints an RLE output image onto a Graphics2D at an (x, y) offset, drawing each pixel as a
 * one-pixel line. Color modes with alpha switch the composite for each new alpha value, and other
 * modes draw opaque colors. In mask mode, while masking is enabled, pixels whose raw value equals
 * the mask color are skipped.
 */
package com.microchip.gfx.composer.asset.image.rle;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.image.ImageRenderCache;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class RLEImageRenderCache extends ImageRenderCache {

  public RLEImageRenderCache(RLEOutputImage owner) {
    super(owner);
  }

  @Override
  public void paint(Graphics g, int x, int y, boolean mask) {
    Graphics2D g2 = (Graphics2D) g;
    RLEOutputImage rle = (RLEOutputImage) owner;
    
    if ( owner.getColorMode() == Designer.ColorMode.RGBA_5551 ||
         owner.getColorMode() == Designer.ColorMode.RGBA_8888 ||  
         owner.getColorMode() == Designer.ColorMode.ARGB_8888 ) {
      Composite originalComposite = g2.getComposite();
      // -1 matches no alpha in 0..255, so the first drawn pixel always sets the composite; after
      // that it changes only when alpha differs from the previously drawn pixel.
      int lastAlpha = -1;
      
      for (int r = 0; r < height; r++) {
        for (int c = 0; c < width; c++) {
          int argb = getPixelAsARGB(c, r);
          int maskColor = rle.getMaskColor().toInteger(owner.getColorMode());
          if (!mask || (mask && (! rle.getMaskEnabled() || maskColor != getPixel(c, r)))) {
            // Alpha is the top byte: for example, 0x80FF0000 gives 128.
            int alpha = (argb & 0xff000000) >>> 24;
            if (alpha != lastAlpha) {
              if (alpha == 255) {
                g2.setComposite(originalComposite);
              } else {
                g2.setComposite(makeComposite(alpha));
              }
            }
            lastAlpha = alpha;
            g2.setColor(new Color(argb));
            g2.drawLine(x + c, y + r, x + c, y + r);
          }
        }
      }
      // Restore the caller's composite so that later drawing is not affected.
      g2.setComposite(originalComposite);
      
    } else {
      int maskColor = rle.getMaskColor().toInteger(owner.getColorMode());
      
      // draw image as set of pixels
      for (int r = 0; r < height; r++) {
        for (int c = 0; c < width; c++) {
          // IMPORTANT: Masked mode does NOT draw mask colored pixels
          if (!mask || (mask && (! rle.getMaskEnabled() || maskColor != getPixel(c, r)))) {
            int argb = getPixelAsARGB(c, r);
            g2.setColor(new Color(argb));
            g2.drawLine(x + c, y + r, x + c, y + r);
          }
        }
      }
    }
  }

}
