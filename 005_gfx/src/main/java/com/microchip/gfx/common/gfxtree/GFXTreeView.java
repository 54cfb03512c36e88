package com.microchip.gfx.common.gfxtree;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Provides cached structure and rendering for a {@link GFXTreeModel}.
 * 
 */
public class GFXTreeView extends JPanel implements GFXTreeModel.Listener {
	private GFXTreeModel model = null;
	private GFXTreePanel panel;
	private GFXTreeRootNode root;
	private boolean rootHidden;
	//---
	int y;

	private static final int LEFT_MARGIN = 4;
	private static final int BOX_SIZE = 9;
	private static final int DEPTH_GAP = 10;
	private static final int HORZ_LINE_WIDTH = 6;
	private static final int COMPONENT_GAP = 10;
	private static final int MIN_ROW_HEIGHT = 16;
	private static final int ROW_PADDING = 2;

	Canvas canv;

	Rectangle viewRect;

	//---
	
	/**
	 * Internal method for caching the {@link GFXTreeNode}'s graphical 
	 * representation.
	 */
	private void _cacheNode(GFXTreeNode node, Canvas cv) {
		// Don't show nodes which are not visible.
		if (!node.getVisible()) return;
		// If the root is hidden, don't show the root.
		if (node == root && rootHidden) {
			for (int i = 0; i < node.getChildCount(); i++) {
				GFXTreeNode child = node.getChildAtIndex(i);
				_cacheNode(child, cv);
			}
			return;
		}
		// Starting from 0.
		String[] nodePath = node.getPath();
		// Depth counts from 0 for a top-level node, and drops by one more when the root is hidden
		// so its children start flush at the left margin.
		int depth = nodePath.length - 1;
		if (rootHidden) {
			 depth--;
		}
		// Create row rectangle.
		FontMetrics fm = cv.getFontMetrics(node.font);

		node.labelWidth = 0;
		node.rowRect = new Rectangle();
		node.rowRect.x = 0;
		node.rowRect.y = y;
		// Indentation only for now: each depth level adds 19 pixels, so depth 2 gives 4 + 2 * 19 =
		// 42. The width is overwritten once the label is measured.
		node.rowRect.width = LEFT_MARGIN + depth * (DEPTH_GAP + BOX_SIZE);
		node.rowRect.height = fm.getHeight() + ROW_PADDING;
		// Rows are never shorter than 16 pixels, so a small font still leaves room for the 9-pixel
		// box and the icons.
		if (node.rowRect.height < MIN_ROW_HEIGHT) {
			node.rowRect.height = MIN_ROW_HEIGHT;
		}
		// Create box rectangle.
		node.boxRect = new Rectangle();
		node.boxRect.x = node.rowRect.x + node.rowRect.width;
		// Centres the box vertically in the row: a 16-pixel row at y 0 puts the box at 8 - 4 = 4.
		node.boxRect.y = node.rowRect.y + node.rowRect.height / 2 - BOX_SIZE / 2;
		node.boxRect.width = BOX_SIZE;
		node.boxRect.height = BOX_SIZE;
		// Create icon/image rectangle.
		node.iconRect = new Rectangle();
		if (node.getIcon() != null) {
			BufferedImage icon = node.getIcon();
			node.iconRect.x = node.boxRect.x + BOX_SIZE + HORZ_LINE_WIDTH + 1;
			node.iconRect.y = node.rowRect.y + node.rowRect.height / 2 - icon.getHeight() / 2;
			node.iconRect.width = icon.getWidth();
			node.iconRect.height = icon.getHeight();
		}
		// Create text label rectangle.
		node.labelRect = new Rectangle();
		node.labelRect.x = node.iconRect.x + node.iconRect.width + 1;
		// This is the top of the label box, one line height above the baseline. paintNode adds the
		// height back when it calls drawString.
		node.labelRect.y = node.rowRect.y + (node.rowRect.height - fm.getHeight()) / 2 + fm.getAscent() - fm.getHeight();
		node.labelRect.width = fm.stringWidth(node.getLabel());
		
		// Each parent's labelWidth ends up as the widest label among its cached children. It was
		// reset to 0 above, before the children are visited.
		if (!node.ignoreLabelWidth()) {
			if (node.parent != null && node.parent.labelWidth < node.labelRect.width) {
				node.parent.labelWidth = node.labelRect.width;
			}
		}
		node.labelRect.height = fm.getHeight();
		
		// The row now reaches the end of the label, which is what the view width tracks.
		node.rowRect.width = node.labelRect.x + node.labelRect.width;
		
		// Add GUI component if necessary.
		if (node.getComponent() != null) {
			Component comp = node.getComponent();
			node.componentRect = new Rectangle();
			node.componentRect.x = node.labelRect.x + node.labelRect.width + COMPONENT_GAP;
			node.componentRect.y = node.rowRect.y;
			if (node.componentRect != null)
				node.componentRect.width = comp.getPreferredSize().width;
			else
				node.componentRect.width = 0;
			node.componentRect.height = node.rowRect.height;
			// The component sits 10 pixels after the label, and the row grows by that gap plus the
			// component width, minus 1.
			node.rowRect.width += COMPONENT_GAP + node.componentRect.width - 1;
			// Components become real children of this null-layout panel and are placed by bounds.
			// cacheNode calls removeAll first so earlier ones do not pile up.
			add(comp);
			comp.setBounds(node.componentRect);
			comp.invalidate();
			comp.validate();
		}
		// Add node width/height.
		y += node.rowRect.height;
		if (node.rowRect.width > viewRect.width)
			viewRect.width = node.rowRect.width;
		viewRect.height += node.rowRect.height;
		
		// Continue on to children.
		if (node.getExpanded()) {
			for (int i = 0; i < node.getChildCount(); i++) {
				GFXTreeNode child = node.getChildAtIndex(i);
				_cacheNode(child, cv);
			}
		}
	}
	
	/**
	 * (internal method) Can be called after changing the structure of the tree
	 * view in order to update the internal structure for displaying and
	 * selecting tree nodes.
	 * @param node {@link GFXTreeNode}
	 */
	void cacheNode(GFXTreeNode node) {
		// Clears components added by the previous pass before the tree is laid out again.
		removeAll();
		if (node instanceof GFXTreeRootNode) {
			root = (GFXTreeRootNode) node;
			rootHidden = root.getHidden();
		}
		Canvas cv = new Canvas();
		// Both the running y and the extents must start fresh. Otherwise rows keep going down from
		// the last layout.
		y = 0;
		viewRect = new Rectangle();
		_cacheNode(node, cv);
		// The preferred size follows the laid-out extents, so an enclosing scroll pane can size
		// its scrollbars.
		setPreferredSize(new Dimension(viewRect.width, viewRect.height));
		revalidate();
	}

	/**
	 * Returns the center x coordinate of the given {@link Rectangle}
	 * @param rect {@link Rectangle}
	 * @return {@link Integer}
	 */
	int getRectCenterX(Rectangle rect) {
		return rect.x + rect.width / 2;
	}

	/**
	 * Returns the center y coordinate of the given {@link Rectangle}
	 * @param rect {@link Rectangle}
	 * @return {@link Integer}
	 */
	int getRectCenterY(Rectangle rect) {
		return rect.y + rect.height / 2;
	}
	
	/**
	 * @see {@link GFXTreeView#cacheNode(GFXTreeNode)}
	 */
	void cacheNodeWidth(GFXTreeNode node) {
		new Canvas();
		y = 0;
		viewRect = new Rectangle();
		// The node argument is not used; the whole tree is laid out again starting from the model
		// root.
		cacheNode(model.getRootNode());
	}

	/**
	 * {@link GFXTreeView} constructor.
	 * @param panel {@link GFXTreePanel}
	 */
	public GFXTreeView(GFXTreePanel panel) {
		this.panel = panel;
		// A null layout is needed because components are placed with setBounds from the cached
		// rectangles.
		setLayout(null);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * Getter method for the {@link GFXTreeModel}
	 * @return {@link GFXTreeModel}
	 */
	public GFXTreeModel getModel() {
		return model;
	}

	/**
	 * Setter method for the {@link GFXTreeModel}
	 * @param model {@link GFXTreeModel}
	 */
	public void setModel(GFXTreeModel model) {
		if (this.model != null)
			this.model.removeListener(this);
		this.model = model;
		if (model != null) {
			model.addListener(this);
			// Forces an immediate layout of the new model through treeStructureChanged.
			model.notifyTreeStructureChanged();
		}
		panel.repaint();
	}
	
	//--- Painting routines
	
	/**
	 * Paints the expansion icon.
	 * @param g2 {@link Graphics2D}
	 * @param node {@link GFXTreeNode}
	 */
	private void paintExpandIcon(Graphics2D g2, GFXTreeNode node) {
		g2.setColor(Color.WHITE);
		g2.fillRect(node.boxRect.x, node.boxRect.y, node.boxRect.width - 1, node.boxRect.height - 1);
		g2.setColor(Color.GRAY);
		g2.drawRect(node.boxRect.x, node.boxRect.y, node.boxRect.width - 1, node.boxRect.height - 1);
		g2.setColor(Color.BLACK);
		g2.drawLine(node.boxRect.x + 2, getRectCenterY(node.boxRect), node.boxRect.x + node.boxRect.width - 3, getRectCenterY(node.boxRect));
		if (!node.getExpanded()) {
			g2.drawLine(getRectCenterX(node.boxRect), node.boxRect.y + 2, getRectCenterX(node.boxRect), node.boxRect.y + node.boxRect.height - 3);
		}
	}

	/**
	 * Paints a horizontal line.
	 * @param g2 {@link Graphics2D}
	 * @param x {@link Integer}
	 * @param y {@link Integer}
	 * @param width {@link Integer}
	 */
	protected void paintHorzLine(Graphics2D g2, int x, int y, int width) {
		// A dash array of {1} gives alternating 1-pixel on and off segments, which makes the
		// dotted tree lines.
		Stroke dashed = new BasicStroke(
				1,
				BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL,
				0,
				new float[]{1},
				0);
		g2.setColor(Color.GRAY);
		g2.setStroke(dashed);
		g2.drawLine(x, y, x + width, y);
		// Puts back a solid stroke so later drawing is not dashed.
		g2.setStroke(new BasicStroke(1));
	}

	/**
	 * Paints a vertical line
	 * @param g2 {@link Graphics2D}
	 * @param x {@link Integer}
	 * @param y1 {@link Integer}
	 * @param y2 {@link Integer}
	 */
	protected void paintVertLine(Graphics2D g2, int x, int y1, int y2) {
		Stroke dashed = new BasicStroke(
				1,
				BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL,
				0,
				new float[]{1},
				0);
		g2.setColor(Color.GRAY);
		g2.setStroke(dashed);
		g2.drawLine(x, y1, x, y2);
		g2.setStroke(new BasicStroke(1));
	}

	/**
	 * Paint both horizontal and vertical lines.
	 * @param g2 {@link Graphics2D}
	 * @param node {@link GFXTreeNode}
	 */
	protected void paintLines(Graphics2D g2, GFXTreeNode node) {
		// Don't show nodes which are not visible.
		if (!node.getVisible()) return;
		boolean paintLines = true;
		if (node.parent == null) paintLines = false;
		// Children of a hidden root are drawn at the top level with no connecting lines.
		if (node.parent == root && rootHidden) paintLines = false;
		if (node == root && rootHidden) paintLines = false;
		if (paintLines) {
			paintHorzLine(g2, getRectCenterX(node.boxRect) + 1, getRectCenterY(node.boxRect), BOX_SIZE);
			// For the last visible child, a line is drawn from the bottom of the parent's row down
			// to this node's box centre.
			if (node.parent.isLastVisibleChild(node)) {
				paintVertLine(g2,
						getRectCenterX(node.boxRect),
						node.parent.rowRect.y + node.parent.rowRect.height,
						getRectCenterY(node.boxRect) + 1);
			}
		}
		if (node.getExpanded()) {
			for (int i = 0; i < node.getChildCount(); i++) {
				GFXTreeNode child = node.getChildAtIndex(i);
				paintLines(g2, child);
			}
		}
	}

	protected void paintBox(Graphics2D g2, GFXTreeNode node) {
		if (!node.getVisible()) return;
		if (node == root && rootHidden) return;
		if (!node.isLeaf()) {
			paintExpandIcon(g2, node);
		}
	}
	
	protected void paintNode(Graphics2D g2, GFXTreeNode node) {
		// Don't show nodes which are not visible.
		if (!node.getVisible()) return;
		// If the root is hidden, don't show the root.
		if (node == root && rootHidden) {
			for (int i = 0; i < node.getChildCount(); i++) {
				GFXTreeNode child = node.getChildAtIndex(i);
				paintNode(g2, child);
			}
			return;
		}
		// The expand box is drawn only when there are visible children. Here paintBox uses isLeaf
		// instead.
		if (!node.getVisibleChildren().isEmpty()) {
			paintExpandIcon(g2, node);
		}
		if (node.getIcon() != null) {
			g2.drawImage(node.getIcon(),
					node.iconRect.x,
					node.iconRect.y,
					node.iconRect.width,
					node.iconRect.height,
					null);
		}
		if (node.getSelected()) {
			g2.setColor(SystemColor.textHighlight);
			// The highlight covers the label width and the full row height, not the icon or the
			// box.
			g2.fillRect(node.labelRect.x, node.rowRect.y, node.labelRect.width, node.rowRect.height);
			g2.setColor(SystemColor.textHighlightText);
			g2.setFont(node.getFont());
		} else if (node.getHighlighted()) {
			g2.setColor(SystemColor.yellow);
			g2.fillRect(node.labelRect.x, node.rowRect.y, node.labelRect.width, node.rowRect.height);
			g2.setColor(SystemColor.textText);
			g2.setFont(node.getFont());
		} else {
			g2.setColor(node.getBackgroundColor());
			g2.fillRect(node.labelRect.x, node.rowRect.y, node.labelRect.width, node.rowRect.height);
			g2.setColor(Color.BLACK);
			g2.setFont(node.getFont());
		}
		g2.drawString(node.getLabel(), node.labelRect.x, node.labelRect.y + node.labelRect.height);
		// Continue on to children.
		if (node.getExpanded()) {
			for (int i = 0; i < node.getChildCount(); i++) {
				GFXTreeNode child = node.getChildAtIndex(i);
				paintNode(g2, child);
			}
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.white);
		// Clears the whole panel before drawing, and also when there is no model or root.
		g2.fillRect(0, 0, getSize().width, getSize().height);
		if (model == null)
			return;
		if (root == null)
			return;
		// Lines go first so the boxes and labels painted afterwards sit on top of them.
		paintLines(g2, root);
		paintNode(g2, root);
	}
	
	@Override
	public void treeStructureChanged() {
		cacheNode(model.getRootNode());
		repaint();
	}

	@Override
	public void nodeStructureChanged(GFXTreeNode node) {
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

	/**
	 * Returns the node located at the given point
	 * @param pt {@link Point}
	 * @return {@link GFXTreeNode}
	 */
	public GFXTreeNode getNodeAtPoint(Point pt) {
		return panel.pick(pt);
	}
}
