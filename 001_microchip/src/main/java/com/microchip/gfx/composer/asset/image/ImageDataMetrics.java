/*
 * Base for image data metrics that exposes a size, a color count and an index count. Each is zero
 * until a subclass's recalculate methods assign it.
 */
package com.microchip.gfx.composer.asset.image;

public abstract class ImageDataMetrics 
{
    protected int size = 0;
    protected int colorCount = 0;
    protected int indexCount = 0;

    public int getSize() 
    {
        return size;
    }

    public int getColorCount() 
    {
        return colorCount;
    }
    
    public int getIndexCount()
    {
        return indexCount;
    }

    public abstract void recalculateSize();

    public abstract void recalculateColorCount();
    
}
