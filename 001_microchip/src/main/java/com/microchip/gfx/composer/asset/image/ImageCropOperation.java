/*
 * Records a crop to a rectangle as an image operation and converts it to and from a JSON object.
 * writeData stores the type plus x, y, width and height, and ReadData rebuilds the operation from
 * those four integer keys.
 */
package com.microchip.gfx.composer.asset.image;

import java.awt.Rectangle;

import org.json.JSONObject;

public class ImageCropOperation extends ImageOperation
{
    public Rectangle rect;
    
    public ImageCropOperation(int x, int y, int width, int height)
    {
        rect = new Rectangle();
        rect.x = x;
        rect.y = y;
        rect.width = width;
        rect.height = height;
    }
    
    @Override
    public String getType()
    {
        return "Crop";
    }
    
    /**
     * Throws if any of the four keys is missing or not an integer, as JSONObject.getInt does; the
     * type key is not read here.
     */
    public static ImageCropOperation ReadData(JSONObject obj) throws Exception
    {
        Rectangle rect = new Rectangle();
        rect.x = obj.getInt("x");
        rect.y = obj.getInt("y");
        rect.width = obj.getInt("width");
        rect.height = obj.getInt("height");
        return new ImageCropOperation(rect.x, rect.y, rect.width, rect.height);
    }
    
    @Override
    /** Writes the image operation data to a new JSONObject */
    public JSONObject writeData()  throws Exception
    {
        JSONObject cropObj = new JSONObject();
        cropObj.put("type", getType());
        cropObj.put("x", rect.x);
        cropObj.put("y", rect.y);
        cropObj.put("width", rect.width);
        cropObj.put("height", rect.height);
        return cropObj;
    }    
}
