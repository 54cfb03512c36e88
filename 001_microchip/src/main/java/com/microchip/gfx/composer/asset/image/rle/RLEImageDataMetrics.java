/*
 * Measures an RLE output image by encoding it: the size is the length of the encoded byte array,
 * and the color count comes from the palette the image generates.
 */
package com.microchip.gfx.composer.asset.image.rle;

import com.microchip.gfx.composer.asset.image.ImageDataMetrics;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;

public final class RLEImageDataMetrics extends ImageDataMetrics {
  
  private RLEOutputImage img;
  
  public RLEImageDataMetrics(RLEOutputImage img) {
    this.img = img;
    recalculateSize();
  }

  @Override
  public void recalculateSize() {
    // Reset first so that a null encoding reports zero bytes.
    size = 0;
    byte[] data = img.toDataArray();
    if ( data == null ) {
      return;
    } else {
      size = data.length;
    }
  }

  @Override
  public void recalculateColorCount() {
    PaletteAsset pal = img.generatePalette();
    if (pal != null) {
      colorCount = pal.getColorCount();
    } else {
      colorCount = 0;
    }
  }

}
