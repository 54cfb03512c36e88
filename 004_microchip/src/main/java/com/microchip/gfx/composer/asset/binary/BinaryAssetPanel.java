/*
 * Shows every binary asset held by BinaryManager in a dockable Swing table, with name, size,
 * description and memory location columns. Users can import files, delete the selected assets and
 * edit cells in place. The table model reads BinaryManager.getBinariesList() on every call and
 * keeps no copy of the rows. Renames and location changes go through AssetManager, while
 * descriptions are written straight onto the BinaryAsset. The panel registers with EventManager
 * and rereads the whole table for the event types in FILTER; memory-location events also rebuild
 * the location combo. The constructor must run initComponents before rebuildTable, because
 * rebuildTable configures the table that initComponents creates.
 */
package com.microchip.gfx.composer.asset.binary;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.AssetLocationCombo;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.asset.memorylocation.MemoryEvents;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents;
import com.microchip.gfx.composer.asset.stringtable.StringEvents;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.options.Options;
import com.microchip.gfx.composer.window.DockWindow;
import com.microchip.mh3.environment.Environment;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Dockable window whose dock ID, window name and option key come from the three getters below; it
 * is also an EventManager handler, through getHandlerName, getEventFilters and handleEvent.
 */
public class BinaryAssetPanel extends DockWindow implements EventHandler {

    @Override
    public String getDockID() {
        return "BinaryWindow";
    }

    @Override
    public String getWindowName() {
        return "Binary Assets";
    }

    @Override
    public String getOptionKey() {
        return "BINARY_WINDOW";
    }

    public BinaryAssetPanel() {

        initComponents();

        // Set after initComponents, since the table does not exist before that call; rebuildTable
        // then gives the name editor this same font.
        table.setFont(new Font("Tahoma", Font.PLAIN, 14));
        table.getTableHeader().setReorderingAllowed(false);

        // A single click on empty space below the rows makes rowAtPoint or columnAtPoint return
        // -1. That clears the selection, and the selection listener below then disables the remove
        // and info buttons.
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {

                if (e.getClickCount() == 1) {

                    JTable target = (JTable) e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());

                    if (row < 0 || column < 0) {

                        target.getSelectionModel().clearSelection();
                        e.consume();
                    }
                }
            }
        });

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                // Acts only once the selection has settled, so a drag across several rows updates
                // the buttons once rather than on every intermediate step.
                if (!evt.getValueIsAdjusting()) {

                    // getSelectedRow gives the lowest selected index. If rows 0 and 2 are
                    // selected, row is 0 and removeButton stays disabled.
                    int row = table.getSelectedRow();

                    if (table.getSelectionModel().isSelectionEmpty()) {

                        removeButton.setEnabled(false);
                        infoButton.setEnabled(false);
                        return;
                    }

                    // the first row cannot be removed
                    removeButton.setEnabled(row > 0);
                    infoButton.setEnabled(true);
                }
            }
        });

        table.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent evt) {
            }
        });

        table.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
            }

            // The toolbar buttons are made non-focusable in initComponents, so pressing them does
            // not take focus from the table, and the selection they act on is still there. Moving
            // focus to another component clears it.
            public void focusLost(FocusEvent e) {
                table.getSelectionModel().clearSelection();
            }
        });

        table.getTableHeader().setReorderingAllowed(false);

        // Replaces the four-by-four placeholder model from initComponents with the live
        // BinaryTableModel and sets up the columns.
        rebuildTable();

        // From here on, handleEvent receives the event types returned by getEventFilters.
        EventManager.addHandler(this);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        addButton = new JButton();
        removeButton = new JButton();
        infoButton = new JButton();
        jToolBar1 = new JToolBar();
        newButton = new JButton();
        deleteButton = new JButton();
        tableScroll = new JScrollPane();
        table = new JTable();

        // addButton, removeButton and infoButton are configured here but are not placed in the
        // layout below; only jToolBar1 and tableScroll are.
        addButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/doc_new.png"))); // NOI18N
        addButton.setToolTipText("Add New Image Asset");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setMaximumSize(new Dimension(32, 32));
        addButton.setMinimumSize(new Dimension(32, 32));
        addButton.setPreferredSize(new Dimension(32, 32));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        removeButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/delete_icon2.png"))); // NOI18N
        removeButton.setToolTipText("Delete Selected Image");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new Dimension(32, 32));
        removeButton.setMinimumSize(new Dimension(32, 32));
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        infoButton.setIcon(
                new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/application-edit.png")));
        infoButton.setToolTipText("Edit Selected Image");
        infoButton.setFocusable(false);
        infoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        infoButton.setMaximumSize(new Dimension(32, 32));
        infoButton.setMinimumSize(new Dimension(32, 32));
        infoButton.setPreferredSize(new Dimension(32, 32));
        infoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        setPreferredSize(new Dimension(800, 400));

        // Fixed toolbar that cannot be dragged out; newButton and deleteButton are its only
        // children.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMaximumSize(new Dimension(72, 28));
        jToolBar1.setMinimumSize(new Dimension(72, 28));
        jToolBar1.setPreferredSize(new Dimension(100, 28));

        newButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/doc_new.png"))); // NOI18N
        newButton.setToolTipText("Add Binary File");
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setMaximumSize(new Dimension(28, 28));
        newButton.setMinimumSize(new Dimension(28, 28));
        newButton.setPreferredSize(new Dimension(28, 28));
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(newButton);

        deleteButton.setIcon(new ImageIcon(
                getClass().getResource("/com/microchip/gfx/composer/resources/delete_icon2.png"))); // NOI18N
        deleteButton.setToolTipText("Delete Selected Entries");
        deleteButton.setFocusable(false);
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setMaximumSize(new Dimension(28, 28));
        deleteButton.setMinimumSize(new Dimension(28, 28));
        deleteButton.setPreferredSize(new Dimension(28, 28));
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteButton);

        tableScroll.setBorder(null);

        // Placeholder data only; rebuildTable swaps in BinaryTableModel during construction.
        table.setModel(new DefaultTableModel(
                new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                        { null, null, null, null } },
                new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        tableScroll.setViewportView(table);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Both the toolbar and the scroll pane stretch to the full width, with 800 as the
        // preferred width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                        .addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE));
        // Vertically, the toolbar keeps its preferred height with no gap beneath it, and the table
        // scroll pane takes all the remaining height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        layout.createSequentialGroup()
                                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Toolbar handler for the add button; the import work happens in addBinaryPressed.
     */
    private void newButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_newButtonActionPerformed
        addBinaryPressed();
    }// GEN-LAST:event_newButtonActionPerformed

    /**
     * Toolbar handler for the delete button; confirmation and deletion happen in
     * removeBinaryPressed.
     */
    private void deleteButtonActionPerformed(ActionEvent evt) { // GEN-FIRST:event_deleteButtonActionPerformed

        removeBinaryPressed();
    }// GEN-LAST:event_deleteButtonActionPerformed

    /**
     * Current table model, replaced on each rebuildTable call. BinaryTableModel.rebuild uses this
     * field, not its own instance, as the event source.
     */
    BinaryTableModel model;

    /**
     * Keeps its own listener list by overriding addTableModelListener and
     * removeTableModelListener. AbstractTableModel's inherited fire methods therefore reach no
     * one, so change notices must go through notifyListeners or rebuild.
     */
    class BinaryTableModel extends AbstractTableModel {

        List<TableModelListener> _listeners;

        public BinaryTableModel() {

            _listeners = new ArrayList<TableModelListener>();

        }

        private final String[] columns = { "Name", "Size", "Description", "Location" };

        @Override
        public int getRowCount() {
            // Row count is the live list size on each call, so rows added or removed in
            // BinaryManager appear once a change event makes the table ask again.
            return BinaryManager.getBinariesList().size();

        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Size reports Integer and the text columns String; an index past the four columns
            // gives null.
            switch (columnIndex) {
                case 0:
                    return String.class;
                case 1:
                    return Integer.class;
                case 2:
                    return String.class;
                case 3:
                    return String.class;
                default:
                    return null;
            }
        }

        /**
         * Name, Description and Location can be edited, each handled by a branch in setValueAt.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {

            // size is read-only
            if (columnIndex == 1)
                return false;

            return true;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            // Row index maps one-to-one onto the list index; no row copy is kept. A row index past
            // the list's end makes List.get throw.
            List<BinaryAsset> bins = BinaryManager.getBinariesList();
            BinaryAsset ast = bins.get(rowIndex);

            if (columnIndex == 0)
                return ast.getName();
            else if (columnIndex == 1)
                return ast.getDataSize();
            else if (columnIndex == 2)
                return ast.getDescription();
            else if (columnIndex == 3)
                return ast.getMemoryLocation();

            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

            // The current name is read before any change, because both the rename and the location
            // branches identify the asset by its old name.
            String name = (String) getValueAt(rowIndex, 0);

            if (columnIndex == 0) {

                // When renameAsset returns null, the new name is checked on its own with
                // validateAssetName, so the dialog still has a result and reason to work with. A
                // valid result shows no dialog.
                NameValidator.Result res = AssetManager.renameAsset(name, (String) aValue);
                if (res == null)
                    res = NameValidator.validateAssetName((String) aValue);

                if (res.valid == false) {
                    // The single "OK" entry replaces the buttons that YES_NO_OPTION would
                    // otherwise give, so the error dialog offers only one choice.
                    Object[] options = { "OK" };
                    JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(BinaryAssetPanel.this),
                            "<html>" + "Please provide a valid asset name." + "<br><br>" + res.reason + "</html>",
                            "Binary Rename Failed", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options,
                            options[0]);
                }

            } else if (columnIndex == 2) {

                List<BinaryAsset> bins = BinaryManager.getBinariesList();
                BinaryAsset ast = bins.get(rowIndex);

                ast.setDescription((String) aValue);
            } else if (columnIndex == 3) {

                // The value is cast to String; a non-String value from the editor would throw
                // ClassCastException here.
                String loc = (String) aValue;
                AssetManager.setAssetLocation(name, loc);
            }

            // Listeners are notified for every edited column, including a rejected rename, so the
            // table rereads that cell and shows whatever name the asset now has.
            notifyListeners(rowIndex, columnIndex);
        }

        @Override
        public void addTableModelListener(TableModelListener l) {

            _listeners.add(l);
        }

        @Override
        public void removeTableModelListener(TableModelListener l) {

            _listeners.remove(l);
        }

        /**
         * Sends a single-cell update for the given row and column to every registered listener.
         */
        public void notifyListeners(int row, int col) {

            TableModelEvent evt = new TableModelEvent(this, row, col);

            for (TableModelListener l : _listeners)
                l.tableChanged(evt);
        }

        public void rebuild() {
            // Reports an update of rows 0 through 999 in column 0 (type 0 is
            // TableModelEvent.UPDATE). refreshTable follows it with revalidate and repaint, so the
            // view redraws.
            TableModelEvent evt = new TableModelEvent(model, 0, 999, 0, 0);

            for (TableModelListener l : _listeners)
                l.tableChanged(evt);
        }
    }

    /**
     * Centred renderer that reuses one JLabel for every cell. Row 0 always gets control colours,
     * even when selected, while other rows show the table's selection colours when selected.
     */
    class IDRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            label.setHorizontalAlignment(JLabel.CENTER);
            label.setText(value.toString());
            label.setOpaque(true);
            label.setFont(table.getFont());

            label.setToolTipText("The name of this binary asset.");

            if (row == 0) {
                label.setBackground(SystemColor.control);
                label.setForeground(SystemColor.textText);
            } else {
                if (isSelected) {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());

                } else {
                    label.setBackground(SystemColor.control);
                    label.setForeground(SystemColor.textText);
                }
            }

            return label;
        }
    }

    /**
     * Left-aligned renderer that reuses one JLabel for every cell and indents the text by an empty
     * left border of margin pixels. Unselected Size cells get control colours, setting the
     * read-only column apart from the editable ones.
     */
    class MarginRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();
        /**
         * Default of 10, always overwritten by the constructor argument.
         */
        int margin = 10;

        public MarginRenderer(int margin) {

            this.margin = margin;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            // value.toString() requires a non-null cell value; every column this renderer is given
            // reads a field of the asset.
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            label.setText(value.toString());
            label.setHorizontalAlignment(JLabel.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());

            if (column == 0)
                label.setToolTipText("The name of this binary asset.");
            else if (column == 1)
                label.setToolTipText("The size of this binary asset in bytes.");
            else if (column == 2)
                label.setToolTipText("A description of this binary asset (appears in code comments).");

            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());

            } else {

                if (column == 1) {

                    label.setBackground(SystemColor.control);
                    label.setForeground(SystemColor.textText);
                } else {

                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
            }

            return label;
        }
    }

    AssetLocationCombo combo;

    public final void rebuildTable() {

        model = new BinaryTableModel();

        // setModel recreates the columns from the new model's four columns. Every editor, renderer
        // and width below therefore has to be applied again after it, each time this method runs.
        table.setModel(model);

        // The name column is edited in a plain text field with a black line border; committing the
        // edit goes through BinaryTableModel.setValueAt, which attempts the rename.
        JTextField textField = new JTextField();
        textField.setFont(table.getFont());

        textField.setBorder(new LineBorder(Color.BLACK));

        DefaultCellEditor cellEditor = new DefaultCellEditor(textField);
        table.getColumnModel().getColumn(0).setCellEditor(cellEditor);

        table.getColumnModel().getColumn(0).setCellRenderer(new MarginRenderer(10));
        // The name column is held at exactly 240 pixels, since minimum and maximum match.
        table.getColumnModel().getColumn(0).setWidth(240);
        table.getColumnModel().getColumn(0).setPreferredWidth(240);
        table.getColumnModel().getColumn(0).setMinWidth(240);
        table.getColumnModel().getColumn(0).setMaxWidth(240);

        // The size column is fixed at 120 pixels.
        table.getColumnModel().getColumn(1).setCellRenderer(new MarginRenderer(10));
        table.getColumnModel().getColumn(1).setWidth(120);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(1).setMinWidth(120);
        table.getColumnModel().getColumn(1).setMaxWidth(120);

        // Description sets only a preferred width, with no minimum or maximum. It is the one
        // column that can grow or shrink as the panel is resized.
        table.getColumnModel().getColumn(2).setCellRenderer(new MarginRenderer(5));
        table.getColumnModel().getColumn(2).setWidth(200);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);

        // Kept in a field because handleEvent calls combo.rebuild() when memory locations change.
        combo = new AssetLocationCombo(table, 3, 0);

        // The location column is fixed at 160 pixels.
        table.getColumnModel().getColumn(3).setWidth(160);
        table.getColumnModel().getColumn(3).setPreferredWidth(160);
        table.getColumnModel().getColumn(3).setMinWidth(160);
        table.getColumnModel().getColumn(3).setMaxWidth(160);
    }

    void addBinaryPressed() {

        // The chooser starts from the last directory stored under "LastUsedAssetPath" if that path
        // still exists, otherwise from the project configuration path.
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle("Import File");

        fc.setMultiSelectionEnabled(true);

        String path = Options.get("LastUsedAssetPath");

        if (path == null || (new File(path)).exists() == false) {
            path = Environment.projectConfigurationPath();
        }

        File file = new File(path);
        fc.setCurrentDirectory(file);

        // Lets set a file filter
        fc.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File path) {

                if (path.isDirectory())
                    return true;

                return true;
            }

            @Override
            public String getDescription() {
                return "*.*";
            }
        });

        // Now open chooser
        int rVal = fc.showOpenDialog(SwingUtilities.getWindowAncestor(this));

        if (rVal == JFileChooser.APPROVE_OPTION) {

            File[] files = fc.getSelectedFiles();

            if (files == null || files.length == 0)
                return;

            // Stores the first file's directory for next time by removing its name from the
            // absolute path. For example, "/proj/assets/logo.bin" becomes "/proj/assets/".
            Options.set("LastUsedAssetPath",
                    Environment.sanitizeLogicalPath(files[0].getAbsolutePath().replace(files[0].getName(), "")));

            AssetManager.LoadResult[] status;

            // An exception from importBinaries ends the action without writing to the log.
            try {

                status = BinaryManager.importBinaries(files);

            } catch (Exception ex) {

                return; // error
            }

            if (status == null || status.length == 0) {

                return;
            }

            // status[i] is paired with files[i] by index, so the loop relies on importBinaries
            // returning one result per file in the same order.
            for (int i = 0; i < status.length; ++i) {

                if (status[i].result == true) {

                    Log.write("Composer", Log.Severity.Info, "Successfully imported file: " + files[i].getAbsolutePath());

                } else {

                    Log.write("Composer", Log.Severity.Info, "Failed to import file: " + files[i].getAbsolutePath());
                    Log.write("Composer", Log.Severity.Error, status[i].msg);

                    if (status[i].ex != null) {
                        Log.printException(status[i].ex);
                    }
                }
            }
        }
    }

    void removeBinaryPressed() {

        // No row sorter is installed in this class, so view row indices equal model row indices
        // here.
        int[] rows = table.getSelectedRows();

        if (rows == null || rows.length == 0)
            return;

        int choice = 0;

        Object[] options = { "Yes", "No" };
        // "No" is the preselected button. Closing the dialog returns CLOSED_OPTION, which is not
        // YES_OPTION, so it also cancels.
        choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this),
                "Are you sure you want to delete the selected assets?  This can not be undone.\n",
                "Confirm Binary Asset Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
                options[1]);

        if (choice != JOptionPane.YES_OPTION)
            return;

        // Every name is collected before anything is deleted, because deleting changes the list
        // that the row indices point into.
        List<String> assets = new ArrayList<String>();

        for (Integer row : rows) {

            String name = (String) table.getModel().getValueAt(row, 0);

            assets.add(name);
        }

        AssetManager.deleteAssets(assets);

        // After deletion the designer history is cleared as well, which matches the dialog's
        // warning that the deletion cannot be undone.
        DesignerManager.getHistory().clear();
    }

    /**
     * Enables removeButton for any selection, including row 0, unlike the selection listener in
     * the constructor.
     */
    void refreshButtonState() {

        addButton.setEnabled(true); // always enable

        int selectedRows = table.getSelectedRowCount();

        removeButton.setEnabled(selectedRows > 0);
    }

    /**
     * Selects a single row when run, used to defer selection through SwingUtilities.invokeLater.
     */
    private class SelectRunnable implements Runnable {

        int idx;

        public SelectRunnable(int idx) {
            this.idx = idx;
        }

        public void run() {

            table.setRowSelectionInterval(idx, idx);
        }
    }

    /**
     * Picks the row to select after the row at idx goes away. With count 5 and idx 4 (the last
     * row), select becomes 3. With idx 2, select stays 2, which the following row takes over once
     * the list shrinks. When count is 2 or less, it returns without selecting anything.
     */
    protected void selectedRowIsDeleting(int idx) {

        int count = table.getRowCount();

        int select = 0;

        if (count <= 2)
            return;

        if (idx == count - 1)
            select = idx - 1;
        else
            select = idx;

        // Deferred with invokeLater, so the selection is applied on a later pass of the event
        // thread rather than inside the current one.
        SwingUtilities.invokeLater(new SelectRunnable(select));
    }

    /* This gets called when data changes. */

    public void refreshTable() {

        // Notifies listeners first, then revalidate lets the table pick up a changed row count and
        // repaint redraws the cells.
        model.rebuild();
        table.revalidate();
        table.repaint();
    }

    /**
     * Because the model reads the list directly, an asset's list index is also its row index.
     * indexOf matches with equals.
     */
    public void selectBinaryAsset(BinaryAsset ast) {

        List<BinaryAsset> assets = BinaryManager.getBinariesList();

        int index = assets.indexOf(ast);
        table.getSelectionModel().setSelectionInterval(index, index);
    }

    @Override
    public String getHandlerName() {

        // Returns the simple class name, "BinaryAssetPanel".
        return this.getClass().getSimpleName();

    }

    /**
     * Event types requested from EventManager through getEventFilters; handleEvent splits this
     * same set into two branches.
     */
    Class<?>[] FILTER = {

            AssetEvents.AssetStateLoadedEvent.class,
            AssetEvents.AssetEvent.class,

            MemoryEvents.MemoryLocationAddedEvent.class,
            MemoryEvents.MemoryLocationRemovedEvent.class,
            MemoryEvents.MemoryLocationRenamedEvent.class,
            MemoryEvents.MemoryLocationReorderedEvent.class,
            MemoryEvents.MemoryLocationModifiedEvent.class,

            LanguageEvents.LanguageAddedEvent.class,
            LanguageEvents.LanguageRemovedEvent.class,
            LanguageEvents.LanguageRenamedEvent.class,
            LanguageEvents.LanguageEnabledEvent.class,

            StringEvents.StringAddedEvent.class,
            StringEvents.StringRemovedEvent.class,
            StringEvents.StringRenamedEvent.class,
            StringEvents.StringModifiedEvent.class,

    };

    @Override
    public Class<?>[] getEventFilters() {

        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception {

        // Asset, language and string events only need the rows reread from the list.
        if (evt instanceof AssetEvents.AssetStateLoadedEvent ||
                evt instanceof AssetEvents.AssetEvent ||

                evt instanceof LanguageEvents.LanguageAddedEvent ||
                evt instanceof LanguageEvents.LanguageRemovedEvent ||
                evt instanceof LanguageEvents.LanguageRenamedEvent ||
                evt instanceof LanguageEvents.LanguageEnabledEvent ||

                evt instanceof StringEvents.StringAddedEvent ||
                evt instanceof StringEvents.StringRemovedEvent ||
                evt instanceof StringEvents.StringRenamedEvent ||
                evt instanceof StringEvents.StringModifiedEvent) {

            refreshTable();

        } else if (evt instanceof MemoryEvents.MemoryLocationAddedEvent ||
                evt instanceof MemoryEvents.MemoryLocationRemovedEvent ||
                evt instanceof MemoryEvents.MemoryLocationRenamedEvent ||
                evt instanceof MemoryEvents.MemoryLocationReorderedEvent ||
                evt instanceof MemoryEvents.MemoryLocationModifiedEvent) {

            // Memory-location events also rebuild the location combo, after the table refresh, so
            // the location column follows the changed locations.
            refreshTable();
            combo.rebuild();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton deleteButton;
    /**
     * infoButton and removeButton are enabled and disabled by the table's selection listener, and
     * refreshButtonState also sets removeButton.
     */
    private JButton infoButton;
    private JToolBar jToolBar1;
    private JButton newButton;
    private JButton removeButton;
    /**
     * All the row logic above goes through this table: its model is BinaryTableModel after
     * rebuildTable, and its selection drives the buttons and the delete action.
     */
    private JTable table;
    private JScrollPane tableScroll;
    // End of variables declaration//GEN-END:variables

}
