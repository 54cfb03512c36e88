/*
 * Concatenates the data arrays of the given assets, in list order, into one binary file named path
 * plus ".bin", and tells each asset its byte offset in that file through setAddress; the
 * constructor only stores the path and write does all the work.
 */
package com.microchip.gfx.composer.asset;

import com.microchip.gfx.composer.asset.image.ImageAsset;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class BINWriter
{

    private String path;

    public BINWriter(String path)
    {
        this.path = path;
    }

    public void write(List<Asset> assets) throws Exception
    {
        long address = 0;

        // Collect the data of all assets into one buffer
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (Asset asset : assets)
        {
            byte[] data = asset.toDataArray();
            asset.setAddress(address);
            address += data.length;
            baos.write(data);

            if(asset instanceof ImageAsset)
            {
                ImageAsset img = (ImageAsset)asset;
                if(img.shouldGeneratePalette())
                {
                    byte[] paletteData = img.generatePalette().data;
                    baos.write(paletteData);
                    // The palette goes right after its image's data, so a 200-byte image at offset
                    // 100 with a 32-byte palette gets palette address 300, and the next asset
                    // starts at 332.
                    img.setPaletteAddress(address);
                    address += paletteData.length;
                }
            }
        }

        File file = new File(path + ".bin");
        Files.write(file.toPath(), baos.toByteArray());
    }

}
