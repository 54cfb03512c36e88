package com.microchip.gfx.assetconverter;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Global palette asset class
 *
 */
final public class GlobalPaletteAsset extends Asset
{
    /**
     * Packed as RGBA_8888, red in the top byte and alpha in the low byte, as toDataArray and match
     * read them. The table holds fewer than 256 entries; resetToDefault copies only its length, so
     * the remaining slots keep whatever they held.
     */
    private static final int[] defaultValues =
    {
        255, -2147483393, 8388863, -2139094785,
        33023, -2147450625, 8421631, -1061109505,
        -2139062017, -16776961, 16711935, -65281,
        65535, -16711681, 16777215, -1,
        
        24575, 34815, 45055, 55295, 65535,
        6226175, 6250495, 6260735, 6270975, 6281215, 6291455,
        8847615, 8871935, 8882175, 8892415, 8902655, 8912895,
        11469055, 11493375, 11503615, 11513855, 11524095, 11534335,
        14090495, 14114815, 14125055, 14135295, 14145535, 14155775,
        16711935, 16736255, 16746495, 16756735, 16766975, 16777215,
        1593835775, 1593860095, 1593870335, 1593880575, 1593890815, 1593901055,
        1600061695, 1600086015, 1600096255, 1600106495, 1600116735, 1600126975,
        1602683135, 1602707455, 1602717695, 1602727935, 1602738175, 1602748415,
        1605304575, 1605328895, 1605339135, 1605349375, 1605359615, 1605369855,
        1607926015, 1607950335, 1607960575, 1607970815, 1607981055, 1607991295,
        1610547455, 1610571775, 1610582015, 1610592255, 1610602495, 1610612735,
        -2030042881, -2030018561, -2030008321, -2029998081, -2029987841, -2029977601,
        -2023816961, -2023792641, -2023782401, -2023772161, -2023761921, -2023751681,
        -2021195521, -2021171201, -2021160961, -2021150721, -2021140481, -2021130241,
        -2018574081, -2018549761, -2018539521, -2018529281, -2018519041, -2018508801,
        -2015952641, -2015928321, -2015918081, -2015907841, -2015897601, -2015887361,
        -2013331201, -2013306881, -2013296641, -2013286401, -2013276161, -2013265921,
        -1358954241, -1358929921, -1358919681, -1358909441, -1358899201, -1358888961,
        -1352728321, -1352704001, -1352693761, -1352683521, -1352673281, -1352663041,
        -1350106881, -1350082561, -1350072321, -1350062081, -1350051841, -1350041601,
        -1347485441, -1347461121, -1347450881, -1347440641, -1347430401, -1347420161,
        -1344864001, -1344839681, -1344829441, -1344819201, -1344808961, -1344798721,
        -1342242561, -1342218241, -1342208001, -1342197761, -1342187521, -1342177281,
        -687865601, -687841281, -687831041, -687820801, -687810561, -687800321,
        -681639681, -681615361, -681605121, -681594881, -681584641, -681574401,
        -679018241, -678993921, -678983681, -678973441, -678963201, -678952961,
        -676396801, -676372481, -676362241, -676352001, -676341761, -676331521,
        -673775361, -673751041, -673740801, -673730561, -673720321, -673710081,
        -671153921, -671129601, -671119361, -671109121, -671098881, -671088641,
        -16776961, -16752641, -16742401, -16732161, -16721921, -16711681,
        -10551041, -10526721, -10516481, -10506241, -10496001, -10485761,
        -7929601, -7905281, -7895041, -7884801, -7874561, -7864321,
        -5308161, -5283841, -5273601, -5263361, -5253121, -5242881,
        -2686721, -2662401, -2652161, -2641921, -2631681, -2621441,
        -65281, -40961, -30721, -20481, -10241, -1,
        
        134744319, 303174399, 471604479, 640034559,
        808464639, 976894719, 1145324799, 1313754879,
        1482184959, 1650615039, 1616929023, 1650615039,
        1987475199, -2139062017, -1970631937, -1802201857,
        -1633771777, -1465341697, -1296911617, -1128481537,
        -960051457, -791621377, -623191297, -454761217,
        -286331137
    };
    
    private int[] vals = new int[256];
    public final static String Type_2 = "GlobalPalette";
    /**
     * Static like mode, so readData on any palette changes the flag for all of them.
     */
    private static boolean generate = false;
    /**
     * Static, so one output color mode is shared by every palette instance, and toDataArray and
     * getDataSize both read it.
     */
    public static GACState.ColorMode mode = GACState.ColorMode.RGB_565;
    
    /**
     * Constructor for Global Palette asset class
     * @param parent GACState parent for this object
     */
    public GlobalPaletteAsset( GACState parent )
    {
        super( parent );
        this.type = Asset.Type.GLOBAL_PALETTE;
        this.location = 0;
        this.vals = new int[256];
        resetToDefault();
    }
    
    /**
     * Gets the status of automatic global palette value calculation
     * 
     * @return True if automatic calculation is enabled, false otherwise
     */
    public boolean getGenerate()
    {
        return generate;
    }
    
    /**
     * Sets the status of automatic global palette value calculation
     * @param enabled Indicates whether automatic global palette calculation is enabled
     */
    public void setGenerate( boolean enabled )
    {
        // Returning early on no change skips the per-asset loops, which would otherwise reset
        // image attributes and font antialiasing again.
        if( generate == enabled ) return;
        generate = enabled;
        
        if( generate == false )
        {
            // Leaving palette mode puts every image back to raw color in the shared output mode.
            for( Asset ast : state.assets )
            {
                if( ast.getType() == Asset.Type.IMAGE )
                {
                    ImageAsset img = (ImageAsset)ast;
                    img.setAttributes( ImageAsset.ImageFormat.Raw, mode, ImageAsset.RawPixelType.COLOR );
                }
            }
        }
        else
        {
            // Entering palette mode turns off font antialiasing and switches images to GS_8 raw
            // color, then converts each image's mask color.
            for( Asset ast : state.assets )
            {
                if( ast.getType() == Asset.Type.FONT )
                {
                    FontAsset font = (FontAsset)ast;
                    font.setAntialias( false );
                }
                else if( ast.getType() == Asset.Type.IMAGE )
                {
                    ImageAsset img = (ImageAsset)ast;
                    img.setAttributes( ImageAsset.ImageFormat.Raw, GACState.ColorMode.GS_8, ImageAsset.RawPixelType.COLOR );
                    img.convertMaskColor();
                }
            }
        }
        
    }
    
    /**
     * Returns description
     * @return String description
     */
    @Override
    public String getDescription()
    {
        return "";
    }

    /**
     * Returns size of the global palette data
     * @return Size in bytes (not including internal fragmentation)
     */
    public int getSize()
    {
        return 0;
    }
    
    public int getColorCount()
    {
        return vals.length;
    }
    
    public int getColor( int index )
    {
        // A negative index is not caught here and throws; an index at or past the end returns 0.
        if( index >= vals.length )
        {
            return 0;
        }
        
        return vals[index];
    }
    
    public void setColor( int index, int val )
    {
        // Every single-entry change rebuilds all image assets, so bulk edits pay that cost once
        // per entry.
        vals[index] = val;
        rebuildImages();
    }
    
    public void resetToDefault()
    {
        // Copies defaultValues.length entries and leaves the rest of vals untouched.
        System.arraycopy( defaultValues, 0, vals, 0, defaultValues.length );
        
        rebuildImages();
    }
    
    void rebuildImages()
    {
        for( Asset ast : state.assets )
        {
            if( ast.getType() == Asset.Type.IMAGE )
            {
                ImageAsset imgAst = (ImageAsset)ast;
                
                imgAst.rebuildImage();
            }
        }
    }

    /**
     * Generates the asset's binary data representation
     * @return Byte array containing the asset's binary data representation
     */
    @Override
    public byte[] toDataArray()
    {
        // One byte per entry: 256 entries give 256 bytes, matching getDataSize.
        if( mode == GACState.ColorMode.GS_8 || mode == GACState.ColorMode.RGB_332 )
        {
            Color clr = new Color();
            ByteBuffer byteBuffer = ByteBuffer.allocate( 256 );

            for( int i = 0; i < 256; i++ )
            {
                clr.fromInteger( vals[i], GACState.ColorMode.RGBA_8888 );
                byteBuffer.put( (byte)clr.toInteger( mode ) );
            } 
            
            return byteBuffer.array();
        }
        else if( mode == GACState.ColorMode.RGB_565 || mode == GACState.ColorMode.RGBA_5551 )
        {
            Color clr = new Color();
            ByteBuffer byteBuffer = ByteBuffer.allocate( 512 );

            for( int i = 0; i < 256; i++ )
            {
                clr.fromInteger( vals[i], GACState.ColorMode.RGBA_8888 );
                // The 16-bit value is written low byte first. For example, 0x1234 is written as
                // 0x34 then 0x12.
                short color = (short)clr.toInteger( mode );
                byteBuffer.put( (byte)(color & 0xFF) );
                byteBuffer.put( (byte)((color & 0xFF00) >> 8) );
                
            }  
            
            return byteBuffer.array();
        }
        else if( mode == GACState.ColorMode.RGB_888 )
        {
            Color clr = new Color();
            // Allocates 4 bytes per entry but writes only 3, so the last quarter of the array
            // stays zero. That keeps the length at 1024, matching getDataSize.
            ByteBuffer byteBuffer = ByteBuffer.allocate( vals.length * 4);
            
            for( int i = 0; i < 256; i++ )
            {
                clr.fromInteger( vals[i], GACState.ColorMode.RGBA_8888 );
                int color = clr.toInteger( mode );
                
                byteBuffer.put( (byte)(color & 0xFF) );
                byteBuffer.put( (byte)((color & 0xFF00) >> 8) );
                byteBuffer.put( (byte)((color & 0xFF0000) >> 16) );
                //No alpha byte
            }
            
            return byteBuffer.array();
        }
        else
        {
            //array the size of an integer buffer
            ByteBuffer byteBuffer = ByteBuffer.allocate( vals.length * 4);
            // A ByteBuffer defaults to big-endian, so this branch writes each RGBA_8888 value high
            // byte first, unlike the little-endian branches above.
            IntBuffer intBuffer = byteBuffer.asIntBuffer();

            //add the integer array to the buffer
            intBuffer.put( vals );

            //return the byte array
            return byteBuffer.array();
        }
        
    }

    /**
     * Loads the asset's binary data.  The asset must already be initialized, with the data node
     * and location already loaded.
     * @param state GACState parent object to store the results data
     * @return LoadResult object indicating the status of the load operation
     */
    @Override
    public GACState.LoadResult loadData(GACState state)
    {
        return new GACState.LoadResult();
    }

    /**
     * Returns required automatic data size for the global palette asset
     * @return Size in bytes (not including internal fragmentation)
     */
    @Override
    public int getDataSize()
    {
        // Must stay in step with the buffer sizes in toDataArray: 256 bytes for 8-bit modes, 512
        // for 16-bit modes, 1024 otherwise.
        if( mode == GACState.ColorMode.GS_8 || mode == GACState.ColorMode.RGB_332 )
        {
            return 256;
        }
        else if( mode == GACState.ColorMode.RGB_565 || mode == GACState.ColorMode.RGBA_5551 )
        {
            return 512;
        }
        else
        {
            return 1024;        
        }
    }

    /**
     * Reads the asset data from the given data node
     * @param node Data node to read the asset parameters from
     * @return Result of the read operation
     */
    @Override
    OrderedDataModel.LoadResult readData(DataNode node)
    {
        OrderedDataModel.LoadResult res = super.readData(node);
        
        // Writes the static flag directly, bypassing setGenerate, so no image or font attributes
        // change on load.
        generate = node.getBooleanAttribute("generate");
        
        List<DataNode> colorNodes = node.getChildrenByName("Color");
        
        // Extra Color nodes are ignored, and missing ones leave earlier values in place. A
        // non-numeric value throws NumberFormatException.
        for( int i = 0; i < vals.length && i< colorNodes.size(); i++ )
        {
            String strVal = colorNodes.get( i ).getValue();
            int val = Integer.parseInt(strVal);
            vals[i] = (val);
        }
        
        return res;
    }

    /**
     * Writes the asset data to the given data node
     * @param node Data node to write the asset parameters to
     */
    @Override
    void writeData(DataNode node)
    {
        DataNode paletteNode = new DataNode( Type_2 );
        node.addChild(paletteNode);
        
        // The base fields go into the new GlobalPalette child, not into the node passed in, and
        // readData expects that layout.
        super.writeData( paletteNode );
        
        paletteNode.setBooleanAttribute( "generate", generate );
        
        for( int i = 0; i < vals.length; i++ )
        {
            DataNode colorNode = new DataNode("Color");
            colorNode.setValue( String.valueOf( vals[i] ) );
            
            
            paletteNode.addChild( colorNode );
        }
    }
    
    /**
     * Matches the given integer-encoded RGB color to the closest value
     * @param rgba RGBA value to match to the global palette
     * @param mode ColorMode of the source color (must be RGB*)
     * @return Index of the color value in the global palette that most closely 
     * matches the given color (smallest average channel difference)
     */
    public int match( int rgba, GACState.ColorMode mode )
    {
        int idx = 0;
        // Starting at 1.0 means an entry is taken only if its difference is strictly below 1.0.
        // The first entry wins ties, and index 0 is returned if nothing beats it.
        float idx_avg = 1.0f;
        float difTest;
        int count = 3;
        
        if( mode == GACState.ColorMode.RGBA_5551 ||
            mode == GACState.ColorMode.RGBA_8888 ||
            mode == GACState.ColorMode.ARGB_8888 )
        {
            count = 4;
        }
        
        // Any color other than opaque white forces count back to 3. Alpha is therefore compared
        // only when rgba is 0xFFFFFFFF in an alpha-carrying mode.
        if( rgba != 0xFFFFFFFF )
        {
            count = 3;
        }
        
        for( int i = 0; i < vals.length; i++ )
        {
            // Both operands are masked and shifted with >>> before subtracting, so each channel is
            // in 0..255 and each term in 0..1.
            float red = (float)( Math.abs( ((rgba &0xFF000000) >>> 24) - ((vals[i] & 0xFF000000 ) >>> 24)) / 255.0f );
            float green = (float)( Math.abs( ((rgba &0x00FF0000) >>> 16) - ((vals[i] & 0x00FF0000) >>> 16)) / 255.0f );
            float blue = (float)( Math.abs( ((rgba &0x0000FF00) >>> 8) - ((vals[i] & 0x0000FF00) >>> 8)) / 255.0f );
            float alpha = (float)( Math.abs( (rgba &0x000000FF) - (vals[i] & 0x000000FF)) / 255.0f );
            
            
            difTest = red + green + blue;
            
            if( count == 3 )
            {
                difTest /= 3.0f;
            }
            else if( count == 4 )
            {
                difTest += alpha;
                difTest /= 4.0f;
            }
            
            
            
            if( difTest < idx_avg )
            {
                idx_avg = difTest;
                idx = i;
            }
        }
        
        return idx;
    }
    
    void setFromImage( BufferedImage img )
    {
        List<Integer> colors = new ArrayList<>();
        
        for( int r = 0; r < img.getHeight(); r++ )
        {
            for( int c = 0; c < img.getWidth(); c++ )
            {
                // Reading stops at 256 distinct colors, in row-major order. Later colors are
                // simply dropped, not merged.
                if( colors.size() < 256 )
                {
                    int rgb = img.getRGB(c, r);
                    
                    // Rotates ARGB from getRGB into RGBA. For example, 0xAARRGGBB becomes
                    // 0xRRGGBBAA.
                    rgb = ((rgb << 8) | (rgb & 0xFF000000) >>> 24);
                    
                    if( !colors.contains(rgb) )
                    {
                        colors.add(rgb);
                    }
                }
            }
        }
        

        // Clearing first makes unused slots 0 when the image has fewer than 256 colors.
        for( int i = 0; i < 256; i++ )
        {
            vals[i] = 0;
        }
        
        for( int i =0; i < colors.size(); i++ )
        {
            vals[i] = colors.get( i );
        }
        
        rebuildImages();
    }
    
    private static class ColorPair
    {
        int colorIndex1 = 0;
        int colorIndex2 = 0;
        float differenceRatio = 1.0f;

        public ColorPair() {}
    }
    
    /**
     * Calculates the difference ratio between the color at specified index and 
     * the colors following it in the given list
     * 
     * Difference Ratio Metric: (abs(r1 - r2) + abs(g1 - g2) + abs(b1 - b2)+
     *                           abs(a1 - a2)) / 4.0
     * @param idx Index of the color at index to use as the source color for the
     * difference ratio  calculation 
     * @param colors List of colors to compare to
     * @return Pair holding the source index, the closest index and their difference ratio
     */
    private ColorPair calculateColorPair( int idx, List<Integer> colors )
    {
        float difTest;
        int testVal;
        int colorVal = colors.get( idx );
        ColorPair pair = new ColorPair();
        pair.colorIndex1 = idx;
        
        if( idx == 0 )
        {
            // With idx 0 the default partner is 1, but the search still starts there. For any
            // other idx the default partner stays 0 if nothing scores below 1.0.
            pair.colorIndex2 = 1;
        }
        
        // Only later indices are compared, so each unordered pair is tested once across
        // findClosestPair. colorIndex2 is then always greater than colorIndex1 when set in the
        // loop.
        for( int i = idx + 1; i < colors.size(); i++ )
        {
            if( i != pair.colorIndex1)
            {
                testVal = colors.get(i);
                //Compare
                float red = (float)( Math.abs( ((colorVal &0xFF000000) >>> 24) - ((testVal & 0xFF000000 ) >>> 24)) / 255.0f );
                float green = (float)( Math.abs( ((colorVal &0x00FF0000) >>> 16) - ((testVal & 0x00FF0000) >>> 16)) / 255.0f );
                float blue = (float)( Math.abs( ((colorVal &0x0000FF00) >>> 8) - ((testVal & 0x0000FF00) >>> 8)) / 255.0f );
                float alpha = (float)( Math.abs( (colorVal &0x000000FF) - (testVal & 0x000000FF)) / 255.0f );

                difTest = red + green + blue + alpha;
                difTest /= 4.0f;
 
                if( difTest < pair.differenceRatio )
                {
                    pair.differenceRatio = difTest;
                    pair.colorIndex2 = i;
                }
            }
        }
        
        return pair;
    }
    
    /**
     * Find the closest color containing pair
     * 
     * @param colors List of colors to search
     * @return Pair of colors with the smallest difference ratio
     */
    private ColorPair findClosestPair( List<Integer> colors )
    {
        // The list needs at least one color; autocalculate calls this only when the list holds
        // more than 256.
        ColorPair closestPair = calculateColorPair( 0, colors );
        
        for( int i = 1; i <colors.size(); i++ )
        {
            ColorPair testPair = calculateColorPair( i, colors );
            
            if( testPair.differenceRatio < closestPair.differenceRatio )
            {
                closestPair = testPair;
            }
        }
        
        return closestPair;
    }
    
    /**
     * Finds the closest pair of colors in the list and combines them into their average
     * @param colors List of colors to reduce by one entry
     */
    private void combineNearestColor( List<Integer> colors )
    {
        ColorPair closestPair = findClosestPair( colors );
        int mergeVal1, mergeVal2;
        int red, green, blue, alpha;
        
        mergeVal1 = colors.get( closestPair.colorIndex1 );
        mergeVal2 = colors.get( closestPair.colorIndex2);
        
        // Each channel is averaged with integer division, which rounds down. For example, 255 and
        // 0 give 127.
        red = (((mergeVal1 &0xFF000000) >>> 24) +(( mergeVal2 & 0xFF000000 ) >>> 24)) / 2;
        green = (((mergeVal1 &0x00FF0000) >>> 16) +(( mergeVal2 & 0x00FF0000 ) >>> 16)) / 2;
        blue = (((mergeVal1 &0x0000FF00) >>> 8) +(( mergeVal2 & 0x0000FF00 ) >>> 8)) / 2;
        alpha = ((mergeVal1 & 0x000000FF)+ (mergeVal2& 0x000000FF )) / 2;
        
        mergeVal1 = (red << 24);
        mergeVal1 |= (green << 16);
        mergeVal1 |= (blue << 8);
        mergeVal1 |= alpha;
        
        colors.set(closestPair.colorIndex1, mergeVal1 );
        // Removing the higher index, colorIndex2, keeps colorIndex1 valid after set. Each call
        // shrinks the list by exactly one.
        colors.remove(closestPair.colorIndex2 );
    }
    
    public static class AutoCalculateStatus
    {
        public String phase;
        public float percentComplete;
        public int totalColorCount;
        public int currentColorCount;
        public boolean cancel = false;
    }
    
    /**
     * Static and set to null once a run completes, so a non-null value means a run is in progress
     * or was cancelled.
     */
    static AutoCalculateStatus status = null;
    
    public AutoCalculateStatus getAutoCalculateStatus()
    {
        return status;
    }
    
    void autocalculate( int[] colors )
    {
        List<Integer> globalColorList = new ArrayList<>();
        
        status = new AutoCalculateStatus();
        
        status.phase = "Aggregating global color list...";
        
        //Aggregate all of the image data into one list removing duplicates
        
        //Stash the given colors
        for( int i = 0; i < colors.length; i++ )
        {
            // contains makes de-duplication quadratic in the number of colors.
            if( !globalColorList.contains(colors[i]) )
            {
                globalColorList.add( colors[i] );
            }
        }
        
        if( status.cancel == true ) return;
        
        for( Asset ast : state.assets )
        {
            //add the image colors
            if( ast.getType() == Asset.Type.IMAGE )
            {
                if( status.cancel == true ) return;
                
                ImageAsset imgAst = (ImageAsset)ast;
                
                // Image colors are assumed to use the same packed RGBA layout as vals.
                int[] imgColors = imgAst.getImage().getUniqueColorList();
                
                for( int i = 0; i < imgColors.length; i++ )
                {
                    if( !globalColorList.contains(imgColors[i]) )
                    {
                        globalColorList.add( imgColors[i] );
                    }
                }
            }
        }
        
        status.phase = "Compressing color list...";

        //Compress the color list into 256 colors
        if( globalColorList.isEmpty() == false )
        {
            status.totalColorCount = globalColorList.size();
            status.currentColorCount = globalColorList.size();
            
            if( globalColorList.size() <= 256 )
            {
                status.percentComplete = 1.0f;
            }
            
            // Merging one pair per pass repeats the full pair search each time, which costs
            // roughly cubic time in the number of colors.
            while( globalColorList.size() > 256 )
            {
                status.currentColorCount = globalColorList.size();
                // This value falls from 1 toward 0 as colors merge. For example, 512 total colors
                // with 384 remaining gives (384-256)/(512-256) = 0.5.
                status.percentComplete = (float)( (status.currentColorCount - 256.0f) / (status.totalColorCount - 256.0f) );
               
                // Cancelling returns before vals is touched, so the palette keeps its previous
                // contents; status stays non-null.
                if( status.cancel == true ) return;
                combineNearestColor( globalColorList );
            }
        }
        
        if( status.cancel == true ) return;
        
        status.phase = "Clearing palette values...";
        //Clear the palette values
        for( int i = 0; i < 256; i++ )
        {
            // Clearing means slots past the reduced list's size end up 0.
            vals[i] = 0;
        }
                

        status.phase = "Setting palette values...";
        //Fill the palette from the global color list
        for( int i = 0; i < globalColorList.size(); i++ )
        {
            vals[i] = globalColorList.get( i );
        }
         
        status.phase = "Rebuilding image assets...";
        
        //Recalculate the image data
        rebuildImages();
        
        status = null;
    }
}
