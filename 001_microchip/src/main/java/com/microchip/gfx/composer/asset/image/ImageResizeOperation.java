/*
 * Records a resize as its old and new dimensions and turns it into JSON and back. ImageRenderCache
 * uses the new size when it rescales the pixels during processing.
 */
package com.microchip.gfx.composer.asset.image;

import java.awt.Dimension;

import org.json.JSONObject;

/***
 * This class represent the operation to resize an image.
 */
public class ImageResizeOperation extends ImageOperation
{
    /***
     * The old size of the source.
     */
    public Dimension oldSize;
    
    /***
     * The new size of the source.
     */
    public Dimension newSize;

    /**
     * Create the resize operation.
     *
     * @param oldSize
     * @param newSize
     */
    public ImageResizeOperation(Dimension oldSize, Dimension newSize)
    {
        this.oldSize = oldSize;
        this.newSize = newSize;
    }
    
    @Override
    public String getType()
    {
        return "Resize";
    }
    
    /**
     * Expects the shape produced by writeData: oldSize and newSize objects, each holding width and
     * height. The type key is not read here.
     */
    public static ImageResizeOperation ReadData(JSONObject obj)
            throws Exception
    {
        Dimension oldSize = new Dimension();
        Dimension newSize = new Dimension();
        
        JSONObject oldSizeObj = obj.getJSONObject("oldSize");
        oldSize.width = oldSizeObj.getInt("width");
        oldSize.height = oldSizeObj.getInt("height");
        
        JSONObject newSizeObj = obj.getJSONObject("newSize");
        newSize.width = newSizeObj.getInt("width");
        newSize.height = newSizeObj.getInt("height");
        
        return new ImageResizeOperation(oldSize, newSize);
    }

    @Override
    public JSONObject writeData()
            throws Exception
    {
        JSONObject resizeObj = new JSONObject();
        // Stores the string returned by getType, "Resize", under the type key alongside the two
        // size objects.
        resizeObj.put("type", getType());
        
        JSONObject oldSizeObj = new JSONObject();
        oldSizeObj.put("width", oldSize.width);
        oldSizeObj.put("height", oldSize.height);
        resizeObj.put("oldSize", oldSizeObj);
        
        JSONObject newSizeObj = new JSONObject();
        newSizeObj.put("width", newSize.width);
        newSizeObj.put("height", newSize.height);
        resizeObj.put("newSize", newSizeObj);
            
        return resizeObj;
    }
}
