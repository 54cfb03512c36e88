/*
 * Tests binary assets: importing several files in one call with one result per file, lookup
 * through BinaryManager and AssetManager, deleting by a list of names, clearing, a round trip
 * through AssetManager.writeData and readData, and the BinaryAssetPanel table refusing an empty
 * name. A recorder registered on EventManager collects events into the events list, so each test
 * can count added and removed asset events. Test files are written into a JUnit temporary
 * directory through file().
 */
package com.microchip.gfx.composer.asset.binary;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.utils.event.Event;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Binary assets through BinaryManager: import from files, lookup, delete and save/open.
 */
class BinaryManagerTest {

    /**
     * JUnit gives each test a new empty directory, so file names never collide between tests.
     */
    @TempDir
    Path dir;

    /**
     * Filled by the recorder that newDesign registers. A test clears it before counting the events
     * of a later step.
     */
    final List<Event> events = new ArrayList<>();

    @BeforeEach
    void newDesign() {
        EventManager.initialize();
        AssetManager.initialize();
        // Registered after both managers are initialized; AssetEvent.class is handed to the
        // recorder together with the list.
        EventManager.addHandler(DesignManagers.recorder(events, AssetEvents.AssetEvent.class));
    }

    /**
     * Files.write creates or replaces the file with exactly these bytes and returns its path.
     */
    private File file(String name, byte... data) throws Exception {
        return Files.write(dir.resolve(name), data).toFile();
    }

    @Test
    void importListAndDelete() throws Exception {
        // The middle file is never written, so its import must fail while the other two succeed.
        // "boot loader.bin" is expected to become the asset "bootloader".
        File[] files = { file("boot loader.bin", (byte) 1, (byte) 2, (byte) 3), new File(dir.toFile(), "missing.bin"),
                file("table.dat", (byte) 9) };
        AssetManager.LoadResult[] res = BinaryManager.importBinaries(files);

        // one result per file, in order; the missing file fails alone
        assertEquals(3, res.length);
        assertTrue(res[0].result);
        assertFalse(res[1].result);
        assertNotNull(res[1].msg);
        assertNotNull(res[1].ex);
        assertTrue(res[2].result);

        // Only two binaries are listed, because the failed file adds neither an asset nor an added
        // event.
        assertEquals(2, BinaryManager.getBinariesList().size());
        BinaryAsset boot = BinaryManager.getBinaryByName("bootloader");
        assertSame(res[0].asset, boot);
        assertArrayEquals(new byte[] { 1, 2, 3 }, boot.getData());
        assertEquals(3, boot.getDataSize());
        assertEquals(files[0].getAbsolutePath(), boot.getPath());
        // A new binary is placed in memory location 0.
        assertEquals(AssetManager.getMemoryLocationName(0), boot.getMemoryLocation());
        assertSame(boot, AssetManager.getAssetByName("bootloader"));
        assertEquals(2, events.stream().filter(e -> e instanceof AssetEvents.AssetAddedEvent).count());

        // a second import of the same file gets a new unique name
        BinaryManager.importBinaries(new File[] { files[2] });
        assertNotNull(BinaryManager.getBinaryByName("table"));
        assertNotNull(BinaryManager.getBinaryByName("table_1"));

        events.clear();
        // Three names are given, but "no_such_asset" is skipped without an error. This removes
        // "table" and "bootloader", leaves "table_1", and raises exactly two removed events.
        BinaryManager.delete(Arrays.asList("table", "bootloader", "no_such_asset"));
        assertEquals(1, BinaryManager.getBinariesList().size());
        assertNull(BinaryManager.getBinaryByName("bootloader"));
        assertEquals(2, events.stream().filter(e -> e instanceof AssetEvents.AssetRemovedEvent).count());

        BinaryManager.clear();
        assertTrue(BinaryManager.getBinariesList().isEmpty());
    }

    @Test
    void binariesSurviveWriteAndRead() throws Exception {
        // A second memory location must exist before the asset can be moved there, which lets the
        // round trip also check the location.
        AssetManager.addMemoryLocation("ext_flash");
        BinaryAsset ast = (BinaryAsset) BinaryManager.importBinaries(new File[] { file("data.bin", (byte) 0x80, (byte) 0) })[0].asset;
        ast.setDescription("calibration");
        AssetManager.setAssetLocation("data", "ext_flash");

        // saved and opened with the design's other assets
        AssetManager.writeData();
        // Clearing between write and read forces readData to build new objects; assertNotSame and
        // the size of 1 confirm this and confirm that nothing was duplicated.
        BinaryManager.clear();
        AssetManager.readData();

        BinaryAsset read = BinaryManager.getBinaryByName("data");
        assertNotSame(ast, read);
        assertArrayEquals(new byte[] { (byte) 0x80, 0 }, read.getData());
        assertEquals("calibration", read.getDescription());
        assertEquals("ext_flash", read.getMemoryLocation());
        assertEquals(ast.getPath(), read.getPath());
        assertEquals(1, BinaryManager.getBinariesList().size());
    }

    /**
     * Searches the component tree depth first and returns the first JTable found, or null if there
     * is none.
     */
    private static JTable table(Container parent) {
        for (Component child : parent.getComponents()) {
            JTable found = child instanceof JTable ? (JTable) child : child instanceof Container ? table((Container) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    void panelRefusesAnEmptyName() throws Exception {
        BinaryManager.importBinaries(new File[] { file("data.bin", (byte) 1) });
        // Written by the watcher thread and read only after invokeAndWait returns.
        List<Object> shown = new ArrayList<>();
        // The refusal is a modal message: it is read and closed from the Swing thread.
        Thread answer = new Thread(() -> {
            // Polls every 20 ms for a showing "Binary Rename Failed" dialog and records its
            // JOptionPane message. It disposes the dialog on the Swing thread, which releases the
            // modal call that blocks invokeAndWait. The loop ends after the first message.
            while (shown.isEmpty()) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && "Binary Rename Failed".equals(((JDialog) w).getTitle())) {
                        shown.add(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                        SwingUtilities.invokeLater(w::dispose);
                    }
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon thread, the watcher cannot keep the JVM alive if the dialog never appears.
        answer.setDaemon(true);
        answer.start();
        // The panel is built and edited on the Swing thread. Stopping the edit with an empty name
        // opens the modal refusal, and the block waits there until the watcher closes it.
        SwingUtilities.invokeAndWait(() -> {
            JTable table = table(new BinaryAssetPanel());
            table.editCellAt(0, 0);
            ((JTextField) table.getEditorComponent()).setText("");
            table.getCellEditor().stopCellEditing();
            // Editing has ended and the cell still reads "data", so the empty name was refused,
            // not stored.
            assertFalse(table.isEditing());
            assertEquals("data", table.getValueAt(0, 0));
        });
        assertTrue(((String) shown.get(0)).contains("Please provide a valid asset name."));
    }
}
