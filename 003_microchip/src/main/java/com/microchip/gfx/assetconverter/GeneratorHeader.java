/*
 * Fills a Result with a header file entry named after headerFileName and a map of numbered
 * template values that describe the assets in the given batches. Font IDs come first, taken from
 * every asset in the state. Then each batch adds a location ID and, for each asset it holds, a set
 * of keys indexed by a separate counter for that asset's type. The method returns false when a
 * font's data cannot be generated or when no image, palette, font, binary, string table or global
 * palette was counted. Values written before such a return stay in result.
 */
package com.microchip.gfx.assetconverter;

import java.util.List;

class GeneratorHeader {
    public static boolean generate (String headerFileName, String headerTemplate, GACState state, List<Batch> batches, Result result) {
        result.files.put(headerFileName + ".h", headerTemplate);
        result.values.put("GAC_INTERNAL_FILE_NAME", headerFileName);
        result.values.put("GAC_INTERNAL_FILE_NAME_UPPERCASE", headerFileName.toUpperCase());
        
        // Each counter is the next free index for its kind of key. Counters never restart per
        // batch, so image indices run from 0 to numImages-1 across all batches.
        int numLoc = 0;
        int numImages = 0;
        int numPalettes = 0;
        int numFonts = 0;
        int numBinaries = 0;
        int numStringTables = 0;
        int numFontIds = 0;
        int numGlobalPalette = 0;
        
        // save the location ID 0 for the internal location
        result.values.put("GAC_LOCATION_ID_" + numLoc++, "INTERNAL");
        
        // write the font data ids (they go across all memory locations so get them all written)
        for (Asset asset : state.assets) {
            // numFontIds walks state.assets, separately from numFonts, which counts fonts only as
            // they appear in batches.
            if (asset.getType() == Asset.Type.FONT) {
                result.values.put("GAC_FONT_ID_" + numFontIds++, asset.getName());
            }
        }

        // Locations get IDs from 1 upward in batch order. A batch with INTERNAL format adds no ID
        // because 0 is reserved for it. For example, batches [INTERNAL, A, B] give 0=INTERNAL,
        // 1=A, 2=B and numLoc=3.
        for (Batch batch : batches) {
            // since the internal location is at id = 0, ignore it when exporting the locations
            if (batch.location.format != MemoryLocation.Format.INTERNAL)
                result.values.put("GAC_LOCATION_ID_" + numLoc++, batch.location.id);
            
            for (Asset asset : batch.assets) {
                if (asset.type == Asset.Type.IMAGE) {
                    ImageAsset imageAsset = (ImageAsset)asset;
                    
                    result.values.put("GAC_IMAGE_NAME_" + numImages, imageAsset.name);
                    
                    // COLOR images report their color mode, and any other pixel mode reports its
                    // own name.
                    if (imageAsset.getPixelMode() == ImageAsset.RawPixelType.COLOR) {
                        result.values.put("GAC_IMAGE_MODE_" + numImages, imageAsset.getColorMode().toString());
                    } else {
                        result.values.put("GAC_IMAGE_MODE_" + numImages, imageAsset.getPixelMode().toString());
                    }
                    
                    // Raw color images reuse the color mode string, and JPEG or PNG give a
                    // literal. Non-color images get an empty format. A color image whose output
                    // format is none of these three gets no FORMAT key at its index.
                    if (imageAsset.getPixelMode() == ImageAsset.RawPixelType.COLOR) {
                        if (imageAsset.getOutputFormat() == ImageAsset.ImageFormat.Raw) {
                            result.values.put("GAC_IMAGE_FORMAT_" + numImages, imageAsset.getColorMode().toString());
                        } else if (imageAsset.getOutputFormat() == ImageAsset.ImageFormat.JPEG) {
                            result.values.put("GAC_IMAGE_FORMAT_" + numImages, "JPEG");
                        } else if (imageAsset.getOutputFormat() == ImageAsset.ImageFormat.PNG) {
                            result.values.put("GAC_IMAGE_FORMAT_" + numImages, "PNG");
                        }
                    } else {
                        result.values.put("GAC_IMAGE_FORMAT_" + numImages, "");
                    }
                        
                    // These values are put as returned, without String.valueOf, unlike the font
                    // height below.
                    result.values.put("GAC_IMAGE_WIDTH_" + numImages, imageAsset.getWidth());
                    result.values.put("GAC_IMAGE_HEIGHT_" + numImages, imageAsset.getHeight());
                    result.values.put("GAC_IMAGE_SIZE_" + numImages, imageAsset.getDataSize());
                    
                    // The index advances only after all of this image's keys are written, so they
                    // share one number.
                    numImages++;
                } else if (asset.type == Asset.Type.PALETTE) {
                    PaletteAsset palette = (PaletteAsset)asset;
                    
                    result.values.put("GAC_PALETTE_NAME_" + numPalettes, palette.name);
                    result.values.put("GAC_PALETTE_SIZE_" + numPalettes, palette.getSize());
                    result.values.put("GAC_PALETTE_FORMAT_" + numPalettes, palette.format.toString());
                    // COUNT is the number of color entries in the array, while SIZE comes from
                    // getSize().
                    result.values.put("GAC_PALETTE_COUNT_" + numPalettes, palette.colors.length);
                    
                    numPalettes++;
                } else if (asset.type == Asset.Type.FONT) {
                    FontAsset font = (FontAsset)asset;
                    
                    result.values.put("GAC_FONT_NAME_" +numFonts, font.name);
                    result.values.put("GAC_FONT_HEIGHT_" + numFonts, String.valueOf(font.getHeight()));
                    result.values.put("GAC_FONT_SIZE_" + numFonts, font.size);
                    // Style flags are joined with ", " in the fixed order Bold, Italic, Antialias.
                    // For example, bold plus antialias gives "Bold, Antialias", and no flags gives
                    // "Plain".
                    String fontStyle = "";
                    if (font.bold) fontStyle = "Bold";
                    
                    if (font.italic) {
                        if (fontStyle.isEmpty())
                            fontStyle = "Italic";
                        else
                            fontStyle += ", Italic";
                    }
                    
                    if (font.antialias) {
                        if (fontStyle.isEmpty())
                            fontStyle = "Antialias";
                        else
                            fontStyle += ", Antialias";
                    }
                    
                    if (fontStyle.isEmpty())
                        fontStyle = "Plain";
                    
                    result.values.put("GAC_FONT_STYLE_" + numFonts, fontStyle);
                    
                    int glyphCount = 0;
                    // A null result aborts the whole generation with false, even when other fonts
                    // or assets were already recorded.
                    FontAsset.FontData fontData = font.generateFontData();
                    if (fontData == null)
                        return false;
                    result.values.put("GAC_FONT_RANGE_COUNT_" + numFonts, fontData.ranges.size());
                    
                    for (int i=0; i<fontData.ranges.size(); i++) {
                        FontAsset.Range r = fontData.ranges.get(i);
                        
                        // For a range with start 0x20 and end 0x7E the string is "0x20-0x7E" and
                        // it adds 126-32+1=95 glyphs. A single code point such as 0x41 gives
                        // "0x41" and adds 1. Keys are indexed by font, then by range.
                        String rangeStr = "0x" +Integer.toHexString(r.start).toUpperCase();
                        if (r.end != r.start) {
                            rangeStr += "-0x" +Integer.toHexString(r.end).toUpperCase();
                            glyphCount += r.end - r.start + 1;
                        } else {
                            glyphCount++;
                        }
                        
                        result.values.put("GAC_FONT_RANGE_STRING_" + numFonts + "_" + i, rangeStr);
                    }
                    
                    result.values.put("GAC_FONT_GLYPH_COUNT_" + numFonts, glyphCount);
                    
                    numFonts++;
                } else if (asset.type == Asset.Type.BINARY) {
                    BinaryAsset binary = (BinaryAsset)asset;
                    result.values.put("GAC_BINARY_NAME_" + numBinaries, binary.name);
                    result.values.put("GAC_BINARY_SIZE_" + numBinaries, String.valueOf(binary.data.length));
                    result.values.put("GAC_BINARY_DESC_" + numBinaries, String.valueOf(binary.data.length) + " bytes of raw data");
                    numBinaries++;
                } else if (asset.type == Asset.Type.STRINGTABLE) {
                    StringTableAsset stringTable = (StringTableAsset)asset;
                    // A table with no languages or no strings is skipped and not counted. This
                    // check also keeps the get(size-1) below from running on an empty list.
                    if (stringTable.languages.isEmpty() || stringTable.strings.isEmpty())
                        continue;
                    
                    // String-table keys carry no table index, so a later non-empty table in any
                    // batch replaces these values.
                    result.values.put("GAC_STRING_TABLE_EXISTS", "true");
                    result.values.put("GAC_STRINGTABLE_NAME", stringTable.name);
                    result.values.put("GAC_STRINGTABLE_ENCODING", stringTable.encoding.toString());
                    String languageList = "";
                    // All languages but the last are followed by ", ", then the last is appended.
                    // For example, [English, German] gives "English, German".
                    for (int i=0; i<stringTable.languages.size()-1; i++) {
                        languageList += stringTable.languages.get(i).name + ", ";
                    }
                    languageList += stringTable.languages.get(stringTable.languages.size()-1).name;
                    
                    result.values.put("GAC_STRINGTABLE_LANGUAGES", languageList);
                    result.values.put("GAC_STRINGTABLE_LANGUAGECOUNT", stringTable.languages.size());
                    
                    for (int i=0; i<stringTable.languages.size(); i++) {
                        result.values.put("GAC_STRINGTABLE_LANGUAGE_NAME_" + i, stringTable.languages.get(i).name);
                    }
                    
                    for (int i=0; i<stringTable.strings.size(); i++) {
                        result.values.put("GAC_STRINGTABLE_STRING_NAME_" + i, stringTable.strings.get(i).getName());
                    }
                    
                    result.values.put("GAC_STRINGTABLE_COUNT", stringTable.strings.size());
                    
                    numStringTables++;
                } else if (asset.type == Asset.Type.GLOBAL_PALETTE) {
                    // Global palette keys are written only when state.globalPalette reports it
                    // should be generated. numGlobalPalette is then set to 1 as a flag rather than
                    // counted up.
                    if (!state.globalPalette.getGenerate())
                        continue;
                    
                    // GAC_GLOBAL_PALETTE_SIZE is number of bytes to describe each index in the palette
                    // GAC_GLOBAL_PALETTE_EXISTS tells us if a global palette exists
                    result.values.put("GAC_GLOBAL_PALETTE_EXISTS", "true");
                    // The byte width comes from the static GlobalPaletteAsset.mode: GS_8 and
                    // RGB_332 give 1, RGB_565 and RGBA_5551 give 2, and any other mode gives 4.
                    if (GlobalPaletteAsset.mode == GACState.ColorMode.GS_8 || GlobalPaletteAsset.mode == GACState.ColorMode.RGB_332) {
                        result.values.put("GAC_GLOBAL_PALETTE_SIZE", "1");
                    } else if (GlobalPaletteAsset.mode == GACState.ColorMode.RGB_565 || GlobalPaletteAsset.mode == GACState.ColorMode.RGBA_5551) {
                        result.values.put("GAC_GLOBAL_PALETTE_SIZE", "2");
                    } else {
                        result.values.put("GAC_GLOBAL_PALETTE_SIZE", "4");
                    }
                    
                    numGlobalPalette = 1;
                }
            }            
        }
        
        // Location and font ID keys are not part of this check, so a run with only locations still
        // returns false.
        if (numImages == 0 && numPalettes == 0 && numFonts == 0 && numBinaries == 0 && numStringTables == 0 && numGlobalPalette == 0)
            return false;
                    
        // GAC_HAS_ASSETS is stored as a Boolean, while the other flags are stored as the string
        // "true".
        result.values.put("GAC_HAS_ASSETS", true);        
        result.values.put("GAC_NUM_LOCATIONS", numLoc);
        result.values.put("GAC_NUM_IMAGES", numImages);
        result.values.put("GAC_NUM_PALETTES", numPalettes);
        result.values.put("GAC_NUM_FONTS", numFonts);
        result.values.put("GAC_NUM_BINARIES", numBinaries);
        if (numStringTables > 0)
            result.values.put("GAC_STRING_TABLE_EXISTS", "true");
        
        return true;
    }
}
