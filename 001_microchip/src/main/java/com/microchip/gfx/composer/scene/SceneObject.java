/*
 * Models a node in the designer's scene tree: each object owns a property model with a validated
 * Name property, an ordered child list and a parent link. The add, remove and reorder methods keep
 * the child list and the parent links in step. They raise EventManager events around each change
 * and call overridable notify hooks between the "about to" event and the "done" event. Static
 * helpers test ancestry between nodes. JSON reading runs the property model, subclass data and
 * children in a fixed order, with an optional listener called before each stage.
 */
package com.microchip.gfx.composer.scene;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.common.property.basetypes.TextProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

import org.json.JSONObject;

public abstract class SceneObject implements PropertyModel.Owner, Comparable<SceneObject> {

	/**
	 * Callbacks fired by readObjectData, in declaration order, each just before the matching read
	 * stage begins.
	 */
	public interface ReadActionListener {
		void prePropertyModelRead();
		void preDataRead();
		void preChildrenRead();
	}
	
	// property model
	
	public TextProperty name;
	
	/**
	 * Parent and children are kept consistent only by the add and remove methods below, which set
	 * or clear parent whenever they change a child list.
	 */
	private SceneObject parent;
	private List<SceneObject> children = new ArrayList<SceneObject>();
	
	// Edits of the properties are recorded in the designer's undo history.
	protected PropertyModel propertyModel = new PropertyModel(this, DesignerManager.getHistory());
	
	/**
	 * generatePropertyModel runs inside this constructor, before subclass field initializers, so
	 * subclass overrides cannot rely on their own fields being set yet; propertyModel itself is
	 * already built by its field initializer.
	 */
	public SceneObject() {
		generatePropertyModel();
	}
	
	/**
	 * Destroys the subtree bottom-up, so each child's property model is released before this
	 * object's own.
	 */
	public void destroy() {
		for (SceneObject obj : children)
			obj.destroy();
		children.clear();
		propertyModel.destroy();
		parent = null;
	}
	
	// property model
	
	public final PropertyModel getPropertyModel() {
		return propertyModel;
	}

	public void modelPropertyModified() {
	}
	
	protected void generatePropertyModel() {
		CategoryNode category = propertyModel.addCategory("SceneObject", "Scene Object");
		
		// Each change of the name value raises a rename event carrying the old and new value.
		name = new TextProperty("Name", "Name", "") {
			@Override
			public void valueChanged(String oldValue, String value) {
				EventManager.raiseEvent(new SceneEvents.SceneObjectRenamedEvent(
						SceneObject.this, oldValue, value));
			}
		};
		// Non-String values are rejected outright; strings go to the subclass rule in
		// validateName.
		name.setValidator(new Validator() {
			public boolean validate(Object obj) {
				if (!(obj instanceof String))
					return false;
				return validateName((String)obj);
			}
		});
		name.setHelpText("The name of this object");
		
		category.addProperty(name);
	}
	
	public String getName() {
		return (String)name.getValue();
	}
	
	public String getPrettyName() {
		return (String)name.getValue();
	}
	
	public void setName(String name) {
		this.name.setValue(name);
	}
	
	public abstract String getType();

	protected abstract boolean validateName(String name);
	
	protected abstract String generateUniqueName(Object obj);
	
	// readonly relationships
	
	public SceneObject getRoot() {
		// Walks parent links up to the node whose parent is null; a parentless object is its own
		// root.
		if (parent == null)
			return this;
		SceneObject obj = parent;
		while (obj != null) {
			if (obj.parent == null)
				break;
			obj = obj.parent;
		}
		return obj;
	}
	
	public final SceneObject getParent() {
		return parent;
	}
	
	public final List<SceneObject> getChildren() {
		// Read-only view, so callers cannot bypass the event-raising add, remove and reorder
		// methods.
		return Collections.unmodifiableList(children);
	}
	
	/**
	 * Appends the names of all descendants, depth-first in pre-order, into the caller's list; this
	 * object's own name is not added.
	 */
	public final void getChildrenNames(List<String> names) {
		for (SceneObject obj : children) {
			names.add(obj.getName());
			obj.getChildrenNames(names);
		}
	}
	
	public final int getNumChildren() {
		return children.size();
	}
	
	/**
	 * Returns -1 when obj is not a direct child.
	 */
	public final int getChildIndex(SceneObject obj) {
		if (!children.contains(obj))
			return -1;
		return children.indexOf(obj);
	}

	/**
	 * Pre-order list: each child comes before its own descendants.
	 */
	public final List<SceneObject> getDescendents() {
		List<SceneObject> Descendents = new ArrayList<SceneObject>();
		for (SceneObject obj : children) {
			Descendents.add(obj);
			Descendents.addAll(obj.getDescendents());	
		}
		return Descendents;
	}

	public final int getNumDescendents() {
		int count = children.size();
		for (SceneObject obj : children)
			count += obj.getNumDescendents();
		return count;
	}
	
	public final boolean hasChild(SceneObject obj) {
		if (obj == null)
			return false;
		return children.contains(obj);
	}
	
	public final SceneObject findChildByName(String name) {
		if (name == null || name.isEmpty())
			return null;
		for (SceneObject obj : children) {
			if (obj.getName().equals(name))
				return obj;
		}
		return null;
	}
	
	/**
	 * Depth-first search that checks a child before its subtree, so the first match in pre-order
	 * wins; a null or empty name returns null without searching.
	 */
	public final SceneObject findDescendentByName(String name) {
		if (name == null || name.isEmpty())
			return null;
		for (SceneObject obj : children) {
			if (obj.getName().equals(name))
				return obj;
			SceneObject subObj = obj.findDescendentByName(name);
			if (subObj != null)
				return subObj;
		}
		return null;
	}
	
	public final List<SceneObject> getChildrenByType(String type) {
		List<SceneObject> objects = new ArrayList<SceneObject>();
		for (SceneObject obj : children) {
			if (obj.getType().equals(type))
				objects.add(obj);
		}
		return objects;
	}
	
	/**
	 * Accumulates matches into the shared list in pre-order, which avoids allocating a list at
	 * each level.
	 */
	protected void _getDescendentsByType(String type, List<SceneObject> objects) {
		for (SceneObject obj : children) {
			if (obj.getType().equals(type))
				objects.add(obj);
			obj._getDescendentsByType(type, objects);
		}
	}
	
	public final List<SceneObject> getDescendentsByType(String type) {
		List<SceneObject> objects = new ArrayList<SceneObject>();
		_getDescendentsByType(type, objects);
		return objects;
	}
	
	/**
	 * Removes every entry that lies below another entry of the same list, so only top-most objects
	 * remain; e.g. [A, B] with B a child of A becomes [A]. Each removal restarts the outer scan
	 * from the front of the list.
	 */
	public static void trimToAncestors(List<SceneObject> objs) {
		Iterator<SceneObject> subItr = objs.iterator();
		while (subItr.hasNext()) {
			SceneObject sub = subItr.next();
			Iterator<SceneObject> objItr = objs.iterator();
			while (objItr.hasNext()) {
				SceneObject obj = objItr.next();
				if (isDescendentOf(sub, obj)) {
					subItr.remove();
					subItr = objs.iterator();
					break;
				}
			}
		}
	}
	
	/**
	 * True when sub appears somewhere on obj's parent chain; obj itself does not count.
	 */
	public static boolean isAncestorOf(SceneObject sub, SceneObject obj) {
		if (sub == null || obj == null)
			return false;
		if (obj.parent == null)
			return false;
		if (sub == obj.parent)
			return true;
		return isAncestorOf(sub, obj.parent);
	}
	
	/**
	 * The search starts at the parent, not at this object, and returns null when no ancestor has
	 * the type.
	 */
	public SceneObject getFirstAncestorOfType(String type) {
		SceneObject obj = this.parent;
		while (obj != null) {
			if (obj.getType().equals(type)) {
				break;
			}
			obj = obj.parent;
		}
		return obj;
	}
	
	/**
	 * True only if sub is an ancestor of every object in the list and equals none of them; an
	 * empty or null list gives false.
	 */
	public static boolean isAncestorOf(SceneObject sub, List<SceneObject> objs) {
		if (objs == null || objs.isEmpty() || sub == null)
			return false;
		for (SceneObject obj : objs) {
			if (obj == sub)
				return false;
			if (!isAncestorOf(sub, obj))
				return false;
		}
		return true;
	}
		
	/**
	 * Searches obj's whole subtree recursively; an object is never its own descendant.
	 */
	public static boolean isDescendentOf(SceneObject sub, SceneObject obj) {
		if (sub == null || obj == null)
			return false;
		if (sub == obj)
			return false;
		for (SceneObject child : obj.children) {
			if (sub == child)
				return true;
			if (isDescendentOf(sub, child))
				return true;
		}
		return false;
	}
	
	/**
	 * Same all-or-nothing rule as the list form of isAncestorOf, applied to descendants.
	 */
	public static boolean isDescendentOf(SceneObject sub, List<SceneObject> objs) {
		if (objs == null || objs.isEmpty() || sub == null)
			return false;
		for (SceneObject obj : objs) {
			if (obj == sub)
				return false;
			if (!isDescendentOf(sub, obj))
				return false;
		}
		return true;
	}
	
	private List<SceneObject> _sortObjectList(List<SceneObject> objects) {
		return new ArrayList<SceneObject>();
	}
	
	// change relationships
	
	public abstract boolean isCompatibleChild(SceneObject obj);
	
	protected void notifyChildAdding(SceneObject obj, Map<String, Object> vals) {		
	}
	
	protected void notifyChildAdded(SceneObject obj, Map<String, Object> vals) {		
	}
	
	protected void notifyChildRemoving(SceneObject obj, Map<String, Object> vals) {		
	}
	
	protected void notifyChildRemoved(SceneObject obj, Map<String, Object> vals) {		
	}
	
	/**
	 * Rejects null, an existing child, and any obj that is an ancestor of this, because adding it
	 * would create a cycle. An obj with another parent is first detached there, which raises that
	 * parent's remove events. It then raises the about-to-add event at the append index, calls
	 * notifyChildAdding, links obj, calls notifyChildAdded and raises the added event. Hooks
	 * receive adjustSpace under the key "AdjustSpace".
	 */
	public final boolean addChild(SceneObject obj, boolean adjustSpace) {
		if (obj == null || obj.parent == this)
			return false;
		if (isAncestorOf(obj, this))
			return false;
		if (children.contains(obj))
			return false;
		if (obj.parent != null)
			obj.parent.removeChild(obj, adjustSpace);
		EventManager.raiseEvent(new SceneEvents.SceneObjectAboutToAddChildEvent(
				this, obj, children.size()));
		Map<String,Object> valMap = new HashMap<String,Object>();
		valMap.put("AdjustSpace", adjustSpace);
		notifyChildAdding(obj, valMap);
		children.add(obj);
		obj.parent = this;
		notifyChildAdded(obj, valMap);
		List<SceneObject> addedObjects = new ArrayList<SceneObject>();
		addedObjects.add(obj);
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenAddedEvent(
				this, addedObjects));
		return true;
	}
	
	/**
	 * Same checks and event order as addChild. index must lie in 0..getNumChildren() at insert
	 * time, or ArrayList.add throws after obj has already been detached from its old parent.
	 */
	public final boolean addChildAtIndex(SceneObject obj, int index, boolean adjustSpace) {
		if (obj == null || obj.parent == this)
			return false;
		if (isAncestorOf(obj, this))
			return false;
		if (children.contains(obj))
			return false;
		if (obj.parent != null)
			obj.parent.removeChild(obj, adjustSpace);
		EventManager.raiseEvent(new SceneEvents.SceneObjectAboutToAddChildEvent(
				this, obj, index));
		Map<String,Object> valMap = new HashMap<String,Object>();
		valMap.put("AdjustSpace", adjustSpace);
		notifyChildAdding(obj, valMap);
		children.add(index, obj);
		obj.parent = this;
		notifyChildAdded(obj, valMap);
		List<SceneObject> addedObjects = new ArrayList<SceneObject>();
		addedObjects.add(obj);
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenAddedEvent(
				this, addedObjects));
		return true;
	}
	
	/**
	 * The first pass filters and detaches the objects, and the second pass adds them. Each object
	 * gets its own about-to-add event, whose index grows as the list fills, but all of them share
	 * one final added event.
	 */
	public final void addChildren(List<SceneObject> objs, boolean adjustSpace) {
		List<SceneObject> addedObjects = new ArrayList<SceneObject>();
		if (objs == null || objs.isEmpty())
			return;
		for (SceneObject obj : objs) {
			if (obj == this)
				continue;
			if (isAncestorOf(obj, this))
				continue;
			if (children.contains(obj))
				continue;
			if (obj.parent != null)
				obj.parent.removeChild(obj, adjustSpace);
			addedObjects.add(obj);
		}
		if (addedObjects.isEmpty())
			return;
		for (SceneObject obj : addedObjects) {
			EventManager.raiseEvent(new SceneEvents.SceneObjectAboutToAddChildEvent(
					this, obj, children.size()));
			Map<String,Object> valMap = new HashMap<String,Object>();
			valMap.put("AdjustSpace", adjustSpace);
			notifyChildAdding(obj, valMap);
			children.add(obj);
			obj.parent = this;
			notifyChildAdded(obj, valMap);			
		}
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenAddedEvent(
				this, addedObjects));
	}

	/**
	 * obj must be a direct child both by its parent link and by list membership; otherwise it
	 * returns false and raises no events.
	 */
	public final boolean removeChild(SceneObject obj, boolean adjustSpace) {
		if (obj == null || obj.parent != this)
			return false;
		if (!children.contains(obj))
			return false;
		EventManager.raiseEvent(new SceneEvents.SceneObjectAboutToRemoveChildEvent(
				this, obj, children.indexOf(obj)));
		Map<String,Object> valMap = new HashMap<String,Object>();
		valMap.put("AdjustSpace", adjustSpace);
		notifyChildRemoving(obj, valMap);
		children.remove(obj);
		obj.parent = null;
		notifyChildRemoved(obj, valMap);
		List<SceneObject> lst = new ArrayList<SceneObject>();
		lst.add(obj);
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenRemovedEvent(
				this, lst));
		return true;
	}
	
	/**
	 * Indexes in the about-to-remove events are taken at the moment of each removal, so they
	 * reflect earlier removals. For example, removing [A, C] from [A, B, C] reports A at 0, then C
	 * at 1.
	 */
	public final void removeChildren(List<SceneObject> objs, boolean adjustSpace) {
		if (objs == null || objs.isEmpty())
			return;
		List<SceneObject> removedWidgets = new ArrayList<SceneObject>();
		for (SceneObject obj : objs) {
			if (!children.contains(obj))
				continue;
			removedWidgets.add(obj);
		}
		if (removedWidgets.isEmpty())
			return;
		for (SceneObject obj : removedWidgets) {
			EventManager.raiseEvent(new SceneEvents.SceneObjectAboutToRemoveChildEvent(
					this, obj, children.indexOf(obj)));
			Map<String,Object> valMap = new HashMap<String,Object>();
			valMap.put("AdjustSpace", adjustSpace);
			notifyChildRemoving(obj, valMap);
			children.remove(obj);
			obj.parent = null;
			notifyChildRemoved(obj, valMap);
		}
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenRemovedEvent(
				this, removedWidgets));
	}	

	public final void raiseChild(SceneObject obj) {
		if (!children.contains(obj))
			return;
		int idx = children.indexOf(obj);
		if (idx == 0)
			return;
		Collections.swap(children, idx-1, idx);
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenReorderedEvent(this));
	}
	
	/**
	 * Children already at index 0 are skipped. The rest are sorted into sibling order and each is
	 * swapped with its predecessor from top to bottom, which keeps their relative order. For
	 * example, raising [B, C] in [A, B, C] gives [B, A, C], then [B, C, A]. The reorder event is
	 * raised even when nothing moved.
	 */
	public final void raiseChildren(List<SceneObject> objs) {
		List<SceneObject> childObjects = new ArrayList<SceneObject>();
		for (SceneObject obj : objs) {
			if (!children.contains(obj))
				continue;
			if (children.indexOf(obj) == 0)
				continue;
			childObjects.add(obj);
		}
		Collections.sort(childObjects);
		for (SceneObject obj : childObjects) {
			int idx = children.indexOf(obj);
			Collections.swap(children, idx, idx-1);
		}
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenReorderedEvent(this));
	}
	
	public final void raiseChildToTop(SceneObject obj) {
		if (!children.contains(obj))
			return;
		int idx = children.indexOf(obj);
		if (idx == 0)
			return;
		children.remove(obj);
		children.add(0, obj);
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenReorderedEvent(this));
	}
	
	public final void raiseChildrenToTop(List<SceneObject> objs) {
		List<SceneObject> childObjects = new ArrayList<SceneObject>();
		for (SceneObject obj : objs) {
			if (!children.contains(obj))
				continue;
			childObjects.add(obj);
		}
		// The sort must happen before removeAll, because compareTo reads the current child
		// indexes.
		Collections.sort(childObjects);
		children.removeAll(childObjects);
		children.addAll(0, childObjects);
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenReorderedEvent(this));
	}

	
	public final void lowerChild(SceneObject obj) {
		if (!children.contains(obj))
			return;
		int idx = children.indexOf(obj);
		if (idx == children.size()-1)
			return;
		Collections.swap(children, idx, idx+1);
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenReorderedEvent(this));
	}
	
	/**
	 * Children already last are skipped. Swaps run from the lowest object upward so each one moves
	 * into a slot not yet vacated by another. For example, lowering [A, B] in [A, B, C] gives [A,
	 * C, B], then [C, A, B].
	 */
	public final void lowerChildren(List<SceneObject> objs) {
		List<SceneObject> childObjects = new ArrayList<SceneObject>();
		for (SceneObject obj : objs) {
			if (!children.contains(obj))
				continue;
			if (children.indexOf(obj) == children.size()-1)
				continue;
			childObjects.add(obj);			
		}
		Collections.sort(childObjects);
		for (int i = childObjects.size()-1; i >= 0; i--) {
			SceneObject obj = childObjects.get(i);
			int idx = children.indexOf(obj);
			Collections.swap(children, idx, idx+1);
		}
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenReorderedEvent(this));
	}
	
	public final void lowerChildToBottom(SceneObject obj) {
		if (!children.contains(obj))
			return;
		int idx = children.indexOf(obj);
		if (idx == children.size()-1)
			return;
		children.remove(obj);
		children.add(obj);
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenReorderedEvent(this));
	}

	public final void lowerChildrenToBottom(List<SceneObject> objs) {
		List<SceneObject> childObjects = new ArrayList<SceneObject>();
		for (SceneObject obj : objs) {
			if (!children.contains(obj))
				continue;
			childObjects.add(obj);
		}
		// Sorting before removeAll keeps the moved objects in their former relative order at the
		// bottom.
		Collections.sort(childObjects);
		children.removeAll(childObjects);
		children.addAll(childObjects);
		EventManager.raiseEvent(new SceneEvents.SceneObjectChildrenReorderedEvent(this));
	}
	
	// interface implementations
	
	@Override
	public int compareTo(SceneObject obj) {
		// Orders siblings by their index under the shared parent; objects with different or
		// missing parents compare as equal.
		if (parent == null || obj.parent == null || parent != obj.parent)
			return 0;
		Integer l = parent.getChildIndex(this);
		Integer r = obj.parent.getChildIndex(obj);
		return l.compareTo(r);
	}
	
	// copy and paste
	
	@Override
	public abstract SceneObject clone();
	
	public abstract SceneObject cloneTree();
	
	// raw persistence
	
	public final void readObjectData(JSONObject obj, ReadActionListener l) throws Exception {
		if (l != null)
			l.prePropertyModelRead();
		propertyModel.readData(obj);
		if (l != null)
			l.preDataRead();
		readData(obj);
		if (l != null)
			l.preChildrenRead();
		readChildren(obj);
	}
	
	public void readData(JSONObject obj) throws Exception {		
	}
	
	public void readChildren(JSONObject obj) throws Exception {		
	}
	
	/**
	 * Only the property model and whatever writeData adds go into the returned object.
	 */
	public final JSONObject writeObjectData() throws Exception {
		JSONObject scnObj = new JSONObject();
		propertyModel.writeData(scnObj);
		writeData(scnObj);
		return scnObj;
	}
	
	public void writeData(JSONObject obj) throws Exception {		
	}
	
	// tree path from the root down to this object; null for a parentless object
		
	public TreePath getTreePath() {
	    List<SceneObject> path = new ArrayList<SceneObject>();

	    if (getParent() == null) {
		    Object[] array = path.toArray(new Object[0]);
		    if (array.length == 0)
		        return null;
		    return new TreePath(array);
	    }
	    
	    // The list is built root-first by inserting each ancestor at the front; for example,
	    // grandchild G under C under root R gives [R, C, G].
	    path.add(this);
	    SceneObject node = getParent();
	    while (node != null) {
	        path.add(0, node);
	        node = node.getParent();
	    }

	    Object[] array = path.toArray(new Object[0]);
	    
	    TreePath treePath = new TreePath(array[0]);
	    for (int i = 1; i < array.length; i++) {
	        treePath = treePath.pathByAddingChild(array[i]);
	    }
	    
	    return treePath;
	}
}
