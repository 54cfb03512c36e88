/*
 * Holds the root of a tree of GFXTreeNode objects and a set of listeners, and sends them three
 * kinds of notice: the whole tree's structure changed, one node's structure changed, or the tree
 * needs repainting. Nodes call the notify methods when their height, font, icon or expanded state
 * changes, and setRootNode notifies by itself. The two static helpers walk every node depth-first
 * through getChildCount and getChildAtIndex, ignoring expanded state, to gather selected nodes or
 * clear highlights.
 */
package com.microchip.gfx.common.gfxtree;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GFXTreeModel {
    public interface Listener {
        public void treeStructureChanged();
        public void nodeStructureChanged(GFXTreeNode node);

        public void treeNeedsRepaint();
    }
    
    protected GFXTreeRootNode rootNode;
    
    
    /**
     * A HashSet means adding the same listener twice registers it once, and listeners are called
     * in no fixed order.
     */
    protected Set<Listener> listeners = new HashSet<Listener>();
    
    public GFXTreeModel() { this.rootNode = null; }
    
    public GFXTreeModel(GFXTreeRootNode root) {
        this.rootNode = root;
    }
    
    public GFXTreeRootNode getRootNode() {
        return rootNode;
    }

    public void setRootNode(GFXTreeRootNode root) {
        this.rootNode = root;
        
        // The set is iterated directly, so a listener must not add or remove listeners from inside
        // a callback.
        for (Listener l : this.listeners) {
            l.treeStructureChanged();
        }        
    }
    
    /**
     * Always a 500-wide, zero-height rectangle at the origin, whatever the tree holds.
     */
    public Rectangle getTreeRect() {
        Rectangle rect = new Rectangle();
        rect.x = 0;
        rect.y = 0;
        rect.width = 500;
        rect.height = 0;
        return rect;
    }
    
    public void addListener(Listener l) {
        this.listeners.add(l);
    }
    
    public void removeListener(Listener l) {
        this.listeners.remove(l);
    }
    
    public void notifyTreeStructureChanged() {
        for (Listener l : this.listeners) {
            l.treeStructureChanged();
        }
    }

    public void notifyNodeStructureChanged(GFXTreeNode node) {
        for (Listener l : this.listeners) {
            l.nodeStructureChanged(node);
        }        
    }
    
    public void notifyRepaintNeeded() {
        for (Listener l : this.listeners) {
            l.treeNeedsRepaint();
        }        
    }

    // convenience to call listeners
    public void activate() {
        notifyTreeStructureChanged();
    }
    
    /**
     * Pre-order: a node is added before its descendants, so the list follows depth-first order,
     * and children of collapsed nodes are still visited; a null root ends in NullPointerException.
     */
    private static void addSelectedNodes(GFXTreeNode node, List<GFXTreeNode> nodes)  {
        if (node.getSelected()) {
            nodes.add(node);
        }
        
        // loop over children
        for (int i = 0; i < node.getChildCount(); i++) {
            GFXTreeNode childNode = node.getChildAtIndex(i);
            addSelectedNodes(childNode, nodes);
        }        
    }
    
    public List<GFXTreeNode> getSelectedNodes() {
        List<GFXTreeNode> selectedNodes = new ArrayList<GFXTreeNode>();
        addSelectedNodes(rootNode, selectedNodes);
        
        return selectedNodes;
    }
    
    /**
     * Clears every node, including those under collapsed parents.
     */
    private static void clearHighlightedNodes(GFXTreeNode node) {
        node.setHighlighted(false);
        
        // loop over children
        for (int i = 0; i < node.getChildCount(); i++) {
            GFXTreeNode childNode = node.getChildAtIndex(i);
            clearHighlightedNodes(childNode);
        }        
    }
    
    public void clearHighlightedNodes() {
        clearHighlightedNodes(rootNode);
    }
}
