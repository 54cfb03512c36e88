/*
 * Tree node that also supplies the text shown beside its checkbox.
 */
package com.microchip.gfx.common.checktree;

import javax.swing.tree.TreeNode;

public abstract class CheckTreeNode implements TreeNode {
	public abstract String getText();
}
