/*
 * Turns assets into an Intel HEX text file named path plus ".hex". write first concatenates the
 * assets' data and gives each asset, and each generated image palette, its absolute address
 * counted from the base address, then emits the bytes as records. These are an extended linear
 * address record, data records of up to 32 bytes, and a final end-of-file record, each closed by a
 * two's-complement checksum. The current address is split across address_high and address_low,
 * which the record writers read and incrementAddress advances, so records must go out in the order
 * write uses.
 */
package com.microchip.gfx.composer.asset;

import com.microchip.gfx.composer.asset.image.ImageAsset;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Generates a HEX file from data stored in a byte array.
 */
public class HEXWriter
{

    long baseAddress;
    /**
     * address_high keeps the upper bits in place rather than shifted down, and address_low holds
     * the lower 16 bits; a data record only carries the lower 16, so the extended record supplies
     * the rest.
     */
    long address_low;
    long address_high;
    /**
     * Scratch buffer for one record's payload; write fills at most 32 of its 255 bytes before each
     * writeDataRecord.
     */
    byte[] subdata;
    File outFile;
    FileWriter fw = null;
    /**
     * Both stay null until openWriter succeeds, and writeChar and writeByte need bw to be open.
     */
    BufferedWriter bw = null;

    /**
     * Example: address 0x00123456 gives address_low 0x3456 and address_high 0x00120000. Nothing is
     * opened here; the file is created by write.
     */
    public HEXWriter(String path, long address)
    {
        outFile = new File(path + ".hex");
        subdata = new byte[0xFF];
        this.baseAddress = address;
        address_low = address & 0x0000FFFF;
        address_high = address & 0xFFFF0000;

        fw = null;
        bw = null;
    }

    private void writeChar(char c)
    {
        try
        {
            bw.write(c);
        }
        catch (IOException ex)
        {
            int i = 0;
        }
    }

    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Masking with 0xFF turns the signed byte into 0 to 255 before it is split into nibbles, so
     * (byte) -1 gives "FF" instead of an index outside hexArray.
     */
    public static String byteToHex(byte b)
    {
        char[] hexChars = new char[2];
        int v = b & 0xFF;
        hexChars[0] = hexArray[v >>> 4];
        hexChars[1] = hexArray[v & 0x0F];
        return new String(hexChars);
    }

    private void writeByte(byte b)
    {
        try
        {
            bw.write(byteToHex(b));
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Example: address_high 0x00120000 gives data bytes 00 12; the byte sum 02+00+00+04+00+12 is
     * 0x18, so the checksum is 0xE8.
     */
    private void writeExtendedLinearAddressRecord()
    {
        /**
         * :02000004xxxxcc
         *
         * Byte Count "02", Address "0000", Record Type "04", Data "xxxx"
         * (upper 16 bits of the address), Checksum "cc".
         */
        byte checksum = 0;
        byte bytes[] = new byte[]
        {
            (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x04,
            (byte) ((address_high & 0xFF00_0000L) >>> 24),
            (byte) ((address_high & 0x00FF_0000L) >>> 16)
        };

        writeChar(':');

        for (int i = 0; i < bytes.length; i++)
        {
            writeByte(bytes[i]);
            checksum += bytes[i];
        }

        // Adding 0x01 to the bitwise complement negates the sum, so all record bytes plus the
        // checksum add to zero modulo 256.
        checksum = (byte) (0x01 + ~checksum);
        writeByte(checksum);
        writeChar('\n');
    }

    /**
     * size must fit both the one-byte count field and the 255 bytes of subdata; write passes at
     * most 32.
     */
    private void writeDataRecord(int size)
    {
        /**
         * :LLAAAA00dd...ddcc
         *
         * Byte Count "LL", Address "AAAA" (lower 16 bits of the address),
         * Record Type "00", Data Bytes "dd...dd", Checksum "cc".
         */
        byte checksum = 0;
        byte bytes[] = new byte[size + 4];
        bytes[0] = (byte) size;
        bytes[1] = (byte) ((address_low & 0xFF00L) >>> 8);
        bytes[2] = (byte) (address_low & 0xFFL);
        bytes[3] = (byte) (0x00);
        System.arraycopy(subdata, 0, bytes, 4, size);

        writeChar(':');
        for (int i = 0; i < (size + 4); i++)
        {
            writeByte(bytes[i]);
            checksum += bytes[i];
        }

        checksum = (byte) ((byte) 0x01 + ~checksum);
        writeByte(checksum);
        writeChar('\n');

    }

    /**
     * The byte sum is 1, so the computed checksum comes out as the fixed FF.
     */
    private void writeEOFRecord()
    {
        /**
         * :00000001FF
         *
         * Byte Count "00", Address "0000", Record Type "01", Checksum "FF".
         */

        byte checksum = 0;
        byte bytes[] = new byte[]
        {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01
        };
        writeChar(':');
        for (int i = 0; i < bytes.length; i++)
        {
            writeByte(bytes[i]);
            checksum += bytes[i];
        }

        checksum = (byte) ((byte) 0x01 + ~checksum);
        writeByte(checksum);
        writeChar('\n');
    }

    /**
     * Example: address_low 0xFFE0 plus 0x20 is 0x10000; that carry is added to address_high and
     * address_low becomes 0, which write takes as the cue for a new extended address record.
     */
    private void incrementAddress(int size)
    {
        this.address_low += size;
        this.address_high += this.address_low & 0xFFFF_0000L;

        // Remove carry
        this.address_low &= 0x0000FFFFL;
    }

    /**
     * The parent folder is found by cutting the file name out of the absolute path and is created
     * if missing; FileWriter then starts the file empty. Returns false if any step throws
     * IOException.
     */
    private boolean openWriter()
    {
        try
        {
            Path filepath = Paths.get(this.outFile.getAbsolutePath().replace(this.outFile.getName(), ""));
            if (!Files.exists(filepath))
            {
                Files.createDirectories(filepath);
            }

            this.outFile.createNewFile();
            fw = new FileWriter(this.outFile);
            bw = new BufferedWriter(fw);
        }
        catch (IOException ex)
        {
            try
            {
                if (bw != null)
                {
                    bw.flush();
                    bw.close();
                }
            }
            catch (IOException e)
            {
            }
            return false;
        }
        return true;
    }

    private void closeWriter()
    {
        try
        {
            if (bw != null)
            {
                bw.flush();
                bw.close();
            }
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Addresses are assigned, palettes included, the same way BINWriter does but starting at
     * baseAddress, and only then is the file opened and the records written.
     */
    public void write(List<Asset> assets) throws Exception
    {
        long address = baseAddress;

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
                    img.setPaletteAddress(address);
                    address += paletteData.length;
                }
            }
        }
        byte[] data = baos.toByteArray();

        // Write the data to disk as HEX records
        int size = 0;
        int i = 0;
        // If the file cannot be opened an IOException is thrown, yet asset addresses have
        // already been assigned.
        if (!openWriter())
        {
            throw new IOException("Cannot open " + outFile.getPath());
        }

        // Initial starting address
        writeExtendedLinearAddressRecord();

        // An empty asset list still yields the opening extended address record and the EOF record.
        while (i < data.length)
        {
            size = data.length - i;

            if (size >= 0x20)
            {
                size = 0x20;
            }

            // Example: with 0x50 bytes left and address_low at 0xFFF0, the first cap gives 0x20
            // and this one cuts it to 0x10, so no record runs past a 64 KiB boundary.
            if (size > 0x10000L - address_low)
            {
                size = (int) (0x10000L - address_low);
            }

            System.arraycopy(data, i, subdata, 0, size);
            writeDataRecord(size);
            incrementAddress(size);

            // When the next address to write to will be at address 0x*0000, we
            // need to update our extended linear address
            if (address_low == 0)
            {
                writeExtendedLinearAddressRecord();
            }

            i += size;
        }

        // Final EOF Record
        writeEOFRecord();
        closeWriter();
    }
}
