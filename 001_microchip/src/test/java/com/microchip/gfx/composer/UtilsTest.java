/*
 * Checks the Utils helpers: moving selected list rows up or down by one or to an end, formatting
 * colours as hex, bytes per pixel for each colour mode, and the byte size of a string in UTF8 and
 * UTF16.
 */
package com.microchip.gfx.composer;

import com.microchip.gfx.composer.asset.stringtable.StringTable;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UtilsTest {

    private static List<String> items() {
        return new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e"));
    }

    @Test
    void raiseAndLowerStopAtTheEnds() {
        List<String> list = items();
        int[] rows = {0, 1, 3};
        // Rows 0 and 1 are already at the top and stay where they are; only row 3 ("d") moves up,
        // swapping with "c".
        Utils.ListRaiseItems(list, rows);
        assertEquals(Arrays.asList("a", "b", "d", "c", "e"), list);
        // The rows are left as the caller passed them.
        assertArrayEquals(new int[] {0, 1, 3}, rows);

        list = items();
        // Row 4 is at the bottom and row 3 is blocked by it, so both stay; only row 1 ("b") moves
        // down, swapping with "c".
        Utils.ListLowerItems(list, new int[] {1, 3, 4});
        assertEquals(Arrays.asList("a", "c", "b", "d", "e"), list);

        list = items();
        // Raising row 0 changes nothing; raising row 2 swaps "c" with "b".
        Utils.ListRaiseItem(list, 0);
        Utils.ListRaiseItem(list, 2);
        assertEquals(Arrays.asList("a", "c", "b", "d", "e"), list);
    }

    @Test
    void toTopAndToBottomKeepTheOrderOfTheMovedItems() {
        List<String> list = items();
        // "b" and "d" go to the front in their original order, and the others follow in theirs.
        Utils.ListRaiseItemsToTop(list, new int[] {1, 3});
        assertEquals(Arrays.asList("b", "d", "a", "c", "e"), list);

        list = items();
        // "a" and "c" go to the end in their original order.
        Utils.ListLowerItemsToBottom(list, new int[] {0, 2});
        assertEquals(Arrays.asList("b", "d", "e", "a", "c"), list);
    }

    @Test
    void colourHexAndPixelSizes() {
        // Each channel becomes two uppercase hex digits, so 16 gives "10" and 127 gives "7F". RGBA
        // puts alpha last and ARGB puts it first.
        assertEquals("FF0010", Utils.RGBtoHex(255, 0, 16));
        assertEquals("0102037F", Utils.RGBAtoHex(1, 2, 3, 127));
        assertEquals("7F010203", Utils.ARGBtoHex(127, 1, 2, 3));
        // Bytes per pixel: 1 for RGB_332, 2 for RGB_565, 3 for RGB_888 (through colorModeToBytes)
        // and 4 for ARGB_8888.
        assertEquals(1, Utils.ColorToBPP(Designer.ColorMode.RGB_332));
        assertEquals(2, Utils.ColorToBPP(Designer.ColorMode.RGB_565));
        assertEquals(3, Utils.colorModeToBytes(Designer.ColorMode.RGB_888));
        assertEquals(4, Utils.ColorToBPP(Designer.ColorMode.ARGB_8888));
    }


    @Test
    void stringSizeMatchesTheEncodedCodePoints() {
        // "h\u00e9" is 1 + 2 bytes in UTF8 and 2 + 2 in UTF16.
        assertEquals(3, Utils.getStringSizeInBytes("h\u00e9", StringTable.Encoding.UTF8));
        assertEquals(4, Utils.getStringSizeInBytes("h\u00e9", StringTable.Encoding.UTF16));
        // U+00E9 encodes in UTF-8 as the two bytes C3 A9.
        assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA9}, Utils.getCodePoint(0xE9, StringTable.Encoding.UTF8));
    }
}
