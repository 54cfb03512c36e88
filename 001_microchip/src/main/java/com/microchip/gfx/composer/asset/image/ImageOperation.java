package com.microchip.gfx.composer.asset.image;

import org.json.JSONObject;

/**
 * This is the base class for an image operation.
 */
public abstract class ImageOperation
{
    /**
     * A short type tag, also written into the JSON as "type".
     */
    public abstract String getType();

    public abstract JSONObject writeData()
            throws Exception;
}
