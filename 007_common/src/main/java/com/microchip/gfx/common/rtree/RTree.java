/*
 * Holds one RTreeModel reference, which is null until setModel is called.
 */
package com.microchip.gfx.common.rtree;

public class RTree {

    private RTreeModel model;

    public RTree() {
    }

    public RTreeModel getModel() {
        return model;
    }

    public void setModel(RTreeModel model) {
        this.model = model;
    }
}
