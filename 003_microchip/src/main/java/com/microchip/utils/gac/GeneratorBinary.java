package com.microchip.utils.gac;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class GeneratorBinary {

    //generates binary file
    //fills in the addresses for each asset
    public static boolean generate(String path, Batch b) {

        // Assets are laid out back to back in batch order; each address is the byte offset of its
        // data within the file.
        int address = 0;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        //write all assets to memory
        //also populate address information
        try {

            for (Asset a : b.assets) {

                byte[] data = a.toDataArray();
                // The address is set before advancing, e.g. sizes 10 and 4 give addresses 0 and
                // 10.
                a.address = address;
                address += data.length;

                baos.write(data);

            }

        } catch (IOException ex) {

            return false;

        }

        //write data to file
        BufferedWriter bw = null;
        String fileName = b.location.file;

        if (fileName == null || fileName.isEmpty()) {

            // Without a file name the location's name is used for the output file.
            fileName = b.location.getName();

        }

        //write file
        File file = new File(path + "/" + fileName + ".bin");
        FileOutputStream fos = null;

        try {

            fos = new FileOutputStream(new File(file.getAbsolutePath()));
            baos.writeTo(fos);

        } catch (FileNotFoundException e) {

            return false;

        } catch (IOException e) {

            return false;

        } finally {

            if (fos != null) {

                try {

                    fos.close();

                } catch (IOException ex) {
                }

            }

        }

        // Returns true only when the file was opened and written; failures return false above.
        return true;

    }

}
