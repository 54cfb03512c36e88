package com.microchip.gfx.composer.asset.palette;

import com.microchip.gfx.assetconverter.GACState;
import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.Asset;

/**
 * Palette of the unique colours of an image, sorted by pixel value, so a pixel's palette index is
 * its position in the palette. It is generated from pixel data on demand and never stored on its
 * own. The work is done by the asset converter's palette, which this wraps.
 */
public class PaletteAsset extends Asset {

    /**
     * Sharing the converter's TYPE means both classes report the same asset type.
     */
    public static final String Type = com.microchip.gfx.assetconverter.PaletteAsset.TYPE;

    /**
     * The palette entries as written to the output, each colour least significant byte first in
     * the byte width of the colour mode; null until generate succeeds.
     */
    public byte[] data;

    private final com.microchip.gfx.assetconverter.PaletteAsset palette;
    private String name = "";

    public PaletteAsset() {
        palette = new com.microchip.gfx.assetconverter.PaletteAsset(null);
        // A palette follows its image in memory and has no location of its own, so the location
        // property stops listening for memory location events at once.
        location.destroy();
    }

    /**
     * Builds the palette from the pixels, encoded in the given colour mode. Returns false and
     * leaves the palette unchanged when there are no pixels; duplicates collapse, so 5 pixels in 3
     * colours give a 3-entry palette.
     */
    public boolean generate(Designer.ColorMode mode, int[] pixels) {
        // The mode is mapped by constant name. Designer.ColorMode and GACState.ColorMode must
        // therefore share names, or valueOf throws IllegalArgumentException.
        if (pixels == null || !palette.generate(GACState.ColorMode.valueOf(mode.name()), pixels)) {
            return false;
        }
        // data is replaced only on success, so a failed generate keeps the previous data.
        data = palette.toDataArray();
        return true;
    }

    public int getColorCount() {
        // colors is null before the first successful generate, and the count is 0 then.
        return palette.colors == null ? 0 : palette.getColorCount();
    }

    /**
     * Index of the pixel value in the palette, or -1 when it is not in it (or nothing was
     * generated yet).
     */
    public int indexOf(int pixel) {
        return palette.indexOf(pixel);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getType() {
        return Type;
    }

    @Override
    public byte[] toDataArray() {
        // This returns the field itself: null before generate, and shared with the caller.
        return data;
    }

    @Override
    public int getDataSize() {
        return palette.size;
    }

    /**
     * Nothing to read: a palette is generated from its image's pixels.
     */
    @Override
    public void readData() throws Exception {
    }

    /**
     * Nothing to write: a palette is generated from its image's pixels.
     */
    @Override
    public void writeData() throws Exception {
    }
}
