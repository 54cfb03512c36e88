/*
 * Writes a byte array to path plus ".hex" as Intel HEX text. Output starts with an extended linear
 * address record for the upper 16 address bits, then data records of up to 32 bytes at the running
 * 16-bit offset, and ends with an end-of-file record. write fills the shared subdata buffer and
 * then calls writeDataRecord. incrementAddress carries overflow from address_low into
 * address_high, which triggers a new extended address record at each 64 KiB boundary. I/O errors
 * while writing records are swallowed; only a failure to open the file returns false.
 */
package com.microchip.gfx.composer.oldgenerator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

// HEX file writer
//  - Supports setting the first loadable address

public class HEXWriter {

    FileWriter fw = null;
    BufferedWriter bw = null;
    File outFile;
    byte[] subdata;
    long address_low, address_high;

    public HEXWriter(String path, long address) {

        outFile = new File(path + ".hex");
        // Holds 255 bytes, the most a one-byte record length can describe; write fills at most 32
        // of them.
        subdata = new byte[255];

        // Splits the address without shifting: 0x00012345 gives low 0x2345 and high 0x00010000.
        address_low = address & 0x0000ffff; // lower bits of the address
        address_high = address & 0xffff0000; // upper bits of the address

        fw = null;
        bw = null;
    }

    private void writeChar(char c) {

        try {
            bw.write(c);
        } catch (IOException ex) {
            int r = 0;
        }
    }

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String byteToHex(byte b) {

        char[] hexChars = new char[2];
        int v = b & 0xFF;

        // Uses the high nibble first, then the low nibble: (byte) -1 gives "FF" and 0x0A gives
        // "0A".
        hexChars[0] = hexArray[v >>> 4];
        hexChars[1] = hexArray[v & 0x0F];

        return new String(hexChars);
    }

    private void writeByte(byte b) {

        try {
            bw.write(byteToHex(b));
        } catch (IOException e) {
        }
    }

    /**
     * Record type 04 with length 2 and address 0000, carrying the upper 16 address bits
     * big-endian; a high part of 0x00010000 yields ":020000040001F9".
     */
    private void writeExtendedLinearAddressRecord() {

        byte checksum = 0;
        byte bytes[] = new byte[6];

        bytes[0] = 2;
        bytes[1] = 0;
        bytes[2] = 0;
        bytes[3] = 4;
        bytes[4] = (byte) ((address_high & 0xff000000L) >>> 24);
        bytes[5] = (byte) ((address_high & 0x00ff0000) >>> 16);

        writeChar(':');  // record marker

        for (int i = 0; i < (bytes.length); i++) {
            writeByte(bytes[i]);
            checksum += bytes[i];
        }

        // The two's complement of the byte sum makes all record bytes, checksum included, total
        // zero mod 256: a sum of 7 gives 0xF9.
        checksum = (byte) (~checksum + 1); // invert and add 1
        writeByte(checksum);
        writeChar('\n');
    }

    /**
     * Layout is the size byte, the 16-bit offset big-endian, type 00, then size data bytes; the
     * caller must fill subdata[0..size) first.
     */
    private void writeDataRecord(int size) {

        byte checksum = 0;
        byte bytes[] = new byte[4 + size];

        bytes[0] = (byte) size;
        bytes[1] = (byte) (int) ((address_low & 0x0000ff00L) >>> 8);
        bytes[2] = (byte) (int) (address_low & 0x000000ffL);
        bytes[3] = 0;

        System.arraycopy(subdata, 0, bytes, 4, size);

        writeChar(':');  // record marker

        for (int i = 0; i < (4 + size); i++) {
            writeByte(bytes[i]);
            checksum += bytes[i];
        }

        checksum = (byte) (~checksum + 1); // invert and add 1

        writeByte(checksum);
        writeChar('\n');
    }

    /**
     * Always produces ":00000001FF", since the byte sum is 1 and its complement is 0xFF.
     */
    private void writeEOFRecord() {

        byte checksum = 0;
        byte[] bytes = new byte[4];

        bytes[0] = 0;
        bytes[1] = 0;
        bytes[2] = 0;
        bytes[3] = 1;

        writeChar(':');  // record marker

        for (int i = 0; i < bytes.length; i++) {
            writeByte(bytes[i]);
            checksum += bytes[i];
        }

        checksum = (byte) (~checksum + 1); // invert and add 1
        writeByte(checksum);
        writeChar('\n');
    }

    /**
     * Any carry past 16 bits moves into the high part: low 0xFFF0 plus 0x10 gives high += 0x10000
     * and low 0.
     */
    private void incrementAddress(int size) {
        address_low += size;
        address_high += (address_low & 0xFFFF0000); // overflow
        address_low = (address_low & 0x0000FFFF);
    }

    private boolean openWriter() {
        try {
            // The parent directory is the absolute path with the file name removed, and it is
            // created if absent.
            Path filepath = Paths.get(outFile.getAbsolutePath().replace(outFile.getName(), ""));
            if (!Files.exists(filepath)) {
                Files.createDirectories(filepath);
            }
            outFile.createNewFile();
            // FileWriter replaces any earlier content of the file.
            fw = new FileWriter(outFile);
            bw = new BufferedWriter(fw);
            return true;
        } catch (IOException ex) {
            try {
                if (bw != null) {
                    bw.flush();
                    bw.close();
                }
            } catch (IOException e) {
            }
            return false;
        }
    }

    private void closeWriter() {
        try {
            if (bw != null) {
                bw.flush();
                bw.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * The address fields are not reset, so each call carries on from the address where the
     * previous call stopped.
     */
    public boolean write(byte[] data) {

        if (!openWriter()) {
            return false;
        }

        writeExtendedLinearAddressRecord();

        // For empty data the loop never runs, and the file holds only the address record and the
        // EOF record.
        for (int i = 0, size = 0; i < data.length; i += size) { // traverse the data

            // The chunk is the remaining bytes, capped at 32 and then at the room left before
            // 0x10000; at low 0xFFF0 with 100 bytes left, it is 16.
            size = (data.length - i);

            if (size >= 32) {
                size = 32;
            }
            if (size > 0x10000 - address_low) {
                size = (int) (0x10000 - address_low);
            }
            System.arraycopy(data, i, subdata, 0, size);
            writeDataRecord(size);
            incrementAddress(size);

            // When the low offset wraps to zero, a new upper-address record is emitted before the
            // next data. A chunk is cut short at the boundary, so the offset wraps to exactly
            // zero.
            if (address_low == 0) {
                writeExtendedLinearAddressRecord();
            }
        }

        writeEOFRecord();

        // Closing the BufferedWriter flushes it and also closes the FileWriter it wraps.
        closeWriter();

        return true;
    }

}
