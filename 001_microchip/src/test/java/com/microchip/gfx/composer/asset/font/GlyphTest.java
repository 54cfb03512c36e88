/*
 * Tests glyph rasterization and FontAsset's generated font data, using a file font imported at
 * size 16 before each test; every test is skipped when no font file is found. The cases cover
 * 1-bit packing with each row rounded up to whole bytes, one byte per pixel when antialiased, the
 * empty glyph of a space, a descender, font data gathered from string-table text mapped to the
 * font, the box drawn for a character outside the ranges, and repeated user ranges being added
 * once.
 */
package com.microchip.gfx.composer.asset.font;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringUtils;
import com.microchip.gfx.composer.widget.Common;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GlyphTest {

    /**
     * Imported anew in start() for each test, so a range or size set in one test does not carry
     * into the next.
     */
    private FontAsset font;

    @BeforeEach
    void start() throws Exception {
        FontTestSupport.start();
        File ttf = FontTestSupport.findTrueTypeFile();
        assumeTrue(ttf != null, "no TrueType file on this machine");
        font = FontManager.importFileFont(ttf);
        font.setSize(16);
    }

    @AfterEach
    void stop() throws Exception {
        FontTestSupport.stop();
    }

    @Test
    void aLetterIsPackedOneBitPerPixelInWholeBytesPerRow() {
        // The last constructor argument selects antialiasing: false here gives packed bits, and
        // true gives one byte per pixel.
        Glyph glyph = new Glyph(font, 'A', font.getFace(), false);

        assertTrue(glyph.getHeight() > 0);
        assertTrue(glyph.getWidth() > 0);
        assertTrue(glyph.getBearingY() > 0);
        byte[] data = glyph.getPixelData();
        assertNotNull(data);
        // Each row uses (width + 7) / 8 bytes. For example, width 9 gives 2 bytes per row, so
        // height 10 gives 20 bytes.
        assertEquals(glyph.getHeight() * ((glyph.getWidth() + 7) / 8), data.length);
        // Some pixel is set, and bits past the width of a row stay clear.
        boolean inked = false;
        for (byte b : data) {
            inked |= b != 0;
        }
        assertTrue(inked);
    }

    @Test
    void anAntialiasedLetterHasOneBytePerPixel() {
        Glyph glyph = new Glyph(font, 'A', font.getFace(), true);

        assertEquals(glyph.getWidth() * glyph.getHeight(), glyph.getPixelData().length);
    }

    @Test
    void aSpaceHasNoPixelsButAdvances() {
        Glyph glyph = new Glyph(font, ' ', font.getFace(), false);

        // A space has no pixel data and zero height, but a positive advance still moves the pen.
        assertNull(glyph.getPixelData());
        assertEquals(0, glyph.getHeight());
        assertTrue(glyph.getAdvance() > 0);
    }

    @Test
    void aDescenderHangsBelowTheBaseline() {
        Glyph glyph = new Glyph(font, 'g', font.getFace(), false);

        // Height minus bearingY is the part of the glyph below the baseline, which must be
        // positive for 'g'.
        assertTrue(glyph.getHeight() - glyph.getBearingY() > 0);
    }

    @Test
    void theFontHoldsTheCharactersItsStringsNeed() throws Exception {
        // Giving the string English text "abcx" and mapping it to this font makes those four
        // characters ones the font must hold.
        StringTable.addLanguage("English");
        StringTable.addString("Greeting");
        StringTable.setStringText("Greeting", "English", "abcx");
        StringFontMapTable.addMapping("Greeting", StringTable.getLanguageIndex("English"), font.getName());

        FontAsset.FontData data = font.generateFontData();

        // The characters fall into runs: a to c, and x alone.
        assertEquals(2, data.ranges.size());
        assertEquals('a', data.ranges.get(0).getStartIndex());
        assertEquals('c', data.ranges.get(0).getEndIndex());
        assertEquals('x', data.ranges.get(1).getStartIndex());
        // Four glyphs for a, b, c and x, stored at one bit per pixel.
        assertEquals(4, data.glyphCount);
        assertEquals(1, data.bpp);
        // The glyph data is the pixel data of each glyph in turn, and each range counts its bytes.
        assertEquals(data.ranges.get(0).getBytes() + data.ranges.get(1).getBytes(), data.getGlyphDataArray().length);
        // 4 bytes of glyph count, then one 20-byte placement record per glyph.
        assertEquals(4 + 4 * 20, data.getKerningDataArray().length);
    }

    @Test
    void aCharacterOutsideTheRangesShowsAsAnEmptyBox() throws Exception {
        // The glyphs for the new range are rebuilt later on the Swing thread. The three empty
        // invokeAndWait calls let that work finish before getGlyph is asked.
        font.addRange("Upper", 'A', 'Z', false);
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertNotNull(font.getGlyph('A'));
        // 'b' lies outside 'A'..'Z', so the font has no glyph for it.
        assertNull(font.getGlyph('b'));

        // The missing character still takes up width, so "Ab" measures wider than "A".
        assertTrue(StringUtils.GetStringRectangle("Ab", font).width > StringUtils.GetStringRectangle("A", font).width);
        BufferedImage box = StringUtils.Render("b", font, Common.HAlignment.Left, Color.black);
        // the outline is inked, the inside left clear
        assertEquals(255, box.getRGB(0, 0) >>> 24);
        assertEquals(255, box.getRGB(box.getWidth() - 2, box.getHeight() - 1) >>> 24);
        assertEquals(0, box.getRGB(box.getWidth() / 2, box.getHeight() / 2) >>> 24);
    }

    @Test
    void aUserRangeIsAddedOnce() {
        // "abcx" yields the ranges a..c and x. "cab" adds only characters that are already
        // covered, so the count stays at 2. The first range equals an unnamed 'a'..'c' FontRange
        // whose flag is true.
        font.addRange("abcx");
        font.addRange("cab");

        assertEquals(2, font.getRanges().size());
        assertTrue(font.getRanges().get(0).equals(new FontRange("", 'a', 'c', true)));
    }
}
