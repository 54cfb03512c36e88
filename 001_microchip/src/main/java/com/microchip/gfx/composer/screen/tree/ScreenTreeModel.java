/*
 * Tree model for one screen, whose hidden root is a screen node built from that screen's layer
 * list at construction. Both clear and rebuild call the root node's rebuild, recreating its layer
 * nodes from the screen's current layers.
 */
package com.microchip.gfx.composer.screen.tree;

import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.common.gfxtree.GFXTreeModel;

public class ScreenTreeModel extends GFXTreeModel {

	private Screen screen;

	public ScreenTreeModel(Screen screen) {
		this.screen = screen;
		setRootNode(new ScreenTreeScreenNode(this, screen));
		rootNode.setHidden(true);
	}
	
	public void clear() {
		ScreenTreeScreenNode rootNode = (ScreenTreeScreenNode)(getRootNode());
	    rootNode.rebuild();
	}
	
	public void rebuild() {
		ScreenTreeScreenNode rootNode = (ScreenTreeScreenNode)(getRootNode());
		rootNode.rebuild();
	}
}
