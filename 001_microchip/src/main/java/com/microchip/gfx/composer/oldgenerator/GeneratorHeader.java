/*
 * Accepts a header name, template, batches and a result, and returns true without touching them.
 */
package com.microchip.gfx.composer.oldgenerator;

import java.util.List;

class GeneratorHeader {

    public static boolean generate(String headerFileName, String headerTemplate, List<Batch> batches,
            Result result) {

        return true;
    }

}
