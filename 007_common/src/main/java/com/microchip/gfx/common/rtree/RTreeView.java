/*
 * Draws an expandable tree as a Swing panel, where each visible row gets a plus/minus box, dotted
 * guide lines, a label and optionally an embedded component at absolute coordinates. When the
 * model reports a structural change, cacheNode walks the visible nodes twice and stores each
 * node's row, box, label and component rectangles on the node itself, then sets the panel's
 * preferred size. paintComponent reads those cached rectangles and draws all guide lines before
 * the boxes and labels. Collapsed nodes contribute no descendants, and hidden nodes drop their
 * whole subtree, in layout and painting alike.
 */
package com.microchip.gfx.common.rtree;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class RTreeView extends JPanel implements RTreeModel.Listener {

	private RTree tree = null;
	private RTreePanel panel = null;
	//
	// Constants
	//
	private static final int LEFT_MARGIN        = 4;
	/**
	 * Each tree level indents the box by BOX_SIZE + DEPTH_GAP = 19 px, so a depth-2 node's box
	 * starts at x = 4 + 38 = 42.
	 */
	private static final int BOX_SIZE           = 9;
	private static final int DEPTH_GAP          = 10;
	private static final int HORZ_LINE_WIDTH    = 6;
	private static final int COMPONENT_GAP      = 10;
	
	Canvas canv;
	Rectangle viewRect;
	/**
	 * Running top of the next row, shared with viewRect across the recursion of _cacheNode;
	 * cacheNode resets both before each pass.
	 */
	int y;
	
	/**
	 * Lays out a node and, if expanded, its subtree in preorder, advancing y by each row height
	 * and growing viewRect to fit. With useParentWidth false each child raises its parent's
	 * labelWidth to its own text width; with it true each child's label is widened to that sibling
	 * maximum so their components line up in one column, except nodes whose ignoreLabelWidth is
	 * true and the root.
	 */
	private void _cacheNode(RTreeNode node, Canvas cv, boolean useParentWidth) {
		if(node.getID().equals("DRV_USART_CLIENTS_NUM")) {
			@SuppressWarnings("unused")
			int breakHere=0;
		}
		
		if(!node.getVisible()) return;
		String [] nodePath = node.getPath();
		int depth = nodePath.length - 1;
		FontMetrics fm = cv.getFontMetrics(node.font);
		
		// Reset before this node's children are visited, so the first pass builds a fresh maximum
		// over the current children.
		if(!useParentWidth)
			node.labelWidth = 0;
		
		node.rowRect = new Rectangle();
		node.rowRect.x = 0;
		node.rowRect.y = y;
		
		node.rowRect.width = LEFT_MARGIN + depth * (BOX_SIZE + DEPTH_GAP);
		// Font height plus 6, at least 16; a 13 px font gives 19.
		node.rowRect.height = fm.getHeight() + 6;
		
		if(node.rowRect.height < 16)
			node.rowRect.height = 16;
		
		node.boxRect = new Rectangle();
		node.boxRect.x = node.rowRect.x +
						 node.rowRect.width;
		node.boxRect.y = (node.rowRect.y + (node.rowRect.height / 2) - (BOX_SIZE / 2));
		node.boxRect.width  = BOX_SIZE;
		node.boxRect.height = BOX_SIZE;
		
		node.labelRect = new Rectangle();
		node.labelRect.x = node.boxRect.x +
						   node.boxRect.width +
						   HORZ_LINE_WIDTH + 1;
		
		// This is the baseline minus the font height, because paintNode draws at labelRect.y +
		// labelRect.height; with row y 1, height 19, font height 13 and ascent 10 the baseline is
		// 1 + 3 + 10 = 14.
		node.labelRect.y = (node.rowRect.y + ((node.rowRect.height - fm.getHeight()) / 2)) +
						   fm.getAscent() - fm.getHeight();
		
		node.labelRect.width  = fm.stringWidth(node.getLabel());
		
		if(!useParentWidth) {
			if(!node.ignoreLabelWidth())
				if(node.parent != null)
					if(node.parent.labelWidth < node.labelRect.width)
						node.parent.labelWidth = node.labelRect.width;
		} else {
			if(!node.ignoreLabelWidth())
				if(node.parent != null)
					node.labelRect.width = node.parent.labelWidth;
		}
		
		node.labelRect.height = fm.getHeight();
		
		node.rowRect.width = node.labelRect.x + node.labelRect.width;
		
		if(node.getComponent() != null) {
			Component comp = node.getComponent();
			node.componentRect = new Rectangle();
			node.componentRect.x = node.labelRect.x + 
								   node.labelRect.width +
								   COMPONENT_GAP;
			node.componentRect.y = node.rowRect.y;
			if(node.componentRect != null)
				node.componentRect.width = comp.getPreferredSize().width;
			else
				node.componentRect.width = 0;
			node.componentRect.height = node.rowRect.height;
			node.rowRect.width += COMPONENT_GAP + node.componentRect.width - 1;
			// With the null layout the component keeps exactly these bounds; cacheNode removes all
			// components first and both passes add them again, so the second pass's bounds stay in
			// effect.
			add(comp);
			comp.setBounds(node.componentRect);
			comp.invalidate();
			comp.validate();
		}
		
		y += node.rowRect.height;
		
		if(node.rowRect.width > viewRect.width)
			viewRect.width = node.rowRect.width;
		
		viewRect.height += node.rowRect.height;
		
		if(node.getExpanded()) {
			for(RTreeNode child : node.children)
				_cacheNode(child, cv, useParentWidth);
		}		
	}
	
	/**
	 * Each pass starts from y 1 and an empty viewRect, so the preferred size comes from the second
	 * pass, with equalised label widths.
	 */
	void cacheNode(RTreeNode node) {
		removeAll();
		Canvas cv = new Canvas();
	    y = 1;
	    viewRect = new Rectangle();		
		_cacheNode(node, cv, false);
	    y = 1;
	    viewRect = new Rectangle();
		_cacheNode(node, cv, true);
		setPreferredSize(new Dimension(viewRect.width, viewRect.height));
		revalidate();
	}
	
	int getRectCenterX(Rectangle rect) {
		return (rect.x + (rect.width / 2));
	}
	
	int getRectCenterY(Rectangle rect) {
		return (rect.y + (rect.height / 2));
	}
	
	void cacheNodeWidth(RTreeNode node) {
		
	}
	
	public RTreeView(RTreePanel panel) {
		this.panel = panel;
		// The null layout leaves children at the bounds set in _cacheNode; registering with the
		// tooltip manager makes Swing call getToolTipText(MouseEvent), which delegates to the
		// panel.
		setLayout(null);
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	public RTree getTree() {
		return tree;
	}
	
	/**
	 * Moves the listener from the old tree's model to the new one and lays out the new tree at
	 * once; null only unregisters.
	 */
	public void setTree(RTree tree) {
		if(this.tree != null) {
			this.tree.getModel().removeListener(this);
		}
		this.tree = tree;
		if(tree != null) {
			this.tree.getModel().addListener(this);
			treeStructureChanged();
		}
	}
	
	/**
	 * Fill and border use width - 1 so they stay inside the 9 px boxRect; the vertical stroke
	 * turns the minus into a plus for a collapsed node.
	 */
	private void paintExpandIcon(Graphics2D g2, RTreeNode node) {
		g2.setColor(Color.WHITE);
		g2.fillRect(node.boxRect.x,
					node.boxRect.y, 
					node.boxRect.width  - 1,
					node.boxRect.height - 1);
		g2.setColor(Color.GRAY);
		g2.drawRect(node.boxRect.x,
					node.boxRect.y, 
					node.boxRect.width  - 1,
					node.boxRect.height - 1);
		
		g2.setColor(Color.BLACK);
		g2.drawLine(node.boxRect.x + 2,
					getRectCenterY(node.boxRect),
					(node.boxRect.x + node.boxRect.width) - 3,
					getRectCenterY(node.boxRect));
		if(!node.getExpanded()) {
			g2.drawLine(getRectCenterX(node.boxRect),
						node.boxRect.y + 2,
						getRectCenterX(node.boxRect),
						(node.boxRect.y + node.boxRect.height) - 3);			
		}
	}
	
	protected void paintHorzLine(Graphics2D g2, int x, int y, int width) {
        // The dash array {1} gives one pixel on and one off; the stroke is reset after drawing so
        // later outlines are solid.
        Stroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, 
                BasicStroke.JOIN_BEVEL, 0.0f, new float[] {1f }, 0.0f);
        g2.setColor(Color.GRAY);
        g2.setStroke(dashed);
        g2.drawLine(x, y, x + width, y);
        g2.setStroke(new BasicStroke(1.0f));		
	}
	
	protected void paintVertLine(Graphics2D g2, int x, int y1, int y2) {
        Stroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, 
                BasicStroke.JOIN_BEVEL, 0.0f, new float[] {1f }, 0.0f);
        g2.setColor(Color.GRAY);
        g2.setStroke(dashed);
        g2.drawLine(x, y1, x, y2);
        g2.setStroke(new BasicStroke(1.0f));		
	}
	
	/**
	 * Draws a dotted stub from just right of the box centre toward the label, and for a parent's
	 * last visible child a vertical line from the parent row's bottom to this box centre, which
	 * also passes the earlier siblings' rows.
	 */
	protected void paintLines(Graphics2D g2, RTreeNode node) {
		if(!node.getVisible()) return;
		
		if(node.getID().equals("DRV_USART_CLIENTS_NUM")) {
			@SuppressWarnings("unused")
			int breakHere=0;
		}		

		paintHorzLine(g2, 
					  getRectCenterX(node.boxRect) + 1,
					  getRectCenterY(node.boxRect),
					  BOX_SIZE);

		if(node.parent != null) {
			if(node.parent.isLastVisibleChild(node)) {
				paintVertLine(g2,
							  getRectCenterX(node.boxRect),
							  node.parent.rowRect.y + node.parent.rowRect.height,
							  getRectCenterY(node.boxRect) + 1);
			}
			
		}

		if(node.getExpanded()) {
			for(RTreeNode child : node.children) {
				paintLines(g2, child);
			}		
		}
		
	}

	protected void paintBox(Graphics2D g2, RTreeNode node) {
		if(!node.getVisible()) return;
		
		if(!node.children.isEmpty()) {
			paintExpandIcon(g2, node);
		}
		
	}

	/**
	 * The box appears only when some child is visible; the label background fills the full row
	 * height before the text is drawn at its baseline.
	 */
	protected void paintNode(Graphics2D g2, RTreeNode node) {
		if(!node.getVisible()) return;
		
		if(!node.getVisibleChildren().isEmpty()) {
			paintExpandIcon(g2, node);
		}
		
		g2.setColor(node.getBackgroundColor());
		g2.fillRect(node.labelRect.x,
					 node.rowRect.y,
					 node.labelRect.width,
					 node.rowRect.height);
		g2.setColor(Color.BLACK);
		g2.setFont(node.getFont());
		g2.drawString(node.getLabel(),
					  node.labelRect.x,  
					  node.labelRect.y + node.labelRect.height);
		
		if(node.getExpanded()) {
			for(RTreeNode child : node.children)
				paintNode(g2, child);
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(Color.white);
		// Lines are drawn before nodes so boxes and label backgrounds cover the line ends.
		g2.fillRect(0, 0, getSize().width, getSize().height);
		if(tree == null) return;
		RTreeRootNode root = tree.getModel().getRootNode();
		if(root == null) return;
		paintLines(g2, root);
		paintNode(g2, root);
	}
	
	@Override
	public void treeStructureChanged() {
		cacheNode(tree.getModel().getRootNode());
		repaint();
	}

	@Override
	public void nodeStructureChanged(RTreeNode node) {
		cacheNodeWidth(node);
		repaint();
	}
	
	@Override
	public void treeNeedsRepaint() {
		repaint();
	}

	@Override
	public String getToolTipText(MouseEvent evt) {
		return panel.getToolTipText(evt);
	}

}
