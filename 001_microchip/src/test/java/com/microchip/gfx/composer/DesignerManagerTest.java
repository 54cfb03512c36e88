/*
 * Starts the standalone designer on a saved archive, makes an unsaved rename and then checks File
 * ▸ Exit against the save prompt twice. Cancel keeps the window open with the edit and the dirty
 * state, and No closes the window. The prompt is modal, so a background thread answers it while
 * the test thread waits in invokeAndWait.
 */
package com.microchip.gfx.composer;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone designer, started on a design as Main starts it, and File ▸ Exit.
 */
class DesignerManagerTest {

    /**
     * The temporary folder serves as the home folder and holds the archive.
     */
    @TempDir
    Path dir;

    /** Answers the save prompt with the given choice once it shows. */
    private static void answerSavePrompt(String choice) {
        // Polls every 20 ms until a showing dialog whose title ends in "Composer Closing" appears.
        // Setting the value of the dialog's JOptionPane closes it with that choice. The change is
        // made on the event thread, and the poller then stops.
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().endsWith("Composer Closing")) {
                        SwingUtilities.invokeLater(() -> ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(choice));
                        return;
                    }
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        // A daemon thread, so a prompt that never shows does not keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    @Test
    void exitCancelledAtTheSavePromptKeepsTheDesignerOpen() throws Exception {
        // The options file lives in the user's home folder.
        String home = System.getProperty("user.home");
        // Set before the managers start, so the options file is read from and written to the
        // temporary folder.
        System.setProperty("user.home", dir.toString());
        try {
            // Writes a design holding one screen, "Main", to the archive. The managers are then
            // stopped, so initializeStandalone starts them again from that file.
            DesignManagers.start();
            DesignManagers.addScreen("Main");
            Path file = dir.resolve("design.zip");
            DataManager.setCurrentArchive(file.toString());
            DataManager.writeArchive();
            DesignManagers.stop();

            SwingUtilities.invokeAndWait(() -> {
                DesignerManager.initializeStandalone(file.toString());
                // The rename is the unsaved change that makes exit show the save prompt.
                SceneManager.getScreenByName("Main").setName("Start");
            });
            // The answerer starts before exit, because exit blocks inside the modal prompt.
            answerSavePrompt("Cancel");
            SwingUtilities.invokeAndWait(DesignerManager::exit);
            assertTrue(DesignerManager.getMainWindow().isDisplayable());
            assertEquals("Start", SceneManager.getScreenAtIndex(0).getName());
            assertTrue(StateManager.getDirtyState());

            // No discards the change and closes, so the main window is no longer displayable.
            answerSavePrompt("No");
            SwingUtilities.invokeAndWait(DesignerManager::exit);
            assertFalse(DesignerManager.getMainWindow().isDisplayable());
        } finally {
            // The home folder is restored even if an assertion failed.
            System.setProperty("user.home", home);
            // The designer's log, written where it runs.
            Files.deleteIfExists(Path.of("mhgc.log"));
        }
    }
}
