/*
 * Exercises ItemTableModel over a plain list of Entry objects. It checks that additions, edits,
 * moves and removals act on the list itself and set the design's dirty flag. It also opens the
 * list and graph configuration dialogs through their Open buttons. editThroughButton and
 * editListThroughButton are public and static, so other tests can drive a dialog in the same way.
 * startForWidget runs once for the class, while entries and model are created afresh for each test
 * instance.
 */
package com.microchip.gfx.composer.widgettoolbox;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialog.ItemTableModel;
import com.microchip.gfx.composer.widgettoolbox.bargraph.BarGraph;
import com.microchip.gfx.composer.widgettoolbox.bargraph.BarGraphCategoryConfigureDialog;
import com.microchip.gfx.composer.widgettoolbox.bargraph.BarGraphDataConfigureDialog;
import com.microchip.gfx.composer.widgettoolbox.linegraph.LineGraph;
import com.microchip.gfx.composer.widgettoolbox.linegraph.LineGraphCategoryConfigureDialog;
import com.microchip.gfx.composer.widgettoolbox.linegraph.LineGraphDataConfigureDialog;
import com.microchip.gfx.composer.widgettoolbox.list.ListConfigureDialog;
import com.microchip.gfx.common.property.basetypes.ButtonProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class ListItemConfigureDialogTest {

    /**
     * Presses a property's Open button as the Properties dock does, hands the dialog it opens to
     * edit on the Swing thread, then closes the dialog with its Exit button.
     */
    public static <D extends Window> void editThroughButton(Property<?> button, Class<D> type, Consumer<D> edit)
            throws Exception {
        // Clicked through invokeLater because the dialog is modal and the click does not return
        // while it is open; the test thread must stay free to look for the window.
        SwingUtilities.invokeLater(() -> ((JButton) button.getView().getRenderer()).doClick());
        D dialog = null;
        // Polls every 20 ms for up to 10 s; the assertion fails the test if no showing dialog of
        // the type appears in that time.
        for (long end = System.currentTimeMillis() + 10000; dialog == null; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end, "no " + type.getSimpleName() + " opened");
            // If several showing windows match, the last one listed wins.
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    dialog = type.cast(w);
        }
        D shown = dialog;
        // Edit and Exit run in a single Swing task; finally closes the dialog even when edit
        // throws, so a failed edit does not leave a modal dialog open.
        SwingUtilities.invokeAndWait(() -> {
            try {
                edit.accept(shown);
            } finally {
                find(shown, JButton.class, "Exit").doClick();
            }
        });
        // runs once the button's action has returned from the closed dialog
        SwingUtilities.invokeAndWait(() -> {});
    }

    /** The same for a list dialog: edit gets the model of its table. */
    public static void editListThroughButton(Property<?> button, Consumer<ItemTableModel<?>> edit) throws Exception {
        // The first JTable found in the dialog supplies the model; the cast leaves its item type
        // unchecked.
        editThroughButton(button, ListItemConfigureDialog.class,
                d -> edit.accept((ItemTableModel<?>) find(d, JTable.class, null).getModel()));
    }

    private static <T extends Component> T find(Container parent, Class<T> type, String text) {
        for (Component c : parent.getComponents()) {
            // A depth-first search that returns the first match, or null. A non-null text matches
            // buttons by their label, so it is only passed together with JButton.
            if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText())))
                return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    static class Entry {
        /**
         * 7 is the value a newly added item shows, as the first test asserts.
         */
        int size = 7;

        String name = "";
    }

    private final List<Entry> entries = new ArrayList<>();

    /**
     * Column 0 edits size as an Integer, and column 1 picks name from the fixed choices a and b;
     * Entry::new supplies each added item.
     */
    private final ItemTableModel<Entry> model = new ItemTableModel<>(entries, Entry::new,
            ListItemConfigureDialog.intColumn("Size", e -> e.size, (e, v) -> e.size = v),
            ListItemConfigureDialog.choiceColumn("Name", () -> List.of("a", "b"), e -> e.name, (e, v) -> e.name = v));

    @BeforeAll
    static void setUp() {
        DesignManagers.startForWidget(true);
    }

    private List<Integer> sizes() {
        List<Integer> sizes = new ArrayList<>();
        for (Entry e : entries)
            sizes.add(e.size);
        return sizes;
    }

    @Test
    void editsGoStraightIntoTheListAndDirtyTheDesign() {
        StateManager.setDirtyState(false);
        model.addItem();
        assertEquals(1, entries.size());
        assertEquals(7, model.getValueAt(0, 0));
        // Adding an item is enough on its own to dirty the design.
        assertTrue(StateManager.getDirtyState());

        StateManager.setDirtyState(false);
        model.setValueAt(12, 0, 0);
        model.setValueAt("b", 0, 1);
        assertEquals(12, entries.get(0).size);
        assertEquals("b", entries.get(0).name);
        assertTrue(StateManager.getDirtyState());

        // A combo closed without a choice leaves the entry alone.
        model.setValueAt(null, 0, 1);
        assertEquals("b", entries.get(0).name);
        assertEquals(Integer.class, model.getColumnClass(0));
        assertEquals("Name", model.getColumnName(1));
    }

    @Test
    void movesReturnTheRowsTheEntriesLandOn() {
        // Sizes 0 to 4 tag the entries, so sizes() shows where each one moved.
        for (int i = 0; i < 5; i++) {
            model.addItem();
            model.setValueAt(i, i, 0);
        }
        // Row 0 is already at the top and stays there, and row 3 moves up to 2, giving 0, 1, 3, 2,
        // 4 and the rows {0, 2}.
        assertArrayEquals(new int[] {0, 2}, model.raiseItems(new int[] {0, 3}));
        assertEquals(List.of(0, 1, 3, 2, 4), sizes());
        // Rows 0 and 2 (values 0 and 3) move to the bottom in their order, giving 1, 2, 4, 0, 3
        // and the rows {3, 4}.
        assertArrayEquals(new int[] {3, 4}, model.lowerItemsToBottom(new int[] {0, 2}));
        assertEquals(List.of(1, 2, 4, 0, 3), sizes());
        // Row 2 (value 4) moves to the top, so it lands on row 0.
        assertArrayEquals(new int[] {0}, model.raiseItemsToTop(new int[] {2}));
        assertEquals(List.of(4, 1, 2, 0, 3), sizes());
        // Lowering the last row leaves it on row 4.
        assertArrayEquals(new int[] {4}, model.lowerItems(new int[] {4}));

        // Rows 1 and 3 hold the values 1 and 0, which leaves 4, 2, 3.
        model.removeItems(new int[] {1, 3});
        assertEquals(List.of(4, 2, 3), sizes());
        model.clearItems();
        assertEquals(0, model.getRowCount());
    }

    @Test
    void listAndGraphDialogsOpenWithTheIconsTheDesignerShips() throws Exception {
        // Each Open button of these widgets, as the Properties dock lists them; the dialogs load
        // their icons from the designer's own resources (the tests supply none).
        List<Property<?>> buttons = new ArrayList<>();
        // Written fully qualified because java.util.List is imported under the same simple name.
        for (Widget wgt : List.of(new com.microchip.gfx.composer.widgettoolbox.list.List("ListWidget"),
                new BarGraph("BarGraphWidget"), new LineGraph("LineGraphWidget")))
            for (CategoryNode cat : wgt.getPropertyModel().getCategories())
                cat.getPropertyIterator().forEachRemaining(node -> {
                    if (node instanceof SingleNode && ((SingleNode) node).getProperty() instanceof ButtonProperty)
                        buttons.add(((SingleNode) node).getProperty());
                });
        List<Class<? extends Window>> dialogs = List.of(ListConfigureDialog.class,
                BarGraphCategoryConfigureDialog.class, BarGraphDataConfigureDialog.class,
                LineGraphCategoryConfigureDialog.class, LineGraphDataConfigureDialog.class);
        // The buttons are gathered in category order and paired by index with these dialog types,
        // so both the count and the order must match.
        assertEquals(dialogs.size(), buttons.size());
        for (int i = 0; i < buttons.size(); i++)
            editThroughButton(buttons.get(i), dialogs.get(i), d -> {});
    }

    @Test
    void changesRepaintTheScene() {
        List<Event> seen = new ArrayList<>();
        // The recorder keeps only SceneRepaintEvent; EventManager is initialized here and
        // destroyed in finally, so the handler lasts for this test only.
        EventHandler handler = DesignManagers.recorder(seen, SceneEvents.SceneRepaintEvent.class);
        EventManager.initialize();
        try {
            EventManager.addHandler(handler);
            model.addItem();
            model.setValueAt(3, 0, 0);
            // One repaint for the added item and one for the changed value.
            assertEquals(2, seen.size());
        } finally {
            EventManager.destroy();
        }
    }
}
