/*
 * Checks the Utils helpers against hand-worked byte values: Base64 round trips, run-length
 * encoding, code point bytes and string sizes for each encoding, the little-endian writers, C
 * array text, and the file name and file helpers. Expected arrays are built with bytes, so values
 * above 0x7F can be written as plain ints.
 */
package com.microchip.gfx.assetconverter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.gfx.assetconverter.StringTableAsset.Encoding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest
{
    /**
     * Each int is narrowed to its low byte, so 0xFF is stored as -1.
     */
    private static byte[] bytes(int... values)
    {
        byte[] b = new byte[values.length];
        for(int i = 0; i < values.length; i++)
            b[i] = (byte)values[i];
        return b;
    }

    @Test
    void base64RoundTripSkipsWhitespaceAndRejectsGarbage()
    {
        byte[] data = bytes(0x00, 0xFF, 0x10, 0x80, 0x7F);
        String text = Utils.Base64.encode(data);

        // Whitespace is placed inside and around the text, and decode must strip all of it before
        // decoding.
        assertArrayEquals(data, Utils.Base64.decode(" " + text.substring(0, 4) + "\r\n\t" + text.substring(4) + "\n"));
        // The spaces are stripped, but '!' is outside the Base64 alphabet, so decode returns null.
        assertNull(Utils.Base64.decode("not base64!"));
    }

    @Test
    void rleEncodeWritesCountThenElement()
    {
        // The run 5,5,5 becomes count 3 and then 5, and the lone 7 becomes 1 and then 7.
        assertArrayEquals(bytes(3, 5, 1, 7), Utils.rleEncode(bytes(5, 5, 5, 7), 1));
        // Elements are compared whole: (1,2) and (2,1) differ although bytes repeat across them.
        assertArrayEquals(bytes(1, 1, 2, 1, 2, 1), Utils.rleEncode(bytes(1, 2, 2, 1), 2));

        // 256 equal pixels are split into runs of 255 and 1.
        byte[] pixels = new byte[257 * 2];
        for(int i = 0; i < 256; i++)
        {
            pixels[i * 2] = 1;
            pixels[i * 2 + 1] = 2;
        }
        pixels[512] = 3;
        pixels[513] = 4;
        // The 256 pixels (1,2) give 255,1,2 and then 1,1,2, and the last pixel (3,4) gives 1,3,4.
        assertArrayEquals(bytes(255, 1, 2, 1, 1, 2, 1, 3, 4), Utils.rleEncode(pixels, 2));
        assertNull(Utils.rleEncode(null, 1));
    }

    @Test
    void codePointsAndStringSizesPerEncoding()
    {
        // 0xE9 is above 0x7F, so ASCII gives '?'. UTF-8 gives 0xC0|(0xE9>>6) = 0xC3 and
        // 0x80|(0xE9&0x3F) = 0xA9.
        assertArrayEquals(bytes('?'), Utils.getCodePoint('\u00E9', Encoding.ASCII));
        assertArrayEquals(bytes(0xC3, 0xA9), Utils.getCodePoint('\u00E9', Encoding.UTF8));
        // 0x20AC fits in one UTF-16 unit, written low byte first.
        assertArrayEquals(bytes(0xAC, 0x20), Utils.getCodePoint('\u20AC', Encoding.UTF16));
        assertArrayEquals(bytes(0xF0, 0x9F, 0x98, 0x80), Utils.getCodePoint(0x1F600, Encoding.UTF8));
        // 0x1F600 is above 0xFFFF, so UTF-16 gives the surrogates 0xD83D and 0xDE00, each with its
        // low byte first.
        assertArrayEquals(bytes(0x3D, 0xD8, 0x00, 0xDE), Utils.getCodePoint(0x1F600, Encoding.UTF16));

        String str = "a\u00E9\u20AC";
        // The sizes for 'a', é and € are 1+1+1 in ASCII, 1+2+3 in UTF-8 and 2+2+2 in UTF-16.
        assertEquals(3, Utils.getStringSizeInBytes(str, Encoding.ASCII));
        assertEquals(6, Utils.getStringSizeInBytes(str, Encoding.UTF8));
        assertEquals(6, Utils.getStringSizeInBytes(str, Encoding.UTF16));
    }

    @Test
    void writersPutLowByteFirst()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Only the low bytes are kept: FF, then 78 56 from the 2-byte write, then all four bytes,
        // then 56 34 12 from the 3-byte write.
        Utils.writeByte(baos, 0x1FF);
        Utils.write2Bytes(baos, 0x12345678);
        Utils.write4Bytes(baos, 0x12345678);
        Utils.writeValue(baos, 0x123456, 3);

        assertArrayEquals(bytes(0xFF, 0x78, 0x56, 0x78, 0x56, 0x34, 0x12, 0x56, 0x34, 0x12), baos.toByteArray());
    }

    @Test
    void byteArrayToStringBreaksLineEverySixteenBytes()
    {
        // With 17 bytes, the line break comes before the seventeenth byte.
        String text = Utils.byteArrayToString(new byte[17]);

        assertEquals("0x00,".repeat(15) + "0x00,\n0x00", text);
        assertEquals("0x0A,0xFF", Utils.byteArrayToString(bytes(0x0A, 0xFF)));
    }

    @Test
    void fileNamesAndFiles(@TempDir Path dir) throws Exception
    {
        // The period in "img.d" comes before the last separator, so it is ignored; in the next
        // path it is the only period, so the result is "".
        assertEquals("PNG", Utils.fileExtension("/img.d/Logo.PNG"));
        assertEquals("", Utils.fileExtension("C:\\img.d\\logo"));
        assertTrue(Utils.fileNameIsValid("gfx_assets_1"));
        assertFalse(Utils.fileNameIsValid("out/gfx"));
        assertFalse(Utils.fileNameIsValid("  "));

        assertEquals(3, Utils.ColorToBPP(GACState.ColorMode.RGB_888));

        File file = Files.write(dir.resolve("a.bin"), bytes(1, 2, 3)).toFile();
        assertArrayEquals(bytes(1, 2, 3), Utils.readFileToArray(file));
        // A file that cannot be read gives null rather than an exception.
        assertNull(Utils.readFileToArray(new File(dir.toFile(), "missing.bin")));
    }
}
