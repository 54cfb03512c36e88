/*
 * Base for tree nodes: it keeps a node's id, name, parent, expansion flag, font, row height, icon
 * and the rectangles that hit-testing reads, and leaves child storage to subclasses through the
 * abstract child methods. Setters that change what a node looks like report to the node's model,
 * if one is set. Expanding and collapsing walk the subtree through getChildCount and
 * getChildAtIndex, and getPath climbs parent links. Equality and hashing depend on the id only, so
 * two nodes with the same id count as one in sets and maps.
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

public abstract class GFXTreeNode 
{
    /**
     * Result of pick, telling which horizontal part of a node's row a point falls in.
     */
    public enum PickArea
    {
        None,
        LeftGap,
        ExpandBox,
        Icon,
        Label
    };
    
    /**
     * Null until setModel is called; every notifying setter checks it and stays silent while it is
     * null.
     */
    protected GFXTreeModel model;
    protected String id;
    protected String name;
    protected GFXTreeNode parent;
    protected boolean expanded;
    
    Object userData;

    /**
     * Starts at 14, which setHeight also enforces as the minimum.
     */
    int height;
    int labelWidth;
    Font font;
    
    BufferedImage icon;
    
    /**
     * Hit areas read by pick and by the panel. They start as empty rectangles, and while rowRect
     * has zero height, pick returns None for every point.
     */
    Rectangle rowRect;
    Rectangle boxRect;
    Rectangle iconRect;
    Rectangle labelRect;
    Rectangle componentRect;

    /**
     * Uses an empty name, with the same defaults as the two-argument constructor: plain Verdana
     * 12, height 14 and empty rectangles.
     */
    public GFXTreeNode(String id)
    {
        this.id = id;
        this.name = "";
        
        font = new Font("Verdana", Font.PLAIN, 12);
        height = 14;
        
        rowRect = new Rectangle();
        boxRect = new Rectangle();
        iconRect = new Rectangle();
        labelRect = new Rectangle();
        componentRect = new Rectangle();
    }
    
    public GFXTreeNode(String id, String name)
    {
        this.id = id;
        this.name = name;
        font = new Font("Verdana", Font.PLAIN, 12);
        height = 14;
        
        rowRect = new Rectangle();
        boxRect = new Rectangle();
        iconRect = new Rectangle();
        labelRect = new Rectangle();
        componentRect = new Rectangle();
    }
    
    public void destroy()
    {
        // Nothing happens here for now.
    }
    
    public final GFXTreeModel getModel()
    {
        return model;
    }

    public final void setModel(GFXTreeModel model)
    {
        this.model = model;
    }

    public final String getID()
    {
        return id;
    }
    
    /**
     * Never returns null, unlike getName, which returns the field as stored.
     */
    public String getLabel()
    {
        if(name == null) return "";
        return name;
    }
    
    public void setID(String id)
    {
        this.id = id;
    }
    
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        // Returns early only when the new name is non-null and equal to the current one, so
        // setting null always notifies, even if the name was already null.
        if((name != null) && (name.equals(this.name))) return;

        this.name = name;
        if(getModel() != null)
        {
            getModel().notifyNodeStructureChanged(this);
        }
    }
    
    public final GFXTreeNode getParent()
    {
        return parent;
    }
    
    public final void setParent(GFXTreeNode p)
    {
        parent = p;
    }
    
    public int getHeight()
    {
        return height;
    }
    
    public void setHeight(int height)
    {
        // Values below 14 are raised to 14, and an unchanged height sends nothing; for example,
        // setHeight(10) on a node already at 14 returns without notifying. A real change sends a
        // whole-tree event rather than a node event.
        if(height < 14) height = 14;
        if(this.height == height) return;
        
        this.height = height;
        
        if(getModel() != null)
        {
            getModel().notifyTreeStructureChanged();
        }
    }
    
    public Font getFont()
    {
        return font;
    }
    
    public void setFont(Font font)
    {
        this.font = font;
        if(getModel() != null)
        {
            getModel().notifyNodeStructureChanged(this);
        }
    }
    
    public BufferedImage getIcon()
    {
        return icon;
    }

    public void setIcon(BufferedImage icon)
    {
        this.icon = icon;
        if(getModel() != null)
        {
            getModel().notifyNodeStructureChanged(this);
        }
    }

    /**
     * Default hooks for subclasses: no component, white background, always visible and never
     * selected.
     */
    public Component getComponent()
    {
        return null;
    }
    
    public Color getBackgroundColor()
    {
        return Color.WHITE;
    }
    
    public boolean getVisible()
    {
        return true;
    }
    
    public boolean getExpanded()
    {
        return expanded;
    }
    
    public boolean getSelected()
    {
        return false;
    }
    
    /**
     * Child access is left to subclasses; expandAll, collapseAll and the panel's hit-testing use
     * only getChildCount and getChildAtIndex.
     */
    public abstract int getChildCount();
    public abstract boolean isLeaf();
    public abstract GFXTreeNode getChildAtIndex(int index);
    public abstract int getIndexOfChild(GFXTreeNode child);
    public abstract List<GFXTreeNode> getVisibleChildren();
    public abstract boolean isLastVisibleChild(GFXTreeNode child);
    
    // Overridden in the root node to add the root token; the path is absolute.
    protected void _getPath(List<String> paths)
    {
        // Recurses to the top ancestor first so names come out top-down; for root, a, b the result
        // is "/", "a", "b" once the root override stops the climb. A null name is added as null.
        if(parent != null)
        {
            parent._getPath(paths);
        }
        paths.add(name);
    }

    public String[] getPath()
    {
        List<String> paths = new ArrayList<>();
        _getPath(paths);
        return paths.toArray(new String[paths.size()]);
    }

    /**
     * The default search finds nothing; subclasses that hold user values must override it.
     */
    public GFXTreeNode findNode(Object userValue)
    {
        return null;
    }
       
    @Override public boolean equals(Object o)
    {
        if(!(o instanceof GFXTreeNode)) return false;
        
        // Compares ids only; name, parent and model play no part.
        return id.equals(((GFXTreeNode)o).id);
    }

    public void expand(boolean notify)
    {
        // An already-expanded node returns before notifying, so repeated calls send no events.
        if(expanded) return;
        
        expanded = true;
        if(notify && getModel() != null)
        {
            getModel().notifyTreeStructureChanged();
        }
    }
    
    private void _expandAll()
    {
        // Passes false so no event fires per node; expandAll sends a single whole-tree event after
        // the full walk. Every descendant is visited whether or not it is currently expanded.
        expand(false);
        for(int i = 0; i < getChildCount(); i++)
        {
            GFXTreeNode child = getChildAtIndex(i);
            child._expandAll();
        }
    }

    /**
     * Notifies even when every node was already expanded.
     */
    public void expandAll()
    {
        _expandAll();
        if(getModel() != null)
        {
            getModel().notifyTreeStructureChanged();
        }
    }
    
    public void collapse(boolean notify)
    {
        if(!expanded) return;
        
        expanded = false;
        if(notify && getModel() != null)
        {
            getModel().notifyTreeStructureChanged();
        }
    }

    private void _collapseAll()
    {
        // Same pattern as _expandAll. On the root, the overridden collapse keeps it expanded, so
        // collapseAll on the root collapses every descendant but not the root itself.
        collapse(false);
        for(int i = 0; i < getChildCount(); i++)
        {
            GFXTreeNode child = getChildAtIndex(i);
            child._collapseAll();
        }
    }

    public void collapseAll()
    {
        _collapseAll();
        if(getModel() != null)
        {
            getModel().notifyTreeStructureChanged();
        }
    }
    
    @Override public int hashCode() 
    {
        int hash = 3;
        // Hashes only the id, matching equals; Objects.hashCode maps a null id to 0, giving 29 * 3
        // + 0 = 87.
        hash = 29 * hash + Objects.hashCode(this.id);
        return hash;
    }
    
    public boolean canEdit()
    {
        return false;
    }
    
    public String getToolTipText()
    {
        return null;
    }
    
    /**
     * Defaults for label width and context menu; a null menu means a right click in the panel
     * shows nothing.
     */
    public boolean ignoreLabelWidth()
    {
        return true;
    }
    
    public JPopupMenu createContextMenu()
    {
        return null;
    }
    
    public PickArea pick(Point pt)
    {
        // Works on a copy of the point, so the caller's point is not shifted by the offset below.
        Point localPt = pt.getLocation();
        localPt.x -= rowRect.x;
        localPt.y -= rowRect.y;
        
        // The vertical test uses the row-relative y, so only points within the row's height pass.
        if((localPt.y < 0) || (localPt.y >= rowRect.height)) return PickArea.None;
        
        // The x tests compare the original x against each rectangle's x range, in order. With
        // boxRect at x 20 and width 10, an x of 5 gives LeftGap and an x of 25 gives ExpandBox. A
        // point between areas gives None.
        if(pt.x < boxRect.x) return PickArea.LeftGap;
        if((pt.x >= boxRect.x) && (pt.x < boxRect.x + boxRect.width)) return PickArea.ExpandBox;
        if((pt.x >= iconRect.x) && (pt.x < iconRect.x + iconRect.width)) return PickArea.Icon;
        if((pt.x >= labelRect.x) && (pt.x < labelRect.x + labelRect.width)) return PickArea.Label;
        
        return PickArea.None;
    }
    
}
