/*
 * Holds an image file's name, format, dimensions, pixel format and raw bytes as plain public
 * fields.
 */
package com.microchip.gfx.composer.asset.image;

public class ImageDataCache {

    public String fileName;
    public String fileFormat;
    public int width, height;
    public String pixelFormat;
    public byte[] fileData;
    
}
