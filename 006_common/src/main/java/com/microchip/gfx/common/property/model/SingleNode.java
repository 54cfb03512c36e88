package com.microchip.gfx.common.property.model;

import org.json.JSONObject;

/**
 * The <code>SingleNode</code> contains a <code>Property</code>.
 */
public class SingleNode extends BaseNode {
    private Property _property;

    /**
     * Creates a SingleNode with an associated model.
     *
     * @param model The property table model.
     * @param property The property to associate with this node.
     */
    public SingleNode(PropertyModel model, Property property) {
        // The property must be non-null; the constructor dereferences it before storing it.
        super(model);
        property.setModel(model);
        _property = property;
    }

    /**
     * Sets the model.
     *
     * @param model The property table model.
     */
    @Override
    public void setModel(PropertyModel model) {
        // The property is moved to the new model before the node itself, keeping both on the same
        // model.
        if (_property != null) {
            _property.setModel(model);
        }
        super.setModel(model);
    }

    /**
     * Destroys the property of this node.
     */
    @Override
    public void destroy() {
        // Unlike setModel, this has no null check, relying on the constructor having required a
        // property.
        _property.destroy();
    }

    /**
     * Gets the ID of the property.
     *
     * @return The property ID.
     */
    @Override
    public String getID() {
        return _property.getID();
    }
    
    /**
     * Determines if this node is a group node.
     *
     * @return False.
     */
    @Override
    public boolean isGroup() {
        return false;
    }

    /**
     * Gets the number of properties associated with this node.
     *
     * @return One.
     */
    @Override
    public int getPropertyCount() {
        return 1;
    }

    /**
     * Determines if this node is visible.
     *
     * @return True when the node is visible; and false when it is hidden.
     */
    @Override
    public boolean checkVisible() {
        // A hidden property hides the node regardless of the base class visibility.
        if (!_property.getVisible()) {
            return false;
        }
        return super.checkVisible();
    }

    /**
     * Determines if this node is locked.
     *
     * @return True if the node is locked, and false if it is unlocked.
     */
    @Override
    public boolean checkLocked() {
        // A locked property locks the node even if the base class reports it unlocked.
        if (_property.getLocked()) {
            return true;
        }
        return super.checkLocked() ? true : false;
    }

    /**
     * Checks if this node contains the specified property.
     *
     * @param property The property to check.
     * @return True if the node contains the property; else false.
     */
    @Override
    public boolean containsProperty(Property property) {
        return _property == property;
    }

    /**
     * Finds the specified property.
     *
     * @param id ID of the property to find.
     * @return The property if it is found; else null.
     */
    @Override
    public Property findProperty(String id) {
        if (_property.getID().equals(id)) {
            return _property;
        }
        return null;
    }

    /**
     * Checks whether the specified property is the one held by this node.
     * The property itself is not removed.
     *
     * @param id ID of the property to be removed.
     * @return True if the ID matches the property of this node; else false.
     */
    @Override
    public boolean removeProperty(String id) {
        // This node cannot remove its only property; returning true tells the caller to remove the
        // whole node.
        if (_property.getID().equals(id)) {
            return true;
        }
        return false;
    }

    /**
     * Clears properties associated with this node.
     */
    @Override
    public void clearProperties() {
    }

    /**
     * Gets the property associated with this node.
     *
     * @return The property node.
     */
    public Property getProperty() {
        return _property;
    }

    /**
     * Reads the data from the specified JSON object if the property is set to
     * persistent.
     *
     * @param obj JSON object of data to be read.
     * @throws Exception The default exception.
     */
    @Override
    public void readData(JSONObject obj) throws Exception {
        // Non-persistent properties are skipped on reading as well as writing, so they keep their
        // current value.
        if (!_property.getPersistent()) {
            return;
        }
        _property.readData(obj);
    }

    /**
     * Writes the property of this node to the specified JSON object if the
     * property is set to persistent.
     *
     * @param obj JSON object to write node properties to.
     * @throws Exception The default exception.
     */
    @Override
    public void writeData(JSONObject obj) throws Exception {
        if (!_property.getPersistent()) {
            return;
        }
        _property.writeData(obj);
    }

}
