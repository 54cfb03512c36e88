/*
 * Modal Swing dialog that edits a bar graph's category list in place while keeping every data
 * series' value list the same length and order as the categories. The caller's categories and
 * dataSeries lists are held by reference, and every toolbar action (add, remove, clear, move up,
 * down, top, bottom) changes them directly, so there is no cancel step and Exit only hides the
 * dialog. A two-column table shows each category's index and the name of its string asset.
 * ListTableModel reads straight from categories, and StringCombo renders that name and edits it
 * through a combo box of StringTable entries. After each change the model's updated method
 * refreshes the table and marks StateManager dirty, and selection changes drive updateButtons to
 * enable only the actions that apply.
 */
package com.microchip.gfx.composer.widgettoolbox.bargraph;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.ui.UI;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Implements TableModelListener, but its tableChanged is empty; table refreshes come from the
 * listener that rebuildTable adds.
 */
public class BarGraphCategoryConfigureDialog extends JDialog implements TableModelListener
{
    /**
     * The caller's category list, held by reference. All edits in this dialog are made to it
     * directly, and ListTableModel reads its rows from it.
     */
    List<BarGraph.CategoryListItem> categories;
    /**
     * Each series' data list holds one value per category at the same index. Every add, remove,
     * clear and move here applies the same change to every series, so value i stays paired with
     * category i.
     */
    List<BarGraph.SeriesListItem> dataSeries;     
    /**
     * Set by rebuildTable. The button handlers call its updated method, so rebuildTable must run
     * before any of them.
     */
    ListTableModel listTableModel;

    public BarGraphCategoryConfigureDialog(final List<BarGraph.CategoryListItem> categories, final List<BarGraph.SeriesListItem> dataSeries)
    {
        // Modal, with the application's root window as owner, so setVisible(true) blocks the
        // caller until Exit hides the dialog.
        super(UI.getRootWindow(), true);
        initComponents();

        try {
            // If the icon cannot be read, the IOException is ignored and the dialog keeps its
            // default icon.
            setIconImage(ImageIO.read(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/harmony_logo_24.png")));
        } catch (IOException e1) {
        }
        // Replaces the table built in initComponents with a fresh one in the same scroll pane; the
        // listeners below and rebuildTable all attach to this instance.
        listTable = new JTable();
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        
        this.categories = categories;
        this.dataSeries = dataSeries;         
        
        // Center dialog
        UI.centerWindow(BarGraphCategoryConfigureDialog.this);
          
        // Columns cannot be dragged, so the index column stays first and the label column second.
        listTable.getTableHeader().setReorderingAllowed(false);        

        // Listens for clicks in empty table space to clear selection, similar to how one
        // can not make a selection in a text area if it is empty.        
        listTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(final MouseEvent e)
            {
                if (e.getClickCount() == 1)
                {
                    final JTable target = (JTable) e.getSource();
                    // rowAtPoint and columnAtPoint return -1 when the click lands below the last
                    // row or outside the columns; only then is the selection cleared, which in
                    // turn disables the row buttons through updateButtons.
                    final int row = target.rowAtPoint(e.getPoint());
                    final int column = target.columnAtPoint(e.getPoint());
                    
                    if (row < 0 || column < 0)
                    {
                        target.getSelectionModel().clearSelection();
                    }                    
                }
            }
        });               

        listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
        {
            @Override
            public void valueChanged(final ListSelectionEvent evt) 
            {
                // Skips the intermediate events fired while a drag or shift selection is still
                // changing, so the buttons are updated once, after the selection settles.
                if (evt.getValueIsAdjusting()) 
                    return;

                updateButtons();
            }
        });
        
        // Registers with the JTable's initial model; rebuildTable below installs a different
        // model, and this dialog's own tableChanged does nothing.
        listTable.getModel().addTableModelListener(this);        
        
        // Must come after categories is assigned, because the new model reads categories for its
        // row count.
        rebuildTable();       
    }

    /**
     * Table model backed directly by categories. Column 0 shows the row's position and column 1
     * the category's string asset name. It keeps its own listener list, so the JTable's
     * registration during setModel lands in _listeners and is reached through _notifyListeners.
     */
    class ListTableModel extends AbstractTableModel
    {
        List<TableModelListener> _listeners = new ArrayList<TableModelListener>();

        public ListTableModel()
        {
        }

        public int getRowCount()
        {
            // An empty categories list gives an empty table, with no placeholder row.
            return categories.size();
        }

        public int getColumnCount()
        {
            return 2;
        }

        public String getColumnName(int columnIndex)
        {
            switch (columnIndex)
            {
                case 0 :
                    return "Category Index";
                case 1 :
                    return "Label";
            }
            return null;
        }

        public Class<?> getColumnClass(int columnIndex)
        {
            switch (columnIndex)
            {
                case 0 :
                    return Object.class;
                case 1 :
                    return Object.class;
            }

            return null;
        }

        /**
         * Both columns report editable. Column 1 is edited by StringCombo, and any value the table
         * hands back on stopping an edit goes to setValueAt, which stores nothing.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return true;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            switch (columnIndex)
            {
                case 0 :
                    // The index is computed from the row's position rather than stored, so after a
                    // move or removal the numbers follow the new order.
                    return rowIndex;
                case 1 :                    
                    return categories.get(rowIndex).string;
            }

            return null;
        }

        /**
         * Stores nothing. StringCombo writes the chosen name straight into categories, so the null
         * its getCellEditorValue returns, passed here when editing stops, never clears a label.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
        {
        }

        /**
         * Replaces AbstractTableModel's listener storage; listeners added here go only into
         * _listeners, not the inherited list.
         */
        public void addTableModelListener(TableModelListener l)
        {
            _listeners.add(l);
        }

        public void removeTableModelListener(TableModelListener l)
        {
            _listeners.remove(l);
        }

        private void _notifyListeners(int row, int col)
        {
            // An event built from the source alone covers all rows, so the row and col arguments
            // do not narrow what listeners refresh.
            final TableModelEvent evt = new TableModelEvent(this);

            Iterator<TableModelListener> lItr = _listeners.iterator();
            while (lItr.hasNext())
            {
                (lItr.next()).tableChanged(evt);
            }
            fireTableDataChanged();
        }

        /**
         * The single entry point after any data change: it notifies listeners with a whole-table
         * event and marks project state dirty. Handlers call it once per affected row, so adding
         * to a list that grows to 4 categories sends 4 events, each refreshing the whole table.
         */
        public void updated(int row, int col)
        {
            _notifyListeners(row, col);
            fireTableDataChanged();
            StateManager.setDirtyState(true);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() 
    {
        exitButton = new JButton();
        tablePane = new JScrollPane();
        listTable = new JTable();
        jToolBar1 = new JToolBar();
        categoryAddButton = new JButton();
        categoryRemoveButton = new JButton();
        categoryClearButton = new JButton();
        jSeparator3 = new JToolBar.Separator();
        categoryTopButton = new JButton();
        categoryUpButton = new JButton();
        categoryDownButton = new JButton();
        categoryBottomButton = new JButton();

        setTitle("Category Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Placeholder model with one empty row. The constructor then puts a new JTable in
        // tablePane, and rebuildTable gives that table ListTableModel.
        listTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "Category Index", "Label"
            }
        ) {
            Class[] types = new Class [] {
                Integer.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, true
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

        categoryAddButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/doc_new.png")));
        categoryAddButton.setToolTipText("Add New List Entry");
        categoryAddButton.setPreferredSize(new Dimension(80, 23));
        categoryAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                categoryAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryAddButton);

        categoryRemoveButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/delete_icon.png")));
        categoryRemoveButton.setToolTipText("Remove Selected Rows");
        // Remove and the four move buttons start disabled because no row is selected yet;
        // updateButtons enables them later. Add and Clear stay enabled throughout.
        categoryRemoveButton.setEnabled(false);
        categoryRemoveButton.setPreferredSize(new Dimension(80, 23));
        categoryRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                categoryRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryRemoveButton);

        categoryClearButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/delete_icon2.png")));
        categoryClearButton.setToolTipText("Clear All Entries");
        categoryClearButton.setPreferredSize(new Dimension(80, 23));
        categoryClearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                categoryClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryClearButton);
        jToolBar1.add(jSeparator3);

        categoryTopButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/top.png")));
        categoryTopButton.setToolTipText("Move Selected Rows To Top");
        categoryTopButton.setEnabled(false);
        // Not focusable, so pressing a move button leaves keyboard focus where it was.
        categoryTopButton.setFocusable(false);
        categoryTopButton.setHorizontalTextPosition(SwingConstants.CENTER);
        categoryTopButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        categoryTopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                categoryTopButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryTopButton);

        categoryUpButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/raise.png")));
        categoryUpButton.setToolTipText("Move Selected Rows Up");
        categoryUpButton.setEnabled(false);
        categoryUpButton.setFocusable(false);
        categoryUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        categoryUpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        categoryUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                categoryUpButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryUpButton);

        categoryDownButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/lower.png")));
        categoryDownButton.setToolTipText("Lower Selected Rows");
        categoryDownButton.setEnabled(false);
        categoryDownButton.setFocusable(false);
        categoryDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
        categoryDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        categoryDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                categoryDownButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryDownButton);

        categoryBottomButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/bottom.png")));
        categoryBottomButton.setToolTipText("Move Selected Rows To Bottom");
        categoryBottomButton.setEnabled(false);
        categoryBottomButton.setFocusable(false);
        categoryBottomButton.setHorizontalTextPosition(SwingConstants.CENTER);
        categoryBottomButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        categoryBottomButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                categoryBottomButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryBottomButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table pane stretches horizontally from a preferred width of 613 pixels. The toolbar
        // spans the full width, and Exit is fixed at 100 pixels and pushed right by a flexible
        // gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(tablePane, GroupLayout.DEFAULT_SIZE, 613, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(exitButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addGap(6, 6, 6))
        );
        // Vertically, the toolbar is fixed at 25 pixels and the table pane takes the remaining
        // height above the Exit button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addComponent(tablePane)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exitButton)
                .addGap(6, 6, 6))
        );

        // Sizes the dialog to the layout's preferred sizes before the constructor centers it.
        pack();
    }// </editor-fold>                        

    private void exitButtonActionPerformed(ActionEvent evt) 
    {                                           
        // Only hides the dialog. Edits were already applied to the caller's lists, so there is
        // nothing to commit or roll back.
        setVisible(false);
    }                                          

    private void categoryAddButtonActionPerformed(ActionEvent evt) 
    {                                                 
        // A new category starts with the item's default values. Its label cell shows blank unless
        // its name resolves in StringTable.
        categories.add(new BarGraph.CategoryListItem());
        
        // Calls updated once per row; each call refreshes the whole table and sets the dirty flag.
        for (int i = 0; i < categories.size(); ++i)
        {
            listTableModel.updated(i, 0);            
        }
        
        // Appending 0 to each series keeps the lengths equal. With 3 categories and a series [5,
        // 7, 9], adding gives 4 categories and [5, 7, 9, 0].
        for (BarGraph.SeriesListItem series : dataSeries)
        {
            series.data.add(Integer.valueOf(0));
        }
    }                                                

    private void categoryRemoveButtonActionPerformed(ActionEvent evt) 
    {                                                    
        int[] rows = listTable.getSelectedRows();
        // With no selection, nothing is removed and no event is sent.
        if (rows == null || rows.length <= 0) return;
        
        // Remove from the end so the remaining selected indices stay valid
        for (int i = rows.length - 1; i >= 0; --i) 
        {
            // With rows [1, 3] selected, category 3 is removed first and then category 1. The same
            // index is removed from each series in the same pass, so the lists stay paired after
            // every step.
            categories.remove(rows[i]);
            
            for (BarGraph.SeriesListItem series : dataSeries)
            {
                // rows[i] is a primitive int, so this calls List.remove(int) and removes by
                // position; it does not remove an Integer equal to that number.
                series.data.remove(rows[i]);
            }
            listTableModel.updated(rows[i], 0);
        }
    }                                                   

    private void categoryClearButtonActionPerformed(ActionEvent evt) 
    {                                                    
        Object[] options = {"Yes", "No"};

        // showOptionDialog returns the index of the chosen option. "Yes" is index 0, which equals
        // YES_OPTION. "No" (1) or closing the dialog (-1) leaves the lists untouched. "Yes" is the
        // default button.
        int choice = JOptionPane.showOptionDialog(UI.getRootWindow(), "Are you sure you want to remove all defined data entries?", "Remove All Entries?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        if (choice == JOptionPane.YES_OPTION)
        {
            categories.clear();
            
            for (BarGraph.SeriesListItem series : dataSeries)
            {
                series.data.clear();
            }            
            // One call is enough because the event covers the whole table; the arguments do not
            // pick rows.
            listTableModel.updated(0, 0);
        }                    
    }                                                   

    private void categoryUpButtonActionPerformed(ActionEvent evt) 
    {                                                 
        // Stops any active cell edit first, so the combo editor is not left open on a row whose
        // category is about to move.
        listTable.editingStopped(new ChangeEvent(this));
        int[] rows = listTable.getSelectedRows();     
        
        // Re-order categories
        Utils.ListRaiseItems(categories, rows);            
               
        // rows still holds the indices from before the move. Each updated call sends a whole-table
        // event, which can clear the table's selection.
        for (int i=0; i<rows.length; ++i)
        {
            listTableModel.updated(rows[i], 0);
        }
              
        // Restores the selection at the pre-move indices held in rows, not at the rows the moved
        // items now occupy.
        listTable.clearSelection();
        for (int i=0; i<rows.length; ++i)
        {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
        // Reads the selection back from the table. The series loop below uses these same indices,
        // so each series gets the reorder that categories got.
        rows = listTable.getSelectedRows();          
        
        // Re-order data series as well
        for (BarGraph.SeriesListItem series : dataSeries)
        {                                        
            // For a single selected row, series data uses the single-item raise helper, while
            // categories always went through ListRaiseItems. The pairing holds only while both
            // helpers move a lone index the same way.
            if (rows.length == 1)
            {
                Utils.ListRaiseItem(series.data, rows[0]);
            }
            else
            {
                Utils.ListRaiseItems(series.data, rows);                          
            }
        }        
    }                                                

    private void categoryTopButtonActionPerformed(ActionEvent evt) 
    {                                                  
        // Same sequence as the raise handler: stop editing, reorder categories, notify, restore
        // the selection at the old indices, then apply the same reorder to every series.
        listTable.editingStopped(new ChangeEvent(this));
        int[] rows = listTable.getSelectedRows();
        
        // Re-order categories
        Utils.ListRaiseItemsToTop(categories, rows);            
               
        for (int i=0; i<rows.length; ++i)
        {
            listTableModel.updated(rows[i], 0);
        }
              
        listTable.clearSelection();
        for (int i=0; i<rows.length; ++i)
        {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
        rows = listTable.getSelectedRows();             
        
        // Re-order data series as well
        for (BarGraph.SeriesListItem series : dataSeries)
        {                             
            // Every series is moved with the same helper and indices as categories, keeping value
            // i paired with category i.
            Utils.ListRaiseItemsToTop(series.data, rows);                          
        }             
    }                                                 

    private void categoryDownButtonActionPerformed(ActionEvent evt) 
    {                                                   
        // Follows the raise handler's sequence, with ListLowerItems used for both categories and
        // every series.
        listTable.editingStopped(new ChangeEvent(this));
        int[] rows = listTable.getSelectedRows();
        
        // Re-order categories
        Utils.ListLowerItems(categories, rows);
        
        for (int i=0; i<rows.length; ++i)
        {
            listTableModel.updated(rows[i], 0);
        } 
        
        listTable.clearSelection();
        for (int i=0; i<rows.length; ++i)
        {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
        rows = listTable.getSelectedRows();        
        
        // Re-order data series as well
        for (BarGraph.SeriesListItem series : dataSeries)
        {
            Utils.ListLowerItems(series.data, rows);            
        }             
    }                                                  

    private void categoryBottomButtonActionPerformed(ActionEvent evt) 
    {                                                     
        // Follows the same sequence, with ListLowerItemsToBottom used for both categories and
        // every series.
        listTable.editingStopped(new ChangeEvent(this));
        int[] rows = listTable.getSelectedRows();       
        
        // Re-order categories
        Utils.ListLowerItemsToBottom(categories, rows);           
        
        for (int i=0; i<rows.length; ++i)
        {
            listTableModel.updated(rows[i], 0);
        }
                 
        listTable.clearSelection();
        for (int i=0; i<rows.length; ++i)
        {
            listTable.addRowSelectionInterval(rows[i], rows[i]);
        }
        rows = listTable.getSelectedRows();   
        
        // Re-order data series as well
        for (BarGraph.SeriesListItem series : dataSeries)
        {
            Utils.ListLowerItemsToBottom(series.data, rows);            
        }            
    }        
    
    // Variables declaration - do not modify                     
    private JButton categoryAddButton;
    private JButton categoryBottomButton;
    private JButton categoryClearButton;
    private JButton categoryDownButton;
    private JButton categoryRemoveButton;
    private JButton categoryTopButton;
    private JButton categoryUpButton;
    private JButton exitButton;
    private JToolBar.Separator jSeparator3;
    private JToolBar jToolBar1;
    /**
     * Assigned twice: initComponents builds one table and the constructor replaces it. All later
     * code uses the replacement.
     */
    private JTable listTable;
    private JScrollPane tablePane;
    // End of variables declaration                   

    /**
     * Renders a category's string asset name and edits it with a combo box
     * listing all string assets.
     */
    public class StringCombo 
        extends AbstractCellEditor 
        implements TableCellRenderer, TableCellEditor, ActionListener, MouseListener
    {
        /**
         * The table this editor is installed on; actionPerformed reads its editing row.
         */
        private final JTable table;

        private int mnemonic;

        private Border focusBorder;

        private final JLabel label;
        /**
         * Reused for every edit; its items are rebuilt each time an edit starts.
         */
        private final JComboBox editBox;  

        private boolean isButtonColumnEditor;

        /**
         * Installs itself as both renderer and editor of the given column, and as a mouse listener
         * on the table, so constructing it is the whole setup. Only the column index is used to
         * find the column, so it must be created after the table's columns exist.
         */
        public StringCombo(JTable table, int column)
        {
            this.table = table;

            label = new JLabel();
            label.setOpaque(true);
            label.setToolTipText("This cell selects a string asset.");

            editBox = new JComboBox();
            editBox.setFont(table.getFont());
            editBox.addActionListener(this);
            // Losing focus ends the edit even when no item was chosen. The stored name then stays
            // as it was, because setValueAt stores nothing.
            editBox.addFocusListener(new FocusListener()
            {
                public void focusGained(FocusEvent e)
                {
                }
                public void focusLost(FocusEvent e)
                {
                    fireEditingStopped();                    
                }
            });            
           
             TableColumnModel columnModel = table.getColumnModel();
             columnModel.getColumn(column).setCellRenderer(this);
             columnModel.getColumn(column).setCellEditor(this);
             table.addMouseListener(this);
        }

        public int getMnemonic()
        {
            return mnemonic;
        }

        /**
         * Stores nothing, so getMnemonic returns the field's default of 0.
         */
        public void setMnemonic(int mnemonic)
        {
        }

        // Implement the one CellEditor method.
        public Component getTableCellEditorComponent
             (
                JTable table, Object value, boolean isSelected, int row, int column
             )
        {
            // Rebuilt on every edit, so string assets added to or removed from StringTable since
            // the last edit appear.
            editBox.removeAllItems();
            
            // Allow set back to no string asset.
            editBox.addItem("");
            
            List<StringTableEntry> strings = StringTable.getStringList();  
            
            for (StringTableEntry str : strings)
            {
                editBox.addItem(str.getName());                
            }
            
            // A null name selects the blank entry. A name missing from StringTable is not among
            // the items, and a non-editable JComboBox ignores it, so the first item added, the
            // blank entry, stays selected.
            if (categories.get(row).string != null)
            {
                editBox.setSelectedItem(categories.get(row).string);
            }
            else
            {
                editBox.setSelectedItem("");
            }
            
            return editBox;
        }

        // Implement the one CellEditor method.
        public Object getCellEditorValue()
        {
            // Returns null because actionPerformed has already written the choice. JTable passes
            // this value to ListTableModel.setValueAt, which ignores it.
            return null;
        }


        // Implement the one method defined by TableCellRenderer.
        public Component getTableCellRendererComponent
             (
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int
                    column
             )
        {
            // Only names that StringTable.getString resolves are shown; a name it does not resolve
            // renders as an empty cell.
            String name = categories.get(row).string;            
            StringTableEntry ast = StringTable.getString(name);
            
            // Five pixels of left padding.
            label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

            if (ast != null) 
            {             
                label.setText(ast.getName());
            }
            else
            {
                label.setText("");
            }            
            
            label.setOpaque(true);
            label.setFont(table.getFont());

            if (isSelected) 
            {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } 
            else 
            {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }
        
        public void actionPerformed(ActionEvent e)
        {                
              // getEditingRow is -1 when no edit is active. With no row sorter installed,
              // convertRowIndexToModel returns it unchanged, so the guard below returns before
              // indexing categories.
              int row = table.convertRowIndexToModel(table.getEditingRow());
              // Editing is stopped before the write; nothing flows back through the table, since
              // getCellEditorValue returns null.
              fireEditingStopped();

              if (row == -1)
                  return;
              
              // Choosing the blank entry stores an empty string, not null.
              categories.get(row).string = (String)this.editBox.getSelectedItem();              
              StateManager.setDirtyState(true);
        }
        
        public void mousePressed(MouseEvent e)
        {

        }

        public void mouseReleased(MouseEvent e)  {}
        public void mouseClicked(MouseEvent e)   {}
        public void mouseEntered(MouseEvent e)   {}
        public void mouseExited(MouseEvent e)    {}
    }    
    
    /**
     * Label renderer with a configurable left padding in pixels. The initializer's 10 is replaced
     * by the constructor argument.
     */
    class MarginRenderer extends DefaultTableCellRenderer
    {
        JLabel label = new JLabel();
        int margin = 10;
        public MarginRenderer(int margin) 
        {
            this.margin = margin;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {            
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));           
            label.setToolTipText("");
    
            if (value != null) 
            {    
                label.setText(value.toString());
            }
           
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());

            // The reused label takes the table's selection colors when selected and its normal
            // colors otherwise, so stale colors from a previous cell never carry over.
            if (isSelected)
            {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            }
            else
            {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }
    }    

    /**
     * Empty; table refreshes come from the anonymous listener added in rebuildTable.
     */
    @Override
    public void tableChanged(TableModelEvent e) 
    {
        
    }  
    
    public void rebuildTable()
    {
        // Creates a fresh model, so the listener, column renderer, editor and width below are all
        // set up again on each call.
        listTableModel = new ListTableModel();        
        listTable.setModel(listTableModel);
        
        // setModel already registered the JTable in the model's own list. This second listener
        // invalidates the layout and repaints after each updated call.
        listTable.getModel().addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e) 
            {   
                BarGraphCategoryConfigureDialog.this.invalidate();
                tablePane.invalidate();
                listTable.repaint();            
            }
        });        
        
        // Must follow setModel. Installing a new model makes the table recreate its columns, which
        // would discard a renderer and editor set earlier.
        new StringCombo(listTable, 1);  
        
        // Gives the label column a 240-pixel width and preferred width.
        listTable.getColumnModel().getColumn(1).setWidth(240);
        listTable.getColumnModel().getColumn(1).setPreferredWidth(240);
    }
    
    /**
     * Runs whenever the selection settles.
     */
    void updateButtons()
    {
        int[] rows = listTable.getSelectedRows();           
        // All row actions are disabled first, so an empty selection leaves only Add and Clear
        // active.
        categoryRemoveButton.setEnabled(false);
        categoryUpButton.setEnabled(false);
        categoryDownButton.setEnabled(false);
        categoryTopButton.setEnabled(false);
        categoryBottomButton.setEnabled(false);
        
        if (rows == null || rows.length <= 0) return;
        
        categoryRemoveButton.setEnabled(true);        
        // Up is offered for a single row not at index 0, or for any multi-row selection even if it
        // includes the top row; Down likewise for a single row before the last. With 5 categories
        // and row 4 alone, Down stays disabled because 4 < 4 fails.
        categoryUpButton.setEnabled((rows.length == 1 && rows[0] > 0) || rows.length > 1);
        categoryDownButton.setEnabled((rows.length == 1 && rows[0] < ((categories.size() - 1))) || rows.length > 1);        
        // Top and Bottom are enabled for any selection, including one already at that edge.
        categoryTopButton.setEnabled(true);
        categoryBottomButton.setEnabled(true);
        categoryRemoveButton.setEnabled(true);
    }
}
