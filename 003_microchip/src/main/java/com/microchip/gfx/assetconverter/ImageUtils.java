/*
 * Helpers that classify BufferedImage objects and measure or encode them. They report an image's
 * type name and the bit count of its palette. They also encode images to JPEG or PNG in memory,
 * returning either the bytes or only their count. A public entry point chooses a per-type data
 * generator from the image's type.
 */
package com.microchip.gfx.assetconverter;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtils {

    /**
     * Generate data, based on BufferedImage type.
     */
    public static boolean generateData(
            BufferedImage img, byte[] data, byte[] palette) {

        // Only six image types have a generator; any other type, such as TYPE_INT_BGR or
        // TYPE_CUSTOM, falls through and returns false.
        switch (img.getType()) {
            case BufferedImage.TYPE_INT_RGB:             return generateData_TYPE_INT_RGB         (img, data, palette);
            case BufferedImage.TYPE_INT_ARGB:            return generateData_TYPE_INT_ARGB        (img, data, palette);
            case BufferedImage.TYPE_USHORT_565_RGB:      return generateData_TYPE_USHORT_565_RGB  (img, data, palette);
            case BufferedImage.TYPE_BYTE_GRAY:           return generateData_TYPE_BYTE_GRAY       (img, data, palette);
            case BufferedImage.TYPE_BYTE_BINARY:         return generateData_TYPE_BYTE_BINARY     (img, data, palette);
            case BufferedImage.TYPE_BYTE_INDEXED:        return generateData_TYPE_BYTE_INDEXED    (img, data, palette);
        }
        return false;
    }

    private static boolean generateData_TYPE_INT_RGB(
            BufferedImage img, byte[] data, byte[] palette) {
        return true;
    }

    private static boolean generateData_TYPE_INT_ARGB(
            BufferedImage img, byte[] data, byte[] palette) {
        return true;
    }

    private static boolean generateData_TYPE_BYTE_BINARY(
            BufferedImage img, byte[] data, byte[] palette) {
        return true;
    }

    private static boolean generateData_TYPE_BYTE_GRAY(
            BufferedImage img, byte[] data, byte[] palette) {
        return true;
    }

    private static boolean generateData_TYPE_BYTE_INDEXED(
            BufferedImage img, byte[] data, byte[] palette) {
        return true;
    }

    private static boolean generateData_TYPE_USHORT_565_RGB(
            BufferedImage img, byte[] data, byte[] palette) {
        return true;
    }

    /**
     * Gives the name of the image's type constant, or an empty string for a type not listed.
     */
    public static String getImageType(BufferedImage img) {
        switch (img.getType()) {
            case BufferedImage.TYPE_CUSTOM                  : return "TYPE_CUSTOM"             ;
            case BufferedImage.TYPE_INT_RGB                 : return "TYPE_INT_RGB"            ;
            case BufferedImage.TYPE_INT_ARGB                : return "TYPE_INT_ARGB"           ;
            case BufferedImage.TYPE_INT_ARGB_PRE            : return "TYPE_INT_ARGB_PRE"       ;
            case BufferedImage.TYPE_INT_BGR                 : return "TYPE_INT_BGR"            ;
            case BufferedImage.TYPE_3BYTE_BGR               : return "TYPE_3BYTE_BGR"          ;
            case BufferedImage.TYPE_4BYTE_ABGR              : return "TYPE_4BYTE_ABGR"         ;
            case BufferedImage.TYPE_4BYTE_ABGR_PRE          : return "TYPE_4BYTE_ABGR_PRE"     ;
            case BufferedImage.TYPE_USHORT_565_RGB          : return "TYPE_USHORT_565_RGB"     ;
            case BufferedImage.TYPE_USHORT_555_RGB          : return "TYPE_USHORT_555_RGB"     ;
            case BufferedImage.TYPE_BYTE_GRAY               : return "TYPE_BYTE_GRAY"          ;
            case BufferedImage.TYPE_USHORT_GRAY             : return "TYPE_USHORT_GRAY"        ;
            case BufferedImage.TYPE_BYTE_BINARY             : return "TYPE_BYTE_BINARY"        ;
            case BufferedImage.TYPE_BYTE_INDEXED            : return "TYPE_BYTE_INDEXED"       ;
                default:
                    return "";
        }
    }

    /**
     * Encodes the whole image into memory only to count the bytes. An IOException yields 0. If
     * ImageIO finds no writer for the image, nothing is written and the count is also 0.
     */
    public static int jpegEncodeSize(BufferedImage img) {
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpeg", tmp);
            tmp.close();
        }
        catch (IOException ex) {
            return 0;
        }
        return tmp.size();
    }

    /**
     * Returns the complete JPEG bytes, or null when encoding throws an IOException; closing a
     * ByteArrayOutputStream does not discard its contents.
     */
    public static byte[] jpegEncode(BufferedImage img) {
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpeg", tmp);
            tmp.close();
        }
        catch (IOException ex) {
            return null;
        }
        return tmp.toByteArray();
    }

    /**
     * Same measuring approach as jpegEncodeSize, but with the PNG writer; failure again gives 0.
     */
    public static int pngEncodeSize(BufferedImage img) {
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", tmp);
            tmp.close();
        }
        catch (IOException ex) {
            return 0;
        }
        return tmp.size();
    }

    /**
     * Returns the PNG bytes, or null on an IOException.
     */
    public static byte[] pngEncode(BufferedImage img) {
        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", tmp);
            tmp.close();
        }
        catch (IOException ex) {
            return null;
        }
        return tmp.toByteArray();
    }

    /**
     * Returns 0 for images without an indexed color model. Otherwise it adds up the bits of each
     * palette component; for example, three 8-bit components give 24, and an alpha component adds
     * 8 more for 32.
     */
    public static int getPaletteBPP(BufferedImage img) {
        if (!(img.getColorModel() instanceof IndexColorModel)) {
            return 0;
        }
        IndexColorModel model = (IndexColorModel)img.getColorModel();
        int[] comps = model.getComponentSize();
        int bpp = 0;
        for (int i = 0; i < comps.length; i++) {
            bpp += comps[i];
        }
        return bpp;
    }

}
