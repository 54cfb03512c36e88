/*
 * Tree cell editor that hands out one shared CheckBoxEditor panel for every edit, so only one node
 * is edited at a time. Editing and cell selection are allowed only for mouse events whose point
 * lands on a leaf CheckTreeNode inside a CheckTree. The edited node is held in treeNode until
 * stopCellEditing or cancelCellEditing clears it. The editor's value is the checkbox's checked
 * state.
 */
package com.microchip.gfx.common.checktree;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class CheckTreeEditor extends AbstractCellEditor implements TreeCellEditor {	
	
	public CheckTreeEditor() {
		listeners = new HashSet<CellEditorListener>();
		box = 	new CheckBoxEditor() {
					public void valueChanged() {
					}			
				};
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row) {
		// Values that are not a CheckTreeNode yield null instead of an editor component.
		if( !( value instanceof CheckTreeNode ) ) return null;
		treeNode = (CheckTreeNode)value;
		// setNode unchecks the box, so each edit starts from false.
		box.setNode(treeNode);
		boolean valid = true;
		box.setForeground(SystemColor.textHighlightText);
		if( valid )
			box.setBackground(SystemColor.textHighlight);
		else
			box.setBackground( new Color(0xBB00FF));
		
		return box;
	}

	@Override
	public Object getCellEditorValue() {		
		// Reads the public checkbox field of the shared panel and gives a Boolean.
		return box.box.isSelected();
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		if(!(anEvent instanceof MouseEvent)) return false;
		MouseEvent evt = (MouseEvent)anEvent;
		Object src = anEvent.getSource();
		if(!(src instanceof CheckTree)) return false;
		CheckTree tree = (CheckTree)src;
		// getPathForLocation gives null when the click point is not on any row, for example below
		// the last row.
		TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
		if(path == null) return false;
		Object obj = path.getLastPathComponent();		
		if(!(obj instanceof CheckTreeNode)) return false;
		CheckTreeNode node = (CheckTreeNode)obj;
		// TODO Now check to see if it is in the checkbox drawing area
		if(!node.isLeaf()) return false;
		return true;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		// Runs the same tests as isCellEditable: a mouse event, a CheckTree source, a row under
		// the point and a leaf CheckTreeNode.
		if(!(anEvent instanceof MouseEvent)) return false;
		MouseEvent evt = (MouseEvent)anEvent;
		Object src = anEvent.getSource();
		if(!(src instanceof CheckTree)) return false;
		CheckTree tree = (CheckTree)src;
		TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
		if(path == null) return false;
		Object obj = path.getLastPathComponent();		
		if(!(obj instanceof CheckTreeNode)) return false;
		CheckTreeNode node = (CheckTreeNode)obj;
		if(!node.isLeaf()) return false;
		return true;
	}

	@Override
	public boolean stopCellEditing() {
		treeNode = null;
		return true;
	}

	@Override
	public void cancelCellEditing() {
		if(treeNode == null) return;
		treeNode = null;
	}

	@Override
	public void addCellEditorListener(CellEditorListener l) {
		if(listeners != null) listeners.add(l);
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l) {
		if(listeners != null) listeners.remove(l);		
	}
	
	Set<CellEditorListener> listeners;
	CheckBoxEditor box;
	
	CheckTreeNode treeNode = null;
}
