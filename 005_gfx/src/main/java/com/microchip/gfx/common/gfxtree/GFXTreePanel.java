/*
 * Swing panel that puts a GFXTreeView in a scroll pane and turns mouse events on that view into
 * tree actions: pressing on a node's box toggles it, a right click asks the node for a context
 * menu, and pressing then dragging selected nodes runs drag-and-drop. An optional
 * GFXTreePanelMouseHandler sees each click, press and release first and consumes it by returning
 * true. Drag state goes DRAG_NONE to DRAG_DOWN on a press when all selected nodes can drag, to
 * DRAG_MOVE on the first drag motion, and back to DRAG_NONE on release, each step reported to the
 * optional DragListener. Clicks, presses and tooltips use the panel's own pick over stored row
 * rectangles, while drop targets come from the view's getNodeAtPoint.
 */
package com.microchip.gfx.common.gfxtree;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class GFXTreePanel extends javax.swing.JPanel {
    public interface DragListener {
        public void dragStateChanged(DragState dragState);
    }
    
    public enum DragState { DRAG_NONE, DRAG_DOWN, DRAG_MOVE };
    
    public interface GFXTreePanelMouseHandler {
        public boolean handleMouseClicked(MouseEvent e, GFXTreeNode node);
        public boolean handleMousePressed(MouseEvent e, GFXTreeNode node);
        public boolean handleMouseReleased(MouseEvent e, GFXTreeNode node);
    }
    
    // drag & drop
    private GFXTreePanelMouseHandler mouseHandler;
    private DragState dragState;
    /**
     * The model's selected nodes captured at press time; the drop works on this list, which is
     * cleared afterwards.
     */
    private List<GFXTreeNode> dragNodes;
    /**
     * The current drop target drawn highlighted; at most one node holds this at a time.
     */
    private GFXTreeNode highlightNode;
    
    
    private GFXTreeView treeView;
    private JScrollPane treeScroll;
    
    private DragListener dragListener;
    
    public GFXTreePanel() {
        initComponents();
        
        dragState = DragState.DRAG_NONE;
        
        this.treeView = new GFXTreeView(this);
        this.treeScroll.setViewportView(this.treeView);
        this.treeScroll.getVerticalScrollBar().setUnitIncrement(16);
    
        // Registering makes Swing ask getToolTipText(MouseEvent) below for the text to show.
        ToolTipManager.sharedInstance().registerComponent(this);
        
        this.treeView.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // pick returns null over empty space, and the handler receives that null too.
                GFXTreeNode downNode = pick(e.getPoint());

                if (mouseHandler != null) {
                    if (mouseHandler.handleMouseClicked(e, downNode)) {
                        return;
                    }
                }
            
                // A right click on empty space does nothing; otherwise any menu the node offers
                // opens at the click point in the view.
                if (SwingUtilities.isRightMouseButton(e)) {
                    if (downNode == null)
                        return;
                    
                    JPopupMenu menu = downNode.createContextMenu();
                    if (menu != null) {
                        menu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // MouseEvent source is GFXTreeView
                GFXTreeNode downNode = pick(e.getPoint());

                if (mouseHandler != null) {
                    if (mouseHandler.handleMousePressed(e, downNode)) {
                        return;
                    }
                }
                
                if (downNode == null) {
                    return;
                }
                
                // The toggle runs before the drag setup, so a press on the box can also enter
                // DRAG_DOWN.
                if (downNode.boxRect.contains(e.getPoint())) {
                    if (downNode.getExpanded()) {
                        downNode.collapse(true);
                    } else {
                        downNode.expand(true);
                    }
                }
                
                // The dragged nodes are the selected ones, not necessarily the pressed node; with
                // nothing selected the list is empty, canDrag stays true and DRAG_DOWN is still
                // entered.
                dragNodes = treeView.getModel().getSelectedNodes();

                // see if elements can be dragged
                boolean canDrag = true;
                for (GFXTreeNode node : dragNodes) {
                    if (!node.canDrag()) {
                        canDrag = false;
                        break;                                
                    }
                }
            
                if (canDrag) {
                    dragState = DragState.DRAG_DOWN;
                    dragStateChanged(dragState);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                GFXTreeNode downNode = pick(e.getPoint());

                if (mouseHandler != null) {
                    if (mouseHandler.handleMouseReleased(e, downNode)) {
                        return;
                    }
                }
                
                // finish drag
                if (dragState == DragState.DRAG_MOVE) {
                    // Only reached after a real drag motion, so a plain click never drops; a
                    // target that is itself being dragged is skipped, and acceptDrop's result is
                    // ignored.
                    GFXTreeNode node = treeView.getNodeAtPoint(e.getPoint());
                    if (node != null) {
                        // don't drop on node that itself!
                        if (!dragNodes.contains(node)) {
                            node.acceptDrop(dragNodes);
                        }
                    }

                    dragNodes.clear();
                    
                    if (highlightNode != null) {
                        highlightNode.setHighlighted(false);
                        highlightNode = null;
                    }
                    // Repaint so the cleared drop-target highlight disappears.
                    repaint();
                }  
                // Reset and reported on every release the handler does not consume, even when no
                // drag began.
                dragState = DragState.DRAG_NONE;
                dragStateChanged(dragState);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
            
        // support for dragging
        this.treeView.addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
                // Motion only matters after a press that entered DRAG_DOWN.
                if (dragState == DragState.DRAG_NONE) {
                    return;
                }
            
	        // The first motion after the press turns a pending drag into a live one, once.
	        if (dragState == DragState.DRAG_DOWN) {
                    dragState = DragState.DRAG_MOVE;
                    dragStateChanged(dragState);
	        }

	        GFXTreeNode node = treeView.getNodeAtPoint(e.getPoint());
	        // Work happens only when the pointer reaches a different node: the old highlight goes
	        // first, and the new node is highlighted only if canAcceptDrop agrees, otherwise no
	        // node stays highlighted.
	        if (node != null  && node != highlightNode) {
	            // new drop target
	            // unhighlight
	            if (highlightNode != null) {
                        highlightNode.setHighlighted(false);
                        highlightNode = null;
                        repaint();
	            }
	            // will it accept drop?
                    if (node.canAcceptDrop(dragNodes)) {
                        highlightNode = node;
                        highlightNode.setHighlighted(true);
                        repaint();
	            }
	        } else if (node == null && highlightNode != null) {
	            // not on an item, unhighlight
                    highlightNode.setHighlighted(false);
                    highlightNode = null;
                    repaint();
	        }
            }

            @Override
            public void mouseMoved(MouseEvent e) {            }
        });        
    }

    // This method is called from within the constructor to
    // initialize the form.
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    treeScroll = new javax.swing.JScrollPane();

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(treeScroll, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(treeScroll, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
    );
  }// </editor-fold>//GEN-END:initComponents
    
    public GFXTreeModel getModel() {
        return this.treeView.getModel();
    }
    
    public void setModel(GFXTreeModel model) {
        this.treeView.setModel(model);
    }
    
    public void setMouseHandler(GFXTreePanelMouseHandler handler) {
        mouseHandler = handler;
    }
    
    /**
     * Invisible nodes and their whole subtrees are skipped. A hidden root is never hit itself, and
     * its children are searched even if it is not expanded; other nodes are hit by their row
     * rectangle, then only expanded children are searched, and the first depth-first match wins.
     */
    private GFXTreeNode _pick(GFXTreeNode node, Point pt) {
        if (!node.getVisible()) {
            return null;
        }
        
        // special case the root node when it's hidden
        if (node instanceof GFXTreeRootNode) {
            GFXTreeRootNode root = (GFXTreeRootNode)node;
            if (root.getHidden()) {
                for (int i = 0; i < node.getChildCount(); i++) {
                    GFXTreeNode child = node.getChildAtIndex(i);
                    GFXTreeNode pickNode = _pick(child, pt);
                    if (pickNode != null) {
                        return pickNode;
                    }
                }
                return null;                
            }
        }
            
        if (node.rowRect.contains(pt)) {
            return node;
        }
        
        if (node.getExpanded()) {
            for (int i = 0; i < node.getChildCount(); i++) {
                GFXTreeNode child = node.getChildAtIndex(i);
                GFXTreeNode pickNode = _pick(child, pt);
                if (pickNode != null) {
                    return pickNode;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Returns null when no model or no root is set.
     */
    public GFXTreeNode pick(Point pt) {
        GFXTreeModel model = treeView.getModel(); 
        if (model == null) {
            return null;
        }
        GFXTreeRootNode root = model.getRootNode();
        if (root == null) {
            return null;
        }
        
        return _pick(root, pt);
    }
    
    @Override
    public String getToolTipText(MouseEvent evt) {
        GFXTreeNode node = pick(evt.getPoint());
        if (node == null) {
            return null;
        }

        // A tooltip shows only over the label, not the box or icon.
        if (node.labelRect.contains(evt.getPoint())) {
            return node.getToolTipText();
        }
        
        return null;
    }

    /**
     * Revalidates and repaints both the scroll pane and the view inside it.
     */
    public void refresh() {
        treeScroll.revalidate();
        treeScroll.repaint();

        this.treeView.revalidate();
        this.treeView.repaint();
    }
    
    /**
     * Needs a model with a root set; the root then sends one structure notice.
     */
    public void expandAll() {
        treeView.getModel().getRootNode().expandAll();
    }

    public void collapseAll() {
        treeView.getModel().getRootNode().collapseAll();
    }

    public void setDragListener(DragListener l) {
        this.dragListener = l;
    }
    /**
     * Drag state changes are dropped silently when no listener is set.
     */
    private void dragStateChanged(DragState state) {
        if (this.dragListener != null) {
            this.dragListener.dragStateChanged(state);
        }
    }
}
