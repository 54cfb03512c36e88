package com.microchip.gfx.composer.data;

import com.microchip.gfx.composer.DeferredTask;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.utils.event.Event;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The design archive. A design is a zip file whose entries are named by paths such as
 * "state.json" or "screens/<name>.json"; every read and write here takes such a path.
 * <p>
 * Entries live in memory, by path. Opening an archive keeps the zip open and reads each entry on
 * its first use; writes replace the entry in memory, and writing the archive zips every entry,
 * so entries that no manager writes are carried over from the archive they came from.
 */
public class DataManager {

    /**
     * Raised once every manager has read its data from a newly opened archive.
     */
    public static class GlobalLoadEvent extends Event {
    }

    /**
     * All state is static: one design archive per process.
     */
    private static String currentArchive;
    private static String currentDirectory;
    private static ZipFile archive;
    /**
     * Insertion order, so the saved zip lists entries in the order they were first read or
     * written.
     */
    private static final Map<String, byte[]> entries = new LinkedHashMap<>();

    private static final String GLOBAL_EVENTS = "events.json";

    public static String getCurrentArchive() {
        return currentArchive;
    }

    /**
     * The folder of the last archive set; it stays when the archive is reset to null.
     */
    public static String getCurrentDirectory() {
        return currentDirectory;
    }

    /**
     * Closes the archive opened from the previous path; entries not yet read from it are lost
     * unless loadAllData ran first. The entries in memory are kept, so they can be written to the
     * new path.
     */
    public static void setCurrentArchive(String path) throws Exception {
        // Closed while the old path is still current.
        closeArchive();
        currentArchive = path;
        if (path != null) {
            // Made absolute so a bare file name still yields a parent folder.
            currentDirectory = new File(path).getAbsoluteFile().getParent();
        }
    }

    /**
     * Replaces the design with the one in the current archive. The managers read in dependency
     * order: the state (colour mode, screen size) and schemes before the assets, and those before
     * the screens whose widgets refer to them by name.
     */
    public static void readArchive() throws Exception {
        // openArchive drops the entries in memory, so earlier unsaved writes are lost here.
        openArchive();

        DesignerManager.HistoryIntf history = DesignerManager.getHistory();
        // Reads are not recorded as undo steps; unlock is paired only with a lock that succeeded.
        boolean locked = history != null && history.lock();
        try {
            StateManager.readData();
            SchemeManager.readData();
            AssetManager.readData();
            SceneManager.readData();
            readGlobalEvents();
            // The assets' deferred work (output images, glyphs) is part of the load, not an edit.
            DeferredTask.runQueued();
        } finally {
            if (locked) {
                history.unlock();
            }
        }
        // The undo steps belong to the design that was replaced.
        if (history != null) {
            // Cleared after unlocking, once every manager has read its data.
            history.clear();
        }

        // Raised only after the history is cleared.
        EventManager.raiseEvent(new GlobalLoadEvent());
    }

    /**
     * Has every manager write its data, then writes all entries to the current archive.
     */
    public static void writeArchive() throws Exception {
        // Each manager only updates entries in memory; the file is untouched until saveArchive, so
        // a failure here leaves it as it was.
        StateManager.writeData();
        SchemeManager.writeData();
        AssetManager.writeData();
        SceneManager.writeData();
        writeGlobalEvents();

        saveArchive();
    }

    /**
     * The designer's global events (not owned by any screen) are kept in events.json, each under
     * its name; a design without the file keeps the events as they are.
     */
    private static void readGlobalEvents() throws Exception {
        JSONObject obj;
        try {
            // readBinaryFile throws FileNotFoundException when the design has no such entry.
            obj = readJSONObject(GLOBAL_EVENTS);
        } catch (FileNotFoundException ex) {
            return;
        }
        for (UIEvent evt : DesignerManager.getGlobalEvents()) {
            // Events missing from the file keep their data; names in the file matching no event
            // are ignored.
            if (evt != null && obj.has(evt.getName())) {
                evt.readData(obj.getJSONObject(evt.getName()));
            }
        }
    }

    private static void writeGlobalEvents() throws Exception {
        writeJSONObject(GLOBAL_EVENTS, globalEventsData());
    }

    /** The designer's global events, each under its name, as events.json holds them. */
    public static JSONObject globalEventsData() throws Exception {
        JSONObject obj = new JSONObject();
        for (UIEvent evt : DesignerManager.getGlobalEvents()) {
            if (evt != null) {
                obj.put(evt.getName(), evt.writeData());
            }
        }
        return obj;
    }

    /**
     * Reads every entry still in the open archive into memory, so the design no longer depends
     * on that file (for example before the file is deleted or replaced).
     */
    public static void loadAllData() throws Exception {
        if (archive == null) {
            return;
        }
        Enumeration<? extends ZipEntry> zipEntries = archive.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            // Entries already in memory are skipped, so writes are not overwritten by the
            // archive's older copies.
            if (!entry.isDirectory() && !entries.containsKey(entry.getName())) {
                entries.put(entry.getName(), readEntry(entry));
            }
        }
    }

    /**
     * Lets go of the archive and drops every entry, for a new design that has no file yet.
     */
    public static void clear() throws Exception {
        // Closes any open archive; currentDirectory is kept.
        setCurrentArchive(null);
        entries.clear();
    }

    public static String readTextFile(String path) throws Exception {
        return new String(readBinaryFile(path), StandardCharsets.UTF_8);
    }

    public static JSONObject readJSONObject(String path) throws Exception {
        return new JSONObject(readTextFile(path));
    }

    /**
     * @throws FileNotFoundException if the design has no entry at the path
     */
    public static byte[] readBinaryFile(String path) throws Exception {
        // Memory first, so a write hides the archive's copy; entries read from the zip are cached.
        byte[] data = entries.get(path);
        if (data == null && archive != null) {
            ZipEntry entry = archive.getEntry(path);
            if (entry != null) {
                data = readEntry(entry);
                entries.put(path, data);
            }
        }
        if (data == null) {
            // Also thrown when no archive is open and nothing was written at the path.
            throw new FileNotFoundException("The design has no file " + path);
        }
        return data;
    }

    public static void writeJSONObject(String path, JSONObject obj) throws Exception {
        writeBinaryFile(path, obj.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void writeJSONArray(String path, JSONArray arr) throws Exception {
        writeBinaryFile(path, arr.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void writeBinaryFile(String path, byte[] data) throws Exception {
        entries.put(path, data);
    }

    /**
     * Opens the zip at the current archive path for reading, in place of the entries in memory.
     * A zip that cannot be opened leaves them as they were.
     */
    static void openArchive() throws Exception {
        // Opened before anything is closed or cleared, so a path that fails to open throws with
        // the state unchanged.
        ZipFile zip = new ZipFile(currentArchive);
        closeArchive();
        entries.clear();
        archive = zip;
    }

    /**
     * Writes every entry to the zip at the current archive path. The open archive is read in full
     * and closed first, since it may be the very file being written.
     */
    static void saveArchive() throws Exception {
        // Read in full before closing; FileOutputStream truncates the file, which may be the very
        // zip being read.
        loadAllData();
        closeArchive();
        // After this the archive stays closed and later reads are served from memory.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(currentArchive))) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
    }

    private static byte[] readEntry(ZipEntry entry) throws Exception {
        try (InputStream in = archive.getInputStream(entry)) {
            return in.readAllBytes();
        }
    }

    private static void closeArchive() throws Exception {
        if (archive != null) {
            archive.close();
            archive = null;
        }
    }
}
