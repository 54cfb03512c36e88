/*
 * Drives DesignState.newDesign and DesignState.open against a design of two screens and a scheme,
 * set up fresh for each test. A background thread waits for the wizard to show and then answers it
 * on the Swing thread. The checks cover a finished wizard replacing the design with a single
 * "default" screen and "defaultScheme", a cancelled wizard leaving everything as it was, a
 * save-and-open round trip of the new design, and the undo history being reset. The managers are
 * initialized in setUp and torn down after each test.
 */
package com.microchip.gfx.composer.newprojectwizard;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.DesignState;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.state.StateManager.PropertyID;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.button.Factory;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The new-design job: File > New runs DesignState.newDesign, whose wizard is answered here from
 * the Swing thread while the test thread waits in setVisible.
 */
class NewProjectWizard2Test {

    /**
     * A fresh directory for each test, so archives written by one test are never seen by another.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void setUp() throws Exception {
        EventManager.initialize();
        StateManager.initialize();
        SelectionManager.initialize();
        AssetManager.initialize();
        SchemeManager.initialize();
        SceneManager.initialize();
        WidgetCreator.initialize();
        // Registers the button factory so that createWidget("ButtonWidget") works in the
        // round-trip test.
        WidgetCreator.addFactory(new Factory());

        // The design being replaced: two screens, a scheme, and the file it came from.
        SchemeManager.createScheme("Old");
        for (String name : new String[]{"Main", "Settings"}) {
            Screen scr = new Screen();
            scr.setName(name);
            SceneManager.addScreen(scr);
        }
        // Only the archive path is set here. Nothing is written unless a test calls writeArchive.
        DataManager.setCurrentArchive(dir.resolve("old_design.zip").toString());
        // Marking the design clean lets the tests tell whether newDesign made it dirty or left it
        // clean.
        StateManager.setDirtyState(false);
    }

    @AfterEach
    void tearDown() throws Exception {
        // Removes any history a test installed, so the next test starts without one.
        DesignManagers.setHistory(null);
        WidgetCreator.destroy();
        DataManager.setCurrentArchive(null);
        SceneManager.destroy();
        SchemeManager.destroy();
        EventManager.destroy();
    }

    /** Runs the action on the first showing wizard, once it appears. */
    private static void answer(Consumer<NewProjectWizard2> action) {
        // Polls every 20 ms until a wizard is showing, then hands the action to the Swing thread
        // and stops. Only the first showing wizard is answered.
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof NewProjectWizard2 && w.isShowing()) {
                        SwingUtilities.invokeLater(() -> action.accept((NewProjectWizard2)w));
                        return;
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Interruption ends the polling without answering.
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM alive if no wizard ever appears.
        t.setDaemon(true);
        t.start();
    }

    @Test
    void newDesignReplacesTheDesignWithOneScreen() throws Exception {
        answer(wiz -> {
            // The wizard starts from the current design's settings.
            assertEquals(480, wiz.widthSpinner.getValue());
            wiz.widthSpinner.setValue(800);
            wiz.heightSpinner.setValue(480);
            wiz.orientationCombo.setSelectedItem(90);
            // The color mode is set only after Next, on the following page.
            wiz.nextButton.doClick();
            wiz.colorModeCombo.setSelectedItem(Designer.ColorMode.RGBA_8888);
            wiz.finishButton.doClick();
        });
        // Returns once the wizard closes, which happens after the Finish click queued above.
        DesignState.newDesign();

        assertEquals(Designer.ColorMode.RGBA_8888, StateManager.getProjectColorMode());
        assertEquals(new Dimension(800, 480), SceneManager.getScreenSize());
        assertEquals(90, StateManager.getInteger(PropertyID.INPUT_ORIENTATION));

        // The two old screens are gone. The design now holds one primary, active screen named
        // "default" with a single layer.
        assertEquals(1, SceneManager.getScreenCount());
        Screen scr = SceneManager.getScreenAtIndex(0);
        assertEquals("default", scr.getName());
        assertTrue(scr.getPrimary());
        assertSame(scr, SceneManager.getActiveScreen());
        assertEquals(1, scr.getLayerCount());
        assertEquals(List.of("defaultScheme"), SchemeManager.getSchemeNameList());

        // Not saved anywhere yet: the first save asks for a file.
        assertNull(DataManager.getCurrentArchive());
        assertTrue(StateManager.getDirtyState());
    }

    @Test
    void cancelledWizardKeepsTheDesign() throws Exception {
        String archive = DataManager.getCurrentArchive();
        answer(wiz -> {
            wiz.widthSpinner.setValue(800);
            wiz.cancelButton.doClick();
        });
        DesignState.newDesign();

        // After Cancel, the width set in the wizard is not applied, and the screens, scheme,
        // archive path and clean state are unchanged.
        assertEquals(2, SceneManager.getScreenCount());
        assertEquals(480, SceneManager.getScreenWidth());
        assertEquals(List.of("Old"), SchemeManager.getSchemeNameList());
        assertEquals(archive, DataManager.getCurrentArchive());
        assertFalse(StateManager.getDirtyState());
    }

    @Test
    void newDesignWithAScreenAndWidgetIsSavedAndOpenedAsItWas() throws Exception {
        // The design being replaced was saved, so its entries are in memory.
        DataManager.writeArchive();
        answer(wiz -> wiz.finishButton.doClick());
        DesignState.newDesign();

        Screen scr = new Screen();
        scr.setName("Options");
        SceneManager.addScreen(scr);
        Widget button = WidgetCreator.createWidget("ButtonWidget");
        scr.getActiveLayer().addChild(button, false);
        button.setLocation(new Point(40, 30));
        // Changing a property from its starting value lets the reopened widget show whether the
        // value was saved.
        button.getPropertyModel().getProperty("BackgroundType").setValue("None");

        // What File > Save As does once a file is chosen.
        Path file = dir.resolve("new_design.zip");
        DataManager.setCurrentArchive(file.toString());
        DataManager.writeArchive();
        try (ZipFile zip = new ZipFile(file.toFile())) {
            // Nothing of the replaced design is written with the new one.
            assertNull(zip.getEntry("screens/Main.json"));
            assertNotNull(zip.getEntry("screens/Options.json"));
        }

        DesignState.open(file.toString());
        // Two screens: "default" from the new design plus the added "Options".
        assertEquals(2, SceneManager.getScreenCount());
        Screen opened = SceneManager.getScreenByName("Options");
        Widget read = (Widget)opened.findDescendentByName(button.getName());
        assertEquals("ButtonWidget", read.getType());
        assertEquals("None", read.getPropertyModel().getProperty("BackgroundType").getValue());
        assertEquals(new Point(40, 30), read.getLocation(false));
        assertEquals(List.of("defaultScheme"), SchemeManager.getSchemeNameList());
        // A freshly opened design is clean.
        assertFalse(StateManager.getDirtyState());
    }

    @Test
    void propertyEditsAreUndoneAndADesignStartsWithNoUndoSteps() throws Exception {
        // The returned history is the one that undo and redo are driven through below.
        DesignerManager.HistoryIntf history = DesignManagers.setHistory(new DesignerManager.HistoryIntf());
        answer(wiz -> wiz.finishButton.doClick());
        DesignState.newDesign();
        // Setting up the new design is not an undo step.
        assertFalse(StateManager.getBoolean(PropertyID.UNDO_ENABLED));

        Screen scr = SceneManager.getActiveScreen();
        scr.setName("Main");
        // A rename after the design is set up is recorded as an undo step.
        assertTrue(StateManager.getBoolean(PropertyID.UNDO_ENABLED));
        history.undo();
        assertEquals("default", scr.getName());
        assertTrue(StateManager.getBoolean(PropertyID.REDO_ENABLED));
        history.redo();
        assertEquals("Main", scr.getName());

        Path file = dir.resolve("design.zip");
        DataManager.setCurrentArchive(file.toString());
        DataManager.writeArchive();
        DesignState.open(file.toString());
        // The steps of the replaced design are gone: undo has nothing to change or mark unsaved.
        history.undo();
        assertFalse(StateManager.getDirtyState());
        assertEquals("Main", SceneManager.getActiveScreen().getName());
    }
}
