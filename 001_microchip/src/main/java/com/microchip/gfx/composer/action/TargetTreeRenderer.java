/*
 * Draws each TargetTreeNode as a label whose text, tooltip, icon and colours come from the node.
 * Two labels are created once and reused for every cell, so each call resets the state it uses.
 * Selected cells take the system text highlight colours, the tree's highlighted node takes the
 * control highlight, and other cells stay transparent.
 */
package com.microchip.gfx.composer.action;

import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class TargetTreeRenderer implements TreeCellRenderer
{
	private final JLabel		label;
	private final JLabel		contextLabel;
	private final Font			font;
	
	TargetTreeRenderer()
	{
		this.label = new JLabel();
		this.contextLabel = new JLabel( "Global Actions" );
		this.font = label.getFont();
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus )
	{
		TargetTree objTree = (TargetTree)tree;
		
		if( value instanceof TargetTreeModel.TargetTreeNode )
		{
			TargetTreeModel.TargetTreeNode node = (TargetTreeModel.TargetTreeNode)value;
			
			JLabel lclLabel;
			// The root and nodes of type Global use the separate contextLabel.
			if( node.name.equals( "root" ) || node.type.equals( "Global" ))
			{
				lclLabel = contextLabel;
			}
			else
			{
				lclLabel = label;
			}
			
			lclLabel.setOpaque( true );
			lclLabel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 5 ));
			
			// Nodes without a scene object show their name, with "Active Screen: " before the
			// active screen's name; object nodes add the pretty name in brackets, and the Self
			// node is prefixed "Self: ".
			if( node.obj == null )
			{
				if( node.name.equals( "root" ))
					lclLabel.setText( "Global Actions" );
				else if( node.activeScreen )
					lclLabel.setText( "Active Screen: " + node.name );
				else
					lclLabel.setText( node.name );
			}
			else
			{
				if( node.origin )
					lclLabel.setText( "Self: " + node.name + " (" + node.obj.getPrettyName() + ")" );
				else
					lclLabel.setText( node.name + " (" + node.obj.getPrettyName() + ")" );
			}
			lclLabel.setToolTipText( node.type );
			if( node.icon != null )
				lclLabel.setIcon( node.icon );

			// Transparent by default so only selected or highlighted cells paint a background; the
			// window colour set for other cells is not painted while the label is transparent.
			lclLabel.setOpaque( false );
			if( selected )
			{
				lclLabel.setOpaque( true );
				lclLabel.setBackground( SystemColor.textHighlight );
				lclLabel.setForeground( SystemColor.textHighlightText );
			}
			else if( objTree.getHighlightedObject() == node )
			{
				lclLabel.setOpaque( true );
				lclLabel.setBackground( SystemColor.controlHighlight );
				lclLabel.setForeground( SystemColor.controlText );
			}
			else
			{
				lclLabel.setBackground( SystemColor.window );
				lclLabel.setForeground( SystemColor.controlText );
			}
		
			return lclLabel;
		}
		else
		{
			// Values that are not TargetTreeNode get a fresh empty label.
			return new JLabel();
		}
		
	}
}
