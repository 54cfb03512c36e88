package com.microchip.gfx.common.property.model;

import com.microchip.gfx.common.history.HistoryState;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Class for the property model. This class contains a list of category nodes. 
 * Each category node contains a list of groups and properties that may be
 * displayed within the property table, editor or tree.
 * @see PropertyTableWidget
 */
public class PropertyModel {
    /**
     * Interface implemented by the owner of this model. This is normally an 
     * element within the model, such as a widget, drawing or directive that 
     * is represented by this model.
     */
    public interface Owner {
        /** 
         * Gets the model for this owner.
         * @return The property model.
         */
        PropertyModel getPropertyModel();
        
        /**
         * Updates this object after a model property is modified.
         */
        void modelPropertyModified();
    }
    
    /**
     * Action element for a property button.
     */
    public static abstract class ButtonAction {

        /**
         * Types of actions
         */
        public enum Type {
            /**
             * Open an action to process a property.
             */
            Open,
            /**
             * Open an action to display help.
             */
            Help
        };

        /**
         * Gets the action type for this action.
         *
         * @return The action type.
         */
        public Type getType() {
            // Subclasses override this to return Help; the default treats every button as an Open
            // action.
            return Type.Open;
        }

        /**
         * Specifies the action to be performed for this property when it is
         * clicked on.
         */
        public abstract void handleButtonAction();
    }
    
    /**
     * Interface for classes that want to be notified of property model changes.
     */
    public interface Listener {
        /**
         * This method is called when the property model changes.
         */
        void modelChanged();
    }
    
    
    // internally used class
    private static class Dependency {
        /**
         * The property whose change affects the dependent one.
         */
        Property target;
        Property dependent;
    }

    
    // members
    List<CategoryNode> _categories;
    /**
     * Target and dependent pairs; the list may hold duplicate pairs because nothing here checks
     * for them.
     */
    List<Dependency> _dependencies;
    /**
     * A set, so adding the same listener twice registers it once and it is notified once per
     * change.
     */
    Set<Listener> _modelListeners;
    Owner _owner;
    Component _component;
    /**
     * May be null, in which case history events are dropped silently by addHistoryEvent.
     */
    HistoryState.HistoryInterface history;
    
    /**
     * Creates an instance of the property model for a specified owner.
     * @param owner Owner of this model.
     * @param historyIntf Interface used for handling history events.
     */
    public PropertyModel(Owner owner, HistoryState.HistoryInterface historyIntf) {
        _owner = owner;
        // Categories keep insertion order, which is the order they are counted, searched, read and
        // written.
        _categories = new LinkedList<>();
        _modelListeners = new HashSet<>();
        _dependencies = new ArrayList<>();
        this.history = historyIntf;
    }

    /**
     * Clears and destroys the property model after it is no longer needed.
     */
    public void destroy() {
        // Only the nodes are destroyed; categories, listeners and dependencies stay in place, so
        // the model is not emptied by this call.
        for (CategoryNode cat : _categories) {
            for (BaseNode entry : cat._properties) {
                entry.destroy();
            }
        }
    }

    /**
     * Returns the owner of this model.
     * @return The owner of this model.
     */
    public Owner getOwner() {
        return _owner;
    }

    /**
     * Adds a history event.
     * @param evt Event to add to the history.
     */
    public void addHistoryEvent(HistoryState.Event evt) {
        // A model built without a history interface still works, it just records nothing.
        if (history != null) {
            history.addEvent(evt);
        }
    }

    /**
     * Returns the GUI component tied to this model.
     * @return The GUI component.
     */
    public Component getComponent() {
        return _component;
    }

    /**
     * Sets the GUI component for this model.
     * @param c Component to set.
     */
    public void setComponent(Component c) {
        // Null is ignored, so once a component is set it can be replaced but never cleared.
        if (c == null || c == _component) {
            return;
        }
        _component = c;
    } 

    /**
     * Gets the property with a specified ID.
     * @param id ID of the property to get.
     * @return Property with the ID.
     */
    public Property getProperty(String id) {
        // Categories are searched in order and the first match wins, so a duplicate ID in a later
        // category is never returned.
        Iterator<CategoryNode> catItr = _categories.iterator();
        while (catItr.hasNext()) {
            CategoryNode cat = catItr.next();
            Property property = cat.findProperty(id);
            if (property != null) {
                return property;
            }
        }
        return null;
    }

    /**
     * Adds a category node to this model.
     * @param id ID to assign the category.
     * @param name Name of the category.
     * @return Category added to the model.
     */
    public CategoryNode addCategory(String id, String name) {
        // Adding an existing ID returns the existing category unchanged; the given name is not
        // applied to it.
        CategoryNode cat = findCategory(id);
        if (cat != null) {
            return cat;
        }
        CategoryNode newCat = new CategoryNode(this, id, name);
        _categories.add(newCat);
        return newCat;
    }

    /**
     * Adds a category node to this model.
     * @param cat Category to add.
     */
    public void addCategory(CategoryNode cat) {
        // A category whose ID is already present is ignored rather than replacing the existing
        // one.
        if (cat == null || this.findCategory(cat.getID()) != null) {
            return;
        }
        _categories.add(cat);
        cat.setModel(this);
    }

    /**
     * Removes a category specified by its node.
     * @param cat Node of the category to remove.
     */
    public void removeCategory(CategoryNode cat) {
        // The lookup is by ID, but removal is by identity, so a different node with the same ID is
        // not removed while its model is still cleared.
        if (cat == null || this.findCategory(cat.getID()) == null) {
            return;
        }
        _categories.remove(cat);
        cat.setModel(null);
    }

    /**
     * Finds the category specified by its ID.
     * @param id ID of the category to find.
     * @return Category node with the ID.
     */
    public CategoryNode findCategory(String id) {
        Iterator<CategoryNode> catItr = _categories.iterator();
        while (catItr.hasNext()) {
            CategoryNode cat = catItr.next();
            // The stored ID is the receiver, so a category with a null ID throws here while a null
            // argument just never matches.
            if (cat.getID().equals(id)) {
                return cat;
            }
        }
        return null;
    }

    /**
     * Returns the number of properties contained by this model.
     * @param visibleOnly 'true' if the visible properties of expanded categories
     * should be counted or 'false' if only the visible categories should be counted.
     * @return Property count.
     */
    public int getPropertyCount(boolean visibleOnly) {
        int count = 0;
        // count all the properties including categories and groups
        Iterator<CategoryNode> catItr = _categories.iterator();
        while (catItr.hasNext()) {
            CategoryNode cat = catItr.next();
            // Hidden categories contribute nothing, not even their own row.
            if (!cat.checkVisible()) {
                continue;
            }
            // Each visible category counts as one row. For example, an expanded category with two
            // visible properties and an expanded group of three gives 1 + 2 + 1 + 3 = 7.
            count++;
            // When visibleOnly is false only category rows are counted, despite the method name.
            if (!visibleOnly || !cat._expanded) {
                continue;
            }
            // traverse the properties in the category
            Iterator<BaseNode> entItr = cat.getPropertyIterator();
            while (entItr.hasNext()) {
                BaseNode ent = entItr.next();
                if (!ent.checkVisible()) {
                    continue;
                }
                if (ent.isGroup()) {
                    GroupNode grp = (GroupNode) ent;
                    count++;
                    // A collapsed group counts as a single row; its members are added only when
                    // expanded.
                    if (grp.getExpanded()) {
                        count += grp.getPropertyCount();
                    }
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Gets the iterator for the category list.
     * @return Iterator of categories.
     */
    public Iterator<CategoryNode> getCategoryIterator() {
        return _categories.iterator();
    }

    /**
     * Gets the category list for this model.
     * @return Category list.
     */
    public List<CategoryNode> getCategories() {
        // The live list is returned, so callers that modify it bypass the duplicate-ID checks in
        // addCategory.
        return _categories;
    }

    /**
     * Registers an object to receive updates when this model changes.
     * @param l Listener to receive the update.
     */
    public void addPropertyModelListener(Listener l) {
        _modelListeners.add(l);
    }
    
    /**
     * Removes a listener from receiving updates when this model changes.
     * @param l Listener to remove from updates.
     */
    public void removePropertyModelListener(Listener l) {
        _modelListeners.remove(l);
    }

    // notify all listening objects of a change to the model.
    void _notifyListeners() {
        // A listener that adds or removes listeners from inside modelChanged changes the set while
        // it is being iterated and causes a ConcurrentModificationException.
        for (Listener l : _modelListeners) {
            l.modelChanged();
        }
    }

    // send update to all listening objects that the model has changed a property value.
    public void propertyUpdated(Property property) {
        // The property argument is not used; every change notifies all listeners the same way.
        _notifyListeners();
    }
    
    /**
     * Copies the current property model to the specified model.
     * @param model Model where this model is to be copied.
     * @throws Exception Any exception thrown.
     */
    public void copyTo(PropertyModel model) throws Exception {
        // Copying onto itself is skipped, since reading back into the same model would gain
        // nothing.
        if (this == model) {
            return;
        }
        // copy the properties by writing and reading to/from a JSONObject
        JSONObject obj = new JSONObject();
        // Only persistent properties are written, so non-persistent values are not carried over by
        // the copy.
        writeData(obj);
        model.readData(obj);
    }

    /**
     * Reads the property model data for those properties marked as persistant.
     * @param obj Object to read the data from.
     * @throws Exception Any exception thrown.
     */
    public void readData(JSONObject obj) throws Exception {
        // Throws if the object has no "properties" key, as with data not produced by writeData.
        JSONObject propObj = obj.getJSONObject("properties");
        for (CategoryNode cat : _categories) {
            cat.readData(propObj);
        }
    }

    /**
     * Writes the property model data for those properties marked as persistant.
     * @param obj Object to write the data to.
     * @throws Exception Any exception thrown.
     */
    public void writeData(JSONObject obj) throws Exception {
        JSONObject propObj = new JSONObject();
        for (CategoryNode cat : _categories) {
            cat.writeData(propObj);
        }
        // All categories share one flat object, so properties with the same ID in different
        // categories overwrite each other.
        obj.put("properties", propObj);
    }  
}
