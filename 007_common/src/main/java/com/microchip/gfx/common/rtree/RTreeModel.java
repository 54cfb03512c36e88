/*
 * Owns the root node and a set of listeners, and broadcasts three kinds of change event that nodes
 * raise after they change. Nodes reach this model by walking their parents up to the root, which
 * holds the reference.
 */
package com.microchip.gfx.common.rtree;

import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

public class RTreeModel  {

    public static interface Listener {

        void treeStructureChanged();

        void nodeStructureChanged(RTreeNode node);

        void treeNeedsRepaint();

    }

    protected RTreeRootNode rootNode;
    /**
     * A HashSet drops a listener that is added twice and calls listeners in no fixed order.
     */
    private Set<RTreeModel.Listener> listeners = new HashSet<>();

    public RTreeModel() {
        // creating the rootNode will cause getModel() to work
        rootNode = new RTreeRootNode(this);
    }

    public RTreeRootNode getRootNode() {
        return rootNode;
    }

    /**
     * Returns a new rectangle on each call, always at the origin, 500 wide and 0 high, whatever
     * the tree holds.
     */
    public Rectangle getTreeRect() {
        Rectangle rect = new Rectangle();
        rect.x = 0;
        rect.y = 0;
        rect.width = 500;
        rect.height = 0;

        return rect;
    }

    public void addListener(RTreeModel.Listener l) {
        listeners.add(l);
    }

    public void removeListener(RTreeModel.Listener l) {
        listeners.remove(l);
    }

    public void notifyTreeStructureChanged() {
        for (RTreeModel.Listener l : listeners) {
            l.treeStructureChanged();
        }
    }

    public void notifyNodeStructureChanged(RTreeNode node) {
        for (RTreeModel.Listener l : listeners) {
            l.nodeStructureChanged(node);
        }
    }

    public void notifyRepaintNeeded() {
        for (RTreeModel.Listener l : listeners) {
            l.treeNeedsRepaint();
        }
    }
}
