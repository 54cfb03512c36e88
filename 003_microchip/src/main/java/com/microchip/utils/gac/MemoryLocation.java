package com.microchip.utils.gac;

/**
 * External GFX memory location.
 * Used to define a physical storage location and data format requirements
 * for external GFX memory.
 */
public class MemoryLocation
{
    /**
     * External GFX memory formats.
     */
    public enum Format
    {
        /**
         * Memory is stored internally.
         */
        INTERNAL,
        
        /**
         * Memory is written as Intel HEX.
         */
        HEX,
        
        /**
         * Memory is written as a binary file.
         */
        BIN,
        
        /**
         * Memory is not present.
         */
        NONE
    }
    
    /**
     * Unique ID.
     */
    String id;
    
    /**
     * Path to file or resource location path for internal location.
     */
    String file;
    
    /**
     * Memory format.
     */
    Format format;
    
    /**
     * Max size in bytes.
     */
    int size;
    
    /**
     * Starting offset for memory.
     */
    long offset;
    
    /**
     * Class constructor.
     */
    public MemoryLocation()
    {
        // The id and file stay null unless same-package code sets them, so getName and getPath may
        // return null.
        id = null;
        file = null;
        format = Format.INTERNAL;
        // The default maximum is 512000 bytes, which is 500 * 1024.
        size = 512000;
        offset = 0;
    }
    
    /**
     * Gets memory unique id string.
     * @return Unique id.
     */
    public String getName()
    {
        return id;
    }
    
    /**
     * Gets maximum allowed size of external memory.
     * @return Maximum size in bytes.
     */
    public int getMaxSize()
    {
        return size;
    }
    
    /**
     * Sets maximum allowed size of external memory.
     * @param size Maximum size in bytes.
     */
    public void setMaxSize(int size)
    {
        // No range check is done here, so zero or a negative size is stored as given.
        this.size = size;
    }
    
    /**
     * Gets file path of external memory.
     * @return File path.
     */
    public String getPath()
    {
        return file;
    }
    
    /**
     * Gets external memory format.
     * @return Format.
     */
    public Format getFormat()
    {
        return format;
    }
    
    /**
     * Gets external memory strating offset.
     * @return Starting offset.
     */
    public long getOffset()
    {
        return offset;
    }
}
