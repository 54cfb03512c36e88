/*
 * Turns converted graphics assets into named key/value entries in a Result, one group of GAC_*
 * keys per asset, so that a C source template can be filled in later. generate walks every batch's
 * assets and dispatches by asset type to a per-type generator, passing that type's running index.
 * Images, palettes, fonts and binaries get keys suffixed with their index, while the string table
 * and global palette write unindexed keys. Each generator uses an address of -1 to mean the data
 * is emitted inline under a "<name>_data" symbol with location INTERNAL. Any other address is
 * written as a hex literal with the batch's location id, and the data bytes are not emitted.
 */
package com.microchip.gfx.assetconverter;

import java.util.List;

class GeneratorInternal
{
    // *****************************************************************************
    // *****************************************************************************
    // Section: Generator Methods
    // *****************************************************************************
    // *****************************************************************************
    private static boolean generateImage( Batch b, Result result, ImageAsset image, int index, GACState state )
    {
        String flags  = "";
        byte[] data = image.toDataArray();
        
        // Failing here lets generate skip incrementing imageCount, so the next image reuses this
        // index and the indices stay gapless.
        if( data == null )
        {
            // unable to generate this image data
            return false;
        }
        
        // Raw bytes are emitted only for inline images. An image at an external address reports
        // its size but not its contents.
        if( image.address == -1 )
        {
            result.values.put( "GAC_IMAGE_DATA_" + index, Utils.byteArrayToString( data ));
        }
        
        result.values.put( "GAC_IMAGE_DATA_SIZE_" + index, data.length );
        result.values.put( "GAC_IMAGE_DESC_" + index, image.getPixelMode().toString() );
        
        if( image.address == -1 )
        {
            result.values.put( "GAC_IMAGE_ADDRESS_" + index, image.name + "_data" );
            result.values.put( "GAC_IMAGE_LOCATION_ID_" + index, "INTERNAL" );
        }
        else
        {
            // Long.toHexString gives lowercase digits without padding, so address 0xABC becomes
            // "0xabc", unlike the uppercased mask and palette values.
            result.values.put( "GAC_IMAGE_ADDRESS_" + index, "0x" + Long.toHexString(image.address) );
            result.values.put( "GAC_IMAGE_LOCATION_ID_" + index, b.location.id );
        }
        
        // Only Raw, JPEG and PNG are mapped here. Any other output format leaves
        // GAC_IMAGE_FORMAT_<index> unset.
        if( image.getOutputFormat() == ImageAsset.ImageFormat.Raw )
        {
            result.values.put( "GAC_IMAGE_FORMAT_" + index, "RAW" );
        }
        else if( image.getOutputFormat() == ImageAsset.ImageFormat.JPEG )
        {
            result.values.put( "GAC_IMAGE_FORMAT_" + index, "JPEG" );
        }
        else if( image.getOutputFormat() == ImageAsset.ImageFormat.PNG )
        {
            result.values.put( "GAC_IMAGE_FORMAT_" + index, "PNG" );
        }
        
        if( image.getCompressionType() == ImageAsset.RawCompressionMethod.RLE )
        {
            result.values.put( "GAC_IMAGE_COMPTYPE_" + index, "RLE" );
        }
        else
        {
            result.values.put( "GAC_IMAGE_COMPTYPE_" + index, "NONE" );
        }
        
        // Bytes per pixel depend on both the output format and the colour mode, through
        // ImageAsset.formatToBytes.
        result.values.put( "GAC_IMAGE_BPP_" + index, ImageAsset.formatToBytes(image.getOutputFormat(), image.getColorMode()) );
        result.values.put( "GAC_IMAGE_PALETTE_" + index, image.getPaletteName() );
        
        // A disabled mask still writes "0x0", so the mask-colour key exists for every successfully
        // generated image.
        if( image.getMaskEnabled() == false )
        {
            result.values.put( "GAC_IMAGE_MASK_COLOR_" + index, "0x0" );
        }
        else
        {
            String maskColor;
            
            if( flags.isEmpty())
            {
                flags += "GFXU_IMAGE_USE_MASK";
            }
            else
            {
                flags += " | GFXU_IMAGE_USE_MASK";
            }
            
            // With a global palette the mask is written as a palette index. Otherwise the mask
            // colour is packed into an integer in the image's own colour mode. For example, a
            // packed value of 0xf81f is written as "0xF81F".
            if( state.getGenerateGlobalPalette() )
            {
                maskColor = "0x" + Integer.toHexString(image.getMaskPaletteColor()).toUpperCase();
            }
            else
            {
                maskColor = "0x" + Integer.toHexString(image.getMaskColor().toInteger(image.getColorMode())).toUpperCase();
            }
            
            result.values.put( "GAC_IMAGE_MASK_COLOR_" + index, maskColor );
        }
        
        // Clipping and direct blit are flagged only for Raw output. A Raw image with a mask and
        // direct blit gets "GFXU_IMAGE_USE_MASK | GFXU_IMAGE_SUPPORTS_CLIPPING |
        // GFXU_IMAGE_DIRECT_BLIT".
        if( image.getOutputFormat() == ImageAsset.ImageFormat.Raw )
        {
            if( flags.isEmpty())
            {
                flags += "GFXU_IMAGE_SUPPORTS_CLIPPING";
            }
            else
            {
                flags += " | GFXU_IMAGE_SUPPORTS_CLIPPING";
            }

            if( image.getDirectBlit() )
            {
                if( flags.isEmpty())
                {
                    flags += "GFXU_IMAGE_DIRECT_BLIT";
                }
                else
                {
                    flags += " | GFXU_IMAGE_DIRECT_BLIT";
                }
            }
        }
        
        // With no flag set, the literal "0" is written so the key never holds an empty string.
        if( flags.isEmpty())
        {
            flags = "0";
        }
        
        result.values.put( "GAC_IMAGE_FLAGS_" + index, flags );
        
        return true;
    }
    // *****************************************************************************
    // *****************************************************************************
    // Section: Generator Methods
    // *****************************************************************************
    // *****************************************************************************
    private static boolean generatePalette( Batch b, Result result, PaletteAsset palette, int index )
    {
        byte[] data = palette.toDataArray();
        
        if( palette.address == -1 )
        {
            result.values.put( "GAC_PALETTE_DATA_" + index, Utils.byteArrayToString( data ));
        }
        
        // The data size is the byte length of the serialized palette, while GAC_PALETTE_SIZE is
        // whatever palette.getSize() reports. The two are written separately.
        result.values.put( "GAC_PALETTE_DATA_SIZE_" + index, data.length );
        result.values.put( "GAC_PALETTE_DESC_" + index, palette.format.toString() );
        result.values.put( "GAC_PALETTE_SIZE_" + index, palette.getSize() );
        // Bytes per entry are computed as for a Raw image in the palette's colour format.
        result.values.put( "GAC_PALETTE_BPP_" + index, ImageAsset.formatToBytes(ImageAsset.ImageFormat.Raw, palette.format) );
        
        if( palette.address == -1 )
        {
            result.values.put( "GAC_PALETTE_ADDRESS_" + index, palette.name + "_data" );
            result.values.put( "GAC_PALETTE_LOCATION_ID_" + index, "INTERNAL" );
        }
        else
        {
            result.values.put( "GAC_PALETTE_ADDRESS_" + index, "0x" + Long.toHexString(palette.address) );
            result.values.put( "GAC_PALETTE_LOCATION_ID_" + index, b.location.id );
        }
        
        return true;
    }
    // *****************************************************************************
    // *****************************************************************************
    // Section: Generator Methods
    // *****************************************************************************
    // *****************************************************************************
    private static boolean generateFont( Batch b, Result result, FontAsset font, int index )
    {
        FontAsset.FontData data = font.generateFontData();
        int offset = 0;
        
        for( int i = 0; i < data.ranges.size(); i++ )
        {
            FontAsset.Range range = data.ranges.get(i);
            
            // The glyph count includes both ends of the range. For example, start 0x41 and end
            // 0x5A give 0x5A - 0x41 + 1 = 26.
            result.values.put( "GAC_FONT_RANGE_GLYPH_COUNT_" + index + "_" + i, String.valueOf(range.end - range.start + 1) );
            result.values.put( "GAC_FONT_RANGE_START_" + index + "_" + i, "0x" + Integer.toHexString(range.start).toUpperCase() );
            result.values.put( "GAC_FONT_RANGE_END_" + index + "_" + i, "0x" + Integer.toHexString(range.end).toUpperCase() );
            
            // A single-code-point range names its lookup table with one hex value, such as
            // "<font>_lookup_41". A wider range uses both ends, such as "<font>_lookup_41_5A".
            if( range.start == range.end )
            {
                result.values.put( "GAC_FONT_RANGE_LOOKUP_NAME_" + index + "_" + i, font.name + "_lookup_" + Integer.toHexString(range.start).toUpperCase() );
            }
            else
            {
                result.values.put( "GAC_FONT_RANGE_LOOKUP_NAME_" + index + "_" + i, font.name + "_lookup_" + Integer.toHexString(range.start).toUpperCase() + "_" + Integer.toHexString(range.end).toUpperCase() );
            }
            
            result.values.put( "GAC_FONT_RANGE_LOOKUP_DATA_" + index + "_" + i, Utils.byteArrayToString( data.lookupTables.get(i) ));
            result.values.put( "GAC_FONT_RANGE_LOOKUP_DATA_SIZE_" + index + "_" + i, data.lookupTables.get(i).length );
        }
        
        // For example, 95 glyphs at 4 bpp produce the description "95 glyphs @ 4 bpp".
        result.values.put( "GAC_FONT_DESC_" + index, String.valueOf( data.glyphCount ) + " glyphs @ " + String.valueOf( data.bpp ) + " bpp" );

        // The glyph array is built once and reused below. A null or empty result is treated as "no
        // glyphs" in every branch that follows.
        byte[] fontDataArray = data.generateGlyphDataArray();
        
        if( font.address == -1 )
        {
            if( (fontDataArray != null) && (fontDataArray.length > 0) )
            {
                result.values.put( "GAC_FONT_DATA_" + index, Utils.byteArrayToString( fontDataArray ));
                result.values.put( "GAC_FONT_DATA_SIZE_" + index, fontDataArray.length );
            }
            else
            {
                // no data, generate null pointer and zero array length
                result.values.put( "GAC_FONT_DATA_" + index, "0" );
                result.values.put( "GAC_FONT_DATA_SIZE_" + index, "0" );
            }
        }
        else
        {
            // Stored at an external address, the glyph data is not emitted here; a null glyph
            // array is reported as size 0, as in the internal branch above.
            result.values.put( "GAC_FONT_DATA_SIZE_" + index, (fontDataArray == null) ? 0 : fontDataArray.length );
        }
        
        // The index-table symbol is named only when there is at least one range. Otherwise "NULL"
        // is written.
        if( data.ranges.size() > 0 )
        {
            // set the pointer to point to the index table
            result.values.put( "GAC_FONT_INDEX_TABLE_" + index, font.name + "_index_table" );
        }
        else
        {
            // not an extended font, so there is no index table
            result.values.put( "GAC_FONT_INDEX_TABLE_" + index, "NULL" );
        }
        
        // Inline fonts with no glyph data get a "NULL" address. External fonts with no glyph data
        // get "0x0" in place of their real address.
        if( font.address == -1 )
        {
            if( (fontDataArray != null) && (fontDataArray.length > 0) )
            {
                // there is at least one glyph
                result.values.put( "GAC_FONT_ADDRESS_" + index, font.name + "_data" );
            }
            else
            {
                // no data, generate null pointer
                result.values.put( "GAC_FONT_ADDRESS_" + index, "NULL" );
            }

            result.values.put( "GAC_FONT_LOCATION_ID_" + index, "INTERNAL" );
        }
        else
        {
            if( (fontDataArray != null) && (fontDataArray.length > 0) )
            {
                // there is at least one glyph
                result.values.put( "GAC_FONT_ADDRESS_" + index, "0x" + Long.toHexString(font.address) );
            }
            else
            {
                // no data, set data pointer to 0
                result.values.put( "GAC_FONT_ADDRESS_" + index, "0x0" );
            }
            
            result.values.put( "GAC_FONT_LOCATION_ID_" + index, b.location.id );
        }
        
        result.values.put( "GAC_FONT_BPP_" + index, String.valueOf(data.bpp) ); 

        result.values.put( "GAC_FONT_ASCENT_" + index, String.valueOf(font.ascent) );
        result.values.put( "GAC_FONT_DESCENT_" + index, String.valueOf(font.descent) );
        // The baseline is measured from the bottom as height minus ascent. For example, height 20
        // with ascent 16 gives 4.
        result.values.put( "GAC_FONT_BASELINE_" + index, String.valueOf(font.getHeight() - font.ascent) );
        
        return true;
    }
    // *****************************************************************************
    // *****************************************************************************
    // Section: Generator Methods
    // *****************************************************************************
    // *****************************************************************************
    private static boolean generateBinary( Batch b, Result result, BinaryAsset binary, int index )
    {
        if( binary.address == -1 )
        {
            // Only inline blobs have their bytes emitted, under a "<name>_data" symbol.
            result.values.put( "GAC_BINARY_DATA_" + index, Utils.byteArrayToString(binary.data) );
            result.values.put( "GAC_BINARY_ADDRESS_" + index, binary.name + "_data" );
            result.values.put( "GAC_BINARY_LOCATION_ID_" + index, "INTERNAL" );
        }
        else
        {
            result.values.put( "GAC_BINARY_ADDRESS_" + index, "0x" + Long.toHexString(binary.address) );
            result.values.put( "GAC_BINARY_LOCATION_ID_" + index, b.location.id );
        }
        
        return true;
    }
    // *****************************************************************************
    // *****************************************************************************
    // Section: Generator Methods
    // *****************************************************************************
    // *****************************************************************************
    private static boolean generateStringTable( Batch b, Result result, StringTableAsset table )
    {
        byte[] data = table.toDataArray();
        List<String> uniqueStrings;
        byte[] indexData;
        
        // The size is written as a String here, and the data bytes are emitted only when the table
        // is stored inline.
        result.values.put( "GAC_STRINGTABLE_DATA_SIZE", String.valueOf(data.length) );
        
        if( table.address == -1 )
        {
            result.values.put( "GAC_STRINGTABLE_DATA", Utils.byteArrayToString(data) );
        }
        
        // The unique-string list is built once and used twice: as input to the string index data
        // and as the count in the description below.
        uniqueStrings = table.generateUniqueStringList();
        
        indexData = table.generateStringIndexData(uniqueStrings);
        
        result.values.put( "GAC_STRINGINDEX_DATA_SIZE", String.valueOf(indexData.length) );
        result.values.put( "GAC_STRINGINDEX_DATA", Utils.byteArrayToString(indexData) );
        
        // indexData is reused for the font index, so the string-index keys must be written before
        // this assignment replaces the array.
        indexData = table.generateFontIndexData();
        
        result.values.put( "GAC_FONTINDEX_DATA_SIZE", String.valueOf(indexData.length) );
        result.values.put( "GAC_FONTINDEX_DATA", Utils.byteArrayToString(indexData) );
        
        result.values.put( "GAC_STRINGTABLE_FONT_LIST", table.encoding.toString() );
        
        // The description is built with singular or plural wording. For example, 2 languages and 1
        // unique string give "2 languages, 1 unique string value, <encoding> encoding".
        String desc = String.valueOf(table.languages.size());
        
        if( table.languages.size() == 1 )
        {
            desc += " language, ";
        }
        else
        {
            desc += " languages, ";
        }
        
        desc += String.valueOf(uniqueStrings.size());
        
        if( uniqueStrings.size() == 1 )
        {
            desc += " unique string value, ";
        }
        else
        {
            desc += " unique string values, ";
        }

        desc += table.encoding.toString() + " encoding";
        
        result.values.put( "GAC_STRINGTABLE_DESC", desc );
        
        if( table.address == -1 )
        {
            result.values.put( "GAC_STRINGTABLE_ADDRESS", table.name + "_data" );
            result.values.put( "GAC_STRINGTABLE_LOCATION_ID", "INTERNAL" );
        }
        else
        {
            result.values.put( "GAC_STRINGTABLE_ADDRESS", "0x" + Long.toHexString(table.address) );
            result.values.put( "GAC_STRINGTABLE_LOCATION_ID", b.location.id );
        }
        
        result.values.put( "GAC_STRINGTABLE_ENCODING", table.encoding.toString() );

        return true;
    }
    //*****************************************************************************
    //*****************************************************************************
    // Section: Internal Methods
    //*****************************************************************************
    //*****************************************************************************
    private static String padLeft(String inputString, int length) 
    {
        while (inputString.length() < length) 
        {
            inputString = "0" + inputString;
        }
        
        return inputString;
    }
    //*****************************************************************************
    //*****************************************************************************
    // Section: Generator Methods
    //*****************************************************************************
    //*****************************************************************************
    private static boolean generateGlobalPalette( Batch b, Result result, GlobalPaletteAsset globalPalette )
    {
        byte[] data = globalPalette.toDataArray();
        
        // Both 8-bit modes use one byte per entry. Masking with 0xFF avoids sign extension, so
        // byte -1 becomes "FF", not "FFFFFFFF".
        if( (GlobalPaletteAsset.mode == GACState.ColorMode.GS_8) || (GlobalPaletteAsset.mode == GACState.ColorMode.RGB_332) )
        {
            for( int i = 0; i < 256; i++ )
            {
                result.values.put( "GAC_GLOBAL_PALETTE_VAL_" + i, padLeft( Integer.toHexString( data[i] & 0xFF ).toUpperCase(), 2 ) );
            }
        }
        else if( (GlobalPaletteAsset.mode == GACState.ColorMode.RGB_565) || (GlobalPaletteAsset.mode == GACState.ColorMode.RGBA_5551) )
        {
            // Two bytes per entry, read low byte first. For example, bytes 0x34 then 0x12 give
            // 0x1234, written as "1234".
            for( int i = 0; i < 256; i++ )
            {
                int val = data[ (i * 2) ] & 0xFF;
                val |= (data[ (i * 2) + 1 ] & 0xFF) << 8;
                
                // make unsigned
				val = val & 0xFFFF;
                
                result.values.put( "GAC_GLOBAL_PALETTE_VAL_" + i, padLeft( Integer.toHexString( val ).toUpperCase(), 4 ) );
            }
        }
        else if( GlobalPaletteAsset.mode == GACState.ColorMode.RGB_888 )
        {
            // Three bytes per entry, little-endian. For example, bytes 0x33, 0x22, 0x11 give
            // "112233".
            for( int i = 0; i < 256; i++ )
            {
                int val = data[ (i * 3) ] & 0xFF;
                val |= (data[ (i * 3) + 1 ] & 0xFF) << 8;
                val |= (data[ (i * 3) + 2 ] & 0xFF) << 16;
                
                result.values.put( "GAC_GLOBAL_PALETTE_VAL_" + i, padLeft( Integer.toHexString( val ).toUpperCase(), 6 ) );
            }
        }
        else if( GlobalPaletteAsset.mode == GACState.ColorMode.ARGB_8888 )
        {
            // The fourth byte is moved to the top. For example, bytes 0x11, 0x22, 0x33, 0x44 give
            // 0x44112233. Integer.toHexString prints negative ints as their unsigned 32-bit hex,
            // so a top byte of 0x80 or more still yields 8 digits.
            for( int i = 0; i < 256; i++ )
            {
                int val = (data[ (i * 4) ] & 0xFF) << 16;
                val |= (data[ (i * 4) + 1 ] & 0xFF) << 8;
                val |= (data[ (i * 4) + 2 ] & 0xFF);
                val |= (data[ (i * 4) + 3 ] & 0xFF) << 24;
                
                result.values.put( "GAC_GLOBAL_PALETTE_VAL_" + i, padLeft( Integer.toHexString( val ).toUpperCase(), 8 ) );
            }
        }
        else
        {
            // Every remaining mode is read as four big-endian bytes. For example, bytes 0x11,
            // 0x22, 0x33, 0x44 give "11223344".
            for( int i = 0; i < 256; i++ )
            {
                int val = (data[ (i * 4) ] & 0xFF) << 24;
                val |= (data[ (i * 4) + 1 ] & 0xFF) << 16;
                val |= (data[ (i * 4) + 2 ] & 0xFF) << 8;
                val |= (data[ (i * 4) + 3 ] & 0xFF);
                
                result.values.put( "GAC_GLOBAL_PALETTE_VAL_" + i, padLeft( Integer.toHexString( val ).toUpperCase(), 8 ) );
            }
        }
        
        return true;
    }
    //*****************************************************************************
    //*****************************************************************************
    // Section: Generator Methods
    //*****************************************************************************
    //*****************************************************************************
    public static boolean generate( GACState state, String headerFileName, String template, List<Batch> batches, Result result )
    {
        int imageCount = 0;
        int paletteCount = 0;
        int fontCount = 0;
        int binaryCount = 0;

        // The template is added before any asset is processed, so it is present in result.files
        // even if no asset yields values.
        result.files.put(headerFileName + ".c", template);

        // Simply iterate all assets and call the appropriate generator function
        for(Batch b : batches) {
            for(Asset a : b.assets) {
                if( a.type == Asset.Type.IMAGE )
                {
                    // imageCount advances only on success. For example, if the second of three
                    // images fails, the third is written with index 1.
                    if( GeneratorInternal.generateImage( b, result, (ImageAsset)a, imageCount, state ) == false )
                    {
                        state.getLog().write( "Failed to generate asset: " + a.name );
                    }
                    else
                    {
                        imageCount++;
                    }
                }
                else if( a.type == Asset.Type.PALETTE )
                {
                    if( GeneratorInternal.generatePalette( b, result, (PaletteAsset)a, paletteCount ) == false )
                    {
                        state.getLog().write( "Failed to generate asset: " + a.name );
                    }
                    else
                    {
                        paletteCount++;
                    }
                }
                else if( a.type == Asset.Type.FONT )
                {
                    if( GeneratorInternal.generateFont( b, result, (FontAsset)a, fontCount ) == false )
                    {
                        state.getLog().write( "Failed to generate asset: " + a.name );
                    }
                    else
                    {
                        fontCount++;
                    }
                }
                else if( a.type == Asset.Type.BINARY )
                {
                    if( GeneratorInternal.generateBinary( b, result, (BinaryAsset)a, binaryCount ) == false )
                    {
                        state.getLog().write( "Failed to generate asset: " + a.name );
                    }
                    else
                    {
                        binaryCount++;
                    }
                }
                else if( a.type == Asset.Type.STRINGTABLE )
                {
                    // String tables and the global palette take no counter, because their keys are
                    // unindexed.
                    if( GeneratorInternal.generateStringTable( b, result, (StringTableAsset)a ) == false )
                    {
                        state.getLog().write( "Failed to generate asset: " + a.name );
                    }
                }
                else if( a.type == Asset.Type.GLOBAL_PALETTE )
                {
                    if( GeneratorInternal.generateGlobalPalette( b, result, (GlobalPaletteAsset)a ) == false )
                    {
                        state.getLog().write( "Failed to generate asset: " + a.name );
                    }
                }
            }
        }

        return true;
    }
}
