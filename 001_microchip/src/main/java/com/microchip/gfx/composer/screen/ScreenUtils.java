package com.microchip.gfx.composer.screen;

import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility class to perform common operations on screen objects (selectable objects):
 * depth moves of layers and widgets, and picking.
 */
public class ScreenUtils {

	/**
	 * Perform an up depth move on a scene object
	 * @param scr scene object is to be moved on
	 * @param object scene object to move up
	 */
	public static void raise(Screen scr, SelectableSceneObject object) {
		
		// A null object is ignored, so callers need not check the current selection first.
		if (object == null) return;
		
		// Only a layer actually held in this screen's layer list is reordered here; any other
		// object, including a layer of another screen, is moved inside its parent instead.
		if ((object instanceof Layer) && (scr.getLayerList().contains((Layer)object))) {
			int idx = scr.getChildIndex(object);
			// Index 0 is the top of the layer list, so a layer already there stays put, but the
			// reorder event is still raised.
			if (idx > 0) {
				Collections.swap(scr.getLayerList(), idx, idx - 1);
			}			

			// Raised even when nothing moved, so listeners must tolerate a reorder event with an
			// unchanged order.
			EventManager.raiseEvent(new ScreenEvents.LayerListReorderedEvent(scr));
		}
		else {
			// An object with no parent cannot be moved and is skipped without any event.
			if (object.getParent() != null) {
				object.getParent().raiseChild(object);	
			}
		}
	}

	/**
	 * Perform an up depth move on a selected children of a scene object
	 * @param scr scene object is to be moved on
	 * @param objects selected scene objects to move up
	 */
	public static void raise(Screen scr, List<SelectableSceneObject> objects) {
	
		List<SceneObject> childObjs = new ArrayList<SceneObject>();
		Set<SceneObject> parents = new HashSet<SceneObject>();
		
		for (SelectableSceneObject obj : objects) {
			// Layers are skipped in the multi-object form; only widgets whose root is a layer are
			// moved.
			if (obj instanceof Layer) continue;
			if (!(obj instanceof Widget)) continue;
			
			Widget wgt = (Widget)obj;
			SceneObject root = wgt.getRoot();
			if (!(root instanceof Layer)) continue;

			childObjs.add(obj);
			// The set collapses siblings to one parent, so each parent is called once with the
			// full list and must ignore entries that are not its own children.
			parents.add(obj.getParent());
		}
		
		for (SceneObject parent : parents) {
			parent.raiseChildren(childObjs);
		}
	}
	
	/**
	 * Perform an up depth move on a scene object to the top of the hierarchy
	 * @param scr scene object is to be moved on
	 * @param object scene object to move up
	 */
	public static void toTop(Screen scr, SelectableSceneObject object) {
		
		if (object == null) return;
	
		// Same membership test as raise: foreign layers fall through to the parent-based move.
		if ((object instanceof Layer) && (scr.getLayerList().contains((Layer)object))) {
			int idx = scr.getChildIndex(object);
			if (idx > 0) {
				List<Layer> layerList = scr.getLayerList();

				// Remove then insert at 0 puts the layer at the top; for example list [A,B,C] with
				// C selected becomes [C,A,B].
				layerList.remove((Layer)object);
				layerList.add(0, (Layer)object);
			}

			EventManager.raiseEvent(new ScreenEvents.LayerListReorderedEvent(scr));
		}
		else {
			if (object.getParent() != null) {
				object.getParent().raiseChildToTop(object);	
			}
		}
	}
	
	/**
	 * Perform an up depth move on a selected children of a scene object to the top of the hierarchy
	 * @param scr scene object is to be moved on
	 * @param objects selected scene objects to move up
	 */
	public static void toTop(Screen scr, List<SelectableSceneObject> objects) {

		List<SceneObject> childObjs = new ArrayList<SceneObject>();
		Set<SceneObject> parents = new HashSet<SceneObject>();
		
		for (SelectableSceneObject obj : objects) {
			if (obj instanceof Layer) continue;
			if (!(obj instanceof Widget)) continue;
			
			Widget wgt = (Widget)obj;
			SceneObject root = wgt.getRoot();
			if (!(root instanceof Layer)) continue;

			childObjs.add(obj);
			parents.add(obj.getParent());
		}
		
		for (SceneObject parent : parents) {
			// Every parent receives all collected objects, not just its own children.
			parent.raiseChildrenToTop(childObjs);
		}
	}

	/**
	 * Perform a down depth move on a scene object
	 * @param scr scene object is to be moved on
	 * @param object selectable scene object to move down
	 */
	public static void lower(Screen scr, SelectableSceneObject object) {
		if (object == null) return;
		
		if ((object instanceof Layer) && (scr.getLayerList().contains((Layer)object))) {
			 int idx = scr.getChildIndex(object);
			 // The last index is the bottom, so a layer already there is not swapped.
			 if (idx < scr.getLayerList().size() - 1) {
				Collections.swap(scr.getLayerList(), idx, idx + 1);
		     }
				
			 EventManager.raiseEvent(new ScreenEvents.LayerListReorderedEvent(scr));
		}
		else {
			if (object.getParent() != null) {
				object.getParent().lowerChild(object);	
			}
		}
	}

	/**
	 * Perform a down depth move on a selected children of a scene object
	 * @param scr scene object is to be moved on
	 * @param objects selected scene object to move down
	 */
	public static void lower(Screen scr, List<SelectableSceneObject> objects) {
	
		List<SceneObject> childObjs = new ArrayList<SceneObject>();
		Set<SceneObject> parents = new HashSet<SceneObject>();
		
		for (SelectableSceneObject obj : objects) {
			if (obj instanceof Layer) continue;
			if (!(obj instanceof Widget)) continue;
			
			Widget wgt = (Widget)obj;
			SceneObject root = wgt.getRoot();
			if (!(root instanceof Layer)) continue;

			childObjs.add(obj);
			parents.add(obj.getParent());
		}
		
		for (SceneObject parent : parents) {
			// Every parent receives all collected objects, not just its own children.
			parent.lowerChildren(childObjs);
		}
	}

	/**
	 * Perform a down depth move on a scene object to the bottom of the hierarchy
	 * @param scr scene object is to be moved on
	 * @param object selectable scene object to move down
	 */
	public static void toBottom(Screen scr, SelectableSceneObject object) {
		if (object == null) return;
		
		if ((object instanceof Layer) && (scr.getLayerList().contains((Layer)object))) {
			 int idx = scr.getChildIndex(object);
			 // Remove then append moves the layer to the end; for example [A,B,C] with A selected
			 // becomes [B,C,A].
			 if (idx != scr.getLayerList().size() - 1) {
				scr.getLayerList().remove((Layer)object);
				scr.getLayerList().add((Layer)object);
		     }
				
			 EventManager.raiseEvent(new ScreenEvents.LayerListReorderedEvent(scr));
		}
		else {
			if (object.getParent() != null) {
				object.getParent().lowerChildToBottom(object);	
			}
		}
	}

	/**
	 * Perform a down depth move on a selected children of a scene object to the bottom of the hierarchy
	 * @param scr scene object is to be moved on
	 * @param objects selected scene object to move down
	 */
	public static void toBottom(Screen scr, List<SelectableSceneObject> objects) {
	
		List<SceneObject> childObjs = new ArrayList<SceneObject>();
		Set<SceneObject> parents = new HashSet<SceneObject>();
		
		for (SelectableSceneObject obj : objects) {
			if (obj instanceof Layer) continue;
			if (!(obj instanceof Widget)) continue;
			
			Widget wgt = (Widget)obj;
			SceneObject root = wgt.getRoot();
			if (!(root instanceof Layer)) continue;

			childObjs.add(obj);
			parents.add(obj.getParent());
		}
		
		for (SceneObject parent : parents) {
			// Every parent receives all collected objects, not just its own children.
			parent.lowerChildrenToBottom(childObjs);
		}
	}
	
	/**
	 * Picks the widget at a point; currently always returns null.
	 */
	public static Widget pick(Screen scr, Point pt, List<SelectableSceneObject> ignoreList) {
		return null;
	}

	/**
	 * Picks the widgets under a rectangle; currently always returns an empty list.
	 */
	public static List<Widget> pick(Screen scr, Rectangle r) {
		
		return new ArrayList<Widget>();
	}
}
