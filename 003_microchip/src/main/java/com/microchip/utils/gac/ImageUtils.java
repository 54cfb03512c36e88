package com.microchip.utils.gac;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Image utilities.
 */
public class ImageUtils {
	
	/**
	 * Generates image data for C array.
	 * @param img Input image.
	 * @param data Output image data. Little endian order for 16-bit colors.
	 * @param palette Output palette data. Little endian order for 16-bit colors.
	 * @return True on success, false on failure.
	 */
	public static boolean generateData(BufferedImage img, byte[] data, byte[] palette) {
		
		// Only five image types reach a per-type generator. The other listed types break out of
		// the switch, and unlisted types such as TYPE_CUSTOM match no case. Both end at the false
		// return below.
		switch (img.getType()) {
			case BufferedImage.TYPE_3BYTE_BGR:
				break;
			case BufferedImage.TYPE_4BYTE_ABGR:
				break;
			case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				break;
			case BufferedImage.TYPE_BYTE_GRAY:
				return generateData_TYPE_BYTE_GRAY(img, data, palette);
			case BufferedImage.TYPE_INT_ARGB:
				return generateData_TYPE_INT_ARGB(img, data, palette);
			case BufferedImage.TYPE_INT_ARGB_PRE:
				break;
			case BufferedImage.TYPE_INT_BGR:
				break;
			case BufferedImage.TYPE_INT_RGB:
				return generateData_TYPE_INT_RGB(img, data, palette);
			case BufferedImage.TYPE_USHORT_565_RGB:
				return generateData_TYPE_USHORT_565_RGB(img, data, palette);
			case BufferedImage.TYPE_USHORT_GRAY:
				break;
			case BufferedImage.TYPE_BYTE_BINARY:
				return generateData_TYPE_BYTE_BINARY(img, data, palette);
			case BufferedImage.TYPE_USHORT_555_RGB:
				break;
			case BufferedImage.TYPE_BYTE_INDEXED:
				return generateData_TYPE_BYTE_INDEXED(img, data, palette);
		}
		
		// On this path nothing is written to data or palette, so callers must check the result
		// before using either array.
		return false;
	}
	
	/**
	 * Generates image data for C array.
	 * @param img Input image.
	 * @param data Output image data. Little endian order for 16-bit colors.
	 * @param palette Output palette data. Little endian order for 16-bit colors.
	 * @return True on success, false on failure.
	 */
	private static boolean generateData_TYPE_BYTE_BINARY(BufferedImage img, byte[] data, byte[] palette) {
		
		// TODO add support for 1 bpp
		
		return true;
	}
	
	/**
	 * Generates image data for C array.
	 * @param img Input image.
	 * @param data Output image data. Little endian order for 16-bit colors.
	 * @param palette Output palette data. Little endian order for 16-bit colors.
	 * @return True on success, false on failure.
	 */
	private static boolean generateData_TYPE_BYTE_GRAY(BufferedImage img, byte[] data, byte[] palette) {
		
		// TODO add support for 8 bpp
		
		return true;
	}
	
	/**
	 * Generates image data for C array.
	 * @param img Input image.
	 * @param data Output image data. Little endian order for 16-bit colors.
	 * @param palette Output palette data. Little endian order for 16-bit colors.
	 * @return True on success, false on failure.
	 */
	private static boolean generateData_TYPE_BYTE_INDEXED(BufferedImage img, byte[] data, byte[] palette) {
		
		// TODO add support for 8 and 16 bpp
		
		return true;
	}
	
	/**
	 * Generates image data for C array.
	 * @param img Input image.
	 * @param data Output image data. Little endian order for 16-bit colors.
	 * @param palette Output palette data. Little endian order for 16-bit colors.
	 * @return True on success, false on failure.
	 */
	private static boolean generateData_TYPE_INT_ARGB(BufferedImage img, byte[] data, byte[] palette) {
			
		// TODO add support for 16, 24, and 32 bpp
		
		return true;
	}
	
	/**
	 * Generates image data for C array.
	 * @param img Input image.
	 * @param data Output image data. Little endian order for 16-bit colors.
	 * @param palette Output palette data. Little endian order for 16-bit colors.
	 * @return True on success, false on failure.
	 */
	private static boolean generateData_TYPE_INT_RGB(BufferedImage img, byte[] data, byte[] palette) {
		
		// TODO add support for 16, 24, and 32 bpp
		
		return true;
	}
	
	/**
	 * Generates image data for C array.
	 * @param img Input image.
	 * @param data Output image data.
	 * @param palette Output palette data.
	 * @return True on success, false on failure.
	 */
	private static boolean generateData_TYPE_USHORT_565_RGB(BufferedImage img, byte[] data, byte[] palette) {
		
		// TODO add support for 16 bpp
		
		return true;
	}
	
	/**
	 * Gets image type as string.
	 * @param img Image to parse.
	 * @return String of image type.
	 */
	public static String getImageType(BufferedImage img) {
		// Each returned string is the BufferedImage constant's own name. An unknown type gives an
		// empty string, never null.
		switch (img.getType()) {
			case BufferedImage.TYPE_3BYTE_BGR:
				return "TYPE_3BYTE_BGR";
			case BufferedImage.TYPE_4BYTE_ABGR:
				return "TYPE_4BYTE_ABGR";
			case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				return "TYPE_4BYTE_ABGR_PRE";
			case BufferedImage.TYPE_BYTE_BINARY:
				return "TYPE_BYTE_BINARY";
			case BufferedImage.TYPE_BYTE_GRAY:
				return "TYPE_BYTE_GRAY";
			case BufferedImage.TYPE_BYTE_INDEXED:
				return "TYPE_BYTE_INDEXED";
			case BufferedImage.TYPE_CUSTOM:
				return "TYPE_CUSTOM";
			case BufferedImage.TYPE_INT_ARGB:
				return "TYPE_INT_ARGB";
			case BufferedImage.TYPE_INT_ARGB_PRE:
				return "TYPE_INT_ARGB_PRE";
			case BufferedImage.TYPE_INT_BGR:
				return "TYPE_INT_BGR";
			case BufferedImage.TYPE_INT_RGB:
				return "TYPE_INT_RGB";
			case BufferedImage.TYPE_USHORT_555_RGB:
				return "TYPE_USHORT_555_RGB";
			case BufferedImage.TYPE_USHORT_565_RGB:
				return "TYPE_USHORT_565_RGB";
			case BufferedImage.TYPE_USHORT_GRAY:
				return "TYPE_USHORT_GRAY";
			default:
				return "";
		}
	}
	
	/**
	 * Gets image size for jpeg encoding.
	 * @param img Image to parse.
	 * @return JPEG size in bytes.
	 */
	public static int jpegEncodeSize(BufferedImage img) {
		
		// The whole image is encoded in memory only to measure it, so this costs as much as
		// jpegEncode.
		ByteArrayOutputStream tmp = new ByteArrayOutputStream();
		
		try {
			// The boolean result of ImageIO.write is not checked. If no writer accepts the image,
			// nothing is written and the size returned below is 0.
			ImageIO.write(img, "jpeg", tmp);
			// Closing a ByteArrayOutputStream has no effect, and its contents stay readable
			// afterwards.
			tmp.close();
		} catch (IOException ex) {
			// A successful encode always produces at least one byte, so 0 can only mean failure.
			return 0;
		}
		
		return tmp.size();
	}
	
	/**
	 * Jpeg encodes an image and returns encoded image.
	 * @param img Image to encode.
	 * @return Jpeg encoded image.
	 */
	public static byte[] jpegEncode(BufferedImage img) {
		
		ByteArrayOutputStream tmp = new ByteArrayOutputStream();
		
		try {
			if (!ImageIO.write(img, "jpeg", tmp)) {
				return null;
			}
			tmp.close();
		} catch (IOException ex) {
			// Null means the encode failed, and callers must check for it before using the result.
			return null;
		}
		
		// toByteArray returns a new array sized exactly to the bytes written.
		return tmp.toByteArray();
	}
	
	/**
	 * Gets image size for png encoding.
	 * @param img Image to parse.
	 * @return PNG size in bytes.
	 */
	public static int pngEncodeSize(BufferedImage img) {
		
		// The image is encoded in full just to measure it. It has the same 0-on-failure rule as
		// jpegEncodeSize.
		ByteArrayOutputStream tmp = new ByteArrayOutputStream();
		
		try {
			ImageIO.write(img, "png", tmp);
			tmp.close();
		} catch (IOException ex) {
			return 0;
		}
		
		return tmp.size();
	}
	
	/**
	 * Png encodes an image and returns encoded image.
	 * @param img Image to encode.
	 * @return Png encoded image.
	 */
	public static byte[] pngEncode(BufferedImage img) {
		
		ByteArrayOutputStream tmp = new ByteArrayOutputStream();
		
		try {
			ImageIO.write(img, "png", tmp);
			tmp.close();
		} catch (IOException ex) {
			// Null means the encode failed, just as in jpegEncode.
			return null;
		}
		
		return tmp.toByteArray();
	}
	
	/**
	 * Gets image palette bpp based on palette data.
	 * @param img Image to parse.
	 * @return Palette bits per pixel. 0 if no palette.
	 */
	public static int getPaletteBPP(BufferedImage img) {
		
		// Only an IndexColorModel carries a palette. Every other color model reports 0.
		if (!(img.getColorModel() instanceof IndexColorModel)) {
			return 0;
		}
		
		IndexColorModel model = (IndexColorModel)img.getColorModel();
		// One size in bits is returned per palette component, three for RGB and four when the
		// palette has alpha.
		int[] comps = model.getComponentSize();
		
		int bpp = 0;
		// The sum is bits per palette entry, not bits per pixel index. For example, 8+8+8 gives
		// 24, and 8+8+8+8 with alpha gives 32.
		for (int i=0; i<comps.length; i++) {
			bpp += comps[i];
		}
		
		return bpp;
	}
}
