/*
 * Holds a 256-entry color palette, each entry a packed int read with red in the top byte and alpha
 * in the low byte, and keeps every image asset in the shared state in step with it. Any change to
 * the entries through setColor, resetToDefault, setFromImage or autocalculate ends with
 * rebuildImages, which walks state.assets and rebuilds each image. The palette is saved as "Color"
 * children of a DataNode and exported as binary in the format picked by the static mode field,
 * with getDataSize giving the matching byte count. autocalculate gathers the distinct colors of
 * all images and merges the closest pairs until at most 256 remain, reporting progress through a
 * static status object. generate, mode and status are static, so every palette instance shares
 * them.
 */
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public final class GlobalPaletteAsset extends Asset 
{
    /**
     * Copied into vals from index 0 by resetToDefault, so it must hold no more entries than vals
     * or System.arraycopy throws IndexOutOfBoundsException.
     */
    private static final int[] defaultValues = new int[]
    {
        255, -2147483393, 8388863, -2139094785, 33023, -2147450625, 8421631,
        -1061109505, -2139062017, -16776961, 16711935, -65281, 65535, -16711681, 16777215, -1, 24575, 34815, 45055,
        55295, 65535, 6226175, 6250495, 6260735, 6270975, 6281215, 6291455, 8847615, 8871935, 8882175, 8892415,
        8902655, 8912895, 11469055, 11493375, 11503615, 11513855, 11524095, 11534335, 14090495, 14114815, 14125055,
        14135295, 14145535, 14155775, 16711935, 16736255, 16746495, 16756735, 16766975, 16777215, 1593835775,
        1593860095, 1593870335, 1593880575, 1593890815, 1593901055, 1600061695, 1600086015, 1600096255, 1600106495,
        1600116735, 1600126975, 1602683135, 1602707455, 1602717695, 1602727935, 1602738175, 1602748415, 1605304575,
        1605328895, 1605339135, 1605349375, 1605359615, 1605369855, 1607926015, 1607950335, 1607960575, 1607970815,
        1607981055, 1607991295, 1610547455, 1610571775, 1610582015, 1610592255, 1610602495, 1610612735, -2030042881,
        -2030018561, -2030008321, -2029998081, -2029987841, -2029977601, -2023816961, -2023792641, -2023782401,
        -2023772161, -2023761921, -2023751681, -2021195521, -2021171201, -2021160961, -2021150721, -2021140481,
        -2021130241, -2018574081, -2018549761, -2018539521, -2018529281, -2018519041, -2018508801, -2015952641,
        -2015928321, -2015918081, -2015907841, -2015897601, -2015887361, -2013331201, -2013306881, -2013296641,
        -2013286401, -2013276161, -2013265921, -1358954241, -1358929921, -1358919681, -1358909441, -1358899201,
        -1358888961, -1352728321, -1352704001, -1352693761, -1352683521, -1352673281, -1352663041, -1350106881,
        -1350082561, -1350072321, -1350062081, -1350051841, -1350041601, -1347485441, -1347461121, -1347450881,
        -1347440641, -1347430401, -1347420161, -1344864001, -1344839681, -1344829441, -1344819201, -1344808961,
        -1344798721, -1342242561, -1342218241, -1342208001, -1342197761, -1342187521, -1342177281, -687865601,
        -687841281, -687831041, -687820801, -687810561, -687800321, -681639681, -681615361, -681605121, -681594881,
        -681584641, -681574401, -679018241, -678993921, -678983681, -678973441, -678963201, -678952961, -676396801,
        -676372481, -676362241, -676352001, -676341761, -676331521, -673775361, -673751041, -673740801, -673730561,
        -673720321, -673710081, -671153921, -671129601, -671119361, -671109121, -671098881, -671088641, -16776961,
        -16752641, -16742401, -16732161, -16721921, -16711681, -10551041, -10526721, -10516481, -10506241,
        -10496001, -10485761, -7929601, -7905281, -7895041, -7884801, -7874561, -7864321, -5308161, -5283841,
        -5273601, -5263361, -5253121, -5242881, -2686721, -2662401, -2652161, -2641921, -2631681, -2621441, -65281,
        -40961, -30721, -20481, -10241, -1, 134744319, 303174399, 471604479, 640034559, 808464639, 976894719,
        1145324799, 1313754879, 1482184959, 1650615039, 1616929023, 1650615039, 1987475199, -2139062017,
        -1970631937, -1802201857, -1633771777, -1465341697, -1296911617, -1128481537, -960051457, -791621377,
        -623191297, -454761217, -286331137
    };
    
    /**
     * Working palette; several loops use a fixed bound of 256, so its length must stay 256.
     */
    private int[] vals = new int[256];
    
    public static final String Type_2 = "GlobalPalette";
    
    /**
     * resetToDefault runs rebuildImages, which iterates state.assets, so the state passed here
     * must already have its asset list in place when the palette is built.
     */
    public GlobalPaletteAsset(GACState state)
    {
        super(state);
        
        this.type = Asset.Type.GLOBAL_PALETTE;
        this.location = 0;
        
        vals = new int[256];
        
        resetToDefault();
    }
    
    /**
     * Static, so the flag is shared by every palette instance, and readData overwrites it for all
     * of them.
     */
    private static boolean generate = false;

    public boolean getGenerate() {
        return generate;
    }

    /**
     * Returns early when the flag is unchanged, so the asset sweeps below run only on a real
     * toggle.
     */
    public void setGenerate(boolean value) {
        if(generate == value)
        {
            return;
        }
        generate = value;
        // Turning generation off resets every image to raw color pixels in the static export mode.
        if(generate == false)
        {
            for(Asset ast : state.assets)
            {
                if(ast.getType() == Asset.Type.IMAGE)
                {
                    ImageAsset img = (ImageAsset)ast;
                    img.setAttributes(ImageAsset.ImageFormat.Raw, mode, ImageAsset.RawPixelType.COLOR);
                }
            }
        }
        else
        {
            // Turning generation on turns off font antialiasing and forces every image to raw
            // 8-bit grayscale before converting its mask color.
            for(Asset ast : state.assets)
            {
                if(ast.getType() == Asset.Type.FONT)
                {
                    FontAsset font = (FontAsset)ast;
                    
                    font.setAntialias(false);
                }
                else if(ast.getType() == Asset.Type.IMAGE)
                {
                    ImageAsset img = (ImageAsset)ast;
                    img.setAttributes(ImageAsset.ImageFormat.Raw, GACState.ColorMode.GS_8, ImageAsset.RawPixelType.COLOR );
                    img.convertMaskColor();
                }
            }
        }
    }
    @Override
    public String getDescription() 
    {
        return "";
   
    }

    public int getSize() 
    {
        return 0;
    }
    
    public int getColorCount()
    {
        return vals.length;
    }
    
    /**
     * An index at or past the end yields 0 rather than throwing; a negative index still throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getColor(int index)
    {
        if(index >= vals.length)
        {
            return 0;
        }
        return vals[index];
    }
    
    /**
     * No bounds check, and every call rebuilds all images, so setting many entries one by one
     * rebuilds images once per entry.
     */
    public void setColor(int index, int val)
    {
        vals[index] = val;
        rebuildImages();
    }
    
    public void resetToDefault()
    {
        System.arraycopy(defaultValues, 0, vals, 0, defaultValues.length);
        rebuildImages();
    }
    
    void rebuildImages()
    {
        for(Asset ast : state.assets)
        {
            if(ast.getType() == Asset.Type.IMAGE)
            {
                ImageAsset imgAst = (ImageAsset)ast;
                imgAst.rebuildImage();
            }
        }
    }

    /**
     * Static export format used by toDataArray and getDataSize; the two must agree on the byte
     * count per entry.
     */
    public static GACState.ColorMode mode = GACState.ColorMode.RGB_565;
    
    @Override
    public byte[] toDataArray() 
    {
        // One byte per entry: the low byte of the color converted to the 8-bit mode, 256 bytes in
        // all.
        if(mode == GACState.ColorMode.GS_8 || mode == GACState.ColorMode.RGB_332)
        {
            Color clr = new Color();

            ByteBuffer byteBuffer = ByteBuffer.allocate(vals.length*1);

            for(int i = 0; i < 256; i++)
            {
                clr.fromInteger(vals[i], GACState.ColorMode.RGBA_8888);
                int color = clr.toInteger(mode);
                byteBuffer.put((byte)(color & 0xFF));

            }
            return byteBuffer.array();
        }
        else if(mode == GACState.ColorMode.RGB_565 || mode == GACState.ColorMode.RGBA_5551)
        {
            Color clr = new Color();

            ByteBuffer byteBuffer = ByteBuffer.allocate(vals.length*2);

            for(int i = 0; i < 256; i++)
            {
                clr.fromInteger(vals[i], GACState.ColorMode.RGBA_8888);
                short color =(short)clr.toInteger(mode);
                byteBuffer.put((byte)(color & 0xFF));
                // The short is promoted to int with sign extension, but the 0xFF00 mask keeps only
                // bits 8 to 15, so the high byte is right even for negative shorts.
                byteBuffer.put((byte)((color & 0xFF00) >> 8 ));
            }
            return byteBuffer.array();
        }
        else if(mode == GACState.ColorMode.RGB_888)
        {
            Color clr = new Color();

            ByteBuffer byteBuffer = ByteBuffer.allocate(vals.length*4);

            for(int i = 0; i < 256; i++)
            {
                clr.fromInteger(vals[i], GACState.ColorMode.RGBA_8888);
                int color = clr.toInteger(mode);
                byteBuffer.put((byte)(color & 0xFF));
                byteBuffer.put((byte)((color & 0xFF00) >> 8 ));
                byteBuffer.put((byte)((color & 0xFF0000) >> 16));
            }
            return byteBuffer.array();
        }

        // Any other mode writes the raw entries through an IntBuffer view, which uses ByteBuffer's
        // default big-endian order, so each entry comes out as red, green, blue, alpha.
        ByteBuffer byteBuffer = ByteBuffer.allocate(vals.length*4);

        IntBuffer intBuffer = byteBuffer.asIntBuffer();
        intBuffer.put(vals);
        
        return byteBuffer.array();
    }

    /**
     * Returns an empty result; the palette's content is restored by readData, not here.
     */
    @Override
    public GACState.LoadResult loadData(GACState state) 
    {
        return new GACState.LoadResult();
    }

    /**
     * Mirrors the sizes toDataArray produces: 1, 2 or 4 bytes for each of the 256 entries.
     */
    @Override
    public int getDataSize()
    {
        if(mode == GACState.ColorMode.GS_8 || mode == GACState.ColorMode.RGB_332)
        {
            return 256;
        }
        else if(mode == GACState.ColorMode.RGB_565 || mode == GACState.ColorMode.RGBA_5551)
        {
            return 512;
        }
        return 1024;
    }
    
    /**
     * Color children fill vals in document order; children past the 256th are ignored, and if
     * there are fewer, the remaining entries keep their current values. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException. Images are not rebuilt here.
     */
    @Override
    OrderedDataModel.LoadResult readData(DataNode node)
    {
        OrderedDataModel.LoadResult res = super.readData(node);
        
        generate = node.getBooleanAttribute("generate");
        
        List<DataNode> colorNodes = node.getChildrenByName("Color");
        for(int i = 0; i < vals.length && i < colorNodes.size(); i++)
        {
            String strVal = colorNodes.get(i).getValue();
            int val = Integer.parseInt(strVal);
            vals[i] = val;
        }
        
        return res;
    }
    /**
     * Writes the base asset data and the generate flag inside a new "GlobalPalette" child, then
     * one "Color" child per entry as a signed decimal int, the form readData parses back with
     * Integer.parseInt.
     */
    @Override
    void writeData(DataNode node)
    {
        DataNode paletteNode = new DataNode("GlobalPalette");
        node.addChild(paletteNode);
        
        super.writeData(paletteNode);
        
        paletteNode.setBooleanAttribute("generate", generate);
       
        for(int i = 0; i < vals.length; i++)
        {
            DataNode colorNode = new DataNode("Color");
            colorNode.setValue(String.valueOf(vals[i]));
            paletteNode.addChild(colorNode);
        }
    }

    /**
     * Returns the index of the entry with the smallest mean absolute channel difference, each
     * channel scaled to 0..1. With the strict comparison, ties keep the earliest index, and if no
     * entry scores below 1.0 the result is 0. The parameter shadows the static mode field.
     * Example: 0xFF0000FF against an entry 0xFE0000FF differs by 1/255 in red only, so with three
     * channels the score is about 0.0013.
     */
    public int match(int rgba, GACState.ColorMode mode)
    {
        int idx = 0;
        float idx_avg = 1.0f;
        int count = 3;
        if(mode == GACState.ColorMode.RGBA_5551 || 
           mode == GACState.ColorMode.RGBA_8888 || 
           mode == GACState.ColorMode.ARGB_8888 )
        {
            count = 4;
        }
        // Alpha is averaged in only when the mode has an alpha channel and rgba equals 0xFFFFFFFF;
        // every other input is scored on red, green and blue alone.
        if(rgba != 0xFFFFFFFF)
        {
            count = 3;
        }
        for(int i = 0; i < vals.length; i++)
        {
            float red = (float)Math.abs(((rgba & 0xFF000000) >>>24) - ((vals[i] & 0xFF000000) >>> 24))/255.0f;
            float green = (float)Math.abs(((rgba & 0xFF0000) >>16) - ((vals[i] & 0xFF0000) >>> 16))/255.0f;
            float blue = (float)Math.abs(((rgba & 0xFF00) >>8) - ((vals[i] & 0xFF00) >>> 8))/255.0f;
            float alpha = (float)Math.abs((rgba &0xFF) - (vals[i] & 0xFF))/255.0f;
            
            float avg = red + green + blue;
            if(count == 3)
            {
                avg /= 3.0f;
            }
            else if(count == 4)
            {
                avg += alpha;
                avg /= 4.0f;
            }
            if(avg < idx_avg)
            {
                idx_avg = avg;
                idx = i;
            }
        }
        return idx;
    }
    
    /**
     * Scans pixels row by row and keeps distinct colors until 256 are found; later pixels are
     * skipped. The list lookup is linear, so each pixel costs up to 256 comparisons.
     */
    void setFromImage(BufferedImage img)
    {
        List<Integer> colors = new ArrayList<>();
        
        for(int r = 0; r < img.getHeight(); r++)
        {
            for(int c = 0; c < img.getWidth(); c++)
            {
                if(colors.size() < 256)
                {
                    int rgb = img.getRGB(c, r);
                    // ARGB -> RGBA
                    rgb = (rgb << 8) | ((rgb & 0xFF000000) >>> 24);
                    if(!colors.contains(rgb))
                    {
                        colors.add(rgb);
                    }
                }
            }
        }
        
        // Entries past the number of colors found end up as 0.
        for(int i = 0; i < 256; i++)
        {
            vals[i] = 0;
        }
        
        for(int i = 0; i < colors.size(); i++)
        {
            vals[i] = colors.get(i);
        }
        
        rebuildImages();
    }

    /**
     * Indices are positions in the working color list; differenceRatio starts at 1.0, so only a
     * strictly smaller difference records a partner.
     */
    private static class ColorPair
    {
        int colorIndex1 = 0;
        int colorIndex2 = 0;
        
        float differenceRatio = 1.0f;
    }
    
    /**
     * Compares the color at idx only with later entries, so across findClosestPair each unordered
     * pair is scored once and colorIndex2 is normally greater than colorIndex1. For the last index
     * the loop does not run and the ratio stays 1.0; the default partner is 1 when idx is 0 and 0
     * otherwise. The list needs at least two entries.
     */
    private ColorPair calculateColorPair(int idx, List<Integer> colors)
    {
        int colorVal = colors.get(idx);
        
        ColorPair pair = new ColorPair();
        
        pair.colorIndex1 = idx;
        if(idx == 0)
        {
            pair.colorIndex2 = 1;
        }
        
        for(int i = 1+idx; i < colors.size(); i++)
        {
            if( i != pair.colorIndex1 )
            {
                int testVal = colors.get(i);
            
                float red = (float)Math.abs(((colorVal & 0xFF000000) >>>24) - ((testVal & 0xFF000000) >>> 24))/255.0f;
                float green = (float)Math.abs(((colorVal & 0xFF0000) >>16) - ((testVal & 0xFF0000) >>> 16))/255.0f;
                float blue = (float)Math.abs(((colorVal & 0xFF00) >>8) - ((testVal & 0xFF00) >>> 8))/255.0f;
                float alpha = (float)Math.abs((colorVal &0xFF) - (testVal & 0xFF))/255.0f;
            
                float avg = red + green + blue + alpha;
                avg /= 4.0f;
                
                if(avg < pair.differenceRatio)
                {
                    pair.differenceRatio = avg;
                    pair.colorIndex2 = i;
                }
            }
        }
        
        return pair;
        
    }
    /**
     * Takes the pair with the smallest ratio over all starting indices; ties keep the earliest
     * start. The list must not be empty, since index 0 is read first.
     */
    private ColorPair findClosestPair(List<Integer> colors)
    {
        ColorPair closestPair = calculateColorPair(0, colors);
        
        for(int i = 1; i < colors.size(); i++)
        {
            ColorPair testPair = calculateColorPair(i, colors);
            if(testPair.differenceRatio < closestPair.differenceRatio)
            {
                closestPair = testPair;
            }
        }
        
        return closestPair;  
    }
    
    /**
     * Merges the closest pair into one color and shrinks the list by exactly one entry.
     */
    private void combineNearestColor(List<Integer> colors)
    {
        ColorPair closestPair = findClosestPair(colors);
        
        int mergeVal1 = colors.get(closestPair.colorIndex1);
        int mergeVal2 = colors.get(closestPair.colorIndex2);
        
        // Each channel is averaged with integer division, which truncates: red values 10 and 13
        // give 11.
        int red = (((mergeVal1 & 0xFF000000) >>> 24) + ((mergeVal2 & 0xFF000000) >>> 24))/2;
        int green = (((mergeVal1 & 0xFF0000) >>> 16) + ((mergeVal2 & 0xFF0000) >>> 16))/2;
        int blue = (((mergeVal1 & 0xFF00) >>> 8) + ((mergeVal2 & 0xFF00) >>> 8))/2;
        int alpha = ((mergeVal1 & 0xFF) + (mergeVal2 & 0xFF))/2;
        
        mergeVal1 = red << 24;
        mergeVal1 |= green << 16;
        mergeVal1 |= blue << 8;
        mergeVal1 |= alpha;
        
        // The merged color replaces the first index before the second is removed; since the second
        // index is normally the larger one, the removal does not shift the first.
        colors.set(closestPair.colorIndex1, mergeVal1);
        colors.remove(closestPair.colorIndex2);
    }
    
    /**
     * Progress snapshot read by callers through getAutoCalculateStatus; setting cancel makes
     * autocalculate return at its next check.
     */
    public static class AutoCalculateStatus
    {
        public String phase;
        public float percentComplete;
        public int totalColorCount;
        public int currentColorCount;
        
        public boolean cancel = false;
    }
    /**
     * Null when no calculation has started or after one finishes; after a cancel it is left
     * pointing at the cancelled run's status.
     */
    static AutoCalculateStatus status = null;
    
    public AutoCalculateStatus getAutoCalculateStatus()
    {
        return status;
    }
    
    /**
     * Dedupes the given colors plus every image's unique colors, merges the closest pairs until at
     * most 256 remain, then rewrites vals and rebuilds images. Lookups in the list are linear, so
     * gathering costs grow with the square of the color count. All cancel checks come before vals
     * is cleared, so a cancelled run leaves the palette unchanged.
     */
    void autocalculate(int[] colors)
    {
        List<Integer> globalColorList = new ArrayList<Integer>();
        
        status = new AutoCalculateStatus();
        
        status.phase = "Aggregating global color list...";
        for(int i = 0; i < colors.length; i++)
        {
            if(!globalColorList.contains(colors[i]))
            {
                globalColorList.add(colors[i]);
            }
        }
        if(status.cancel)
        {
            return;
        }
        
        for(Asset ast : state.assets)
        {
            if(ast.getType() == Asset.Type.IMAGE)
            {
                if(status.cancel)
                {
                    return;
                }
                ImageAsset imgAst = (ImageAsset)ast;
                int[] imgColors = imgAst.getImage().getUniqueColorList();
                for(int i = 0; i < imgColors.length; i++)
                {
                    if(!globalColorList.contains(imgColors[i]))
                    {
                        globalColorList.add(imgColors[i]);
                    }
                }
            }
        }
        
        status.phase = "Compressing color list...";
        if(!globalColorList.isEmpty())
        {
            status.totalColorCount = globalColorList.size();
            status.currentColorCount = globalColorList.size();
            if(globalColorList.size() <= 256)
            {
                status.percentComplete = 1.0f;
            }
            
            while(globalColorList.size() > 256)
            {
                status.currentColorCount = globalColorList.size();

                // Starts at 1.0 and falls toward 0 as merges proceed: with 300 colors in total and
                // 278 left, it is (278 − 256) / (300 − 256) = 0.5.
                status.percentComplete = (status.currentColorCount - 256.0f)/(status.totalColorCount - 256.0f);

                if(status.cancel)
                {
                    return;
                }
                
                combineNearestColor(globalColorList);
            }
        }
      
        if(status.cancel)
        {
            return;
        }
        
        status.phase = "Clearing palette values...";
        for(int i = 0; i < 256; i++)
        {
            vals[i] = 0;
        }
       
        status.phase = "Setting palette values...";
        for(int i = 0; i < globalColorList.size(); i++)
        {
            vals[i] = globalColorList.get(i);
        }
        
        status.phase = "Rebuilding image assets...";
        rebuildImages();
        
        // Clearing the status marks the run as finished for anyone polling getAutoCalculateStatus.
        status = null;
    }
}
