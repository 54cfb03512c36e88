/*
 * Root of the screen tree: holds one layer node per layer of the screen, in the screen's
 * layer-list order, and answers the tree's child and visibility queries from that list. Unlike the
 * layer and widget nodes it registers no event handler, so its list of layer nodes changes only
 * when rebuild or clear is called.
 */
package com.microchip.gfx.composer.screen.tree;

import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.common.gfxtree.GFXTreeNode;
import com.microchip.gfx.common.gfxtree.GFXTreeRootNode;

import java.util.ArrayList;
import java.util.List;

public class ScreenTreeScreenNode extends GFXTreeRootNode {

	Screen screen;
	List<ScreenTreeLayerNode> children;
	
	public ScreenTreeScreenNode(ScreenTreeModel model, Screen screen) {
		setModel(model);
		this.screen = screen;
		children = new ArrayList<ScreenTreeLayerNode>();
		rebuild();
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}
	
	public int getChildCount() {
		return children.size();
	}

	public GFXTreeNode getChildAtIndex(int idx) {
		return children.get(idx);
	}

	public int getIndexOfChild(GFXTreeNode node) {
		return children.indexOf(node);
	}

	public List<GFXTreeNode> getVisibleChildren() {
		List<GFXTreeNode> visibleChildren = new ArrayList<GFXTreeNode>();
		for (ScreenTreeLayerNode child : children) {
			if (child.getVisible()) {
				visibleChildren.add(child);
			}
		}
		return visibleChildren;
	}

	public boolean isLastVisibleChild(GFXTreeNode node) {
		GFXTreeNode lastChild = null;
		
		if ((node == null) || 
			 !(node instanceof ScreenTreeLayerNode)) return false;
		
		ScreenTreeLayerNode layerNode = (ScreenTreeLayerNode)node;
		
		if (!children.contains(layerNode)) return false;
		
		for (GFXTreeNode child : children) {
			if (child.getVisible()) {
				lastChild = child;
			}
		}
		return (node == lastChild);
	}
	
	/**
	 * Destroys and drops every layer node, leaving an empty root; nothing is created again.
	 */
	public void clear() {
		for (ScreenTreeLayerNode layerNode : children) {
			layerNode.destroy();
		}
		children.clear();
	}
	
	/**
	 * Old layer nodes are destroyed first so they stop handling events. Each new layer node starts
	 * with no widget nodes, and the model is not notified here.
	 */
	public void rebuild() {
		for (ScreenTreeLayerNode layerNode : children) {
			layerNode.destroy();
		}
		children.clear();
		
		for (Layer layer : screen.getLayerList()) {
			ScreenTreeLayerNode layerNode = new ScreenTreeLayerNode((ScreenTreeModel)model, layer);
			children.add(layerNode);
			layerNode.setParent(this);
		}
	}
}
