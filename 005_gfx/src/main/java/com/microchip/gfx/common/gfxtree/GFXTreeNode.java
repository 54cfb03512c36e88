/*
 * Abstract base for one tree row: subclasses supply the ID, children and visibility of children,
 * while the base keeps the expanded and highlighted flags, row height, font, icon and the row,
 * box, icon, label and component rectangles that pick and GFXTreePanel use for hit testing. The
 * node itself never writes those rectangles. Setters report to the owning model only when one has
 * been set with setModel. Equality and hashing use the ID alone, and the editing, drag-and-drop,
 * context-menu and tooltip hooks return inert defaults.
 */
package com.microchip.gfx.common.gfxtree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JPopupMenu;

public abstract class GFXTreeNode {
    public enum PickArea { None, LeftGap, ExpandBox, Icon, Label };
    
    protected GFXTreeModel model;
    
    protected GFXTreeNode parent; 
    
    protected boolean expanded;
    
    boolean highlighted;

    Object userData;
    
    /**
     * Default row height in pixels, and also the minimum that setHeight allows.
     */
    int height = 14;
    int labelWidth;
    Font font = new Font("Verdana", Font.PLAIN, 12);
    BufferedImage icon;
    
    // row offset and sizes
    Rectangle rowRect = new Rectangle();
    /**
     * Bounds of the expand/collapse box, tested both by pick and by GFXTreePanel when a press
     * toggles the node.
     */
    Rectangle boxRect = new Rectangle();
    Rectangle iconRect = new Rectangle();
    /**
     * Also read by GFXTreePanel.getToolTipText, which shows a tooltip only inside this rectangle.
     */
    Rectangle labelRect = new Rectangle();
    Rectangle componentRect = new Rectangle();
    
    
    public GFXTreeNode() {
        
    }
    
    public void destroy() {
        
    }
    
    public final GFXTreeModel getModel() {
        return this.model;
    }
    
    public final void setModel(GFXTreeModel model) {
        this.model = model;
    }
    
    public abstract String getID();

    /**
     * A null ID gives an empty label instead of null.
     */
    public String getLabel() {
        if (getID() == null) {
            return "";
        }
        return getID();
    }
    
    public abstract void setID(String id);
    
    public final GFXTreeNode getParent() {
        return parent;
    }
    
    public final void setParent(GFXTreeNode newParent) {
        this.parent = newParent;
    }    
    
    public int getHeight() { return this.height; }
    
    /**
     * Values below 14 are raised to 14, so setHeight(10) on a node already 14 high changes nothing
     * and sends no notice; a real change sends a whole-tree notice, not a node notice.
     */
    public void setHeight(int height) {
        if (height < 14)
            height = 14;
        if (this.height == height)
            return;
        this.height = height;
        if (getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }
    
    public Font getFont() {
        return this.font;
    }
    
    /**
     * Font and icon changes send a node-level notice, unlike height changes.
     */
    public void setFont(Font font) {
        this.font = font;
        if (getModel() != null) {
            getModel().notifyNodeStructureChanged(this);
        }
    }
    
    public BufferedImage getIcon() {
        return icon;
    }
    
    public void setIcon(BufferedImage icon) {
        this.icon = icon;
        if (getModel() != null) {
            getModel().notifyNodeStructureChanged(this);
        }
    }
    
    public Component getComponent() { return null; }
    

    public Color getBackgroundColor() {
        return Color.WHITE;
    }
    
    public boolean getVisible() {
        return true;
    }
    
    public boolean getExpanded() {
        return expanded;
    }
    
    public boolean getSelected() { return false; }
    
    public boolean getHighlighted() { return highlighted; }
    
    public void setHighlighted(boolean b) { 
        highlighted = b; 
    }
    
    public abstract int getChildCount();    

    public abstract boolean isLeaf();
    
    public abstract GFXTreeNode getChildAtIndex(int index);

    public abstract int getIndexOfChild(GFXTreeNode child);    
    
    public abstract List<GFXTreeNode> getVisibleChildren();
    
    public abstract boolean isLastVisibleChild(GFXTreeNode child);

    /**
     * Parents are added before this node, so the path runs root first: a node "b" under "a" under
     * a GFXTreeRootNode yields ["/", "a", "b"].
     */
    protected void _getPath(List<String> paths) {
        if (this.parent != null) {
            parent._getPath(paths);
        }
        paths.add(getID());
    }
    
    public String[] getPath() {
        List<String> paths = new ArrayList<String>();
        _getPath(paths);
        
        return paths.toArray(new String[paths.size()]);
    }
    
    public GFXTreeNode findNode(Object userValue) {
        return null;
    }
    
    @Override
    public boolean equals (final Object o)   {
        if (!(o instanceof GFXTreeNode)) {
            return false;
        }
        return getID().equals(((GFXTreeNode)o).getID());
    }
    
    /**
     * Returns early when already expanded, so repeated calls send no notice; notify false lets
     * callers batch changes.
     */
    public void expand(boolean notify) {
        if (this.expanded == true) {
            return;
        }
        
        this.expanded = true;
        if (notify && getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }
    
    /**
     * Sets the flag on every descendant without notifying, so expandAll can send a single notice
     * at the end.
     */
    private void _expandAll() {
        expand(false);
        for (int i = 0; i < getChildCount(); i++) {
            GFXTreeNode child = getChildAtIndex(i);
            child._expandAll();
        }
    }
    
    public void expandAll() {
        _expandAll();
        
        if (getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }
    
    public void collapse(boolean notify) {
        if (this.expanded == false) {
            return;
        }
        this.expanded = false;
        if (notify && getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }    
    
    /**
     * collapse is dispatched dynamically, so a GFXTreeRootNode reached here stays expanded.
     */
    private void _collapseAll() {
        collapse(false);
        for (int i = 0; i < getChildCount(); i++) {
            GFXTreeNode child = getChildAtIndex(i);
            child._collapseAll();
        }
    }
    
    public void collapseAll() {
        _collapseAll();
        
        if (getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }        
    }
    
    @Override
    public int hashCode() {
        // With a null ID this gives 29 * 3 + 0 = 87; otherwise 87 plus the ID's hash, matching
        // equals.
        int hash = 3;
        hash = 29 * hash + Objects.hashCode(this.getID());
        
        return hash;
    }    
    
    public boolean canEdit() {
        return false;
    }
    
    public String getToolTipText() { 
        return null; 
    }

    public boolean ignoreLabelWidth() {
        return true;
    }
    
    public JPopupMenu createContextMenu() {
        return null;
    }
    
    // rows are matched vertically, areas within the row horizontally
    public PickArea pick(Point pt) {
        // getLocation returns a new Point, so shifting localPt leaves the caller's point
        // unchanged.
        Point localPt = pt.getLocation();
        localPt.x -= rowRect.x;
        localPt.y -= rowRect.y;
        
        if (localPt.y < 0 || localPt.y >= rowRect.height) {
            return PickArea.None;
        }

        if (pt.x < boxRect.x) {
            return PickArea.LeftGap;
        }
        if (pt.x >= boxRect.x && pt.x < boxRect.x + boxRect.width) {
            return PickArea.ExpandBox;
        }
        if (pt.x >= iconRect.x && pt.x < iconRect.x + iconRect.width) {
            return PickArea.Icon;
        }
        if (pt.x >= labelRect.x && pt.x < labelRect.x + labelRect.width) {
            return PickArea.Label;
        }
        
        return PickArea.None;
    }

    public boolean canDrag() {
        return false;
    }
    
    public boolean canAcceptDrop(List<GFXTreeNode> nodes) {
        return false;
    }
    
    public boolean acceptDrop(List<GFXTreeNode> nodes) {
        return false;
    }
    
    public BufferedImage createDragImage() {
        return null;
    }
}
