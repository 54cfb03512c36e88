/*
 * Wraps exactly one Property as a leaf node in the property tree. ID, lookup, visibility, lock
 * state and reading and writing data are all passed through to that property. The visibility and
 * lock checks look at the property's own flags first and only then ask the base node.
 */
package com.microchip.gfx.common.property.model;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

public class SingleNode extends BaseNode {
	private Property _property;

	public SingleNode(PropertyModel model, Property prop) {
		super(model);
		// Binding the model here lets the property's setValue add history events to this model and
		// notify its listeners.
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
		return 1;
	}

	@Override
	public boolean checkVisible() {
		// A hidden property hides this node whatever the base node reports.
		if (!_property.getVisible())
			return false;

		return super.checkVisible();
	}

	@Override
	public boolean checkLocked() {
		// A locked property locks this node even when the base node would not.
		if (_property.getLocked())
			return true;

		return super.checkLocked();
	}

	@Override
	public boolean containsProperty(Property property) {
		return _property == property;
	}

	@Override
	public Property findProperty(String id) {
		if (_property.getID().equals(id))
			return _property;

		return null;
	}

	@Override
	public boolean removeProperty(String id) {
		if (_property.getID().equals(id))
			return true;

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
