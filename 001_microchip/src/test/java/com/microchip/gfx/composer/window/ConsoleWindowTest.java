/*
 * Checks that the console window's Save button writes the logged text to the file picked in its
 * file chooser. A message is raised through the event manager, and a daemon thread waits for the
 * chooser and answers it on the Swing thread. The test then clicks the button and reads the file
 * back.
 */
package com.microchip.gfx.composer.window;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console's Save button writes the console text to the chosen file.
 */
class ConsoleWindowTest {

    /**
     * JUnit creates this directory for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void setUp() {
        EventManager.initialize();
    }

    @AfterEach
    void tearDown() {
        EventManager.destroy();
    }

    /**
     * Searches depth-first in component order and returns the first match, or null when there is
     * none.
     */
    private static <T extends Component> T find(Container parent, Class<T> type) {
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container)child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void saveWritesTheConsoleText() throws Exception {
        ConsoleWindow console = new ConsoleWindow();
        // The console receives messages through the event manager, which setUp starts before the
        // window is built.
        EventManager.raiseEvent(new Log.MessageWriteEvent(new Log.Message(Log.Severity.Error, "Failed to load image asset: logo\n", Log.Level.USER)));
        File file = dir.resolve("console.txt").toFile();

        // The file chooser is modal: it is answered from the Swing thread.
        Thread answer = new Thread(() -> {
            // Polls every 20 ms for a showing window that holds a JFileChooser, answers once and
            // stops; an interrupt also ends it.
            while (true) {
                for (Window w : Window.getWindows()) {
                    JFileChooser chooser = w.isShowing() && w instanceof Container ? find((Container)w, JFileChooser.class) : null;
                    if (chooser != null) {
                        SwingUtilities.invokeLater(() -> {
                            chooser.setSelectedFile(file);
                            chooser.approveSelection();
                        });
                        return;
                    }
                }
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon, the thread cannot keep the JVM running if no chooser ever shows.
        answer.setDaemon(true);
        // Started before the click, since the click does not return until the chooser is closed.
        answer.start();
        // The Save button is the toolbar's second component; the tool tip check confirms that it
        // is the right one.
        JButton save = (JButton)find(console, JToolBar.class).getComponent(1);
        assertEquals("Save Console Contents", save.getToolTipText());
        save.doClick();

        assertTrue(Files.readString(file.toPath()).contains("Failed to load image asset: logo"));
    }
}
