/*
 * Holds the current root node and a set of listeners, and forwards three kinds of change events to
 * every registered listener. Nodes reach the model through their own model reference and call the
 * notify methods when their name, font, icon, height or expansion changes. setRootNode and
 * activate send a whole-tree change. Listeners are called in HashSet order, which is unspecified,
 * so they must not rely on one another's order.
 */
package com.microchip.gfx.common.gfxtree;

import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

public class GFXTreeModel 
{
    protected GFXTreeRootNode rootNode;
    
    /**
     * Because this is a set, registering the same listener object twice keeps a single entry, and
     * one removal drops it.
     */
    protected Set<Listener> listeners;
    
    /**
     * Height and expansion changes on nodes raise treeStructureChanged. Name, font and icon
     * changes raise nodeStructureChanged with that node. treeNeedsRepaint is raised only through
     * notifyRepaintNeeded.
     */
    public interface Listener
    {
        void treeStructureChanged();
        void nodeStructureChanged(GFXTreeNode node);
        void treeNeedsRepaint();
    }
    
    public GFXTreeModel()
    {
        listeners = new HashSet<>();
        rootNode = null;
    }
    
    public GFXTreeModel(GFXTreeRootNode root)
    {
        listeners = new HashSet<>();
        rootNode = root;
    }
    
    public GFXTreeRootNode getRootNode()
    {
        return rootNode;
    }

    public void setRootNode(GFXTreeRootNode root)
    {
        rootNode = root;
        
        for(Listener l : listeners)
        {
            l.treeStructureChanged();
        }
    }
    
    /**
     * Returns a fixed 500 by 0 rectangle at the origin without looking at the root or any node.
     */
    public Rectangle getTreeRect()
    {
        Rectangle rect = new Rectangle();
        rect.x = 0;
        rect.y = 0;
        rect.width = 500;
        rect.height = 0;
        return rect;
    }

    public void addListener(Listener l)
    {
        listeners.add(l);
    }

    public void removeListener(Listener l)
    {
        listeners.remove(l);
    }

    /**
     * Iterates the live set, so a listener that adds or removes listeners during the callback can
     * make the loop throw ConcurrentModificationException.
     */
    public void notifyTreeStructureChanged()
    {
        for(Listener l : listeners)
        {
            l.treeStructureChanged();
        }
    }
    
    public void notifyNodeStructureChanged(GFXTreeNode node)
    {
        for(Listener l : listeners)
        {
            l.nodeStructureChanged(node);
        }
    }

    public void notifyRepaintNeeded()
    {
        for(Listener l : listeners)
        {
            l.treeNeedsRepaint();
        }
    }

    /**
     * Only re-sends a whole-tree change, so listeners can rebuild from the current root.
     */
    public void activate()
    {
        notifyTreeStructureChanged();
    }    
}
