/*
 * Computes metrics for a raw output image. Size is the length of the image's toDataArray bytes, or
 * 0 when that is null. Color count is the count of the palette the image generates, or 0 when
 * generatePalette returns null. The constructor computes only the size; color count waits until
 * recalculateColorCount is called.
 */
package com.microchip.gfx.composer.asset.image.raw;

import com.microchip.gfx.composer.asset.image.ImageDataMetrics;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;

/**
 * Sub classed data metrics for RAW image data
 */
public final class RawImageDataMetrics extends ImageDataMetrics {

    private RawOutputImage img;

    /**
     * Constructor
     *
     * @param img
     */
    public RawImageDataMetrics(RawOutputImage img) {
        this.img = img;
        recalculateSize();
    }

    @Override
    public void recalculateSize() {

        size = 0;

        byte[] data = img.toDataArray();
        if (data == null) {
            return;
        }

        size = data.length;

    }

    @Override
    public void recalculateColorCount() {

        // Get the palette for OutputImage
        PaletteAsset pal = img.generatePalette();
        if (pal != null) {
            colorCount = pal.getColorCount();
        } else {
            colorCount = 0;
        }
    }
}
