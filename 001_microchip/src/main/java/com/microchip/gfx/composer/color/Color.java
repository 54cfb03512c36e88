/*
 * Holds a color as four float channels and converts it to and from the integer channel values,
 * packed integers, hex strings and AWT colors of each ColorMode. The channel getters multiply by
 * the mode's channel maximum (getRedMax, getGreenMax, getBlueMax, getAlphaMax) and round, and the
 * setters divide by it, so one fraction maps to a different integer in each mode. fromHexString
 * and toInteger go through fromInteger and toHexString, which share one bit layout per mode.
 * toPaintColor rounds to the mode's depth before building the AWT color.
 */
package com.microchip.gfx.composer.color;

import com.microchip.gfx.composer.Designer.ColorMode;
import com.microchip.gfx.composer.Utils;

public final class Color {
	/**
	 * Channel fractions where 1 is full intensity in every mode; red 1 becomes 7 in RGB_332, 31 in
	 * RGB_565 and 255 in RGB_888.
	 */
	public float red;
	public float green;
	public float blue;
	public float alpha;

	//
	// Ctor
	//

	public Color() {
		// Opaque black.
		this.red = 0;
		this.green = 0;
		this.blue = 0;
		this.alpha = 1;
	}

	public Color(Float r, Float g, Float b) {
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = 1;
	}

	public Color(Float r, Float g, Float b, Float a) {
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
	}

	/**
	 * The AWT components are ints, so this reaches the Integer overload of setColor, which divides
	 * each one by the given mode's channel maximum.
	 */
	public Color(java.awt.Color color, ColorMode mode) {
		setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), mode);
	}

	/**
	 * Treats the AWT components as 8-bit values: 255 becomes 1.0 and 128 becomes about 0.502.
	 */
	public Color(java.awt.Color color) {
		setColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha(), ColorMode.RGB_888);
	}

	//
	// Utils
	//

	public boolean equals(Color clr) {
		// Compares each channel within 1E-8. This overloads equals(Color) rather than overriding
		// equals(Object), so code that calls equals(Object) does not reach it.
		return ((Math.abs(this.red - clr.red) < 1E-8) &&
				(Math.abs(this.green - clr.green) < 1E-8) &&
				(Math.abs(this.blue - clr.blue) < 1E-8) &&
				(Math.abs(this.alpha - clr.alpha) < 1E-8));
	}

	/**
	 * The values are taken as fractions already. The opaque modes force alpha to 1, and a mode not
	 * listed here, such as GS_8, leaves every field unchanged.
	 */
	public void setColor(Float _red, Float _green, Float _blue, Float _alpha, ColorMode mode) {
		switch (mode) {
			case RGB_332:
			case RGB_565:
			case RGB_888: {
				this.red = (float) _red;
				this.green = (float) _green;
				this.blue = (float) _blue;
				this.alpha = 1;
				break;
			}

			case RGBA_5551:
			case RGBA_8888:
			case ARGB_8888: {
				this.red = (float) _red;
				this.green = (float) _green;
				this.blue = (float) _blue;
				this.alpha = (float) _alpha;
				break;
			}
		}
	}

	/**
	 * Divides each integer by the mode's maximum; for example, green 32 in RGB_565 gives 32/63,
	 * about 0.508.
	 */
	public void setColor(Integer iRed, Integer iGreen, Integer iBlue, Integer iAlpha, ColorMode mode) {
		switch (mode) {
			case GS_8:
			case RGB_332:
			case RGB_565:
			case RGB_888: {
				float val = iRed;
				float max = getRedMax(mode);
				this.red = (float) iRed / getRedMax(mode);
				this.green = (float) iGreen / getGreenMax(mode);
				this.blue = (float) iBlue / getBlueMax(mode);
				this.alpha = 1;
				break;
			}

			case RGBA_5551: {
				this.red = (float) iRed / getRedMax(mode);
				this.green = (float) iGreen / getGreenMax(mode);
				this.blue = (float) iBlue / getBlueMax(mode);
				// RGBA_5551 has a single alpha bit, so any positive value is fully opaque.
				this.alpha = (iAlpha > 0) ? 1 : 0;
				break;
			}

			case RGBA_8888:
			case ARGB_8888: {
				this.red = (float) iRed / getRedMax(mode);
				this.green = (float) iGreen / getGreenMax(mode);
				this.blue = (float) iBlue / getBlueMax(mode);
				this.alpha = (float) iAlpha / getAlphaMax(mode);
				break;
			}
		}
	}

	//
	// Grayscale
	//

	public static int getGrayMax() {
		return 255;
	}

	/**
	 * The weights sum to 1, so white gives 255 and pure green gives round(0.7152 * 255) = 182.
	 */
	public int getGray() {
		// 0.2126f · red + 0.7152f · green + 0.0722f · blue
		float gray = (0.2126f * red + 0.7152f * green + 0.0722f * blue);
		return Math.round(gray * 255);
	}

	public void setGray(Integer gray) {
		// An 8-bit gray level is spread to all three channels; 128 gives about 0.502 each, and
		// alpha is reset to opaque.
		float gs = gray / 255f;
		this.red = gs;
		this.green = gs;
		this.blue = gs;
		alpha = 1;
	}

	public void setGray(Float gray) {
		this.red = gray;
		this.green = gray;
		this.blue = gray;
		alpha = 1;
	}

	//
	// Red
	//

	public static int getRedMax(ColorMode mode) {
		// The largest integer value the red field can hold, from its bit width: 3 bits give 7, 5
		// bits give 31 and 8 bits give 255. A mode not listed gives 0.
		switch (mode) {
			case GS_8:
				return 255;
			case RGB_332:
				return 7;
			case RGB_565:
			case RGBA_5551:
				return 31;
			case RGB_888:
			case RGBA_8888:
			case ARGB_8888:
				return 255;
		}
		return 0;
	}

	/**
	 * Scales the fraction to the mode's range and rounds half up: red 0.5 in RGB_565 gives
	 * round(15.5) = 16. GS_8 returns the weighted gray of all three channels instead.
	 */
	public int getRed(ColorMode mode) {
		switch (mode) {
			case GS_8:
				return getGray();
			case RGB_332:
				return Math.round(red * 7);
			case RGB_565:
			case RGBA_5551:
				return Math.round(red * 31);
			case RGB_888:
			case RGBA_8888:
			case ARGB_8888:
				return Math.round(red * 255);
		}
		return 0;
	}

	/**
	 * Gray cannot be set through one channel, so GS_8 leaves red unchanged.
	 */
	public void setRed(Integer iRed, ColorMode mode) {
		switch (mode) {
			case GS_8:
				break;

			case RGB_332: this.red = (float) iRed / 7; break;
			case RGB_565 :
			case RGBA_5551: this.red =  (float) iRed / 31; break;
			case RGB_888 :
			case RGBA_8888 :
			case ARGB_8888 : this.red =  (float) iRed / 255; break;
		}
	}

	//
	// Green
	//

	public static int getGreenMax(ColorMode mode) {
		// In RGB_565 green gets six bits (63), while RGBA_5551 gives it only five (31).
		switch (mode) {
			case GS_8:
				return 255;
			case RGB_332:
				return 7;
			case RGB_565:
				return 63;
			case RGBA_5551:
				return 31;
			case RGB_888:
			case RGBA_8888:
			case ARGB_8888:
				return 255;
		}
		return 0;
	}

	public int getGreen(ColorMode mode) {
		switch (mode) {
			case GS_8:
				return getGray();
			case RGB_332:
				return Math.round(green * 7);
			case RGB_565:
				return Math.round(green * 63);
			case RGBA_5551:
				return Math.round(green * 31);
			case RGB_888:
			case RGBA_8888:
			case ARGB_8888:
				return Math.round(green * 255);
		}
		return 0;
	}

	public void setGreen(Integer iGreen, ColorMode mode) {
		switch (mode) {
			case GS_8:
				break;

			case RGB_332: this.green = (float) iGreen / 7; break;
			case RGB_565: this.green = (float) iGreen / 63; break;
			case RGBA_5551: this.green = (float) iGreen / 31; break;
			case RGB_888:
			case RGBA_8888:
			case ARGB_8888: this.green = (float) iGreen / 255; break;
		}
	}

	//
	// Blue
	//

	public static int getBlueMax(ColorMode mode) {
		// In RGB_332 blue has two bits, so its maximum is 3.
		switch (mode) {
			case GS_8:
				return 255;
			case RGB_332:
				return 3;
			case RGB_565:
			case RGBA_5551:
				return 31;
			case RGB_888:
			case RGBA_8888:
			case ARGB_8888:
				return 255;
		}
		return 0;
	}

	public int getBlue(ColorMode mode) {
		switch (mode) {
			case GS_8:
				return getGray();
			case RGB_332:
				return Math.round(blue * 3);
			case RGB_565:
			case RGBA_5551:
				return Math.round(blue * 31);
			case RGB_888:
			case RGBA_8888:
			case ARGB_8888:
				return Math.round(blue * 255);
		}
		return 0;
	}

	public void setBlue(Integer iBlue, ColorMode mode) {
		switch (mode) {
			case GS_8:
				break;

			case RGB_332: this.blue = (float) iBlue / 3; break;
			case RGB_565:
			case RGBA_5551: this.blue = (float) iBlue / 31; break;
			case RGB_888:
			case RGBA_8888:
			case ARGB_8888: this.blue = (float) iBlue / 255; break;
		}
	}

	//
	// Alpha
	//

	public static int getAlphaMax(ColorMode mode) {
		// Modes without an alpha field report 255; RGBA_5551 reports 1 for its single bit.
		switch (mode) {
			case GS_8:
			case RGB_332:
				return 255;
			case RGB_565:
				return 255;
			case RGB_888:
				return 255;
			case RGBA_5551:
				return 1;
			case RGBA_8888:
			case ARGB_8888:
				return 255;
		}
		return 255;
	}

	/**
	 * Modes without an alpha field always report opaque. RGBA_5551 gives 1 for any nonzero alpha,
	 * even 0.01.
	 */
	public int getAlpha(ColorMode mode) {
		switch (mode) {
			case GS_8:
			case RGB_332:
				return 255;
			case RGB_565:
				return 255;
			case RGB_888:
				return 255;
			case RGBA_5551:
				return (alpha == 0) ? 0 : 1;
			case RGBA_8888:
			case ARGB_8888:
				return Math.round(alpha * 255);
		}
		return 255;
	}

	/**
	 * Modes without an alpha field ignore the value and force alpha to 1.
	 */
	public void setAlpha(Integer iAlpha, ColorMode mode) {
		switch (mode) {
			case GS_8:
			case RGB_332:
			case RGB_565:
			case RGB_888:
				this.alpha = 1;
				break;
			case RGBA_5551:
				this.alpha = iAlpha > 0 ? 1 : 0;
				break;
			case RGBA_8888:
			case ARGB_8888:
				this.alpha = (float) iAlpha / 255;
				break;
		}
	}

	//
	// Hex String
	//

	public boolean fromHexString(String hexString, ColorMode mode) {
		// Validate the string
		String regex = "^[a-fA-F0-9]{8}$";
		// The required digit count is the mode's bit width divided by four. The default of eight
		// covers RGBA_8888, ARGB_8888 and any mode not listed.
		switch (mode) {
			case GS_8:
				regex = "^[a-fA-F0-9]{2}$";
				break;
			case RGB_332:
				regex = "^[a-fA-F0-9]{2}$";
				break;
			case RGB_565:
			case RGBA_5551:
				regex = "^[a-fA-F0-9]{4}$";
				break;
			case RGB_888:
				regex = "^[a-fA-F0-9]{6}$";
				break;
		}
		// A string of the wrong length or with a non-hex digit leaves the fields unchanged.
		if (hexString.matches(regex) == false) return false;

		// Parsed as a Long because eight digits such as FFFFFFFF exceed the int range; intValue
		// keeps the low 32 bits, so the bit pattern reaches fromInteger intact.
		Long value = Long.parseLong(hexString, 16);

		// Convert integer value to color
		fromInteger(value.intValue(), mode);

		return true;
	}

	public String toHexString(String name) {
		return toHexString(ColorMode.valueOf(name));
	}

	public String toHexString(ColorMode mode) {
		return toHexString(mode, true);
	}

	public String toHexStringNoPadding(ColorMode mode) {
		return toHexString(mode, false);
	}

	/**
	 * Packs the integer channels into the mode's bit fields; for example, white in RGB_565 is
	 * 31<<11 | 63<<5 | 31 = 0xFFFF.
	 */
	public String toHexString(ColorMode mode, Boolean leadingZeros) {
		int val;
		int length = 0;
		String text = "";

		switch (mode) {
			case GS_8:
				text = Integer.toHexString(getGray()).toUpperCase();
				length = 2;
				break;
			case RGB_332:
				// Red takes bits 7-5, green bits 4-2 and blue bits 1-0.
				val = (getRed(mode) << 5) | (getGreen(mode) << 2) | (getBlue(mode));
				text = Integer.toHexString(val);
				length = 2;
				break;
			case RGB_565:
				val = (getRed(mode) << 11) | (getGreen(mode) << 5) | (getBlue(mode));
				text = Integer.toHexString(val);
				length = 4;
				break;
			case RGB_888:
				text = Utils.RGBtoHex(getRed(mode), getGreen(mode), getBlue(mode));
				length = 6;
				break;
			case RGBA_5551:
				// Red takes bits 15-11, green bits 10-6 and blue bits 5-1; bit 0 is set when alpha
				// is above zero.
				val = ((alpha > 0) ? 1 : 0) | (getRed(mode) << 11) | (getGreen(mode) << 6) | (getBlue(mode) << 1);
				text = Integer.toHexString(val);
				length = 4;
				break;
			case RGBA_8888:
				text = Utils.RGBAtoHex(getRed(mode), getGreen(mode), getBlue(mode), getAlpha(mode));
				length = 8;
				break;
			case ARGB_8888:
				text = Utils.ARGBtoHex(getAlpha(mode), getRed(mode), getGreen(mode), getBlue(mode));
				length = 8;
				break;
		}

		// Padding pads to the field width, so gray 10 becomes "0A". Without padding, leading zeros
		// are stripped but black keeps a single "0".
		if (leadingZeros)
			while (text.length() < length)
				text = "0" + text;
		else {
			// Remove leading zeros
			while (text.startsWith("0"))
				text = text.substring(1);
			if (text.isEmpty())
				text = "0";
		}

		return text.toUpperCase().trim();
	}

	//
	// Hex Integer
	//

	public int toInteger(ColorMode mode) {
		// Goes through the padded hex text, parsed as a Long for the same 32-bit reason as in
		// fromHexString.
		Long val = Long.parseLong(toHexString(mode), 16);
		return val.intValue();
	}

	/**
	 * Inverse of the toHexString layout: each field is masked, shifted down and divided by its
	 * maximum. For example, 0xF800 in RGB_565 gives red 1, green 0 and blue 0.
	 */
	public void fromInteger(int color, ColorMode mode) {
		switch (mode) {
			case GS_8:
				this.red = (float) color / 255;
				this.green = (float) color / 255;
				this.blue = (float) color / 255;
				this.alpha = (float) 1;
				break;
			case RGB_332:
				this.red = (float) ((color & 0xE0) >>> 5) / 7;
				this.green = (float) ((color & 0x1C) >>> 2) / 7;
				this.blue = (float) ((color & 0x03) >>> 0) / 3;
				this.alpha = (float) 1;
				break;
			case RGB_565:
				this.red = (float) ((color & 0xF800) >>> 11) / 31;
				this.green = (float) ((color & 0x07E0) >>> 5) / 63;
				this.blue = (float) ((color & 0x001F) >>> 0) / 31;
				this.alpha = (float) 1;
				break;
			case RGB_888:
				this.red = (float) ((color & 0xFF0000) >>> 16) / 255;
				this.green = (float) ((color & 0x00FF00) >>> 8) / 255;
				this.blue = (float) ((color & 0x0000FF) >>> 0) / 255;
				this.alpha = (float) 1;
				break;
			case RGBA_5551:
				this.red = (float) ((color & 0xF800) >>> 11) / 31;
				this.green = (float) ((color & 0x07C0) >>> 6) / 31;
				this.blue = (float) ((color & 0x003E) >>> 1) / 31;
				this.alpha = ((color & 0x0001) > 0) ? 1 : 0;
				break;
			case RGBA_8888:
				// The unsigned shift keeps the top byte positive: 0xFF000000 >>> 24 is 255, not
				// -1.
				this.red = (float) ((color & 0xFF000000) >>> 24) / 255;
				this.green = (float) ((color & 0x00FF0000) >>> 16) / 255;
				this.blue = (float) ((color & 0x0000FF00) >>> 8) / 255;
				this.alpha = (float) ((color & 0x000000FF) >>> 0) / 255;
				break;
			case ARGB_8888:
				this.alpha = (float) ((color & 0xFF000000) >>> 24) / 255;
				this.red = (float) ((color & 0x00FF0000) >>> 16) / 255;
				this.green = (float) ((color & 0x0000FF00) >>> 8) / 255;
				this.blue = (float) ((color & 0x000000FF) >>> 0) / 255;
				break;
		}
	}

	/**
	 * Low-depth modes round each channel to the mode's steps, then expand it to 8 bits; red 0.5 in
	 * RGB_332 becomes 4, then 4/7, then 146.
	 */
	public java.awt.Color toPaintColor(ColorMode mode) {
		float per;
		int iRed, iGreen, iBlue, iAlpha;

		switch (mode) {
			case GS_8:
				// Same weights as getGray, but the fraction is kept unrounded.
				Float gray = 0.2126f * red + 0.7152f * green + 0.0722f * blue;
				return new java.awt.Color(gray, gray, gray);

			case RGB_332:
				per = Math.round(red * 7);
				per /= 7;
				iRed = Math.round(per * 255);
				per = Math.round(green * 7);
				per /= 7;
				iGreen = Math.round(per * 255);
				per = Math.round(blue * 3);
				per /= 3;
				iBlue = Math.round(per * 255);
				return new java.awt.Color(iRed, iGreen, iBlue);

			case RGB_565:
				per = Math.round(red * 31);
				per /= 31;
				iRed = Math.round(per * 255);
				per = Math.round(green * 63);
				per /= 63;
				iGreen = Math.round(per * 255);
				per = Math.round(blue * 31);
				per /= 31;
				iBlue = Math.round(per * 255);
				return new java.awt.Color(iRed, iGreen, iBlue);

			case RGB_888:
				// Channels must already lie within 0..1 here, because the AWT float constructor
				// throws IllegalArgumentException otherwise.
				return new java.awt.Color(red, green, blue);

			case RGBA_5551:
				per = Math.round(red * 31);
				per /= 31;
				iRed = Math.round(per * 255);
				per = Math.round(green * 31);
				per /= 31;
				iGreen = Math.round(per * 255);
				per = Math.round(blue * 31);
				per /= 31;
				iBlue = Math.round(per * 255);
				iAlpha = (alpha > 0) ? 255 : 0;
				return new java.awt.Color(iRed, iGreen, iBlue, iAlpha);

			default:
				// Clamps each channel into 0..1 and writes the result back, so this call changes
				// the color itself.
				if (red < 0)
					red = 0;
				else if (red > 1)
					red = 1;

				if (green < 0)
					green = 0;
				else if (green > 1)
					green = 1;

				if (blue < 0)
					blue = 0;
				else if (blue > 1)
					blue = 1;

				if (alpha < 0)
					alpha = 0;
				else if (alpha > 1)
					alpha = 1;

				return new java.awt.Color(red, green, blue, alpha);
		}
	}

	//
	// Linear Interpolation
	//

	static float lerp(float start, float end, float percent) {
		// percent is a fraction: 0 gives start, 1 gives end, and 0.25 between 0 and 1 gives 0.25.
		return (start * (1 - percent)) + (end * percent);
	}

	/**
	 * Blends every channel, alpha included, with the same weight; start red 0, end red 1 and
	 * percent 0.5 give red 0.5. A percent of 0 copies start exactly.
	 */
	public static Color lerp(Color start, Color end, float percent) {
		Color res = new Color();
		if (percent == 0) {
			res.alpha = start.alpha;
			res.red = start.red;
			res.green = start.green;
			res.blue = start.blue;
		} else if (percent == 100) {
			res.alpha = end.alpha;
			res.red = end.red;
			res.green = end.green;
			res.blue = end.blue;
		} else {
			res.alpha = lerp(start.alpha, end.alpha, percent);
			res.red = lerp(start.red, end.red, percent);
			res.green = lerp(start.green, end.green, percent);
			res.blue = lerp(start.blue, end.blue, percent);
		}

		return res;
	}

}
