/*
 * Turns batches of assets into named entries in a shared Result. generate stores the source
 * template under the header name plus ".c", then walks every batch's assets in order and
 * dispatches each one by runtime type to a per-kind helper. Each helper writes string entries into
 * result.values under keys ending in that kind's running index. A separate helper formats all 256
 * global palette colours as fixed-width upper-case hex strings, with the width set by the colour
 * mode.
 */
package com.microchip.gfx.composer.oldgenerator;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.binary.BinaryAsset;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.globalpalette.GlobalPalette;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.log.Log;

import java.util.List;

class GeneratorInternal {

    /**
     * Returns true, so the caller moves index_image on to the next number.
     */
    private static boolean generateImage(Batch batch, Result result, ImageAsset image, int index) {

        String compress = "";

        return true;
    }

    private static boolean generatePalette(Batch batch, Result result, PaletteAsset asset, int index) {

        return true;
    }

    /**
     * Records a description and an index-table name for one font; for example, index 2 with 95
     * glyphs at 4 bpp stores "GAC_FONT_DESC_2" = "95 glyphs @ 4 bpp".
     */
    private static boolean generateFont(Batch batch, Result result, FontAsset asset, int index) {

        FontAsset.FontData fd = asset.generateFontData();

        // font entry
        result.values.put("GAC_FONT_DESC_" + index,
                String.valueOf(fd.glyphCount) + " glyphs @ " + String.valueOf(fd.bpp) + " bpp");

        // font index table
        if (fd.ranges.size() > 0) {
            // Only a font with at least one range gets a table name built from its asset name; a
            // font with no ranges gets the literal text "NULL".
            result.values.put("GAC_FONT_INDEX_TABLE_" + index, asset.getName() + "_index_table");
        } else {
            result.values.put("GAC_FONT_INDEX_TABLE_" + index, "NULL");
        }

        return true;
    }

    private static boolean generateBinary(Batch batch, Result result, BinaryAsset asset, int index) {

        return true;
    }

    private static boolean generateStringTable(Batch batch, Result result, StringTable table) {

        return true;
    }

    /**
     * Prepends zeros until the string reaches length n, so padLeft("A", 2) gives "0A"; a string
     * already n characters or longer comes back unchanged and is never cut.
     */
    private static String padLeft(String s, int n) {
        while (s.length() < n) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Emits keys GAC_GLOBAL_PALETTE_VAL_0 to _255. The byte array must hold 256 entries at the
     * mode's bytes per entry, or indexing past its end throws.
     */
    private static boolean generateGlobalPalette(Batch batch, Result result) {

        int val = 0;
        byte[] bytes = GlobalPalette.toDataArray();

        if ((GlobalPalette.getMode() == Designer.ColorMode.GS_8) || (GlobalPalette.getMode() == Designer.ColorMode.RGB_332)) {
            // These modes use one byte per entry, masked to unsigned, so byte -1 becomes "FF".
            for (int i = 0; i < 256; i++) {
                result.values.put("GAC_GLOBAL_PALETTE_VAL_" + i,
                        padLeft(Integer.toHexString(bytes[i] & 0xFF).toUpperCase(), 2));
            }
        } else if ((GlobalPalette.getMode() == Designer.ColorMode.RGB_565) || (GlobalPalette.getMode() == Designer.ColorMode.RGBA_5551)) {
            for (int i = 0; i < 256; i++) {
                // Each entry is a little-endian byte pair, low byte first: bytes 0x34, 0x12 give
                // 0x1234, printed as "1234".
                val = (bytes[i * 2] & 0x00FF);
                val = val | ((bytes[i * 2 + 1] << 8) & 0x0000FF00);
                val = val & 0xFFFF;
                result.values.put("GAC_GLOBAL_PALETTE_VAL_" + i, padLeft(Integer.toHexString(val).toUpperCase(), 4));
            }
        } else if (GlobalPalette.getMode() == Designer.ColorMode.RGB_888) {
            for (int i = 0; i < 256; i++) {
                // Each entry is three little-endian bytes: 0x56, 0x34, 0x12 give "123456".
                val = (bytes[i * 3] & 0x000000FF);
                val = val | ((bytes[i * 3 + 1] << 8) & 0x0000FF00);
                val = val | ((bytes[i * 3 + 2] << 16) & 0x00FF0000);
                result.values.put("GAC_GLOBAL_PALETTE_VAL_" + i, padLeft(Integer.toHexString(val).toUpperCase(), 6));
            }
        } else if (GlobalPalette.getMode() == Designer.ColorMode.ARGB_8888) {
            for (int i = 0; i < 256; i++) {
                // The first byte goes to bits 16–23, the second to 8–15, the third to 0–7 and the
                // fourth to 24–31; bytes 11 22 33 44 give "44112233".
                val = (bytes[i * 4] & 0x000000FF) << 16;
                val = val | ((bytes[i * 4 + 1] << 8) & 0x0000FF00);
                val = val | ((bytes[i * 4 + 2]) & 0x000000FF);
                val = val | ((bytes[i * 4 + 3] << 24) & 0xFF000000);
                result.values.put("GAC_GLOBAL_PALETTE_VAL_" + i, padLeft(Integer.toHexString(val).toUpperCase(), 8));
            }
        } else {
            // Any other mode reads four bytes big-endian: bytes 11 22 33 44 give "11223344".
            for (int i = 0; i < 256; i++) {
                val = (bytes[i * 4] & 0x000000FF) << 24;
                val = val | ((bytes[i * 4 + 1] << 16) & 0x00FF0000);
                val = val | ((bytes[i * 4 + 2] << 8) & 0x0000FF00);
                val = val | ((bytes[i * 4 + 3]) & 0x000000FF);
                result.values.put("GAC_GLOBAL_PALETTE_VAL_" + i, padLeft(Integer.toHexString(val).toUpperCase(), 8));
            }
        }
        return true;
    }

    public static boolean generate(String headerFileName, String sourceTemplate, List<Batch> batches,
            Result result) {

        // Each asset kind keeps its own counter, so images, palettes, fonts and binaries each
        // number their entries from 0.
        int index_image = 0, index_pal = 0, index_font = 0, index_binary = 0;

        // add source template to result
        result.files.put(headerFileName + ".c", sourceTemplate);

        // generate each batch
        for (Batch b : batches) { // traverse batches

            for (Asset a : b.assets) { // traverse batch assets

                // An asset matching none of the four types is skipped without a log entry.
                if (a instanceof ImageAsset) {

                    if (generateImage(b, result, (ImageAsset) a, index_image)) {
                        index_image++;
                    } else {
                        // On failure the counter stays where it is, so the next asset of the same
                        // kind reuses that index.
                        Log.write("Composer", Log.Severity.Error, "Failed to generate asset: " + a.getName());
                    }
                } else if (a instanceof PaletteAsset) {

                    if (generatePalette(b, result, (PaletteAsset) a, index_pal)) {
                        index_pal++;
                    } else {
                        Log.write("Composer", Log.Severity.Error, "Failed to generate asset: " + a.getName());
                    }
                } else if (a instanceof FontAsset) {

                    if (generateFont(b, result, (FontAsset) a, index_font)) {
                        index_font++;
                    } else {
                        Log.write("Composer", Log.Severity.Error, "Failed to generate asset: " + a.getName());
                    }
                } else if (a instanceof BinaryAsset) {

                    if (generateBinary(b, result, (BinaryAsset) a, index_binary)) {
                        index_binary++;
                    } else {
                        Log.write("Composer", Log.Severity.Error, "Failed to generate asset: " + a.getName());
                    }
                }
            }
        }

        // Returns true even when some assets failed; those failures appear only in the log.
        return true;
    }
}
