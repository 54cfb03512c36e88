/*
 * Fills a Result with the header template, stored under the given name plus ".h", and a flat map
 * of keyed values describing the assets to be emitted. Location 0 is always INTERNAL, and font IDs
 * are taken from every asset in state. Each batch then adds its location and a group of indexed
 * keys per asset, with one counter per asset type acting as the index suffix. The method returns
 * false early if a font's data cannot be generated or if no assets were counted, leaving whatever
 * was already put in the result.
 */
package com.microchip.utils.gac;

import java.util.List;

/**
 * Generates the Header file for the GAC Context.
 *
 *
 */
class GeneratorHeader {

    /**
     * Generates the header file
     *
     * @param headerFileName Header file name (without extension)
     * @param headerTemplate Contents of the .h file
     * @param state GAC State object
     * @param batches List of the batches to create
     * @param result Result object receiving the header file and its values
     * @return true if any assets were found, false otherwise
     */
    public static boolean generate(String headerFileName, String headerTemplate, GACState state, List<Batch> batches, Result result) {

        // Each counter is the next index suffix for its key family and ends up as that family's
        // total; for example, after two images the keys GAC_IMAGE_NAME_0 and GAC_IMAGE_NAME_1
        // exist and gac_num_images is 2.
        int gac_num_locations = 0;
        int gac_num_images = 0;
        int gac_num_palettes = 0;
        int gac_num_fonts = 0;
        int gac_num_binaries = 0;
        int gac_num_stringTables = 0;
        int gac_num_globalPalettes = 0;
        // Reassigned for each string table, so only the last table's language list is kept.
        String languages = "";
        // Keeps the bare name, because the next line appends ".h" to headerFileName.
        String intFile = headerFileName; //filename (without extension)

        headerFileName += ".h";
        // The template is stored before any check, so it stays in result.files even when the
        // method later returns false.
        result.files.put(headerFileName, headerTemplate);

        // Add internal file name
        result.values.put("GAC_INTERNAL_FILE_NAME", intFile);

        // Add upper case
        result.values.put("GAC_INTERNAL_FILE_NAME_UPPERCASE", intFile.toUpperCase());

        // 1st used id is internal location
        result.values.put("GAC_LOCATION_ID_" + gac_num_locations, "INTERNAL");
        // Index 0 is reserved for the internal location, so batch locations are numbered from 1.
        gac_num_locations++;

        // Add font ids
        int fontsCounter = 0;
        // Font IDs follow the order of state.assets and use their own counter, not the batch order
        // used for GAC_FONT_NAME_n, so a font that is in state but in no batch still gets an ID.
        for (Asset ast : state.assets) {
            if (ast.getType() == Asset.Type.FONT) {
                result.values.put("GAC_FONT_ID_" + fontsCounter, ast.getName());
                fontsCounter++;
            }
        }

        // Add the assets
        for (Batch batch : batches) {
            // INTERNAL batches reuse slot 0; every other batch adds an entry, even if an earlier
            // batch had the same location id.
            if (batch.location.format != MemoryLocation.Format.INTERNAL) {
                result.values.put("GAC_LOCATION_ID_" + gac_num_locations, batch.location.id);
                gac_num_locations++;
            }

            for (Asset asset : batch.assets) {
                if (asset.type == Asset.Type.IMAGE) //Asset.Type.IMAGE
                {
                    // The cast depends on the type field matching the concrete asset class.
                    ImageAsset imageAsset = (ImageAsset) asset;
                    // Add Image Names
                    result.values.put("GAC_IMAGE_NAME_" + gac_num_images, imageAsset.name);

                    // Add Image Mode
                    if (imageAsset.getPixelMode() == ImageAsset.RawPixelType.COLOR) {
                        // Colour images report their colour mode, and all other images report the
                        // pixel mode.
                        result.values.put("GAC_IMAGE_MODE_" + gac_num_images, imageAsset.getColorMode().toString());
                    } else {
                        result.values.put("GAC_IMAGE_MODE_" + gac_num_images, imageAsset.getPixelMode().toString());
                    }

                    // Output change
                    if (imageAsset.getPixelMode() == ImageAsset.RawPixelType.COLOR) {
                        // If a colour image's output format is none of Raw, JPEG or PNG, no
                        // GAC_IMAGE_FORMAT key is written for that index.
                        if (imageAsset.getOutputFormat() == ImageAsset.ImageFormat.Raw) {
                            // Add Image Format
                            result.values.put("GAC_IMAGE_FORMAT_" + gac_num_images, imageAsset.getColorMode().toString());
                        } else if (imageAsset.getOutputFormat() == ImageAsset.ImageFormat.JPEG) {
                            result.values.put("GAC_IMAGE_FORMAT_" + gac_num_images, "JPEG");
                        } else if (imageAsset.getOutputFormat() == ImageAsset.ImageFormat.PNG) {
                            result.values.put("GAC_IMAGE_FORMAT_" + gac_num_images, "PNG");
                        }
                    } else {
                        // Non-colour images get an empty format string.
                        result.values.put("GAC_IMAGE_FORMAT_" + gac_num_images, "");
                    }

                    // Add Image Width
                    result.values.put("GAC_IMAGE_WIDTH_" + gac_num_images, imageAsset.getWidth());

                    // Add Image Height
                    result.values.put("GAC_IMAGE_HEIGHT_" + gac_num_images, imageAsset.getHeight());

                    // Add Image Size
                    result.values.put("GAC_IMAGE_SIZE_" + gac_num_images, imageAsset.getDataSize());
                    // The index is only advanced after every key for this image is written, so all
                    // of them share one suffix.
                    gac_num_images++;
                } else if (asset.type == Asset.Type.PALETTE) //Asset.Type.PALETTE
                {
                    PaletteAsset asPalette = (PaletteAsset) asset;
                    // Add Palette Name
                    result.values.put("GAC_PALETTE_NAME_" + gac_num_palettes, asPalette.name);
                    // Add Palette Size
                    result.values.put("GAC_PALETTE_SIZE_" + gac_num_palettes, asPalette.getSize());
                    // Add Palette Format
                    result.values.put("GAC_PALETTE_FORMAT_" + gac_num_palettes, asPalette.format.toString());
                    // Add Palette Count
                    result.values.put("GAC_PALETTE_COUNT_" + gac_num_palettes, asPalette.colors.length);
                    // Name, size, format and colour count of one palette share the index before it
                    // is advanced.
                    gac_num_palettes++;
                } else if (asset.type == Asset.Type.FONT) //Asset.Type.FONT
                {
                    FontAsset asFont = (FontAsset) asset;
                    // Add Name
                    result.values.put("GAC_FONT_NAME_" + gac_num_fonts, asFont.name);
                    // Add Height
                    result.values.put("GAC_FONT_HEIGHT_" + gac_num_fonts, String.valueOf(asFont.getHeight()));
                    // Add Size
                    result.values.put("GAC_FONT_SIZE_" + gac_num_fonts, asFont.size);
                    // Add Style
                    String style = "";
                    // The style is built in a fixed order (Bold, Italic, Antialias) and joined
                    // with ", "; bold plus antialias gives "Bold, Antialias", and no flags gives
                    // "Plain".
                    if (asFont.bold) {
                        style = "Bold";
                    }
                    if (asFont.italic) {
                        if (style.isEmpty()) {
                            style = "Italic";
                        } else {
                            style = style + ", Italic";
                        }
                    }
                    if (asFont.antialias) {
                        if (style.isEmpty()) {
                            style = "Antialias";
                        } else {
                            style = style + ", Antialias";
                        }
                    }
                    if (style.isEmpty()) {
                        style = "Plain";
                    }

                    result.values.put("GAC_FONT_STYLE_" + gac_num_fonts, style);

                    // Add Glyph Count
                    int gac_glyph_count = 0;

                    // If the font data cannot be produced, the whole method returns false; keys
                    // already written, including earlier assets and this font's name and style,
                    // stay in result.values.
                    FontAsset.FontData fd = asFont.generateFontData();
                    if (fd == null) {
                        return false;
                    }

                    // Get Ranges
                    result.values.put("GAC_FONT_RANGE_COUNT_" + gac_num_fonts, fd.ranges.size());
                    // Each range is written in upper-case hex and adds to the glyph total; start
                    // 0x20 and end 0x7E gives "0x20-0x7E" and 0x7E-0x20+1 = 95 glyphs, while a
                    // single code 0x41 gives "0x41" and 1 glyph.
                    for (int x = 0; x < fd.ranges.size(); x++) {
                        FontAsset.Range rng = fd.ranges.get(x);
                        String rngString = "0x" + Integer.toHexString(rng.start).toUpperCase();
                        if (rng.end != rng.start) {
                            rngString = rngString + "-" + "0x" + Integer.toHexString(rng.end).toUpperCase();
                            gac_glyph_count += rng.end - rng.start + 1;
                        } else {
                            gac_glyph_count++;
                        }

                        // Keyed by both font index and range index, for example
                        // GAC_FONT_RANGE_STRING_1_0.
                        result.values.put("GAC_FONT_RANGE_STRING_" + gac_num_fonts + "_" + x, rngString);
                    }

                    // Add the glyph count summed over all ranges
                    result.values.put("GAC_FONT_GLYPH_COUNT_" + gac_num_fonts, gac_glyph_count);

                    // Increase current number of fonts
                    gac_num_fonts++;
                } // Asset.Type.BINARY
                else if (asset.type == Asset.Type.BINARY) {
                    BinaryAsset binAsset = (BinaryAsset) asset;
                    // Add Name
                    result.values.put("GAC_BINARY_NAME_" + gac_num_binaries, binAsset.name);
                    // Add Size
                    result.values.put("GAC_BINARY_SIZE_" + gac_num_binaries, String.valueOf(binAsset.data.length));
                    // Add Description
                    result.values.put("GAC_BINARY_DESC_" + gac_num_binaries, String.valueOf(binAsset.data.length) + " bytes of raw data");
                    gac_num_binaries++;
                } // Asset.Type.STRINGTABLE
                else if (asset.type == Asset.Type.STRINGTABLE) {
                    StringTableAsset strTableAsset = (StringTableAsset) asset;

                    // Do not do anything if no language specified or no strings
                    if (strTableAsset.languages.isEmpty() || strTableAsset.strings.isEmpty()) {
                        // A skipped table is not counted in gac_num_stringTables.
                        continue;
                    }

                    // The string table keys carry no index, so a later table overwrites an earlier
                    // one's values; indexed language and string keys are overwritten only up to
                    // the new table's sizes.
                    result.values.put("GAC_STRING_TABLE_EXISTS", "true");

                    // Add Name
                    result.values.put("GAC_STRINGTABLE_NAME", strTableAsset.name);
                    // Add Encoding
                    result.values.put("GAC_STRINGTABLE_ENCODING", strTableAsset.encoding.toString());

                    // Add Language
                    languages = "";
                    // Joins every name but the last with ", " and then appends the last; the
                    // emptiness check above guarantees at least one. For example, languages en,
                    // fr, de give "en, fr, de".
                    for (int x = 0; x < strTableAsset.languages.size() - 1; x++) {
                        languages = languages + strTableAsset.languages.get(x).name + ", ";
                    }
                    languages = languages + strTableAsset.languages.get(strTableAsset.languages.size() - 1).name;
                    result.values.put("GAC_STRINGTABLE_LANGUAGES", languages);

                    result.values.put("GAC_STRINGTABLE_LANGUAGECOUNT", strTableAsset.languages.size());
                    for (int x = 0; x < strTableAsset.languages.size(); x++) {
                        result.values.put("GAC_STRINGTABLE_LANGUAGE_NAME_" + x, strTableAsset.languages.get(x).name);
                    }

                    for (int x = 0; x < strTableAsset.strings.size(); x++) {
                        result.values.put("GAC_STRINGTABLE_STRING_NAME_" + x, strTableAsset.strings.get(x).getName());
                    }

                    // Number of STRINGS
                    result.values.put("GAC_STRINGTABLE_COUNT", strTableAsset.strings.size());

                    // Number of string tables
                    gac_num_stringTables++;
                } // Asset.Type.GLOBAL_PALETTE
                else if (asset.type == Asset.Type.GLOBAL_PALETTE) {
                    // A global palette asset counts only when state.globalPalette.getGenerate() is
                    // true, and its entry size comes from the static GlobalPaletteAsset.mode
                    // rather than from this asset.
                    if (state.globalPalette.getGenerate()) {
                        result.values.put("GAC_GLOBAL_PALETTE_EXISTS", "true");

                        // Bytes per palette entry
                        if ((GlobalPaletteAsset.mode == GACState.ColorMode.GS_8)
                                || (GlobalPaletteAsset.mode == GACState.ColorMode.RGB_332)) {
                            // Bytes per entry: 1 for GS_8 and RGB_332, 2 for RGB_565 and
                            // RGBA_5551, and 4 for any other mode.
                            result.values.put("GAC_GLOBAL_PALETTE_SIZE", "1");
                        } else if ((GlobalPaletteAsset.mode == GACState.ColorMode.RGB_565
                                || (GlobalPaletteAsset.mode == GACState.ColorMode.RGBA_5551))) {
                            result.values.put("GAC_GLOBAL_PALETTE_SIZE", "2");
                        } else {
                            result.values.put("GAC_GLOBAL_PALETTE_SIZE", "4");
                        }

                        // Assigned rather than incremented, so several global palette assets still
                        // count as one.
                        gac_num_globalPalettes = 1;
                    }
                }
            }
        }

        // Check if this file is even useful
        if (gac_num_images == 0 && gac_num_palettes == 0 && gac_num_fonts == 0
                && gac_num_binaries == 0 && gac_num_stringTables == 0 && gac_num_globalPalettes == 0) {
            // Nothing countable was found, but location and font ID keys were already written to
            // the result.
            return false;
        } else {
            // This flag is stored as a Boolean, while the EXISTS flags use the string "true".
            result.values.put("GAC_HAS_ASSETS", true);
        }

        // Add number of locations
        result.values.put("GAC_NUM_LOCATIONS", gac_num_locations); //store this to use in the header file

        // Add number of images
        result.values.put("GAC_NUM_IMAGES", gac_num_images);

        // Add number of palettes
        result.values.put("GAC_NUM_PALETTES", gac_num_palettes);

        // Add number of fonts
        result.values.put("GAC_NUM_FONTS", gac_num_fonts);

        // Add number of binaries
        result.values.put("GAC_NUM_BINARIES", gac_num_binaries);

        // Check if string table exists
        if (gac_num_stringTables > 0) {
            result.values.put("GAC_STRING_TABLE_EXISTS", "true");
        }

        // Only the location, image, palette, font and binary totals are stored as counts; string
        // tables and the global palette are signalled by their EXISTS keys, and GAC_NUM_LOCATIONS
        // includes the internal slot.
        return true;
    }
}
