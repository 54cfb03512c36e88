/*
 * Abstract root node with the fixed id "/", which starts expanded and cannot be collapsed, and
 * whose id cannot be changed. Paths begin at it with "/", and its label falls back to "/" when the
 * name is null or empty. The panel's hit-testing skips its row when it is marked hidden.
 */
package com.microchip.gfx.common.gfxtree;

import java.util.List;

public abstract class GFXTreeRootNode extends GFXTreeNode 
{
    private boolean hidden = false;
    
    public GFXTreeRootNode()
    {
        super("/");
        // Set directly, since the model field is still null during construction.
        expanded = true;
    }
    
    @Override protected void _getPath(List<String> paths)
    {
        // Adds only "/" and does not climb further, ending the recursion from any descendant; the
        // root's name never appears in a path.
        paths.add("/");
    }

    @Override public void setID(String id)
    {
        // Can't change ID of root. It's always "/".
    }
    
    @Override public String getLabel()
    {
        if((name == null) || name.isEmpty()) return "/";
        return name;
    }

    public boolean getHidden()
    {
        return hidden;
    }
    
    public void setHidden(boolean b)
    {
        if(hidden == b) return;
        
        // No model event is sent for this change, so callers that need listeners informed must
        // notify the model themselves.
        hidden = b;
    }
    
    @Override public void collapse(boolean notify)
    {
        // You can't collapse the root node.
        expanded = true;

        if(notify && (getModel() != null))
        {
            getModel().notifyTreeStructureChanged();
        }
    }
}
