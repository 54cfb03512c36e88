package com.microchip.gfx.composer.asset.font;

import com.microchip.gfx.composer.Utils;
import com.mlomb.freetypejni.Face;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayOutputStream;

/**
 * One character of a font asset, rendered at the face's current size into a bitmap that holds
 * only its inked pixels. Pixel data is 1 bit per pixel, most significant bit first with each row
 * padded to a whole byte, or 8 bits per pixel (grey level, one byte per pixel) when antialiased,
 * as the asset converter packs glyphs. The bitmap sits bearingX pixels right of the pen position
 * and its top row bearingY pixels above the baseline; the pen then moves on by the advance.
 */
public class Glyph {

    private final char codepoint;
    private final boolean antialias;
    private int width;
    private int height;
    private int bearingX;
    private int bearingY;
    private int advance;
    private int offset;
    private byte[] pixelData;

    public Glyph(FontAsset owner, char codepoint, Face face, boolean antialias) {
        this.codepoint = codepoint;
        this.antialias = antialias;
        render(face.getFont());
    }

    private void render(Font font) {
        // Integer metrics, as a hinted rasterizer gives: whole-pixel advances and bounds.
        FontRenderContext frc = new FontRenderContext(null, antialias, false);
        GlyphVector gv = font.createGlyphVector(frc, new char[] {codepoint});
        Rectangle bounds = gv.getGlyphPixelBounds(0, frc, 0, 0);

        advance = Math.round(gv.getGlyphMetrics(0).getAdvanceX());

        // A character without ink, such as a space, has no bitmap and only advances the pen. Its
        // pixel bounds may still be one pixel, so the outline decides.
        if (gv.getGlyphOutline(0).getBounds2D().isEmpty() || bounds.width <= 0 || bounds.height <= 0) {
            return;
        }

        width = bounds.width;
        height = bounds.height;
        bearingX = bounds.x;
        bearingY = -bounds.y;

        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g2d = img.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialias
            ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
            RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g2d.setColor(Color.white);
        g2d.drawGlyphVector(gv, -bounds.x, -bounds.y);
        g2d.dispose();

        Raster raster = img.getRaster();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        for (int r = 0; r < height; ++r) {
            int byteVal = 0;
            int bit = 7;

            for (int c = 0; c < width; ++c) {
                int grey = raster.getSample(c, r, 0);

                if (antialias) {
                    baos.write(grey);
                    continue;
                }

                if (grey > 0) {
                    byteVal |= 1 << bit;
                }

                if (--bit < 0) {
                    baos.write(byteVal);
                    byteVal = 0;
                    bit = 7;
                }
            }

            if (!antialias && bit != 7) {
                baos.write(byteVal);
            }
        }

        pixelData = baos.toByteArray();
    }

    /** Bitmap width in pixels. */
    public int getWidth() {
        return width;
    }

    /** Bitmap rows. */
    public int getHeight() {
        return height;
    }

    /** Pixels from the pen position to the bitmap's left column. */
    public int getBearingX() {
        return bearingX;
    }

    /** Pixels from the baseline up to the bitmap's top row. */
    public int getBearingY() {
        return bearingY;
    }

    /** Pixels the pen moves on after this character. */
    public int getAdvance() {
        return advance;
    }

    /** Bytes of one bitmap row in the pixel data. */
    private int getRowBytes() {
        return antialias ? width : (width + 7) / 8;
    }

    /**
     * The byte offset of this glyph's pixel data in the font's glyph data stream.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The bitmap rows, top first; null for a character without ink.
     */
    public byte[] getPixelData() {
        return pixelData;
    }

    /**
     * The record that places this glyph when a string is drawn, all values low byte first:
     * code point (4 bytes), bitmap width and height, advance, bearing X and bearing Y (2 bytes
     * each, the bearings signed), bytes per bitmap row (2 bytes) and the offset of the pixel data
     * in the glyph data stream (4 bytes).
     */
    public byte[] getKerningData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Utils.write4Bytes(baos, codepoint);
        Utils.write2Bytes(baos, width);
        Utils.write2Bytes(baos, height);
        Utils.write2Bytes(baos, advance);
        Utils.write2Bytes(baos, bearingX);
        Utils.write2Bytes(baos, bearingY);
        Utils.write2Bytes(baos, getRowBytes());
        Utils.write4Bytes(baos, offset);

        return baos.toByteArray();
    }
}
