/*
 * Models one node of a tree: an id, a display name, parent and child links, an expanded flag,
 * display settings and layout rectangles. A node finds its model only through its ancestors, so a
 * node that is not under a root gets null from getModel and its changes raise no events. Once
 * attached, the setters report to the model: structure, height and expansion changes raise
 * tree-wide events, while name, font and icon changes raise node events. Equality and hashing use
 * the id alone, so child lookups treat two nodes with the same id as one.
 */
package com.microchip.gfx.common.rtree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.JPopupMenu;

public class RTreeNode {

    protected String id;
    protected String name;
    protected RTreeNode parent;
    protected List<RTreeNode> children;
    protected boolean expanded;
    Object userData;

    /**
     * Starts with an empty name, a Verdana 12 font and the 14-pixel minimum height; the other
     * constructor differs only in taking the name.
     */
    public RTreeNode(String id) {
        this.id = id;
        this.name = "";
        this.children = new ArrayList<>();
        this.font = new Font("Verdana", Font.PLAIN, 12);
        this.height = 14;
    }

    public RTreeNode(String id, String name) {
        this.id = id;
        this.name = name;
        this.children = new ArrayList<>();
        this.font = new Font("Verdana", Font.PLAIN, 12);
        this.height = 14;
    }

    public final String getID() {
        return id;
    }

    /**
     * A null name shows as an empty label, while getName returns the raw value.
     */
    public String getLabel() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public void setID(String id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public void setName(String name) {
        // Skips only when the new name is non-null and equal, so setting null over null still
        // notifies.
        if (name != null && name.equals(this.name)) {
            return;
        }

        this.name = name;
        if (getModel() != null) {
            getModel().notifyNodeStructureChanged(this);
        }
    }

    public final RTreeNode getParent() {
        return parent;
    }

    /**
     * Recurses up the parent chain; the root overrides this to return its model, so every node
     * under that root resolves to the same model.
     */
    public RTreeModel getModel() {
        if (parent != null) {
            return parent.getModel();
        }
        return null;
    }

    int height;

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int newValue) {
        // Heights below 14 are raised to 14, so setHeight(10) stores 14, and if the height was
        // already 14 it returns without notifying.
        if (newValue < 14) {
            newValue = 14;
        }
        if (height == newValue) {
            return;
        }

        height = newValue;
        if (getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }

    Font font;

    public Font getFont() {
        return font;
    }

    /**
     * Notifies even when the font is unchanged; setIcon behaves the same way.
     */
    public void setFont(Font font) {
        this.font = font;
        if (getModel() != null) {
            getModel().notifyNodeStructureChanged(this);
        }
    }

    BufferedImage icon;

    public BufferedImage getIcon() {
        return icon;
    }

    public void setIcon(BufferedImage img) {
        this.icon = img;
        if (getModel() != null) {
            getModel().notifyNodeStructureChanged(this);
        }
    }
    
    public Component getComponent() {
        return null;
    }

    public Color getBackgroundColor() {
        return Color.white;
    }

    public boolean getVisible() {
        return true;
    }

    public boolean getExpanded() {
        return this.expanded;
    }

    public List<RTreeNode> getChildren() {
        // Read-only view: callers cannot change the list through it, but it still reflects later
        // addChild and removeChild calls.
        return Collections.unmodifiableList(children);
    }

    /**
     * Finds the first child equal by id, so a different node with the same id also matches;
     * returns -1 if none does.
     */
    public int getChildIndex(RTreeNode child) {
        if (children.contains(child)) {
            return children.indexOf(child);
        }
        return -1;
    }

    public void addChild(RTreeNode child) {
        // Ignores a child that is equal by id to one already held.
        if (children.contains(child)) {
            return;
        }

        // Detaching from the old parent first keeps a node under one parent; that removal notifies
        // the old parent's model separately.
        if (child.parent != null) {
            child.parent.removeChild(child);
        }

        children.add(child);
        child.parent = this;

        if (getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }

    public void addChild(RTreeNode child, int index) {
        if (children.contains(child)) {
            return;
        }

        if (child.parent != null) {
            child.parent.removeChild(child);
        }

        // The index must lie between 0 and the child count, or ArrayList throws
        // IndexOutOfBoundsException.
        children.add(index, child);
        child.parent = this;

        if (getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }

    public void removeChild(RTreeNode child) {
        if (!children.contains(child)) {
            return;
        }

        children.remove(child);
        child.parent = null;

        if (getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }

    /**
     * Builds a new list on each call, keeping children whose getVisible is true; in this class
     * that is every child.
     */
    public List<RTreeNode> getVisibleChildren() {
        List<RTreeNode> visibleChildren = new ArrayList<>();
        for (RTreeNode n : children) {
            if (n.getVisible()) {
                visibleChildren.add(n);
            }
        }

        return visibleChildren;
    }

    /**
     * Membership is checked by id, but the final test is identity. With children A visible and B
     * hidden, A is the last visible child and B is not.
     */
    public boolean isLastVisibleChild(RTreeNode child) {
        if (child == null) {
            return false;
        }

        if (!children.contains(child)) {
            return false;
        }

        RTreeNode lastChild = null;
        for (RTreeNode childNode : children) {
            if (childNode.getVisible()) {
                lastChild = childNode;
            }
        }

        return child == lastChild;
    }

    /**
     * Appends the ancestors' names before its own by recursing first. With the root's override,
     * root > a > b yields "/", "a", "b"; a chain with no root starts with its topmost node's name.
     */
    protected void _getPath(List<String> paths) {
        if (parent != null) {
            parent._getPath(paths);
        }
        paths.add(name);

    }

    public String[] getPath() {
        List<String> paths = new ArrayList<>();
        _getPath(paths);

        return paths.toArray(new String[paths.size()]);
    }

    public RTreeNode findNode(Object userValue) {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RTreeNode)) {
            return false;
        }

        return this.id.equals(((RTreeNode) obj).id);
    }

    /**
     * Passing false sets the flag without notifying. The recursive expandAll and collapseAll use
     * this so that a change to a whole subtree sends one event at the end.
     */
    public void expand(boolean flagNotification) {
        if (expanded) {
            return;
        }

        expanded = true;
        if (flagNotification) {
            if (getModel() != null) {
                getModel().notifyTreeStructureChanged();
            }
        }
    }

    private void _expandAll() {
        expand(false);
        for (RTreeNode node : children) {
            node._expandAll();
        }
    }

    public void expandAll() {
        _expandAll();
        if (getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }

    public void collapse(boolean flagNotification) {
        if (!expanded) {
            return;
        }

        expanded = false;
        if (flagNotification) {
            if (getModel() != null) {
                getModel().notifyTreeStructureChanged();
            }
        }
    }

    /**
     * collapse is called virtually on each node, so an override such as the root's still applies
     * inside the walk.
     */
    private void _collapseAll() {
        collapse(false);
        for (RTreeNode node : children) {
            node._collapseAll();
        }
    }

    public void collapseAll() {
        _collapseAll();
        if (getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }

    /**
     * Hashes only the id, matching equals; Objects.hashCode turns a null id into 0, which gives 29
     * * 3 + 0 = 87.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 29 * hash + Objects.hashCode(this.id);
        return hash;
    }

    // ////////////////////////////////////////////////////////////////////
    // Layout state used by the RTree panel and view
    Rectangle rowRect;
    Rectangle boxRect;
    Rectangle labelRect;
    Rectangle componentRect;
    int labelWidth;

    /**
     * Defaults for subclasses to override: no editing, no tooltip, label width ignored, and no
     * context menu.
     */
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
}
