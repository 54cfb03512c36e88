package com.microchip.utils.gac;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Generates HEX files for a particular batch.
 *
 *
 */
class GeneratorHex {

    /**
     * Generates a HEX file for a single Batch
     *
     * @param path Directory in which the HEX file is written
     * @param batch Batch to create
     * @return true if successful, false otherwise
     */
    public static boolean generate(String path, Batch batch) {

        // Assets are packed back to back from the location offset, and each one records its
        // absolute address; for example, an offset of 0x1000 and a first asset of 16 bytes put the
        // next asset at 0x1010.
        long address = batch.location.offset;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            for (Asset asset : batch.assets) {
                byte[] data = asset.toDataArray();
                asset.address = address;
                address += data.length;
                baos.write(data);
            }
        } catch (IOException ex) {
            return false;
        }

        // A missing or empty file name falls back to the location name.
        String fileName = batch.location.file;
        if (fileName == null || fileName.isEmpty()) {
            fileName = batch.location.getName();
        }

        // Write hex file
        HEXWriter writer = new HEXWriter(path + "/" + fileName, batch.location.offset);
        return writer.write(baos.toByteArray());
    }
}
