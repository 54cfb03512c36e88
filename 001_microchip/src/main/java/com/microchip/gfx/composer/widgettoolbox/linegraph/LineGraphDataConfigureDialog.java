/*
 * Shows a modal table for editing a line graph's data series: one row per series, six fixed
 * setting columns, then one integer column per category. ListTableModel reads and writes the
 * caller's series and category lists directly, so every edit lands in those lists at once. The
 * scheme and point type columns use combo editors that write straight into the series and bypass
 * setValueAt. Toolbar buttons add, remove, clear and reorder series, and each one ends by calling
 * updated(). That call sends a whole-table change to the table, which clears its selection, and
 * flags the shared dirty state. A selection listener then re-enables only the buttons the current
 * selection allows.
 */
package com.microchip.gfx.composer.widgettoolbox.linegraph;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.ui.UI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The superclass constructor is called with modal set to true, so setVisible(true) blocks the
 * caller until the Exit button hides the dialog.
 */
public class LineGraphDataConfigureDialog extends javax.swing.JDialog implements TableModelListener {

    /**
     * Stored by reference, so the column count follows this list's size. Each series' data list
     * must hold at least one entry per category, because data columns index into it by position.
     */
    List<LineGraph.CategoryListItem> categories;
    /**
     * Stored by reference and edited in place: adds, removes, moves and cell edits all change the
     * caller's list, and no copy is taken.
     */
    List<LineGraph.SeriesListItem> dataSeries;
    /**
     * Replaced on every rebuildTable call. The button handlers call updated() on it, so it must be
     * set before any button can fire, which the constructor's final rebuildTable call ensures.
     */
    ListTableModel listTableModel;

    /**
     * Creates the data configuration dialog.
     *
     * @param categories the graph categories, one data column each
     * @param dataSeries the data series edited by this dialog
     */
    public LineGraphDataConfigureDialog(List<LineGraph.CategoryListItem> categories, List<LineGraph.SeriesListItem> dataSeries) {
        // Passing true makes the dialog modal and owned by the application's root window.
        super(UI.getRootWindow(), true);
        initComponents();
        try {
            this.setIconImage(ImageIO.read(this.getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/harmony_logo_24.png")));
        } catch (IOException ex) {
        }
        // Replaces the table built by initComponents, together with its placeholder model. The new
        // table is what the scroll pane shows and what every handler uses.
        listTable = new JTable();
        // The table fills the viewport, so clicks in the empty area below the last row still reach
        // the table's mouse listener.
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        this.dataSeries = dataSeries;
        this.categories = categories;
        UI.centerWindow(this);
        // With column reordering off, view column numbers always equal model column numbers.
        // SchemeCombo, PointTypeCombo and setValueAt all rely on fixed column numbers.
        listTable.getTableHeader().setReorderingAllowed(false);
        listTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    JTable target = (JTable) e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());

                    // rowAtPoint and columnAtPoint return -1 when the point misses every row or
                    // column. Clearing the selection then fires the selection listener, which
                    // disables the remove and move buttons.
                    if (row < 0 || column < 0) {
                        target.getSelectionModel().clearSelection();
                    }
                }
            }
        });
        listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Events sent while a mouse drag is still changing the selection are skipped, so
                // the buttons update once, when the selection settles.
                if (evt.getValueIsAdjusting()) {
                    return;
                }
                updateButtons();
            }
        });
        listTable.getModel().addTableModelListener(this);
        // Must run after listTable, dataSeries and categories are assigned, because the model
        // reads both lists and the combo editors attach to the table's columns.
        rebuildTable();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builder-generated widgets. listTable is replaced in the constructor, so the model and
        // settings given to it here are not the ones the user sees.
        exitButton = new javax.swing.JButton();
        tablePane = new javax.swing.JScrollPane();
        listTable = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        seriesAddButton = new javax.swing.JButton();
        seriesRemoveButton = new javax.swing.JButton();
        dataClearButton = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        seriesUpButton = new javax.swing.JButton();
        seriesTopButton = new javax.swing.JButton();
        seriesDownButton = new javax.swing.JButton();
        seriesBottomButton = new javax.swing.JButton();

        setTitle("Data Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Placeholder model with six fixed columns and one empty row. rebuildTable swaps in
        // ListTableModel, which also adds the category columns.
        listTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null}
            },
            new String [] {
                "Series Index", "Scheme", "Point Type", "Point Size", "Fill Points", "Draw Lines"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.Integer.class, java.lang.Object.class, java.lang.String.class, java.lang.Integer.class, java.lang.Boolean.class, java.lang.Boolean.class
            };
            boolean[] canEdit = new boolean [] {
                false, true, true, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        listTable.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        seriesAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/doc_new.png"))); // NOI18N
        seriesAddButton.setToolTipText("Add New List Entry");
        seriesAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
        seriesAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesAddButton);

        seriesRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/delete_icon.png"))); // NOI18N
        seriesRemoveButton.setToolTipText("Remove Selected Rows");
        seriesRemoveButton.setEnabled(false);
        seriesRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
        seriesRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesRemoveButton);

        dataClearButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/delete_icon2.png"))); // NOI18N
        dataClearButton.setToolTipText("Clear All Entries");
        dataClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
        dataClearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dataClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(dataClearButton);
        jToolBar1.add(jSeparator3);

        seriesUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/raise.png"))); // NOI18N
        seriesUpButton.setToolTipText("Move Selected Rows Up");
        seriesUpButton.setEnabled(false);
        seriesUpButton.setFocusable(false);
        seriesUpButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        seriesUpButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        seriesUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesUpButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesUpButton);

        seriesTopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/top.png"))); // NOI18N
        seriesTopButton.setToolTipText("Move Selected Rows To Top");
        seriesTopButton.setEnabled(false);
        seriesTopButton.setFocusable(false);
        seriesTopButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        seriesTopButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        seriesTopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesTopButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesTopButton);

        seriesDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/lower.png"))); // NOI18N
        seriesDownButton.setToolTipText("Lower Selected Rows");
        seriesDownButton.setEnabled(false);
        seriesDownButton.setFocusable(false);
        seriesDownButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        seriesDownButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        seriesDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesDownButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesDownButton);

        seriesBottomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/bottom.png"))); // NOI18N
        seriesBottomButton.setToolTipText("Move Selected Rows To Bottom");
        seriesBottomButton.setEnabled(false);
        seriesBottomButton.setFocusable(false);
        seriesBottomButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        seriesBottomButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        seriesBottomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesBottomButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(seriesBottomButton);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The toolbar and table stretch across the width with 6-pixel side gaps, and the Exit
        // button stays right-aligned at 100 pixels wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(tablePane, javax.swing.GroupLayout.DEFAULT_SIZE, 613, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(exitButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(6, 6, 6))
        );
        // The toolbar keeps a fixed 25-pixel height and the table takes all remaining vertical
        // space above the Exit button.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(tablePane)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exitButton)
                .addGap(6, 6, 6))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton dataClearButton;
    private javax.swing.JButton exitButton;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable listTable;
    private javax.swing.JButton seriesAddButton;
    private javax.swing.JButton seriesBottomButton;
    private javax.swing.JButton seriesDownButton;
    private javax.swing.JButton seriesRemoveButton;
    private javax.swing.JButton seriesTopButton;
    private javax.swing.JButton seriesUpButton;
    private javax.swing.JScrollPane tablePane;
    // End of variables declaration//GEN-END:variables

    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        // Only hides the dialog, which returns control to the caller of setVisible(true). Nothing
        // needs saving here, because every edit was already written into the shared lists.
        this.setVisible(false);
    }//GEN-LAST:event_exitButtonActionPerformed

    private void seriesAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesAddButtonActionPerformed
        // The new series goes at the end of the list, so it appears as the last table row.
        dataSeries.add(new LineGraph.SeriesListItem());

        // Adds one value of 50 per category so the new series has an entry for every data column.
        // With 4 categories its data becomes [50, 50, 50, 50].
        for (LineGraph.CategoryListItem category : categories) {
            dataSeries.get(dataSeries.size() - 1).data.add(50);
        }

        // Calls updated() once per row. Each call sends a whole-table event and sets the dirty
        // state.
        for (int i = 0; i < dataSeries.size(); i++) {
            listTableModel.updated(i, 0);
        }
    }//GEN-LAST:event_seriesAddButtonActionPerformed

    private void seriesRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesRemoveButtonActionPerformed
        // No row sorter is installed on this table, so the selected view indices equal positions
        // in dataSeries. They arrive in ascending order.
        int index[] = listTable.getSelectedRows();
        if (index == null) {
            return;
        }
        if (index.length > 0) {
            // Remove from the last selected row so earlier indices stay valid
            for (int i = index.length - 1; i >= 0; i--) {
                // The series' data list is emptied before the series leaves the list. With rows
                // {1, 3} selected, row 3 goes first and then row 1, so index 1 still points at the
                // right series.
                dataSeries.get(index[i]).data.clear();
                dataSeries.remove(index[i]);
                // The whole-table event clears the selection, so the remove and move buttons turn
                // off until the user selects again.
                listTableModel.updated(index[i], 0);
            }
        }
    }//GEN-LAST:event_seriesRemoveButtonActionPerformed

    private void dataClearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dataClearButtonActionPerformed
        Object[] options = {"Yes", "No"};
        // showOptionDialog returns the index of the chosen option. "Yes" sits at index 0, which
        // equals YES_OPTION, "No" gives 1, and closing the window gives CLOSED_OPTION (-1). Only
        // "Yes" clears the list.
        int choice = JOptionPane.showOptionDialog(UI.getRootWindow(),
                "Are you sure you want to remove all defined data entries?",
                "Remove All Entries?", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

        if (choice == JOptionPane.YES_OPTION) {
            for (LineGraph.SeriesListItem series : dataSeries) {
                series.data.clear();
            }
            // A single updated() call after the list is empty is enough, because the whole-table
            // event makes the table recount its rows, now zero.
            dataSeries.clear();
            listTableModel.updated(0, 0);
        }
    }//GEN-LAST:event_dataClearButtonActionPerformed

    private void seriesUpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesUpButtonActionPerformed
        // Commits any open cell editor before rows move, so a typed value is written to the row it
        // was started on and not to whichever series lands there. For the combo columns the
        // committed value is null, and setValueAt ignores those columns.
        listTable.editingStopped(new ChangeEvent(this));
        int index[] = listTable.getSelectedRows();
        // Reorders dataSeries in place, driven by the selected index array.
        Utils.ListRaiseItems(dataSeries, index);
        for (int i = 0; i < index.length; i++) {
            listTableModel.updated(index[i], 0);
        }
        // updated() has already cleared the selection. The rows at the previously selected
        // positions are then selected again, so with {2, 4} selected before the move, rows 2 and 4
        // are selected after it.
        listTable.clearSelection();
        for (int i = 0; i < index.length; i++) {
            listTable.addRowSelectionInterval(index[i], index[i]);
        }
    }//GEN-LAST:event_seriesUpButtonActionPerformed

    /**
     * Follows the same commit, move, notify and reselect steps as the raise handler, but moves the
     * selected series to the top.
     */
    private void seriesTopButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesTopButtonActionPerformed
        listTable.editingStopped(new ChangeEvent(this));
        int index[] = listTable.getSelectedRows();
        Utils.ListRaiseItemsToTop(dataSeries, index);
        for (int i = 0; i < index.length; i++) {
            listTableModel.updated(index[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < index.length; i++) {
            listTable.addRowSelectionInterval(index[i], index[i]);
        }
    }//GEN-LAST:event_seriesTopButtonActionPerformed

    /**
     * Follows the same steps as the raise handler, moving the selected series one place toward the
     * end of the list.
     */
    private void seriesDownButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesDownButtonActionPerformed
        listTable.editingStopped(new ChangeEvent(this));
        int index[] = listTable.getSelectedRows();
        Utils.ListLowerItems(dataSeries, index);
        for (int i = 0; i < index.length; i++) {
            listTableModel.updated(index[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < index.length; i++) {
            listTable.addRowSelectionInterval(index[i], index[i]);
        }
    }//GEN-LAST:event_seriesDownButtonActionPerformed

    /**
     * Follows the same steps as the raise handler, moving the selected series to the end of the
     * list.
     */
    private void seriesBottomButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesBottomButtonActionPerformed
        listTable.editingStopped(new ChangeEvent(this));
        int index[] = listTable.getSelectedRows();
        Utils.ListLowerItemsToBottom(dataSeries, index);
        for (int i = 0; i < index.length; i++) {
            listTableModel.updated(index[i], 0);
        }
        listTable.clearSelection();
        for (int i = 0; i < index.length; i++) {
            listTable.addRowSelectionInterval(index[i], index[i]);
        }
    }//GEN-LAST:event_seriesBottomButtonActionPerformed

    /**
     * Table model backed directly by dataSeries and categories. Columns 0 to 5 show per-series
     * settings, and each later column shows one category's value for that series.
     */
    class ListTableModel extends AbstractTableModel {

        /**
         * Holds every listener registered through addTableModelListener, including the JTable's
         * own listener and the repaint listener from rebuildTable. _notifyListeners delivers
         * changes to them.
         */
        List<TableModelListener> _listeners;

        public ListTableModel() {
            _listeners = new ArrayList<TableModelListener>();
        }

        public int getRowCount() {
            // One row per series, so an empty list gives an empty table.
            return dataSeries.size();
        }

        public int getColumnCount() {
            // With 3 categories the table has 9 columns: 6 fixed ones plus 3 data columns.
            return 6 + categories.size();
        }

        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Series Index";
                case 1:
                    return "Scheme";
                case 2:
                    return "Point Type";
                case 3:
                    return "Point Size";
                case 4:
                    return "Fill Points";
                case 5:
                    return "Draw Lines";
            }
            // Category columns are named after each category's string. With 3 categories, column 7
            // maps to categories.get(1). Past the last column the name is null.
            if (columnIndex < 6 + categories.size()) {
                return categories.get(columnIndex - (6)).string;
            }
            return null;
        }

        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return Integer.class;
                case 1:
                    return Object.class;
                case 2:
                    return String.class;
                case 3:
                    return Integer.class;
                case 4:
                    return Boolean.class;
                case 5:
                    return Boolean.class;
            }
            // Data columns are declared Integer, so the table uses its standard number renderer
            // and editor for them.
            if (columnIndex < 6 + categories.size()) {
                return Integer.class;
            }
            return null;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell reports as editable. setValueAt decides which edits actually take effect.
            return true;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    // The row's current position, not a stored value, so the index column
                    // renumbers after every move or remove.
                    return rowIndex;
                case 1:
                    return dataSeries.get(rowIndex).scheme;
                case 2:
                    return dataSeries.get(rowIndex).pointType;
                case 3:
                    return dataSeries.get(rowIndex).pointSize;
                case 4:
                    return dataSeries.get(rowIndex).fillPoints;
                case 5:
                    return dataSeries.get(rowIndex).drawLines;
            }
            if (columnIndex < 6 + categories.size()) {
                // Column c reads data entry c - 6. This requires the series' data list to be at
                // least as long as the category list.
                return dataSeries.get(rowIndex).data.get(columnIndex - (6));
            }
            return null;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Columns 0 to 2 ignore writes. Column 0 is only the row position, and the two combo
            // columns are written by their editors' actionPerformed.
            switch (columnIndex) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    // Parsed in base 10 from the value's text, so the Integer the table's number
                    // editor returns converts back to the same number.
                    dataSeries.get(rowIndex).pointSize = Integer.parseInt(aValue.toString(), 10);
                    updated(rowIndex, columnIndex);
                    break;
                case 4:
                    // Boolean.parseBoolean returns true only for the text "true" in any letter
                    // case. A Boolean coming from the checkbox editor therefore converts back to
                    // its own value.
                    dataSeries.get(rowIndex).fillPoints = Boolean.parseBoolean(aValue.toString());
                    updated(rowIndex, columnIndex);
                    break;
                case 5:
                    dataSeries.get(rowIndex).drawLines = Boolean.parseBoolean(aValue.toString());
                    updated(rowIndex, columnIndex);
                    break;
                default:
                    if (columnIndex < 6 + categories.size()) {
                        // Replaces the category's entry in place. Column 6 writes data index 0,
                        // column 7 writes index 1, and so on. Columns past the last category
                        // ignore the write.
                        dataSeries.get(rowIndex).data.set(columnIndex - (6), Integer.parseInt(aValue.toString(), 10));
                        updated(rowIndex, columnIndex);
                    }
                    break;
            }
        }

        public void addTableModelListener(TableModelListener l) {
            // Listeners are kept in _listeners and not in the base class's list, so changes reach
            // them only through _notifyListeners.
            _listeners.add(l);
        }

        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
        }

        /**
         * Listeners kept in _listeners, the JTable among them, are called by hand with an event
         * that marks all rows as changed, so the table recounts rows and resets its selection.
         */
        private void _notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this);
            for (Iterator<TableModelListener> lItr = _listeners.iterator();
                    lItr.hasNext();) {
                TableModelListener l = lItr.next();
                l.tableChanged(evt);
            }
            fireTableDataChanged();
        }

        public void updated(int row, int col) {
            // Every add, remove, clear, move and cell edit ends here, so every change is followed
            // by a full table refresh and a dirty flag.
            _notifyListeners(row, col);
            fireTableDataChanged();
            // Flags the shared application state as modified, so edits made in this dialog count
            // as unsaved changes.
            StateManager.setDirtyState(true);
        }
    }

    /**
     * Renders and edits the scheme column. The selected name is written straight into the series
     * in actionPerformed rather than passed back through the table model.
     */
    public class SchemeCombo
            extends AbstractCellEditor
            implements TableCellRenderer,
            TableCellEditor,
            ActionListener,
            MouseListener {

        private final JTable table;
        private int mnemonic;
        private Border focusBorder;

        private final JLabel label;
        private final JComboBox editBox;
        private boolean isButtonColumnEditor;

        /**
         * Installs itself as both renderer and editor of the given column. It must be built after
         * the model is set on the table, because setting a model recreates the columns.
         */
        public SchemeCombo(JTable table, int column) {
            this.table = table;

            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects a scheme.");

            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            editBox.addActionListener(this);
            editBox.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    // Ends editing when the combo loses focus, so clicking elsewhere closes the
                    // editor instead of leaving it open on the cell.
                    fireEditingStopped();
                }
            });

            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
            table.addMouseListener(this);
        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The item list is rebuilt each time editing starts, so schemes added or removed since
            // the last edit show up. The leading empty entry lets the user pick no scheme.
            List<String> schemes = SchemeManager.getSchemeNameList();
            editBox.removeAllItems();
            editBox.addItem(""); //Add an empty selection.
            for (String scheme : schemes) {
                editBox.addItem(scheme);
            }
            // A series with no scheme opens on the empty entry. Otherwise the combo opens on the
            // series' stored scheme name.
            if (dataSeries.get(row).scheme != null) {
                editBox.setSelectedItem(dataSeries.get(row).scheme);
            } else {
                editBox.setSelectedItem("");
            }

            return editBox;
        }

        @Override
        public Object getCellEditorValue() {
            // Returns null, which the table passes to setValueAt for column 1, where it is
            // ignored. The real write happens in actionPerformed.
            return null;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            List<String> schemes = SchemeManager.getSchemeNameList();

            // Starts each render from a blank cell with a 10-pixel indent, because the single
            // label is reused for every row.
            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            label.setText("");
            if (!schemes.isEmpty()) {
                // The name is shown, with a 5-pixel indent, only when it is still in the scheme
                // list. If a series stores a scheme later removed from the list, its cell renders
                // blank, but the stored name is left unchanged.
                if (schemes.contains(dataSeries.get(row).scheme)) {
                    label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                    label.setText(dataSeries.get(row).scheme);
                }
            }
            // Copies the table's selection or normal colours, so the label matches the rows around
            // it.
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            label.setOpaque(true);
            label.setFont(table.getFont());
            return label;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // getEditingRow returns -1 when no row is being edited. With no row sorter, the
            // conversion passes -1 through unchanged.
            int row = table.convertRowIndexToModel(table.getEditingRow());
            // Editing is stopped before the value is written. The table's commit of the null
            // editor value goes to setValueAt, which ignores this column.
            fireEditingStopped();

            // Check that the row index is still in range
            if (row == -1) {
                return;
            }

            // Stores the selected text as it is, so choosing the empty entry stores an empty
            // string rather than null.
            dataSeries.get(row).scheme = (String) editBox.getSelectedItem();
            StateManager.setDirtyState(true);
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Renders and edits the point type column, using the same structure as SchemeCombo. The items
     * are the text forms of the DataPointType constants.
     */
    public class PointTypeCombo
            extends AbstractCellEditor
            implements TableCellRenderer,
            TableCellEditor,
            ActionListener,
            MouseListener {

        private final JTable table;
        private int mnemonic;
        private Border focusBorder;

        private final JLabel label;
        private final JComboBox editBox;
        private boolean isButtonColumnEditor;

        public PointTypeCombo(JTable table, int column) {
            this.table = table;

            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects a scheme.");

            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            editBox.addActionListener(this);
            editBox.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    fireEditingStopped();
                }
            });

            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);
            table.addMouseListener(this);
        }

        public int getMnemonic() {
            return mnemonic;
        }

        public void setMnemonic(int mnemonic) {
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            editBox.removeAllItems();
            // Rebuilt on every edit from the enum's constants. The point type is therefore stored
            // and shown as each constant's toString text.
            for (LineGraph.DataPointType type : LineGraph.DataPointType.values()) {
                editBox.addItem(type.toString());
            }
            if (dataSeries.get(row).pointType != null) {
                // A non-editable combo ignores a selected item that is not in its list. In that
                // case it stays on its first item after the rebuild, the first enum constant.
                editBox.setSelectedItem(dataSeries.get(row).pointType);
            } else {
                editBox.setSelectedItem("");
            }

            return editBox;
        }

        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            // Shows the stored string as it is, without checking it against the enum's constants.
            label.setText(dataSeries.get(row).pointType);
            label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
            label.setOpaque(true);
            label.setFont(table.getFont());
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int row = table.convertRowIndexToModel(table.getEditingRow());
            fireEditingStopped();

            // Check that the row index is still in range
            if (row == -1) {
                return;
            }

            // Writes the chosen constant's text into the series and flags the dirty state. It does
            // not go through setValueAt, which ignores column 2.
            dataSeries.get(row).pointType = (String) editBox.getSelectedItem();
            StateManager.setDirtyState(true);
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }

    /**
     * Renders a cell's text left-aligned in a label with a left empty border of margin pixels,
     * using the table's font and its selection or normal colours.
     */
    class MarginRenderer extends DefaultTableCellRenderer {

        JLabel label;
        int margin;

        public MarginRenderer(int margin) {
            label = new JLabel();
            this.margin = 10;
            this.margin = margin;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            label.setToolTipText("The length of time which this image will be shown in milliseconds.");
            if (value != null) {
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }
            return label;
        }

    }

    /**
     * Creates a fresh model each time, so listeners on an earlier model are not carried over. The
     * combo editors are installed after setModel because setting the model recreates the table's
     * columns, which would drop any renderer or editor installed on the old ones.
     */
    public void rebuildTable() {

        listTableModel = new ListTableModel();
        listTable.setModel(listTableModel);

        // Goes into the new model's _listeners. On every updated() call it invalidates the dialog
        // and scroll pane layout and repaints the table, so row and column changes show at once.
        listTable.getModel().addTableModelListener(
                new TableModelListener() {
                    @Override
                    public void tableChanged(TableModelEvent e) {
                        invalidate();
                        tablePane.invalidate();
                        listTable.repaint();
                    }
                });
        //Scheme name combo box.
        new SchemeCombo(listTable, 1);
        // Both the current width and the preferred width are set to 240, so the initial layout
        // gives the scheme column room for its names.
        listTable.getColumnModel().getColumn(1).setWidth(240);
        listTable.getColumnModel().getColumn(1).setPreferredWidth(240);

        //Point type combo box.
        new PointTypeCombo(listTable, 2);
        // The point type column gets the same treatment at 200 pixels.
        listTable.getColumnModel().getColumn(2).setWidth(200);
        listTable.getColumnModel().getColumn(2).setPreferredWidth(200);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
    }

    /**
     * Called whenever the selection settles. Sets each toolbar button's enabled state from the
     * selected rows and the number of series.
     */
    void updateButtons() {
        int index[] = listTable.getSelectedRows();

        // Everything is disabled first, so an empty selection leaves only the add and clear
        // buttons active.
        seriesRemoveButton.setEnabled(false);
        seriesUpButton.setEnabled(false);
        seriesDownButton.setEnabled(false);
        seriesTopButton.setEnabled(false);
        seriesBottomButton.setEnabled(false);

        if (index == null) {
            return;
        }
        if (index.length > 0) {
            seriesRemoveButton.setEnabled(true);
            // With one row selected, raising needs that row to be below row 0: row 0 alone
            // disables it, row 2 alone enables it. Any selection of several rows enables it.
            seriesUpButton.setEnabled((index.length == 1 && index[0] > 0) || (index.length > 1));
            // With one row selected, lowering needs that row to be above the last one. With 5
            // series, row 4 alone disables it and row 3 alone enables it. Any selection of several
            // rows enables it.
            seriesDownButton.setEnabled((index.length == 1 && index[0] < dataSeries.size() - 1) || (index.length > 1));
            seriesTopButton.setEnabled(true);
            seriesBottomButton.setEnabled(true);
            seriesRemoveButton.setEnabled(true);
        }
    }
}
