package com.microchip.gfx.composer.generator;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.BINWriter;
import com.microchip.gfx.composer.asset.HEXWriter;
import com.microchip.gfx.composer.asset.MemoryLocation;
import com.microchip.gfx.composer.asset.binary.BinaryAsset;
import com.microchip.gfx.composer.asset.binary.BinaryManager;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.FontManager;
import com.microchip.gfx.composer.asset.font.FontRange;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;
import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.SingleNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Writes the design as plain C data into a folder: design.h declares the types, the IDs (object,
 * screen, scheme, language, string, image, font and binary indexes) and the tables, and the
 * design_*.c files define the tables. What the design saves beside the property values (events,
 * macros, a widget's lists) is kept as JSON text, as in the design's file. Assets in a BIN or HEX
 * memory location are written into that location's file instead, and their table entry gives the
 * address there.
 */
class DesignWriter {

    static final String HEADER = "design.h";

    private final File dir;
    private final StringBuilder header = new StringBuilder();
    private final Map<String, StringBuilder> sources = new LinkedHashMap<>();

    DesignWriter(File dir) {
        this.dir = dir;
    }

    void write() throws Exception {
        dir.mkdirs();
        // The location files come first: writing them gives the assets their addresses.
        writeLocationFiles();

        header.append("/* Generated from the design. */\n\n#ifndef DESIGN_H\n#define DESIGN_H\n\n")
              .append("#include <stddef.h>\n#include <stdint.h>\n\n")
              .append(TYPES)
              .append("#define DESIGN_COLOR_MODE ").append(text(StateManager.getProjectColorMode().toString())).append('\n')
              .append("#define DESIGN_SCREEN_WIDTH ").append(SceneManager.getScreenWidth()).append('\n')
              .append("#define DESIGN_SCREEN_HEIGHT ").append(SceneManager.getScreenHeight()).append("\n\n");
        writeScreens();
        writeSchemes();
        writeStrings();
        writeImages();
        writeFonts();
        writeBinaries();
        header.append("#endif /* DESIGN_H */\n");

        save(HEADER, header);
        for (Map.Entry<String, StringBuilder> src : sources.entrySet())
            save(src.getKey(), src.getValue());
    }

    private static final String TYPES =
          "/* kinds of a property value */\n"
        + "#define DESIGN_VALUE_BOOL 0\n#define DESIGN_VALUE_INTEGER 1\n#define DESIGN_VALUE_TEXT 2\n\n"
        + "/* A property of an object; members of a group are named <Group>_<Member>, e.g. Position_X. */\n"
        + "typedef struct design_property {\n"
        + "    const char* name;\n"
        + "    uint8_t kind;\n"
        + "    int32_t number;   /* value of a BOOL (0, 1) or INTEGER property */\n"
        + "    const char* text; /* value of a TEXT property: text, constant or the name of a scheme, string or asset */\n"
        + "} design_property;\n\n"
        + "/* A screen, layer or widget; its ID is its index in design_objects. */\n"
        + "typedef struct design_object {\n"
        + "    const char* name;\n"
        + "    const char* type;   /* \"Screen\", \"Layer\" or the widget type */\n"
        + "    int32_t parent;     /* ID of the parent object, -1 for a screen */\n"
        + "    const design_property* properties;\n"
        + "    uint32_t propertyCount;\n"
        + "    const uint8_t* data; /* the rest it saves: events with their actions, macros, a widget's lists; UTF-8 JSON text ending in 0 */\n"
        + "} design_object;\n\n"
        + schemeColors()
        + "typedef struct design_scheme {\n"
        + "    const char* name;\n"
        + "    uint32_t colors[SCHEME_COLOR_COUNT]; /* in DESIGN_COLOR_MODE */\n"
        + "} design_scheme;\n\n"
        + "/* data: the size in bytes (2 bytes, low byte first) and the characters in DESIGN_STRING_ENCODING */\n"
        + "typedef struct design_string {\n"
        + "    const uint8_t* data;\n"
        + "    int32_t font;       /* FONT_ ID, -1 for none */\n"
        + "} design_string;\n\n"
        + "/* data is NULL when the asset lies in a BIN or HEX memory location: it starts at address there. */\n"
        + "typedef struct design_image {\n"
        + "    const char* name;\n"
        + "    const char* format;\n"
        + "    const char* colorMode;\n"
        + "    const char* pixelMode;\n"
        + "    uint32_t width;\n"
        + "    uint32_t height;\n"
        + "    const char* location;\n"
        + "    const uint8_t* data;\n"
        + "    uint32_t size;\n"
        + "    uint32_t address;\n"
        + "    const uint8_t* palette; /* follows the image in its memory location */\n"
        + "    uint32_t paletteSize;\n"
        + "    uint32_t paletteAddress;\n"
        + "    uint8_t maskEnabled;\n"
        + "    uint32_t maskColor;     /* in colorMode */\n"
        + "} design_image;\n\n"
        + "typedef struct design_font_range {\n"
        + "    uint32_t start;\n"
        + "    uint32_t end;\n"
        + "} design_font_range;\n\n"
        + "/* glyphs: the glyph count (4 bytes) and a record per glyph: code point (4), width, height, advance,\n"
        + "   bearing X, bearing Y, bytes per row (2 each) and the offset of its pixels in data (4), low byte first */\n"
        + "typedef struct design_font {\n"
        + "    const char* name;\n"
        + "    int32_t pointSize;\n"
        + "    int32_t height;\n"
        + "    int32_t baseline;\n"
        + "    uint32_t bitsPerPixel;\n"
        + "    uint32_t glyphCount;\n"
        + "    const design_font_range* ranges;\n"
        + "    uint32_t rangeCount;\n"
        + "    const uint8_t* glyphs;\n"
        + "    uint32_t glyphsSize;\n"
        + "    const char* location;\n"
        + "    const uint8_t* data;\n"
        + "    uint32_t size;\n"
        + "    uint32_t address;\n"
        + "} design_font;\n\n"
        + "typedef struct design_binary {\n"
        + "    const char* name;\n"
        + "    const char* location;\n"
        + "    const uint8_t* data;\n"
        + "    uint32_t size;\n"
        + "    uint32_t address;\n"
        + "} design_binary;\n\n";

    private static String schemeColors() {
        StringBuilder sb = new StringBuilder();
        sb.append("#define SCHEME_COLOR_COUNT ").append(Scheme.ColorName.values().length).append('\n');
        for (Scheme.ColorName name : Scheme.ColorName.values())
            sb.append("#define SCHEME_COLOR_").append(name).append(' ').append(name.ordinal()).append('\n');
        return sb.append('\n').toString();
    }

    //===== SCREENS

    /** The screens set to generate, each followed by its layers and their widgets, depth first. */
    private void writeScreens() throws Exception {
        StringBuilder src = source("design_screens.c");
        List<String> objects = new ArrayList<>();
        List<String> screens = new ArrayList<>();
        header.append("/* screens */\n");
        for (Screen scr : SceneManager.getEnabledScreenList()) {
            header.append("#define SCREEN_").append(ident(scr.getName())).append(' ').append(screens.size()).append('\n');
            screens.add("    " + objects.size());
            writeObject(src, objects, scr, ident(scr.getName()), -1);
        }
        table(src, "int32_t", "design_screens", "DESIGN_SCREEN_COUNT", "", screens);
        table(src, "design_object", "design_objects", "DESIGN_OBJECT_COUNT", "", objects);
        header.append("extern const uint8_t design_global_events[]; /* UTF-8 JSON text ending in 0: each global event under its name */\n\n");
        json(src, "const uint8_t", "design_global_events", DataManager.globalEventsData());
    }

    /** A layer's ID carries its screen's name, as layer names repeat from screen to screen. */
    private void writeObject(StringBuilder src, List<String> objects, SceneObject obj, String id, int parent) throws Exception {
        int index = objects.size();
        header.append("#define ID_").append(id).append(' ').append(index).append('\n');

        List<String> props = new ArrayList<>();
        for (CategoryNode cat : obj.getPropertyModel().getCategories())
            writeProperties(props, "", cat.getPropertyIterator());
        String ref = array(src, "static const design_property", "props_" + index, props);
        JSONObject data = new JSONObject();
        obj.writeData(data);
        data.remove("type");
        data.remove("children");
        objects.add("    { " + text(obj.getName()) + ", " + text(obj.getType()) + ", " + parent + ", " + ref + ", "
                + props.size() + "u, " + json(src, "static const uint8_t", "data_" + index, data) + " }");

        for (SceneObject child : obj.getChildren())
            writeObject(src, objects, child, child instanceof Layer ? id + "_" + ident(child.getName()) : ident(child.getName()), index);
    }

    /** The values the design saves: persistent properties, group members under the group's name. */
    private static void writeProperties(List<String> rows, String prefix, Iterator<? extends BaseNode> nodes) {
        while (nodes.hasNext()) {
            BaseNode node = nodes.next();
            if (node instanceof GroupNode) {
                GroupNode grp = (GroupNode) node;
                List<SingleNode> members = new ArrayList<>();
                for (int i = 0; grp.getProperty(i) != null; i++)
                    members.add(grp.getProperty(i));
                writeProperties(rows, prefix + grp.getID() + "_", members.iterator());
            } else if (node instanceof SingleNode) {
                Property<?> prop = ((SingleNode) node).getProperty();
                if (!prop.getPersistent())
                    continue;
                Object val = prop.getValue();
                String name = text(prefix + prop.getID());
                if (val instanceof Boolean)
                    rows.add("    { " + name + ", DESIGN_VALUE_BOOL, " + ((Boolean) val ? 1 : 0) + ", NULL }");
                else if (val instanceof Number)
                    rows.add("    { " + name + ", DESIGN_VALUE_INTEGER, " + ((Number) val).intValue() + ", NULL }");
                else
                    rows.add("    { " + name + ", DESIGN_VALUE_TEXT, 0, " + (val == null ? "NULL" : text(val.toString())) + " }");
            }
        }
    }

    //===== SCHEMES

    private void writeSchemes() {
        StringBuilder src = source("design_schemes.c");
        Designer.ColorMode mode = StateManager.getProjectColorMode();
        List<String> rows = new ArrayList<>();
        header.append("/* schemes */\n");
        for (String name : SchemeManager.getSchemeNameList()) {
            Scheme scheme = SchemeManager.getScheme(name);
            header.append("#define SCHEME_").append(ident(name)).append(' ').append(rows.size()).append('\n');
            List<String> colors = new ArrayList<>();
            for (Scheme.ColorName clr : Scheme.ColorName.values())
                colors.add(hex(scheme.getColor(clr).toInteger(mode)));
            rows.add("    { " + text(name) + ", { " + String.join(", ", colors) + " } }");
        }
        table(src, "design_scheme", "design_schemes", "DESIGN_SCHEME_COUNT", "", rows);
        header.append('\n');
    }

    //===== STRINGS

    private void writeStrings() {
        StringBuilder src = source("design_strings.c");
        int languages = StringTable.getLanguageCount();
        List<FontAsset> fonts = FontManager.getFontList();
        header.append("/* languages and strings */\n")
              .append("#define DESIGN_STRING_ENCODING ").append(text(StringTable.getEncoding().toString())).append('\n');
        for (int l = 0; l < languages; l++)
            header.append("#define LANGUAGE_").append(ident(StringTable.getLanguageName(l))).append(' ').append(l).append('\n');
        header.append("#define DESIGN_LANGUAGE_COUNT ").append(languages).append('\n');

        List<String> rows = new ArrayList<>();
        List<StringTableEntry> strings = StringTable.getStringList();
        for (int s = 0; s < strings.size(); s++) {
            StringTableEntry ent = strings.get(s);
            header.append("#define STRING_").append(ident(ent.getName())).append(' ').append(s).append('\n');
            List<String> cells = new ArrayList<>();
            for (int l = 0; l < languages; l++) {
                src.append("/* ").append(ent.getName()).append(", ").append(StringTable.getLanguageName(l)).append(": ")
                   .append(text(ent.getStringList().get(l)).replace("*/", "*\\/")).append(" */\n");
                String ref = array(src, "static const uint8_t", "str_" + s + "_" + l, bytes(ent.generateDataForLanguageEntry(l)));
                FontAsset font = StringFontMapTable.getFontAsset(ent.getName(), l);
                cells.add("{ " + ref + ", " + (font == null ? -1 : fonts.indexOf(font)) + " }");
            }
            rows.add("    { " + String.join(", ", cells) + " }");
        }
        table(src, "design_string", "design_strings", "DESIGN_STRING_COUNT", "[DESIGN_LANGUAGE_COUNT]",
              languages > 0 ? rows : new ArrayList<>());
        header.append('\n');
    }

    //===== ASSETS

    /** Fills the file of each BIN or HEX memory location with its assets, back to back. */
    private void writeLocationFiles() throws Exception {
        for (int i = 0; i < AssetManager.getMemoryLocationCount(); i++) {
            MemoryLocation.Format fmt = AssetManager.getMemoryLocationFormat(i);
            List<Asset> assets = AssetManager.getAssetsUsingMemoryLocation(i);
            if (assets.isEmpty())
                continue;
            String path = new File(dir, AssetManager.getMemoryLocationFileName(i)).getPath();
            if (fmt == MemoryLocation.Format.BIN)
                new BINWriter(path).write(assets);
            else if (fmt == MemoryLocation.Format.HEX)
                new HEXWriter(path, AssetManager.getMemoryLocationAddress(i)).write(assets);
        }
    }

    private void writeImages() {
        StringBuilder src = source("design_assets.c");
        List<String> rows = new ArrayList<>();
        header.append("/* images */\n");
        for (ImageAsset img : ImageManager.getImageList()) {
            int i = rows.size();
            header.append("#define IMAGE_").append(ident(img.getName())).append(' ').append(i).append('\n');
            PaletteAsset pal = img.shouldGeneratePalette() ? img.generatePalette() : null;
            Designer.ColorMode mode = img.getOutputColorMode();
            rows.add("    { " + text(img.getName()) + ", " + text(String.valueOf(img.getOutputFormat())) + ", "
                    + text(String.valueOf(mode)) + ", " + text(String.valueOf(img.getOutputImage().getPixelMode())) + ", "
                    + img.getWidth() + "u, " + img.getHeight() + "u, " + text(locationName(img)) + ", "
                    + place(src, "img_" + i, img, img.toDataArray(), img.getAddress()) + ", "
                    + place(src, "pal_" + i, img, pal == null ? null : pal.data, pal == null ? 0 : img.getPaletteAddress()) + ", "
                    + (img.getMaskEnabled() ? 1 : 0) + ", " + hex(img.getMaskColor().toInteger(mode)) + " }");
        }
        table(src, "design_image", "design_images", "DESIGN_IMAGE_COUNT", "", rows);
        header.append('\n');
    }

    private void writeFonts() {
        StringBuilder src = source("design_assets.c");
        List<String> rows = new ArrayList<>();
        header.append("/* fonts */\n");
        for (FontAsset font : FontManager.getFontList()) {
            int i = rows.size();
            header.append("#define FONT_").append(ident(font.getName())).append(' ').append(i).append('\n');
            FontAsset.FontData data = font.generateFontData();
            List<String> ranges = new ArrayList<>();
            for (FontRange rng : data.ranges)
                ranges.add(String.format("    { 0x%04Xu, 0x%04Xu }", (int) rng.getStartIndex(), (int) rng.getEndIndex()));
            byte[] glyphs = data.getKerningDataArray();
            rows.add("    { " + text(font.getName()) + ", " + font.getSize() + ", " + font.getHeight() + ", "
                    + font.getBaseline() + ", " + data.bpp + "u, " + data.glyphCount + "u, "
                    + array(src, "static const design_font_range", "ranges_" + i, ranges) + ", " + ranges.size() + "u, "
                    + array(src, "static const uint8_t", "glyphs_" + i, bytes(glyphs)) + ", " + glyphs.length + "u, "
                    + text(locationName(font)) + ", "
                    + place(src, "fnt_" + i, font, data.getGlyphDataArray(), font.getAddress()) + " }");
        }
        table(src, "design_font", "design_fonts", "DESIGN_FONT_COUNT", "", rows);
        header.append('\n');
    }

    private void writeBinaries() {
        StringBuilder src = source("design_assets.c");
        List<String> rows = new ArrayList<>();
        header.append("/* binaries */\n");
        for (BinaryAsset bin : BinaryManager.getBinariesList()) {
            int i = rows.size();
            header.append("#define BINARY_").append(ident(bin.getName())).append(' ').append(i).append('\n');
            rows.add("    { " + text(bin.getName()) + ", " + text(locationName(bin)) + ", "
                    + place(src, "bin_" + i, bin, bin.toDataArray(), bin.getAddress()) + " }");
        }
        table(src, "design_binary", "design_binaries", "DESIGN_BINARY_COUNT", "", rows);
        header.append('\n');
    }

    /** An asset without a location is kept in the first one, Internal Flash. */
    private static int locationOf(Asset ast) {
        return Math.max(0, ast.getMemoryLocationIndex());
    }

    private static String locationName(Asset ast) {
        return AssetManager.getMemoryLocationName(locationOf(ast));
    }

    /**
     * The "data, size, address" fields of asset data: an array here for an internal location,
     * the address in the location file for BIN and HEX, and no data for a NONE location.
     */
    private static String place(StringBuilder src, String var, Asset ast, byte[] data, long address) {
        MemoryLocation.Format fmt = AssetManager.getMemoryLocationFormat(locationOf(ast));
        boolean file = fmt == MemoryLocation.Format.BIN || fmt == MemoryLocation.Format.HEX;
        String ref = fmt == MemoryLocation.Format.INTERNAL ? array(src, "static const uint8_t", var, bytes(data)) : "NULL";
        return ref + ", " + (data == null ? 0 : data.length) + "u, " + hex(file ? (int) address : 0);
    }

    //===== C TEXT

    private StringBuilder source(String name) {
        return sources.computeIfAbsent(name, k -> new StringBuilder("/* Generated from the design. */\n\n#include \""
                + HEADER + "\"\n\n"));
    }

    /** Counts the table in the header and, unless it is empty, declares it there and defines it in src. */
    private void table(StringBuilder src, String type, String name, String count, String dims, List<String> rows) {
        header.append("#define ").append(count).append(' ').append(rows.size()).append('\n');
        if (rows.isEmpty())
            return;
        String decl = "const " + type + " " + name + "[" + count + "]" + dims;
        header.append("extern ").append(decl).append(";\n");
        src.append(decl).append(" = {\n").append(String.join(",\n", rows)).append("\n};\n\n");
    }

    /** Defines the array in src and returns its name; an empty array is not defined and is NULL. */
    private static String array(StringBuilder src, String type, String name, List<String> rows) {
        if (rows.isEmpty())
            return "NULL";
        src.append(type).append(' ').append(name).append("[] = {\n")
           .append(String.join(",\n", rows)).append("\n};\n\n");
        return name;
    }

    /** Defines the JSON text as a UTF-8 array ending in 0, after a comment that shows it, and returns its name. */
    private static String json(StringBuilder src, String type, String name, JSONObject obj) {
        String txt = obj.toString();
        // each '*' as JSON's \u002A, so that no comment opens or ends in it
        src.append("/* ").append(txt.replace("*", "\\u002A")).append(" */\n");
        return array(src, type, name, bytes((txt + '\0').getBytes(StandardCharsets.UTF_8)));
    }

    /** The bytes as initializer rows of 16. */
    private static List<String> bytes(byte[] data) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; data != null && i < data.length; i += 16) {
            StringBuilder row = new StringBuilder("    ");
            for (int j = i; j < Math.min(i + 16, data.length); j++)
                row.append(j > i ? ", " : "").append(String.format("0x%02X", data[j] & 0xFF));
            rows.add(row.toString());
        }
        return rows;
    }

    private static String hex(int val) {
        return String.format("0x%08Xu", val);
    }

    /** A C string literal of the UTF-8 text; quotes, backslashes, '?' and all but printable ASCII are escaped. */
    static String text(String str) {
        StringBuilder sb = new StringBuilder("\"");
        for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xFF;
            if (c < 0x20 || c > 0x7E || c == '"' || c == '\\' || c == '?')
                sb.append(String.format("\\%03o", c));
            else
                sb.append((char) c);
        }
        return sb.append('"').toString();
    }

    /** The name as a C identifier: other characters become '_', and a leading digit gets one. */
    static String ident(String name) {
        String id = name.replaceAll("[^A-Za-z0-9_]", "_");
        return id.isEmpty() || Character.isDigit(id.charAt(0)) ? "_" + id : id;
    }

    private void save(String name, StringBuilder content) throws Exception {
        Files.write(new File(dir, name).toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
    }
}
