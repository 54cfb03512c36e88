/*
 * Builds a Result seeded with the main file path and the header and source templates read from
 * AssetManager's static fields, leaving the maps empty.
 */
package com.microchip.gfx.composer.oldgenerator;

import com.microchip.gfx.composer.asset.AssetManager;

public class Generate {

    public static Result generateState() {

        Result result = new Result();

        result.path = AssetManager.mainFilePath;
        result.headerTemplate = AssetManager.headerTemplate;
        result.sourceTemplate = AssetManager.sourceTemplate;

        return result;
    }
}
