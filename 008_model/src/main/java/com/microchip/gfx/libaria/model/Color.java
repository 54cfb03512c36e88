/*
 * Holds one color as four float channels and converts it to and from the packed integers, hex
 * strings and java.awt.Color values of the ColorMode pixel formats. Every conversion passes
 * through the float fields. Setters and fromLong divide an integer channel by that mode's maximum,
 * taken from getRedMax and its siblings. Getters and toHexString multiply back by the same maximum
 * and round. fromHexString checks the digit count for the mode, parses the string to a long and
 * hands it to fromLong, while toLong goes the other way through toHexString.
 */
package com.microchip.gfx.libaria.model;

public final class Color {

    /**
     * Pixel formats. The digits give the bits per channel, and the letter order is the order from
     * high to low bits in the packed value, as toHexString and fromLong lay it out. GS_8 is a
     * single 8-bit gray level.
     */
    public static enum ColorMode {
        GS_8, RGB_332, RGB_565, RGBA_5551, RGB_888, RGBA_8888, ARGB_8888,
    }

    /**
     * Channels are stored as fractions where 1.0 is full intensity, independent of any mode.
     * Conversions scale them by the mode's maximum, so a stored value outside 0 to 1 maps outside
     * the mode's range.
     */
    public float red = 0.0f;
    public float green = 0.0f;
    public float blue = 0.0f;
    /**
     * Alpha starts at 1.0 (opaque), so the no-argument constructor gives opaque black.
     */
    public float alpha = 1.0f;

    public Color() {
    }

    /**
     * The boxed Float parameters are unboxed on assignment, so a null argument throws
     * NullPointerException.
     */
    public Color(final Float red, final Float green, final Float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = 1.0f;
    }

    public Color(final Float red, final Float green, final Float blue, final Float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * The AWT components (0 to 255) are scaled to fractions first, so the Float overload of
     * setColor is chosen. That overload drops alpha for modes without an alpha channel and leaves
     * every field at its default for GS_8.
     */
    public Color(final java.awt.Color color, final ColorMode mode) {
        setColor(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, color.getAlpha() / 255f, mode);
    }

    public Color(final java.awt.Color color) {
        // The raw int components box to Integer and select the integer overload. RGB_888 divides
        // each by 255 and forces alpha to 1, so the AWT alpha is ignored.
        setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), ColorMode.RGB_888);
    }

    public void setColor(final Float red, final Float green, final Float blue, final Float alpha, final ColorMode mode) {
        // Input here is already a fraction. Modes without alpha force opaque, alpha modes copy the
        // value, and GS_8 falls to default with no change.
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

    public void setColor(final Integer red, final Integer green, final Integer blue, final Integer alpha, final ColorMode mode) {
        // Input is in the mode's own units and each channel is divided by its maximum; for
        // example, RGB_565 green 32 becomes 32/63 ≈ 0.508.
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case RGB_888:
                this.red = (float)red / (float)getRedMax(mode);
                this.green = (float)green / (float)getGreenMax(mode);
                this.blue = (float)blue / (float)getBlueMax(mode);
                this.alpha = 1.0f;
                break;
            case RGBA_5551:
                this.red = (float)red / (float)getRedMax(mode);
                this.green = (float)green / (float)getGreenMax(mode);
                this.blue = (float)blue / (float)getBlueMax(mode);
                // This is the single alpha bit: any positive value is opaque, and zero or a
                // negative value is transparent.
                this.alpha = alpha > 0 ? 1.0f : 0.0f;
                break;
            case RGBA_8888:
            case ARGB_8888:
                this.red = (float)red / (float)getRedMax(mode);
                this.green = (float)green / (float)getGreenMax(mode);
                this.blue = (float)blue / (float)getBlueMax(mode);
                this.alpha = (float)alpha / (float)getAlphaMax(mode);
                break;
            default:
                break;
        }
    }

    public static int getGrayMax() {
        return 255;
    }

    public int getGray() {
        // YGREY = 0.2126R + 0.7152G + 0.0722B
        float gray = 0.2126f * red + 0.7152f * green + 0.0722f * blue;
        // For pure red (1, 0, 0) the weighted sum is 0.2126, and 255 × 0.2126 = 54.21 rounds to
        // 54.
        return Math.round(255.0f * gray);
    }

    public void setGray(final Integer gray) {
        // The integer level is taken on the 0 to 255 scale; for example, 128 gives about 0.502 in
        // all three channels, and the color becomes opaque.
        float gs = (float)gray / 255.0f;
        this.red = gs;
        this.green = gs;
        this.blue = gs;
        this.alpha = 1.0f;
    }

    public void setGray(final Float gray) {
        this.red = gray;
        this.green = gray;
        this.blue = gray;
        this.alpha = 1.0f;
    }

    /**
     * Returns the largest integer a red field can hold in each mode, that is 2^bits − 1. The
     * integer setColor divides by this value and toHexString packs values scaled by it.
     */
    public static int getRedMax(final ColorMode mode) {
        switch (mode) {
            case RGB_332: return 7;
            case RGB_565:
            case RGBA_5551: return 31;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888: return 255;
            case GS_8: return 255;
            default: return 0;
        }
    }

    public int getRed(final ColorMode mode) {
        switch (mode) {
            // The fraction is scaled by the field maximum and rounded; for example, red 0.5 in
            // RGB_332 gives round(3.5) = 4. For GS_8 the result is the gray of all three channels,
            // not red alone.
            case RGB_332: return Math.round(7.0f * red);
            case RGB_565:
            case RGBA_5551: return Math.round(31.0f * red);
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888: return Math.round(255.0f * red);
            case GS_8: return getGray();
            default: return 0;
        }
    }

    public void setRed(final Integer red, final ColorMode mode) {
        switch (mode) {
            // This is the inverse of getRed for one channel. GS_8 has no case, so the field is
            // left as it was.
            case RGB_332: this.red = (float)red / 7.0f; break;
            case RGB_565:
            case RGBA_5551: this.red = (float)red / 31.0f; break;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888: this.red = (float)red / 255.0f; break;
            default:
                break;
        }
    }

    /**
     * Green gets six bits in RGB_565 (maximum 63) but five in RGBA_5551 (maximum 31), which is why
     * it does not share a case with red and blue.
     */
    public static int getGreenMax(final ColorMode mode) {
        switch (mode) {
            case RGB_332: return 7;
            case RGB_565: return 63;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888: return 255;
            case RGBA_5551: return 31;
            case GS_8: return 255;
            default: return 0;
        }
    }

    public int getGreen(final ColorMode mode) {
        switch (mode) {
            case RGB_332: return Math.round(7.0f * green);
            // Six bits: green 0.5 gives round(31.5) = 32.
            case RGB_565: return Math.round(63.0f * green);
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888: return Math.round(255.0f * green);
            case RGBA_5551: return Math.round(31.0f * green);
            case GS_8: return getGray();
            default: return 0;
        }
    }

    public void setGreen(final Integer green, final ColorMode mode) {
        switch (mode) {
            case RGB_332: this.green = (float)green / 7.0f; break;
            case RGB_565: this.green = (float)green / 63.0f; break;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888: this.green = (float)green / 255.0f; break;
            case RGBA_5551: this.green = (float)green / 31.0f; break;
            default:
                break;
        }
    }

    /**
     * Blue gets only two bits in RGB_332, so its maximum is 3.
     */
    public static int getBlueMax(final ColorMode mode) {
        switch (mode) {
            case RGB_332: return 3;
            case RGB_565:
            case RGBA_5551: return 31;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888: return 255;
            case GS_8: return 255;
            default: return 0;
        }
    }
    public int getBlue(final ColorMode mode) {
        switch (mode) {
            // Two bits: blue 0.5 gives round(1.5) = 2.
            case RGB_332: return Math.round(3.0f * blue);
            case RGB_565:
            case RGBA_5551: return Math.round(31.0f * blue);
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888: return Math.round(255.0f * blue);
            case GS_8: return getGray();
            default: return 0;
        }
    }

    public void setBlue(final Integer blue, final ColorMode mode) {
        switch (mode) {
            case RGB_332: this.blue = (float)blue / 3.0f; break;
            case RGB_565:
            case RGBA_5551: this.blue = (float)blue / 31.0f; break;
            case RGB_888:
            case RGBA_8888:
            case ARGB_8888: this.blue = (float)blue / 255.0f; break;
            default:
                break;
        }
    }

    /**
     * Modes without an alpha channel report 255, which matches getAlpha returning 255 (opaque) for
     * them.
     */
    public static int getAlphaMax(final ColorMode mode) {
        switch (mode) {
            case RGBA_5551: return 1;
            case RGBA_8888:
            case ARGB_8888: return 255;
            default: return 255;
        }
    }

    public int getAlpha(final ColorMode mode) {
        switch (mode) {
            // Any nonzero stored alpha counts as the set bit.
            case RGBA_5551: return alpha == 0.0f ? 0 : 1;
            case RGBA_8888:
            case ARGB_8888: return Math.round(alpha * 255.0f);
            default: return 255;
        }
    }

    public void setAlpha(final Integer alpha, final ColorMode mode) {
        // Modes without alpha ignore the argument and force the color opaque.
        switch (mode) {
            case RGB_332:
            case RGB_565:
            case RGB_888:
            case GS_8: this.alpha = 1.0f; break;
            case RGBA_5551: this.alpha = alpha > 0 ? 1.0f : 0.0f; break;
            case RGBA_8888:
            case ARGB_8888: this.alpha = (float)alpha / 255.0f; break;
            default:
                break;
        }
    }

    public boolean fromHexString(final String hexString, final ColorMode mode) {
        // The default eight-digit pattern serves RGBA_8888 and ARGB_8888, and the other modes
        // narrow it to their packed width in hex digits. On a mismatch the method returns false
        // and the color is unchanged; a null string throws NullPointerException from matches.
        String regex = "^[a-fA-F0-9]{8}$";
        switch (mode) {
            case RGB_332:
            case GS_8: regex = "^[a-fA-F0-9]{2}$"; break;
            case RGB_565:
            case RGBA_5551: regex = "^[a-fA-F0-9]{4}$"; break;
            case RGB_888: regex = "^[a-fA-F0-9]{6}$"; break;
            default:
                break;
        }

        if (hexString.matches(regex) == false) {
            return false;
        } else {
            // At most eight hex digits reach this call, so the parsed value fits in a long and is
            // never negative.
            long value = Long.parseLong(hexString, 16);
            fromLong(value, mode);
            return true;
        }
    }

    /**
     * Packs each channel's mode value into the same bit layout that fromLong reads, then left-pads
     * to the mode's digit count. For example, RGB_565 white packs 31<<11 | 63<<5 | 31 = 0xFFFF.
     */
    public String toHexString(final ColorMode mode) {
        String hexFormat = "";
        int padHexLen = 0;
        switch (mode) {
            case RGB_332: {
                // Red takes bits 7 to 5, green bits 4 to 2 and blue bits 1 to 0; white gives 0xE0
                // | 0x1C | 0x03 = 0xFF.
                int val = this.getRed(mode) << 5 |
                          this.getGreen(mode) << 2 |
                          this.getBlue(mode);
                hexFormat = Integer.toHexString(val);
                padHexLen = 2;
                break;
            }
            case RGB_565: {
                int val = this.getRed(mode) << 11 |
                          this.getGreen(mode) << 5 |
                          this.getBlue(mode);
                hexFormat = Integer.toHexString(val);
                padHexLen = 4;
                break;
            }
            case RGB_888: {
                hexFormat = RGBtoHex(this.getRed(mode), this.getGreen(mode), this.getBlue(mode));
                padHexLen = 6;
                break;
            }
            case RGBA_5551: {
                // The alpha flag sits in bit 0, with the color fields shifted up by one. Opaque
                // pure red gives 31<<11 | 1 = 0xF801.
                int val = alpha > 0.0f ? 0x1 : 0x0;
                val |= this.getRed(mode) << 11 | this.getGreen(mode) << 6 | this.getBlue(mode) << 1;
                hexFormat = Integer.toHexString(val);
                padHexLen = 4;
                break;
            }
            case RGBA_8888: {
                hexFormat = RGBAtoHex(this.getRed(mode), this.getGreen(mode), this.getBlue(mode), this.getAlpha(mode));
                padHexLen = 8;
                break;
            }
            case ARGB_8888: {
                hexFormat = ARGBtoHex(this.getAlpha(mode), this.getRed(mode), this.getGreen(mode), this.getBlue(mode));
                padHexLen = 8;
                break;
            }
            case GS_8: {
                // Gray is a single byte from getGray, so it is emitted directly rather than
                // packed.
                hexFormat = Integer.toHexString(this.getGray()).toUpperCase();
                padHexLen = 2;
                break;
            }
            default: {
                break;
            }
        }


        // Integer.toHexString drops leading zeros, so for example RGB_565 pure blue, 0x1F, prints
        // as "1f" and is padded here to "001F".
        while(hexFormat.length() < padHexLen) {
             hexFormat = "0" + hexFormat;
        }

        return hexFormat.toUpperCase().trim();
    }

    public long toLong(final ColorMode mode) {
        // The value is rebuilt from the hex string, so the number has the same layout that
        // fromLong expects.
        return Long.parseLong(toHexString(mode), 16);
    }

    /**
     * Masks and shifts each field out of the packed value, then divides it by that field's
     * maximum. For example, RGB_565 0xF800 gives red 31/31 = 1 and green and blue 0.
     */
    public void fromLong(final Long color, final ColorMode mode) {
        switch (mode) {
            case RGB_332:
                this.red = ((color & 0xE0L) >>> 5) / 7.0f;
                this.green = ((color & 0x1CL) >>> 2) / 7.0f;
                this.blue = (color & 0x03L) / 3.0f;
                this.alpha = 1.0f;
                break;
            case RGB_565:
                this.red = ((color & 0xF800L) >>> 11) / 31.0f;
                this.green = ((color & 0x07E0L) >>> 5) / 63.0f;
                this.blue = (color & 0x001FL) / 31.0f;
                this.alpha = 1.0f;
                break;
            case RGB_888:
                this.red = ((color & 0xFF0000L) >>> 16) / 255.0f;
                this.green = ((color & 0xFF00L) >>> 8) / 255.0f;
                this.blue = (color & 0xFFL) / 255.0f;
                this.alpha = 1.0f;
                break;
            case RGBA_5551:
                this.red = ((color & 0xF800L) >>> 11) / 31.0f;
                this.green = ((color & 0x07C0L) >>> 6) / 31.0f;
                this.blue = ((color & 0x003EL) >>> 1) / 31.0f;
                this.alpha = (color & 0x01L) > 0L ? 1.0f : 0.0f;
                break;
            case RGBA_8888:
                // The top byte is isolated with ~0xFFFFFF, which clears the low three bytes before
                // the 24-bit shift.
                this.red = ((color & ~0xFFFFFFL) >>> 24) / 255.0f;
                this.green = ((color & 0x00FF0000L) >>> 16) / 255.0f;
                this.blue = ((color & 0x0000FF00L) >>> 8) / 255.0f;
                this.alpha = ((color & 0x000000FFL) >>> 0) / 255.0f;
                break;
            case ARGB_8888:
                this.alpha = ((color & ~0xFFFFFFL) >>> 24) / 255.0f;
                this.red = ((color & 0x00FF0000L) >>> 16) / 255.0f;
                this.green = ((color & 0x0000FF00L) >>> 8) / 255.0f;
                this.blue = ((color & 0x000000FFL) >>> 0) / 255.0f;
                break;
            case GS_8:
                // The whole value is taken as the gray level and copied to all three channels.
                this.red = color / 255.0f;
                this.green = this.red;
                this.blue = this.red;
                this.alpha = 1.0f;
                break;
            default:
                break;
        }
    }

    /**
     * Quantizes each channel to the mode's precision and scales it back to 0 to 255 with
     * truncation, so the AWT color shows the value the format can hold. For example, RGB_565 red
     * 0.5 rounds to 16, then 16/31 ≈ 0.516, and × 255 = 131.6 truncates to 131.
     */
    public java.awt.Color toPaintColor(final ColorMode mode) {
        int iRed = 0;
        int iGreen = 0;
        int iBlue = 0;
        int iAlpha = 255;
        float per = 0.0f;
        switch(mode) {
            case RGB_332:
                per = Math.round(7.0f * red);
                per /= 7.0f;
                iRed = (int)(255.0f * per);
                per = Math.round(7.0f * green);
                per /= 7.0f;
                iGreen = (int)(255.0f * per);
                per = Math.round(3.0f * blue);
                per /= 3.0f;
                iBlue = (int)(255.0f * per);
                return new java.awt.Color(iRed, iGreen, iBlue);
            case RGB_565:
                per = Math.round(31.0f * red);
                per /= 31.0f;
                iRed = (int)(255.0f * per);
                per = Math.round(63.0f * green);
                per /= 63.0f;
                iGreen = (int)(255.0f * per);
                per = Math.round(31.0f * blue);
                per /= 31.0f;
                iBlue = (int)(255.0f * per);
                return new java.awt.Color(iRed, iGreen, iBlue);
            case RGB_888:
                // The AWT float constructor drops alpha here and throws IllegalArgumentException
                // if a component lies outside 0 to 1.
                return new java.awt.Color(red, green, blue);
            case RGBA_5551:
                per = Math.round(31.0f * red);
                per /= 31.0f;
                iRed = (int)(255.0f * per);
                per = Math.round(31.0f * green);
                per /= 31.0f;
                iGreen = (int)(255.0f * per);
                per = Math.round(31.0f * blue);
                per /= 31.0f;
                iBlue = (int)(255.0f * per);
                iAlpha = alpha > 0.0f ? 255 : 0;
                return new java.awt.Color(iRed, iGreen, iBlue, iAlpha);
            case GS_8:
                // Uses the same weights as getGray but keeps full float precision instead of
                // rounding to 8 bits.
                float gray = 0.2126f * red + 0.7152f * green + 0.0722f * blue;
                return new java.awt.Color(gray, gray, gray);
            default:
                // RGBA_8888 and ARGB_8888 reach this case, keeping full float precision and the
                // stored alpha.
                return new java.awt.Color(red, green, blue, alpha);
        }
    }

    /**
     * Builds two uppercase digits per channel by padding single digits with a zero. Inputs are
     * expected in the range 0 to 255, since larger values print more than two digits.
     */
    public static String RGBtoHex(final int red, final int green, final int blue) {
        String hex;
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
        hex = sred + sgreen + sblue;
        return hex;
    }

    /**
     * Channel order puts alpha in the lowest byte, matching the RGBA_8888 layout that fromLong
     * reads.
     */
    public static String RGBAtoHex(final int red, final int green, final int blue, final int alpha) {
        String hex;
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
       hex = sred + sgreen + sblue + salpha;
       return hex;
    }

    /**
     * Alpha is written first so it lands in the highest byte, matching fromLong's ARGB_8888
     * layout.
     */
    public static String ARGBtoHex(final int alpha, final int red, final int green, final int blue) {
        String hex;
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
       hex = salpha + sred + sgreen + sblue;
       return hex;
    }
}
