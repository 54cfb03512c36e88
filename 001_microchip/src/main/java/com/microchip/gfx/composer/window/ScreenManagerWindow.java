/*
 * Lists the scene's screens as table rows that are read live from SceneManager by index, with a
 * toolbar to create, duplicate, delete and reorder screens, and a double-click on a name to show
 * and activate that screen. Every change goes to SceneManager. The table is re-read by _refresh on
 * each screen event and after each cell edit. _refresh fires a full data change and then selects
 * again, at their new indices, the screens remembered in selectedScreens. The refreshing flag
 * stops the selection listener from overwriting that list partway through. Button states are
 * worked out again after every selection change and every refresh.
 */
package com.microchip.gfx.composer.window;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenEvents;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The screens dock: lists the screens in order with their export, visibility and primary flags.
 * Screens are created, duplicated, removed, reordered and activated (double-click) from here, all through the
 * SceneManager; the list follows the screen events.
 */
public class ScreenManagerWindow extends JPanel implements EventHandler {

    /**
     * The column order must match the column numbers used in getValueAt, isCellEditable and
     * setValueAt: 0 is the name, 1 export, 2 visible and 3 primary.
     */
    private static final String[] COLUMNS = {"Screen", "Export", "Visible", "Primary"};

    private ScreenTableModel tableModel;
    private JTable screenTable;
    private JButton newButton;
    private JButton duplicateButton;
    private JButton deleteButton;
    private JButton upButton;
    private JButton downButton;
    // The selected screens, kept by screen so a refresh can select them again where they moved
    private List<Screen> selectedScreens = new ArrayList<>();
    /**
     * True while _refresh selects rows again. fireTableDataChanged clears the selection, and each
     * addRowSelectionInterval then adds back one row. Without this flag the listener would replace
     * selectedScreens with the partial selection in the middle of the loop, and the screens after
     * it would not be selected again.
     */
    private boolean refreshing;

    public ScreenManagerWindow() {
        initComponents();
        // Nothing is selected yet, so only the new button is left enabled.
        _updateButtons();

        // From here on, events of the FILTER types reach handleEvent.
        EventManager.addHandler(this);
    }

    private void initComponents() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        newButton = createButton("doc_new.png", "Create New Screen");
        // Setting up a new or copied screen with its layers and widgets is not an edit that undo
        // could take back.
        newButton.addActionListener(evt -> DesignerManager.runUnrecorded(SceneManager::createNewScreen));
        toolBar.add(newButton);

        duplicateButton = createButton("edit-copy-3.png", "Duplicate Selected Screen");
        // getSelectedRow gives the first selected row. This button is enabled only while exactly
        // one row is selected, so that row is the screen that gets copied.
        duplicateButton.addActionListener(evt -> DesignerManager.runUnrecorded(
                () -> SceneManager.duplicateScreen(SceneManager.getScreenAtIndex(screenTable.getSelectedRow()))));
        toolBar.add(duplicateButton);

        deleteButton = createButton("delete_icon2.png", "Delete Selected Screens");
        // Asks for confirmation before anything is removed.
        deleteButton.addActionListener(evt -> deleteSelectedScreens());
        toolBar.add(deleteButton);
        toolBar.addSeparator();

        upButton = createButton("raise.png", "Move Screen Up");
        // -1 moves the screen toward the top of the list and 1 toward the bottom.
        upButton.addActionListener(evt -> moveSelectedScreen(-1));
        toolBar.add(upButton);

        downButton = createButton("lower.png", "Move Screen Down");
        downButton.addActionListener(evt -> moveSelectedScreen(1));
        toolBar.add(downButton);

        tableModel = new ScreenTableModel();
        screenTable = new JTable(tableModel);
        // Several rows can be selected for delete, but _updateButtons enables duplicate, up and
        // down only for a single row.
        screenTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        screenTable.setToolTipText("Double-click a screen to show it in the Screen Designer");
        screenTable.getTableHeader().setReorderingAllowed(false);
        screenTable.getColumnModel().getColumn(0).setPreferredWidth(120);
        screenTable.getColumnModel().getColumn(0).setCellRenderer(new ScreenNameRenderer());
        // Each selection change is recorded by screen rather than by row, so a later refresh can
        // find the screens wherever they moved.
        screenTable.getSelectionModel().addListSelectionListener(evt -> {
            if (!refreshing) {
                selectedScreens = _getSelectedScreens();
            }
            _updateButtons();
        });
        screenTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Only a double-click in the name column activates a screen; the other columns are
                // check boxes. activateScreen ignores a null screen, for example when the index
                // gives no screen.
                if (evt.getClickCount() == 2 && screenTable.columnAtPoint(evt.getPoint()) == 0) {
                    activateScreen(SceneManager.getScreenAtIndex(screenTable.rowAtPoint(evt.getPoint())));
                }
            }
        });

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(screenTable), BorderLayout.CENTER);
    }

    private JButton createButton(String icon, String toolTip) {
        // Icons are loaded by file name from the resources folder on the classpath.
        JButton button = new JButton(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/" + icon)));
        button.setToolTipText(toolTip);
        // Not focusable, so clicking a button leaves keyboard focus in the table.
        button.setFocusable(false);
        return button;
    }

    private List<Screen> _getSelectedScreens() {
        List<Screen> selected = new ArrayList<>();
        // A row index is a screen index because the model reads SceneManager by the same index.
        // Rows with no screen are skipped.
        for (int row : screenTable.getSelectedRows()) {
            Screen scr = SceneManager.getScreenAtIndex(row);
            if (scr != null) {
                selected.add(scr);
            }
        }
        return selected;
    }

    private void deleteSelectedScreens() {
        // The selection is read from the table at this moment, not from selectedScreens.
        List<Screen> selected = _getSelectedScreens();
        if (selected.isEmpty()) {
            return;
        }

        // Any answer other than Yes, including closing the dialog, cancels the delete. The count
        // goes into the message, for example "Delete the 2 selected screen(s)".
        int choice = JOptionPane.showConfirmDialog(UI.getRootWindow(),
                "Delete the " + selected.size() + " selected screen(s) and all of their contents?",
                "Delete Screens", JOptionPane.YES_NO_OPTION);
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }

        // SceneManager removes screens by name, so the selection is turned into a list of names.
        ArrayList<String> names = new ArrayList<>();
        for (Screen scr : selected) {
            names.add(scr.getName());
        }
        SceneManager.removeSelectedScreens(names);
    }

    /**
     * Swaps the one selected screen with its neighbour; direction is -1 (up) or 1 (down).
     */
    private void moveSelectedScreen(int direction) {
        int row = screenTable.getSelectedRow();
        // Example: row 0 with direction -1 gives target -1 and is rejected. With 5 screens, row 4
        // with direction 1 gives 5 and is also rejected.
        int target = row + direction;
        // The row count check also covers the case where nothing is selected and getSelectedRow
        // returned -1.
        if (screenTable.getSelectedRowCount() != 1 || target < 0 || target >= SceneManager.getScreenCount()) {
            return;
        }

        // Takes the row and the direction, not the target index.
        SceneManager.changeScreenOrder(row, direction);
    }

    /**
     * Makes the screen active, showing it first if it is hidden.
     */
    private void activateScreen(Screen scr) {
        if (scr == null) {
            return;
        }
        if (!scr.getScreenVisible()) {
            SceneManager.setScreenVisible(scr, true);
        }
        SceneManager.setActiveScreen(scr);
    }

    private void _updateButtons() {
        int count = screenTable.getSelectedRowCount();
        int row = screenTable.getSelectedRow();

        // Example with 4 screens: a single row 3 enables up (3 > 0) but not down (3 < 3 is false).
        // Selecting two rows leaves only delete enabled.
        duplicateButton.setEnabled(count == 1);
        deleteButton.setEnabled(count > 0);
        upButton.setEnabled(count == 1 && row > 0);
        downButton.setEnabled(count == 1 && row < SceneManager.getScreenCount() - 1);
    }

    /**
     * Re-reads the screen list, keeping the selected screens selected wherever they moved.
     */
    private void _refresh() {
        refreshing = true;
        // A full data change clears the table selection, so the remembered screens are selected
        // again below.
        tableModel.fireTableDataChanged();

        // Example: a selected screen moved from row 2 to row 1 is found by indexOf at 1, and row 1
        // is selected. A screen that has left the list gives -1 and is skipped.
        for (Screen scr : selectedScreens) {
            int idx = SceneManager.getScreenList() == null ? -1 : SceneManager.getScreenList().indexOf(scr);
            if (idx >= 0) {
                screenTable.addRowSelectionInterval(idx, idx);
            }
        }
        refreshing = false;

        // Removed screens drop out of the selection.
        selectedScreens = _getSelectedScreens();
        // The row count may have changed, so up and down are checked again.
        _updateButtons();
    }

    /**
     * One row per screen, in the SceneManager's order. The flags are edited through the
     * SceneManager; a screen can be made primary only while it is exported.
     */
    private class ScreenTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            // The row count always comes from SceneManager, so after fireTableDataChanged the
            // table matches the current list.
            return SceneManager.getScreenCount();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int col) {
            return COLUMNS[col];
        }

        @Override
        public Class<?> getColumnClass(int col) {
            // Declaring Boolean for columns 1 to 3 makes JTable show them as check boxes.
            return col == 0 ? String.class : Boolean.class;
        }

        @Override
        public Object getValueAt(int row, int col) {
            Screen scr = SceneManager.getScreenAtIndex(row);
            if (scr == null) {
                // A row with no screen behind it shows empty cells.
                return null;
            }
            switch (col) {
                case 0: return scr.getName();
                case 1: return scr.getExport();
                case 2: return scr.getScreenVisible();
                // Column 3, the primary flag, is the only one that reaches default.
                default: return scr.getPrimary();
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            Screen scr = SceneManager.getScreenAtIndex(row);
            if (scr == null || col == 0) {
                return false;
            }
            // The primary screen changes by choosing another one.
            if (col == 3) {
                // Example: an exported screen that is not primary can be ticked. The current
                // primary screen cannot be unticked, and a screen that is not exported cannot be
                // made primary.
                return scr.getExport() && !scr.getPrimary();
            }
            return true;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            Screen scr = SceneManager.getScreenAtIndex(row);
            // The check box editor hands back a Boolean.
            boolean flag = (Boolean)value;
            if (scr == null) {
                return;
            }

            // A value equal to the current flag makes no SceneManager call. Export only has a
            // toggle call, so it is toggled only when the value differs.
            if (col == 1 && flag != scr.getExport()) {
                SceneManager.toggleScreenExport(scr);
            } else if (col == 2 && flag != scr.getScreenVisible()) {
                SceneManager.setScreenVisible(scr, flag);
            } else if (col == 3 && flag) {
                SceneManager.setPrimaryScreen(scr);
            }
            // Refreshes right after the edit, as well as on any screen event the change raises.
            _refresh();
        }
    }

    /**
     * Shows the screen name with the screen icon, in bold for the active screen.
     */
    private static class ScreenNameRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The table has no row sorter, so the row index is the screen index.
            Screen scr = SceneManager.getScreenAtIndex(row);

            label.setIcon(Screen.getIcon());
            // Bold marks the active screen; every other row is set back to plain, because the
            // renderer label is reused for each cell.
            label.setFont(label.getFont().deriveFont(scr != null && scr.getActive() ? Font.BOLD : Font.PLAIN));
            return label;
        }
    }

    @Override
    public String getHandlerName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Only screen events are handled here; they cover every change the table shows.
     */
    Class<?>[] FILTER = new Class<?>[]{
        ScreenEvents.ScreenEvent.class
    };

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception {
        // Any change to the screens (added, removed, renamed, reordered, flags) re-reads the list.
        _refresh();
    }
}
