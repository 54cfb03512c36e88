/*
 * Holds an imported font as an editable asset: the raw font bytes, a FreeType face, a list of
 * character ranges, and a table of rendered glyphs keyed by character. The glyph set is the union
 * of the explicit ranges and the characters of every enabled-language string mapped to this font
 * in StringFontMapTable, merged into contiguous ranges by consolidateRanges. Changes to size,
 * antialias, ranges or string mappings reschedule one of three deferred tasks (full rebuild,
 * prune, or size recount), each ending with an AssetModifiedEvent. generateFontData renders a
 * fresh glyph set for export, and readData/writeData persist the JSON settings plus the font bytes
 * under the asset's current name.
 */
package com.microchip.gfx.composer.asset.font;

import com.microchip.gfx.composer.DeferredTask;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.AssetNameValidator;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.asset.globalpalette.GlobalPalette;
import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.MemoryLocationProperty;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.basetypes.TextProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.ValueUpdatedTrigger;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;
import com.mlomb.freetypejni.Face;
import com.mlomb.freetypejni.Library;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself with EventManager in the constructor; destroy is the only place that removes
 * that registration.
 */
public class FontAsset extends Asset implements PropertyModel.Owner, EventHandler {
    public static final String Type = "Font";
    private String sourceFileName;

    private List<FontRange> ranges;
    /**
     * Created in createPropertyModel as a TreeMap, so glyphs iterate in character order.
     */
    private Map<Character, Glyph> glyphTable;

    /**
     * Line height of the face in whole pixels, taken from FreeType's 26.6 fixed-point value
     * divided by 64.
     */
    private int height;
    /**
     * Largest bearingY over the glyph table, i.e. the tallest ascent above the baseline.
     */
    private int maxBaseline;
    /**
     * Span from the highest ascent to the deepest descent plus one; stays 0 until a table is first
     * built.
     */
    private int maxHeight;

    private Face face;
    /**
     * Font file bytes; written to .fontcache and fed back to loadFont by readData.
     */
    private byte[] sourceFont;

    private TextProperty name;
    private TextProperty sourceName;
    private IntegerProperty size;
    private BooleanProperty antialias;

    /**
     * -1 means the export size has not been computed yet; getDataSize uses it to schedule a
     * recount.
     */
    int dataSize = -1;

    private PropertyModel model;

    /**
     * rebuildTask re-renders every glyph, pruneTask reuses glyphs already rendered and renders
     * only new characters, and recalculateSizeTask only recounts the export size.
     */
    private DeferredTask rebuildTask;
    private DeferredTask pruneTask;
    private DeferredTask recalculateSizeTask;

    public FontAsset(String sourceFileName) {
        this.sourceFileName = sourceFileName;
        ranges = new ArrayList<>();
        createPropertyModel();

        // Used when rendering inputs change (pixel size, range contents), so no existing glyph can
        // be reused.
        rebuildTask = new DeferredTask(null) {
            @Override
            public String getID() {
                return "FontAssetRebuildTask";
            }

            @Override
            public void task() throws Exception {
                rebuildGlyphTable();
                recalculateSize();

                // Raised after both steps so listeners see the new table and size together.
                EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(
                    FontAsset.this));
            }
        };

        // Used when only the set of characters changes, so glyphs that are still needed keep their
        // rendering.
        pruneTask = new DeferredTask(null) {
            @Override
            public String getID() {
                return "FontAssetPruneTask";
            }

            @Override
            public void task() throws Exception {
                pruneGlyphTable();
                recalculateSize();

                EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(
                    FontAsset.this));
            }
        };

        // Used for the antialias setting, which changes the exported bits per pixel.
        recalculateSizeTask = new DeferredTask(null) {
            @Override
            public String getID() {
                return "FontAssetRecalculateSizeTask";
            }

            @Override
            public void task() throws Exception {
                recalculateSize();

                EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(
                    FontAsset.this));
            }
        };

        EventManager.addHandler(this);
    }

    @Override
    public void destroy() {
        EventManager.removeHandler(this);
    }

    @Override
    public String getType() {
        return Type;
    }

    private void createPropertyModel() {
        model = new PropertyModel(this, null);
        glyphTable = new TreeMap<>();

        CategoryNode node = model.addCategory("ImportInfo", "Font Information");

        sourceName = new TextProperty("SourceName", "Source Name",
            sourceFileName) {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                // The property is locked, so this mirror changes only through the setValue calls
                // in loadFont.
                sourceFileName = newValue;
            }
        };
        sourceName.setHelpText("The name of the imported font file.");
        sourceName.setLocked(true);
        node.addProperty(sourceName);

        CategoryNode fontCat = model.addCategory("FontCategory", "FontOptions");
        name = new TextProperty("Name", "Name", "Font") {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                // Other parts of the program learn the old and new names through this event.
                EventManager.raiseEvent(new AssetEvents.AssetRenamedEvent(FontAsset.this,
                                                              oldValue,
                                                              newValue));
            }
        };
        name.setHelpText("The asset name of this image.");
        fontCat.addProperty(name);
        name.setValidator(new AssetNameValidator());

        location = new MemoryLocationProperty("MemoryLocation",
            "Memory Location");
        location.setHelpText("Indicates where the glyph tables for this font"
            + " should be stored.");
        fontCat.addProperty(location);
        location.addTrigger(new ValueUpdatedTrigger<String>("ValueUpdated") {
            @Override
            public void valueUpdated(String oldVal, String newVal) {
                // Pushes the chosen location into AssetManager under the current asset name.
                AssetManager.setAssetLocation(FontAsset.this.getName(), newVal);
            }
        });

        CategoryNode styleCat = model.addCategory("StyleCategory",
            "Style Options");
        size = new IntegerProperty("Size", "Size", 11) {
            @Override
            protected void valueChanged(Integer oldVal, Integer newVal) {
                // If the size changes before loadFont runs, there is no face yet. loadFont applies
                // the size itself later.
                if (face == null) {
                    return;
                }
                // A width of 0 tells FreeType to use the same value as the height.
                face.setPixelSizes(0.0f, newVal);
                // Converts 26.6 fixed point to pixels, e.g. 704 / 64 = 11.
                height = face.getHeight() / 64;
                // Every glyph bitmap depends on the pixel size, so a full rebuild is needed rather
                // than a prune.
                rebuildTask.reschedule();
            }
        };
        size.setHelpText("The point size of this font.");
        size.setValidator(new IntegerProperty.IntegerValidator(0, Integer.MAX_VALUE));
        styleCat.addProperty(size);

        antialias = new BooleanProperty("Antialias", "Antialias", false) {
            @Override
            protected void valueChanged(Boolean oldVal, Boolean newVal) {
                // Only the size is recounted; generateFontData renders with the current setting
                // each time it runs.
                recalculateSizeTask.reschedule();
            }
        };

        antialias.setHelpText("Sets the antialias style for this font."
            + "  This will increase the memory requirement of this font"
            + " by a factor of eight.");
        styleCat.addProperty(antialias);
    }

    public boolean loadFont(File file) throws Exception {
        Library lib = FontManager.getFreeType();
        // Setting the locked property also updates sourceFileName through its valueChanged.
        sourceName.setValue(file.getName());
        sourceFont = Files.readAllBytes(file.toPath());
        // Index 0 selects the first face in the file.
        face = lib.newFace(file.getAbsolutePath(), 0);
        // Applies the size restored or set before the face existed, which the size property's own
        // handler skips while face is null.
        face.setPixelSizes(0.0f, size.getValue());
        height = face.getHeight() / 64;

        if (face != null) {
            rebuildTask.reschedule();
        }

        return face != null;
    }

    /**
     * Loads from bytes instead of a path; readData uses this with the contents of .fontcache.
     */
    public boolean loadFont(String name, byte[] data) throws Exception {
        Library lib = FontManager.getFreeType();
        sourceName.setValue(name);
        sourceFont = data;
        face = lib.newFace(data, 0);
        face.setPixelSizes(0.0f, size.getValue());
        height = face.getHeight() / 64;

        if (face != null) {
            rebuildTask.reschedule();
        }

        return face != null;
    }

    @Override
    final public PropertyModel getPropertyModel() {
        return model;
    }

    @Override
    public void modelPropertyModified() {
    }

    @Override
    public int getReferenceCount() {
        // Counts only the string-to-font mappings that name this font; explicit ranges do not
        // count as references.
        List<StringFontMapTable.StringFontMap> list = StringFontMapTable.getFontMaps(getName());
        return list.size();
    }

    @Override
    final public String getName() {
        return name.getValue();
    }

    @Override
    final public void setName(String name) {
        // Goes through the property so the rename event fires.
        this.name.setValue(name);
    }

    /**
     * The bytes of the font file (or serialized installed font) the glyphs are made from.
     */
    public byte[] getSourceData() {
        return sourceFont;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    final public Face getFace() {
        return face;
    }

    final public int getSize() {
        return size.getValue();
    }

    /**
     * Any side effect of a new size happens in the size property's valueChanged.
     */
    final public void setSize(int value) {
        if (!size.setValue(value)) {
            return;
        }
    }

    final public boolean getAntialias() {
        // While the global palette is being generated, antialiasing is reported as off whatever
        // the stored value.
        if (GlobalPalette.getGenerate()) {
            return false;
        }

        return antialias.getValue();
    }

    final public void setAntialias(boolean enabled) {
        if (!antialias.setValue(enabled)) {
            return;
        }
    }

    /**
     * Renders every needed character from scratch into the existing map and recomputes the
     * vertical metrics.
     */
    private void rebuildGlyphTable() {
        List<FontRange> rangeList = new ArrayList<FontRange>();
        maxHeight = 0;
        maxBaseline = 0;
        // Tracks the deepest descent below the baseline, measured as height minus bearingY.
        int minBaseline = 0;

        glyphTable.clear();
        consolidateRanges(rangeList);

        for (FontRange rng : rangeList) {
            for (char i = rng.getStartIndex(); i <= rng.getEndIndex(); ++i) {
                Glyph glyph = new Glyph(this, i, face, antialias.getValue());
                glyphTable.put(i, glyph);

                if (glyph.getBearingY() > maxBaseline) {
                    maxBaseline = glyph.getBearingY();
                }

                // For example a glyph 11 pixels high with bearingY 8 reaches 3 pixels below the
                // baseline.
                if (glyph.getHeight() - glyph.getBearingY() > minBaseline) {
                    minBaseline = glyph.getHeight() - glyph.getBearingY();
                }
            }
        }

        // For example a largest ascent of 9 and deepest descent of 3 give 9 + 3 + 1 = 13; with no
        // glyphs this is 1.
        maxHeight = (maxBaseline + minBaseline) + 1;

        rangeList.clear();
    }

    private void pruneGlyphTable() {
        // The old table is kept aside so glyphs for characters still in use can be moved across.
        Map<Character, Glyph> oldTable = glyphTable;
        List<FontRange> rangeList = new ArrayList<FontRange>();
        maxHeight = 0;
        maxBaseline = 0;
        int minBaseline = 0;

        // A new map is assigned rather than clearing the old one, since the old map is still read
        // inside the loop.
        glyphTable = new TreeMap<>();
        consolidateRanges(rangeList);

        for (FontRange rng : rangeList) {
            for (char i = rng.getStartIndex(); i <= rng.getEndIndex(); ++i) {
                Glyph glyph;

                // reuse glyphs that were already rendered
                if (oldTable.containsKey(i)) {
                    glyph = oldTable.get(i);
                    // Removing reused glyphs leaves in the old map only characters no longer
                    // needed, which the final clear drops.
                    oldTable.remove(i);
                } else {
                    glyph = new Glyph(this, i, face, antialias.getValue());
                }

                if (glyph.getBearingY() > maxBaseline) {
                    maxBaseline = glyph.getBearingY();
                }

                if (glyph.getHeight() - glyph.getBearingY() > minBaseline) {
                    minBaseline = glyph.getHeight() - glyph.getBearingY();
                }

                glyphTable.put(i, glyph);
            }
        }

        maxHeight = (maxBaseline + minBaseline) + 1;
        oldTable.clear();
        rangeList.clear();
    }

    public Glyph getGlyph(char codepoint) {
        return glyphTable.get(codepoint);
    }

    public void addRange(String name, char start, char end,
                         boolean autogenerated) {
        FontRange range = new FontRange(name, start, end, autogenerated);
        ranges.add(range);

        pruneTask.reschedule();
    }

    /**
     * Turns free text into ranges: duplicates are dropped, characters grouped into runs, and runs
     * equal to an existing range are skipped.
     */
    public void addRange(String text) {
        List<Character> chars = new ArrayList<>();
        List<FontRange> rangeList = new ArrayList<>();

        for (char codePoint : text.toCharArray()) {
            if (!chars.contains(codePoint)) {
                chars.add(codePoint);
            }
        }

        rangeListFromChars(chars, rangeList);

        for (FontRange rng : rangeList) {
            // Marked as a user range before the comparison, so it is matched against ranges with
            // that flag set as it will be stored.
            rng.setAutoGenerated(false);

            boolean found = false;

            for (FontRange myRng : ranges) {
                if (rng.equals(myRng)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                ranges.add(rng);
            }
        }

        pruneTask.reschedule();
    }

    public void addRange(FontRange range) {
        ranges.add(range);
        pruneTask.reschedule();
    }

    /**
     * An index outside the list is ignored and schedules nothing.
     */
    public void removeRange(int idx) {
        if (idx < 0 || idx >= ranges.size()) {
            return;
        }

        ranges.remove(idx);
        pruneTask.reschedule();
    }

    public List<FontRange> getRanges() {
        // Read-only view; changes must go through addRange or removeRange so the prune task is
        // scheduled.
        return Collections.unmodifiableList(ranges);
    }

    public List<FontRange> getFilteredRanges(boolean autogenerate) {
        List<FontRange> lst = new ArrayList<>();

        for (FontRange r : ranges) {
            if (r.getAutoGenerated() == autogenerate) {
                lst.add(r);
            }
        }

        return lst;
    }

    @Override
    public String getDescription() {
        return ", " + String.valueOf(size) + ", ";
    }

    // groups the sorted characters into contiguous ranges
    private void rangeListFromChars(List<Character> chars,
                                    List<FontRange> rangeList) {
        // An empty list leaves rangeList untouched; otherwise the caller's list is sorted in place
        // and runs are appended to rangeList.
        if (chars.isEmpty()) {
            return;
        }

        Collections.sort(chars);
        char curr;
        char next;
        char start = chars.get(0);
        int idx = 0;

        // Example: C, A, B, E sorts to A B C E; A to B and B to C are consecutive, C to E closes
        // A..C and starts E, and E as the last element closes E..E.
        while (idx < chars.size()) {
            curr = chars.get(idx);

            if (idx < chars.size() - 1) {
                next = chars.get(idx + 1);

                // char plus 1 is promoted to int, so the comparison also works at the top of the
                // char range.
                if (next != curr + 1) {
                    FontRange rng = new FontRange();
                    rng.setStartIndex(start);
                    rng.setEndIndex(curr);
                    rangeList.add(rng);
                    ++idx;
                    start = chars.get(idx);
                } else {
                    ++idx;
                }
            } else {
                FontRange rng = new FontRange();
                rng.setStartIndex(start);
                rng.setEndIndex(curr);
                rangeList.add(rng);

                ++idx;

                // After the last element idx equals the size, so start is not read again.
                if (idx < chars.size()) {
                    start = chars.get(idx);
                }
            }
        }
    }

    /**
     * Appends to rangeList, so callers pass an empty list; the result covers the explicit ranges
     * and all mapped strings together.
     */
    private void consolidateRanges(List<FontRange> rangeList) {
        List<StringFontMapTable.StringFontMap> list = StringFontMapTable.getFontMaps(getName());

        // With nothing to cover, rangeList stays empty and the glyph table ends up empty.
        if (ranges.isEmpty() && list.isEmpty()) {
            return;
        }

        List<Character> chars = new ArrayList<>();

        for (FontRange r : ranges) {
            for (char i = r.getStartIndex(); i <= r.getEndIndex(); ++i) {
                // Duplicates must be kept out: a sorted A A would fail the next == curr + 1 test
                // and produce A..A twice.
                if (!chars.contains(i)) {
                    chars.add(i);
                }
            }
        }

        for (StringFontMapTable.StringFontMap map : list) {
            // Strings in disabled languages add no characters.
            if (!StringTable.getLanguageEnabled(map.language)) {
                continue;
            }

            StringTableEntry ent = StringTable.getString(map.name);

            // A mapping that names an unknown string is logged and skipped rather than stopping
            // the whole build.
            if (ent == null) {
                Log.write("FontAsset", Log.Severity.Error, Log.Level.USER,
                          "Unknown string: " + map.name);
                continue;
            }

            // The string list is indexed by the mapping's language.
            String str = ent.getStringList().get(map.language);

            for (char codePoint : str.toCharArray()) {
                if (!chars.contains(codePoint)) {
                    chars.add(codePoint);
                }
            }
        }

        // Can be empty here when every mapping was skipped and there were no explicit ranges.
        if (chars.isEmpty()) {
            return;
        }

        rangeListFromChars(chars, rangeList);
    }

    public int getHeight() {
        return height;
    }

    public int getAdjustedHeight() {
        // maxHeight is 0 before any build and 1 for an empty table, so both fall back to the face
        // line height.
        if (maxHeight <= 1) {
            return height;
        } else {
            return maxHeight;
        }
    }

    public int getBaseline() {
        return maxBaseline;
    }

    /**
     * Export snapshot built by generateFontData: ranges with byte counts, freshly rendered glyphs,
     * bits per pixel and glyph count.
     */
    public class FontData {
        public List<FontRange> ranges = new ArrayList<>();
        public List<Glyph> glyphs = new ArrayList<>();
        public int bpp;
        public int glyphCount;

        public int getMaxHeight() {
            // Same formula as the one used when the glyph table is built.
            return (getMaxBaseline() + getMinBaseline()) + 1;
        }

        public int getMinBaseline() {
            // Starting at Integer.MIN_VALUE, not 0 as rebuildGlyphTable does, lets a negative
            // result stand when every glyph sits above the baseline.
            int minBaseline = Integer.MIN_VALUE;

            for (Glyph glyph : glyphs) {
                if (glyph.getHeight() - glyph.getBearingY() > minBaseline) {
                    minBaseline = glyph.getHeight() - glyph.getBearingY();
                }
            }

            return minBaseline;
        }

        public int getMaxBaseline() {
            int maxBaseline = Integer.MIN_VALUE;

            for (Glyph glyph : glyphs) {
                if (glyph.getBearingY() > maxBaseline) {
                    maxBaseline = glyph.getBearingY();
                }
            }

            return maxBaseline;
        }

        public byte[] getKerningDataArray() {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // A 4-byte glyph count comes first, followed by each glyph's kerning block in glyph
            // order.
            Utils.write4Bytes(baos, glyphs.size());

            try {
                for (Glyph glyph : glyphs) {
                    byte[] data = glyph.getKerningData();
                    baos.write(data);
                }
            } catch (Exception e) {
            }

            return baos.toByteArray();
        }

        public byte[] getGlyphDataArray() {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                for (Glyph glyph : glyphs) {
                    byte[] data;
                    data = glyph.getPixelData();

                    // Glyphs with no pixel data contribute no bytes but keep their place in the
                    // glyph list.
                    if (data == null) {
                        continue;
                    }

                    baos.write(data);
                }
            } catch (Exception e) {
            }

            return baos.toByteArray();
        }

        public int getFontDataSize() {
            int size = 0;

            // Both arrays are rebuilt on every call, so the size is kerning bytes plus pixel bytes
            // of the current glyphs.
            size += getKerningDataArray().length;
            size += getGlyphDataArray().length;

            return size;
        }
    }

    class LookupOffset {
        int offset;
    }

    /**
     * Renders a new glyph for every character instead of using glyphTable, so the export reflects
     * the current face, ranges and antialias state.
     */
    public FontData generateFontData() {
        FontData fdata = new FontData();

        consolidateRanges(fdata.ranges);

        int offs = 0;

        // bpp follows getAntialias, the same setting the glyphs below are rendered with.
        if (getAntialias()) {
            // Antialiased glyphs use 8 bits per pixel, others 1.
            fdata.bpp = 8;
        } else {
            fdata.bpp = 1;
        }

        for (FontRange rng : fdata.ranges) {
            // Reset because the same FontRange objects are summed afresh on each call.
            rng.setBytes(0);

            for (char i = rng.getStartIndex(); i <= rng.getEndIndex(); ++i) {
                Glyph glyph = new Glyph(this, i, face, getAntialias());
                // Offset into the concatenated pixel data in the same order getGlyphDataArray
                // writes it; e.g. a first glyph of 20 bytes gives the second offset 20.
                glyph.setOffset(offs);

                byte[] glyphPixelData = glyph.getPixelData();
                int dataLength = 0;

                if (glyphPixelData != null) {
                    dataLength = glyphPixelData.length;
                    offs += glyphPixelData.length;
                }

                // Counts every character, including glyphs without pixel data.
                fdata.glyphCount++;
                rng.setBytes(rng.getBytes() + dataLength);
                fdata.glyphs.add(glyph);
            }
        }

        return fdata;
    }

    private void recalculateSize() {
        FontData data = generateFontData();

        if (data == null) {
            dataSize = 0;
            return;
        }

        // Updated on the deferred task; getDataSize returns whatever value is current.
        dataSize = data.getFontDataSize();
    }

    @Override
    public byte[] toDataArray() {
        FontData data = generateFontData();

        if (data == null) {
            return null;
        }

        // Only pixel bytes are returned, while getDataSize also counts the kerning block.
        return data.getGlyphDataArray();
    }

    @Override
    public int getDataSize() {
        // The first call returns -1 and schedules the recount; a later call sees the computed
        // size.
        if (dataSize == -1) {
            recalculateSizeTask.reschedule();
        }

        return dataSize;
    }

    @Override
    public void readData() throws Exception {
        // Files live in a folder named after the asset, so the name must already be set before
        // reading.
        JSONObject obj = DataManager
            .readJSONObject("asset/fonts/" + getName()
                + "/.font.json");
        // Settings are restored first so sourceName and size are in place when loadFont creates
        // the face.
        readObjectData(obj);

        byte[] fontData = DataManager
            .readBinaryFile("asset/fonts/" + getName()
                + "/.fontcache");
        loadFont(sourceName.getValue(), fontData);
    }

    @Override
    public void readObjectData(JSONObject obj) throws Exception {
        // Ranges read here are appended to the existing list, not replacing it.
        model.readData(obj);

        if (obj.has("ranges")) {
            JSONArray arr = obj.getJSONArray("ranges");

            for (int i = 0; i < arr.length(); ++i) {
                JSONObject rangeObj = arr.getJSONObject(i);
                FontRange range = new FontRange();
                range.readData(rangeObj);
                ranges.add(range);
            }
        }
    }

    @Override
    public void writeData() throws Exception {
        JSONObject obj = new JSONObject();
        writeObjectData(obj);

        DataManager.writeJSONObject("asset/fonts/" + getName()
            + "/.font.json", obj);
        // The font bytes are stored with the settings so the face can be rebuilt without the
        // original file.
        DataManager.writeBinaryFile("asset/fonts/" + getName()
            + "/.fontcache", sourceFont);
    }

    @Override
    public void writeObjectData(JSONObject obj) throws Exception {
        // The name is written explicitly in addition to the property model's own output.
        obj.put("name", name.getValue());
        model.writeData(obj);

        if (!ranges.isEmpty()) {
            JSONArray rangeArr = new JSONArray();

            for (FontRange range : ranges) {
                rangeArr.put(range.writeData());
            }

            obj.put("ranges", rangeArr);
        }
    }

    @Override
    public String getHandlerName() {
        return this.getClass().getSimpleName() + "";
    }

    /**
     * Events this handler receives: range edits, string-font mapping changes, and state loads.
     */
    Class<?>[] FILTER = {
        FontRange.FontRangeUpdatedEvent.class, StringFontMapTable.StringFontMapClearedEvent.class,
        StringFontMapTable.StringFontMappingAddedEvent.class,
        StringFontMapTable.StringFontMappingRemovedEvent.class,
        StateManager.StateLoadedEvent.class};

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception {
        if (evt instanceof FontRange.FontRangeUpdatedEvent) {
            FontRange.FontRangeUpdatedEvent frEvt = (FontRange.FontRangeUpdatedEvent) evt;

            // Ignores updates to ranges that belong to other fonts; an edited range may change its
            // bounds, so glyphs are fully rebuilt.
            if (!ranges.contains(frEvt.range)) {
                return;
            }

            rebuildTask.reschedule();
        } else if (evt instanceof StringFontMapTable.StringFontMapClearedEvent
            || evt instanceof StateManager.StateLoadedEvent) {
            // A cleared map or newly loaded state can change the mapped strings of any font, so no
            // name check is made.
            pruneTask.reschedule();
        } else if (evt instanceof StringFontMapTable.StringFontMappingAddedEvent) {
            StringFontMapTable.StringFontMappingAddedEvent mapEvt
                = (StringFontMapTable.StringFontMappingAddedEvent) evt;

            // Only mappings that name this font affect its character set.
            if (!mapEvt.font.equals(getName())) {
                return;
            }

            pruneTask.reschedule();
        } else if (evt instanceof StringFontMapTable.StringFontMappingRemovedEvent) {
            StringFontMapTable.StringFontMappingRemovedEvent mapEvt
                = (StringFontMapTable.StringFontMappingRemovedEvent) evt;

            if (!mapEvt.font.equals(getName())) {
                return;
            }

            pruneTask.reschedule();
        }
    }

    /**
     * Fails with FileNotFoundException for a missing file and a generic exception when no face is
     * loaded.
     */
    public static FontAsset Create(File file) throws Exception {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }

        String name = file.getName();
        FontAsset ast = new FontAsset(file.getName());

        if (!ast.loadFont(file)) {
            throw new Exception(
                String.format("Failed to import font file: %s", name));
        }

        // Renamed only after a successful load; until then the asset carries the default name
        // "Font".
        ast.setName(NameValidator.importAssetName(name));
        return ast;
    }
}
