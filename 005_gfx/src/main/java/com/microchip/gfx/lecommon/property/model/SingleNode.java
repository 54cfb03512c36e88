/*
 * Wraps exactly one Property as a category node and forwards id, lookup, persistence and destroy
 * to it. Visibility and locking combine the property's own flag with the base node's check: the
 * node is hidden if either check says hidden and locked if either says locked.
 */
package com.microchip.gfx.lecommon.property.model;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

public class SingleNode extends BaseNode {

    private Property _property;

    public SingleNode(PropertyModel model, Property prop) {
        super(model);

        // Attaches the property to the owning model; prop must not be null.
        prop.setModel(model);
        _property = prop;
    }

    @Override
    public void destroy() {
        _property.destroy();
    }

    @Override
    public String getID() {
        return _property.getID();
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public int getPropertyCount() {
        // Always one row, even when the property is hidden.
        return 1;
    }

    @Override
    public boolean checkVisible() {
        if (!_property.getVisible()) {
            return false;
        }
        return super.checkVisible();
    }

    @Override
    public boolean checkLocked() {
        if (_property.getLocked()) {
            return true;
        }
        return super.checkLocked();
    }

    @Override
    public boolean containsProperty(Property property) {
        return _property == property;
    }

    @Override
    public Property findProperty(String id) {
        if (_property.getID().equals(id)) {
            return _property;
        }
        return null;
    }

    @Override
    public boolean removeProperty(String id) {
        // Only reports whether the id matches; the wrapped property stays in place, and the caller
        // handles the removal.
        if (_property.getID().equals(id)) {
            return true;
        }
        return false;
    }

    public Property getProperty() {
        return _property;
    }

    @Override
    public OrderedDataModel.LoadResult readData(DataNode propertiesNode) {
        return _property.readData(propertiesNode);
    }

    @Override
    public void writeData(DataNode propertiesNode) {
        _property.writeData(propertiesNode);
    }
}
