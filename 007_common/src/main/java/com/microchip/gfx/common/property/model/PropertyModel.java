package com.microchip.gfx.common.property.model;

import com.microchip.gfx.common.history.HistoryState;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/*
 * Property model that it comprised of categories that contain properties
 */
public class PropertyModel {
	/**
	 * The owner lets history events find this model again by property ID.
	 */
	public static interface Owner {
		PropertyModel getPropertyModel();
		void modelPropertyModified(); // Called if a property's value is modified
	}

	public static abstract class ButtonAction {
		public static enum Type {
			Open,
			Help
		}

		public abstract void handleButtonAction();
		public Type getType() {
			return Type.Open;
		} // Derived classes should override if they're any type except the default.
	}

	// Listener interface
	public static interface Listener {
		void modelChanged();
	}

	/*
	 * Dependency structure Property (target) -> Property (dependent) Internal use only
	 */
	private static class Dependency {
		Property target;
		Property dependent;
	}

	Owner _owner;

	// Categories
	List<CategoryNode> _categories;

	// UI component
	Component _component;

	// Dependencies
	List<Dependency> _dependencies;

	// Listeners
	Set<Listener> _modelListeners;

	// History object for managing changes
	HistoryState.HistoryInterface history;

	public PropertyModel(Owner owner, HistoryState.HistoryInterface historyIntf) {
		_owner = owner;

		// Initialize lists
		_categories = new LinkedList<CategoryNode>();
		_modelListeners = new HashSet<Listener>();
		_dependencies = new ArrayList<Dependency>();

		// Set the HistoryInterface
		this.history = historyIntf;
	}

	public void destroy() {
		for (CategoryNode cat : _categories) {
			for (BaseNode entry : cat._properties) {
				entry.destroy();
			}
		}
	}

	public Owner getOwner() {
		return _owner;
	}

	/*
	 * Passes the added event to the HistoryInterface
	 */
	public void addHistoryEvent(HistoryState.Event evt) {
		// With no history interface, changes are simply not recorded.
		if (history != null)
			history.addEvent(evt);
	}

	// Component getter/setter
	public Component getComponent() {
		return _component;
	}

	public void setComponent(Component c) {
		// Null is ignored, so an existing component cannot be cleared.
		if ((c != null) && (c != _component))
			_component = c;
	}

	// Property retrieval
	public Property getProperty(String id) {
		// Categories are searched in the order they were added, and the first matching property
		// wins.
		Iterator<CategoryNode> catItr = _categories.iterator();

		while (catItr.hasNext()) {
			CategoryNode cat = catItr.next();
			Property property = cat.findProperty(id);

			if (property != null)
				return property;
		}

		return null;
	}

	// Category modifiers

	/*
	 * Adds a category Category IDs must be unique
	 */
	public CategoryNode addCategory(String id, String name) {
		// Adding an ID that already exists returns the existing category unchanged, and the name
		// argument is ignored.
		CategoryNode cat = findCategory(id);
		if (cat != null) {
			return cat;
		}

		CategoryNode newCat = new CategoryNode(this, id, name);
		_categories.add(newCat);

		return newCat;
	}

	public void addCategory(CategoryNode cat) {
		if ((cat != null) && (findCategory(cat.getID()) == null))
			_categories.add(cat);
	}

	/*
	 * Returns category if present in model Returns null otherwise
	 */
	public CategoryNode findCategory(String id) {
		Iterator<CategoryNode> catItr = _categories.iterator();

		while (catItr.hasNext()) {
			CategoryNode cat = catItr.next();

			if (cat.getID().equals(id))
				return cat;
		}

		return null;
	}

	/*
	 * Returns total number of properties visible and invisible respectively
	 */
	public int getPropertyCount(boolean visibleOnly) {
		// Counts rows. Each visible category counts one. When visibleOnly is set and the category
		// is expanded, each visible child also counts one, and an expanded group adds its own
		// property count on top of that. Example: a category holding 2 properties and an expanded
		// group of 3 gives 1 + 2 + 1 + 3 = 7.
		int count = 0;
		Iterator<CategoryNode> catItr = _categories.iterator();

		while (catItr.hasNext()) {
			CategoryNode cat = catItr.next();

			// Check category visible?
			if (!cat.checkVisible())
				continue;

			// Increment by category
			++count;

			// Check for entries
			if (visibleOnly && cat._expanded) {
				Iterator<BaseNode> entItr = cat.getPropertyIterator();

				while (entItr.hasNext()) {
					BaseNode ent = entItr.next();

					// Check visible?
					if (!ent.checkVisible())
						continue;

					// Check group and expanded?
					if (ent.isGroup()) {
						GroupNode grp = (GroupNode)ent;

						// Increment for group
						++count;

						if (grp.getExpanded())
							count += grp.getPropertyCount();

						// TODO:  Infinite recursion for nodes within groups? This current iterative algorithm may not support it
					}
					else {
						++count;
					}
				}
			}
		}

		return count;
	}

	public Iterator<CategoryNode> getCategoryIterator() {
		return _categories.iterator();
	}

	// Listener add/remove

	/*
	 * Add change notifications listener
	 */
	public void addPropertyModelListener(Listener l) {
		_modelListeners.add(l);
	}

	/*
	 * Remove change notifications listener
	 */
	public void removePropertyModelListener(Listener l) {
		_modelListeners.remove(l);
	}

	/*
	 * Notify listeners of change
	 */
	void _notifyListeners() {
		for (Listener l : _modelListeners) {
			l.modelChanged();
		}
	}

	/*
	 * Method called by property when value is changed
	 */
	public void propertyUpdated(Property property) {
		_notifyListeners();
	}

	public void copyTo(PropertyModel model) {
		if (this == model)
			return;

		// Copies values by writing them under a temporary parent and reading them back. This means
		// only persistent properties whose IDs match in the target are transferred.
		DataNode dummyParent = new DataNode("Dummy");
		writeData(dummyParent);
		model.readData(dummyParent);
	}

	public OrderedDataModel.LoadResult readData(DataNode parentNode) {
		OrderedDataModel.LoadResult res = new OrderedDataModel.LoadResult(true);

		DataNode propertyModelNode = parentNode.getFirstChildByName("Properties");

		if (propertyModelNode == null)
			// Not an error?
			return res;

		for (CategoryNode cat : _categories) {
			// Reading stops at the first category that fails, and that category's result is
			// returned.
			res = cat.readData(propertyModelNode);

			if (!res.result)
				return res;
		}

		return res;
	}

	public void writeData(DataNode parentNode) {
		DataNode propertyModelNode = new DataNode("Properties");
		parentNode.addChild(propertyModelNode);

		for (CategoryNode cat : _categories)
			cat.writeData(propertyModelNode);
	}
}
