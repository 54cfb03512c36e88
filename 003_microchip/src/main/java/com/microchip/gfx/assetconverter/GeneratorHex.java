/*
 * Concatenates the byte data of a batch's assets in order, stores each asset's starting address on
 * the asset, and writes the bytes out through HEXWriter.
 */
package com.microchip.gfx.assetconverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class GeneratorHex {
    public static boolean generate (String path, Batch batch) {
        // Addresses start at the location offset. With offset 0x1000 and assets of 16 and 8 bytes,
        // the assets get 0x1000 and 0x1010.
        long address = batch.location.offset;
        
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            for (Asset asset : batch.assets) {
                byte[] data = asset.toDataArray();

                // set the address so that it can be used elsewhere
                asset.address = address;

                // increment the address for each asset.
                address += data.length;

                os.write(data);
            }
        } catch (IOException ex) {
            // Addresses assigned before the failure remain on their assets.
            return false;
        }
            
        String location = batch.location.file;
        // When no file name is set, the location's name is used instead.
        if (location == null || location.isEmpty()) {
            location = batch.location.getName();
        }
        
        HEXWriter writer = new HEXWriter(path + "/" + location, batch.location.offset);
        return writer.write(os.toByteArray());
    }
}
