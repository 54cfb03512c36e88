/*
 * Provides a modal dialog for editing a line graph's categories, each shown as a table row holding
 * its index and a label chosen from the string table. The caller's category list and series list
 * are edited in place. Every add, remove, clear or move on a category is repeated on each series'
 * data list, so the data values stay lined up with the categories. ListTableModel reads its rows
 * straight from the categories list. StringCombo draws the label column and writes a selected
 * string name directly into the category. After each change, the model's updated method refreshes
 * the table and marks the project state dirty.
 */
package com.microchip.gfx.composer.widgettoolbox.linegraph;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.ui.UI;

import java.awt.Component;
import java.awt.Cursor;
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
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The dialog also registers itself as a TableModelListener, but its tableChanged does nothing;
 * redrawing on model changes is done by the listener added in rebuildTable.
 */
public class LineGraphCategoryConfigureDialog extends JDialog implements TableModelListener {

    /**
     * The constructor builds the layout first, then installs the table, its listeners and the
     * model. It needs both lists to be non-null, because every handler uses them directly.
     */
    public LineGraphCategoryConfigureDialog(List<LineGraph.CategoryListItem> categories, 
    										List<LineGraph.SeriesListItem> dataSeries) {

        // Passing true makes the dialog modal over the root window, so the caller's
        // setVisible(true) blocks until the dialog is hidden.
        super(UI.getRootWindow(), true);
        
        initComponents();

        try {
	         setIconImage(ImageIO.read(getClass().getResource(
	                 "/com/microchip/gfx/composer/widgettoolbox/linegraph/harmony_logo_24.png")));
        } catch (IOException e) {
        }
		
		// A new table replaces the one built in initComponents and becomes the scroll pane's view,
		// so every later reference to listTable means this instance.
		listTable = new JTable();
        listTable.setFillsViewportHeight(true);
		tablePane.setViewportView(listTable);
		
		this.categories = categories;
		this.dataSeries = dataSeries;
	    
		UI.centerWindow(this);
	    
		listTable.getTableHeader().setReorderingAllowed(false);
    	// A single click that lands outside any cell (row or column -1, such as the empty area
    	// below the rows) clears the selection. That in turn disables the selection-dependent
    	// buttons through the selection listener.
    	listTable.addMouseListener(new MouseAdapter() {
    	    public void mouseClicked(MouseEvent e) {
    	        if (e.getClickCount() == 1) {
    	            JTable target = (JTable) e.getSource();
    	            int row = target.rowAtPoint(e.getPoint());
    	            int column = target.columnAtPoint(e.getPoint());
    	            if (row < 0 || column < 0) {
    	                target.getSelectionModel().clearSelection();
    	            }
    	        }
    	    }
    	});
        
        // Button states are refreshed only once a selection change settles, so a drag selection
        // triggers one update rather than one per intermediate step.
        listTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                if (evt.getValueIsAdjusting() == false) {
                	updateButtons();
                }
            }
        });
        
        listTable.getModel().addTableModelListener(this);

        // This must run after categories is assigned, because the model it creates reads its row
        // count from that list.
        rebuildTable();

	}
    
    /**
     * These are the caller's own lists, edited in place with no copy. The handlers keep element i
     * of every series' data list tied to category i.
     */
    List<LineGraph.CategoryListItem> categories;
	List<LineGraph.SeriesListItem> dataSeries;

    /**
     * This method is called from within the constructor to initialize the form.
     */
	@SuppressWarnings({ "unchecked", "serial" })
	  private void initComponents() {

        // Generated form setup: creates the buttons, toolbar and layout. The two-column model set
        // here is only a placeholder, since rebuildTable later installs ListTableModel.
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
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	exitButtonActionPerformed(evt);
            }
        });

        listTable.setModel(new javax.swing.table.DefaultTableModel(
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
        listTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        listTable.setFillsViewportHeight(true);
        tablePane.setViewportView(listTable);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        categoryAddButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/doc_new.png"))); // NOI18N
        categoryAddButton.setToolTipText("Add New List Entry");
        categoryAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
        categoryAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	categoryAddButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryAddButton);

        categoryRemoveButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/delete_icon.png"))); // NOI18N
        categoryRemoveButton.setToolTipText("Remove Selected Rows");
        // Remove and the four move buttons start disabled and are enabled only by updateButtons
        // once rows are selected; Add and Clear stay enabled.
        categoryRemoveButton.setEnabled(false);
        categoryRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
        categoryRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	categoryRemoveButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryRemoveButton);

        categoryClearButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/delete_icon2.png"))); // NOI18N
        categoryClearButton.setToolTipText("Clear All Entries");
        categoryClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
        categoryClearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	categoryClearButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryClearButton);
        jToolBar1.add(jSeparator3);

        categoryTopButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/top.png"))); // NOI18N
        categoryTopButton.setToolTipText("Move Selected Rows To Top");
        categoryTopButton.setEnabled(false);
        categoryTopButton.setFocusable(false);
        categoryTopButton.setHorizontalTextPosition(SwingConstants.CENTER);
        categoryTopButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        categoryTopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	categoryTopButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryTopButton);

        categoryUpButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/raise.png"))); // NOI18N
        categoryUpButton.setToolTipText("Move Selected Rows Up");
        categoryUpButton.setEnabled(false);
        categoryUpButton.setFocusable(false);
        categoryUpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        categoryUpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        categoryUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	categoryUpButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryUpButton);

        categoryDownButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/lower.png"))); // NOI18N
        categoryDownButton.setToolTipText("Lower Selected Rows");
        categoryDownButton.setEnabled(false);
        categoryDownButton.setFocusable(false);
        categoryDownButton.setHorizontalTextPosition(SwingConstants.CENTER);
        categoryDownButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        categoryDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	categoryDownButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryDownButton);

        categoryBottomButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/bottom.png"))); // NOI18N
        categoryBottomButton.setToolTipText("Move Selected Rows To Bottom");
        categoryBottomButton.setEnabled(false);
        categoryBottomButton.setFocusable(false);
        categoryBottomButton.setHorizontalTextPosition(SwingConstants.CENTER);
        categoryBottomButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        categoryBottomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	categoryBottomButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(categoryBottomButton);

        // The table pane is the only part that stretches vertically. The toolbar is fixed at 25
        // pixels high, and the Exit button sits right-aligned under the table at a width of 100.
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

	/**
	 * Exit only hides the dialog. Every edit has already been written into the shared lists, so
	 * there is nothing to commit or roll back.
	 */
	private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {

		setVisible(false);
	
	}

	/**
	 * Appends an empty category and then notifies the model once per row. Because each
	 * notification sends a whole-table event, the table refreshes however many rows exist.
	 */
	private void categoryAddButtonActionPerformed(ActionEvent evt) {

		categories.add(new LineGraph.CategoryListItem());
		
		for (int i = 0; i < categories.size(); i++) {
			listTableModel.updated(i, 0); // call model update for each row to sync the underlying table model
		}
		
		//now add a new data item in each series
		for(LineGraph.SeriesListItem series: dataSeries) {
			// Each series gets the value 50 appended so that its data list grows with the category
			// list. With 3 categories and 2 series, both series go from 3 to 4 values.
			series.data.add(50);
		}
		
	}

	private void categoryRemoveButtonActionPerformed(ActionEvent evt) {
		int[] rows = listTable.getSelectedRows();
		if (rows != null && rows.length > 0) {
			// remove from the last selected row so earlier indices stay valid
			for (int i = rows.length - 1; i >= 0; i--) {
				// The same index is removed from categories and from each series' data list. For
				// example, with rows {1, 3} selected, index 3 goes first, then index 1, in all the
				// lists.
				categories.remove(rows[i]);
				
				// remove from all series
				for(LineGraph.SeriesListItem series: dataSeries) {
					series.data.remove(rows[i]);
				}
				
				listTableModel.updated(rows[i], 0);
			}
		}
		
	}
	

	/**
	 * Removes every category and every series value, but only after confirmation.
	 */
	private void categoryClearButtonActionPerformed(ActionEvent evt) {
		
		
        Object options[] = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(
                UI.getRootWindow(),
                "Are you sure you want to remove all defined data entries?",
                "Remove All Entries?", 
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);

        // The return value is the index of the chosen option, so 0 means "Yes". Choosing "No" or
        // closing the dialog returns something other than 0, which leaves everything unchanged.
        if(choice == 0){ //Yes

        	categories.clear();

        	//remove all data in each series
    		for(LineGraph.SeriesListItem series: dataSeries) {
    			series.data.clear();
    		}

    		listTableModel.updated(0, 0);
        	
        }
	}

	/**
	 * Each move handler follows the same order. It ends any active edit, reorders categories,
	 * refreshes the model, restores the selection at the indices held in rows, reads the selection
	 * back, and reorders each series' data with those indices.
	 */
	private void categoryUpButtonActionPerformed(ActionEvent evt) {
		// Editing is ended before rows shift, so an open combo editor cannot write its value into
		// a category that has moved to a different index.
		listTable.editingStopped(new ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		Utils.ListRaiseItems(categories, rows);
		for (int i = 0; i < rows.length; i++) {
			listTableModel.updated(rows[i], 0);
		}
		listTable.clearSelection();
		// Selection is rebuilt row by row with addRowSelectionInterval, so selections that are not
		// contiguous, such as {0, 2}, keep the same shape.
		for (int i = 0; i < rows.length; i++) {
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		
		rows = listTable.getSelectedRows();
		
		// With one selected index the series use ListRaiseItem, and with several they use
		// ListRaiseItems, while categories always go through ListRaiseItems.
		for(LineGraph.SeriesListItem series : dataSeries) {
			if (rows.length == 1) {
				Utils.ListRaiseItem(series.data, rows[0]);
			} else {
				Utils.ListRaiseItems(series.data, rows);
			}
		}		
	
	}
	

	/**
	 * Same sequence as the up handler, but it uses ListRaiseItemsToTop on both the categories and
	 * every series' data.
	 */
	private void categoryTopButtonActionPerformed(ActionEvent evt) {
		listTable.editingStopped(new ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		
		Utils.ListRaiseItemsToTop(categories, rows);
		for (int i = 0; i < rows.length; i++) {
			listTableModel.updated(rows[i], 0);
		}
		listTable.clearSelection();
		for (int i = 0; i < rows.length; i++) {
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		
		rows = listTable.getSelectedRows();
		
		for(LineGraph.SeriesListItem series : dataSeries) {
			Utils.ListRaiseItemsToTop(series.data, rows);
		}		
	
	}

	/**
	 * Same sequence as the up handler, but it uses ListLowerItems on the categories and on each
	 * series' data, with no separate case for a single row.
	 */
	private void categoryDownButtonActionPerformed(ActionEvent evt) {
		listTable.editingStopped(new ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		Utils.ListLowerItems(categories, rows);
		for (int i = 0; i < rows.length; i++) {
			listTableModel.updated(rows[i], 0);
		}
		listTable.clearSelection();
		for (int i = 0; i < rows.length; i++) {
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		
		rows = listTable.getSelectedRows();
		
		for(LineGraph.SeriesListItem series : dataSeries) {
			Utils.ListLowerItems(series.data, rows);
		}		
	}
	

	/**
	 * Same sequence as the up handler, but it uses ListLowerItemsToBottom on the categories and on
	 * every series' data.
	 */
	private void categoryBottomButtonActionPerformed(ActionEvent evt) {
		listTable.editingStopped(new ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		
		Utils.ListLowerItemsToBottom(categories, rows);
		for (int i = 0; i < rows.length; i++) {
			listTableModel.updated(rows[i], 0);
		}
		listTable.clearSelection();
		for (int i = 0; i < rows.length; i++) {
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
		
		rows = listTable.getSelectedRows();
		
		for(LineGraph.SeriesListItem series : dataSeries) {
			Utils.ListLowerItemsToBottom(series.data, rows);
		}		
	}


	@Override
	public void tableChanged(TableModelEvent e) {
	}
	
    /**
     * Set by rebuildTable. The button handlers call its updated method after every change to the
     * lists.
     */
    ListTableModel listTableModel;
	
    /**
     * Holds no data of its own: the row count and cell values are read from categories each time
     * they are requested. Column 0 shows the row position and column 1 shows the category's string
     * name.
     */
    class ListTableModel extends AbstractTableModel {
    	
    	/**
    	 * Listeners are kept in this list instead of the base class's registry, because
    	 * addTableModelListener and removeTableModelListener are overridden to use it.
    	 */
    	List<TableModelListener> _listeners = new ArrayList<TableModelListener>();
    	
    	public ListTableModel() {

    	}
    	
        @Override
        public int getRowCount() {
            return categories.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }
        
        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Category Index";
                case 1:
                    return "Label";
                default:
                    return null;
            }
        }


        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return Object.class;
                case 1:
                    return Object.class;
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
        	return true;
        }

        /**
         * Column 0 returns the row index itself, so after a move or a removal the numbers shown
         * are always 0 to size-1 in the current order.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return rowIndex;
                case 1:
                    return categories.get(rowIndex).string;
                default:
                    return null;
            }
        }

        /**
         * Left empty on purpose: label edits are stored by StringCombo.actionPerformed directly on
         * the category, so the value the table hands back is not needed.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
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
         * A TableModelEvent built from only the source means that all rows changed, so row and col
         * do not narrow the refresh.
         */
        private void _notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this);

            Iterator<TableModelListener> lItr = _listeners.iterator();
            while (lItr.hasNext()) {
            	lItr.next().tableChanged(evt);
            }
            
            fireTableDataChanged();
        }
        
        /**
         * Every list change goes through here: listeners are notified, the table is told its data
         * changed, and the project state is marked dirty.
         */
        public void updated(int row, int col) {
        	_notifyListeners(row, col);
        	fireTableDataChanged();
            StateManager.setDirtyState(true);
        }
        
    }
	
	/**
	 * One object acts as both renderer and editor for a single column. It shows the category's
	 * string name as a label and edits it with a combo box of all string table entry names.
	 */
	public class StringCombo extends AbstractCellEditor implements TableCellRenderer,
		TableCellEditor, ActionListener, MouseListener {

		private final JTable table;
		private int mnemonic;
		private Border focusBorder;
		private final JLabel label;
		private final JComboBox editBox;
		private boolean isButtonColumnEditor;

		/**
		 * Create the StringCombo/Chooser instance.
		 *
		 * @param table - The owner table
		 * @param column - The owner table's column index being assigned
	     *                 this custom table cell editor/renderer.
		 */
		public StringCombo(final JTable table, int column) {
			super();

			this.table = table;

			label = new JLabel();
			label.setOpaque(true);
			label.setToolTipText("This cell selects a string asset.");

			editBox = new JComboBox();
			editBox.setFont(table.getFont());
			editBox.addActionListener(this);
			// Losing focus, for example by clicking elsewhere, ends the edit without choosing an
			// item, so the category keeps its current string.
			editBox.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					fireEditingStopped();
				}
			});

			// The object installs itself as the column's renderer and editor, so creating it is
			// enough to take effect and the caller does not need to keep the instance.
			final TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setCellEditor(this);

			table.addMouseListener(this);
		}

		/**
		 * Return the Mnemonic assigned to this control.
		 */
		public int getMnemonic() {
			return mnemonic;
		}

		/**
		 * Mnemonics are not supported; this does nothing.
		 */
		public void setMnemonic(int mnemonic) {
		}


		/**
		 * Fill the editor with all string names and select the category's current one.
		 */
		@Override
		public Component getTableCellEditorComponent(final JTable table,
				final Object obj,
				final boolean isSelected,
				final int row, final int column) {

			// The items are rebuilt on every edit so that strings added to the table since the
			// last edit appear. The leading "" entry lets the user select no string.
			editBox.removeAllItems();
			editBox.addItem("");

			List<StringTableEntry> strings = StringTable.getStringList();
			
			for (StringTableEntry entry : strings) {
				editBox.addItem(entry.getName());
			}

			// A null string is shown as the blank entry. A name that is not among the items leaves
			// the combo box's selection to JComboBox's own handling.
			if(categories.get(row).string != null) {
				editBox.setSelectedItem(categories.get(row).string);
			} else {
				editBox.setSelectedItem("");
			}

			return editBox;
		}

		/**
		 * The selection is stored on the category directly, so there is no editor value.
		 */
		@Override
		public Object getCellEditorValue() {
			// Returning null is harmless here because ListTableModel.setValueAt ignores whatever
			// the table passes back.
			return null;
		}

		/**
		 * Render the name of the category's string asset.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				final Object o, final boolean isSelected,
				final boolean hasFocus, final int row, final int column) {

			// The stored name is looked up in the string table, and the label shows text only when
			// a matching entry exists. A name with no entry is drawn as an empty cell.
			String name = categories.get(row).string;
			StringTableEntry asset = StringTable.getString(name);

			label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

			if (asset != null) {
				label.setText(asset.getName());
			} else {
				label.setText("");
			}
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

		/**
		 * Store the selected string name in the edited category.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {

			// The row is captured before fireEditingStopped, because stopping the edit resets the
			// table's editing row. getEditingRow returns -1 when no cell is being edited.
			int row = table.convertRowIndexToModel(table.getEditingRow());

			fireEditingStopped();

			// A -1 row means no edit was in progress, so nothing is written and the state is not
			// marked dirty.
			if (row == -1) {
				return;
			}

			// Choosing the leading "" item stores an empty string, not null, in the category.
			categories.get(row).string = (String)editBox.getSelectedItem();

			StateManager.setDirtyState(true);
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

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}
	}
	
    /**
     * A plain left-aligned renderer with a left padding of margin pixels, coloured to match the
     * table's selection state.
     */
    class MarginRenderer extends DefaultTableCellRenderer {
        JLabel label = new JLabel();
        int margin = 10;
        public MarginRenderer(int margin) {
        	this.margin = margin;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // If value is null, setText is skipped, so the label keeps whatever text it showed for
            // the last cell it rendered.
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            label.setToolTipText("");
            if( value != null )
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
     * Rebuild the data entry table.
     */
    public void rebuildTable() {

    	/*
    	 * Setup the category list table. 
    	 */
        listTableModel = new ListTableModel();
        // Replacing the model removes any listener registered on the earlier model, including the
        // one the constructor added for this dialog.
        listTable.setModel(listTableModel);

        // This listener invalidates the dialog and the scroll pane and repaints the table, so rows
        // added or removed through updated appear straight away.
        listTable.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
            	LineGraphCategoryConfigureDialog.this.invalidate();
            	tablePane.invalidate();
            	listTable.repaint();
            }
        });

		// The object is created only for its side effect of registering itself on column 1, as
		// described in the StringCombo constructor.
		new StringCombo(listTable, 1);

		listTable.getColumnModel().getColumn(1).setWidth(240);
		listTable.getColumnModel().getColumn(1).setPreferredWidth(240);

	}

	/**
	 * Every button is disabled first, then re-enabled according to the current selection, so an
	 * empty selection leaves only Add and Clear active.
	 */
	void updateButtons() {
		int[] rows = listTable.getSelectedRows();
		categoryRemoveButton.setEnabled(false);
		categoryUpButton.setEnabled(false);
		categoryDownButton.setEnabled(false);
		categoryTopButton.setEnabled(false);
		categoryBottomButton.setEnabled(false);

		if (rows != null && rows.length > 0) {
			categoryRemoveButton.setEnabled(true);
			// One selected row can move up only if it is not row 0. With several rows selected the
			// button is always enabled, even if they already start at the top.
			categoryUpButton.setEnabled(rows.length == 1 && rows[0] > 0 || rows.length > 1);
			// For example, with 3 categories and only row 2 selected, 2 < 2 is false, so the down
			// button stays disabled.
			categoryDownButton.setEnabled(rows.length == 1 && rows[0] < categories.size() - 1 || rows.length > 1);
			categoryTopButton.setEnabled(true);
			categoryBottomButton.setEnabled(true);
			categoryRemoveButton.setEnabled(true);
		}
	}
	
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
	private JTable listTable;
	private JScrollPane tablePane;
}
