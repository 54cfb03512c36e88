/*
 * Tests DataManager's zip archive layer. JSON objects, JSON arrays and binary entries are written
 * in memory, saved to a zip by saveArchive and read back after openArchive. Saving over the open
 * archive must keep entries that were not written again, loadAllData must let the design outlive
 * its file, and missing entries or archives must throw. Each test starts from an empty zip through
 * openEmptyDesign, and afterwards the current archive is set to null.
 */
package com.microchip.gfx.composer.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The archive layer of DataManager: openArchive and saveArchive are what readArchive and
 * writeArchive do around the managers' own readData and writeData.
 */
class DataManagerTest {

    @TempDir
    Path dir;

    /** Opens a new empty design, so no entries are left from another test. */
    private void openEmptyDesign() throws Exception {
        Path empty = dir.resolve("empty_design.zip");
        // A ZipOutputStream closed without entries still writes a zip that opens, and it has no
        // entries.
        new ZipOutputStream(new FileOutputStream(empty.toFile())).close();
        DataManager.setCurrentArchive(empty.toString());
        DataManager.openArchive();
    }

    @AfterEach
    void closeArchive() throws Exception {
        // Leaves no current archive behind for the next test.
        DataManager.setCurrentArchive(null);
    }

    @Test
    void entriesRoundTripThroughTheZip() throws Exception {
        openEmptyDesign();
        // The non-ASCII value checks that text keeps its characters through the zip.
        JSONObject state = new JSONObject().put("ZOOM_LEVEL", 2).put("name", "\u00e9t\u00e9");
        JSONArray screens = new JSONArray().put(new JSONObject().put("name", "Main"));
        // 0x80 and 0xFF are negative as Java bytes, so the check shows that binary data is stored
        // as raw bytes.
        byte[] cache = {0, 1, (byte) 0x80, (byte) 0xFF};
        DataManager.writeJSONObject("state.json", state);
        DataManager.writeJSONArray("screens.json", screens);
        DataManager.writeBinaryFile("asset/images/logo/.filecache", cache);

        Path zip = dir.resolve("Composer_Design.zip");
        DataManager.setCurrentArchive(zip.toString());
        // Saving to a new path makes it the current archive, and the current directory becomes the
        // zip's parent folder.
        DataManager.saveArchive();
        assertEquals(zip.toString(), DataManager.getCurrentArchive());
        assertEquals(dir.toFile().getAbsolutePath(), DataManager.getCurrentDirectory());
        try (ZipFile file = new ZipFile(zip.toFile())) {
            // Exactly the three entries written above, nothing carried over from the empty design.
            assertEquals(3, file.size());
            assertNotNull(file.getEntry("asset/images/logo/.filecache"));
        }

        // Opening drops the entries in memory, so everything below is read from the zip.
        DataManager.setCurrentArchive(zip.toString());
        DataManager.openArchive();
        assertEquals(2, DataManager.readJSONObject("state.json").getInt("ZOOM_LEVEL"));
        assertEquals("\u00e9t\u00e9", DataManager.readJSONObject("state.json").getString("name"));
        // readTextFile gives the entry's raw text, which is then parsed as a JSON array.
        assertEquals("Main", new JSONArray(DataManager.readTextFile("screens.json")).getJSONObject(0).getString("name"));
        assertArrayEquals(cache, DataManager.readBinaryFile("asset/images/logo/.filecache"));
    }

    @Test
    void savingOverTheOpenArchiveKeepsEntriesNotRewritten() throws Exception {
        openEmptyDesign();
        // The font cache is written only before the first save; after reopening, only schemes.json
        // is rewritten.
        DataManager.writeBinaryFile("asset/fonts/f/.fontcache", new byte[] {7, 8});
        DataManager.writeJSONObject("schemes.json", new JSONObject().put("defaultScheme", "a"));
        Path zip = dir.resolve("design.zip");
        DataManager.setCurrentArchive(zip.toString());
        DataManager.saveArchive();

        DataManager.openArchive();
        DataManager.writeJSONObject("schemes.json", new JSONObject().put("defaultScheme", "b"));
        // The second save writes over the open zip, so the font cache entry, not rewritten since
        // the reopen, must be carried over from the old file; it reads back as {7, 8} while
        // schemes reads "b".
        DataManager.saveArchive();

        DataManager.openArchive();
        assertArrayEquals(new byte[] {7, 8}, DataManager.readBinaryFile("asset/fonts/f/.fontcache"));
        assertEquals("b", DataManager.readJSONObject("schemes.json").getString("defaultScheme"));
    }

    @Test
    void loadAllDataFreesTheDesignFromItsFile() throws Exception {
        openEmptyDesign();
        DataManager.writeJSONObject("state.json", new JSONObject().put("a", 1));
        Path zip = dir.resolve("old.zip");
        DataManager.setCurrentArchive(zip.toString());
        DataManager.saveArchive();
        DataManager.openArchive();

        // What "save as" does: load everything, let go of the old file, write the new one.
        DataManager.loadAllData();
        // After loadAllData the old zip can be detached and deleted, and entries are still read
        // from memory.
        DataManager.setCurrentArchive(null);
        Files.delete(zip);
        assertEquals(1, DataManager.readJSONObject("state.json").getInt("a"));

        Path other = dir.resolve("new.zip");
        DataManager.setCurrentArchive(other.toString());
        DataManager.saveArchive();
        DataManager.openArchive();
        assertEquals(1, DataManager.readJSONObject("state.json").getInt("a"));
    }

    @Test
    void missingEntryOrArchiveThrows() throws Exception {
        openEmptyDesign();
        // An entry neither in memory nor in the archive throws FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> DataManager.readJSONObject("asset/locations.json"));

        DataManager.writeJSONObject("state.json", new JSONObject().put("a", 1));
        DataManager.setCurrentArchive(dir.resolve("absent.zip").toString());
        // A path that does not exist makes openArchive throw an IOException.
        assertThrows(IOException.class, DataManager::openArchive);
        // A zip that cannot be opened leaves the design in memory as it was.
        assertEquals(1, DataManager.readJSONObject("state.json").getInt("a"));
    }
}
