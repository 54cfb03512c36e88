/*
 * Serves as the tree's top node: it stores the model directly, has the id "/", starts expanded,
 * and ends path building at "/". Its collapse keeps it expanded, so collapseAll on the root
 * collapses only its descendants.
 */
package com.microchip.gfx.common.rtree;

import java.util.List;

public class RTreeRootNode extends RTreeNode {

    private RTreeModel model;
    private boolean hidden;

    public RTreeRootNode(RTreeModel model) {
        super("/");
        this.model = model;
        this.hidden = false;
        this.expanded = true;
    }

    @Override
    public RTreeModel getModel() {
        return model;
    }

    @Override
    protected void _getPath(List<String> paths) {
        paths.add("/");
    }

    /**
     * The id stays "/" whatever is passed.
     */
    @Override
    public void setID(String id) {
        // Do nothing
    }

    @Override
    public String getLabel() {
        if (name == null || name.isEmpty()) {
            return "/";
        }
        return name;
    }

    public boolean getHidden() {
        return this.hidden;
    }

    /**
     * Only stores the flag; no listener is notified.
     */
    public void setHidden(boolean b) {
        if (this.hidden == b) {
            return;
        }

        this.hidden = b;
    }

    @Override
    public void collapse(boolean flagNotification) {
        expanded = true;
        if (flagNotification) {
            if (getModel() != null) {
                getModel().notifyTreeStructureChanged();
            }
        }
    }
}
