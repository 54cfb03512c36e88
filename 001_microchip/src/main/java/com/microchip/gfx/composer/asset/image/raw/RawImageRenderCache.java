package com.microchip.gfx.composer.asset.image.raw;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.image.ImageRenderCache;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * RawImageRenderCache
 */
public class RawImageRenderCache extends ImageRenderCache{

    /**
     * Constructor
     * @param owner
     */
    public RawImageRenderCache(RawOutputImage owner) {
        super(owner);
    }

    /**
     * Paint contents of cache to graphics object
     *
     * @param g Graphics
     * @param x
     * @param y
     * @param mask skip pixels matching the mask color
     */
    @Override
    public void paint(Graphics g, int x, int y, boolean mask) {

        Graphics2D g2 = (Graphics2D) g;

        // Nothing is drawn until modified data exists.
        if (modifiedData == null) {
            return;
        }
        RawOutputImage raw = (RawOutputImage) owner;

        // Save the initial composite for restoring later
        if (owner.getColorMode() == Designer.ColorMode.RGBA_5551 ||
            owner.getColorMode() == Designer.ColorMode.RGBA_8888 ||
            owner.getColorMode() == Designer.ColorMode.ARGB_8888){

          Composite originalComposite = g2.getComposite();
          // -1 lies outside 0..255, so the first drawn pixel always sets a composite, and later
          // pixels change it only when the alpha differs.
          int lastAlpha = -1;
          for (int r = 0; r < height; r++) {
              for (int c = 0; c < width; c++) {
                  int argb = getPixelAsARGB(c, r);
                  // A pixel is skipped only when masking is requested, masking is enabled on the
                  // image, and its raw value equals the mask colour in the current mode.
                  int maskColor = raw.getMaskColor().toInteger(owner.getColorMode());
                  // Check if mask transparency enabled in designer
                  if (!mask || !raw.getMaskEnabled() || maskColor != getPixel(c, r)){
                      // Get the alpha value and set the composite
                      int alpha = (argb & 0xFF000000) >>> 24;
                      // For example, 0x80FF0000 gives alpha 128.
                      if (alpha != lastAlpha){
                        if (alpha == 255) {
                            // Fully opaque pixels use the original composite instead of a
                            // composite built for alpha 255.
                            g2.setComposite(originalComposite);
                        }
                        else {
                            g2.setComposite(makeComposite(alpha));
                        }
                        lastAlpha = alpha;
                      }                   
                      g2.setColor(new Color(argb));
                      // Equal endpoints draw a single pixel.
                      g2.drawLine(x + c, y + r, x + c, y + r);
                  }
              }
          }
          // Return to the original state
          g2.setComposite(originalComposite);
        } else { // Composite not needed when not using alpha
          // Same mask test as above, without any alpha handling.
          int maskColor = raw.getMaskColor().toInteger(owner.getColorMode());
          for (int r = 0; r < height; r++) {
              for (int c = 0; c < width; c++) {
                  // Check if mask transparency enabled in designer
                  if (!mask || !raw.getMaskEnabled() || maskColor != getPixel(c, r)){
                    int argb = getPixelAsARGB(c, r);
                    g2.setColor(new Color(argb));
                    g2.drawLine(x + c, y + r, x + c, y + r);
                  }
              }
          }
        }
    }
}
