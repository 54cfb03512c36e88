/*
 * Declares four methods: take a node, report a width, supply a panel, and judge a point.
 */
package com.microchip.gfx.common.rtree;

import java.awt.Point;

import javax.swing.JPanel;

public interface IRTreeComponentRenderer {

    void setNode(RTreeNode node);

    int getRendererWidth();

    JPanel getPanel();

    boolean shouldStartEditing(Point pt);

}
