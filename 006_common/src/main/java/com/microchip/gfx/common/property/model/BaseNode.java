package com.microchip.gfx.common.property.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Represents the basic entry for a property model that can hold either
 * individual Property types or a group of Properties. The base node can be 
 * used for holding categories which can collect both individual Properties
 * and property groups together.
 * 
 */
public abstract class BaseNode implements Comparable<BaseNode> {
    private PropertyModel _model;
    /**
     * Package-private so subclasses in this package can set the ID directly in their constructors.
     */
    String _id;
    private final List<Dependency> _visDependencies;
    private final List<Dependency> _lockDependencies;
    
    /**
     * Represents a dependency of this node, such as a specific node needing
     * to be visible before this node. 
     */
    public static abstract class Dependency {
        /**
         * Checks the validity of the dependency. True is returned if this
         * dependency is correct, and false if otherwise.
         * 
         * @return That validation results of this dependency.
         */
        public abstract boolean validate();
    }
    
    /**
     * Creates an instance of the {@code BaseNode} class.
     * 
     * @param model The parent property model.
     */
    public BaseNode(PropertyModel model) {
        _model = model;
        _visDependencies = new ArrayList<>();
        _lockDependencies = new ArrayList<>();
    }

    /**
     * Destroys the objects stored in this node.
     */
    public void destroy() {}
    
    /**
     * Gets the parent property model.
     * 
     * @return The property model.
     */
    public PropertyModel getModel() {
        return _model;
    }
    
    /**
     * Sets the parent property model.
     * 
     * @param model The property model.
     */
    public void setModel(final PropertyModel model) {
        _model = model;
    }
    
    /**
     * Gets the property ID.
     * 
     * @return The property ID.
     */
    public String getID() {
        return _id;
    }
    
    /**
     * Sets the property ID.
     * 
     * @param id The property ID.
     */
    public final void setID(final String id) {
        _id = id;
    }
    
    /**
     * Checks whether this node is a group holder for Properties.
     * 
     * @return True if this node is a group, and false if otherwise.
     */
    public abstract boolean isGroup();
    
    /**
     * Gets the number of properties stored in this node.
     * 
     * @return The number of stored properties.
     */
    public abstract int getPropertyCount();

    /**
     * Checks to see whether this node contains the specified property.
     * 
     * @param property The property.
     * @return True if found, and false if otherwise.
     */
    public abstract boolean containsProperty(final Property property);
    
    /**
     * Finds the specified property in this node. A reference to the property
     * will be returned, and will be null if the property cannot be found.
     * 
     * @param id The property ID.
     * @return The property reference.
     */
    public abstract Property findProperty(final String id);        
    
    /**
     * Removes the specified property from this node.
     * 
     * @param id The property ID.
     * @return True if successful, and false if otherwise.
     */
    public abstract boolean removeProperty(final String id);
    
    /**
     * Clears all the properties stored in this node.
     */
    public abstract void clearProperties();
    
    /**
     * Checks to see if this node is allowed to be visible.
     * 
     * @return True if the node is visible, and false if otherwise.
     */
    public boolean checkVisible() {
        // With no visibility dependencies the node is always visible.
        if (_visDependencies.isEmpty()) {
            return true;
        }
        // All dependencies must pass; the first failure makes the node hidden.
        for (Dependency dep : _visDependencies) {
            if (!dep.validate()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks to see if this node is locked, based on dependency validation
     * checks.
     * 
     * @return True if locked, and false if otherwise.
     */
    public boolean checkLocked() {
        // With no lock dependencies the node is never locked, unlike visibility, which defaults to
        // true.
        if (_lockDependencies.isEmpty()) {
            return false;
        }
        // Locked only when every dependency validates; any single failure leaves the node
        // unlocked.
        for (Dependency dep : _lockDependencies) {
            if (!dep.validate()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a visibility dependency to the current node.
     * 
     * @param dep The dependency object.
     */
    public void addVisibilityDependency(final Dependency dep) {
        _visDependencies.add(dep);
    }

    /**
     * Adds a lock dependency to the current node.
     * 
     * @param dep The dependency object.
     */
    public void addLockDependency(final Dependency dep) {
        _lockDependencies.add(dep);
    }

    @Override
    public int compareTo(BaseNode o) {
        // Orders nodes by ID; a null ID on either side throws NullPointerException.
        return getID().compareTo(o.getID());
    }
    
    /**
     * Reads and updates all the properties stored in this node from JSONObject data.
     * 
     * @param obj The object holding all possible data.
     * @throws Exception If an error occurred while parsing.
     */
    public void readData(JSONObject obj) throws Exception {}
    
    /**
     * Writes and stores all the properties stored in this node to JSONObject data.
     * 
     * @param obj The object holding all possible data.
     * @throws Exception If an error occurred while parsing.
     */
    public void writeData(JSONObject obj) throws Exception {}
}
