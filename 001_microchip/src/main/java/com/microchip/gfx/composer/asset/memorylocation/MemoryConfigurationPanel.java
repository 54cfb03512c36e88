/*
 * Dock window that lists AssetManager's memory locations in a JTable whose model keeps no copy and
 * reads every cell from AssetManager each time it is asked. Toolbar buttons and cell edits call
 * AssetManager. The helpers rename, setAddress and setFileName check the input first and show an
 * error dialog when they reject it. The panel registers with EventManager when it is built, and
 * each filtered asset or memory location event ends in refreshTable, which reloads all rows. The
 * model's isCellEditable decides both which cells accept edits and which cells the renderer greys.
 */
package com.microchip.gfx.composer.asset.memorylocation;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.MemoryLocation;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.window.DockWindow;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table of AssetManager's memory locations, one row per location in list order, where locations
 * are added, removed, renamed and configured. The first two rows are the built-in internal flash
 * and SRAM: only their size can be changed, since that is all the design stores of them.
 */
public class MemoryConfigurationPanel extends DockWindow implements EventHandler {

    /**
     * Column indices used by the model's switches and by setCellEditor; they must follow the order
     * of COLUMNS and of the widths array in initComponents, which are both indexed by the same i.
     */
    private static final int NAME = 0, FORMAT = 1, SIZE = 2, USED = 3, ADDRESS = 4, FILE = 5;
    private static final String[] COLUMNS = { "Name", "Format", "Size", "Used", "Address", "File Name" };

    /**
     * Locations before this index are the built-in ones.
     */
    private static final int FIRST_USER_LOCATION = 2;

    /**
     * The renderer also reads this field to ask isCellEditable, so there is one model for display
     * and for colouring.
     */
    private final LocationTableModel model = new LocationTableModel();
    private JTable table;
    private JButton addButton;
    private JButton removeButton;

    @Override
    public String getDockID() {
        return "MemoryLocationWindow";
    }

    @Override
    public String getWindowName() {
        return "Memory Locations";
    }

    @Override
    public String getOptionKey() {
        return "MEMORY_LOCATION_WINDOW";
    }

    public MemoryConfigurationPanel() {
        // Components exist before the handler is registered, because every handled event goes to
        // refreshTable, which uses table.
        initComponents();
        EventManager.addHandler(this);
    }

    private void initComponents() {
        addButton = toolButton("/com/microchip/gfx/composer/resources/doc_new.png", "Add Memory Location");
        addButton.addActionListener(evt -> addLocationPressed());
        removeButton = toolButton("/com/microchip/gfx/composer/resources/delete_icon2.png", "Remove Selected Memory Location");
        removeButton.addActionListener(evt -> removeLocationPressed());
        // Starts disabled because nothing is selected yet; the selection listener below turns it
        // on and off.
        removeButton.setEnabled(false);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.add(addButton);
        toolBar.add(removeButton);

        table = new JTable(model);
        table.setFont(new Font("Tahoma", Font.PLAIN, 14));
        table.setRowHeight(22);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(evt -> {
            // Adjusting events come during a mouse drag and are skipped. The test also leaves the
            // button off for row 0, row 1 and for -1, which getSelectedRow returns when nothing is
            // selected.
            if (!evt.getValueIsAdjusting())
                removeButton.setEnabled(table.getSelectedRow() >= FIRST_USER_LOCATION);
        });

        // One renderer instance serves every column, so it must set its colours on every call (see
        // CellRenderer).
        CellRenderer renderer = new CellRenderer();
        for (int i = 0; i < COLUMNS.length; i++)
            table.getColumnModel().getColumn(i).setCellRenderer(renderer);

        // INTERNAL is left out: AssetManager keeps it for the built-in locations.
        JComboBox<MemoryLocation.Format> formats = new JComboBox<>(new MemoryLocation.Format[] {
                MemoryLocation.Format.HEX, MemoryLocation.Format.BIN, MemoryLocation.Format.NONE });
        // Only Format gets an explicit editor. The other columns use JTable's default editor for
        // their column class, so Size edits reach setValueAt as an Integer and Address and File
        // Name edits arrive as a String.
        table.getColumnModel().getColumn(FORMAT).setCellEditor(new DefaultCellEditor(formats));
        // Preferred widths in pixels, listed in column order.
        int[] widths = { 200, 90, 90, 90, 120, 200 };
        for (int i = 0; i < COLUMNS.length; i++)
            table.getColumnModel().getColumn(i).setPreferredWidth(widths[i]);

        JScrollPane scroll = new JScrollPane(table);
        scroll.setBorder(null);

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
        setPreferredSize(new Dimension(800, 300));
    }

    private static JButton toolButton(String icon, String tip) {
        JButton button = new JButton(new ImageIcon(MemoryConfigurationPanel.class.getResource(icon)));
        button.setToolTipText(tip);
        button.setFocusable(false);
        button.setPreferredSize(new Dimension(28, 28));
        button.setMaximumSize(new Dimension(28, 28));
        return button;
    }

    /**
     * Adds a location named NewLocation, or NewLocation_1, _2 and so on when that is taken; the
     * user renames it in the table.
     */
    void addLocationPressed() {
        // Example: when NewLocation and NewLocation_1 exist, the first pass sets NewLocation_1,
        // the second sets NewLocation_2, and that name ends the loop.
        String name = "NewLocation";
        for (int i = 1; AssetManager.memoryLocationExists(name); i++)
            name = "NewLocation_" + i;

        // No row is added here; the table shows the location when AssetManager's event reaches
        // handleEvent.
        AssetManager.addMemoryLocation(name);
    }

    /**
     * Assets stored in the removed location fall back to the first location.
     */
    void removeLocationPressed() {
        int row = table.getSelectedRow();
        // Also returns when nothing is selected (-1).
        if (row < FIRST_USER_LOCATION) return;

        String name = AssetManager.getMemoryLocationName(row);
        // The count is taken before removal so the message can say how many assets will move.
        int used = AssetManager.getAssetsUsingMemoryLocation(row).size();
        String msg = "Remove memory location \"" + name + "\"?";
        if (used > 0)
            msg += "\n" + used + " asset(s) stored there will move to " + AssetManager.getMemoryLocationName(0) + ".";

        Object[] options = { "Yes", "No" };
        // Returns the index of the chosen option, so "Yes" gives 0, which equals YES_OPTION.
        // Closing the dialog gives CLOSED_OPTION and counts as No, and "No" has the initial focus.
        int choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this), msg,
                "Confirm Memory Location Removal", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
                options, options[1]);
        if (choice != JOptionPane.YES_OPTION) return;

        // The row index is the location's list index because rows map one to one onto the list.
        AssetManager.removeMemoryLocation(row);
    }

    private void rename(int idx, String name) {
        // Surrounding spaces are dropped before any check, so an edit that only adds spaces counts
        // as unchanged and returns without a dialog.
        name = name.trim();
        if (name.equals(AssetManager.getMemoryLocationName(idx))) return;

        // Duplicates are rejected here with their own message before NameValidator runs through
        // setMemoryLocationName.
        if (AssetManager.memoryLocationExists(name)) {
            showError("Memory Location Rename Failed", "A memory location named \"" + name + "\" already exists.");
            return;
        }

        NameValidator.Result res = AssetManager.setMemoryLocationName(idx, name);
        if (!res.valid)
            showError("Memory Location Rename Failed", "Please provide a valid memory location name.\n\n" + res.reason);
    }

    /**
     * Accepts decimal or 0x-prefixed hexadecimal.
     */
    private void setAddress(int idx, String text) {
        try {
            // Long.decode also accepts a sign, "#" and a leading 0 as octal, so "0x1000" stores
            // 4096 and "010" stores 8. The Address column then shows these as 0x00001000 and
            // 0x00000008.
            AssetManager.setMemoryLocationAddress(idx, Long.decode(text.trim()));
        } catch (NumberFormatException ex) {
            showError("Invalid Address", "\"" + text + "\" is not an address; use decimal or 0x-prefixed hex.");
        }
    }

    private void setFileName(int idx, String name) {
        name = name.trim();
        // An unchanged file name returns early, so committing the cell without edits shows no
        // "already writes" error for the location itself.
        if (name.equals(AssetManager.getMemoryLocationFileName(idx))) return;

        // Uniqueness is checked before the name's validity; setMemoryLocationFileName reports
        // validity by returning false.
        if (!AssetManager.isMemoryLocationFileNameUnique(name)) {
            showError("Invalid File Name", "Another memory location already writes to \"" + name + "\".");
            return;
        }

        if (!AssetManager.setMemoryLocationFileName(idx, name))
            showError("Invalid File Name", "\"" + name + "\" is not a valid file name.");
    }

    private void showError(String title, String msg) {
        // getWindowAncestor is null while the panel is not in a window; JOptionPane then uses its
        // default frame.
        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), msg, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Reloads every row from AssetManager; the selected row stays selected while it exists.
     */
    public void refreshTable() {
        // An open editor is cancelled rather than committed, so its value is not written into
        // whatever location its row holds after the reload.
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();

        // fireTableDataChanged clears the selection, so the row is saved and restored. Example:
        // with 4 rows and row 3 removed, 3 is no longer below the row count of 3, so nothing is
        // selected and the remove button turns off.
        int row = table.getSelectedRow();
        model.fireTableDataChanged();
        if (row >= 0 && row < table.getRowCount())
            table.setRowSelectionInterval(row, row);
    }

    /**
     * Rows map one to one, in order, onto AssetManager.getMemoryLocationList().
     */
    class LocationTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return AssetManager.getMemoryLocationCount();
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
            // Integer makes JTable pick its number editor for Size; Used has the same class but is
            // never editable.
            if (col == SIZE || col == USED) return Integer.class;
            if (col == FORMAT) return MemoryLocation.Format.class;
            return String.class;
        }

        /**
         * The address is only used by HEX output and the file name only by HEX and BIN output,
         * so only those formats store them.
         */
        @Override
        public boolean isCellEditable(int row, int col) {
            // The format is read for every column, though only Address and File Name use it.
            MemoryLocation.Format fmt = AssetManager.getMemoryLocationFormat(row);
            switch (col) {
                case NAME:
                case FORMAT:
                    // Built-in rows keep their name and format; only rows from FIRST_USER_LOCATION
                    // on may change them.
                    return row >= FIRST_USER_LOCATION;
                case SIZE:
                    // Size is the one setting the built-in rows allow.
                    return true;
                case ADDRESS:
                    return row >= FIRST_USER_LOCATION && fmt == MemoryLocation.Format.HEX;
                case FILE:
                    return row >= FIRST_USER_LOCATION
                            && (fmt == MemoryLocation.Format.HEX || fmt == MemoryLocation.Format.BIN);
                default:
                    // Used and any unknown column are read-only.
                    return false;
            }
        }

        @Override
        public Object getValueAt(int row, int col) {
            switch (col) {
                case NAME:
                    return AssetManager.getMemoryLocationName(row);
                case FORMAT:
                    return AssetManager.getMemoryLocationFormat(row);
                case SIZE:
                    return AssetManager.getMemoryLocationMaxSize(row);
                case USED:
                    return AssetManager.getMemoryLocationSize(row);
                case ADDRESS:
                    // Cells that can't be edited show "" so that a stored address is hidden when
                    // the format does not use it, for example for a BIN location.
                    return isCellEditable(row, col) ? String.format("0x%08X", AssetManager.getMemoryLocationAddress(row)) : "";
                case FILE:
                    return isCellEditable(row, col) ? AssetManager.getMemoryLocationFileName(row) : "";
                default:
                    return null;
            }
        }

        /**
         * Changes go through AssetManager, whose events refresh the table.
         */
        @Override
        public void setValueAt(Object value, int row, int col) {
            switch (col) {
                case NAME:
                    rename(row, (String) value);
                    break;
                case FORMAT:
                    // A new format changes which Address and File Name cells are editable; the
                    // refresh from AssetManager's event redraws them.
                    AssetManager.setMemoryLocationFormat(row, (MemoryLocation.Format) value);
                    break;
                case SIZE:
                    // Negative sizes are dropped without a message; zero is stored.
                    if ((Integer) value >= 0) AssetManager.setMemoryLocationMaxSize(row, (Integer) value);
                    break;
                case ADDRESS:
                    setAddress(row, (String) value);
                    break;
                case FILE:
                    setFileName(row, (String) value);
                    break;
            }
        }
    }

    /**
     * Left-aligned text with a margin; cells that cannot be edited get the control background.
     */
    class CellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // DefaultTableCellRenderer returns itself, a JLabel, so the cast holds.
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Replacing the border also replaces the focus border that super just set, leaving a
            // 10-pixel left margin.
            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            label.setHorizontalAlignment(JLabel.LEFT);

            // DefaultTableCellRenderer keeps any background or foreground set on it as its colour
            // for unselected cells. The else branch therefore resets the table's colours, or the
            // grey of a read-only cell would carry over to editable ones. Selected cells keep the
            // colours super gave them.
            if (!isSelected && !model.isCellEditable(row, table.convertColumnIndexToModel(column))) {
                label.setBackground(SystemColor.control);
                label.setForeground(SystemColor.textText);
            } else if (!isSelected) {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }
            return label;
        }
    }

    @Override
    public String getHandlerName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Asset events change the Used column.
     */
    Class<?>[] FILTER = {
            AssetEvents.AssetEvent.class,

            MemoryEvents.MemoryLocationAddedEvent.class,
            MemoryEvents.MemoryLocationRemovedEvent.class,
            MemoryEvents.MemoryLocationRenamedEvent.class,
            MemoryEvents.MemoryLocationReorderedEvent.class,
            MemoryEvents.MemoryLocationModifiedEvent.class,
    };

    /**
     * Each class here routes events of that type to handleEvent.
     */
    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception {
        refreshTable();
    }
}
