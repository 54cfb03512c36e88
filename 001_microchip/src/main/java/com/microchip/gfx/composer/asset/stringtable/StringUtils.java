package com.microchip.gfx.composer.asset.stringtable;

import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.Glyph;
import com.microchip.gfx.composer.widget.Common;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Measures and draws text with the glyphs of a font asset, as the target draws it: each line is
 * one font height (FontAsset.getAdjustedHeight) with the baseline FontAsset.getBaseline below its
 * top, and a character the font has no glyph for shows as an empty rectangle one line high. Also
 * converts stored text to the one-line form shown for editing.
 */
public class StringUtils {

    /**
     * The size of the text drawn with the font, at (0, 0): the widest line by the number of lines
     * times the font height. Empty for a null text or font.
     */
    public static Rectangle GetStringRectangle(String str, FontAsset font) {
        if (str == null || font == null) {
            return new Rectangle();
        }
        // The -1 limit keeps trailing empty lines, so "A\n" is two lines high; "" is one line of
        // width 0, which Render treats as nothing to draw.
        String[] lines = str.split("\n", -1);
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, getLineWidth(line, font));
        }
        return new Rectangle(0, 0, width, lines.length * font.getAdjustedHeight());
    }

    /**
     * The text drawn in the colour on a transparent image of GetStringRectangle's size, each line
     * aligned within the widest one. Null when there is nothing to draw.
     */
    public static BufferedImage Render(String str, FontAsset font, Common.HAlignment halign, Color clr) {
        Rectangle rect = GetStringRectangle(str, font);
        if (rect.width <= 0 || rect.height <= 0) {
            return null;
        }

        BufferedImage img = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB);
        String[] lines = str.split("\n", -1);
        for (int l = 0; l < lines.length; l++) {
            int x = 0;
            if (halign == Common.HAlignment.Center) {
                x = (rect.width - getLineWidth(lines[l], font)) / 2;
            } else if (halign == Common.HAlignment.Right) {
                x = rect.width - getLineWidth(lines[l], font);
            }
            // Each line's top is l font heights down; the baseline sits getBaseline below that
            // top.
            int baseline = l * font.getAdjustedHeight() + font.getBaseline();

            for (char c : lines[l].toCharArray()) {
                Glyph glyph = font.getGlyph(c);
                if (glyph == null) {
                    // A missing character's box is placed from the top of the line, not from the
                    // baseline.
                    drawMissing(img, x, l * font.getAdjustedHeight(), font, clr);
                    x += getMissingWidth(font);
                    continue;
                }
                // The bearing moves the bitmap right of the pen and up from the baseline.
                drawGlyph(img, glyph, font, x + glyph.getBearingX(), baseline - glyph.getBearingY(), clr);
                x += glyph.getAdvance();
            }
        }
        return img;
    }

    // Pen advances of the line, widened where the last glyphs' ink reaches past the pen.
    private static int getLineWidth(String line, FontAsset font) {
        int pen = 0;
        int right = 0;
        for (char c : line.toCharArray()) {
            Glyph glyph = font.getGlyph(c);
            if (glyph == null) {
                pen += getMissingWidth(font);
                right = Math.max(right, pen);
                continue;
            }
            right = Math.max(right, pen + glyph.getBearingX() + glyph.getWidth());
            pen += glyph.getAdvance();
            right = Math.max(right, pen);
        }
        return right;
    }

    // The pen advance of a missing character: a box half a line wide and a one pixel gap.
    private static int getMissingWidth(FontAsset font) {
        // At least 2 wide, e.g. height 16 gives 8 + 1 = 9 and height 3 gives 2 + 1 = 3.
        return Math.max(2, font.getAdjustedHeight() / 2) + 1;
    }

    // The outline of a missing character's box, from the top of its line to the bottom.
    private static void drawMissing(BufferedImage img, int x, int top, FontAsset font, Color clr) {
        Graphics2D g = img.createGraphics();
        g.setColor(clr);
        // drawRect covers width + 1 by height + 1 pixels, so the box fills the advance less the
        // one pixel gap and exactly one line's height.
        g.drawRect(x, top, getMissingWidth(font) - 2, font.getAdjustedHeight() - 1);
        g.dispose();
    }

    /**
     * Blends the glyph's bitmap into the image with its top left at (x, y); pixels outside the
     * image are dropped. The bitmap is one grey byte per pixel when its rows are a byte per
     * pixel, otherwise one bit per pixel, most significant first, rows padded to whole bytes.
     */
    private static void drawGlyph(BufferedImage img, Glyph glyph, FontAsset font, int x, int y, Color clr) {
        byte[] data = glyph.getPixelData();
        if (data == null || glyph.getHeight() == 0) {
            return;
        }
        int width = glyph.getWidth();
        // Derived from the data, e.g. a 10 by 12 one-bit glyph takes 24 bytes, giving 2 bytes per
        // row.
        int rowBytes = data.length / glyph.getHeight();
        // A one pixel wide glyph has one byte per row either way; the font says which.
        boolean grey = width > 1 ? rowBytes == width : font.getAntialias();

        for (int r = 0; r < glyph.getHeight(); r++) {
            for (int c = 0; c < width; c++) {
                int level;
                if (grey) {
                    level = data[r * rowBytes + c] & 0xFF;
                } else {
                    level = (data[r * rowBytes + c / 8] >> (7 - c % 8) & 1) * 255;
                }
                int px = x + c;
                int py = y + r;
                if (level == 0 || px < 0 || py < 0 || px >= img.getWidth() || py >= img.getHeight()) {
                    continue;
                }
                // Coverage scales the colour's alpha, e.g. alpha 255 at level 128 gives 128.
                // setRGB replaces the pixel, so where glyphs overlap, the later one wins.
                int alpha = clr.getAlpha() * level / 255;
                img.setRGB(px, py, alpha << 24 | (clr.getRGB() & 0xFFFFFF));
            }
        }
    }

    /**
     * Stored text as shown in a one-line editor: backslash, new line, carriage return and tab
     * become \\, \n, \r and \t.
     */
    public static String StringToPrint(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The reverse of StringToPrint; a backslash before any other character is kept as it is.
     */
    public static String PrintToString(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // A lone trailing backslash is kept as it is.
            if (c != '\\' || i + 1 == str.length()) {
                sb.append(c);
                continue;
            }
            char next = str.charAt(i + 1);
            switch (next) {
                case '\\': sb.append('\\'); break;
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                // An unknown escape keeps both characters, e.g. "\x" stays "\x".
                default: sb.append(c).append(next);
            }
            i++;
        }
        return sb.toString();
    }
}
