/*
 * Event types raised for changes to the scene and its objects, arranged as a hierarchy.
 * `SceneGenericEvent` is the root. `SceneObjectGenericEvent` adds the affected object, and
 * subclasses add the child and index for add and remove, the copied object lists for completed
 * adds and removes, and the old and new names for a rename. Because of this, a handler can test
 * with `instanceof` at whichever level it needs. `SceneRepaintEvent` hangs off the root and
 * carries no object.
 */
package com.microchip.gfx.composer.scene;

import com.microchip.utils.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Events that are raised based given changes in the scene objects.
 */
public class SceneEvents 
{
	// Generic event for scene
	public static class SceneGenericEvent extends Event {}
	
	// Generic event for scene widget
	public static class SceneObjectGenericEvent extends SceneGenericEvent 
	{
		/**
		 * For the child add and remove events this is the parent, since their constructors pass
		 * the parent to `super`.
		 */
		public SceneObject object;
		
		public SceneObjectGenericEvent(SceneObject object)
		{
			this.object = object;
		} 
	}

	// Events that occur when the objects are added or removed
	public static class SceneObjectAboutToAddChildEvent extends SceneObjectGenericEvent
	{
		public SceneObject child;
		/**
		 * Position value supplied together with the child being added, stored exactly as given.
		 */
		public int index;
		
		public SceneObjectAboutToAddChildEvent(SceneObject parent, SceneObject child, int index)
		{
			super(parent);
			this.child = child;
			this.index = index;
		}
	}
	
	public static class SceneObjectChildrenAddedEvent extends SceneObjectGenericEvent
	{
		public List<SceneObject> objects;
		
		public SceneObjectChildrenAddedEvent(SceneObject object, List<SceneObject> objects)
		{
			super(object);
			// Copies the list at construction, so the event keeps its own snapshot even if the
			// caller's list changes after the event is raised.
			this.objects = new ArrayList<SceneObject>(objects);
		}
	}
	
	public static class SceneObjectAboutToRemoveChildEvent extends SceneObjectGenericEvent
	{
		public SceneObject child;
		public int index;
		
		public SceneObjectAboutToRemoveChildEvent(SceneObject parent, SceneObject child, int index)
		{
			super(parent);
			this.child = child;
			this.index = index;
		}
	}
	
	public static class SceneObjectChildrenRemovedEvent extends SceneObjectGenericEvent
	{
		public List<SceneObject> objects;
		
		public SceneObjectChildrenRemovedEvent(SceneObject object, List<SceneObject> objects)
		{
			super(object);
			// Copied for the same reason as in the added event: the event's list stays fixed if
			// the caller later edits theirs.
			this.objects = new ArrayList<SceneObject>(objects);
		}
	}

	// Events that occur when something happens
	public static class SceneObjectRenamedEvent extends SceneObjectGenericEvent
	{
		public String oldName;
		public String newName;
		
		public SceneObjectRenamedEvent(SceneObject object, String oldName, String newName)
		{
			super(object);
			this.oldName = oldName;
			this.newName = newName;
		}
	}
	public static class SceneObjectChildrenReorderedEvent extends SceneObjectGenericEvent
	{
		public SceneObjectChildrenReorderedEvent(SceneObject object)
		{
			super(object);
		}
	}
	
	/**
	 * Extends the root event rather than the object event, so it carries no object reference.
	 */
	public static class SceneRepaintEvent extends SceneGenericEvent
	{
	}
}
