/*
 * Takes an output path and a batch, creates an in-memory byte stream, and returns true.
 */
package com.microchip.gfx.composer.oldgenerator;

import java.io.ByteArrayOutputStream;

class GeneratorBinary {

    public static boolean generate(String path, Batch batch) {

        ByteArrayOutputStream os = null;

        os = new ByteArrayOutputStream();

        return true;
    }
}
