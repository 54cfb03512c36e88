/*
 * Root of a tree: fixed ID "/", ignored setID, and a path that is always just ["/"]. It starts
 * expanded and cannot collapse. GFXTreePanel reads the hidden flag to skip the root's own row
 * while still searching its children.
 */
package com.microchip.gfx.common.gfxtree;

import java.util.List;

public abstract class GFXTreeRootNode extends GFXTreeNode {
    private boolean hidden = false;

    public GFXTreeRootNode() {
        expanded = true;
    }

    @Override
    public String getID() {
        return "/";
    }

    @Override
    public void setID(String id) {
        // NO-OP
    }

    @Override
    protected void _getPath(List<String> paths) {
        paths.add("/");
    }

    @Override
    public String getLabel() {
        if (getID() == null || getID().isEmpty()) {
            return "/";
        }
        return getID();
    }

    public boolean getHidden() {
        return hidden;
    }

    /**
     * Changing visibility sends no notice to the model.
     */
    public void setHidden(boolean b) {
        if (hidden == b) {
            return;
        }
        hidden = b;
    }

    /**
     * Forces expanded, yet still notifies when asked, even though nothing changed.
     */
    @Override
    public void collapse(boolean notify) {
        // can't collapse
        this.expanded = true;
        if (notify && getModel() != null) {
            getModel().notifyTreeStructureChanged();
        }
    }   
}
