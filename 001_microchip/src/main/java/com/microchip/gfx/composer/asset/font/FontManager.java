package com.microchip.gfx.composer.asset.font;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;
import com.mlomb.freetypejni.Library;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This manager is responsible for maintaining the collection of font assets. The fonts are saved
 * as asset/fonts.json, which lists their names, and each font's own files under
 * asset/fonts/<name>/.
 */
public class FontManager {

    // Kept in import order. Null until initialize() runs and again after destroy().
    private static List<FontAsset> fonts;
    private static Library freeType;

    public static void initialize() {
        fonts = new ArrayList<>();
        freeType = new Library();
    }

    public static void destroy() {
        for (FontAsset font : fonts) {
            font.destroy();
        }
        fonts.clear();
        fonts = null;
        freeType = null;
    }

    /**
     * The live list, so callers that change it bypass the added and removed events.
     */
    public static List<FontAsset> getFontList() {
        return fonts;
    }

    /**
     * The font library every font asset opens its face with.
     */
    public static Library getFreeType() {
        return freeType;
    }

    /**
     * Get the path to the included font assets.
     */
    public static String getIncludedFontPath() {
        return DesignerManager.getJarPath() + "/assets/font/";
    }

    /**
     * The first font with that name; null for an unknown or null name.
     */
    public static FontAsset getFontByName(String name) {
        for (FontAsset font : fonts) {
            if (font.getName().equals(name)) {
                return font;
            }
        }
        return null;
    }

    /**
     * Removes every font asset. The removed events are raised once the list is empty.
     */
    public static void clear() {
        List<FontAsset> removed = new ArrayList<>(fonts);
        fonts.clear();
        raiseRemoved(removed);
    }

    /**
     * Removes every font asset whose name is in the list.
     */
    public static void delete(List<String> names) {
        List<FontAsset> removed = new ArrayList<>();
        Iterator<FontAsset> itr = fonts.iterator();
        while (itr.hasNext()) {
            FontAsset font = itr.next();
            if (names.contains(font.getName())) {
                removed.add(font);
                itr.remove();
            }
        }
        raiseRemoved(removed);
    }

    // A removed font stops listening for string and range events.
    private static void raiseRemoved(List<FontAsset> removed) {
        for (FontAsset font : removed) {
            EventManager.raiseEvent(new AssetEvents.AssetRemovedEvent(font));
            font.destroy();
        }
    }

    /**
     * Import a font file (TrueType, OpenType or Type 1) for use in the project. The asset is named
     * after the file.
     *
     * @throws Exception if the file is missing or holds no font
     */
    public static FontAsset importFileFont(File file) throws Exception {
        FontAsset ast = FontAsset.Create(file);
        addFont(ast);
        return ast;
    }

    /**
     * Import a font installed on this computer, at the font's style and size. The font is kept
     * by name and style, so the design shows it only where that font is installed.
     */
    public static FontAsset importInstalledFont(Font font) throws Exception {
        FontAsset ast = new FontAsset(font.getFontName());
        if (!ast.loadFont(font.getFontName(), writeFontObject(font))) {
            throw new Exception("Failed to import installed font: " + font.getFontName());
        }
        ast.setName(NameValidator.importAssetName(font.getFontName()));
        ast.setSize(font.getSize());
        addFont(ast);
        return ast;
    }

    /**
     * Import font data from another project: the bytes of a font file, or a serialized
     * java.awt.Font naming an installed font (as the asset converter keeps it). An installed font
     * takes the bold and italic style given; a font file is used as it is.
     */
    public static FontAsset importFontObject(ByteArrayInputStream stream, String name, Boolean bold,
                                             Boolean italic, String sourceName) throws Exception {
        byte[] data = stream.readAllBytes();

        Font installed = Library.readFontObject(data);
        if (installed != null) {
            int style = Font.PLAIN;
            if (Boolean.TRUE.equals(bold)) {
                style |= Font.BOLD;
            }
            if (Boolean.TRUE.equals(italic)) {
                style |= Font.ITALIC;
            }
            data = writeFontObject(installed.deriveFont(style));
        }

        FontAsset ast = new FontAsset(sourceName);
        if (!ast.loadFont(sourceName, data)) {
            throw new Exception("Failed to import font: " + name);
        }
        ast.setName(NameValidator.importAssetName(name));
        addFont(ast);
        return ast;
    }

    /**
     * Replace the font data of an asset with another font file. Its ranges, size and strings
     * stay; the glyphs are rendered again.
     */
    public static boolean replaceFont(FontAsset ast, File file) throws Exception {
        return ast.loadFont(file);
    }

    private static void addFont(FontAsset ast) {
        // New fonts are stored in the first memory location (internal flash), as new images are.
        ast.setMemoryLocation(0);
        fonts.add(ast);
        EventManager.raiseEvent(new AssetEvents.AssetAddedEvent(ast));
    }

    private static byte[] writeFontObject(Font font) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(font);
        }
        return baos.toByteArray();
    }

    //==========================================================================
    public static void readData() throws Exception {
        JSONArray arr = new JSONArray(DataManager.readTextFile("asset/fonts.json"));
        for (int i = 0; i < arr.length(); i++) {
            String name = arr.getJSONObject(i).getString("name");
            // A font that fails to load is logged and left out; the others still load. No added
            // events are raised while reading.
            FontAsset ast = new FontAsset(name);
            try {
                // The name comes first: the font reads its files from asset/fonts/<name>/.
                ast.setName(name);
                ast.readData();
                fonts.add(ast);
            } catch (Exception ex) {
                ast.destroy();
                Log.write("Composer", Log.Severity.Error, Log.Level.USER, "Failed to load font asset: " + name);
                Log.printException(ex);
            }
        }
    }

    /**
     * Write the font asset list and the data of every font asset.
     */
    public static void writeData() throws Exception {
        JSONArray arr = new JSONArray();
        for (FontAsset font : fonts) {
            JSONObject obj = new JSONObject();
            obj.put("name", font.getName());
            arr.put(obj);
        }
        DataManager.writeJSONArray("asset/fonts.json", arr);

        for (FontAsset font : fonts) {
            font.writeData();
        }
    }
}
