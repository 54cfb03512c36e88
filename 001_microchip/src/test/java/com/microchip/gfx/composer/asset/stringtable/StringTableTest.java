/*
 * Tests the string table: its languages, its strings with one text per language, renames and
 * removals with the events they raise, the string-to-font mappings that follow strings and
 * languages, saving and reading back, CSV export and import, byte sizes per encoding, the
 * unsaved-design flag, and the escaping of printable text. Each test initializes the event, state
 * and font managers, the font map table and the string table, then registers a recorder that keeps
 * every event raised. tearDown destroys them in reverse order. buildTable gives most tests a known
 * two-language table, and eventsOf picks the recorded events of one type so a test can count them.
 */
package com.microchip.gfx.composer.asset.stringtable;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.asset.font.FontManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.state.GlobalChangeListener;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The string table's jobs: languages, strings with a text per language, renames with their events,
 * the string fonts following the strings and languages, saving, and CSV import and export.
 */
class StringTableTest {

    /**
     * Holds the CSV file written by the round-trip test.
     */
    @TempDir
    Path dir;

    /** Every event raised while a test runs. */
    private final List<Event> events = new ArrayList<>();

    /**
     * Filters on the base Event class, so every event raised while the test runs is recorded.
     */
    private final EventHandler recorder = new EventHandler() {
        @Override
        public String getHandlerName() {
            return "recorder";
        }

        @Override
        public Class<?>[] getEventFilters() {
            return new Class<?>[] {Event.class};
        }

        @Override
        public void handleEvent(Event evt) {
            events.add(evt);
        }
    };

    @BeforeEach
    void setUp() {
        EventManager.initialize();
        StateManager.initialize();
        FontManager.initialize();
        StringFontMapTable.initialize();
        StringTable.initialize();
        // The recorder is added last, so events raised by the setup itself are not recorded.
        EventManager.addHandler(recorder);
    }

    @AfterEach
    void tearDown() {
        StringTable.destroy();
        StringFontMapTable.destroy();
        FontManager.destroy();
        EventManager.destroy();
    }

    /** A table as the GAC importer builds it: English and French, two strings with both texts. */
    private void buildTable() {
        // Dropping the "default" language first puts English at index 0 and French at index 1, the
        // indices the tests rely on.
        StringTable.removeAllLanguages();
        StringTable.addLanguage("English");
        StringTable.addLanguage("French");
        StringTable.addString("Title");
        StringTable.addString("Exit");
        StringTable.setStringText("Title", "English", "Hello");
        StringTable.setStringText("Title", "French", "Bonjour");
        StringTable.setStringText("Exit", "English", "Exit");
        StringTable.setStringText("Exit", "French", "Sortie");
    }

    /**
     * Keeps the recorded order and uses isInstance, so events of subclasses of the type are
     * counted too.
     */
    private <T extends Event> List<T> eventsOf(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Event evt : events) {
            if (type.isInstance(evt)) {
                list.add(type.cast(evt));
            }
        }
        return list;
    }

    @Test
    void newTableHasOneDefaultLanguage() {
        // A fresh table has exactly one enabled language, "default", uses ASCII, has no strings,
        // and has a root folder of the String item type.
        assertEquals(1, StringTable.getLanguageCount());
        assertEquals("default", StringTable.getLanguageName(0));
        assertTrue(StringTable.getLanguageEnabled(0));
        assertEquals(StringTable.Encoding.ASCII, StringTable.getEncoding());
        assertTrue(StringTable.getStringList().isEmpty());
        assertSame(Folder.ItemType.String, StringTable.getFolderTree().type);
    }

    @Test
    void stringsHoldOneTextPerLanguage() {
        buildTable();

        assertEquals(2, StringTable.getLanguageCount());
        assertEquals(1, StringTable.getLanguageIndex("French"));
        assertEquals(-1, StringTable.getLanguageIndex("German"));
        assertEquals("Bonjour", StringTable.getStringText("Title", "French"));
        // A string's text list follows the language order: English first, then French.
        assertEquals(Arrays.asList("Exit", "Sortie"), StringTable.getString("Exit").getStringList());
        // sorted by name
        assertEquals("Exit", StringTable.getStringName(0));
        assertEquals("Title", StringTable.getStringName(1));
        assertEquals(2, eventsOf(LanguageEvents.LanguageAddedEvent.class).size());
        assertEquals(2, eventsOf(StringEvents.StringAddedEvent.class).size());
        // One modified event for each setStringText call in buildTable: two strings times two
        // languages.
        assertEquals(4, eventsOf(StringEvents.StringModifiedEvent.class).size());

        // a language added later gets an empty text in every string
        StringTable.addLanguage("German");
        // Each string's text list grows by one entry for the new language, giving three.
        assertEquals("", StringTable.getStringText("Title", "German"));
        assertEquals(3, StringTable.getString("Title").getStringList().size());

        // A duplicate string name is refused. Null, empty or unknown names give no string, and the
        // text of an unknown string reads as empty.
        assertFalse(StringTable.addString("Title"));
        assertNull(StringTable.getString(null));
        assertNull(StringTable.getString(""));
        assertNull(StringTable.getString("Missing"));
        assertEquals("", StringTable.getStringText("Missing", "English"));
    }

    @Test
    void renamingAStringRaisesTheEventAndKeepsItsFonts() {
        buildTable();
        // A mapping is keyed by string name and language index; index 1 is French here.
        StringFontMapTable.addMapping("Title", 1, "Serif");

        // The rename carries the texts and the font mapping over to the new name, and lookups
        // under the old name then give null.
        NameValidator.Result res = StringTable.setStringName(StringTable.getStringIndex("Title"), "Heading");
        assertTrue(res.valid);
        assertNull(StringTable.getString("Title"));
        assertEquals("Bonjour", StringTable.getStringText("Heading", "French"));
        assertEquals("Serif", StringFontMapTable.getFont("Heading", 1));
        assertNull(StringFontMapTable.getFont("Title", 1));

        List<StringEvents.StringRenamedEvent> renames = eventsOf(StringEvents.StringRenamedEvent.class);
        assertEquals(1, renames.size());
        assertEquals("Title", renames.get(0).oldName);
        assertEquals("Heading", renames.get(0).newName);

        // After the rename the strings are Exit and Heading, so index 0 is Exit. Taking an
        // existing name, the name "2nd", or index 5 of two strings is refused each time, and none
        // of these raises another rename event.
        assertFalse(StringTable.setStringName(0, "Heading").valid);
        assertFalse(StringTable.setStringName(0, "2nd").valid);
        assertFalse(StringTable.setStringName(5, "Other").valid);
        assertEquals(1, eventsOf(StringEvents.StringRenamedEvent.class).size());
    }

    @Test
    void renamingALanguageRaisesTheEvent() {
        buildTable();

        // The texts stay with the language under its new name.
        assertTrue(StringTable.setLanguageName(1, "Francais").valid);
        assertEquals("Bonjour", StringTable.getStringText("Title", "Francais"));
        List<LanguageEvents.LanguageRenamedEvent> renames = eventsOf(LanguageEvents.LanguageRenamedEvent.class);
        assertEquals(1, renames.size());
        assertEquals("French", renames.get(0).oldName);
        assertEquals("Francais", renames.get(0).newName);

        // A rename that clashes with another language is refused, and the result explains why.
        NameValidator.Result res = StringTable.setLanguageName(1, "English");
        assertFalse(res.valid);
        assertNotNull(res.reason);
    }

    @Test
    void removingALanguageMovesTheLaterOnesDown() {
        buildTable();
        StringTable.addLanguage("German");
        StringTable.setStringText("Title", "German", "Hallo");
        StringFontMapTable.addMapping("Title", 0, "Sans");
        StringFontMapTable.addMapping("Title", 2, "Serif");
        StringTable.setDefaultLanguage(2);
        StateManager.setInteger(StateManager.PropertyID.PREVIEW_LANGUAGE, 2);

        // Cleared so only the events of the removal are counted.
        events.clear();
        assertTrue(StringTable.removeLanguage(0));
        assertEquals(Arrays.asList("Bonjour", "Hallo"), StringTable.getString("Title").getStringList());
        assertEquals("Serif", StringFontMapTable.getFont("Title", 1));
        assertEquals(1, StringFontMapTable.getFontMaps("Serif").get(0).language);
        assertTrue(StringFontMapTable.getFontMaps("Sans").isEmpty());
        assertEquals(1, StringTable.getDefaultLanguage());
        assertEquals(1, StateManager.getInteger(StateManager.PropertyID.PREVIEW_LANGUAGE));
        assertEquals(1, eventsOf(LanguageEvents.LanguageRemovedEvent.class).size());
        assertEquals("English", eventsOf(LanguageEvents.LanguageRemovedEvent.class).get(0).name);
    }

    @Test
    void disabledLanguagesAndTheDefault() {
        buildTable();
        // Disabling a language raises one enabled event.
        StringTable.setLanguageEnabled(1, false);
        assertFalse(StringTable.getLanguageEnabled(1));
        assertEquals(1, eventsOf(LanguageEvents.LanguageEnabledEvent.class).size());

        // the default language is enabled again
        StringTable.setDefaultLanguage(1);
        assertEquals(1, StringTable.getDefaultLanguage());
        assertTrue(StringTable.getLanguageEnabled(1));
    }

    @Test
    void removingAStringDropsItsFonts() {
        buildTable();
        StringFontMapTable.addMapping("Exit", 0, "Sans");
        StringFontMapTable.addMapping("Title", 0, "Sans");

        // Removing a string drops only its own font mappings; the mapping for Title stays.
        assertTrue(StringTable.removeString("Exit"));
        assertNull(StringTable.getString("Exit"));
        assertEquals(1, StringFontMapTable.getFontMaps("Sans").size());
        assertEquals("Title", StringFontMapTable.getFontMaps("Sans").get(0).name);
        assertEquals(1, eventsOf(StringEvents.StringRemovedEvent.class).size());

        // an empty font name clears the mapping
        StringFontMapTable.addMapping("Title", 0, "");
        // Two mapping-removed events: one from removing Exit and one from clearing Title here.
        assertNull(StringFontMapTable.getFont("Title", 0));
        assertEquals(2, eventsOf(StringFontMapTable.StringFontMappingRemovedEvent.class).size());
    }

    @Test
    void savedTableReadsBackTheSame() throws Exception {
        buildTable();
        StringTable.setEncoding(StringTable.Encoding.UTF16);
        StringTable.setLanguageEnabled(1, false);
        // Nested folders under the root give Exit the path /menus/sub/ when read back.
        Folder menus = StringTable.getFolderTree().addFolder("menus");
        Folder sub = menus.addFolder("sub");
        StringTable.getString("Exit").setFolder(sub);
        StringTable.setStringDescription("Exit", "Leaves the menu");
        StringFontMapTable.addMapping("Exit", 1, "Serif");

        // Both tables are cleared after writing, so everything checked after readData comes from
        // the saved data; after clearing, the table is back to its "default" language.
        StringTable.writeData();
        StringTable.clear();
        StringFontMapTable.clear();
        assertEquals("default", StringTable.getLanguageName(0));

        StringTable.readData();
        assertEquals(StringTable.Encoding.UTF16, StringTable.getEncoding());
        assertEquals(2, StringTable.getLanguageCount());
        assertFalse(StringTable.getLanguageEnabled(1));
        assertEquals("Sortie", StringTable.getStringText("Exit", "French"));
        assertEquals("Leaves the menu", StringTable.getString("Exit").getDescription());
        assertEquals("/menus/sub/", StringTable.getString("Exit").getFolder().getPath());
        // A string never moved to a folder reads back in the root folder itself.
        assertSame(StringTable.getFolderTree(), StringTable.getString("Title").getFolder());
        assertEquals("Serif", StringFontMapTable.getFont("Exit", 1));
        // the folder tree lists its strings
        assertEquals(1, StringTable.getFolderTree().findPath("/menus/sub/").getAssets().size());
    }

    @Test
    void csvRoundTrip() throws Exception {
        buildTable();
        StringTable.setLanguageEnabled(0, false);
        StringTable.setDefaultLanguage(1);
        // The newline, the double quotes and the comma in this text all need CSV quoting to
        // survive the round trip.
        StringTable.setStringText("Title", "English", "Line one\nsays \"hi\", then");
        StringTable.setStringDescription("Title", "The title");
        StringTable.getString("Exit").setFolder(StringTable.getFolderTree().addFolder("menus"));
        StringFontMapTable.addMapping("Title", 1, "Serif");

        String path = dir.resolve("strings.csv").toString();
        StringTable.exportToCSV(path);
        // Both tables are emptied so the import alone rebuilds languages, strings, descriptions,
        // folders and font mappings.
        StringTable.clear();
        StringFontMapTable.clear();

        StringTable.importFromCSV(path);
        assertEquals(2, StringTable.getLanguageCount());
        assertEquals("English", StringTable.getLanguageName(0));
        assertFalse(StringTable.getLanguageEnabled(0));
        assertEquals(1, StringTable.getDefaultLanguage());
        assertEquals(2, StringTable.getStringList().size());
        assertEquals("Line one\nsays \"hi\", then", StringTable.getStringText("Title", "English"));
        assertEquals("Sortie", StringTable.getStringText("Exit", "French"));
        assertEquals("The title", StringTable.getString("Title").getDescription());
        // Exit was given no description, and it reads back as null rather than empty.
        assertNull(StringTable.getString("Exit").getDescription());
        assertEquals("/menus/", StringTable.getString("Exit").getFolder().getPath());
        assertEquals("Serif", StringFontMapTable.getFont("Title", 1));
        assertNull(StringFontMapTable.getFont("Title", 0));
    }

    @Test
    void stringDataFollowsTheEncoding() {
        // "h\u00e9": 1 + 1 bytes in ASCII ('?' for \u00e9), 1 + 2 in UTF8, 2 + 2 in UTF16
        assertEquals(2, Utils.getStringSizeInBytes("h\u00e9", StringTable.Encoding.ASCII));
        assertEquals(3, Utils.getStringSizeInBytes("h\u00e9", StringTable.Encoding.UTF8));
        assertEquals(4, Utils.getStringSizeInBytes("h\u00e9", StringTable.Encoding.UTF16));
        assertArrayEquals(new byte[] {'?'}, Utils.getCodePoint(0xE9, StringTable.Encoding.ASCII));
        // U+00E9 is two bytes in UTF-8, C3 A9, while in ASCII it becomes a single '?'.
        assertArrayEquals(new byte[] {(byte) 0xC3, (byte) 0xA9}, Utils.getCodePoint(0xE9, StringTable.Encoding.UTF8));

        StringTable.setEncoding(StringTable.Encoding.UTF8);
        // generateStringData follows the table's encoding, now UTF-8. "hé" is 1 + 2 = 3 bytes, so
        // the size field is 3, 0. "a" plus the surrogate pair is 1 + 4 = 5 bytes.
        assertEquals(1, eventsOf(StringEvents.StringTableEncodingChangedEvent.class).size());
        // a two byte size, low byte first, then the encoded characters
        assertArrayEquals(new byte[] {3, 0, 'h', (byte) 0xC3, (byte) 0xA9},
                          StringTableEntry.generateStringData("h\u00e9"));
        // a character outside the basic plane is one four byte code point, counted once
        assertArrayEquals(new byte[] {5, 0, 'a', (byte) 0xF0, (byte) 0x9F, (byte) 0x98, (byte) 0x80},
                          StringTableEntry.generateStringData("a\uD83D\uDE00"));
    }

    @Test
    void stringAndLanguageEditsMarkTheDesignUnsaved() {
        // The listener must exist and be initialized for string and language edits to set the
        // dirty flag.
        new GlobalChangeListener();
        GlobalChangeListener.initialize();
        buildTable();

        // The flag is reset before each edit, so each check sees only that edit's effect.
        StateManager.setDirtyState(false);
        StringTable.setStringDescription("Title", "The title");
        assertTrue(StateManager.getDirtyState());

        StateManager.setDirtyState(false);
        StringTable.setLanguageName(1, "Francais");
        assertTrue(StateManager.getDirtyState());
    }

    @Test
    void printableTextEscapesLineBreaks() {
        // The stored text holds a real newline, a backslash followed by n, and a real tab. The
        // printed form writes these as \n, \\n and \t, and PrintToString turns them back.
        String stored = "a\nb\\n\tc";
        String shown = StringUtils.StringToPrint(stored);
        assertEquals("a\\nb\\\\n\\tc", shown);
        assertEquals(stored, StringUtils.PrintToString(shown));
        // a backslash before another character stays as it is
        assertEquals("C:\\x", StringUtils.PrintToString("C:\\x"));
    }
}
