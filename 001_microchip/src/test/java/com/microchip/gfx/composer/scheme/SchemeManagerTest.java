/*
 * Tests creating, copying, renaming, deleting, editing, exporting and importing schemes through
 * SchemeManager's static methods. A handler records every SchemeEvent so that a test can check
 * which events a job fires and in what order. Each test starts from freshly initialized
 * EventManager, StateManager and SchemeManager. Each ends by deleting every scheme and destroying
 * the managers, so schemes and handlers do not carry over between tests. Dialog-driven jobs are
 * answered by arming answer before the SchemeManager call, because that call returns only after
 * the dialog closes.
 */
package com.microchip.gfx.composer.scheme;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.SchemeProperty;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scheme jobs of the "Schemes" dock, run through SchemeManager; the modal dialogs are
 * answered from the Swing thread while the test thread waits in setVisible.
 */
class SchemeManagerTest {

    /**
     * Every SchemeEvent passed to the handler registered in setUp, in delivery order; tests clear
     * it right before the call they check, so index 0 is that call's first event.
     */
    private final List<SchemeEvents.SchemeEvent> events = new ArrayList<>();

    @BeforeEach
    void setUp() {
        // Handlers are added only after EventManager.initialize, and tearDown destroys the
        // manager, so the recorder below lasts for one test.
        EventManager.initialize();
        StateManager.initialize();
        SchemeManager.initialize();
        EventManager.addHandler(new com.microchip.utils.event.EventHandler() {
            public String getHandlerName() {
                return "SchemeManagerTest";
            }

            // The test later finds SchemeRenamedEvent, SchemeListUpdated and SchemeModifiedEvent
            // in events, so subclasses pass this filter; that keeps the cast in handleEvent valid.
            public Class<?>[] getEventFilters() {
                return new Class<?>[]{SchemeEvents.SchemeEvent.class};
            }

            public void handleEvent(com.microchip.utils.event.Event evt) {
                events.add((SchemeEvents.SchemeEvent)evt);
            }
        });
    }

    @AfterEach
    void tearDown() {
        SchemeManager.deleteAllSchemes();
        SchemeManager.destroy();
        EventManager.destroy();
    }

    /** Runs the action on the first showing dialog of the given type, once it appears. */
    private static <T extends Window> void answer(Class<T> type, Consumer<T> action) {
        // Polls on a thread of its own because the test thread is blocked while the modal dialog
        // is open; every 20 ms it scans Window.getWindows until a showing window of the type
        // appears, then hands the action over once and ends.
        Thread t = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    // isShowing skips a dialog that is built but not yet visible, and one from an
                    // earlier job that is already closed.
                    if (type.isInstance(w) && w.isShowing()) {
                        // Dialog components are touched only on the Swing thread; invokeLater
                        // returns at once, so the poller can end straight away.
                        SwingUtilities.invokeLater(() -> action.accept(type.cast(w)));
                        return;
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, a poller whose dialog never shows does not keep the JVM alive; it has no
        // timeout of its own.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Base color packed as a 24-bit RGB int, for example 0xFF0000 for pure red as the import test
     * asserts; it lets colors of different scheme objects be compared by value.
     */
    private static int rgb(Scheme scheme) {
        return scheme.getColor(Scheme.ColorName.Base).toInteger(Designer.ColorMode.RGB_888);
    }

    @Test
    void createCopyRenameDelete() {
        // Created before any scheme exists; its list values and its value are later seen to track
        // the schemes created, renamed and deleted after it.
        SchemeProperty property = new SchemeProperty("Scheme", "Scheme", true);
        Scheme dark = SchemeManager.createScheme("Dark");
        // A second "Dark" is not refused but made unique with the suffix _1.
        assertEquals("Dark_1", SchemeManager.createScheme("Dark").getName());
        assertEquals(List.of("Dark", "Dark_1"), SchemeManager.getSchemeNameList());
        assertTrue(property.getListValues().contains("Dark"));
        assertTrue(property.setValue("Dark"));

        dark.setColor(Scheme.ColorName.Base, new Color(new java.awt.Color(255, 0, 0), Designer.ColorMode.RGB_888));
        List<String> offered = new ArrayList<>();
        // Armed before copyScheme. The action records the proposed name, then the OK state for a
        // name that is taken and for one that starts with a digit, and finally confirms a free
        // name.
        answer(CopySchemeDialog.class, dlg -> {
            offered.add(dlg.nameField.getText());
            // Names in use or not usable as identifiers are refused.
            dlg.nameField.setText("Dark_1");
            offered.add(String.valueOf(dlg.okButton.isEnabled()));
            dlg.nameField.setText("2Dark");
            offered.add(String.valueOf(dlg.okButton.isEnabled()));
            dlg.nameField.setText("DarkCopy");
            dlg.okButton.doClick();
        });
        SchemeManager.copyScheme("Dark");
        // The dialog proposes the source name plus _copy, and OK stays disabled for both refused
        // names.
        assertEquals(List.of("Dark_copy", "false", "false"), offered);
        Scheme copy = SchemeManager.getScheme("DarkCopy");
        // The copy is a new Scheme object carrying the chosen name and the same Base color.
        assertNotSame(dark, copy);
        assertEquals("DarkCopy", copy.getName());
        assertEquals(rgb(dark), rgb(copy));

        // A cancelled copy changes nothing.
        answer(CopySchemeDialog.class, dlg -> dlg.cancelButton.doClick());
        SchemeManager.copyScheme("Dark");
        assertEquals(List.of("Dark", "Dark_1", "DarkCopy"), SchemeManager.getSchemeNameList());

        events.clear();
        // The rename fires SchemeRenamedEvent with both names, then SchemeListUpdated; the same
        // Scheme object stays registered, under the new name only.
        SchemeManager.renameScheme("Dark", "Night");
        SchemeEvents.SchemeRenamedEvent renamed = (SchemeEvents.SchemeRenamedEvent)events.get(0);
        assertEquals("Dark", renamed.oldName);
        assertEquals("Night", renamed.newName);
        assertInstanceOf(SchemeEvents.SchemeListUpdated.class, events.get(1));
        assertSame(dark, SchemeManager.getScheme("Night"));
        assertNull(SchemeManager.getScheme("Dark"));
        assertEquals("Night", dark.getName());
        // The property that held the old name follows the scheme to its new one.
        assertEquals("Night", property.getValue());

        // After the delete the property offers an empty entry followed by the remaining schemes.
        SchemeManager.deleteScheme("Night");
        assertNull(SchemeManager.getScheme("Night"));
        assertEquals(List.of("", "Dark_1", "DarkCopy"), property.getListValues());
        property.destroy();
    }

    @Test
    void editIsUndoneOnCancelAndRenamesOnOk() {
        Scheme dark = SchemeManager.createScheme("Dark");
        int before = rgb(dark);
        Color red = new Color(new java.awt.Color(255, 0, 0), Designer.ColorMode.RGB_888);

        events.clear();
        // The dialog edits dlg.getScheme(); on Cancel the registered scheme's Base color is
        // unchanged and no SchemeEvent fires.
        answer(SchemeEditDialog.class, dlg -> {
            dlg.getScheme().setColor(Scheme.ColorName.Base, red);
            dlg.cancelButton.doClick();
        });
        SchemeManager.editScheme("Dark");
        assertEquals(before, rgb(dark));
        assertTrue(events.isEmpty());

        answer(SchemeEditDialog.class, dlg -> {
            dlg.getScheme().setColor(Scheme.ColorName.Base, red);
            // What the name row of the property table does.
            dlg.getScheme().getPropertyModel().getProperty("Name").setValue("Night");
            dlg.okButton.doClick();
        });
        // events is still empty from the cancelled edit, so index 0 is the rename and index 1 the
        // color change; the object keeps its identity under the new name.
        SchemeManager.editScheme("Dark");
        assertSame(dark, SchemeManager.getScheme("Night"));
        assertNull(SchemeManager.getScheme("Dark"));
        assertNotEquals(before, rgb(dark));
        assertEquals("Dark", ((SchemeEvents.SchemeRenamedEvent)events.get(0)).oldName);
        assertInstanceOf(SchemeEvents.SchemeModifiedEvent.class, events.get(1));
    }

    @Test
    void schemeTableExportThenImport(@TempDir Path dir) throws Exception {
        Color red = new Color(new java.awt.Color(255, 0, 0), Designer.ColorMode.RGB_888);
        Color blue = new Color(new java.awt.Color(0, 0, 255), Designer.ColorMode.RGB_888);
        Scheme dark = SchemeManager.createScheme("Dark");
        dark.setColor(Scheme.ColorName.Base, red);
        SchemeManager.createScheme("Light");
        // Written under JUnit's temporary directory, which is removed after the test.
        String file = dir.resolve("schemes.xml").toString();
        // The file holds Dark with a red Base and Light.
        SchemeManager.exportSchemeTable(file);

        // Overwrite: the chosen scheme gets its colors back, the others are not read.
        dark.setColor(Scheme.ColorName.Base, blue);
        SchemeManager.deleteScheme("Light");
        // As the comments here show, the arguments are the file, the names to read (null below for
        // all), whether to remove existing schemes first and whether to append; when overwriting,
        // the existing Dark object is updated in place.
        SchemeManager.importSchemeTable(file, List.of("Dark"), false, false);
        assertSame(dark, SchemeManager.getScheme("Dark"));
        assertEquals(0xFF0000, rgb(dark));
        assertNull(SchemeManager.getScheme("Light"));

        // Append renames the schemes whose names are taken.
        SchemeManager.importSchemeTable(file, null, false, true);
        assertEquals(List.of("Dark", "Dark_1", "Light"), SchemeManager.getSchemeNameList());
        assertEquals(0xFF0000, rgb(SchemeManager.getScheme("Dark_1")));

        // Removing the existing schemes first leaves only those of the file.
        SchemeManager.importSchemeTable(file, null, true, false);
        // Dark_1 is gone and the names are the file's own, without suffixes.
        assertEquals(List.of("Dark", "Light"), SchemeManager.getSchemeNameList());
    }
}
