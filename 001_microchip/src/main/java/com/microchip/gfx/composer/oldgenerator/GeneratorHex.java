/*
 * Takes a path and a batch, and always returns false.
 */
package com.microchip.gfx.composer.oldgenerator;

class GeneratorHex {

    public static boolean generate(String path, Batch batch) {

        return false;
    }
}
