package com.microchip.gfx.composer.widgettoolbox;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.ui.UI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Modal dialog that edits a widget's list of entries in place: one table row per entry, one
 * column per entry field, and a toolbar to add, remove, clear and reorder entries. Every change
 * goes straight into the caller's list, marks the design dirty and repaints the scene, so the
 * widget shows it at once; there is no cancel. Subclasses only name the title and the columns.
 */
@SuppressWarnings("serial")
public abstract class ListItemConfigureDialog<T> extends JDialog {

    private static final String ICON_PATH = "/com/microchip/gfx/composer/resources/";

    private final ItemTableModel<T> model;

    private final JTable table;

    private final JButton removeButton;

    private final JButton upButton;

    private final JButton topButton;

    private final JButton downButton;

    private final JButton bottomButton;

    protected ListItemConfigureDialog(String title, ItemTableModel<T> model) {
        // The dialog is modal, so showing it blocks until close().
        super(UI.getRootWindow(), true);
        this.model = model;
        setTitle(title);
        setIconImage(UI.getMHCIcon());
        // Closing through the window frame goes through close() as well, so a pending cell edit is
        // ended before the window is disposed.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                close();
            }
        });

        table = new JTable(model);
        // The table fills the viewport, so a click in the empty area below the last row still
        // reaches the table's mouse listener.
        table.setFillsViewportHeight(true);
        // With column reordering off, view column i stays model column i, matching the editor loop
        // below.
        table.getTableHeader().setReorderingAllowed(false);
        // A cell edit also ends when focus leaves the table for another component.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        for (int i = 0; i < model.columns.size(); i++) {
            Column<T> col = model.columns.get(i);
            if (col.choices != null) {
                table.getColumnModel().getColumn(i).setCellEditor(new ChoiceEditor(col.choices));
            }
        }
        // A click below the last row clears the selection.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (table.rowAtPoint(e.getPoint()) < 0 || table.columnAtPoint(e.getPoint()) < 0) {
                    table.clearSelection();
                }
            }
        });
        table.getSelectionModel().addListSelectionListener(evt -> {
            // Buttons are updated once the selection settles, not on every step of a drag.
            if (!evt.getValueIsAdjusting()) {
                updateButtons();
            }
        });

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.add(button("doc_new.png", "Add New Entry", rows -> {
            model.addItem();
            // addItem fires a data change, which drops the selection, so the new last row is
            // selected after it.
            int last = model.getRowCount() - 1;
            table.setRowSelectionInterval(last, last);
        }));
        // Only enabled while rows are selected, so removeItems never gets an empty array from this
        // button.
        removeButton = button("delete_icon.png", "Remove Selected Entries", model::removeItems);
        toolBar.add(removeButton);
        toolBar.add(button("delete_icon2.png", "Clear All Entries", rows -> {
            Object[] options = {"Yes", "No"};
            int choice = JOptionPane.showOptionDialog(this, "Are you sure you want to remove all entries?",
                    "Remove All Entries?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, options[0]);
            // Only "Yes" (index 0) clears; "No" or closing the question dialog (-1) keeps the
            // entries.
            if (choice == 0) {
                model.clearItems();
            }
        }));
        toolBar.addSeparator();
        upButton = button("raise.png", "Move Selected Entries Up", rows -> select(model.raiseItems(rows)));
        topButton = button("top.png", "Move Selected Entries To Top", rows -> select(model.raiseItemsToTop(rows)));
        downButton = button("lower.png", "Move Selected Entries Down", rows -> select(model.lowerItems(rows)));
        bottomButton = button("bottom.png", "Move Selected Entries To Bottom", rows -> select(model.lowerItemsToBottom(rows)));
        toolBar.add(upButton);
        toolBar.add(topButton);
        toolBar.add(downButton);
        toolBar.add(bottomButton);

        JScrollPane tablePane = new JScrollPane(table);
        tablePane.setPreferredSize(new Dimension(620, 240));

        JButton exitButton = new JButton("Exit");
        exitButton.setPreferredSize(new Dimension(100, exitButton.getPreferredSize().height));
        exitButton.addActionListener(evt -> close());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(exitButton);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(tablePane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
        UI.centerWindow(this);
        updateButtons();
    }

    /**
     * A toolbar button that ends any cell edit, then runs its action on the selected rows.
     */
    private JButton button(String icon, String toolTip, Consumer<int[]> action) {
        // Each icon must be on the class path under ICON_PATH.
        JButton btn = new JButton(new ImageIcon(ListItemConfigureDialog.class.getResource(ICON_PATH + icon)));
        btn.setToolTipText(toolTip);
        // The button never takes focus, so focus loss does not end a cell edit; stopEditing does
        // that explicitly.
        btn.setFocusable(false);
        btn.addActionListener(evt -> {
            // The typed value is written before the action changes rows, so it lands on the entry
            // it was typed for.
            stopEditing();
            // getSelectedRows is in ascending order, which removeItems relies on.
            action.accept(table.getSelectedRows());
        });
        return btn;
    }

    /**
     * Rows may come in any order; each is added to the selection on its own.
     */
    private void select(int[] rows) {
        table.clearSelection();
        for (int row : rows) {
            table.addRowSelectionInterval(row, row);
        }
    }

    private void stopEditing() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    private void close() {
        // A value still being typed is kept, as if the cell had been left.
        stopEditing();
        dispose();
    }

    private void updateButtons() {
        int[] rows = table.getSelectedRows();
        boolean any = rows.length > 0;
        removeButton.setEnabled(any);
        topButton.setEnabled(any);
        bottomButton.setEnabled(any);
        // One row moves only if it is not already at that end; several rows always may.
        upButton.setEnabled(rows.length > 1 || (any && rows[0] > 0));
        downButton.setEnabled(rows.length > 1 || (any && rows[0] < model.getRowCount() - 1));
    }

    /**
     * One editable field of an entry: its header, its value class (Integer columns get the table's
     * number editor) and, for a field picked from a list, the choices offered when a cell is
     * edited.
     */
    public static final class Column<T> {
        private final String name;

        private final Class<?> type;

        /**
         * Null for plain columns; otherwise asked again each time a cell is edited.
         */
        private final Supplier<List<?>> choices;

        private final Function<T, Object> getter;

        private final BiConsumer<T, Object> setter;

        private Column(String name, Class<?> type, Supplier<List<?>> choices, Function<T, Object> getter,
                BiConsumer<T, Object> setter) {
            this.name = name;
            this.type = type;
            this.choices = choices;
            this.getter = getter;
            this.setter = setter;
        }
    }

    public static <T> Column<T> intColumn(String name, Function<T, Integer> get, BiConsumer<T, Integer> set) {
        // Integer.class makes the table parse the text, so the setter always receives an Integer.
        return new Column<>(name, Integer.class, null, get::apply, (item, val) -> set.accept(item, (Integer) val));
    }

    @SuppressWarnings("unchecked")
    public static <T, V> Column<T> choiceColumn(String name, Supplier<List<V>> choices, Function<T, V> get,
            BiConsumer<T, V> set) {
        // The choices are copied into a fresh ArrayList, so the editor can add to it without
        // touching the supplier's list, which may be fixed-size.
        return new Column<>(name, Object.class, () -> new ArrayList<Object>(choices.get()), get::apply,
                (item, val) -> set.accept(item, (V) val));
    }

    public static <T, E extends Enum<E>> Column<T> enumColumn(String name, Class<E> type, Function<T, E> get,
            BiConsumer<T, E> set) {
        // Enum constants are offered in declaration order.
        return choiceColumn(name, () -> Arrays.asList(type.getEnumConstants()), get, set);
    }

    /**
     * A scheme name picked from the SchemeManager's schemes; with allowNone the first choice is ""
     * (no scheme).
     */
    public static <T> Column<T> schemeColumn(boolean allowNone, Function<T, String> get, BiConsumer<T, String> set) {
        return choiceColumn("Scheme", () -> {
            List<String> names = SchemeManager.getSchemeNameList();
            if (allowNone) {
                // The empty name goes first and stands for no scheme.
                names.add(0, "");
            }
            return names;
        }, get, set);
    }

    /**
     * The table model over the caller's live list. Every edit, addition, removal and move changes
     * that list directly; the move methods return the rows the moved entries end up on.
     */
    public static class ItemTableModel<T> extends AbstractTableModel {
        private final List<T> items;

        private final Supplier<T> factory;

        private final List<Column<T>> columns;

        @SafeVarargs
        public ItemTableModel(List<T> items, Supplier<T> factory, Column<T>... columns) {
            // The caller's list is used as is, not copied; the columns are held in an unmodifiable
            // list.
            this.items = items;
            this.factory = factory;
            this.columns = List.of(columns);
        }

        @Override
        public int getRowCount() {
            return items.size();
        }

        @Override
        public int getColumnCount() {
            return columns.size();
        }

        @Override
        public String getColumnName(int col) {
            return columns.get(col).name;
        }

        @Override
        public Class<?> getColumnClass(int col) {
            return columns.get(col).type;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Every cell can be edited.
            return true;
        }

        @Override
        public Object getValueAt(int row, int col) {
            return columns.get(col).getter.apply(items.get(row));
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // A combo closed without a choice gives null; the entry keeps its value.
            if (value == null) {
                return;
            }
            columns.get(col).setter.accept(items.get(row), value);
            // A single-cell update keeps the row selection, unlike a full data change.
            fireTableCellUpdated(row, col);
            designChanged();
        }

        public void addItem() {
            // The factory's default entry is appended at the end.
            items.add(factory.get());
            listChanged();
        }

        public void removeItems(int[] rows) {
            // From the last row down, so earlier indexes stay valid.
            for (int i = rows.length - 1; i >= 0; i--) {
                // rows[i] is an int, so this removes by index, not by value.
                items.remove(rows[i]);
            }
            listChanged();
        }

        public void clearItems() {
            items.clear();
            listChanged();
        }

        public int[] raiseItems(int[] rows) {
            return move(rows, () -> Utils.ListRaiseItems(items, rows));
        }

        public int[] raiseItemsToTop(int[] rows) {
            return move(rows, () -> Utils.ListRaiseItemsToTop(items, rows));
        }

        public int[] lowerItems(int[] rows) {
            return move(rows, () -> Utils.ListLowerItems(items, rows));
        }

        public int[] lowerItemsToBottom(int[] rows) {
            return move(rows, () -> Utils.ListLowerItemsToBottom(items, rows));
        }

        private int[] move(int[] rows, Runnable mover) {
            // Entries are captured first, since the given rows refer to positions before the move.
            List<T> moved = new ArrayList<>();
            for (int row : rows) {
                moved.add(items.get(row));
            }
            mover.run();
            listChanged();
            // The entry classes keep identity equality, so indexOf finds each moved entry.
            return moved.stream().mapToInt(items::indexOf).toArray();
        }

        private void listChanged() {
            // A full data change clears the table's selection; callers that keep a selection
            // restore it afterwards.
            fireTableDataChanged();
            designChanged();
        }

        private void designChanged() {
            // Every change, even a single cell, marks the design unsaved.
            StateManager.setDirtyState(true);
            // The widget reads its list when painted, so a scene repaint shows the change.
            EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
        }
    }

    /**
     * Combo editor whose choices are fetched each time a cell is edited, so schemes added since
     * the dialog opened are offered too.
     */
    private static class ChoiceEditor extends DefaultCellEditor {
        private final Supplier<List<?>> choices;

        ChoiceEditor(Supplier<List<?>> choices) {
            super(new JComboBox<Object>());
            this.choices = choices;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            // A fresh list comes back on each call, so adding to it changes no source list.
            List<Object> list = (List<Object>) choices.get();
            // A value that is no longer offered (e.g. a removed scheme) stays selectable, so
            // opening the cell does not change it.
            if (value != null && !list.contains(value)) {
                list.add(0, value);
            }
            ((JComboBox<Object>) getComponent()).setModel(new DefaultComboBoxModel<>(list.toArray()));
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }
}
