/*
 * Writes one batch's assets back to back into a single .bin file under path and records each
 * asset's byte offset in asset.address. Returns false if building or writing the data fails.
 */
package com.microchip.gfx.assetconverter;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class GeneratorBinary {

    public static boolean generate(String path, Batch batch)
    {
        int address = 0;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try
        {
            for (Asset asset : batch.assets)
            {
                // Addresses are running offsets: assets of 10 and 6 bytes get addresses 0 and 10,
                // and the file is 16 bytes long.
                byte [] data = asset.toDataArray();
                asset.address = address;
                address += data.length;
                baos.write(data);
            }

        }
        catch (IOException ex)
        {
            return false;
        }

        BufferedWriter bw = null;

        String fileName = batch.location.file;
        // Without a file name the location's name is used, which matches the name Generate records
        // in result.files.
        if (fileName == null || fileName.isEmpty())
        {
            fileName = batch.location.getName();
        }

        File file = new File(path + "/" + fileName + ".bin");

        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(new File(file.getAbsolutePath()));
            baos.writeTo(fos);
        }
        catch (FileNotFoundException ex)
        {
            return false;
        }
        catch (IOException ex)
        {
            return false;
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException ex)
                {

                }
            }
        }
        // Close errors are ignored here; true means the asset data was built and written.
        return true;
    }
}
