package com.microchip.gfx.composer;

import com.microchip.gfx.assetconverter.GACState;
import com.microchip.gfx.assetconverter.StringTableAsset;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.TransformSceneObject;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

import org.json.JSONObject;

/**
 * Static helpers shared across the designer. The byte, Base64, RLE and file name rules are the
 * asset converter's, so generated data is laid out the same way by both.
 */
public class Utils {

    /**
     * Base64 text of asset data in imported projects.
     */
    public static class Base64 {
        /**
         * Whitespace is skipped; null or malformed text gives null.
         */
        public static byte[] decode(String text) {
            return com.microchip.gfx.assetconverter.Utils.Base64.decode(text);
        }
    }

    //===== COLOURS

    /**
     * Two upper case hex digits per channel, no prefix: (255, 0, 16) gives "FF0010".
     */
    public static String RGBtoHex(int red, int green, int blue) {
        return String.format("%02X%02X%02X", red, green, blue);
    }

    /**
     * Alpha goes last: (255, 0, 16, 128) gives "FF001080". Each channel is taken as 0 to 255,
     * since a larger value prints more than two digits and moves the channels after it.
     */
    public static String RGBAtoHex(int red, int green, int blue, int alpha) {
        return String.format("%02X%02X%02X%02X", red, green, blue, alpha);
    }

    /**
     * Alpha goes first: (128, 255, 0, 16) gives "80FF0010".
     */
    public static String ARGBtoHex(int alpha, int red, int green, int blue) {
        return String.format("%02X%02X%02X%02X", alpha, red, green, blue);
    }

    /**
     * Bytes one pixel of the mode takes: 1 for GS_8 and RGB_332, 2 for RGB_565 and RGBA_5551, 3
     * for RGB_888, 4 for RGBA_8888 and ARGB_8888. The output images size their colour arrays
     * with it.
     */
    public static int ColorToBPP(Designer.ColorMode mode) {
        // The mode is matched to the converter's by constant name, so both enums must keep the
        // same names; a name missing there throws IllegalArgumentException.
        return com.microchip.gfx.assetconverter.Utils.ColorToBPP(GACState.ColorMode.valueOf(mode.name()));
    }

    /**
     * The RLE unit size in bytes of one pixel of the mode; the same count as ColorToBPP.
     */
    public static int colorModeToBytes(Designer.ColorMode mode) {
        return ColorToBPP(mode);
    }

    //===== BINARY DATA

    /**
     * Runs of up to 255 equal elements of size bytes, each written as a count byte then the
     * element.
     */
    public static byte[] rleEncode(byte[] data, int size) {
        return com.microchip.gfx.assetconverter.Utils.rleEncode(data, size);
    }

    public static void writeByte(ByteArrayOutputStream baos, int value) {
        com.microchip.gfx.assetconverter.Utils.writeByte(baos, value);
    }

    /**
     * Low byte first, as every multi-byte value the target reads.
     */
    public static void write2Bytes(ByteArrayOutputStream baos, int value) {
        com.microchip.gfx.assetconverter.Utils.write2Bytes(baos, value);
    }

    public static void write4Bytes(ByteArrayOutputStream baos, int value) {
        com.microchip.gfx.assetconverter.Utils.write4Bytes(baos, value);
    }

    /**
     * Writes the low size bytes (1 to 4) of value, low byte first.
     */
    public static void writeValue(ByteArrayOutputStream baos, int value, int size) {
        com.microchip.gfx.assetconverter.Utils.writeValue(baos, value, size);
    }

    /**
     * Bytes of one code point in a string table encoding, matched by name to the asset
     * converter's.
     */
    public static byte[] getCodePoint(int codePoint, StringTable.Encoding encoding) {
        return com.microchip.gfx.assetconverter.Utils.getCodePoint(codePoint,
                StringTableAsset.Encoding.valueOf(encoding.name()));
    }

    /**
     * Size of the string data written for str: each code point, encoded, as
     * StringTableEntry.generateStringData writes it.
     */
    public static int getStringSizeInBytes(String str, StringTable.Encoding encoding) {
        int size = 0;
        // This steps by code point rather than char, so a surrogate pair (two chars) is encoded
        // and counted once.
        for (int i = 0; i < str.length(); i += Character.charCount(str.codePointAt(i))) {
            size += getCodePoint(str.codePointAt(i), encoding).length;
        }
        return size;
    }

    //===== FILES AND SAVED DATA

    public static byte[] readFileToArray(File file) throws IOException {
        // The whole file is read into memory at once.
        return Files.readAllBytes(file.toPath());
    }

    /**
     * True for a plain file name that any host can create.
     */
    public static boolean fileNameIsValid(String name) {
        return com.microchip.gfx.assetconverter.Utils.fileNameIsValid(name);
    }

    /**
     * Reads a value from a saved property object, where each property is stored under its ID.
     */
    public static int ReadIntegerProperty(JSONObject obj, String id) {
        // org.json throws JSONException when the property is missing or is not a number.
        return obj.getInt(id);
    }

    public static String ReadStringProperty(JSONObject obj, String id) {
        // This throws JSONException when the property is missing.
        return obj.getString(id);
    }

    //===== LIST ORDERING
    // The row arrays come from JTable.getSelectedRows, so they are ascending. They are left as
    // they are: callers reselect and reorder parallel lists with the same indices.

    /**
     * Moves the item one place up; the first item stays.
     */
    public static void ListRaiseItem(List<?> list, int row) {
        // A row of 0 or below leaves the list as it is.
        if (row > 0) {
            Collections.swap(list, row, row - 1);
        }
    }

    /**
     * Moves each item one place up. Items already packed against the top stay where they are:
     * rows {0, 1, 3} leave items 0 and 1 and move item 3 to 2.
     */
    public static void ListRaiseItems(List<?> list, int[] rows) {
        // top is the first index not yet filled by a selected item. Swapping a selected item with
        // a selected neighbour would only exchange the two, so such items stay put.
        int top = 0;
        for (int row : rows) {
            if (row > top) {
                Collections.swap(list, row, row - 1);
            } else {
                // This row is packed against the top, so the next free slot is just below it.
                top = row + 1;
            }
        }
    }

    /**
     * Moves each item one place down, mirroring ListRaiseItems.
     */
    public static void ListLowerItems(List<?> list, int[] rows) {
        // The walk runs from the last row so each item moves into a place not taken by a selected
        // item; bottom mirrors top.
        int bottom = list.size() - 1;
        for (int i = rows.length - 1; i >= 0; i--) {
            if (rows[i] < bottom) {
                Collections.swap(list, rows[i], rows[i] + 1);
            } else {
                bottom = rows[i] - 1;
            }
        }
    }

    /**
     * Moves the items to the start of the list, keeping their order.
     */
    public static <T> void ListRaiseItemsToTop(List<T> list, int[] rows) {
        // addAll at index 0 inserts the removed items in their original order ahead of the rest.
        list.addAll(0, removeRows(list, rows));
    }

    /**
     * Moves the items to the end of the list, keeping their order.
     */
    public static <T> void ListLowerItemsToBottom(List<T> list, int[] rows) {
        list.addAll(removeRows(list, rows));
    }

    private static <T> List<T> removeRows(List<T> list, int[] rows) {
        List<T> items = new ArrayList<>();
        for (int row : rows) {
            items.add(list.get(row));
        }
        // Rows are removed highest first so each removal leaves the lower indices valid. Removing
        // rows {1, 3} from the front would remove the item that was at 4. Because rows[i] is an
        // int, this calls remove by index, not by object.
        for (int i = rows.length - 1; i >= 0; i--) {
            list.remove(rows[i]);
        }
        return items;
    }

    //===== SCENE

    public static List<SceneObject> convertListToBaseObject(List<? extends SceneObject> objects) {
        // This is a new list, so changes to it leave the source list as it was.
        return new ArrayList<SceneObject>(objects);
    }

    /**
     * Scales the rectangle in place by the zoom level, location included, and returns it; this
     * takes a screen rectangle into the zoomed space the screen panel paints in.
     */
    public static Rectangle zoomScaleRectangle(Rectangle rect) {
        // The zoom level is an integer factor. The passed rectangle is changed in place, so a
        // caller that shares it sees the scaled values.
        int zoom = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
        rect.x *= zoom;
        rect.y *= zoom;
        rect.width *= zoom;
        rect.height *= zoom;
        return rect;
    }

    /**
     * The union of the objects' global bounding boxes, zoom scaled; null for an empty list.
     */
    public static Rectangle getObjectListBoundingBox(List<? extends TransformSceneObject> objects) {
        Rectangle box = null;
        for (TransformSceneObject obj : objects) {
            Rectangle rect = zoomScaleRectangle(obj.getBoundingBox(true));
            // Rectangle.union returns a new rectangle. The first object's rectangle becomes the
            // box itself, and later unions replace it.
            box = (box == null) ? rect : box.union(rect);
        }
        return box;
    }

    /**
     * A white outline under a black dashed one, so the box shows on light and dark backgrounds,
     * as the selection box draws it.
     */
    public static void drawDashedBox(Graphics2D g, int x, int y, int width, int height) {
        g.setStroke(new BasicStroke(1));
        g.setColor(Color.WHITE);
        // The white line is drawn first, so the gaps of the black dashes show white over any
        // background.
        g.drawRect(x, y, width, height);

        // Dashes are 5 pixels on and 5 off.
        float[] dash = {5.0f};
        g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
        g.setColor(Color.BLACK);
        g.drawRect(x, y, width, height);
    }

    /**
     * A cursor from an image on the class path, with the given hot spot.
     */
    public static Cursor createCustomCursor(String resource, Point hotSpot, String name) {
        // A resource path without a leading "/" is resolved relative to this class's package.
        ImageIcon icon = new ImageIcon(Utils.class.getResource(resource));
        return Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), hotSpot, name);
    }
}
