package com.microchip.gfx.assetconverter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Static helpers shared by the assets and generators: Base64 text for saved data, byte writers,
 * string encoding, run-length encoding and file name handling.<br>
 * Every multi-byte value is written least significant byte first, as the target reads it.
 */
public class Utils
{
    /**
     * Base64 text of binary asset data kept in data node values.
     */
    public static class Base64
    {
        /**
         * Standard Base64 with padding and no line breaks.
         */
        public static String encode(byte[] data)
        {
            return java.util.Base64.getEncoder().encodeToString(data);
        }

        /**
         * Whitespace anywhere in the text, such as the line breaks of a formatted file, is
         * skipped. Returns null for null or malformed text.
         */
        public static byte[] decode(String text)
        {
            if(text == null)
                return null;

            try
            {
                // The basic decoder refuses whitespace, so all of it is stripped first; any other
                // bad character makes it throw, which is mapped to null below.
                return java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
            }
            catch(IllegalArgumentException ex)
            {
                return null;
            }
        }
    }

    /**
     * Bytes (not bits) that one pixel of the mode takes in memory: 1 for GS_8 and RGB_332, 2 for
     * RGB_565 and RGBA_5551, 3 for RGB_888 and 4 for RGBA_8888 and ARGB_8888.
     */
    public static int ColorToBPP(GACState.ColorMode mode)
    {
        switch(mode)
        {
            case GS_8:
            case RGB_332:
                return 1;
            case RGB_565:
            case RGBA_5551:
                return 2;
            case RGB_888:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * Body of a C array initializer: upper case hex bytes joined by commas, sixteen to a line,
     * with no trailing comma. For example {0x01, 0xAB} gives "0x01,0xAB".
     */
    public static String byteArrayToString(byte[] data)
    {
        // Five characters per byte for "0xAB," plus one line break per sixteen bytes, so 32 bytes
        // reserve 162 characters.
        StringBuilder sb = new StringBuilder(data.length * 5 + data.length / 16);

        for(int i = 0; i < data.length; i++)
        {
            if(i > 0)
            {
                // The separator goes before every byte but the first, so there is no trailing
                // comma. The line break follows the comma of the sixteenth byte, at index 16, 32
                // and so on.
                sb.append(i % 16 == 0 ? ",\n" : ",");
            }
            // The mask turns the signed byte into 0 to 255, so 0xAB prints as "0xAB".
            sb.append(String.format("0x%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The text after the last period of the file name, without the period and in its original
     * case, so "/img/Logo.PNG" gives "PNG". Returns "" when the name has no period.
     */
    public static String fileExtension(String path)
    {
        if(path == null)
            return "";

        // One past the last separator of either kind, so Windows paths work and a period in a
        // directory name, as in "/img.d/logo", is not taken as the extension.
        int start = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1;
        int period = path.lastIndexOf('.');

        // This also covers a name with no period at all, where lastIndexOf gives -1.
        if(period < start)
            return "";

        return path.substring(period + 1);
    }

    /**
     * True for a plain file name that can be created on any host: not blank, not "." or "..",
     * and without path separators, control characters or any of : * ? " < > |.
     */
    public static boolean fileNameIsValid(String name)
    {
        if(name == null || name.isBlank() || name.equals(".") || name.equals(".."))
            return false;

        for(char c : name.toCharArray())
        {
            // Codes below 0x20 include tab, carriage return and line feed.
            if(c < 0x20 || "\\/:*?\"<>|".indexOf(c) >= 0)
                return false;
        }
        return true;
    }

    /**
     * Bytes of one code point in the encoding. ASCII gives one byte, with '?' for anything above
     * 0x7F. UTF8 gives one to four bytes; a lone surrogate is encoded as its own three-byte
     * sequence. UTF16 gives one little-endian unit, or a surrogate pair above 0xFFFF.
     */
    public static byte[] getCodePoint(int codePoint, StringTableAsset.Encoding encoding)
    {
        switch(encoding)
        {
            case ASCII:
                return new byte[] { (byte)(codePoint <= 0x7F ? codePoint : '?') };
            case UTF8:
                if(codePoint <= 0x7F)
                    return new byte[] { (byte)codePoint };
                // Two bytes hold 11 bits: 0xE9 gives 0xC0|0x03 and 0x80|0x29, that is 0xC3 0xA9.
                if(codePoint <= 0x7FF)
                    return new byte[] { (byte)(0xC0 | (codePoint >> 6)),
                                        (byte)(0x80 | (codePoint & 0x3F)) };
                if(codePoint <= 0xFFFF)
                    return new byte[] { (byte)(0xE0 | (codePoint >> 12)),
                                        (byte)(0x80 | ((codePoint >> 6) & 0x3F)),
                                        (byte)(0x80 | (codePoint & 0x3F)) };
                // Code points above 0xFFFF take four bytes: 0x1F600 gives F0 9F 98 80.
                return new byte[] { (byte)(0xF0 | (codePoint >> 18)),
                                    (byte)(0x80 | ((codePoint >> 12) & 0x3F)),
                                    (byte)(0x80 | ((codePoint >> 6) & 0x3F)),
                                    (byte)(0x80 | (codePoint & 0x3F)) };
            default:
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // One char, or a surrogate pair above 0xFFFF, each written low byte first: 0x1F600
                // gives D83D DE00, written as 3D D8 00 DE.
                for(char c : Character.toChars(codePoint))
                {
                    write2Bytes(baos, c);
                }
                return baos.toByteArray();
        }
    }

    /**
     * Encoded size of the text with no terminator, each UTF-16 char encoded on its own as
     * StringAsset.toDataArray writes it.
     */
    public static int getStringSizeInBytes(String str, StringTableAsset.Encoding encoding)
    {
        int size = 0;

        for(char c : str.toCharArray())
        {
            // Chars are encoded one at a time, so in UTF8 a surrogate pair counts as two
            // three-byte sequences (6 bytes), not as one four-byte sequence.
            size += getCodePoint(c, encoding).length;
        }
        return size;
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static byte[] readFileToArray(File file)
    {
        try
        {
            return Files.readAllBytes(file.toPath());
        }
        catch(IOException ex)
        {
            return null;
        }
    }

    /**
     * Run-length encodes data as elements of size bytes (one pixel or one palette index). Each
     * run of equal elements is written as a count byte of 1 to 255 followed by the element, so a
     * longer run is split. Returns null for null data.
     *
     * @throws IllegalArgumentException if size is below 1 or does not divide the data length
     */
    public static byte[] rleEncode(byte[] data, int size)
    {
        if(data == null)
            return null;

        if(size < 1 || data.length % size != 0)
            throw new IllegalArgumentException("Data length " + data.length + " is not a multiple of " + size);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int pos = 0;

        while(pos < data.length)
        {
            int count = 1;

            // The count stops at 255 so it fits the count byte. Each following element is compared
            // with the first element of the run, never past the end of data.
            while(count < 255 && pos + (count + 1) * size <= data.length
                    && Arrays.equals(data, pos, pos + size, data, pos + count * size, pos + (count + 1) * size))
            {
                count++;
            }
            // The count is written before the element bytes: 5,5,5,7 with size 1 gives 3,5,1,7.
            baos.write(count);
            baos.write(data, pos, size);
            // pos moves by whole elements, so it stays a multiple of size.
            pos += count * size;
        }
        return baos.toByteArray();
    }

    /**
     * Writes the low 8 bits of value.
     */
    public static void writeByte(ByteArrayOutputStream baos, int value)
    {
        writeValue(baos, value, 1);
    }

    /**
     * Writes the low 16 bits of value, low byte first.
     */
    public static void write2Bytes(ByteArrayOutputStream baos, int value)
    {
        writeValue(baos, value, 2);
    }

    /**
     * Writes value as four bytes, low byte first.
     */
    public static void write4Bytes(ByteArrayOutputStream baos, int value)
    {
        writeValue(baos, value, 4);
    }

    /**
     * Writes the low size bytes of value (size 1 to 4), low byte first.
     */
    public static void writeValue(ByteArrayOutputStream baos, int value, int size)
    {
        for(int i = 0; i < size; i++)
        {
            // ByteArrayOutputStream.write keeps only the low 8 bits, so no mask is needed. The
            // unsigned shift keeps negative values from smearing sign bits. 0x12345678 with size 2
            // gives 78 56.
            baos.write(value >>> (8 * i));
        }
    }
}
