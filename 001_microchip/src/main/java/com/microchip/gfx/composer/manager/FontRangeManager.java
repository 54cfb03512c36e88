package com.microchip.gfx.composer.manager;

/**
 * Holds the folder the designer was started from for font range data: the folder of the plug-in
 * jar inside the host, or a path relative to the working directory when standalone. The ranges
 * themselves belong to each font asset and are saved with it.
 */
public class FontRangeManager {

    /**
     * Replaced on each initialize; this class has no getter for it.
     */
    private static String path;

    public static void initialize(String rootPath) {
        path = rootPath;
    }
}
