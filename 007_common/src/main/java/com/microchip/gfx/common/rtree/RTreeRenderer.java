/*
 * Abstract base whose one method returns the Component for a node's row.
 */
package com.microchip.gfx.common.rtree;

import java.awt.Component;

public abstract class RTreeRenderer {

    public abstract Component getRowComponent(RTree tree, RTreeNode value, int row);

}
