/*
 * Shows a modal dialog for editing a list of List.ListItem entries in place, one table row per
 * item. Column 0 picks the item's text from the string table and column 1 picks its icon from the
 * image assets. The caller's list is kept, not copied: toolbar buttons add, remove, clear and
 * reorder its elements, and the two combo editors write the chosen names straight into the item
 * fields. ListTableModel reads that same list on every query, so each handler calls updated on it
 * afterwards to repaint the table. Handlers then mark StateManager dirty, and a selection listener
 * keeps the toolbar buttons' enabled state in step with the selected rows.
 */
package com.microchip.gfx.composer.widgettoolbox.list;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.ui.UI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.AbstractCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class ListConfigureDialog extends JDialog implements TableModelListener 
{
	/**
	 * The list being edited, shared with the caller. Every table cell is read from it and every
	 * button or editor change is written into it.
	 */
	java.util.List<List.ListItem> items;
	/**
	 * Replaced on each rebuildTable call. Button handlers call updated on it to push a change
	 * event to the table after they change items.
	 */
	ListTableModel listTableModel;
	
    /**
     * The table from initComponents is replaced here by a new JTable before any listener or model
     * is attached. items must be assigned before rebuildTable, because the new model's row count
     * and cell values come from it.
     */
    public ListConfigureDialog(java.util.List<List.ListItem> items)
    {
        // The true flag makes the dialog modal, so showing it blocks the caller until the Exit
        // button hides it again.
        super(UI.getRootWindow(), true);

        initComponents();
        
        listTable = new JTable();
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        
        this.items = items;
        
        UI.centerWindow(this);

        try
        {
        	this.setIconImage(ImageIO.read(this.getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/list/harmony_logo_24.png")));
        }
        catch (IOException e)
        {
        	// Ignore
        }
        
        // Cell Reordering/Moving Is Not Supported
        listTable.getTableHeader().setReorderingAllowed(false);
       	        
		// Use To Clear Selections
        listTable.addMouseListener(new java.awt.event.MouseAdapter() 
		{
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) 
			{
				// Only single clicks are handled. rowAtPoint and columnAtPoint return -1 when the
				// click falls below the last row, which can happen because fillsViewportHeight
				// stretches the table over the empty part of the scroll pane. Such a click drops
				// the selection.
				if (e.getClickCount() == 1)
				{
		            JTable target = (JTable)e.getSource();
		            int row = target.rowAtPoint(e.getPoint());
		            int column = target.columnAtPoint(e.getPoint());
		            if ((row < 0) || (column < 0))
		            {
		            	target.getSelectionModel().clearSelection();
		            }
				}
			}
		});
		
		// Selection Change Processing
		listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
		{
			@Override
			public void valueChanged(ListSelectionEvent evt) 
			{
				// Selection changes arrive in bursts while the mouse is dragged. Waiting for the
				// final event recomputes the buttons once, from the settled selection.
				if (evt.getValueIsAdjusting() == false)
				{
					updateButtons();
				}
			}
		});
		
		listTable.getModel().addTableModelListener(this);
		
		// Done last, so the table's model and the column editors are set up from the final items
		// list.
		rebuildTable();
    }

    /**
     * Builds the widgets and the layout. The five-column DefaultTableModel set here is a
     * placeholder only, because the constructor swaps in a fresh JTable and rebuildTable then
     * gives it a two-column ListTableModel.
     */
    private void initComponents() 
    {
        exitButton = new JButton();
        tablePane = new JScrollPane();
        listTable = new JTable();
        jToolBar1 = new JToolBar();
        rowAddButton = new JButton();
        rowRemoveButton = new JButton();
        rowClearButton = new JButton();
        jSeparator1 = new JToolBar.Separator();
        upButton = new JButton();
        topButton = new JButton();
        downButton = new JButton();
        bottomButton = new JButton();

        setTitle("List Configuration Dialog");

        exitButton.setText("Exit");
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // Four empty rows with per-column classes. None of it survives, because the table is
        // replaced before the dialog is shown.
        listTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null},
                {null, null, null, null, null}
            },
            new String [] {
                "", "Image", "Horz Alignment", "Vert Alignment", "Duration"
            }
        ) {
            Class[] types = new Class [] {
                Object.class, String.class, Integer.class, Object.class, Integer.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);
        // Fixes the first placeholder column at a preferred width of 26 pixels when the model has
        // any columns.
        if (listTable.getColumnModel().getColumnCount() > 0) {
            listTable.getColumnModel().getColumn(0).setResizable(false);
            listTable.getColumnModel().getColumn(0).setPreferredWidth(26);
        }

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        rowAddButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/list/doc_new.png"))); // NOI18N
        rowAddButton.setToolTipText("Add New List Entry");
        rowAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rowAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowAddButton);

        rowRemoveButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/list/delete_icon.png"))); // NOI18N
        rowRemoveButton.setToolTipText("Remove Selected Rows");
        // Remove and the four move buttons start disabled, and updateButtons turns them on once
        // rows are selected. Add and Clear stay enabled throughout.
        rowRemoveButton.setEnabled(false);
        rowRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rowRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowRemoveButton);

        rowClearButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/list/delete_icon2.png"))); // NOI18N
        rowClearButton.setToolTipText("Clear All Entries");
        rowClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
        rowClearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rowClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(rowClearButton);
        jToolBar1.add(jSeparator1);

        upButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/list/raise.png"))); // NOI18N
        upButton.setToolTipText("Move Selected Rows Up");
        upButton.setEnabled(false);
        upButton.setFocusable(false);
        upButton.setHorizontalTextPosition(SwingConstants.CENTER);
        upButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(upButton);

        topButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/list/top.png"))); // NOI18N
        topButton.setToolTipText("Move Selected Rows To Top");
        topButton.setEnabled(false);
        topButton.setFocusable(false);
        topButton.setHorizontalTextPosition(SwingConstants.CENTER);
        topButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        topButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                topButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(topButton);

        downButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/list/lower.png"))); // NOI18N
        downButton.setToolTipText("Lower Selected Rows");
        downButton.setEnabled(false);
        downButton.setFocusable(false);
        downButton.setHorizontalTextPosition(SwingConstants.CENTER);
        downButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                downButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(downButton);

        bottomButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/list/bottom.png"))); // NOI18N
        bottomButton.setToolTipText("Move Selected Rows To Bottom");
        bottomButton.setEnabled(false);
        bottomButton.setFocusable(false);
        bottomButton.setHorizontalTextPosition(SwingConstants.CENTER);
        bottomButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        bottomButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bottomButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(bottomButton);

        // Horizontally, the toolbar spans the full width. The table sits 6 pixels in from the left
        // edge and grows from a 613-pixel default, and the 100-pixel Exit button is pushed to the
        // right. A 6-pixel gap closes the right edge.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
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
        // Vertically: a 3-pixel gap, the toolbar at a fixed 25 pixels, another 3-pixel gap, the
        // table taking all spare height, a related-component gap, the Exit button, then a 6-pixel
        // bottom gap.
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

        pack();
    }                       

    private void exitButtonActionPerformed(ActionEvent evt) 
    {                                           
        // Hiding the dialog returns control to whoever made it visible. Edits have already gone
        // into items, so nothing needs to be handed back here.
        setVisible(false);
    }                                          

    private void rowAddButtonActionPerformed(ActionEvent evt) 
    {                                             
    	// The new item is appended after the current last element, so it appears as the bottom
    	// row.
    	items.add(new List.ListItem());
    	
		// Cause Refresh Of The Table
		for (int i = 0; i < items.size(); i++)
		{
			// Sends one update event per row, for the grown list, so the listeners registered on
			// the model see the new row count.
			listTableModel.updated(i, 0);
		}
    	
		// Notify State Manager Of The Change
    	StateManager.setDirtyState(true);
    }                                            

    private void rowRemoveButtonActionPerformed(ActionEvent evt) 
    {                                                
    	// JTable returns the selected indices in ascending order, which the reverse loop below
    	// relies on.
    	int[] rows = listTable.getSelectedRows();
		if((rows == null) || (rows.length <= 0)) {
			return;
		}

		// Remove from the highest index down so earlier removals don't shift later ones
		for (int i = rows.length - 1; i >= 0; i--) {
			// Example: with rows {1, 3}, index 3 is removed first and then index 1. Removing 1
			// first would shift the old row 3 down to 2, and the wrong item would go. Table row
			// indices are used as list indices directly.
			items.remove(rows[i]);
			listTableModel.updated(rows[i], 0);
		}
		// The old selection points at rows that no longer exist or now hold other items, so it is
		// dropped. The selection listener then disables the buttons that need a selection.
		listTable.clearSelection();
		
        StateManager.setDirtyState(true);
    }                                               

    private void rowClearButtonActionPerformed(ActionEvent evt) 
    {                                               
		Object[] options = {"Yes", "No"};
    	// The returned value is the index into options, so 0 means Yes. Closing the prompt any
    	// other way returns a different value and leaves items untouched.
    	int choice = JOptionPane.showOptionDialog(UI.getRootWindow(), "Are you sure you want to remove all defined image sequence entries?", "Remove All Entries?",
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if(choice == 0)
		{
			items.clear();
			// A single update for row 0 is enough to make the table read the new row count, which
			// is zero.
			listTableModel.updated(0, 0);
			listTable.clearSelection();
		}
		
		StateManager.setDirtyState(true);
    }                                              

    /**
     * Raises the selected rows by one place. Any open combo editor is stopped first, so the editor
     * is not left attached to a row whose item is about to move. Utils.ListRaiseItems changes
     * items in place using the selected indices.
     */
    private void upButtonActionPerformed(ActionEvent evt) 
    {                                         
    	// Terminate Editing Of Cells
		listTable.editingStopped(new ChangeEvent(this));
		
		// Determine Rows
		int[] rows = listTable.getSelectedRows();
		
		// Move
		Utils.ListRaiseItems(items, rows);
		
    	// Cause Refresh Of The Table
		for (int i = 0; i < rows.length; i++)
		{
			// Notifies listeners for each originally selected index, so the repaint listener
			// installed in rebuildTable refreshes the table.
			listTableModel.updated(rows[i], 0);
		}
		
		// Re-establish Selection
		listTable.clearSelection();
		// The selection is cleared and then rebuilt from the index values read before the move.
		// Each index is added as a one-row interval, so a non-contiguous selection such as {1, 4}
		// is restored as two separate rows.
		for (int i = 0; i < rows.length; i++)
		{
			// The selection listener fires on each add and calls updateButtons, so the enabled
			// state of the buttons follows the rebuilt selection.
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		
		// Notify State Manager Of The Change
    	StateManager.setDirtyState(true);
    }                                        

    /**
     * Same sequence as the Up handler, but Utils.ListRaiseItemsToTop moves the selected items to
     * the front of the list.
     */
    private void topButtonActionPerformed(ActionEvent evt) 
    {                                         
    	// Terminate Editing Of Cells
		listTable.editingStopped(new ChangeEvent(this));
		
		// Determine Rows
		int[] rows = listTable.getSelectedRows();
		
		// Move
		Utils.ListRaiseItemsToTop(items, rows);
		
		// Cause Refresh Of The Table
		for (int i = 0; i < rows.length; i++)
		{
			// Each notification goes through updated and reaches every listener the model holds.
			listTableModel.updated(rows[i], 0);
		}
		
		// Re-establish Selection
		listTable.clearSelection();
		// Rows are reselected at the same index values that were read before the move.
		for (int i = 0; i < rows.length; i++)
		{
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		
		// Notify State Manager Of The Change
    	StateManager.setDirtyState(true);
    }                                        

    /**
     * Same sequence as the Up handler, but Utils.ListLowerItems moves the selected items one place
     * toward the end.
     */
    private void downButtonActionPerformed(ActionEvent evt) 
    {                                           
    	// Terminate Editing Of Cells
		listTable.editingStopped(new ChangeEvent(this));
		
		// Determine Rows
		int[] rows = listTable.getSelectedRows();
		
		// Move
		Utils.ListLowerItems(items, rows);
		
		// Cause Refresh Of The Table
		for (int i = 0; i < rows.length; i++)
		{
			// Refreshes the table after the reorder, one notification per selected index.
			listTableModel.updated(rows[i], 0);
		}
		
		// Re-establish Selection
		listTable.clearSelection();
		for (int i = 0; i < rows.length; i++)
		{
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		
		// Notify State Manager Of The Change
    	StateManager.setDirtyState(true);
    }                                          

    /**
     * Same sequence as the Up handler, but Utils.ListLowerItemsToBottom moves the selected items
     * to the end of the list.
     */
    private void bottomButtonActionPerformed(ActionEvent evt) 
    {                                            
    	// Terminate Editing Of Cells
		listTable.editingStopped(new ChangeEvent(this));
		
		// Determine Rows
		int[] rows = listTable.getSelectedRows();
		
		// Move
		Utils.ListLowerItemsToBottom(items, rows);
		
		// Cause Refresh Of The Table
		for (int i = 0; i < rows.length; i++)
		{
			// Refreshes the table after the reorder, one notification per selected index.
			listTableModel.updated(rows[i], 0);
		}
		
		// Re-establish Selection
		listTable.clearSelection();
		for (int i = 0; i < rows.length; i++)
		{
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		
		// Notify State Manager Of The Change
    	StateManager.setDirtyState(true);
    }                                           

	@Override
	public void tableChanged(TableModelEvent e) 
	{
		
	}
	
	/**
	 * Exposes items as two columns: the item's text in column 0 and its icon name in column 1.
	 * Nothing is cached, so each call reads the list's current size and fields.
	 */
	class ListTableModel extends AbstractTableModel
	{
		/**
		 * Listeners are kept here rather than in the base class's listener list. _notifyListeners
		 * is therefore the path by which the JTable and the rebuildTable listener hear about
		 * changes.
		 */
		java.util.List<TableModelListener> _listeners = new ArrayList<TableModelListener>();
		
		public ListTableModel()
		{
		}
		
		@Override
		public int getRowCount() 
		{
			// The row count follows items directly, so adding or removing elements changes it with
			// no extra bookkeeping.
			return items.size();
		}

		@Override
		public int getColumnCount() 
		{
			// Only two columns. The StringCombo and ImageCombo installed in rebuildTable take over
			// columns 0 and 1.
			return 2;
		}
		
	    @Override
	    public String getColumnName(int columnIndex)
	    {
	        switch (columnIndex)
	        {
		        case 0 : return "String";
		        case 1 : return "Image";
		        
		        default: return null;
	        }
	    }
	    
	    @Override
	    public Class<?> getColumnClass(int columnIndex)
	    {
	        switch (columnIndex)
	        {
	            case 0: return Object.class;
	            case 1: return Object.class;
	            
	            default: return null;
	        }
	    }

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) 
		{
			// Every cell is editable, which lets JTable open the combo editors on any row.
			return true;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) 
		{
			switch(columnIndex)
			{
			// Row indices go straight into items, so the row must be below items.size().
			case 0: return items.get(rowIndex).text;
			case 1: return items.get(rowIndex).icon;
			
			default: return null;
			}
		}
		
		// Values are written by the cell editors directly
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
		}
		
		/**
		 * The JTable registers itself through this method when the model is set, so it ends up in
		 * _listeners.
		 */
		@Override
		public void addTableModelListener(TableModelListener l)
		{
		    _listeners.add(l);
		}

		@Override
		public void removeTableModelListener(TableModelListener l)
		{
		    _listeners.remove(l);
		}
		
		private void _notifyListeners(int row, int col)
		{
		    // Builds an update event for one cell and delivers it to each listener in _listeners.
		    // fireTableDataChanged afterwards walks the base class's own listener list, which the
		    // overridden add method does not fill.
		    TableModelEvent evt = new TableModelEvent(this, row, col);
		    Iterator<TableModelListener> lItr = _listeners.iterator();
		    while (lItr.hasNext()) { lItr.next().tableChanged(evt); };
	        fireTableDataChanged();
		}
		
		/**
		 * Called by the button handlers after they change items. The row and column only shape the
		 * event, and a value of 0 for both is used when the whole list was cleared.
		 */
		public void updated(int row, int col)
		{
			_notifyListeners(row, col);
			fireTableDataChanged();
		}
		
	}
	
    /**
     * Renders the text column as a label and edits it with a combo box of string table names. The
     * constructor installs the object as both renderer and editor of the given column. A pick in
     * the combo is written straight into the item's text field and marks the state dirty.
     */
    public class StringCombo extends AbstractCellEditor implements javax.swing.table.TableCellRenderer, javax.swing.table.TableCellEditor, java.awt.event.ActionListener, java.awt.event.MouseListener
    {
    	private final JTable table;
        private int mnemonic;
        private javax.swing.border.Border focusBorder;
        
        private final javax.swing.JLabel label;
        private final javax.swing.JComboBox          editBox;

        private boolean isButtonColumnEditor;

        public StringCombo(JTable table, int column) 
        {
        	super();
        	// The table is kept so that actionPerformed can ask which row is being edited.
        	this.table = table;
        
        	label = new javax.swing.JLabel();
        	label.setOpaque(true);
        	label.setToolTipText("This cell selects a string asset.");

        	editBox = new javax.swing.JComboBox();
        	editBox.setFont(table.getFont());
        	editBox.addActionListener(this);
            // Losing focus ends the edit, so clicking elsewhere in the dialog closes the combo box
            // without needing a selection in it.
            editBox.addFocusListener(new java.awt.event.FocusListener()
            {
            	@Override
				public void focusGained(FocusEvent e) 
                {
				}

                @Override
				public void focusLost(FocusEvent e) 
                {
                	fireEditingStopped();
				}

            });
        
            // Installs this one object as both the renderer and the editor for the column. Each
            // column gets its own StringCombo instance.
            TableColumnModel columnModel = table.getColumnModel();
            columnModel.getColumn(column).setCellRenderer(this);
            columnModel.getColumn(column).setCellEditor(this);

            // The mouse callbacks below have empty bodies, so registering with the table adds no
            // behaviour.
            table.addMouseListener(this);
        }

        /**
         * @return the mnemonic
         */
        public int getMnemonic() 
        {
            return mnemonic;
        }

        /**
         * Does nothing; the mnemonic is not changed.
         *
         * @param mnemonic the mnemonic
         */
        public void setMnemonic(int mnemonic) 
        {
        }

        @Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
        {
        	// The combo is rebuilt on every edit, so string table entries added since the last
        	// edit appear. The empty first entry lets the user clear the item's text.
        	editBox.removeAllItems();
        	editBox.addItem("");
        	java.util.List<StringTableEntry> strings = StringTable.getStringList();
        	for (StringTableEntry str: strings)
        	{
        		editBox.addItem(str.getName());	
        	}
        	
        	// Column 0 of the table is the text column, read through ListTableModel.getValueAt. A
        	// null or empty text selects the blank entry.
        	String str = (String)table.getValueAt(row, 0);
        	if((str == null) || (str.isEmpty()))
        	{
            	editBox.setSelectedItem("");
            	return editBox;
        	}
        	
        	// A text that no longer names a string table entry also selects the blank entry,
        	// rather than an item that is missing from the list.
        	StringTableEntry ast = StringTable.getString(str);
            if (ast == null)
            {
                editBox.setSelectedItem("");
            }
            else
            {
                editBox.setSelectedItem(ast.getName());
            }
            return editBox;
        }

        @Override
		public Object getCellEditorValue() 
        {
        	// The chosen name is stored into items by actionPerformed. The table's setValueAt has
        	// an empty body, so the value returned here does not reach the model.
        	return null;
        }

        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
            // Reads the item directly instead of using value. Text that matches no string table
            // entry renders as an empty cell.
            final String name = items.get(row).text;
        	final StringTableEntry ast = StringTable.getString(name);
        	
            // Indents the text 5 pixels from the left edge of the cell.
            label.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));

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

        /**
         * A string was chosen in the combo box; store it in the edited item.
         *
         * @param e the action event
         */
        @Override
		public void actionPerformed(ActionEvent e) 
        {
        	// Reads the editing row before fireEditingStopped, because stopping the edit resets
        	// the table's editing row to -1.
        	int row = table.convertRowIndexToModel(table.getEditingRow());
        	fireEditingStopped();
            
            // When no cell is being edited the row is -1, and the guard keeps items from being
            // indexed with it.
            if (row == -1) 
            {
                return;
            }
        	
            // The chosen name is stored as-is. The blank entry stores an empty string, which the
            // renderer and editor both treat as no selection.
            items.get(row).text = (String)editBox.getSelectedItem();

          	// Marks the project dirty as soon as a choice is stored.
          	StateManager.setDirtyState(true);
        }
        
        // ///////////////////////////////////
    	// Mouse Adapter Functions
    	// ///////////////////////////////////
    	
    	@Override
		public void mousePressed(MouseEvent e)
    	{
    		
    	}
    	
    	@Override
		public void mouseReleased(MouseEvent e)
    	{
    		
    	}

    	@Override
		public void mouseClicked(MouseEvent e)
    	{
    		
    	}

    	@Override
		public void mouseEntered(MouseEvent e)
    	{
    		
    	}

    	@Override
		public void mouseExited(MouseEvent e)
    	{
    		
    	}
    }
    	
    /**
     * Same design as StringCombo, applied to the icon column. The combo lists image asset names
     * from ImageManager, and a pick is written into the item's icon field.
     */
    public class ImageCombo extends AbstractCellEditor implements javax.swing.table.TableCellRenderer, javax.swing.table.TableCellEditor, java.awt.event.ActionListener, java.awt.event.MouseListener
    {
    	private final JTable table;
        private int mnemonic;
        private javax.swing.border.Border focusBorder;
        
        private final javax.swing.JLabel label;
        private final javax.swing.JComboBox          editBox;

        private boolean isButtonColumnEditor;

        public ImageCombo(JTable table, int column) 
        {
        	super();
        	this.table = table;
        
        	label = new javax.swing.JLabel();
        	label.setOpaque(true);
        	label.setToolTipText("This cell selects an image asset.");

        	editBox = new javax.swing.JComboBox();
        	editBox.setFont(table.getFont());
        	editBox.addActionListener(this);
            editBox.addFocusListener(new java.awt.event.FocusListener()
            {
            	@Override
				public void focusGained(FocusEvent e) 
                {
				}

                @Override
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

        /**
         * @return the mnemonic
         */
        public int getMnemonic() 
        {
            return mnemonic;
        }

        /**
         * Does nothing; the mnemonic is not changed.
         *
         * @param mnemonic the mnemonic
         */
        public void setMnemonic(int mnemonic) 
        {
        }

        @Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
        {
            // The item's current asset is looked up before the combo is refilled, and its name is
            // selected if it still exists. An icon name with no matching asset selects the blank
            // entry.
            ImageAsset ast = ImageManager.getImageByName(items.get(row).icon);
            
        	editBox.removeAllItems();
        	editBox.addItem("");
        	java.util.List<ImageAsset> images = ImageManager.getImageList();
        	for (ImageAsset img: images)
        	{
        		editBox.addItem(img.getName());	
        	}
        	
            if (ast != null)
            {
                editBox.setSelectedItem(ast.getName());
            }
            else
            {
                editBox.setSelectedItem("");
            }
            
            return editBox;
        }

        @Override
		public Object getCellEditorValue() 
        {
        	return null;
        }

        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
        	java.util.List<ImageAsset> images = ImageManager.getImageList();
        	// When there are no image assets at all, the cell is drawn blank with a 10-pixel
        	// indent and no lookup is made.
        	if((images == null) || (images.isEmpty()))
        	{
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
	            
	            label.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
	
	            label.setText("");
	            
	            return label;
        	}
        	
            // Looks the icon name up as an image asset. An unknown name, or the blank name stored
            // by the editor, renders as an empty cell.
            final ImageAsset ast = ImageManager.getImageByName(items.get(row).icon);
            
            label.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));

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

        /**
         * An image was chosen in the combo box; store it in the edited item.
         *
         * @param e the action event
         */
        @Override
		public void actionPerformed(ActionEvent e) 
        {
        	// As in StringCombo, the row is captured before fireEditingStopped clears the table's
        	// editing row.
        	int row = table.convertRowIndexToModel(table.getEditingRow());
        	fireEditingStopped();
            
            if (row == -1) 
            {
                return;
            }
        	
            // Stores the selected asset name, or an empty string for the blank entry, into the
            // item at the edited row.
            items.get(row).icon = (String)editBox.getSelectedItem();

          	StateManager.setDirtyState(true);
        }
        
        // ///////////////////////////////////
    	// Mouse Adapter Functions
    	// ///////////////////////////////////
    	
    	@Override
		public void mousePressed(MouseEvent e)
    	{
    		
    	}
    	
    	@Override
		public void mouseReleased(MouseEvent e)
    	{
    		
    	}

    	@Override
		public void mouseClicked(MouseEvent e)
    	{
    		
    	}

    	@Override
		public void mouseEntered(MouseEvent e)
    	{
    		
    	}

    	@Override
		public void mouseExited(MouseEvent e)
    	{
    		
    	}
    }
    
    /**
     * Draws a cell value as left-aligned text with a configurable left padding, using the table's
     * font and its normal or selection colours. One label is reused for every cell it paints.
     */
    class MarginRenderer extends DefaultTableCellRenderer
    {
    	JLabel label = new JLabel();
    	int margin = 10;
    	
    	public MarginRenderer(int margin)
    	{
    		super();
    		this.margin = margin;
    	}
    	
    	@Override
    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    	{
            // The padding comes from the constructor argument. The default of 10 on the field only
            // applies until the constructor assigns it.
            label.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, margin, 0, 0));
            label.setToolTipText("The length of time which this image will be shown in milliseconds.");

            if(value != null)
                label.setText(value.toString());
            
            label.setHorizontalAlignment(SwingConstants.LEFT);
            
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
     * Installs a fresh ListTableModel over the current items and re-attaches both column editors.
     * This has to happen after setModel, because the editors find their columns through the
     * table's column model, which the new model creates.
     */
    public void rebuildTable() 
    {
    	listTableModel = new ListTableModel();
    	listTable.setModel(listTableModel);
        // Because the model keeps its own listener list, this listener is reached by every updated
        // call. It marks the dialog and scroll pane invalid and repaints the table so that row
        // count changes show up.
        this.listTable.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
			public void tableChanged(TableModelEvent e)
            {
            	ListConfigureDialog.this.invalidate();
            	ListConfigureDialog.this.tablePane.invalidate();
            	ListConfigureDialog.this.listTable.repaint();
            }
        });
        
        int col = 0;
        
        // col++ is a post-increment, so column 0 gets the StringCombo and both 240-pixel widths.
        // col is 1 when the ImageCombo is installed.
        new StringCombo(listTable, col);
        listTable.getColumnModel().getColumn(col).setWidth(240);
        // setWidth and setPreferredWidth are both set, so the column starts at 240 pixels.
        listTable.getColumnModel().getColumn(col++).setPreferredWidth(240);
        
        new ImageCombo(listTable, col);
        listTable.getColumnModel().getColumn(col).setWidth(240);
        listTable.getColumnModel().getColumn(col++).setPreferredWidth(240);
    }

    
    /**
     * Recomputes the toolbar state from the current selection. It is called by the selection
     * listener whenever a selection change settles.
     */
    void updateButtons()
    {
		// Check Selected Rows
		int[] rows = listTable.getSelectedRows();
		
		// Select Button?
		rowRemoveButton.setEnabled(false);
		
		upButton.setEnabled(false);
		downButton.setEnabled(false);
		topButton.setEnabled(false);
		bottomButton.setEnabled(false);
        
		// Everything was disabled just above, so with no selection only Add and Clear remain
		// active.
		if((rows == null) || (rows.length <= 0))
		{
			return;
		}

		rowRemoveButton.setEnabled(true);
        
		// With a single selected row, Up is enabled only if the row is not the first. With several
		// rows it is always enabled. Example: with three items, selecting {0} disables Up and
		// enables Down, and selecting {2} does the reverse.
		upButton.setEnabled(((rows.length == 1) && (rows[0] > 0)) || (rows.length > 1));
		// items.size() - 1 is the last row index. A single selected row there has nowhere lower to
		// go, so Down stays disabled.
		downButton.setEnabled(((rows.length == 1) && (rows[0] < (items.size() - 1))) || (rows.length > 1));
		// Top and Bottom are enabled for any non-empty selection, including rows that are already
		// at that end.
		topButton.setEnabled(true);
		bottomButton.setEnabled(true);
		
        rowRemoveButton.setEnabled(true);
    }                                              
    private JButton bottomButton;
    private JButton downButton;
    private JButton exitButton;
    private JToolBar.Separator jSeparator1;
    private JToolBar jToolBar1;
    private JTable listTable;
    private JButton rowAddButton;
    private JButton rowClearButton;
    private JButton rowRemoveButton;
    private JScrollPane tablePane;
    private JButton topButton;
    private JButton upButton;
    // End of variables declaration                   
}
