/*
 * Checks that the screen design window, properties window, screen manager window and screen tree
 * window follow SceneManager and SelectionManager. It also checks that the screens dock duplicates
 * a screen and that a saved and reopened design rebuilds its tree. Window code runs on the Swing
 * thread through onSwingThread, and modal dialogs are answered by a polling daemon thread while
 * the test thread clicks. setUp starts the managers for each test, and tearDown also clears the
 * history and current archive that some tests set.
 */
package com.microchip.gfx.composer.window;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.dialog.OverwriteSaveDialog;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.CreateScreenDialog;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.DesignState;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.rectangle.Rectangle;
import com.microchip.gfx.common.gfxtree.GFXTreeNode;
import com.microchip.gfx.common.property.table.PropertyTableCombo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The screen canvas, properties and screens docks following the SceneManager and the selection.
 */
class ScreenWindowsTest {

    @BeforeEach
    void setUp() {
        EventManager.initialize();
        StateManager.initialize();
        SelectionManager.initialize();
        SceneManager.initialize();
    }

    @AfterEach
    void tearDown() throws Exception {
        // Some tests set a history or an archive, and clearing both keeps them from reaching the
        // next test.
        DesignManagers.setHistory(null);
        DataManager.setCurrentArchive(null);
        SceneManager.destroy();
        SelectionManager.destroy();
        EventManager.destroy();
    }

    /**
     * Searches depth-first in component order and returns the first match, or null.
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

    /** The windows live on the Swing thread, where the property table also rebuilds itself. */
    private static void onSwingThread(Runnable body) throws Throwable {
        try {
            // invokeAndWait wraps anything thrown by body in InvocationTargetException; rethrowing
            // the cause lets a failed assertion reach JUnit as itself.
            SwingUtilities.invokeAndWait(body);
        } catch (InvocationTargetException ex) {
            throw ex.getCause();
        }
    }

    private static Screen addScreen(String name) {
        // Adding through SceneManager is what the open windows react to, as the tab and row counts
        // below show.
        Screen scr = new Screen();
        scr.setName(name);
        SceneManager.addScreen(scr);
        return scr;
    }

    @Test
    void canvasTabsAndPropertiesFollowTheActiveScreenAndSelection() throws Throwable {
        onSwingThread(this::canvasAndProperties);
    }

    private void canvasAndProperties() {
        ScreenDesignWindow canvas = new ScreenDesignWindow();
        PropertiesWindow props = new PropertiesWindow();
        JTabbedPane tabs = find(canvas, JTabbedPane.class);
        PropertyTableCombo table = find(props, PropertyTableCombo.class);
        // Windows built before any screen exists start with no tabs and no active container.
        assertEquals(0, tabs.getTabCount());
        assertNull(canvas.getActiveContainer());

        Screen first = addScreen("Main");
        Screen second = addScreen("Settings");
        // Each added screen gets a tab, and the newest one is selected and shown on the canvas.
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedIndex());
        assertSame(second.getPanel(), canvas.getActiveContainer().screen);
        // nothing selected: the active screen's properties
        assertSame(second.getPropertyModel(), table.getTable().getModel());

        // picking a tab makes its screen active
        tabs.setSelectedIndex(0);
        assertSame(first, SceneManager.getActiveScreen());
        assertSame(first.getPropertyModel(), table.getTable().getModel());

        // Selecting the screen's first layer switches the table to that layer's model, and
        // clearing the selection switches it back to the screen.
        SelectionManager.selectObject(first.getLayerByIndex(0));
        assertSame(first.getLayerByIndex(0).getPropertyModel(), table.getTable().getModel());
        SelectionManager.deselectAllObjects();
        assertSame(first.getPropertyModel(), table.getTable().getModel());

        // a hidden screen leaves the tab bar, and the active screen moves on
        SceneManager.setScreenVisible(first, false);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Settings", tabs.getTitleAt(0));
        assertSame(second, SceneManager.getActiveScreen());

        second.setName("Options");
        assertEquals("Options", tabs.getTitleAt(0));

        // A reset removes every tab and leaves the property table without a model.
        SceneManager.reset();
        assertEquals(0, tabs.getTabCount());
        assertNull(table.getTable().getModel());
        canvas.destroy();
    }

    @Test
    void screensDockEditsFlagsAndKeepsTheSelectionOnReorder() throws Throwable {
        // The history is set before the Swing work, because the dock body clears it and checks the
        // undo flag.
        DesignManagers.setHistory(new DesignerManager.HistoryIntf());
        onSwingThread(this::screensDock);
    }

    private void screensDock() {
        ScreenManagerWindow screens = new ScreenManagerWindow();
        // The columns as used below are 0 name, 1 export, 2 visible and 3 primary.
        JTable table = find(screens, JTable.class);

        Screen first = addScreen("Main");
        Screen second = addScreen("Settings");
        assertEquals(2, table.getRowCount());
        // The first screen added becomes primary.
        assertTrue(first.getPrimary());

        // a screen becomes primary only by choosing another one, which no single undo could take back
        assertFalse(table.isCellEditable(0, 3));
        // Cleared so that the undo flag checked next reflects only the primary change.
        DesignerManager.getHistory().clear();
        table.setValueAt(Boolean.TRUE, 1, 3);
        assertTrue(second.getPrimary());
        assertFalse(first.getPrimary());
        assertFalse(StateManager.getBoolean(StateManager.PropertyID.UNDO_ENABLED));
        // turning another screen's export off or on leaves the startup screen alone
        table.setValueAt(Boolean.FALSE, 0, 1);
        assertFalse(first.getExport());
        assertTrue(second.getPrimary());
        table.setValueAt(Boolean.TRUE, 0, 1);
        assertTrue(second.getPrimary());

        // Column 2 hides and shows the screen.
        table.setValueAt(Boolean.FALSE, 0, 2);
        assertFalse(first.getScreenVisible());
        table.setValueAt(Boolean.TRUE, 0, 2);
        assertTrue(first.getScreenVisible());

        table.setRowSelectionInterval(1, 1);
        // Row 1 is selected and then moved up one place, and the selection follows its screen to
        // row 0.
        SceneManager.changeScreenOrder(1, -1);
        assertSame(second, SceneManager.getScreenAtIndex(0));
        assertEquals("Settings", table.getValueAt(0, 0));
        assertEquals(0, table.getSelectedRow());

        // Removing the selected screen leaves no row selected.
        SceneManager.removeScreen(second, true);
        assertEquals(1, table.getRowCount());
        assertEquals(0, table.getSelectedRowCount());
    }

    @Test
    void saveDialogStartsWithTheDefaultFileName() {
        OverwriteSaveDialog dialog = new OverwriteSaveDialog("Composer_Design.zip");
        // The dialog is built with a default name, and its selected file carries that name.
        assertEquals("Composer_Design.zip", dialog.getSelectedFile().getName());
    }

    /** The first button with this tool tip, or with this text. */
    private static JButton button(Container parent, String text) {
        // Searches depth-first in component order and returns null when nothing matches; a tool
        // tip match and a text match count the same.
        for (Component child : parent.getComponents()) {
            if (child instanceof JButton && (text.equals(((JButton)child).getToolTipText()) || text.equals(((JButton)child).getText())))
                return (JButton)child;
            if (child instanceof Container) {
                JButton found = button((Container)child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void screensDockDuplicatesTheSelectedScreen() throws Throwable {
        SchemeManager.initialize();
        WidgetCreator.initialize();
        WidgetCreator.addFactory(new com.microchip.gfx.composer.widgettoolbox.rectangle.Factory());
        Screen main = addScreen("Main");
        Screen other = addScreen("Other");
        Rectangle box = new Rectangle("RectangleWidget");
        box.setName("Box");
        box.setLocation(new Point(12, 34));
        other.getActiveLayer().addChild(box, false);
        other.getActiveLayer().addChild(new Rectangle("RectangleWidget"), false);
        other.getPropertyModel().getProperty("Persistent").setValue(true);
        other.getPropertyModel().getProperty("Export").setValue(false, false);

        ScreenManagerWindow screens = new ScreenManagerWindow();
        // Row 1 is Other, the screen the button duplicates.
        find(screens, JTable.class).setRowSelectionInterval(1, 1);
        // Set only after the setup edits, so the later undo check covers only the duplication.
        DesignManagers.setHistory(new DesignerManager.HistoryIntf());
        // The name dialog is modal: it is answered from the Swing thread.
        Thread answer = new Thread(() -> {
            // Polls every 20 ms for the showing name dialog, then types Copy and presses OK on the
            // Swing thread; it answers once and stops, or ends when interrupted.
            while (true) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof CreateScreenDialog && w.isShowing()) {
                        SwingUtilities.invokeLater(() -> {
                            find((Container)w, JTextField.class).setText("Copy");
                            button((Container)w, "OK").doClick();
                        });
                        return;
                    }
                }
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon, the thread cannot keep the JVM running if the dialog never shows.
        answer.setDaemon(true);
        answer.start();
        // The click returns once the dialog is answered, so the checks below see the copy.
        button(screens, "Duplicate Selected Screen").doClick();

        // The copy is shown and keeps the screen's settings; the startup screen stays the same.
        Screen copy = SceneManager.getScreenByName("Copy");
        assertEquals(3, SceneManager.getScreenCount());
        assertSame(copy, SceneManager.getActiveScreen());
        assertSame(main, SceneManager.getPrimaryScreen());
        assertFalse(copy.getPrimary());
        assertFalse(copy.getExport());
        assertTrue(copy.getPersistent());
        // Its widgets are copies under names no other widget has.
        List<SceneObject> widgets = copy.getActiveLayer().getChildren();
        // The copy of Box keeps its place first among the children and keeps its location, but
        // takes a new name.
        assertEquals(List.of("RectangleWidget1", "RectangleWidget2"), widgets.stream().map(SceneObject::getName).toList());
        assertEquals(new Point(12, 34), ((Rectangle)widgets.get(0)).getLocation(false));
        // The source screen still holds its two widgets.
        assertEquals(2, other.getActiveLayer().getNumChildren());
        // Like a new screen, the copy is no step that undo takes back.
        assertFalse(StateManager.getBoolean(StateManager.PropertyID.UNDO_ENABLED));
    }

    @Test
    void screenTreeSetsTheSelectedLayerActive() throws Throwable {
        // Set to 2 before the screen is made, so the screen has a layer at index 1.
        StateManager.setInteger(StateManager.PropertyID.LIBRARY_LAYER_COUNT, 2);
        onSwingThread(() -> {
            ScreenTreeWindow tree = new ScreenTreeWindow();
            Screen scr = addScreen("Main");
            JButton setActive = button(tree, "Set Layer As Active");

            SelectionManager.selectObject(scr.getLayerByIndex(1));
            // The button is enabled while layer 1 is selected and not yet active, and disabled
            // once it is active.
            assertTrue(setActive.isEnabled());
            setActive.doClick();
            assertSame(scr.getLayerByIndex(1), scr.getActiveLayer());
            assertFalse(setActive.isEnabled());
        });
    }

    @Test
    void screenTreeOfAnOpenedDesignHoldsTheNestedWidgets(@TempDir Path dir) throws Exception {
        AssetManager.initialize();
        SchemeManager.initialize();
        WidgetCreator.initialize();
        WidgetCreator.addFactory(new com.microchip.gfx.composer.widgettoolbox.panel.Factory());
        WidgetCreator.addFactory(new com.microchip.gfx.composer.widgettoolbox.button.Factory());
        // The panel factory and the button factory let createWidget build both widgets by type
        // name; the panel goes onto the layer first and then gets a button, so the tree holds a
        // nested widget.
        Widget panel = WidgetCreator.createWidget("PanelWidget");
        addScreen("Main").getActiveLayer().addChild(panel, false);
        panel.addChild(WidgetCreator.createWidget("ButtonWidget"), false);

        // What File > Save As and File > Open do once a file is chosen: the design is opened
        // over itself.
        Path file = dir.resolve("design.zip");
        // Writing the archive and then opening the same file replaces the design in memory with
        // what was saved.
        DataManager.setCurrentArchive(file.toString());
        DataManager.writeArchive();
        DesignState.open(file.toString());

        Screen scr = SceneManager.getScreenByName("Main");
        // The panel's node sits two levels below the root, under the root's first child.
        GFXTreeNode panelNode = scr.getTreeModel().getRootNode().getChildAtIndex(0).getChildAtIndex(0);
        assertEquals("PanelWidget0", panelNode.getID());
        assertEquals(1, panelNode.getChildCount());
        // A node that holds a child comes back expanded.
        assertTrue(panelNode.getExpanded());
        assertEquals("ButtonWidget0", panelNode.getChildAtIndex(0).getID());
        // and the node goes on following its widget
        ((Widget) scr.findDescendentByName("PanelWidget0")).addChild(WidgetCreator.createWidget("ButtonWidget"), false);
        assertEquals(2, panelNode.getChildCount());
    }
}
