package com.microchip.gfx.composer.asset.image;

import com.microchip.gfx.composer.DeferredTask;
import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;
import com.microchip.gfx.common.property.model.CategoryNode;

import java.awt.Graphics;

import org.json.JSONObject;

/**
 * Base for an output encoding of an ImageAsset. Subclasses supply the pixel data, metrics,
 * rendering and persistence. The base class only handles deferred recomputation of metrics.
 */
public abstract class OutputImage {
    protected ImageAsset owner;
    private DeferredTask metricsRecalculateTask;

    public OutputImage(ImageAsset owner) {
        this.owner = owner;

        // A single rescheduled task is used, so many cache edits in a row collapse into one
        // metrics recalculation.
        metricsRecalculateTask = new DeferredTask(null) {
            @Override
            public String getID() {
                return "MetricsRecalculateTask";
            }

            @Override
            public void task() throws Exception {
                // Metrics may be null before the cache exists. The owner is still notified so that
                // its display reflects the current state.
                if (OutputImage.this.getMetrics() != null) {
                    OutputImage.this.getMetrics().recalculateColorCount();
                    OutputImage.this.getMetrics().recalculateSize();
                    OutputImage.this.metricsUpdated();
                }

                OutputImage.this.getOwner().notifyCacheStateChanged();
            }
        };
    }

    public ImageAsset getOwner() {
        return this.owner;
    }

    public abstract String getDescription();

    public abstract ImageAsset.ImageFormat getFormat();

    /**
     * Returns the category holding this format's settings; the owner adds it to its property
     * model.
     */
    public abstract CategoryNode attach() throws Exception;

    public abstract void detach(boolean destroy);

    public abstract int getWidth();

    public abstract void setWidth(int width);

    public abstract int getHeight();

    public abstract void setHeight(int height);

    public abstract int[] getUniqueColorList();

    public abstract int getPixel(int x, int y);

    public abstract int getPixelAsARGB(int x, int y);

    public abstract int getPixelAsRGBA(int x, int y);

    public abstract com.microchip.gfx.composer.color.Color getPixelAsColor(int x, int y);

    public abstract Designer.ColorMode getColorMode();

    public abstract boolean setColorMode(Designer.ColorMode colorMode);

    public abstract int getBitsPerPixel();

    public abstract boolean supportsIndexedMode();

    public abstract ImageAsset.PixelIndexMode getSmallestSupportedIndexMode();

    public abstract ImageAsset.RawPixelType getPixelMode();

    public abstract boolean setPixelMode(ImageAsset.RawPixelType mode);

    /**
     * Masking is off by default; subclasses that support a mask color override both mask methods.
     */
    public boolean getMaskEnabled() {
        return false;
    }

    /**
     * Gets the image mask color for this image.
     * <p>
     * When image masking is enabled, this indicates the color in which masking
     * occurs. Pixels that match this color are treated as invisible.
     *
     * @return mask color used when rendering the image; transparent black by default.
     */
    public com.microchip.gfx.composer.color.Color getMaskColor() {
        return new com.microchip.gfx.composer.color.Color(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Gets metrics calculated for this image.
     *
     * @return image metrics data calculated by cache; otherwise null.
     */
    public abstract ImageDataMetrics getMetrics();

    public abstract ImageRenderCache getRenderCache();

    public abstract void metricsUpdated();

    /**
     * Notify that the cache state has been modified which affects the calculated metrics.
     * Use this to commit changes to the cache data.
     */
    public void notifyCacheStateModified() {
        // Recalculate the metrics as needed.
        metricsRecalculateTask.reschedule();
    }

    public abstract int[] toPixelArray();

    public abstract byte[] toColorArray();

    public abstract Boolean shouldGeneratePalette();

    public abstract PaletteAsset generatePalette();

    public abstract void rebuild();

    public abstract java.awt.image.BufferedImage toImage(boolean mask);

    public abstract java.awt.image.BufferedImage orgToImage(int size);

    public abstract byte[] toDataArray();

    public abstract void paint(Graphics g, int x, int y, boolean mask);

    public abstract void paintCache(Graphics g, int x, int y, boolean mask);

    public abstract void readData(JSONObject obj) throws Exception;

    public abstract void writeData(JSONObject obj) throws Exception;
}
