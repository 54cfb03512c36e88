package com.microchip.gfx.composer.asset.image.jpeg;

import com.microchip.gfx.composer.asset.image.ImageDataMetrics;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;

/**
 * Data metrics for JPEG image data
 */
public final class JPEGImageDataMetrics extends ImageDataMetrics {
    private JPEGOutputImage img;

    /**
     * Constructor
     * @param img
     */
    public JPEGImageDataMetrics(JPEGOutputImage img) {
        this.img = img;
        // Built by the JPEGOutputImage constructor, before attach, so there is no render cache yet
        // and size starts at 0.
        recalculateSize();
    }

    @Override
    public void recalculateSize() {
        size = 0;
        // Size counts decoded pixel bytes (3 per pixel), not the compressed JPEG file.
        byte[] data = img.getData();
        if (data != null) {
            size = data.length;
        }
    }

    @Override
    public void recalculateColorCount() {
        PaletteAsset pal = new PaletteAsset();
        int[] pixels = img.toPixelArray();
        if (pixels != null) {
            pal.generate(img.getColorMode(), pixels);
            colorCount = pal.getColorCount();
        } else {
            colorCount = 0;
        }
    }
}
