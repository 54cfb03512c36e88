/*
 * Shows a TargetTreeModel as a single-selection JTree whose cells are drawn by TargetTreeRenderer.
 * An expansion listener copies each expand or collapse into the node's expanded flag.
 * updateTreeExpansion later replays those flags onto the tree through expandAll.
 * getRowIndexForObject turns a name into a row by walking only nodes flagged expanded, and the
 * renderer reads the highlighted node when cells are painted. The Autoscroll methods scroll one
 * row at a time while a drag nears the visible edge.
 */
package com.microchip.gfx.composer.action;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.microchip.gfx.composer.action.TargetTreeModel.TargetTreeNode;

@SuppressWarnings( "serial" )
public class TargetTree extends JTree implements Autoscroll
{
	/**
	 * Width in pixels of the band along each visible edge where a drag starts autoscrolling.
	 */
	private int margin = 12;
	private TargetTreeNode _highlightedObject;
	
	public TargetTree()
	{
		this.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		this.setCellRenderer( new TargetTreeRenderer() );
		this.setSelectionModel( new TargetTreeSelectionModel() );
		this.addTreeExpansionListener( new TreeExpansionListener() {
			
			@Override
			public void treeExpanded( TreeExpansionEvent event )
			{
				TargetTreeNode node = (TargetTreeNode)event.getPath().getLastPathComponent();
				node.expanded = true;
			}
			
			@Override
			public void treeCollapsed( TreeExpansionEvent event )
			{
				TargetTreeNode node = (TargetTreeNode)event.getPath().getLastPathComponent();
				node.expanded = false;
			}
		} );
		
		_highlightedObject = null;
	}

	@Override
	public Insets getAutoscrollInsets()
	{
		// outer is the tree within its parent and inner is the parent, the visible area; for
		// example outer.y = -40 with inner.y = 0 gives a top inset of 0 + 40 + 12 = 52, which is
		// 12 pixels below the visible top.
		Rectangle outer = getBounds();
        Rectangle inner = getParent().getBounds();
        return new Insets(
                inner.y - outer.y + margin, inner.x - outer.x + margin,
                outer.height - inner.height - inner.y + outer.y + margin,
                outer.width - inner.width - inner.x + outer.x + margin);
	}

	@Override
	public void autoscroll( Point p )
	{
		// getRowForLocation returns -1 when no row is under the point; both branches below then
		// give row 0 when the tree has rows.
		int realrow = getRowForLocation( p.x, p.y );
        Rectangle outer = getBounds();
        // near the top edge scroll one row up, otherwise one row down
        realrow = (p.y + outer.y <= margin ?
                  realrow < 1 ? 0 : realrow - 1 :
                  realrow < getRowCount() - 1 ? realrow + 1 : realrow);
        scrollRowToVisible(realrow);

	}
	
	@Override
	public void paintComponent( Graphics g )
	{
		super.paintComponent( g );
	}
	
	/**
	 * Carries the running row count through the recursive findNode calls.
	 */
	private class NodeCounter
	{
		public TargetTreeNode node = null;
		public int idx = 0;
	}

	/**
	 * Pre-order search that matches both name and screen flag; each child visited under an
	 * expanded node adds one to nc.idx, and subtrees of nodes not flagged expanded are skipped.
	 */
	private boolean findNode( String name, boolean isScreen, TargetTreeNode parent, NodeCounter nc )
	{
		if( parent.name.equals( name ) && ( parent.isScreen == isScreen ))
		{
			return true;
		}

		if( !parent.expanded )
			return false;

		for( int i = 0; i < getModel().getChildCount( parent ); i++ )
		{
			nc.idx++;
			if( findNode( name, isScreen, (TargetTreeNode)getModel().getChild( parent, i ), nc ))
				return true;
		}
		return false;
	}

	/**
	 * The row is the i top-level nodes passed plus the nc.idx descendants counted before the
	 * match; for example, if the first top-level node is expanded with two children, the second
	 * top-level node gives 2 + 1 = 3. Returns -1 when no node matches.
	 */
	public int getRowIndexForObject( String name, boolean isScreen )
	{
		TargetTreeNode root = (TargetTreeNode)getModel().getRoot();
		NodeCounter nc = new NodeCounter();

		for( int i = 0; i < getModel().getChildCount( root ); i++ )
		{
			if (findNode( name, isScreen, (TargetTreeNode)getModel().getChild( root, i ), nc ))
				return nc.idx + i;
		}
		
		return -1;
	}
	
	public TargetTreeNode getSelectedNode()
	{
		TreePath path = getSelectionPath();
		if( null == path )
			return null;
		
		return (TargetTreeNode)path.getLastPathComponent();
	}
	
	/**
	 * Starts at each top-level node and replays the stored flags downward; the root's own
	 * expansion is left untouched.
	 */
	public void updateTreeExpansion()
	{
		if( getModel() == null )
		{
			return;
		}
		
		TargetTreeNode root = (TargetTreeNode)getModel().getRoot();
		TreePath rootPath = new TreePath( root );
		
		for( int i = 0; i < getModel().getChildCount( root ); i++ )
		{
			TargetTreeNode node = (TargetTreeNode)getModel().getChild( root, i );
			TreePath childPath = rootPath.pathByAddingChild( node );
			expandAll( childPath );
		}
	}
	
	/**
	 * Applies the node's expanded flag to its path before descending, and visits every descendant
	 * whether or not its parent is flagged expanded.
	 */
	public void expandAll( TreePath path )
	{
		TargetTreeNode node = (TargetTreeNode)path.getLastPathComponent();
		TargetTreeModel model = (TargetTreeModel)getModel();
		
		if( node.expanded )
			expandPath( path );
		else
			collapsePath( path );
		
		for( int i = 0; i < model.getChildCount( node ); i++ )
		{
			TargetTreeNode child = (TargetTreeNode)model.getChild( node, i );
			TreePath childPath = path.pathByAddingChild( child );
			
			expandAll( childPath );
		}
	}

	
	
	/**
	 * Compares by identity and repaints only on change; TargetTreeRenderer shades the node this
	 * returns.
	 */
	void setHighlightedObject( TargetTreeNode obj )
	{
		if( _highlightedObject == obj )
			return;
		
		_highlightedObject = obj;

		repaint();
	}
	
	TargetTreeNode getHighlightedObject()
	{
		return _highlightedObject;
	}
}
