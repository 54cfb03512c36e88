/*
 * Describes one storage location by id, file path, output format, maximum size and offset.
 */
package com.microchip.gfx.assetconverter;

/**
 * Class for supported locations
 */
public class MemoryLocation {

    public enum Format {
        INTERNAL,
        HEX, // Intel Hex
        BIN, // Binary
        NONE
    }

    /**
     * Id, file, format and offset have no setters, so only code in this package can change them.
     */
    String id = null;
    String file = null;
    Format format = Format.INTERNAL;
    /**
     * This default maximum size of 512000 applies until setMaxSize is called.
     */
    int size = 512000;
    long offset = 0;

    public String getName() {
        return id;
    }
    public int getMaxSize() {
        return size;
    }
    public void setMaxSize(int size) {
        this.size = size;
    }
    public String getPath() {
        return file;
    }
    public Format getFormat() {
        return format;
    }
    public long getOffset() {
        return offset;
    }
}
