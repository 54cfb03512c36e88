package com.microchip.gfx.common.property.model;

import com.microchip.gfx.common.history.HistoryState;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.util.HashSet;
import java.util.Set;

public abstract class Property<Type> {
	/**
	 * History event for one property value change. It stores the owner and the property ID rather
	 * than the Property, so undo and redo look the property up again each time.
	 */
	public static class DesignerPropertyHistoryEvent<Type> extends HistoryState.Event {
		private final PropertyModel.Owner _owner;
		private final String _propertyID;
		private final Type _oldValue, _newValue;

		/**
		 * Creates a history event representing a change in a property's value
		 * Doesn't depend on a Property instance, therefore the property may be deleted without affecting the event's behavior
		 * @param model - the PropertyModel that the property being modified belongs to
		 * @param propertyID
		 * @param oldValue
		 * @param newValue
		 */
		public DesignerPropertyHistoryEvent(PropertyModel model, String propertyID, Type oldValue, Type newValue) {
			if (model != null)
				_owner = model.getOwner();
			else
				_owner = null;

			_propertyID = propertyID;
			_oldValue = oldValue;
			_newValue = newValue;
		}

		@Override
		public void destroy() {
			// Nothing to destroy.
		}

		@Override
		public String getType() {
			return "PropertyValueChanged";
		}

		@Override
		public boolean undo() {
			// With no owner there is nothing to look up. The event still reports success, so
			// history handling carries on.
			if (_owner == null)
				return true;

			Property prop = _owner.getPropertyModel().getProperty(_propertyID);
			// A property that has since been removed is skipped silently, and the event still
			// reports success.
			if (prop == null)
				return true;

			// Calling setValue records a new history event for the reverted change, and it also
			// fires valueChanged.
			prop.setValue(_oldValue, true); // The property model will add another history event!

			return true;
		}

		@Override
		public boolean redo() {
			if (_owner == null)
				return true;

			Property prop = _owner.getPropertyModel().getProperty(_propertyID);
			if (prop == null)
				return true;

			prop.setValue(_newValue, true); // The property model will add another history event!

			return true;
		}
	}

	// Unique ID
	private String _id;

	// Text to display on left
	private String _text;

	// Value to display on right
	private Type _value;

	// Default value (if any)
	private Type _default;

	// Whether property is editable
	private boolean _locked;

	// Text to display in help pane (none if empty string)
	private String _helpText;

	// Any user-specified data
	private Object _userData;

	// All IDs that were in use for this property previously
	// For sanitizing project files & backwards compatibility
	private String[] _deprecatedIDs;

	// Dervative classes may choose to use this or not
	private boolean visible;

	// Whether this property is saved/loaded from file
	private boolean persistent;

	// Model this property belongs to
	protected PropertyModel _model = null;

	protected PropertyModel.Owner _owner;

	// View for this property
	protected View _view = null;

	// Action for button click
	private PropertyModel.ButtonAction _buttonAction;

	// Whether or not triggered events from view
	// are handled
	protected boolean _updatesEnabled;

	// Validator
	protected Validator _validator;

	// Modifier
	protected Modifier modifier;

	// Properties that are dependent on this one
	Set<Property> dependencies;

	// Returns simple string representation of value
	@Override
	public String toString() {
		if (!(_value instanceof String))
			return String.valueOf(_value);
		else
			return (String)_value;
	}

	public Property(String id, String text) {
		_value = null;
		_default = null;
		_locked = false;

		_id = id;
		_text = text;
		_helpText = "";
		_buttonAction = null;
		_updatesEnabled = true;
		_deprecatedIDs = null;

		visible = true;
		persistent = true;

		dependencies = new HashSet<Property>();
	}

	public void destroy() {
		// empty
	}

	// Return type of value
	public abstract Class getType();

	// PropertyModel getter/setter
	public PropertyModel getModel() {
		return _model;
	}

	public void setModel(PropertyModel model) {
		_model = model;
	}

	// View
	public View getView() {
		return _view;
	}

	public void setView(View view) {
		_view = view;
	}

	// ID getter/setter
	public String getID() {
		return _id;
	}

	public void setID(String name) {
		_id = name;
	}

	// Text getter
	public String getText() {
		return _text;
	}

	public void setText(String text) {
		_text = text;
	}

	// Locked state getter/setter
	public boolean getLocked() {
		return _locked;
	}

	public void setLocked(boolean b) {
		_locked = b;
		if (_view != null)
			_view.setLocked(b);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean b) {
		visible = b;
	}

	public boolean getPersistent() {
		return persistent;
	}

	public void setPersistent(boolean b) {
		persistent = b;
	}

	// Value getter/setter
	public final Type getValue() {
		return _value;
	}

	public abstract void fromString(String value);

	public final boolean setValue(Type value) {
		return setValue(value, true);
	}

	@SuppressWarnings("unchecked")
	public final boolean setValue(Type value, boolean raiseEvent) {
		// Null values are always rejected. So are values that arrive while valueChanged is
		// running, because updates are disabled then; this stops a handler from feeding its own
		// change back in.
		if ((value == null) || (_updatesEnabled == false))
			return false;

		// The new value must have exactly the same runtime class as the current one. A subclass
		// instance counts as a mismatch.
		if ((_value != null) && !_value.getClass().equals(value.getClass()))
			return false;

		// An equal value is not a change: no history event, no notifications, and the method
		// returns false.
		if ((_value != null) && _value.equals(value))
			return false;

		// When validation fails, the model listeners are still notified, so views can redraw the
		// old value.
		if ((_validator != null) && (_validator.validate(value) == false)) {
			if (_model != null)
				_model.propertyUpdated(this);

			return false;
		}
		// The modifier sees both the old and new value and may replace the new one. It runs after
		// validation, so the value it returns is never validated.
		if (modifier != null) {
			value = (Type) modifier.modify(_value, value);
		}

		Type oldValue = _value;
		_value = value;
		// Subclasses are told of the change before the history event is recorded and before
		// dependents are notified.
		_valueChanged(oldValue, _value);

		// Add event to history state
		if (_model != null)
			_model.addHistoryEvent(this.generateHistoryEvent(oldValue, _value));

		// Notify dependents
		for (Property prop : dependencies)
			prop.dependencyUpdated(this, oldValue, _value);

		if (raiseEvent == true) {
			// While the valueChanged handler runs, updates are blocked and any exception it throws
			// is swallowed. Updates are re-enabled afterwards either way.
			_updatesEnabled = false;
			// automatically catches property value change
			// exceptions.
			try {
				valueChanged(oldValue, _value);
			}
			catch (Exception ex) {
				// TODO:  Give message?
			}
			_updatesEnabled = true;
		}

		// The view is refreshed even when raiseEvent is false. Only the valueChanged hook depends
		// on that flag.
		if (_view != null)
			_view.updateValue();

		if (_model != null) {
			_model.propertyUpdated(this);

			if (_model.getOwner() != null)
				_model.getOwner().modelPropertyModified();
		}

		return true;
	}

	// View getters/setters
	public abstract void updateView();

	protected void _valueChanged(Type oldValue, Type value) {
	}

	protected void valueChanged(Type oldValue, Type value) {
	}

	// Dependencies
	public void addDependency(Property p) {
		dependencies.add(p);
	}

	public void removeDependency(Property p) {
		dependencies.remove(p);
	}

	protected void dependencyUpdated(Property p, Object oldValue, Object newValue) {
	}

	// Default getters/setters
	public final Type getDefault() {
		return _default;
	}

	@SuppressWarnings("unchecked")
	public final void setDefault(Type value) {
		// A null argument is allowed only while no default is set. After that, getClass on null
		// throws.
		if ((_default != null) && !_default.getClass().equals(value.getClass()))
			return;

		// A value that fails validation is ignored silently, and the old default stays.
		if ((_validator != null) && (_validator.validate(value) == true))
			_default = value;
		else if (_validator == null)
			_default = value;
	}

	public final boolean isDefault() {
		// If no default has been set, the property never counts as default.
		if (_default == null)
			return false;

		return _default.equals(_value);
	}

	// Validator getter/setter methods
	public final void setValidator(Validator validator) {
		_validator = validator;
	}

	public final void setModifier(Modifier<Type> modifier) {
		this.modifier = modifier;
	}

	public boolean isValid() {
		if (_validator == null)
			return true;

		return _validator.validate(_value);
	}

	public abstract String getHelpType();

	public String getAttributes() {
		return _locked ? "Locked" : "";
	}

	public String getHelpText() {
		return _helpText;
	}

	public void setHelpText(String text) {
		_helpText = text;

		if (_model != null)
			_model.propertyUpdated(this);
	}

	public PropertyModel.ButtonAction getButtonAction() {
		return _buttonAction;
	}

	public void setButtonAction(PropertyModel.ButtonAction action) {
		// A null action is ignored, so once a button action is set it cannot be cleared.
		if (action != null)
			_buttonAction = action;
	}

	// User data for custom properties
	public Object getUserData() {
		return _userData;
	}

	public void setUserData(Object data) {
		_userData = data;
	}

	// Deprecated IDs getter/setter
	public void setDeprecatedIDs(String[] ids) {
		_deprecatedIDs = ids;
	}

	/*
	 * Obtains a history event for a property value change Unspecific property classes should use the default implementation in this method
	 */
	public HistoryState.Event generateHistoryEvent(Type oldValue, Type newValue) {
		return new DesignerPropertyHistoryEvent<Type>(_model, this.getID(), oldValue, newValue);
	}

	// Clones property to another property
	public void copyTo(Property prop) {
		prop._id = _id;
		prop._text = _text;
		prop._value = _value;
		prop._default = _default;
		prop._locked = _locked;
		prop._helpText = _helpText;
		prop._userData = _userData;
	}

	// Reads property data
	public OrderedDataModel.LoadResult readData(DataNode propertiesNode) {
		OrderedDataModel.LoadResult res = new OrderedDataModel.LoadResult(true);

		if (!persistent)
			return res;

		// Check deprecated IDs
		if (_deprecatedIDs != null) {
			for (String str : _deprecatedIDs) {
				DataNode node = propertiesNode.getFirstChildByName(str);

				if (node != null) {
					try {
						// A parse failure is reported in the result rather than thrown.
						fromString(node.getValue());
					}
					catch (Exception ex) {
						res.result = false;
						res.msg = ex.getMessage();
					}

					// Short circuit return
					return res;
				}
			}
		}

		// Primary name check
		DataNode node = propertiesNode.getFirstChildByName(_id);

		if (node != null) {
			try {
				fromString(node.getValue());
			}
			catch (Exception ex) {
				res.result = false;
				res.msg = ex.getMessage();
			}
		}

		return res;
	}

	// Writes property data
	protected String getWriteData() {
		// By default the value is written as its toString form, which fromString is expected to
		// read back.
		return toString();
	}

	// Derived classes can override this to add metadata to the written node
	protected String getMetaData() {
		return "";
	}

	public final void writeData(DataNode propertiesNode) {
		if (!persistent)
			return;

		DataNode node = new DataNode(_id);
		node.setValue(getWriteData());

		String meta = getMetaData();

		// The meta attribute is written only when there is non-empty metadata.
		if ((meta != null) && !meta.isEmpty())
			node.setAttribute("meta", meta);

		propertiesNode.addChild(node);
	}
}
