/*
 * Computes metrics for a PNG output image. Size is the byte length of the image's getData result,
 * or 0 when that is null. Color count comes from building a new palette from the image's pixel
 * array in its color mode, or 0 when there are no pixels.
 */
package com.microchip.gfx.composer.asset.image.png;

import com.microchip.gfx.composer.asset.image.ImageDataMetrics;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;

/**
 * Data metrics for PNG image data
 */
public final class PNGImageDataMetrics extends ImageDataMetrics {
    private PNGOutputImage img;

    /**
     * Constructor
     * @param img
     */
    public PNGImageDataMetrics(PNGOutputImage img) {
        this.img = img;
        recalculateSize();
    }

    @Override
    public void recalculateSize() {
        size = 0;
        byte[] data = img.getData();
        if (data != null){
            size = data.length;
        }
    }

    @Override
    public void recalculateColorCount() {
        PaletteAsset pal = new PaletteAsset();
        int[] pixels = img.toPixelArray();
        if (pixels != null){
            pal.generate(img.getColorMode(), pixels);
            colorCount = pal.getColorCount();
        } else {          
            colorCount = 0;
        }
    }
}
