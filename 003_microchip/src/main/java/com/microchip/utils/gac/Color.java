/*
 * Represents an RGBA color as four floats that run from 0 to 1 in normal use, and converts them
 * per GACState.ColorMode to integer channel values, packed integers, hex strings and
 * java.awt.Color. The get*Max methods give each mode's largest integer per channel. The getters
 * multiply by these maxima and round, and the setters divide by them. fromHexString validates the
 * digit count, parses the value and unpacks it through fromInteger. toHexString and toInteger pack
 * the channels with the same bit layouts. Modes without alpha force alpha to 1 when set.
 */
package com.microchip.utils.gac;

public final class Color
{
    /**
     * Nothing clamps these public channels, so callers must keep them in 0..1 for the integer
     * conversions to stay in range.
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
        this.red = 0;
        this.green = 0;
        this.blue = 0;
        this.alpha = 1;
    }

    /**
     * The Float arguments are unboxed, so a null argument throws NullPointerException.
     */
    public Color(Float r, Float g, Float b)
    {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = 1;
    }

    public Color(Float r, Float g, Float b, Float a)
    {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha = a;
    }

    /**
     * Passes the AWT 0..255 channel values to the integer setColor, which divides them by the
     * mode's maxima, so only modes with 255 maxima map 255 to 1.0.
     */
    public Color(java.awt.Color color, GACState.ColorMode mode)
    {       
        setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), mode);
    }

    public Color(java.awt.Color color)
    {
        setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), GACState.ColorMode.RGB_888);
    }

    public boolean equals(Color clr)
    {
        return Math.abs(this.red - clr.red) < 0.00000001
                && Math.abs(this.green - clr.green) < 0.00000001
                && Math.abs(this.blue - clr.blue) < 0.00000001
                && Math.abs(this.alpha - clr.alpha) < 0.00000001;
    }

    public void setColor(Float red, Float green, Float blue, Float alpha, GACState.ColorMode mode)
    {
        switch(mode)
        {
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

    public void setColor(Integer iRed, Integer iGreen, Integer iBlue, Integer iAlpha, GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_565:
            case RGB_888:
            case RGB_332:
            case GS_8:
                float val = (float)iRed;
                float max = getRedMax(mode);
                this.red = (float)iRed / (float)getRedMax(mode);
                this.green = (float)iGreen / (float)getGreenMax(mode);
                this.blue  = (float)iBlue / (float)getBlueMax(mode);
                this.alpha = 1;
                break;

            case RGBA_5551:
                this.red = (float)iRed / (float)getRedMax(mode);
                this.green = (float)iGreen / (float)getGreenMax(mode);
                this.blue  = (float)iBlue / (float)getBlueMax(mode);
                this.alpha  = iAlpha > 0? 1.0f : 0.0f;
                break;

            case RGBA_8888:
            case ARGB_8888:
                this.red = (float)iRed / (float)getRedMax(mode);
                this.green = (float)iGreen / (float)getGreenMax(mode);
                this.blue  = (float)iBlue / (float)getBlueMax(mode);
                this.alpha  = (float)iAlpha / (float)getAlphaMax(mode);
                break;

            default:
                break;
        }
    }

    public static int getGrayMax()
    {
        return 255;
    }

    public int getGray()
    {
        float gray = (red * 0.2126f) + (green * 0.7152f) + (blue * 0.0722f);
        return Math.round(gray * 255.0f);
    }

    /**
     * Scales from 0..255 to 0..1, e.g. 128 gives about 0.502, and makes the color opaque.
     */
    public void setGray(Integer gray)
    {
        float gs = (float)gray/255.0f;
        red=gs;
        green=gs;
        blue=gs;
        alpha=1;
    }

    /**
     * Stores the float as given, without scaling, and makes the color opaque.
     */
    public void setGray(Float gray)
    {
        red=gray;
        green=gray;
        blue=gray;
        alpha=1;
    }

    public static int getRedMax(GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_565:
            case RGBA_5551:
                return 31;

            case RGBA_8888:
            case ARGB_8888:
            case RGB_888:
                return 255;

            case RGB_332:
                return 7;

            case GS_8:
                return 255;

            default:
                return 0;
        }
    }

    public int getRed(GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_565:
            case RGBA_5551:
                return Math.round(red * 31.0f);

            case RGBA_8888:
            case ARGB_8888:
            case RGB_888:
                return Math.round(red * 255.0f);

            case RGB_332:
                return Math.round(red * 7.0f);

            case GS_8:
                return getGray();

            default:
                return 0;
        }
    }

    public void setRed(Integer iRed, GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_565:
            case RGBA_5551:
                red = (float)iRed / 31.0f;
                break;

            case RGBA_8888:
            case ARGB_8888:
            case RGB_888:
                red = (float)iRed / 255.0f;
                break;

            case RGB_332:
                red = (float)iRed / 7.0f;
                break;

            default:
                break;
        }
    }

    public static int getGreenMax(GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_565:
                return 63;

            case RGBA_5551:
                return 31;

            case RGBA_8888:
            case ARGB_8888:
            case RGB_888:
                return 255;

            case RGB_332:
                return 7;

            case GS_8:
                return 255;
        }
        return 0;
    }

    public int getGreen(GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_565:
                return Math.round(green * 63.0f);

            case RGBA_5551:
                return Math.round(green * 31.0f);

            case RGBA_8888:
            case ARGB_8888:
            case RGB_888:
                return Math.round(green * 255.0f);

            case RGB_332:
                return Math.round(green * 7.0f);

            case GS_8:
                return getGray();

            default:
                return 0;
        }
    }

    public void setGreen(Integer iGreen, GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_565:
                green = (float)iGreen /63.0f;
                break;

            case RGBA_5551:
                green = (float)iGreen /31.0f;
                break;

            case RGBA_8888:
            case ARGB_8888:
            case RGB_888:
                green = (float)iGreen /255.0f;
                break;

            case RGB_332:
                green = (float)iGreen /7.0f;
                break;

            default:
                break;
        }
    }

    public static int getBlueMax(GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_565:
            case RGBA_5551:
                return 31;

            case RGBA_8888:
            case ARGB_8888:
            case RGB_888:
                return 255;

            case RGB_332:
                return 3;

            case GS_8:
                return 255;

            default:
                return 0;
        }

    }

    public int getBlue(GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_565:
            case RGBA_5551:
                return Math.round(blue * 31.0f);

            case RGBA_8888:
            case ARGB_8888:
            case RGB_888:
                return Math.round(blue * 255.0f);

            case RGB_332:
                return Math.round(blue * 3.0f);

            case GS_8:
                return getGray();

            default:
                return 0;
        }


    }

    public void setBlue(Integer iBlue, GACState.ColorMode mode)
    {
        switch(mode)
        {

            case RGB_565:
            case RGBA_5551:
                blue = (float)iBlue /31.0f;
                break;

            case RGBA_8888:
            case ARGB_8888:
            case RGB_888:
                blue = (float)iBlue /255.0f;
                break;

            case RGB_332:
                blue = (float)iBlue /3.0f;
                break;

            default:
                break;
        }
    }

        
    public static int getAlphaMax(GACState.ColorMode mode)
    {

        switch(mode)
        {
            case RGBA_5551:
                return 1;
            case RGBA_8888:
            case ARGB_8888:
                return 255;
        }

        return 255;
    }

    public int getAlpha(GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGBA_5551:
                return alpha == 0f ? 0 : 1;

            case RGBA_8888:
            case ARGB_8888:
                return Math.round(alpha * 255.0f);

            default:
                return 255;
        }
    }

    public void setAlpha(Integer iAlpha, GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_565:
            case RGB_888:
            case RGB_332:
            case GS_8:
                alpha = 1.0f;
                break;
            case RGBA_5551:
                alpha = iAlpha > 0 ? 1.0f : 0.0f;
                break;

            case RGBA_8888:
            case ARGB_8888:
                alpha = (float)iAlpha / 255.0f;
                break;

            default:
                break;
        }
    }

    public boolean fromHexString(String hexString, GACState.ColorMode mode)
    {
        String regex = "^[a-fA-F0-9]{8}$";

        switch(mode)
        {
            case RGB_565:
            case RGBA_5551:
                regex = "^[a-fA-F0-9]{4}$";
                break;

            case RGB_332:
            case GS_8:
                regex = "^[a-fA-F0-9]{2}$";
                break;

            case RGB_888:
                regex = "^[a-fA-F0-9]{6}$";
                break;

        }

        if(!hexString.matches(regex)) return false;

        int value=0;

        // eight hex digits may exceed the signed int range
        value = Integer.parseUnsignedInt(hexString, 16);

        // A parsed value above the int range wraps to a negative int, e.g. "FF0000FF" under
        // RGBA_8888. fromInteger masks and shifts it unsigned, so the sign does not matter.
        this.fromInteger(value, mode);

        return true;
    }

    public String toHexString(GACState.ColorMode mode)
    {
        String str = "";
        int length=0;

        switch(mode)
        {
            case RGB_332:
            {
                // Red takes bits 7-5, green bits 4-2 and blue bits 1-0, so white is
                // (7<<5)|(7<<2)|3 = 255, giving "FF".
                int val = (getRed(mode) << 5) | (getGreen(mode) << 2) | getBlue(mode);
                str = Integer.toHexString(val);
                length=2;
                break;
            }
            case RGB_565:
            {
                int val = (getRed(mode) << 11) | (getGreen(mode) << 5) | getBlue(mode);
                str = Integer.toHexString(val);
                length=4;
                break;
            }
            case RGB_888:
                str =  Color.RGBtoHex(getRed(mode), getGreen(mode), getBlue(mode));
                length=6;
                break;
            case RGBA_5551:
            {
                int val = 0;
                if (alpha > 0f) val = 1;
                // Alpha takes bit 0, blue bits 5-1, green bits 10-6 and red bits 15-11. Opaque
                // white is 63488+1984+62+1 = 65535, giving "FFFF".
                val |= (getRed(mode) << 11) | (getGreen(mode) << 6) | (getBlue(mode) << 1);
                str = Integer.toHexString(val);
                length=4;
                break;
            }

            case RGBA_8888:

                str =  Color.RGBAtoHex(getRed(mode), getGreen(mode), getBlue(mode), getAlpha(mode));
                length=8;
                break;

            case ARGB_8888:
                str =  Color.ARGBtoHex(getAlpha(mode), getRed(mode), getGreen(mode), getBlue(mode));
                length=8;
                break;
            case GS_8:
                // GS_8 writes the weighted gray value rather than any single channel.
                str = Integer.toHexString(getGray()).toUpperCase();
                length=2;
                break;
        }

        // Integer.toHexString drops leading zeros, e.g. pure blue under RGB_565 packs to 31
        // ("1f"), which pads to "001F".
        while(str.length() < length)
            str = "0"+ str;

        str=str.toUpperCase().trim();

        return str;
    }

    public int toInteger(GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_332:
                return (getRed(mode) << 5) | (getGreen(mode) << 2) | getBlue(mode);

            case RGB_565:
                return (getRed(mode) << 11) | (getGreen(mode) << 5) | getBlue(mode);

            case RGB_888:
                return (getRed(mode) << 16) | (getGreen(mode) << 8) | getBlue(mode);

            case RGBA_5551:
            {
                int val = 0;
                if (alpha > 0f) val = 1;
                val |= (getRed(mode) << 11) | (getGreen(mode) << 6) | (getBlue(mode) << 1);
                return val;
            }

            case RGBA_8888:
                return (getRed(mode) << 24) | (getGreen(mode) << 16) | (getBlue(mode) << 8) | getAlpha(mode);

            case ARGB_8888:
                return (getAlpha(mode)<< 24) | (getRed(mode) << 16) | (getGreen(mode) << 8) | getBlue(mode);

            case GS_8:
                return (getGray());
        }
        return 0;
    }

    public void fromInteger(Integer color, GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_332:
                red = (float)( ( (color & 0xE0) >>> 5) / 7.0f);
                green = (float)( ( (color & 0x1C) >>> 2) / 7.0f);
                blue = (float)( (color & 0x3) / 3.0f);
                alpha = 1.0f;
                break;

            case RGB_565:
                red = (float)( ( (color & 0xF800) >>> (11)) / 31.0f);
                green = (float)( ( (color & 0x7E0) >>> (5)) / 63.0f);
                blue = (float)( ( color & 0x1F) / 31.0f);
                alpha = 1.0f;
                break;

            case RGB_888:
                red = (float)( ( (color & 0xFF0000) >>> (16)) / 255.0f);
                green = (float)( ( (color & 0xFF00) >>> (8)) / 255.0f);
                blue = (float)( ( color & 0xFF) / 255.0f);
                alpha = 1.0f;
                break;

            case RGBA_5551:
                red = (float)( ( (color & 0xF800) >>> (11)) / 31.0f);
                green = (float)( ( (color & 0x7C0) >>> (6)) / 31.0f);
                blue = (float)( ( (color & 0x3E) >>> (1)) / 31.0f);
                alpha = (color & 0x01) > 0 ? 1.0f : 0.0f;
                break;

            case RGBA_8888:
                red = (float)( ( (color & 0xFF000000) >>> (24)) / 255.0f);
                green = (float)( ( (color & 0xFF0000) >>> (16)) / 255.0f);
                blue = (float)( ( (color & 0xFF00) >>> (8)) / 255.0f);
                alpha = (float)( ( (color & 0xFF) >>> (0)) / 255.0f);
                break;

            case ARGB_8888:
                alpha = (float)( ( (color & 0xFF000000) >>> (24)) / 255.0f);
                red = (float)( ( (color & 0xFF0000) >>> (16)) / 255.0f);
                green = (float)( ( (color & 0xFF00) >>> (8)) / 255.0f);
                blue = (float)( ( (color & 0xFF) >>> (0)) / 255.0f);
                break;

            case GS_8:
                red = (float)(color / 255.0f);
                green = (float)(color / 255.0f);
                blue = (float)(color / 255.0f);
                alpha = 1.0f;
                break;
        }
    }

    public java.awt.Color toPaintColor(GACState.ColorMode mode)
    {
        switch(mode)
        {
            case RGB_332:
            {
                float per = Math.round(red * 7.0f);
                per /= 7.0f;
                int iRed = (int)(per * 255.0f);
                per = Math.round(green * 7.0f);
                per /= 7.0f;
                int iGreen = (int)(per * 255.0f);
                per = Math.round(blue * 3.0f);
                per /= 3.0f;
                int iBlue = (int)(per * 255.0f);
                return new java.awt.Color(iRed, iGreen, iBlue);
            }

            case RGB_565:
            {
                float per = Math.round(red * 31.0f);
                per /= 31.0f;
                int iRed = (int)(per * 255.0f);
                per = Math.round(green * 63.0f);
                per /= 63.0f;
                int iGreen = (int)(per * 255.0f);
                per = Math.round(blue * 31.0f);
                per /= 31.0f;
                int iBlue = (int)(per * 255.0f);
                return new java.awt.Color(iRed, iGreen, iBlue);
            }

            // Uses the float constructor, which drops alpha and requires channels within 0..1.
            case RGB_888:
            {
                return new java.awt.Color(red, green, blue);
            }

            case RGBA_5551:
            {
                float per = Math.round(red * 31.0f);
                per /= 31.0f;
                int iRed = (int)(per * 255.0f);
                per = Math.round(green * 31.0f);
                per /= 31.0f;
                int iGreen = (int)(per * 255.0f);
                per = Math.round(blue * 31.0f);
                per /= 31.0f;
                int iBlue = (int)(per * 255.0f);
                int iAlpha = alpha > 0f ? 255 : 0;
                return new java.awt.Color(iRed, iGreen, iBlue, iAlpha);
            }

            case GS_8:
            {
                float gray = (red * 0.2126f) + (green * 0.7152f) + (blue * 0.0722f);
                return new java.awt.Color(gray, gray, gray);
            }

            // The remaining modes, such as RGBA_8888 and ARGB_8888, keep alpha; the float
            // constructor requires all four values within 0..1.
            default:
                return new java.awt.Color(red, green, blue, alpha);
        }
    }

    public static String RGBtoHex(int red, int green, int blue)
    {
        String str = "";
        String sred = Integer.toHexString(red).toUpperCase();
        String sgreen = Integer.toHexString(green).toUpperCase();
        String sblue = Integer.toHexString(blue).toUpperCase();

        if(sred.length()==1) sred = "0"+ sred;
        if(sgreen.length()==1) sgreen = "0"+ sgreen;
        if(sblue.length()==1) sblue = "0"+ sblue;

        str = sred + sgreen + sblue;

        return str;
    }

    public static String RGBAtoHex(int red, int green, int blue, int alpha)
    {
        String str = "";
        String sred = Integer.toHexString(red).toUpperCase();
        String sgreen = Integer.toHexString(green).toUpperCase();
        String sblue = Integer.toHexString(blue).toUpperCase();
        String salpha = Integer.toHexString(alpha).toUpperCase();

        if(sred.length()==1) sred = "0"+ sred;
        if(sgreen.length()==1) sgreen = "0"+ sgreen;
        if(sblue.length()==1) sblue = "0"+ sblue;
        if(salpha.length()==1) salpha = "0"+ salpha;

        str = sred + sgreen + sblue + salpha;

        return str;
    }

    public static String ARGBtoHex(int alpha, int red, int green, int blue)
    {
        String str = "";
        String salpha = Integer.toHexString(alpha).toUpperCase();
        String sred = Integer.toHexString(red).toUpperCase();
        String sgreen = Integer.toHexString(green).toUpperCase();
        String sblue = Integer.toHexString(blue).toUpperCase();

        if(sred.length()==1) sred = "0"+ sred;
        if(sgreen.length()==1) sgreen = "0"+ sgreen;
        if(sblue.length()==1) sblue = "0"+ sblue;
        if(salpha.length()==1) salpha = "0"+ salpha;

        str = salpha + sred + sgreen + sblue;

        return str;
    }
}
