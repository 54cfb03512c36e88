/*
 * Tests that the two settings windows write their values where they belong. The project settings
 * window writes into the design state, which SceneManager reports and which a written design
 * archive restores. The preferences window writes into both the options file and the project color
 * mode. Each test points user.home at a temporary folder before opening the options, so it starts
 * from a new options file, and it initializes the managers. Window code runs on the Swing event
 * thread through onSwingThread, and the assertions on its results run after that call returns.
 */
package com.microchip.gfx.composer.window;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.options.Options;
import com.microchip.gfx.composer.preferences.PreferencesManager;
import com.microchip.gfx.composer.projectsettings.ProjectSettingsManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.DesignState;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.state.StateManager.PropertyID;
import com.microchip.gfx.common.property.table.PropertyTableCombo;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Project ▸ Project Settings and File ▸ Settings: each page writes to the design state, which is
 * saved with the design, or to the options, which are saved in the user's folder.
 */
class SettingsWindowsTest {

    /**
     * A new folder for each test, which JUnit deletes afterwards; it serves as the home folder and
     * also holds the written design archive.
     */
    @TempDir
    Path dir;
    /**
     * The real user.home, kept so that tearDown can restore it.
     */
    private String home;

    @BeforeEach
    void setUp() {
        // The options file lives in the user's home folder.
        home = System.getProperty("user.home");
        // This must come before Options.open, so the options are read from and written to the
        // temporary folder.
        System.setProperty("user.home", dir.toString());
        Options.open();

        // The managers that the windows and assertions go through are set up for each test;
        // tearDown destroys the scene, scheme and event managers.
        EventManager.initialize();
        StateManager.initialize();
        SelectionManager.initialize();
        AssetManager.initialize();
        SchemeManager.initialize();
        SceneManager.initialize();
        PreferencesManager.initialize();
        ProjectSettingsManager.initialize();
    }

    @AfterEach
    void tearDown() throws Exception {
        // Later tests in the same JVM would otherwise use this test's deleted temporary folder as
        // their home.
        System.setProperty("user.home", home);
        // Clears the archive set by the project settings test, so it does not carry over into the
        // next test.
        DataManager.setCurrentArchive(null);
        SceneManager.destroy();
        SchemeManager.destroy();
        EventManager.destroy();
    }

    /**
     * Depth-first search in child order: a child that matches is returned before its own children
     * are searched, and only the first match is returned, or null when none matches.
     */
    private static <T> T find(Container parent, Class<T> type) {
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container)child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page of the given tab, as the window shows it. */
    private static Container page(Container window, String title) {
        // Throws if the window has no tabbed pane, and indexOfTab gives -1 for an unknown title,
        // so getComponentAt then throws as well.
        JTabbedPane tabs = find(window, JTabbedPane.class);
        return (Container)tabs.getComponentAt(tabs.indexOfTab(title));
    }

    /**
     * Runs body on the event dispatch thread and waits for it to finish.
     */
    private static void onSwingThread(Runnable body) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(body);
        } catch (InvocationTargetException ex) {
            // invokeAndWait wraps whatever body throws, so the cause is rethrown and an assertion
            // failing inside body reports its own message.
            throw ex.getCause();
        }
    }

    @Test
    void projectSettingsGoToTheDesignStateAndAreSavedWithTheDesign() throws Throwable {
        onSwingThread(() -> {
            ProjectSettingsWindow win = new ProjectSettingsWindow();
            // The Display tab's component is itself the property table, so the page is cast
            // directly.
            PropertyTableCombo display = (PropertyTableCombo)page(win, "Display");
            display.getTable().getModel().getProperty("screenHeight").setValue(300);
            win.dispose();
        });
        assertEquals(300, SceneManager.getScreenHeight());

        Path file = dir.resolve("design.zip");
        DataManager.setCurrentArchive(file.toString());
        DataManager.writeArchive();
        // Overwrites the height after the archive was written, so the next assertion passes only
        // if DesignState.open restores 300 from the file.
        StateManager.setInteger(PropertyID.SCREEN_HEIGHT, 272);
        DesignState.open(file.toString());
        assertEquals(300, SceneManager.getScreenHeight());
    }

    @Test
    void preferencesGoToTheOptionsAndTheDesignState() throws Throwable {
        // The default that a new options file gives this key.
        assertEquals("true", Options.get("SHOW_SPLASH_SCREEN"));
        onSwingThread(() -> {
            PreferencesWindow win = new PreferencesWindow();
            JCheckBox welcome = find(page(win, "General"), JCheckBox.class);
            assertTrue(welcome.isSelected());
            // The box starts checked, matching the option, so one click unchecks it.
            welcome.doClick();
            // Choosing this entry sets the project color mode, which is checked after the window
            // is disposed.
            find(page(win, "Color Settings"), JComboBox.class).setSelectedItem("RGBA_8888");
            win.dispose();
        });
        assertEquals(Designer.ColorMode.RGBA_8888, StateManager.getProjectColorMode());

        // What closing the designer and starting it again do with the options.
        Options.close();
        // The value read back is "false" only if the unchecked box reached the options file in the
        // temporary home.
        Options.open();
        assertEquals("false", Options.get("SHOW_SPLASH_SCREEN"));
    }

    @Test
    void colorSettingsShowTheDesignsColorMode() throws Throwable {
        // The mode is set before the window opens, so the combo box must show the state's mode;
        // its items compare equal to the enum names as strings.
        StateManager.setProjectColorMode(Designer.ColorMode.RGB_888);
        onSwingThread(() -> {
            PreferencesWindow win = new PreferencesWindow();
            assertEquals("RGB_888", find(page(win, "Color Settings"), JComboBox.class).getSelectedItem());
            win.dispose();
        });
    }
}
