/*
 * Modal dialog for editing bar graph data: a table with one row per data series, a scheme column,
 * and one integer column per category, edited directly against the lists handed to the
 * constructor. ListTableModel maps rows to dataSeries and columns 2 onward to categories. After
 * every edit its updated method sends a whole-table change to its listeners and sets the
 * StateManager dirty flag. The toolbar handlers add, remove, clear and reorder series in
 * dataSeries, then call updated, while SchemeCombo renders and edits the scheme column and writes
 * the chosen name straight into the series. rebuildTable must run after the lists are stored,
 * since it creates the model that every handler reaches through listTableModel.
 */
package com.microchip.gfx.composer.widgettoolbox.bargraph;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.ui.UI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class BarGraphDataConfigureDialog extends javax.swing.JDialog implements javax.swing.event.TableModelListener {

	/**
	 * Category list shared with the caller by reference. Its size sets how many data columns
	 * follow the first two, and each entry's string is a column header.
	 */
	List<BarGraph.CategoryListItem> categories;
	/**
	 * Series list shared with the caller and edited in place; each table row is one entry. Each
	 * entry's data list is expected to hold one value per category, in category order, since
	 * column c reads data index c - 2.
	 */
	List<BarGraph.SeriesListItem> dataSeries;
	/**
	 * Model built by rebuildTable. It is null until then, and every button handler reports its
	 * changes through it.
	 */
	ListTableModel listTableModel;

	/** Creates new form BarGraphDataConfigureDialog */
	public BarGraphDataConfigureDialog(List<BarGraph.CategoryListItem> categories, List<BarGraph.SeriesListItem> dataSeries) {
		// Modal, owned by the application root window.
		super(UI.getRootWindow(), true);
		initComponents();

		// An IOException while reading the icon is ignored, and the dialog keeps its default icon.
		try {
			setIconImage(ImageIO.read(this.getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/harmony_logo_24.png")));
		} catch (IOException e) {
		}

		// A fresh JTable replaces the one built in initComponents, so the generated two-column
		// model and cursor setting do not apply to the table shown; the listeners below attach to
		// this new table.
		listTable = new JTable();
		listTable.setFillsViewportHeight(true);
		tablePane.setViewportView(listTable);

		// The lists must be stored before rebuildTable, because the model reads them for its row
		// and column counts.
		this.dataSeries = dataSeries;
		this.categories = categories;

		UI.centerWindow(this);

		// don't allow columns to be re-ordered.
		listTable.getTableHeader().setReorderingAllowed(false);

		listTable.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// With fillsViewportHeight set, a click in the empty area below the rows reaches
				// the table and gives row or column -1. That clears the selection and, through the
				// selection listener, disables the row buttons.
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
		listTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			@Override
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {

				// Waits until a drag selection settles, so button states are computed once for the
				// final selection.
				if (!evt.getValueIsAdjusting()) {
					updateButtons();
				}
			}
		});

		listTable.getModel().addTableModelListener(this); //for tableChanged

		// Builds the model and columns from the stored lists and installs the scheme editor.
		rebuildTable();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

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

    // This generated model belongs to the table that the constructor replaces; the displayed
    // columns come from ListTableModel.
    listTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {null, null}
      },
      new String [] {
        "Series Index", "Scheme"
      }
    ) {
      Class[] types = new Class [] {
        java.lang.Integer.class, java.lang.Object.class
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

    seriesAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/doc_new.png"))); // NOI18N
    seriesAddButton.setToolTipText("Add New List Entry");
    seriesAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
    seriesAddButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        seriesAddButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(seriesAddButton);

    seriesRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/delete_icon.png"))); // NOI18N
    seriesRemoveButton.setToolTipText("Remove Selected Rows");
    // Remove and the four move buttons start disabled, and updateButtons enables them once rows
    // are selected.
    seriesRemoveButton.setEnabled(false);
    seriesRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
    seriesRemoveButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        seriesRemoveButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(seriesRemoveButton);

    dataClearButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/delete_icon2.png"))); // NOI18N
    dataClearButton.setToolTipText("Clear All Entries");
    dataClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
    dataClearButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dataClearButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(dataClearButton);
    jToolBar1.add(jSeparator3);

    seriesUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/raise.png"))); // NOI18N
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

    seriesTopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/top.png"))); // NOI18N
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

    seriesDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/lower.png"))); // NOI18N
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

    seriesBottomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/bottom.png"))); // NOI18N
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

	private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed

		// Only hides the dialog. Edits have already been written to the shared lists, so there is
		// nothing to apply or discard.
		setVisible(false);
	}//GEN-LAST:event_exitButtonActionPerformed

	private void seriesAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesAddButtonActionPerformed

		dataSeries.add(new BarGraph.SeriesListItem());
		// The new series goes at the end and gets one zero per category, so its data list lines up
		// with the category columns; with three categories it holds 0, 0, 0.
		dataSeries.get(dataSeries.size() - 1).data = new ArrayList<Integer>();

		for (BarGraph.CategoryListItem category : categories) {

			dataSeries.get(dataSeries.size() - 1).data.add(0);
		}

		// updated is called once per row, and each call notifies every listener and sets the dirty
		// state. With three series after the add, that is three full-table notifications.
		for (int i = 0; i < dataSeries.size(); ++i) {
			listTableModel.updated(i, 0);
		}
	}//GEN-LAST:event_seriesAddButtonActionPerformed

	private void seriesRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesRemoveButtonActionPerformed
		// Selected indices come back in ascending order and are used as dataSeries indices
		// directly, since no row sorter is installed on this table.
		int[] rows = listTable.getSelectedRows();

		if ((rows == null) || (rows.length <= 0)) {

			return;
		}

		// remove from the last row so earlier indices stay valid
		for (int i = rows.length - 1; i >= 0; i--) {

			// Each removed series has its data list emptied before it leaves dataSeries. The first
			// updated call resets the table selection, but rows was read beforehand, so the loop
			// keeps the original indices.
			dataSeries.get(rows[i]).data.clear();
			dataSeries.remove(rows[i]);
			listTableModel.updated(rows[i], 0);
		}

	}//GEN-LAST:event_seriesRemoveButtonActionPerformed

	private void dataClearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_dataClearButtonActionPerformed
		// The option dialog returns the index of the chosen option, so Yes is 0, matching
		// YES_OPTION. No gives 1 and closing the dialog gives CLOSED_OPTION, and both leave the
		// data untouched.
		Object[] options = {"Yes", "No"};
		int choice = JOptionPane.showOptionDialog(UI.getRootWindow(),
			  "Are you sure you want to remove all defined data entries?",
			  "Remove All Entries?",
			  JOptionPane.YES_NO_OPTION,
			  JOptionPane.QUESTION_MESSAGE,
			  null,
			  options,
			  options[0]);

		if (choice == JOptionPane.YES_OPTION) {

			// Every series' data is emptied before the list itself is cleared; then a single
			// updated call refreshes the table to zero rows.
			for (BarGraph.SeriesListItem series : dataSeries) {

				series.data.clear();
			}

			dataSeries.clear();
			listTableModel.updated(0, 0);
		}
	}//GEN-LAST:event_dataClearButtonActionPerformed

	private void seriesUpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesUpButtonActionPerformed

		// Any cell edit in progress is ended before the list is reordered, so an open editor is
		// not left on a row whose series has moved.
		listTable.editingStopped(new javax.swing.event.ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		// rows is the same array used for reselection below, so the selection is restored at
		// whatever indices the array holds after Utils.ListRaiseItems returns.
		Utils.ListRaiseItems(dataSeries, rows);

		for (int i = 0; i < rows.length; ++i) {
			// Each updated call fires a whole-table change that drops the selection, which is why
			// the selection is cleared and rebuilt afterward.
			listTableModel.updated(rows[i], 0);
		}

		listTable.clearSelection();

		for (int i = 0; i < rows.length; ++i) {
			// Each added interval fires a selection event, so updateButtons runs again for the
			// restored rows.
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
	}//GEN-LAST:event_seriesUpButtonActionPerformed

	private void seriesTopButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesTopButtonActionPerformed

		listTable.editingStopped(new javax.swing.event.ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		// Same sequence as the up button, with Utils.ListRaiseItemsToTop doing the reorder.
		Utils.ListRaiseItemsToTop(dataSeries, rows);

		for (int i = 0; i < rows.length; ++i) {
			listTableModel.updated(rows[i], 0);
		}

		listTable.clearSelection();

		for (int i = 0; i < rows.length; ++i) {
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
	}//GEN-LAST:event_seriesTopButtonActionPerformed

	private void seriesDownButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesDownButtonActionPerformed

		listTable.editingStopped(new javax.swing.event.ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		// Same sequence as the up button: stop editing, reorder through Utils.ListLowerItems,
		// notify once per selected row, then reselect the indices in rows.
		Utils.ListLowerItems(dataSeries, rows);

		for (int i = 0; i < rows.length; ++i) {
			listTableModel.updated(rows[i], 0);
		}

		listTable.clearSelection();

		for (int i = 0; i < rows.length; ++i) {
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
	}//GEN-LAST:event_seriesDownButtonActionPerformed

	private void seriesBottomButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesBottomButtonActionPerformed

		listTable.editingStopped(new javax.swing.event.ChangeEvent(this));
		int[] rows = listTable.getSelectedRows();
		// Same as the down button, with Utils.ListLowerItemsToBottom doing the reorder. The top
		// and bottom buttons are enabled for any selection, including rows already at that end.
		Utils.ListLowerItemsToBottom(dataSeries, rows);

		for (int i = 0; i < rows.length; ++i) {
			listTableModel.updated(rows[i], 0);
		}

		listTable.clearSelection();

		for (int i = 0; i < rows.length; ++i) {
			listTable.addRowSelectionInterval(rows[i], rows[i]);
		}
	}//GEN-LAST:event_seriesBottomButtonActionPerformed
	/**
	 * Registered as a listener in the constructor; it has no body, so change events reaching it do
	 * nothing.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
	}

	/**
	 * Table model over the shared lists: column 0 shows the row index, column 1 the series scheme,
	 * and columns 2 onward one category each. It keeps its own listener list instead of
	 * AbstractTableModel's, and JTable registers through addTableModelListener when the model is
	 * set. As a result, the table is reached through _notifyListeners.
	 */
	class ListTableModel extends AbstractTableModel {

		List<TableModelListener> _listeners = new ArrayList<TableModelListener>();

		public ListTableModel() {
		}

		@Override
		public int getRowCount() {

			return dataSeries.size();
		}

		@Override
		public int getColumnCount() {
			// With three categories there are five columns: index and scheme, then category
			// indices 0 to 2 at columns 2 to 4.
			return 2 + categories.size();
		}

		@Override
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
				case 0:
					return "Series Index";
				case 1:
					return "Scheme";
				default:

					// Columns past the last category get no name, and the same bound guards the
					// class, value and setter cases below.
					if (columnIndex < (categories.size() + 2)) {

						return categories.get(columnIndex - 2).string;
					}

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
					if (columnIndex < (categories.size() + 2)) {

						return Object.class;
					}

					return null;
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Every cell reports editable, but setValueAt ignores columns 0 and 1. The scheme
			// column changes only when SchemeCombo writes the series directly.
			return true;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			switch (columnIndex) {
				case 0:
					// The index shown is the row's position, so it renumbers after any add, remove
					// or move.
					return rowIndex;
				case 1:
					return dataSeries.get(rowIndex).scheme;
				default:

					if (columnIndex < (categories.size() + 2)) {

						return dataSeries.get(rowIndex).data.get(columnIndex - 2);
					}

					return null;
			}
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			switch (columnIndex) {
				case 0:
					break;
				case 1:
					break;
				default:

					if (columnIndex < (categories.size() + 2)) {

						// Editor text is parsed as a base-10 int into the category slot; for
						// example, "42" typed in column 3 sets data index 1. Text that is not an
						// int in range makes parseInt throw NumberFormatException.
						dataSeries.get(rowIndex).data.set(columnIndex - 2, Integer.parseInt(aValue.toString(), 10));
						updated(rowIndex, columnIndex);
					}

					break;
			}
		}

		/**
		 * Adds a listener to the list that is notified each time a change to
		 * the data model occurs.
		 *
		 * @param l the TableModelListener
		 */
		public void addTableModelListener(TableModelListener l) {
			// Listeners go into _listeners rather than AbstractTableModel's list, so
			// _notifyListeners is what reaches them.
			_listeners.add(l);
		}

		/**
		 * Removes a listener from the list that is notified each time a change
		 * to the data model occurs.
		 *
		 * @param l the TableModelListener
		 */
		public void removeTableModelListener(TableModelListener l) {
			_listeners.remove(l);
		}

		/**
		 * Sends a <code>TableModelEvent</code> to all of the listeners in the
		 * listener list.
		 *
		 * @param row The row of the change
		 * @param col The column of the change
		 */
		private void _notifyListeners(int row, int col) {
			// The event marks all rows as changed, so the table recounts rows and resets its
			// selection. Listeners in _listeners get it one by one, in the order they were added.
			TableModelEvent evt = new TableModelEvent(this);
			Iterator<TableModelListener> lItr = _listeners.iterator();
			while (lItr.hasNext()) {
				(lItr.next()).tableChanged(evt);
			}
			this.fireTableDataChanged();
		}

		/**
		 * Called after every change to dataSeries. row and col only pass through to
		 * _notifyListeners, which does not put them in the event, and every call sets the dirty
		 * flag.
		 */
		public void updated(int row, int col) {
			_notifyListeners(row, col);
			this.fireTableDataChanged();

			StateManager.setDirtyState(true);
		}
	}

	/**
	 * Serves as both renderer and editor for the scheme column. The renderer shows the stored name
	 * in a label, and the editor is a combo box refilled with scheme names each time editing
	 * starts.
	 */
	public class SchemeCombo extends AbstractCellEditor
		  implements
		  TableCellRenderer,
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
		 * Create the scheme combo to be used as a renderer and editor. The
		 * renderer and editor will automatically be installed on the
		 * TableColumn of the specified column.
		 *
		 * @param table the table containing the renderer/editor
		 * @param column the column to install the renderer/editor on
		 */
		public SchemeCombo(JTable table, int column) {
			this.table = table;

			label = new JLabel();
			label.setOpaque(true);
			label.setToolTipText("This cell selects a scheme.");

			// One combo box is reused for every row; its action events drive actionPerformed,
			// which stores the choice.
			editBox = new JComboBox<String>();
			editBox.setFont(table.getFont());
			editBox.addActionListener(this);
			editBox.addFocusListener(new java.awt.event.FocusListener() {

				@Override
				public void focusGained(java.awt.event.FocusEvent e) {
				}

				// Leaving the combo without choosing still ends the edit, so the editor does not
				// stay open.
				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					fireEditingStopped();
				}
			});

			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setCellEditor(this);
			table.addMouseListener(this);
		}

		/**
		 * Get the mnemonic
		 *
		 * @return the mnemonic
		 */
		public int getMnemonic() {
			return mnemonic;
		}

		public void setMnemonic(int mnemonic) {
		}

		@Override
		public java.awt.Component getTableCellEditorComponent(
			  final JTable table,
			  Object value,
			  boolean isSelected,
			  final int row,
			  final int column) {

			// The list is refilled on every edit, so the current scheme names appear; the leading
			// empty entry stands for no scheme.
			List<String> schemes = com.microchip.gfx.composer.scheme.SchemeManager.getSchemeNameList();

			editBox.removeAllItems();
			editBox.addItem("");

			for (String scheme : schemes) {
				editBox.addItem(scheme);
			}

			// A null scheme selects the empty entry. A stored name missing from the list cannot be
			// selected in the non-editable combo, so the first entry, the empty one, stays
			// selected.
			if (dataSeries.get(row).scheme != null) {
				editBox.setSelectedItem(dataSeries.get(row).scheme);
			} else {

				editBox.setSelectedItem("");
			}

			return (editBox);
		}

		// Implements TableCellEditor
		public Object getCellEditorValue() {

			// Returns null because actionPerformed writes the scheme itself. When the table stops
			// editing, it passes this null to setValueAt, which ignores column 1.
			return null;
		}

		//Implements TableCellRenderer
		public java.awt.Component getTableCellRendererComponent(JTable table, Object value,
			  boolean isSelected, boolean hasFocus, int row, int column) {
			List<String> schemes = com.microchip.gfx.composer.scheme.SchemeManager.getSchemeNameList();

			label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			label.setText("");

			// A blank label with a 10-pixel indent is shown when no schemes exist or the stored
			// name is not among them. The name itself stays in the series.
			if (!schemes.isEmpty() && schemes.contains(dataSeries.get(row).scheme)) {

				label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
				label.setText(dataSeries.get(row).scheme);
			}

			if (isSelected) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			} else {
				label.setBackground(table.getBackground());
				label.setForeground(table.getForeground());
			}

			label.setOpaque(true);
			label.setFont(table.getFont());
			return (label);
		}

		public void actionPerformed(ActionEvent e) {

			// The edited row is read before fireEditingStopped, because stopping the edit resets
			// the table's editing row to -1.
			int row2 = table.convertRowIndexToModel(table.getEditingRow());

			fireEditingStopped();

			// Action events also fire while getTableCellEditorComponent fills and selects items,
			// before the table marks a row as editing. In that case the row is -1 and nothing is
			// stored.
			if (row2 == -1) {

				return;
			}

			// store the selected scheme for the edited series
			dataSeries.get(row2).scheme = (String) editBox.getSelectedItem();

			// The dirty flag is set here directly, because this path does not go through
			// ListTableModel.updated.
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
	 * Draws the value as left-aligned text indented by margin pixels, using the table's selection
	 * colours when the cell is selected.
	 */
	class MarginRenderer extends javax.swing.table.DefaultTableCellRenderer {

		javax.swing.JLabel label = new javax.swing.JLabel();
		int margin = 10;

		public MarginRenderer(int margin) {

			this.margin = margin;
		}

		@Override
		public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value,
			  boolean isSelected, boolean hasFocus, int row, int column) {

			label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
			label.setToolTipText("The length of time which this image will be shown in milliseconds.");

			if (value != null) {
				label.setText(value.toString());
			}
			label.setHorizontalAlignment(javax.swing.JLabel.LEFT);

			label.setOpaque(true);
			label.setFont(table.getFont());

			if (isSelected) {
				label.setBackground(table.getSelectionBackground());
				label.setForeground(table.getSelectionForeground());
			} else {
				label.setBackground(table.getBackground());
				label.setForeground(table.getForeground());
			}
			return (label);
		}
	}

	/**
	 * Columns are recreated only when a model is set, not on updated's data-change events. Running
	 * this again is therefore how a changed category count reaches the table.
	 */
	public void rebuildTable() {

		listTableModel = new ListTableModel();
		listTable.setModel(listTableModel);

		// Added after setModel, so this listener follows JTable in _listeners and repaints after
		// the table has reread the model.
		listTable.getModel().addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				BarGraphDataConfigureDialog.this.invalidate();
				BarGraphDataConfigureDialog.this.tablePane.invalidate();
				BarGraphDataConfigureDialog.this.listTable.repaint();
			}
		});

		int column = 1;

		// Must come after setModel, because setting a model rebuilds the table's columns and drops
		// any renderer or editor set on the old ones.
		new SchemeCombo(listTable, column);

		listTable.getColumnModel().getColumn(column).setWidth(240);
		listTable.getColumnModel().getColumn(column).setPreferredWidth(240);
	}

	/**
	 * Runs on each settled selection change. For example, with four series, selecting only row 0
	 * enables remove, down, top and bottom but not up. Selecting only row 3 disables down, and any
	 * two rows enable all five buttons.
	 */
	void updateButtons() {

		int[] rows = listTable.getSelectedRows();

		seriesRemoveButton.setEnabled(false);
		seriesUpButton.setEnabled(false);
		seriesDownButton.setEnabled(false);
		seriesTopButton.setEnabled(false);
		seriesBottomButton.setEnabled(false);

		if ((rows == null) || (rows.length <= 0)) {

			return;
		}

		seriesRemoveButton.setEnabled(true);
		seriesUpButton.setEnabled(((rows.length == 1) && (rows[0] > 0)) || (rows.length > 1));
		seriesDownButton.setEnabled(((rows.length == 1) && (rows[0] < dataSeries.size() - 1)) || (rows.length > 1));
		seriesTopButton.setEnabled(true);
		seriesBottomButton.setEnabled(true);
		seriesRemoveButton.setEnabled(true);
	}
	// Variables declaration//GEN-BEGIN:variables
  private javax.swing.JButton dataClearButton;
  private javax.swing.JButton exitButton;
  private javax.swing.JToolBar.Separator jSeparator3;
  private javax.swing.JToolBar jToolBar1;
  /**
   * Reassigned in the constructor after initComponents, so it refers to the table shown in
   * tablePane.
   */
  private javax.swing.JTable listTable;
  private javax.swing.JButton seriesAddButton;
  private javax.swing.JButton seriesBottomButton;
  private javax.swing.JButton seriesDownButton;
  private javax.swing.JButton seriesRemoveButton;
  private javax.swing.JButton seriesTopButton;
  private javax.swing.JButton seriesUpButton;
  private javax.swing.JScrollPane tablePane;
  // End of variables declaration//GEN-END:variables
}
