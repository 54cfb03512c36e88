/*
 * Flattens a list of asset batches into one key/value table of generated-source settings. Each
 * entry is keyed by a GAC_ prefix, the asset kind and a per-kind index. generate walks every batch
 * and every asset in order and dispatches on asset type to one private generator, which writes
 * into the shared result.values map. Images, palettes, fonts and binaries each get their own
 * running index. The string table and global palette write fixed keys with no index. Every
 * generator decides between embedded data and an external address by testing whether the asset's
 * address is -1.
 */
package com.microchip.utils.gac;

import java.util.List;

class GeneratorInternal
{

    /**
     * Returns false only when the image yields no data array; every other path writes its keys and
     * returns true. The caller relies on that to keep image indices contiguous.
     */
    private static boolean generateImage(Batch batch, Result result, ImageAsset img, int index, GACState state)
    {
        // Flags accumulate as a " | "-joined list of flag names. A masked raw image with direct
        // blit ends as "GFXU_IMAGE_USE_MASK | GFXU_IMAGE_SUPPORTS_CLIPPING |
        // GFXU_IMAGE_DIRECT_BLIT".
        String flags = "";
        byte[] data = img.toDataArray();
        if (data == null)
        {
            return false;
        }

        // An address of -1 marks the image as internal, so only then are the raw bytes emitted;
        // external images get their size and address but no data.
        if (img.address == -1L)
        {
            result.values.put("GAC_IMAGE_DATA_" + index, Utils.byteArrayToString(data));
        }

        result.values.put("GAC_IMAGE_DATA_SIZE_" + index, data.length);
        result.values.put("GAC_IMAGE_DESC_" + index, img.getPixelMode().toString());
        // Internal images point at a symbol named after the asset, e.g. "logo_data". External ones
        // point at the hex address, e.g. 4096 becomes "0x1000", and take the batch location id.
        if (img.address == -1L)
        {
            result.values.put("GAC_IMAGE_ADDRESS_" + index, img.name + "_data");
            result.values.put("GAC_IMAGE_LOCATION_ID_" + index, "INTERNAL");
        }
        else
        {
            result.values.put("GAC_IMAGE_ADDRESS_" + index, "0x" + Long.toHexString(img.address));
            result.values.put("GAC_IMAGE_LOCATION_ID_" + index, batch.location.id);
        }

        // Only these three output formats produce a GAC_IMAGE_FORMAT key; any other format leaves
        // that key unset for this index.
        if (img.getOutputFormat() == ImageAsset.ImageFormat.Raw)
        {
            result.values.put("GAC_IMAGE_FORMAT_" + index, "RAW");
        }
        else if (img.getOutputFormat() == ImageAsset.ImageFormat.JPEG)
        {
            result.values.put("GAC_IMAGE_FORMAT_" + index, "JPEG");
        }
        else if (img.getOutputFormat() == ImageAsset.ImageFormat.PNG)
        {
            result.values.put("GAC_IMAGE_FORMAT_" + index, "PNG");
        }

        if (img.getCompressionType() == ImageAsset.RawCompressionMethod.RLE)
        {
            result.values.put("GAC_IMAGE_COMPTYPE_" + index, "RLE");
        }
        else
        {
            result.values.put("GAC_IMAGE_COMPTYPE_" + index, "NONE");
        }

        // Bytes per pixel come from both the output format and the color mode.
        result.values.put("GAC_IMAGE_BPP_" + index, 
                ImageAsset.formatToBytes(img.getOutputFormat(), img.getColorMode()));

        result.values.put("GAC_IMAGE_PALETTE_" + index, img.getPaletteName());

        // Unmasked images still get a mask-color key of "0x0", so the key exists for every index.
        if (!img.getMaskEnabled())
        {
            result.values.put("GAC_IMAGE_MASK_COLOR_" + index, "0x0");
        }
        else 
        {
            if (flags.isEmpty())
            {
                flags += "GFXU_IMAGE_USE_MASK";
            }
            else
            {
                flags += " | GFXU_IMAGE_USE_MASK";
            }

            String maskColor;
            // With a global palette, the mask is written as the palette entry for the mask color
            // in uppercase hex. Otherwise the mask color is packed into an integer for the image's
            // own color mode.
            if (state.getGenerateGlobalPalette())
            {
                maskColor = "0x" + Integer.toHexString(img.getMaskPaletteColor()).toUpperCase();
            }
            else
            {
                maskColor = "0x" + Integer.toHexString(img.getMaskColor().toInteger(img.getColorMode())).toUpperCase();
            }

            result.values.put("GAC_IMAGE_MASK_COLOR_" + index, maskColor);
        }

        // Clipping, and optionally direct blit, are only flagged for raw output; JPEG and PNG
        // images never carry those two flags.
        if (img.getOutputFormat() == ImageAsset.ImageFormat.Raw)
        {
            if (flags.isEmpty())
            {
                flags += "GFXU_IMAGE_SUPPORTS_CLIPPING";
            }
            else
            {
                flags += " | GFXU_IMAGE_SUPPORTS_CLIPPING";
            }

            if (img.getDirectBlit())
            {
                if (flags.isEmpty())
                {
                    flags += "GFXU_IMAGE_DIRECT_BLIT";
                }
                else
                {
                    flags += " | GFXU_IMAGE_DIRECT_BLIT";
                }
            }
        }

        // An image with no flags is written as the literal "0" rather than an empty string.
        if (flags.isEmpty())
        {
            flags = "0";
        }

        result.values.put("GAC_IMAGE_FLAGS_" + index, flags);

        return true;
    }

    /**
     * Mirrors the image path: the data bytes are emitted only when the address is -1, while size,
     * description, entry count and bytes per entry are always written. It always returns true.
     */
    private static boolean generatePalette(Batch batch, Result result, PaletteAsset palette, int index)
    {
        byte[] data = palette.toDataArray();
        if (palette.address == -1L)
        {
            result.values.put("GAC_PALETTE_DATA_" + index, Utils.byteArrayToString(data));
        }
        result.values.put("GAC_PALETTE_DATA_SIZE_" + index, data.length);
        result.values.put("GAC_PALETTE_DESC_" + index, palette.format.toString());
        result.values.put("GAC_PALETTE_SIZE_" + index, palette.getSize());
        // Palette entries are sized as if they were raw image pixels in the palette's own color
        // format.
        result.values.put("GAC_PALETTE_BPP_" + index, 
                ImageAsset.formatToBytes(ImageAsset.ImageFormat.Raw, palette.format));

        if (palette.address == -1L)
        {
            result.values.put("GAC_PALETTE_ADDRESS_" + index, palette.name + "_data");
            result.values.put("GAC_PALETTE_LOCATION_ID_" + index, "INTERNAL");
        }
        else
        {
            result.values.put("GAC_PALETTE_ADDRESS_" + index, "0x" + Long.toHexString(palette.address));
            result.values.put("GAC_PALETTE_LOCATION_ID_" + index, batch.location.id);
        }

        return true;
    }

    /**
     * Writes one set of range keys per glyph range, indexed "<font>_<range>", then font-wide data,
     * address and metric keys. It always returns true.
     */
    private static boolean generateFont(Batch batch, Result result, FontAsset font, int index) 
    {
        FontAsset.FontData fontData = font.generateFontData();
        // ranges and lookupTables are read with the same index, so the font data must hold a
        // lookup table for every range.
        for (int ic = 0; ic < fontData.ranges.size(); ic++)
        {
            FontAsset.Range range = fontData.ranges.get(ic);
            // Glyph count is inclusive of both ends: a range from 0x41 to 0x5A gives 0x5A - 0x41 +
            // 1 = 26 glyphs.
            result.values.put("GAC_FONT_RANGE_GLYPH_COUNT_" + index + "_" + ic, String.valueOf(range.end - range.start + 1));
            result.values.put("GAC_FONT_RANGE_START_" + index + "_" + ic, "0x" + Integer.toHexString(range.start).toUpperCase());
            result.values.put("GAC_FONT_RANGE_END_" + index + "_" + ic, "0x" + Integer.toHexString(range.end).toUpperCase());
            // A single-code range is named only by its start, e.g. "myfont_lookup_41". A wider
            // range appends its end, e.g. "myfont_lookup_41_5A".
            if (range.start == range.end)
            {
                result.values.put("GAC_FONT_RANGE_LOOKUP_NAME_" + index + "_" + ic, font.name + "_lookup_" + Integer.toHexString(range.start).toUpperCase());
            }
            else
            {
                result.values.put("GAC_FONT_RANGE_LOOKUP_NAME_" + index + "_" + ic, font.name + "_lookup_" + Integer.toHexString(range.start).toUpperCase() + "_" + Integer.toHexString(range.end).toUpperCase());
            }
            result.values.put("GAC_FONT_RANGE_LOOKUP_DATA_" + index + "_" + ic, Utils.byteArrayToString(fontData.lookupTables.get(ic)));
            result.values.put("GAC_FONT_RANGE_LOOKUP_DATA_SIZE_" + index + "_" + ic, fontData.lookupTables.get(ic).length);
        }

        result.values.put("GAC_FONT_DESC_" + index, String.valueOf(fontData.glyphCount) + " glyphs @ " + String.valueOf(fontData.bpp) + " bpp");

        byte[] fontDataArray = fontData.generateGlyphDataArray();

        if (font.address == -1L)
        {
            // An internal font with no glyph bytes writes "0" for both data and size, so the
            // template never receives an empty array.
            if ((fontDataArray == null) || (fontDataArray.length <= 0))
            {
                result.values.put("GAC_FONT_DATA_" + index, "0");
                result.values.put("GAC_FONT_DATA_SIZE_" + index, "0");
            }
            else
            {
                result.values.put("GAC_FONT_DATA_" + index, Utils.byteArrayToString(fontDataArray));
                result.values.put("GAC_FONT_DATA_SIZE_" + index, fontDataArray.length);
            }
        }
        else
        {
            // For external fonts a null glyph array is reported as size 0. The data bytes
            // themselves are not emitted.
            result.values.put("GAC_FONT_DATA_SIZE_" + index, (fontDataArray == null) ? 0 : fontDataArray.length);
        }

        // With no ranges the index table is the literal "NULL" instead of a symbol name.
        if (fontData.ranges.size() > 0)
        {
            result.values.put("GAC_FONT_INDEX_TABLE_" + index, font.name + "_index_table");
        }
        else
        {
            result.values.put("GAC_FONT_INDEX_TABLE_" + index, "NULL");
        }

        // Glyph-less fonts get a null-style address: "NULL" when internal, "0x0" when external.
        // The external address is only used when there are bytes to find there.
        if (font.address == -1L)
        {
            if ((fontDataArray == null) || (fontDataArray.length <= 0))
            {
                result.values.put("GAC_FONT_ADDRESS_" + index, "NULL");
            }
            else
            {
                result.values.put("GAC_FONT_ADDRESS_" + index, font.name + "_data");
            }
            result.values.put("GAC_FONT_LOCATION_ID_" + index, "INTERNAL");
        }
        else
        {
            if ((fontDataArray == null) || (fontDataArray.length <= 0))
            {
                result.values.put("GAC_FONT_ADDRESS_" + index, "0x0");
            }
            else
            {
                result.values.put("GAC_FONT_ADDRESS_" + index, "0x" + Long.toHexString(font.address));
            }
            result.values.put("GAC_FONT_LOCATION_ID_" + index, batch.location.id);
        }
        result.values.put("GAC_FONT_BPP_" + index, String.valueOf(fontData.bpp));
        result.values.put("GAC_FONT_ASCENT_" + index, String.valueOf(font.ascent));
        result.values.put("GAC_FONT_DESCENT_" + index, String.valueOf(font.descent));
        // Baseline is measured as height minus ascent, e.g. height 20 and ascent 16 give 4.
        result.values.put("GAC_FONT_BASELINE_" + index, String.valueOf(font.getHeight() - font.ascent));

        return true;
    }

    /**
     * Binary data is emitted verbatim from the asset's data field and only for internal assets.
     * External ones get just the hex address and batch location id.
     */
    private static boolean generateBinary(Batch batch, Result result, BinaryAsset binary, int index)
    {
        if (binary.address == -1L)
        {
            result.values.put("GAC_BINARY_DATA_" + index, Utils.byteArrayToString(binary.data));
            result.values.put("GAC_BINARY_ADDRESS_" + index, binary.name + "_data");
            result.values.put("GAC_BINARY_LOCATION_ID_" + index, "INTERNAL");
        }
        else
        {
            result.values.put("GAC_BINARY_ADDRESS_" + index, "0x" + Long.toHexString(binary.address));
            result.values.put("GAC_BINARY_LOCATION_ID_" + index, batch.location.id);
        }

        return true;
    }

    /**
     * Writes a single set of unindexed keys, so a second string table in the batches would write
     * the same keys again. Always returns true.
     */
    private static boolean generateStringTable(Batch batch, Result result, StringTableAsset stringTable)
    {
        // The table's data size is always written, but its bytes only appear for an internal
        // table.
        byte[] data = stringTable.toDataArray();
        result.values.put("GAC_STRINGTABLE_DATA_SIZE", String.valueOf(data.length));

        if (stringTable.address == -1L)
        {
            result.values.put("GAC_STRINGTABLE_DATA", Utils.byteArrayToString(data));
        }

        // The unique-string list is built once. It both feeds the string index data and gives the
        // count in the description.
        List<String> uniqueStrings = stringTable.generateUniqueStringList();

        data = stringTable.generateStringIndexData(uniqueStrings);
        result.values.put("GAC_STRINGINDEX_DATA_SIZE", String.valueOf(data.length));
        result.values.put("GAC_STRINGINDEX_DATA", Utils.byteArrayToString(data));

        data = stringTable.generateFontIndexData();
        result.values.put("GAC_FONTINDEX_DATA_SIZE", String.valueOf(data.length));
        result.values.put("GAC_FONTINDEX_DATA", Utils.byteArrayToString(data));

        result.values.put("GAC_STRINGTABLE_FONT_LIST", stringTable.encoding.toString());

        // Builds a phrase with singular or plural nouns. Two languages and one unique value give
        // "2 languages, 1 unique string value, " followed by the encoding name and " encoding".
        String desc = String.valueOf(stringTable.languages.size());

        if (stringTable.languages.size() == 1)
        {
            desc += " language, ";
        }
        else
        {
            desc += " languages, ";
        }

        desc += String.valueOf(uniqueStrings.size());

        if (uniqueStrings.size() == 1)
        {
            desc += " unique string value, ";
        }
        else
        {
            desc += " unique string values, ";
        }

        desc += stringTable.encoding.toString() + " encoding";

        result.values.put("GAC_STRINGTABLE_DESC", desc);

        if (stringTable.address == -1L)
        {
            result.values.put("GAC_STRINGTABLE_ADDRESS", stringTable.name + "_data");
            result.values.put("GAC_STRINGTABLE_LOCATION_ID", "INTERNAL");
        }
        else
        {
            result.values.put("GAC_STRINGTABLE_ADDRESS", "0x" + Long.toHexString(stringTable.address));
            result.values.put("GAC_STRINGTABLE_LOCATION_ID", batch.location.id);
        }

        result.values.put("GAC_STRINGTABLE_ENCODING", stringTable.encoding.toString());

        return true;
    }

    /**
     * Prepends zeros until the string reaches the requested length and never truncates: "A" padded
     * to 2 is "0A", while "1234" padded to 2 is unchanged.
     */
    private static String padLeft(String value, int paddedLength)
    {
       String padded = value;

       while (padded.length() < paddedLength)
       {
          padded = "0" + padded;
       }

       return padded;
    }

    /**
     * Writes exactly 256 entries, GAC_GLOBAL_PALETTE_VAL_0 to _255, as zero-padded uppercase hex
     * with no "0x" prefix. The entry width depends on the static color mode of GlobalPaletteAsset,
     * so the data array must hold 256 entries of that width.
     */
    private static boolean generateGlobalPalette(Batch batch, Result result, GlobalPaletteAsset palette)
    {
        byte[] data = palette.toDataArray();

        // One byte per entry. The & 0x00FF stops a byte such as 0xF0 from being sign-extended to a
        // negative int before formatting.
        if ((GlobalPaletteAsset.mode == GACState.ColorMode.GS_8) || (GlobalPaletteAsset.mode == GACState.ColorMode.RGB_332))
        {
            for (int i = 0; i < 256; i++)
            {
                result.values.put("GAC_GLOBAL_PALETTE_VAL_" + i, 
                                  padLeft(Integer.toHexString(data[i] & 0x00FF).toUpperCase(), 2));
            }
        }
        else if ((GlobalPaletteAsset.mode == GACState.ColorMode.RGB_565) ||
                 (GlobalPaletteAsset.mode == GACState.ColorMode.RGBA_5551))
        {
            // Two bytes per entry in little-endian order: bytes 0x1F then 0xF8 give 0xF81F,
            // written as "F81F".
            for (int i = 0; i < 256; i++)
            {
                int val = data[i*2] & 0x00FF;
                val |= (data[i*2+1] & 0x00FF) << 8;
                val &= 0xFFFF;

                result.values.put("GAC_GLOBAL_PALETTE_VAL_" + i, 
                                  padLeft(Integer.toHexString(val).toUpperCase(), 4));
            }
        }
        else if (GlobalPaletteAsset.mode == GACState.ColorMode.RGB_888)
        {
            // Three bytes per entry, least significant first: bytes 0x11, 0x22, 0x33 give
            // 0x332211, written as "332211".
            for (int i = 0; i < 256; i++)
            {
                int val = data[i*3] & 0x00FF;
                val |= (data[i*3+1] & 0x00FF) << 8;
                val |= (data[i*3+2] & 0x00FF) << 16;

                result.values.put("GAC_GLOBAL_PALETTE_VAL_" + i, 
                                  padLeft(Integer.toHexString(val).toUpperCase(), 6));
            }
        }
        else if (GlobalPaletteAsset.mode == GACState.ColorMode.ARGB_8888)
        {
            // The four bytes are placed at bits 16, 8, 0 and 24 in turn. Bytes 0x11, 0x22, 0x33,
            // 0x44 give 0x44112233, with the fourth byte becoming the top byte.
            for (int i = 0; i < 256; i++)
            {
                int val = (data[i*4] & 0x00FF) << 16;
                val |= (data[i*4+1] & 0x00FF) << 8;
                val |= (data[i*4+2] & 0x00FF);
                val |= (data[i*4+3] & 0x00FF) << 24;

                result.values.put("GAC_GLOBAL_PALETTE_VAL_" + i, 
                                  padLeft(Integer.toHexString(val).toUpperCase(), 8));
            }
        }
        else
        {
           // Every other mode is read as four big-endian bytes: 0x11, 0x22, 0x33, 0x44 give
           // 0x11223344.
           for (int i = 0; i < 256; i++)
           {
               int val = (data[i*4] & 0x00FF) << 24;
               val |= (data[i*4+1] & 0x00FF) << 16;
               val |= (data[i*4+2] & 0x00FF) << 8;
               val |= (data[i*4+3] & 0x00FF);

               result.values.put("GAC_GLOBAL_PALETTE_VAL_" + i, 
                                 padLeft(Integer.toHexString(val).toUpperCase(), 8));
           }
        }

        return true;
    }

    /**
     * Always returns true. A failing asset is only logged by name, and assets of any type not
     * listed here are skipped.
     */
    public static boolean generate(GACState state, String sourceName, String sourceTemplate, List<Batch> batches, Result result)
    {
        // These counters run across all batches, so indices are unique per asset kind for the
        // whole output, not per batch.
        int imageCount = 0;
        int paletteCount = 0;
        int fontCount = 0;
        int binaryCount = 0;

        // The template is stored under "<sourceName>.c" before any asset is processed. The keys in
        // result.values fill in afterwards.
        result.files.put(sourceName + ".c", sourceTemplate);

        for (Batch batch : batches)
        {
            for (Asset asset : batch.assets)
            {
                if (asset.type == Asset.Type.IMAGE)
                {
                    if (!generateImage(batch, result, (ImageAsset) asset, imageCount, state))
                    {
                        state.getLog().write("Failed to generate asset: " + asset.name);
                    }
                    else
                    {
                        // The index only advances on success, so a failed image does not leave a
                        // gap and the next image reuses its number.
                        imageCount++;
                    }
                }
                else if (asset.type == Asset.Type.PALETTE)
                {
                    if (!generatePalette(batch, result, (PaletteAsset) asset, paletteCount))
                    {
                        state.getLog().write("Failed to generate asset: " + asset.name);
                    }
                    else
                    {
                        paletteCount++;
                    }
                }
                else if (asset.type == Asset.Type.FONT)
                {
                    if (!generateFont(batch, result, (FontAsset) asset, fontCount))
                    {
                        state.getLog().write("Failed to generate asset: " + asset.name);
                    }
                    else
                    {
                        fontCount++;
                    }
                }
                else if (asset.type == Asset.Type.BINARY)
                {
                    if (!generateBinary(batch, result, (BinaryAsset) asset, binaryCount))
                    {
                        state.getLog().write("Failed to generate asset: " + asset.name);
                    }
                    else
                    {
                        binaryCount++;
                    }
                }
                else if (asset.type == Asset.Type.STRINGTABLE)
                {
                    // String tables and global palettes take no index, so there is no counter to
                    // advance.
                    if (!generateStringTable(batch, result, (StringTableAsset) asset))
                    {
                        state.getLog().write("Failed to generate asset: " + asset.name);
                    }
                }
                else if (asset.type == Asset.Type.GLOBAL_PALETTE)
                {
                    if (!generateGlobalPalette(batch, result, (GlobalPaletteAsset) asset))
                    {
                        state.getLog().write("Failed to generate asset: " + asset.name);
                    }
                }
            }
        }
        return true;
    }
}
