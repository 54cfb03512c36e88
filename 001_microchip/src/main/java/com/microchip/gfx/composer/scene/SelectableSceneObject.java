/*
 * Scene object base that adds only an expanded flag, true by default, with a getter and setter.
 */
package com.microchip.gfx.composer.scene;

public abstract class SelectableSceneObject extends SceneObject {
	
	public SelectableSceneObject() {
		super();
	}
	
	private boolean expanded = true;
	
	public boolean getExpanded() {
		return expanded;
	}
	
	public void setExpanded(boolean b) {
		expanded = b;
	}
	
}
