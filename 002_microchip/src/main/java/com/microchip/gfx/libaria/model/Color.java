/*
 * Holds a color as four float channel fractions and converts it to and from the packed pixel
 * formats named by ColorMode, as per-channel integers, hex strings, longs and AWT colors. The
 * per-mode maxima from getRedMax, getGreenMax, getBlueMax and getAlphaMax are the scale factors:
 * setters divide integers by them and getters multiply and round. Hex and long conversion feed
 * each other: toLong parses the output of toHexString, and fromHexString checks the digit count
 * and then hands the parsed value to fromLong, which unpacks the bit fields. For RGB_332, RGB_565
 * and RGB_888, the setters that take a mode force alpha to 1. Fields are public and mutable, so
 * any caller may change a shared instance.
 */
package com.microchip.gfx.libaria.model;

public final class Color {
    /**
     * The bits per channel come from the max methods, not from the names alone: RGB_332 has 3 red,
     * 3 green and 2 blue bits, and GS_8 is a single 8-bit gray value.
     */
    public static enum ColorMode {
        GS_8, RGB_332, RGB_565, RGBA_5551, RGB_888, RGBA_8888, ARGB_8888};

    /**
     * Channels are fractions where 1 is full intensity, and alpha 1 is opaque; the constructors
     * and setters store values without clamping.
     */
    public float red, green, blue, alpha;

    /**
     * Opaque black.
     */
    public Color()
    {
        this.red = 0;
        this.green = 0;
        this.blue = 0;
        this.alpha = 1;
    }

    /**
     * Unboxes each argument, so a null Float throws NullPointerException; alpha defaults to
     * opaque.
     */
    public Color(Float red, Float green, Float blue)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = 1;
    }

    public Color(Float red, Float green, Float blue, Float alpha)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * The AWT getters return 0..255 integers, so they are scaled to fractions here and the Float
     * overload of setColor applies the mode.
     */
    public Color(java.awt.Color color, ColorMode mode) {
        // Channels are kept as exact fractions and are not quantized to the mode; under RGB_332,
        // RGB_565 or RGB_888 the AWT alpha is dropped and alpha becomes 1.
        setColor(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, color.getAlpha() / 255f, mode);
    }

    public Color(java.awt.Color color) {
        // Passes 0..255 integers to the Integer overload under RGB_888, so each channel becomes
        // n/255 and alpha is set to 1 whatever the AWT alpha was.
        setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), ColorMode.RGB_888);
    }

    /**
     * Stores fractions as given; alpha is kept only for RGBA_5551, RGBA_8888 and ARGB_8888. GS_8
     * matches no case, so the color stays unchanged.
     */
    public void setColor(Float red, Float green, Float blue, Float alpha, ColorMode mode) {
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case RGB_888:
                this.red = red;
                this.green = green;
                this.blue = blue;
                this.alpha = 1;
                break;
            case RGBA_5551:
            case RGBA_8888:
            case ARGB_8888:
                this.red = red;
                this.green = green;
                this.blue = blue;
                this.alpha = alpha;
                break;
        }
    }

    /**
     * Each integer is divided by that channel's maximum for the mode; for example, RGB_565 green
     * 32 becomes 32/63, about 0.508. GS_8 matches no case and changes nothing.
     */
    public void setColor(Integer red, Integer green, Integer blue, Integer alpha, ColorMode mode) {
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case RGB_888:
                float value = red;
                float max = getRedMax(mode);
                this.red = (float)red / getRedMax(mode);
                this.green = (float)green / getGreenMax(mode);
                this.blue = (float)blue / getBlueMax(mode);
                this.alpha = 1;
                break;
            case RGBA_5551:
                this.red = (float)red / getRedMax(mode);
                this.green = (float)green / getGreenMax(mode);
                this.blue = (float)blue / getBlueMax(mode);
                // A one-bit alpha: any positive value means opaque.
                this.alpha = alpha > 0 ? 1 : 0;
                break;
            case RGBA_8888:
            case ARGB_8888:
                this.red = (float)red / getRedMax(mode);
                this.green = (float)green / getGreenMax(mode);
                this.blue = (float)blue / getBlueMax(mode);
                this.alpha = (float)alpha / getAlphaMax(mode);
                break;
        }
    }

    public static int getGrayMax() {
        return 255;
    }

    /**
     * Weighted sum using the BT.709 luma weights, scaled to 0..255 and rounded, with alpha
     * ignored; pure green gives round(0.7152 × 255) = 182.
     */
    public int getGray(){
        float gs = 0.2126f * this.red + 0.7152f * this.green + 0.0722f * this.blue;
        return Math.round(gs*getGrayMax());
    }

    /**
     * Expects 0..255; 128 becomes about 0.502 in all three channels, and alpha is reset to opaque.
     */
    public void setGray(Integer gray) {
        float gs = gray / 255f;
        this.red = gs;
        this.green = gs;
        this.blue = gs;
        this.alpha = 1;
    }

    /**
     * Takes a fraction directly, with no scaling.
     */
    public void setGray(Float gray) {
        this.red = gray;
        this.green = gray;
        this.blue = gray;
        this.alpha = 1;
    }


    /**
     * Largest integer the red field of the mode can hold; setters divide by it and getters
     * multiply by it, so changing a value here changes both directions.
     */
    public static int getRedMax(ColorMode mode) { 
        switch(mode) {
            case RGB_332:
                return 0x7;
            case RGB_565:
            case RGBA_5551: 
                return 0x1F;
            case RGB_888:
            case RGBA_8888: 
            case ARGB_8888: 
                return 0xFF;
            case GS_8: 
                return 0xff;
            default: 
                return 0;
        }
    }

    /**
     * Rounds fraction × max, so in RGB_565 red 0.5 gives round(15.5) = 16. GS_8 returns the luma
     * gray instead of red.
     */
    public int getRed(ColorMode mode) {
        switch(mode) {
            case RGB_332: 
                return Math.round(this.red*getRedMax(mode));
            case RGB_565:
            case RGBA_5551: 
                return Math.round(this.red*getRedMax(mode));
            case RGB_888: 
            case RGBA_8888: 
            case ARGB_8888: 
                return Math.round(this.red*getRedMax(mode));
            case GS_8:
                return getGray();
            default: 
                return 0;
        }
    }

    /**
     * The divisors are written out here and must match getRedMax; GS_8 leaves red unchanged.
     */
    public void setRed(Integer red, ColorMode mode) { 
        switch(mode) {
            case RGB_332:
                this.red = ((float)red/0x7);
                break;
            case RGB_565:
            case RGBA_5551: 
                this.red = ((float)red/0x1F);
                break;
            case RGB_888:
            case RGBA_8888: 
            case ARGB_8888: 
                this.red = ((float)red/0xFF);
                break;
        }
    }

    /**
     * RGB_565 gives green one bit more than red and blue (max 63), while RGBA_5551 gives it 5 bits
     * like the others.
     */
    public static int getGreenMax(ColorMode mode) { 
        switch(mode) {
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
                return 0xff;
            default: 
                return 0;
        }
    }

    /**
     * Same rounding as getRed, using the green maximum; GS_8 returns the gray value.
     */
    public int getGreen(ColorMode mode) {
        switch(mode) {
            case RGB_332: 
                return Math.round(this.green*getGreenMax(mode));
            case RGB_565: 
                return Math.round(this.green*getGreenMax(mode));
            case RGB_888: 
            case RGBA_8888: 
            case ARGB_8888: 
                return Math.round(this.green*getGreenMax(mode));
            case RGBA_5551: 
                return Math.round(this.green*getGreenMax(mode));
            case GS_8:
                return getGray();
            default: 
                return 0;
        }
    }

    /**
     * Divisors must match getGreenMax, including 0x3F for RGB_565; GS_8 leaves green unchanged.
     */
    public void setGreen(Integer green, ColorMode mode) { 
        switch(mode) {
            case RGB_332:
                this.green = ((float)green/0x7);
                break;
            case RGB_565: 
                this.green = ((float)green/0x3F);
                break;
            case RGB_888:
            case RGBA_8888: 
            case ARGB_8888: 
                this.green = ((float)green/0xFF);
                break;
            case RGBA_5551: 
                this.green = ((float)green/0x1F);
                break;
        }
    }

    /**
     * RGB_332 gives blue only two bits, so its maximum is 3 where red and green get 7.
     */
    public static int getBlueMax(ColorMode mode) { 
        switch(mode) {
            case RGB_332:
                return 0x3;
            case RGB_565:
            case RGBA_5551: 
                return 0x1F;
            case RGB_888:
            case RGBA_8888: 
            case ARGB_8888: 
                return 0xFF;
            case GS_8: 
                return 0xff;
            default: 
                return 0;
        }
    }

    /**
     * Same rounding as getRed, using the blue maximum; GS_8 returns the gray value.
     */
    public int getBlue(ColorMode mode) {
        switch(mode) {
            case RGB_332: 
                return Math.round(this.blue*getBlueMax(mode));
            case RGB_565:
            case RGBA_5551: 
                return Math.round(this.blue*getBlueMax(mode));
            case RGB_888: 
            case RGBA_8888: 
            case ARGB_8888: 
                return Math.round(this.blue*getBlueMax(mode));
            case GS_8:
                return getGray();
            default: 
                return 0;
        }
    }

    /**
     * Divisors must match getBlueMax; GS_8 leaves blue unchanged.
     */
    public void setBlue(Integer blue, ColorMode mode) { 
        switch(mode) {
            case RGB_332:
                this.blue = ((float)blue/0x3);
                break;
            case RGB_565:
            case RGBA_5551: 
                this.blue = ((float)blue/0x1F);
                break;
            case RGB_888:
            case RGBA_8888: 
            case ARGB_8888: 
                this.blue = ((float)blue/0xFF);
                break;
        }
    }

    /**
     * Modes without an alpha field report 0xFF, so alpha arithmetic on them treats the color as
     * fully opaque.
     */
    public static int getAlphaMax(ColorMode mode) { 
        switch(mode) {
            case RGBA_5551: 
                return 0x1;
            case RGBA_8888: 
            case ARGB_8888: 
                return 0xFF;
            default: 
                return 0xFF;
        }
    }

    /**
     * RGBA_5551 maps any nonzero alpha, even 0.01, to 1. Modes without alpha always return 0xFF,
     * whatever the field holds.
     */
    public int getAlpha(ColorMode mode) { 
        switch(mode) {
            case RGBA_5551: 
                return this.alpha == 0 ? 0 : 1;
            case RGBA_8888:
            case ARGB_8888:
                return Math.round(this.alpha*getAlphaMax(mode));
            default: 
                return 0xFF;
        }
    }

    /**
     * The argument is ignored for modes without alpha, and the color is forced opaque.
     */
    public void setAlpha(Integer alpha, ColorMode mode) { 
        switch(mode) {
            case RGB_332:
            case RGB_565:
            case RGB_888:
            case GS_8:
                this.alpha = 1;
                break;
            case RGBA_5551: 
                this.alpha = alpha > 0 ? 1 : 0;
                break;
            case RGBA_8888: 
            case ARGB_8888:
                this.alpha = (float)alpha / 0xFF;
                break;
        }
    }

    /**
     * Required digit counts are 2 for RGB_332 and GS_8, 4 for RGB_565 and RGBA_5551, 6 for
     * RGB_888, and the default 8 for RGBA_8888 and ARGB_8888. A prefix such as # or 0x fails the
     * match. On a mismatch the method returns false and leaves the color unchanged.
     */
    public boolean fromHexString(String hexStr, ColorMode mode) {
        String REGEX = "^[a-fA-F0-9]{8}$";
        switch(mode) {
            case RGB_332: 
            case GS_8: 
                REGEX = "^[a-fA-F0-9]{2}$";
                break;
            case RGB_565:
            case RGBA_5551: 
                REGEX = "^[a-fA-F0-9]{4}$";
                break;
            case RGB_888: 
                REGEX = "^[a-fA-F0-9]{6}$";
                break;
        }
        if (!hexStr.matches(REGEX)) {
            return false;
        }

        // At most 8 hex digits reach this line, so the value fits in a long without overflow.
        long value = Long.parseLong(hexStr, 16);
        fromLong(value, mode);

        return true;
    }

    /**
     * Packs the integer channels of the mode into one value, renders it in hex, then left-pads
     * with zeros to the fixed width of the mode and uppercases it.
     */
    public String toHexString(ColorMode mode) {
        String tempStr = "";
        int strMax = 0;
        switch(mode) {
            case RGB_332: {
                // Red occupies bits 7-5, green bits 4-2 and blue bits 1-0; white gives 7<<5 | 7<<2
                // | 3 = 0xFF.
                int t = getRed(mode) << 5 | getGreen(mode) << 2 | getBlue(mode);
                tempStr = Integer.toHexString(t); 
                strMax = 2; 
                break; 
            }
            case RGB_565: {
                int red = getRed(mode);
                int green = getGreen(mode);
                int blue = getBlue(mode);

                // Red is bits 15-11, green 10-5 and blue 4-0; pure red gives 31<<11 = 0xF800.
                int t = getRed(mode) << 11 | getGreen(mode) << 5 | getBlue(mode);
                tempStr = Integer.toHexString(t); 
                strMax = 4; 
                break; 
            }
            case RGB_888: 
                tempStr = RGBtoHex(getRed(mode), getGreen(mode), getBlue(mode));
                strMax = 6; 
                break; 
            case RGBA_5551: {
                int t = 0;
                // Alpha takes bit 0 and is set for any positive alpha, and the color fields are
                // shifted up one bit above it; opaque white gives 0xF800 | 0x7C0 | 0x3E | 1 =
                // 0xFFFF.
                if(this.alpha > 0) {
                    t = 1;
                }
                t |= getRed(mode) << 11 | getGreen(mode) << 6 | getBlue(mode) << 1;
                tempStr = Integer.toHexString(t); 
                strMax = 4; 
                break; 
            }
            case RGBA_8888: 
                tempStr = RGBAtoHex(getRed(mode), getGreen(mode), getBlue(mode), getAlpha(mode));
                strMax = 8; 
                break; 
            case ARGB_8888:
                tempStr = ARGBtoHex(getAlpha(mode), getRed(mode), getGreen(mode), getBlue(mode));
                strMax = 8; 
                break; 
            case GS_8:
                // Gray is derived from the luma weights, not read from a stored gray channel.
                tempStr = Integer.toHexString(getGray()).toUpperCase(); 
                strMax = 2; 
                break; 
        }
        // Padding keeps the width fixed: RGB_565 black renders as "0" and becomes "0000", which
        // fromHexString's length check then accepts.
        while(tempStr.length() < strMax) {
            tempStr = "0"+tempStr;
        }
        return tempStr.toUpperCase().trim();
    }

    /**
     * Goes through the hex string so the bit packing is defined in one place; RGB_565 pure red
     * gives 0xF800 = 63488.
     */
    public long toLong(ColorMode mode) {
        String hexString = toHexString(mode);
        return Long.parseLong(hexString, 16);
    }

    /**
     * Inverse of the packing in toHexString; each channel is masked, shifted and divided by its
     * maximum. The parameter is named argb, but the bit layout follows the mode.
     */
    public void fromLong(Long argb, ColorMode mode) {
        switch(mode) {
            case RGB_332:
                // 0xE0 gives red 7/7 = 1, green 0 and blue 0.
                this.red = (float)((argb & 0xe0L) >>> 5) / 7; 
                this.green = (float)((argb & 0x1cL) >>> 2) / 7; 
                this.blue = (float)((argb & 0x03L) >>> 0) / 3; 
                this.alpha = 1; 
                break;
            case RGB_565:
                this.red = (float)((argb & 0xf800L) >>> 11) / 31; 
                this.green = (float)((argb & 0x7e0L) >>> 5) / 63; 
                this.blue = (float)((argb & 0x1fL) >>> 0) / 31; 
                this.alpha = 1; 
                break;
            case RGB_888: 
                this.red = (float)((argb & 0xff0000L) >>> 16) / 255;
                this.green = (float)((argb & 0xff00L) >>> 8) / 255;
                this.blue = (float)((argb & 0xffL) >>> 0) / 255;
                this.alpha = 1; 
                break;
            case RGBA_5551: 
                // 0xF801 gives red 1, green 0, blue 0 and alpha 1.
                this.red = (float)((argb & 0xf800L) >>> 11) / 31;
                this.green = (float)((argb & 0x7c0L) >>> 6) / 31;
                this.blue = (float)((argb & 0x3eL) >>> 1) / 31;
                this.alpha = (argb & 0x01L) > 0 ? 1.0f : 0.0f; 
                break;
            case RGBA_8888:
                // The mask ~0xffffffL keeps every bit above bit 23, so for a 32-bit value the top
                // byte shifts down to 0..255.
                this.red = (float)((argb & ~0xffffffL) >>> 24) / 255;
                this.green = (float)((argb & 0xff0000L) >>> 16) / 255;
                this.blue = (float)((argb & 0xff00L) >>> 8) / 255;
                this.alpha = (float)((argb & 0xffL) >>> 0) / 255;
                break; 
            case ARGB_8888: 
                this.alpha = (float)((argb & ~0xffffffL) >>> 24) / 255;
                this.red = (float)((argb & 0xff0000L) >>> 16) / 255;
                this.green = (float)((argb & 0xff00L) >>> 8) / 255;
                this.blue = (float)((argb & 0xffL) >>> 0) / 255;
                break; 
            case GS_8: 
                // The whole value, unmasked, is divided by 255 and used for each channel.
                this.red = (float)argb / 255;
                this.green = (float)argb / 255;
                this.blue = (float)argb / 255;
                this.alpha = 1; 
                break; 
        }
    }

    /**
     * For the packed modes, each channel is rounded to the depth of the mode and then rescaled to
     * 0..255 by truncation, so the result shows the precision loss. For example, RGB_332 red 0.5
     * becomes round(3.5) = 4, then 4/7 × 255 = 145.7, which truncates to 145.
     */
    public java.awt.Color toPaintColor(ColorMode mode) {
        int r, g, b, a;
        float per = 0;
        switch(mode) {
            case RGB_332:
                per = Math.round(this.red * getRedMax(mode));
                per /= getRedMax(mode);
                r = (int) (per * 255.0f);

                per = Math.round(this.green * getGreenMax(mode));
                per /= getGreenMax(mode);
                g = (int) (per * 255.0f);

                per = Math.round(this.blue * getBlueMax(mode));
                per /= getBlueMax(mode);
                b = (int) (per * 255.0f);
                return new java.awt.Color(r, g, b);
            case RGB_565: 
                per = Math.round(this.red * getRedMax(mode));
                per /= getRedMax(mode);
                r = (int) (per * 255.0f);

                per = Math.round(this.green * getGreenMax(mode));
                per /= getGreenMax(mode);
                g = (int) (per * 255.0f);

                per = Math.round(this.blue * getBlueMax(mode));
                per /= getBlueMax(mode);
                b = (int) (per * 255.0f);
                return new java.awt.Color(r, g, b);
            case RGB_888: 
                // The float constructor of AWT Color throws IllegalArgumentException if a channel
                // lies outside 0..1.
                return new java.awt.Color(this.red, this.green, this.blue);
            case RGBA_5551: 
                per = Math.round(this.red * getRedMax(mode));
                per /= getRedMax(mode);
                r = (int) (per * 255.0f);

                per = Math.round(this.green * getGreenMax(mode));
                per /= getGreenMax(mode);
                g = (int) (per * 255.0f);

                per = Math.round(this.blue * getBlueMax(mode));
                per /= getBlueMax(mode);
                b = (int) (per * 255.0f);

                // The one-bit alpha becomes fully transparent or fully opaque.
                a = this.alpha > 0.0f ? 0xFF : 0;
                return new java.awt.Color(r, g, b, a); 
            case GS_8: {
                // Uses the same weights as getGray but skips rounding to 8 bits.
                float gs = 0.2126f * this.red + 0.7152f * this.green + 0.0722f * this.blue;
                return new java.awt.Color(gs, gs, gs);
            }
            default: 
                // RGBA_8888 and ARGB_8888 land here, passing the unquantized fractions along with
                // alpha.
                return new java.awt.Color(this.red, this.green, this.blue, this.alpha);
        }
    }

    /**
     * Expects each channel in 0..255, and each is padded to two uppercase digits; (255, 8, 0)
     * gives "FF0800".
     */
    static public String RGBtoHex(int red, int green, int blue)
    {
        String sred = Integer.toHexString(red).toUpperCase();
        String sgreen = Integer.toHexString(green).toUpperCase();
        String sblue = Integer.toHexString(blue).toUpperCase();
        if(sred.length() == 1)
        {
            sred = "0" + sred;
        }
        if(sgreen.length() == 1)
        {
            sgreen = "0" + sgreen;
        }
        if(sblue.length() == 1)
        {
            sblue = "0" + sblue;
        }
        return sred + sgreen + sblue;
    }

    /**
     * Same padding as RGBtoHex, with alpha placed last; (255, 0, 0, 128) gives "FF000080".
     */
    static public String RGBAtoHex(int red, int green, int blue, int alpha)
    {
        String sred = Integer.toHexString(red).toUpperCase();
        String sgreen = Integer.toHexString(green).toUpperCase();
        String sblue = Integer.toHexString(blue).toUpperCase();
        String salpha = Integer.toHexString(alpha).toUpperCase();

        if(sred.length() == 1)
        {
            sred = "0" + sred;
        }
        if(sgreen.length() == 1)
        {
            sgreen = "0" + sgreen;
        }
        if(sblue.length() == 1)
        {
            sblue = "0" + sblue;
        }
        if(salpha.length() == 1)
        {
            salpha = "0" + salpha;
        }
        return sred + sgreen + sblue + salpha;
    }

    /**
     * Alpha is placed first; (128, 255, 0, 0) gives "80FF0000".
     */
    static public String ARGBtoHex(int alpha, int red, int green, int blue)
    {
        String salpha = Integer.toHexString(alpha).toUpperCase();
        String sred = Integer.toHexString(red).toUpperCase();
        String sgreen = Integer.toHexString(green).toUpperCase();
        String sblue = Integer.toHexString(blue).toUpperCase();

        if(sred.length() == 1)
        {
            sred = "0" + sred;
        }
        if(sgreen.length() == 1)
        {
            sgreen = "0" + sgreen;
        }
        if(sblue.length() == 1)
        {
            sblue = "0" + sblue;
        }
        if(salpha.length() == 1)
        {
            salpha = "0" + salpha;
        }
        return salpha + sred + sgreen + sblue;
    }
}
