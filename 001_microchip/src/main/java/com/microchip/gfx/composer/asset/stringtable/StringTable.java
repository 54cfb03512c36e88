package com.microchip.gfx.composer.asset.stringtable;

import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.state.StateManager;
import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The design's string table: its languages, the named strings with one text per language (at the
 * language's index), the folder tree the strings are filed in and the encoding of the generated
 * string data. Strings are kept sorted by name. Every change raises a StringEvents or
 * LanguageEvents event; loading raises none. The table is saved as asset/stringtable.json together
 * with the string fonts of StringFontMapTable.
 */
public class StringTable {

    /**
     * Encoding of the string data; the constant names are the ones stored in saved tables.
     */
    public enum Encoding {
        /**
         * readData turns the saved name back with valueOf, which throws for any name not listed
         * here.
         */
        ASCII,
        UTF8,
        UTF16
    }

    public static class Language {
        /**
         * Changed only through StringTable, so every change raises its event.
         */
        String name;
        boolean enabled;

        Language(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }

        public String getName() {
            return name;
        }

        public boolean getEnabled() {
            return enabled;
        }
    }

    private static final String FILE = "asset/stringtable.json";

    /**
     * Every StringTableEntry holds one text per language, at that language's index. The add and
     * remove methods keep the two counts equal.
     */
    private static List<Language> languages;
    /**
     * An index into languages. It is 0 even while no language exists.
     */
    private static int defaultLanguage;
    private static List<StringTableEntry> strings;
    private static Folder folderTree;
    private static Encoding encoding;

    /**
     * Must run before any other method, and after StringFontMapTable.initialize. The table starts
     * as a new design's: one enabled language "default", no strings, ASCII.
     */
    public static void initialize() {
        // Created once and only cleared after this, so the read-only views handed out stay live.
        languages = new ArrayList<>();
        strings = new ArrayList<>();
        reset();
        Folder.itemLists.put(Folder.ItemType.String, StringTable::getStringList);
    }

    public static void destroy() {
        Folder.itemLists.remove(Folder.ItemType.String);
        strings = null;
        languages = null;
        folderTree = null;
    }

    /**
     * Returns the table to a new design's. A removed event is raised for every string and
     * language once the table is reset.
     */
    public static void clear() {
        // Copied first because reset clears these same lists. The events carry the old entries.
        List<StringTableEntry> oldStrings = new ArrayList<>(strings);
        List<Language> oldLanguages = new ArrayList<>(languages);
        // Raises StringFontMapClearedEvent before any removed event.
        StringFontMapTable.clear();
        reset();
        for (StringTableEntry ent : oldStrings) {
            EventManager.raiseEvent(new StringEvents.StringRemovedEvent(ent));
        }
        for (Language lang : oldLanguages) {
            EventManager.raiseEvent(new LanguageEvents.LanguageRemovedEvent(lang.name));
        }
    }

    /**
     * Raises no events. The folder tree is replaced, so a Folder taken earlier from getFolderTree
     * no longer belongs to the table.
     */
    private static void reset() {
        strings.clear();
        languages.clear();
        languages.add(new Language("default", true));
        defaultLanguage = 0;
        encoding = Encoding.ASCII;
        folderTree = new Folder();
        folderTree.type = Folder.ItemType.String;
        folderTree.expanded = true;
    }

    /**
     * The root of the folder tree the strings are filed in.
     */
    public static Folder getFolderTree() {
        return folderTree;
    }

    public static Encoding getEncoding() {
        return encoding;
    }

    public static void setEncoding(Encoding enc) {
        if (enc == encoding) {
            return;
        }
        encoding = enc;
        EventManager.raiseEvent(new StringEvents.StringTableEncodingChangedEvent());
    }

    //===== LANGUAGES

    public static int getLanguageCount() {
        return languages.size();
    }

    public static List<Language> getLanguageList() {
        // A live view: later changes show through it.
        return Collections.unmodifiableList(languages);
    }

    /**
     * Returns null for an index outside the languages.
     */
    public static String getLanguageName(int idx) {
        if (idx < 0 || idx >= languages.size()) {
            return null;
        }
        return languages.get(idx).name;
    }

    /**
     * Returns -1 for an unknown language.
     */
    public static int getLanguageIndex(String name) {
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean containsLanguage(String name) {
        return getLanguageIndex(name) != -1;
    }

    /**
     * Adds an enabled language at the end, with an empty text in every string. A language of that
     * name already there is left as it is.
     */
    public static void addLanguage(String name) {
        // A duplicate name is ignored with no event.
        if (containsLanguage(name)) {
            return;
        }
        languages.add(new Language(name, true));
        for (StringTableEntry ent : strings) {
            // Keeps each entry's text count equal to the language count.
            ent.addLanguageEntry();
        }
        EventManager.raiseEvent(new LanguageEvents.LanguageAddedEvent(name));
    }

    /**
     * Removes the language and its text from every string; the languages after it, their string
     * fonts, the default language and the preview language move down one index.
     */
    public static boolean removeLanguage(int idx) {
        if (idx < 0 || idx >= languages.size()) {
            return false;
        }
        // Removed first so shiftIndex clamps against the new size.
        String name = languages.remove(idx).name;
        for (StringTableEntry ent : strings) {
            ent.removeLanguageEntry(idx);
        }
        // The string fonts shift the same way, so each keeps pointing at the same language.
        StringFontMapTable.removeLanguage(idx);
        defaultLanguage = shiftIndex(defaultLanguage, idx);
        int preview = StateManager.getInteger(StateManager.PropertyID.PREVIEW_LANGUAGE);
        StateManager.setInteger(StateManager.PropertyID.PREVIEW_LANGUAGE, shiftIndex(preview, idx));

        EventManager.raiseEvent(new LanguageEvents.LanguageRemovedEvent(name));
        return true;
    }

    // An index after the removed one moves down; one left past the end goes to the last language.
    private static int shiftIndex(int value, int removed) {
        // Example: with languages 0..3 and value 2, removing 1 gives 1. Removing 2 leaves 2, now
        // the old language 3. Removing 3 when value is 3 clamps to the new last index, 2.
        if (value > removed) {
            value--;
        }
        // With no language left, min gives -1 and max lifts it to 0.
        return Math.max(0, Math.min(value, languages.size() - 1));
    }

    /**
     * Removes every language, every text of the strings and every string font, leaving no
     * language until one is added; the default and preview languages go back to the first.
     */
    public static void removeAllLanguages() {
        // Copied for the removed events, which are raised after everything is cleared.
        List<Language> old = new ArrayList<>(languages);
        languages.clear();
        for (StringTableEntry ent : strings) {
            ent.removeAllLanguageEntries();
        }
        StringFontMapTable.clear();
        // This index is not valid until a language is added.
        defaultLanguage = 0;
        StateManager.setInteger(StateManager.PropertyID.PREVIEW_LANGUAGE, 0);
        for (Language lang : old) {
            EventManager.raiseEvent(new LanguageEvents.LanguageRemovedEvent(lang.name));
        }
    }

    /**
     * The name must be a valid C name not used by another language.
     */
    public static NameValidator.Result setLanguageName(int idx, String name) {
        NameValidator.Result res = new NameValidator.Result();
        if (idx < 0 || idx >= languages.size()) {
            res.valid = false;
            res.reason = "Invalid index.";
            return res;
        }
        name = name.trim();
        String oldName = languages.get(idx).name;
        // Checked before containsLanguage, so keeping a language's own name is not reported as a
        // duplicate. It raises no event.
        if (oldName.equals(name)) {
            return res;
        }
        // The validator's result replaces res and is returned when invalid.
        res = NameValidator.validateVariableName(name);
        if (!res.valid) {
            return res;
        }
        if (containsLanguage(name)) {
            res.valid = false;
            res.reason = "A language with this name already exists.";
            return res;
        }
        languages.get(idx).name = name;
        EventManager.raiseEvent(new LanguageEvents.LanguageRenamedEvent(oldName, name));
        return res;
    }

    /**
     * False for an index outside the languages. Only enabled languages go into the generated
     * string data.
     */
    public static boolean getLanguageEnabled(int idx) {
        if (idx < 0 || idx >= languages.size()) {
            return false;
        }
        return languages.get(idx).enabled;
    }

    public static void setLanguageEnabled(int idx, boolean enabled) {
        // An unknown index or an unchanged flag raises nothing and rebuilds no font.
        if (idx < 0 || idx >= languages.size() || languages.get(idx).enabled == enabled) {
            return;
        }
        languages.get(idx).enabled = enabled;
        // The fonts of the language's strings gain or lose those characters.
        StringFontMapTable.fontsChanged(null, idx);
        EventManager.raiseEvent(new LanguageEvents.LanguageEnabledEvent(languages.get(idx).name, enabled));
    }

    public static int getDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * The default language is also enabled.
     */
    public static void setDefaultLanguage(int idx) {
        if (idx < 0 || idx >= languages.size()) {
            return;
        }
        // Setting the default raises no event of its own. An event comes only from enabling a
        // disabled language below.
        defaultLanguage = idx;
        setLanguageEnabled(idx, true);
    }

    //===== STRINGS

    /**
     * The strings sorted by name; read-only.
     */
    public static List<StringTableEntry> getStringList() {
        return Collections.unmodifiableList(strings);
    }

    /**
     * Adds a string with an empty text per language in the root folder. False when the name is
     * already used.
     */
    public static boolean addString(String name) {
        if (getString(name) != null) {
            return false;
        }
        // Starts with one empty text per current language.
        StringTableEntry ent = new StringTableEntry(name, languages.size());
        strings.add(ent);
        // Sorting may move the rows of other strings.
        sortStrings();
        EventManager.raiseEvent(new StringEvents.StringAddedEvent(ent));
        return true;
    }

    /**
     * The first name "String0", "String1"... not used yet.
     */
    public static String getNextAvailableName() {
        int i = 0;
        // Example: with String0 and String2 used, this gives String1.
        while (getString("String" + i) != null) {
            i++;
        }
        return "String" + i;
    }

    /**
     * Removes the string and its fonts.
     */
    public static boolean removeString(String name) {
        StringTableEntry ent = getString(name);
        if (ent == null) {
            return false;
        }
        strings.remove(ent);
        StringFontMapTable.removeString(name);
        EventManager.raiseEvent(new StringEvents.StringRemovedEvent(ent));
        return true;
    }

    /**
     * Returns null for a null, empty or unknown name.
     */
    public static StringTableEntry getString(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // Names are unique, so the first match is the only one.
        for (StringTableEntry ent : strings) {
            if (ent.getName().equals(name)) {
                return ent;
            }
        }
        return null;
    }

    /**
     * Returns null for a row outside the strings.
     */
    public static String getStringName(int idx) {
        if (idx < 0 || idx >= strings.size()) {
            return null;
        }
        return strings.get(idx).getName();
    }

    /**
     * Returns -1 for an unknown name.
     */
    public static int getStringIndex(String name) {
        StringTableEntry ent = getString(name);
        // The row in sorted order; it changes as strings are added or renamed.
        return ent == null ? -1 : strings.indexOf(ent);
    }

    /**
     * Renames the string at that row. The name must be a valid C name not used by another string;
     * the string fonts follow the name, and the strings are sorted again, so rows may move.
     */
    public static NameValidator.Result setStringName(int idx, String name) {
        NameValidator.Result res = new NameValidator.Result();
        if (idx < 0 || idx >= strings.size()) {
            res.valid = false;
            res.reason = "Invalid index.";
            return res;
        }
        // Trimmed before comparing, so " a " for a string named "a" counts as unchanged.
        name = name.trim();
        StringTableEntry ent = strings.get(idx);
        String oldName = ent.getName();
        if (oldName.equals(name)) {
            return res;
        }
        // Uniqueness is checked before validity, so a taken name reports "Name is not unique."
        // even if it is also invalid.
        if (getString(name) != null) {
            res.valid = false;
            res.reason = "Name is not unique.";
            return res;
        }
        res = NameValidator.validateVariableName(name);
        if (!res.valid) {
            return res;
        }
        ent.setName(name);
        // Sorted before the event, so handlers see final rows. The string may no longer be at idx.
        sortStrings();
        // The fonts keep their texts, so no font event is raised.
        StringFontMapTable.renameString(oldName, name);
        EventManager.raiseEvent(new StringEvents.StringRenamedEvent(oldName, name));
        return res;
    }

    public static void setStringDescription(String name, String desc) {
        StringTableEntry ent = getString(name);
        if (ent == null) {
            return;
        }
        ent.setDescription(desc);
        EventManager.raiseEvent(new StringEvents.StringModifiedEvent(ent));
    }

    /**
     * The text of the string in the named language; "" for an unknown string or language.
     */
    public static String getStringText(String name, String language) {
        StringTableEntry ent = getString(name);
        int idx = getLanguageIndex(language);
        if (ent == null || idx == -1) {
            return "";
        }
        // Relies on the entry holding one text per language.
        return ent.getStringList().get(idx);
    }

    /**
     * Sets the text of the string in the named language; false for an unknown string or language.
     * The string's font in that language rebuilds its glyphs.
     */
    public static boolean setStringText(String name, String language, String text) {
        StringTableEntry ent = getString(name);
        int idx = getLanguageIndex(language);
        if (ent == null || idx == -1) {
            return false;
        }
        ent.setLanguageText(idx, text);
        // Only the string's font in this one language is told to rebuild.
        StringFontMapTable.fontsChanged(name, idx);
        EventManager.raiseEvent(new StringEvents.StringModifiedEvent(ent));
        return true;
    }

    private static void sortStrings() {
        // Plain String order is case-sensitive: "B" sorts before "a".
        strings.sort(Comparator.comparing(StringTableEntry::getName));
    }

    //===== SAVED DATA

    /**
     * Replaces the table with the saved one, raising no events. The folders are read before the
     * strings, which look up their folder by path.
     */
    public static void readData() throws Exception {
        // The file is read before reset, so a read failure leaves the table as it was. A missing
        // key or unknown encoding after reset throws with the table already partly replaced.
        JSONObject root = DataManager.readJSONObject(FILE);

        reset();
        // Drops the "default" language that reset adds, so only the saved languages remain.
        languages.clear();
        encoding = Encoding.valueOf(root.getString("encoding"));
        JSONArray arr = root.getJSONArray("languages");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            languages.add(new Language(obj.getString("name"), obj.getBoolean("enabled")));
        }
        // Not checked against the language count.
        defaultLanguage = root.getInt("defaultLanguage");

        // Folders go under the fresh root made by reset.
        readFolders(folderTree, root.getJSONArray("folders"));

        arr = root.getJSONArray("strings");
        for (int i = 0; i < arr.length(); i++) {
            StringTableEntry ent = new StringTableEntry();
            ent.readData(arr.getJSONObject(i));
            // Each entry's text count comes from the file, not from addLanguageEntry.
            strings.add(ent);
        }
        // Sorted again rather than trusting the saved order.
        sortStrings();

        // Read last. StringFontMapTable.readData raises no events either.
        StringFontMapTable.readData(root.getJSONArray("fontMaps"));
    }

    public static void writeData() throws Exception {
        JSONObject root = new JSONObject();
        // name() gives exactly what valueOf reads back.
        root.put("encoding", encoding.name());

        JSONArray arr = new JSONArray();
        for (Language lang : languages) {
            // Written in index order, so defaultLanguage and the fontMaps indexes still match when
            // read back.
            arr.put(new JSONObject().put("name", lang.name).put("enabled", lang.enabled));
        }
        root.put("languages", arr);
        root.put("defaultLanguage", defaultLanguage);

        root.put("folders", writeFolders(folderTree));

        arr = new JSONArray();
        for (StringTableEntry ent : strings) {
            arr.put(ent.writeData());
        }
        root.put("strings", arr);

        root.put("fontMaps", StringFontMapTable.writeData());

        DataManager.writeJSONObject(FILE, root);
    }

    private static void readFolders(Folder parent, JSONArray arr) {
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            Folder fld = parent.addFolder(obj.getString("name"));
            fld.expanded = obj.getBoolean("expanded");
            readFolders(fld, obj.getJSONArray("folders"));
        }
    }

    // The subfolders of the folder, each with its own subfolders; the root itself is not written.
    private static JSONArray writeFolders(Folder parent) {
        JSONArray arr = new JSONArray();
        for (Folder fld : parent.getFolders()) {
            arr.put(new JSONObject()
                .put("name", fld.name)
                .put("expanded", fld.expanded)
                .put("folders", writeFolders(fld)));
        }
        return arr;
    }

    //===== CSV

    /**
     * Writes the table as CSV in four blocks, each ended by a row with one empty cell: languages
     * (name, enabled), the default language index, strings (name, description, folder path) and
     * the texts (string, language, text, font name), one row per string and language.
     */
    public static void exportToCSV(String path) throws Exception {
        try (CSVWriter writer = new CSVWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8))) {
            // importFromCSV ends a block at the first row whose first cell is empty.
            String[] end = {""};

            writer.writeNext(new String[] {"Languages (name)", "(enabled)", null});
            for (Language lang : languages) {
                writer.writeNext(new String[] {lang.name, String.valueOf(lang.enabled), null});
            }
            writer.writeNext(end);

            // This block has no rows. Import reads the index from the header row itself.
            writer.writeNext(new String[] {"Default Language", String.valueOf(defaultLanguage), null});
            writer.writeNext(end);

            writer.writeNext(new String[] {"Strings (name)", "(description)", "(folder path)"});
            for (StringTableEntry ent : strings) {
                writer.writeNext(new String[] {ent.getName(), ent.getDescription(), ent.getFolder().getPath()});
            }
            writer.writeNext(end);

            writer.writeNext(new String[] {"String Entries (name)", "(language)", "(value)", "(font name)"});
            for (StringTableEntry ent : strings) {
                for (int i = 0; i < languages.size(); i++) {
                    writer.writeNext(new String[] {ent.getName(), languages.get(i).name,
                        ent.getStringList().get(i), StringFontMapTable.getFont(ent.getName(), i)});
                }
            }
        }
    }

    /**
     * Replaces the strings, languages and string fonts with those of a CSV file written by
     * exportToCSV; the folders of the strings' paths are created as needed.
     */
    public static void importFromCSV(String path) throws Exception {
        List<String[]> records;
        try (CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            // Everything is read before the table is cleared, so a file that cannot be read leaves
            // the table as it was.
            records = reader.readAll();
        }

        // Iterates over a copy because removeString changes strings. Each removal raises its own
        // events.
        for (StringTableEntry ent : new ArrayList<>(strings)) {
            removeString(ent.getName());
        }
        // Leaves no language, so each Languages row adds a fresh one at the next index.
        removeAllLanguages();

        for (int i = 0; i < records.size(); i++) {
            String head = records.get(i)[0];
            if (head.equals("Default Language")) {
                // An index outside the languages is ignored, so the Languages block must come
                // before this row, as exportToCSV writes it.
                setDefaultLanguage(Integer.parseInt(records.get(i)[1]));
            } else if (head.equals("Languages (name)") || head.equals("Strings (name)")
                       || head.equals("String Entries (name)")) {
                // A block runs until a row with an empty first cell or the end of the file. Rows
                // under other headers are skipped.
                int end = i + 1;
                while (end < records.size() && !records.get(end)[0].isEmpty()) {
                    end++;
                }
                for (String[] rec : records.subList(i + 1, end)) {
                    importCSVRow(head, rec);
                }
                // Lands on the end row, and the loop's i++ steps past it. Example: header at 0,
                // rows 1 and 2, end row at 3 gives i = 3, then the loop continues at 4.
                i = end;
            }
        }
    }

    private static void importCSVRow(String block, String[] rec) {
        if (block.equals("Languages (name)")) {
            addLanguage(rec[0]);
            // Any value other than "true", in any case, disables the language. A repeated name
            // keeps one language and applies the later flag.
            setLanguageEnabled(getLanguageIndex(rec[0]), Boolean.parseBoolean(rec[1]));
        } else if (block.equals("Strings (name)")) {
            // A repeated name adds nothing, but the description and folder of that row still apply
            // to the existing string.
            addString(rec[0]);
            if (!rec[1].isEmpty()) {
                setStringDescription(rec[0], rec[1]);
            }
            // An empty path or "/" leaves the string in the root folder.
            if (!rec[2].isEmpty() && !rec[2].equals("/")) {
                getString(rec[0]).setFolder(createFolderPath(rec[2]));
            }
        } else {
            // Rows for an unknown string or language set no text.
            setStringText(rec[0], rec[1], rec[2]);
            // The font cell may be missing from shorter rows.
            if (rec.length > 3 && !rec[3].isEmpty()) {
                StringFontMapTable.addMapping(rec[0], getLanguageIndex(rec[1]), rec[3]);
            }
        }
    }

    // Creates or reuses the folders of the path one name at a time; empty names are skipped.
    private static Folder createFolderPath(String path) {
        Folder folder = folderTree;
        // Backslashes count as separators. Example: "a\b//c/" gives folders a, b, c.
        for (String token : path.replace("\\", "/").split("/")) {
            if (!token.isEmpty()) {
                folder = folder.addFolder(token);
            }
        }
        return folder;
    }
}
