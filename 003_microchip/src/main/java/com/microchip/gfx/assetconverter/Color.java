/*
 * Keeps a color as four float channels, nominally 0 to 1, and converts it to and from the per-mode
 * forms the converter uses: integer channels, packed integers, hex strings and java.awt.Color. The
 * getXMax methods give each channel's ceiling for a mode. Getters multiply by it and round, and
 * setters divide by it, so a value survives a round trip only to the mode's bit depth. Packed
 * layouts are RGB_332 as red bits 7..5, green 4..2 and blue 1..0; RGB_565 as 15..11, 10..5 and
 * 4..0; and RGBA_5551 with alpha in bit 0. The 8888 modes use one byte per channel in their named
 * order.
 */
package com.microchip.gfx.assetconverter;

/**
 * Simple class for handling color conversion, between interger RGB color values and
 * floating point [0..1] range color values. The class also contains methods for converting
 * between GS_8 and 32-bit integers (used for interal representation).
 * 
 */
public final class Color
{
    /**
     * Channels are plain public floats that no constructor or setter here clamps, so callers keep
     * them within 0 to 1.
     */
    public float red;
    public float green;
    public float blue;
    public float alpha;

    /**
     * Defaults to opaque black.
     */
    public Color()
    {
        red = 0;
        green = 0;
        blue = 0;
        alpha = 1;
    }

    public Color(Float r, Float g, Float b)
    {        
        red = r;
        green = g;
        blue = b;
        alpha = 1.0f;
    }

    public Color(Float r, Float g, Float b, Float a)
    {        
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    /**
     * Treats the AWT 0 to 255 components as channel values of mode, so they are divided by that
     * mode's maxima. With RGB_888, an AWT color (255, 128, 0) becomes red 1.0, green about 0.502
     * and blue 0.
     */
    public Color(java.awt.Color color, GACState.ColorMode mode)
    {
        setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), mode);
    }

    /**
     * Uses RGB_888, which forces alpha to 1 and drops the AWT alpha.
     */
    public Color(java.awt.Color color)
    {
        setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), GACState.ColorMode.RGB_888);
    }

    /**
     * Channels match when they differ by less than 1e-8 rather than by exact float equality.
     */
    public boolean equals(Color clr)
    {
        return (Math.abs(red - clr.red) < 0.00000001 
                && Math.abs(green - clr.green) < 0.00000001 
                && Math.abs(blue - clr.blue) < 0.00000001 
                && Math.abs(alpha - clr.alpha) < 0.00000001);
    }
    /**
     * Copies the float channels as given, and modes without alpha force alpha to 1. GS_8 or any
     * unlisted mode leaves all four fields unchanged.
     */
    public void setColor(Float red, Float green, Float blue, Float alpha, GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case RGB_888:
                this.red = red;
                this.green = green;
                this.blue = blue;
                this.alpha = 1.0f;
                break;
            case RGBA_5551:
            case RGBA_8888:
            case ARGB_8888:
                this.red = red;
                this.green = green;
                this.blue = blue;
                this.alpha = alpha;
                break;
            default:
                break;
        }
    }

    /**
     * Divides each integer channel by the mode's maximum, so RGB_565 (31, 32, 0) gives red 1.0,
     * green 32/63 or about 0.508, and blue 0. RGBA_5551 treats any positive alpha as fully opaque,
     * and modes without alpha force it to 1.
     */
    public void setColor(Integer iRed, Integer iGreen, Integer iBlue, Integer iAlpha, GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case RGB_888:
            case GS_8:
                float v = iRed.intValue();
                float t = getRedMax(mode);
                red = (float)iRed / getRedMax(mode);
                green = (float)iGreen / getGreenMax (mode);
                blue = (float)iBlue / getBlueMax(mode);
                alpha = 1.0f;
                break;
            case RGBA_5551:
                red = (float)iRed / getRedMax(mode);
                green = (float)iGreen / getGreenMax (mode);
                blue = (float)iBlue / getBlueMax(mode);
                alpha = (float)(iAlpha > 0 ? 1.0f : 0.0f);
                break;
            case RGBA_8888:
            case ARGB_8888:
                red = (float)iRed / getRedMax(mode);
                green = (float)iGreen / getGreenMax (mode);
                blue = (float)iBlue / getBlueMax(mode);
                alpha = (float)iAlpha / getAlphaMax(mode);
                break;
            default:
                break;
        }
    }
    public static int getGrayMax()
    {
        return 0xFF;
    }
    public int getGray()
    {
       //The weighted value, the standard how most graphic tools compute the 
       //the grayscale image.
       float gray = 0.2126f * red + 0.7152f * green + 0.0722f * blue;

       // Example: pure green 1.0 gives 0.7152 * 255 = 182.4, rounded to 182; alpha plays no part.
       return Math.round(gray * 0xFF);
    }
    /**
     * Spreads a 0 to 255 level over all three channels, so 128 becomes about 0.502 each, and makes
     * the color opaque.
     */
    public void setGray(Integer gray)
    {
        float gs = (float)gray / 0xFF;
        red = gs;
        green = gs;
        blue = gs;
        alpha = 1.0f;
    }
    /**
     * Takes gray already in the 0 to 1 range, unlike the Integer overload.
     */
    public void setGray(Float gray)
    {       
        red = (float)gray;
        green = (float)gray;
        blue = (float)gray;
        alpha = 1.0f;
    }    

    /**
     * Largest integer red value in mode, from its bit count: 3 bits give 7, 5 bits give 31 and 8
     * bits give 255. Unlisted modes give 0.
     */
    public static int getRedMax(GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                return 0x7;
            case RGB_565:
               return 0x1F;              
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return 0xFF; 
            case RGBA_5551:
                return 0x1F;
            case GS_8:
                return 0xFF; 
            default:
                return 0;
        }
    }

    /**
     * Scales by the channel maximum and rounds to nearest, so red 0.5 in RGB_565 gives round(15.5)
     * = 16. For GS_8 it returns the luminance of all three channels, not red alone.
     */
    public int getRed(GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                return Math.round(red * 0x7);
            case RGB_565:
                return Math.round(red * 0x1F);              
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return Math.round(red * 0xFF);
            case RGBA_5551:
                return Math.round(red * 0x1F);
            case GS_8:
                return this.getGray();
            default:
                return 0;    
        }

    }

    /**
     * Inverse of getRed. GS_8 and unlisted modes leave red unchanged, so grayscale goes through
     * setGray.
     */
    public void setRed(Integer iRed, GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                red = (float)(iRed) /0x7;
                break;
            case RGB_565:
               red = (float)iRed / 0x1F;              
               break;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                red = (float)iRed / 0xFF;
                break;
            case RGBA_5551:
                red = (float)iRed / 0x1F;
                break;
            default:
                break;
        }
    }

    /**
     * RGB_565 gives green one extra bit, a maximum of 63, while RGBA_5551 keeps green at 5 bits.
     */
    public static int getGreenMax(GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                return 0x7;
            case RGB_565:
                return 0x3F;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return 0xFF;
            case RGBA_5551:
                return 0x1F; 
            case GS_8:
                return 0xFF; 
            default:
                return 0;
        }
    }
    /**
     * Same scheme as getRed; in RGB_565 green 0.5 gives round(31.5) = 32.
     */
    public int getGreen(GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                return Math.round(green * 0x7);
            case RGB_565:
                return Math.round(green * 0x3F);
            case RGB_888:
                case RGBA_8888:
                case ARGB_8888:
                return Math.round(green * 0xFF);
            case RGBA_5551:
                return Math.round(green * 0x1F); 
            case GS_8:
                return this.getGray();
            default:
                return 0;
        }
    }
   
    public void setGreen(Integer iGreen, GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                green = (float)(iGreen) /0x7;
                break;
            case RGB_565:
               green = (float)iGreen / 0x3F;              
               break;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                green = (float)iGreen / 0xFF;
                break;
            case RGBA_5551:
                green = (float)iGreen / 0x1F;
                break;
            default:
                break;
        }
    }

    /**
     * Blue gets only 2 bits in RGB_332, so its maximum is 3, against 7 for red and green.
     */
    public static int getBlueMax(GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                return 0x3;
            case RGB_565:
                return 0x1F;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return 0xFF;
            case RGBA_5551:
                return 0x1F;
            case GS_8:
                return 0xFF; 
            default:
                return 0;
        }
    }
    /**
     * In RGB_332, blue rounds to one of four steps: 0, 1/3, 2/3 or 1.
     */
    public int getBlue(GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                return Math.round(blue * 0x3);
            case RGB_565:
                return Math.round(blue * 0x1F);
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                return Math.round(blue * 0xFF);
            case RGBA_5551:
                return Math.round(blue * 0x1F); 
            case GS_8:
                return this.getGray();
            default:
                return 0;
        }
    }
    
    /**
     * RGB_565 and RGBA_5551 share a 5-bit blue; GS_8 leaves blue unchanged.
     */
    public void setBlue(Integer iBlue, GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                blue = (float)(iBlue) /0x3;
                break;
            case RGB_565:
            case RGBA_5551:
                blue = (float)iBlue / 0x1F;              
                break;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888:
                blue = (float)iBlue / 0xFF;
                break;
            default:
                break;
        }
    }

    /**
     * Modes without an alpha channel still report 255, as if fully opaque; RGBA_5551 has a single
     * alpha bit.
     */
    public static int getAlphaMax(GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case GS_8:
            case RGB_888:
            default:
                return 0xFF;
            case RGBA_5551:
                return 0x1;
            case RGBA_8888:
            case ARGB_8888:
                return 0xFF;            
        }
    }
    /**
     * Modes without alpha return 255 whatever the alpha field holds. RGBA_5551 returns 1 for any
     * nonzero alpha, so even 0.01 counts as opaque.
     */
    public int getAlpha(GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case GS_8:
            case RGB_888:
            default:
                return 0xFF;
            case RGBA_5551:
                return alpha == 0.0f ? 0 : 1;
            case RGBA_8888:
            case ARGB_8888:
                return Math.round(alpha * 0xFF);
            
        }
    }

    /**
     * Modes without alpha always reset it to opaque; in RGBA_5551 only a positive value makes it
     * opaque.
     */
    public void setAlpha(Integer iAlpha, GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case GS_8:
            case RGB_888:
                alpha = 1.0f;
                break;
            case RGBA_5551:
                alpha = iAlpha > 0 ? 1.0f : 0.0f;
                break;
            case RGBA_8888:
            case ARGB_8888:
                alpha = (float)iAlpha / 0xFF;     
                break;
            default:
                break;
            
        }
    }

    // The value of input color should have same bit offset of the input mode.
    // e.g. if make a ARGB_8888 color, the hex string should be "AARRGGBB"
    //      if make a RGB_565 color, the hex string should be "RRRRRGGGGGGBBBBB"
    public boolean fromHexString(String hexString, GACState.ColorMode mode)
    {
        // The default width of 8 digits covers RGBA_8888, ARGB_8888 and unlisted modes. The switch
        // narrows it to 2 for RGB_332 and GS_8, 4 for the 16-bit modes and 6 for RGB_888.
        String regex = "^[a-fA-F0-9]{8}$";
        
        switch (mode) {
            case RGB_332:
            case GS_8:
                regex = "^[a-fA-F0-9]{2}$";
                break;
            case RGB_565:
            case RGBA_5551:
                regex = "^[a-fA-F0-9]{4}$";
                break;
            case RGB_888:
                regex = "^[a-fA-F0-9]{6}$";
                break;
            case RGBA_8888:
            case ARGB_8888:
            default:
                break;
        }
        
        // A wrong digit count or a non-hex character returns false before any field changes.
        if (!hexString.matches(regex))
            return false;
        
        // Parsed as long so that 8-digit values with the top bit set fit.
        int value = (int)Long.parseLong(hexString, 16);
        // value keeps only the low 32 bits, so ARGB_8888 "FF000000" is negative here. fromInteger
        // masks and uses unsigned shifts, so alpha still reads as 1.0. "80FF0000" gives alpha
        // about 0.502 and red 1.0.
        this.fromInteger(value, mode);
        
        return true;
    }

    /**
     * Packs the channels as toInteger does, writes hex, then left-pads with zeros to the mode's
     * width and uppercases. RGB_332 pure blue packs to 3 and becomes "03", and RGB_565 pure red is
     * 31 << 11 = 0xF800, giving "F800". An unlisted mode gives an empty string.
     */
    public String toHexString(GACState.ColorMode mode)
    {
        String text = "";
        int length = 0;
        switch (mode) {
            case RGB_332:
                 int val = (this.getRed(mode) << 5);
                 val |= (this.getGreen(mode) << 2);
                 val |= (this.getBlue(mode) << 0);
                 text = Integer.toHexString(val);
                 length = 2;
                 break;
            case RGB_565:
                 // There should be a method to return the MSB..
                 int val_565 = (this.getRed(mode) << 11);
                 val_565 |= (this.getGreen(mode) << 5);
                 val_565 |= (this.getBlue(mode) << 0);
                 text = Integer.toHexString(val_565);
                 length = 4;
                 break;
            case RGB_888:
                 text = Color.RGBtoHex(getRed(mode), getGreen(mode), getBlue(mode));
                 length = 6;
                 break;
            case RGBA_5551:
                // Bit 0 is set for any positive alpha, and red, green and blue fill bits 15..11,
                // 10..6 and 5..1.
                int val_5551 = 0;
                if (alpha > 0.0f)
                    val_5551 = 0x1;
                val_5551 |= (this.getRed(mode) << 11);
                val_5551 |= (this.getGreen(mode) << 6);
                val_5551 |= (this.getBlue(mode) << 1);
                text = Integer.toHexString(val_5551);
                length = 4;
                break;
            case RGBA_8888:
                text = Color.RGBAtoHex(getRed(mode), getGreen(mode), getBlue(mode), (int)getAlpha(mode));
                length = 8;
                break;
            case ARGB_8888:
                text = Color.ARGBtoHex((int)getAlpha(mode), getRed(mode), getGreen(mode), getBlue(mode));
                length = 8;
                break;
            case GS_8:
                text = Integer.toHexString((int)this.getGray()).toUpperCase();
                length = 2;
                break;
            default:
                break;
        }

        while (text.length() < length) {
            text = "0" + text;
        }

        return text.toUpperCase().trim();
    }

    /**
     * Packs the per-mode getter values into one int. In RGB_888, (1.0, 0.5, 0) gives 255 << 16 |
     * 128 << 8 = 0xFF8000, since round(127.5) is 128. In RGBA_8888, a red of 128 or more sets the
     * sign bit and the int is negative.
     */
    public int toInteger(GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                return  ((this.getRed(mode) << 5) | (this.getGreen(mode) << 2) 
                        | this.getBlue(mode));
            case RGB_565:
                // There should be a method to return the MSB..
                return  ((this.getRed(mode) << 11) | (this.getGreen(mode) << 5) 
                        | this.getBlue(mode));
            case RGB_888:
                return  ((this.getRed(mode) << 16) | (this.getGreen(mode) << 8) 
                        | this.getBlue(mode));
            case RGBA_5551:
                int val_5551 = 0;
                if (alpha > 0.0f)
                    val_5551 = 0x1;
                val_5551 |= (this.getRed(mode) << 11);
                val_5551 |= (this.getGreen(mode) << 6);
                val_5551 |= (this.getBlue(mode) << 1);

                return val_5551;                
            case RGBA_8888:
                return  ((this.getRed(mode) << 24) | (this.getGreen(mode) << 16) 
                        | (this.getBlue(mode) << 8) | this.getAlpha(mode));
            case ARGB_8888:
                return  ((this.getAlpha(mode) << 24)| (this.getRed(mode) << 16) 
                        | (this.getGreen(mode) << 8) | this.getBlue(mode));
            case GS_8:
                return this.getGray();
            default:
                return 0;
        }
    }

    /**
     * Inverse of toInteger: masks each field, shifts it down and divides by its maximum. RGB_332
     * 0xE0 gives red 7/7 = 1.0 with green and blue 0. GS_8 uses the whole value unmasked, so it
     * expects 0 to 255.
     */
    public void fromInteger(Integer color, GACState.ColorMode mode)
    {
        switch (mode) {
            case RGB_332:
                red = (float)((color & 0xE0)>>> 5) / 0x7;
                green = (float)((color & 0x1C) >>> 2) / 0x7;
                blue = (float)(color & 0x3) / 0x3;
                alpha = 1.0f;
                break;               
            case RGB_565:
               // There should be a method to return the MSB..
               red = (float)((color & 0xF800)>>> 11) / 0x1F;
               green = (float)((color & 0x7E0)>>> 5) / 0x3F;
               blue = (float)((color & 0x1F)) / 0x1F;
               alpha = 1.0f;
               break;
            case RGB_888:
               red = (float)((color & 0xFF0000)>>> 16) / 0xFF;
               green = (float)((color & 0xFF00) >>> 8) / 0xFF;
               blue = (float)(color & 0xFF) / 0xFF;
               alpha = 1.0f;
               break;
            case RGBA_5551:
               red = (float)((color & 0xF800)>>> 11) / 0x1F;
               green = (float)((color & 0x7C0)>>> 6) / 0x1F;
               blue = (float)((color & 0x3E) >>> 1) / 0x1F;
               alpha = (float)((color & 0x1) > 0 ? 1.0f : 0.0f);
               break;
            case RGBA_8888:
               // The unsigned shift keeps the top byte positive even when color is negative, so
               // 0xFF000000 yields red 1.0.
               red = (float)((color & 0xFF000000)>>> 24) / 0xFF;
               green = (float)((color & 0xFF0000) >>> 16) / 0xFF;
               blue = (float)((color & 0xFF00) >>> 8) / 0xFF;
               alpha = (float)((color & 0xFF) >>> 0) / 0xFF;
               break;
            case ARGB_8888:
               alpha = (float)((color & 0xFF000000)>>> 24) / 0xFF;
               red = (float)((color & 0xFF0000) >>> 16) / 0xFF;
               green = (float)((color & 0xFF00) >>> 8) / 0xFF;
               blue = (float)((color & 0xFF) >>> 0) / 0xFF;
               break;
            case GS_8:
               red = (float)(color) / 0xFF;
               green = (float)(color) / 0xFF;
               blue = (float)(color) / 0xFF;
               alpha = 1.0f;
               break;
            default:
               break;
        }
    }

    // Note: The return type is "java.awt.Color". It works for GS_8, the mode.
    public java.awt.Color toPaintColor(GACState.ColorMode mode)
    {
        // Builds a preview color that shows the mode's precision loss: each channel is rounded to
        // the mode's depth, then expanded to 0 to 255 by truncation. RGB_565 red 0.5 rounds to 16,
        // and 16/31 is about 0.516; times 255 that is 131.6, giving 131.
        switch (mode) {
            case RGB_332:
            {
                float per = Math.round(red * 0x7);
                per = per / 0x7;
                int iRed = (int)(per * 0xFF);
                
                per = Math.round(green * 0x7);
                per = per / 0x7;
                int iGreen = (int)(per * 0xFF);
                
                per = Math.round(blue * 0x3);
                per = per / 0x3;
                int iBlue = (int)(per * 0xFF);  

                return new java.awt.Color(iRed, iGreen, iBlue); 
            }
            case RGB_565:
            {
                float per = Math.round(red * 0x1F);
                per = per / 0x1F;
                int iRed = (int)(per * 0xFF);

                per = Math.round(green * 0x3F);
                per = per / 0x3F;
                int iGreen = (int)(per * 0xFF);

                per = Math.round(blue * 0x1F);
                per = per / 0x1F;
                int iBlue = (int)(per * 0xFF);

                return new java.awt.Color(iRed, iGreen, iBlue);
            }  
            case RGB_888: 
            {
                // The float constructor of java.awt.Color throws IllegalArgumentException for any
                // channel outside 0 to 1, so this branch needs channels in range.
                return new java.awt.Color(red, green, blue);
            }
            case RGBA_5551:
            {
                float per = Math.round(red * 0x1F);
                per = per / 0x1F;
                int iRed = (int)(per * 0xFF);
                
                per = Math.round(green * 0x1F);
                per = per / 0x1F;
                int iGreen = (int)(per * 0xFF);
                
                per = Math.round(blue * 0x1F);
                per = per / 0x1F;
                int iBlue = (int)(per * 0xFF);  
                
                // RGBA_5551 alpha is one bit, so the preview is either fully transparent or fully
                // opaque.
                int iAlpha = alpha > 0.f ? 0xFF : 0x0;

                return new java.awt.Color(iRed, iGreen, iBlue, iAlpha); 
            }  
            case GS_8:
            {
                // Same luminance weights as getGray, kept as a float so that no rounding happens
                // before AWT does its own.
                float gray = 0.2126f * red + 0.7152f * green + 0.0722f * blue;
                return new java.awt.Color(gray, gray, gray);
            }
            case RGBA_8888:
            case ARGB_8888:
                return new java.awt.Color(red, green, blue, alpha); 
            default:
                return new java.awt.Color(red, green, blue, alpha); 
        }
    }

    /**
     * Expects each value in 0 to 255. Single hex digits get a leading zero, so (255, 8, 0) gives
     * "FF0800", and values above 255 produce more than two digits for that channel.
     */
    public static String RGBtoHex(int red, int green, int blue)
    {
        String sred = Integer.toHexString(red).toUpperCase();
        String sgreen = Integer.toHexString(green).toUpperCase();
        String sblue = Integer.toHexString(blue).toUpperCase();

        if(sred.length() == 1)
            sred = "0" + sred;
        if(sgreen.length() == 1)
            sgreen = "0" + sgreen;
        if(sblue.length() == 1)
            sblue = "0" + sblue;

        return sred + sgreen + sblue;        
    }

    /**
     * Same padding, with alpha appended last in R, G, B, A order to match the RGBA_8888 layout.
     */
    public static String RGBAtoHex(int red, int green, int blue, int alpha)
    {
        String sred = Integer.toHexString(red).toUpperCase();
        String sgreen = Integer.toHexString(green).toUpperCase();
        String sblue = Integer.toHexString(blue).toUpperCase();
        String salpha = Integer.toHexString(alpha).toUpperCase();

        if(sred.length() == 1)
            sred = "0" + sred;
        if(sgreen.length() == 1)
            sgreen = "0" + sgreen;
        if(sblue.length() == 1)
            sblue = "0" + sblue;
        if(salpha.length() == 1)
            salpha = "0" + salpha;

        return sred + sgreen + sblue + salpha;        
    }

    /**
     * Same padding with alpha first to match ARGB_8888, so (128, 255, 0, 0) gives "80FF0000".
     */
    public static String ARGBtoHex(int alpha, int red, int green, int blue)
    {
        String salpha = Integer.toHexString(alpha).toUpperCase();
        String sred = Integer.toHexString(red).toUpperCase();
        String sgreen = Integer.toHexString(green).toUpperCase();
        String sblue = Integer.toHexString(blue).toUpperCase();

        if(sred.length() == 1)
            sred = "0" + sred;
        if(sgreen.length() == 1)
            sgreen = "0" + sgreen;
        if(sblue.length() == 1)
            sblue = "0" + sblue;
        if(salpha.length() == 1)
            salpha = "0" + salpha;

        return salpha + sred + sgreen + sblue;        
    }
}
