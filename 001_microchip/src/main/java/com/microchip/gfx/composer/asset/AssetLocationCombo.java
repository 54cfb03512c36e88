/*
 * Renders and edits one table column with a single object: cells show their value in a label, and
 * editing uses a combo box of memory location names. Editing starts by selecting the location of
 * the asset named in idColumn, and a selection stops editing and writes the chosen index back
 * through AssetManager.setAssetLocation. Mouse press and release on the table end editing that
 * this editor started.
 */
package com.microchip.gfx.composer.asset;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/*
 * Table cell renderer and editor that shows and changes an asset's memory location.
 */
public class AssetLocationCombo extends AbstractCellEditor implements
		TableCellRenderer, TableCellEditor, ActionListener, MouseListener {
	private final JTable table;
	private int mnemonic;
	private Border focusBorder;
	private final JLabel renderBox;
	/**
	 * Items follow the order of AssetManager's location list, so a selected index is a location
	 * index; rebuild keeps the two in step.
	 */
	private final JComboBox editBox;
	private Object editorValue;
	private boolean isButtonColumnEditor;
	/**
	 * Model column whose String value is the asset name used for every lookup.
	 */
	private int idColumn;

	public AssetLocationCombo(JTable table, int column, int idColumn) {
		this.table = table;
		renderBox = new JLabel();
		renderBox.setToolTipText("The location of this asset in memory.  Use the \"Memory Location\" table to manage locations.");
		editBox = new JComboBox();
		editBox.setFont(table.getFont());
		editBox.addActionListener(this);
		rebuild();
		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getColumn(column).setCellRenderer(this);
		columnModel.getColumn(column).setCellEditor(this);
		table.addMouseListener(this);
		this.idColumn = idColumn;
	}

	public Border getFocusBorder() {
		return focusBorder;
	}

	public void setFocusBorder(Border focusBorder) {
		this.focusBorder = focusBorder;
		editBox.setBorder(focusBorder);
	}

	public int getMnemonic() {
		return mnemonic;
	}

	public void setMnemonic(int mnemonic) {
	}

	@Override
	public Component getTableCellEditorComponent(final JTable table,
			Object value, boolean isSelected, int row, int column) {
		// The view row is converted to a model row so sorting cannot pick the wrong asset; an
		// unknown name gives -1, which clears the selection.
		String name = (String)table.getModel().getValueAt(table.convertRowIndexToModel(row), idColumn);
		editBox.setSelectedIndex(AssetManager.getAssetLocation(name));
		
		return editBox;
	}

	@Override
	public Object getCellEditorValue() {
		return editorValue;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		renderBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		renderBox.setText(value.toString());
		renderBox.setHorizontalAlignment(SwingConstants.LEFT);
		renderBox.setOpaque(true);
		renderBox.setFont(table.getFont());
		
		if (isSelected) {
			renderBox.setBackground(table.getSelectionBackground());
			renderBox.setForeground(table.getSelectionForeground());
		} else {
			renderBox.setBackground(table.getBackground());
			renderBox.setForeground(table.getForeground());
		}

		return renderBox;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The row is read before fireEditingStopped ends editing and resets the editing row; item
		// changes from rebuild also arrive here with no row being edited and stop at the -1 check.
		int row = table.getEditingRow() == -1 ? -1 : table.convertRowIndexToModel(table.getEditingRow());
		fireEditingStopped();
		
		if (row == -1) {
			return;
		}
		String name = (String)table.getModel().getValueAt(row, idColumn);
		// setAssetLocation returns false when the asset is missing or the index is past the last
		// location, and the combo then falls back to the stored location.
		if(!AssetManager.setAssetLocation(name, editBox.getSelectedIndex())) {
			editBox.setSelectedIndex(AssetManager.getAssetLocation(name));
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The flag is set only when this editor is already active at press time, so the matching
		// release stops editing only for this column.
		if (table.isEditing() && table.getCellEditor() == this)
			isButtonColumnEditor = true;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (isButtonColumnEditor && table.isEditing())
			table.getCellEditor().stopCellEditing();
		isButtonColumnEditor = false;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
	
	/**
	 * The constructor calls this, so it is final; it must be called again after locations are
	 * added, removed or renamed, or indexes will no longer match.
	 */
	public final void rebuild() {
		editBox.removeAllItems();
		List<MemoryLocation> locs = AssetManager.getMemoryLocationList();
		
		for(MemoryLocation loc:locs) {
			editBox.addItem(loc.getName());
		}
	}
}
