package com.microchip.gfx.common.property.model;

import com.microchip.gfx.common.history.HistoryState;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Represents a property entry. This entry is a descriptior to a data
 * storage field that can be created into a specific Property editor. A
 * property editor is represented by a {@link View} object.
 * 
 */
public abstract class Property<Type> {
    
    private String _id;
    private String _text;
    private Type _value;
    private Type _default;
    private boolean _locked = false;
    private String _helpText;
    private Object _userData;
    private boolean visible;
    private boolean persistent;
    protected PropertyModel.Owner _owner;
    protected PropertyModel _model=null;
    protected View _view = null;
    private PropertyModel.ButtonAction _buttonAction;
    protected boolean _updatesEnabled;
    protected Validator _validator;
    protected Modifier modifier;
    Set<Property> dependencies;
    protected Set<Trigger> triggers;

    /**
     * A null value yields the string "null", which getSummary then treats as non-empty text.
     */
    @Override
    public String toString() {
        if (!(_value instanceof String)) {
            return String.valueOf(_value);
        }
        return (String) _value;
    }
    
    /**
     * Represents a generic property change history event.
     */
    public static class DesignerPropertyHistoryEvent<Type> extends HistoryState.Event {
        /**
         * Stores the owner and ID rather than the property, so undo looks the property up again
         * and survives a rebuilt model.
         */
        private final PropertyModel.Owner _owner;
        private final String _propertyID;
        private final Type _oldValue;
        private final Type _newValue;
        
        /**
         * Creates an instance of the {@code DesignerPropertyHistoryEvent} class.
         *
         * @param model Model that generated the history event.
         * @param propertyID ID of the property.
         * @param oldValue Old value of the property before the change.
         * @param newValue New value of the property after the change.
         */ 
        public DesignerPropertyHistoryEvent(PropertyModel model, String propertyID, Type oldValue, Type newValue) {
            if (model != null) {
                this._owner = model.getOwner();
            }
            else {
                this._owner = null;
            }
            this._propertyID = propertyID;
            this._oldValue = oldValue;
            this._newValue = newValue;
        }
        
        @Override
        public void destroy() {}

        @Override
        public String getType() {
            return "PropertyValueChanged";
        }
        
        @Override
        public boolean undo() {
            // A missing owner or property is treated as a successful no-op so the history stack
            // can continue.
            if (this._owner == null) {
                return true;
            }
            Property prop = this._owner.getPropertyModel().getProperty(this._propertyID);
            if (prop == null) {
                return true;
            }
            // Replaying through setValue records a new history event when a model is set, and
            // validation or a class mismatch can silently reject the replay.
            prop.setValue(this._oldValue, true);
            return true;
        }
        
        @Override
        public boolean redo() {
            if (this._owner == null) {
                return true;
            }
            Property prop = this._owner.getPropertyModel().getProperty(this._propertyID);
            if (prop == null) {
                return true;
            }
            prop.setValue(this._newValue, true);
            return true;
        }
    }
    
    /**
     * Creates an instance of the {@code Property} class.
     * 
     * @param id The property ID, used for identification purposes and referencing
     * in other code locations.
     * @param text The display name appearing in the property.
     */
    public Property(final String id, final String text) {
        _value = _default = null;
        _id = id;
        _text = text;
        _helpText = "";
        _buttonAction = null;
        _updatesEnabled = true;
        visible = true;
        persistent = true;
        dependencies = new HashSet<>();
        triggers = new HashSet<>();
    }
    
    /**
     * Releases resources held by this property. Does nothing by default.
     */
    public void destroy() {
    }
    
    /**
     * Gets the actual Java-based stored type corresponding to the stored
     * property value.
     * 
     * @return The property type.
     */
    public abstract Class getType();
    
    /**
     * Gets the property model, which holds all the properties relating to
     * a specific instance.
     * 
     * @return The reference to the current model.
     */
    public PropertyModel getModel() {
        return _model;
    }
    
    /**
     * Sets the property model, which holds all the properties relating to
     * a specific instance.
     * 
     * @param model The reference to a model.
     */
    public void setModel(final PropertyModel model) {
        _model = model;
    }
    
    /**
     * Gets the view, which represents the pairing editor of this property.
     * 
     * @return The current view.
     */
    public View getView() {
        return _view;
    }
    
    /**
     * Sets the view, which represents the pairing editor of this property.
     * 
     * @param view The view to use.
     */
    public void setView(final View view) {
        _view = view;
    }
    
    /**
     * Gets the property ID.
     * 
     * @return The property ID, which is either auto-generated or user-defined.
     */
    public String getID() {
        return _id;
    }
    
    /**
     * Sets the property ID.
     * 
     * @param name The property ID, which is either auto-generated or user-defined.
     */
    public void setID(final String name) {
        _id = name;
    }
    
    /**
     * Gets the display name of the property.
     * 
     * @return The property display name.
     */
    public String getText() {
        return _text;
    }
    
    /**
     * Sets the display name of the property.
     * 
     * @param text The property display name.
     */
    public void setText(final String text) {
        _text = text;
    }
    
    /**
     * Gets the locked state of the property. 
     * @return True if the property cannot be edited, and false if otherwise.
     */
    public boolean getLocked() {
        return _locked;
    }
    
    /**
     * Sets the locked state of the property. 
     * @param b True if the property cannot be edited, and false if otherwise.
     */
    public void setLocked(boolean b) {
        _locked = b;
        // The view, once created, mirrors the locked state.
        if (_view != null) {
            _view.setLocked(b);
        }
    }

    /**
     * Gets whether this property is visible within the model.
     *
     * @return True if the property is visible, and false if otherwise.
     */
    public boolean getVisible() {
        return visible;
    }

    /**
     * Sets whether this property is visible within the model.
     *
     * @param b True if the property should be visible, and false if otherwise.
     */
    public void setVisible(boolean b) {
        visible = b;
    }

    /**
     * Gets whether to write this property to the file system.
     *
     * @return True if the property should be persistent, and false if
     * otherwise.
     */
    public boolean getPersistent() {
        return persistent;
    }

    /**
     * Sets whether to write this property to the file system.
     *
     * @param b True if the property should be persistent, and false if
     * otherwise.
     */
    public void setPersistent(boolean b) {
        persistent = b;
    }

    /**
     * Gets the value stored in the property. The concrete value generation
     * depends on the specific Property type.
     * 
     * @return The property value.
     */
    public final Type getValue() {
        return _value;
    }
    
    /**
     * Initializes the property value from a string representation. Implement 
     * this method if you want to initialize property values from strings. 
     * The conversion depends on the specific Property type.
     * 
     * @param value The string representation of the value.
     */
    public abstract void fromString(final String value);
    
    /**
     * Sets the value stored in the property, as well as firing an event
     * that the value has changed. The entry will not be accepted if the 
     * value type's class does not match the existing one, or if validation of 
     * the new value through the property validator fails.
     * 
     * @param value The property value.
     */
    public final boolean setValue(final Type value) {
        return setValue(value, true);
    }
    
    /**
     * Sets the value stored in the property, optionally firing an event
     * that the value has changed. The entry will not be accepted if the 
     * value type's class does not match the existing one, or if validation of 
     * the new value through the property validator fails.
     * 
     * @param value The property value.
     */
    public final boolean setValue(final Type value, final boolean raiseEvent) {
        // Null is never stored, and updates are refused while change handlers run, which blocks
        // re-entrant sets from listeners.
        if (value == null || !_updatesEnabled) {
            return false;
        }
        // A class mismatch is rejected, so a subclass value cannot replace a value of a different
        // runtime class.
        if (_value != null && !_value.getClass().equals(value.getClass())) {
            // Classes do not match.
            return false;
        }
        // Check to make sure the value has changed.
        if ((_value != null) && _value.equals(value)) {
            return false;
        }
        // A rejected value still notifies the model so the editor can show the invalid state, but
        // the stored value stays unchanged.
        if (_validator != null && !_validator.validate(value)) {
            // The value has changed, so the property should notify that the
            // value has been changed, even if it's invalid.
            if (_model != null) {
                _model.propertyUpdated(this);
            }
            return false;
        }
        Type oldValue = value;
        // The modifier may transform or clamp the new value, and the result is what gets stored
        // and reported.
        if (modifier != null) {
            oldValue = _value;
            this._value = (Type)this.modifier.modify(_value, value);
        }
        else {
            oldValue = _value;
            _value = value;
        }
        // Order matters: the internal hook, history, dependents, events and then the view, so each
        // step sees the committed value.
        this._valueChanged(oldValue, _value);
        if (_model != null) {
            // History is recorded even when raiseEvent is false.
            _model.addHistoryEvent(this.generateHistoryEvent(oldValue, _value));
        }
        for (Property prop : this.dependencies) {
            prop.dependencyUpdated(this, oldValue, _value);
        }
        if (raiseEvent) {
            // Updates are disabled during handlers; exceptions are swallowed so the flag is always
            // restored.
            _updatesEnabled = false;
            try {
                valueChanged(oldValue, _value);
                for (Trigger trg : this.triggers) {
                    if (trg instanceof ValueUpdatedTrigger) {
                        ((ValueUpdatedTrigger)trg).valueUpdated(oldValue, _value);
                    }
                }
            }
            catch (Exception exc) {
            }
            _updatesEnabled = true;
        }
        if (_view != null) {
            _view.updateValue();
        }
        if (_model != null) {
            _model.propertyUpdated(this);
            if (_model.getOwner() != null) {
                _model.getOwner().modelPropertyModified();
            }
        }
        return true;
    }
    
    /**
     * Refreshes the view editor attached to the property.
     */
    public abstract void updateView();
    
    /**
     * Overrideable method that is invoked after the value has changed.
     * 
     * @param value The new property value type, non-null.
     */
    protected void _valueChanged(final Type oldValue, final Type value) {}
    
    /**
     * Called when the property value has changed. It is also passed the current 
     * value.
     * 
     * @param newValue The new property value type, non-null.
     */
    protected void valueChanged(final Type oldValue, final Type newValue) {}
    
    /**
     *  Add a dependency on another property so that when this other property
     *  is set, this object can act on it too. Dependencies are used so one object can
     *  react to another object changes in a loose way.
     *
     * @param p Property to add as a dependency
     */
    public void addDependency(Property p) {
        dependencies.add(p);
    }
    
    /**
     * Removes the specified property from the dependencies list.
     * 
     * @param p The property to remove.
     */
    public void removeDependency(Property p) {
        dependencies.remove(p);
    }
    
    /** An update from a dependent object, the object being depend on changed its property.
     * This is regardless on whether the dependent object is valid this is just reporting that there was
     * a change.  What would be updated would be this object. For example the dependent objects value could
     * have been changed and from the this the min value of this object can change, but the current value here
     * might not be valid now.
     *
     * @param p Property that changed
     * @param oldValue Old value of the Property that just changes
     * @param newValue New value of the Property that just changes
     */
    protected void dependencyUpdated(Property p, Object oldValue, Object newValue) {
    }
    
    /**
     * Gets the default value of the property. The concrete value type
     * generation depends on the specific Property type.
     * 
     * @return The default property value.
     */
    public final Type getDefault() {
        return _default;
    }
    
    /**
     * Sets the default value of the property. The concrete value type
     * generation depends on the specific Property type.
     * 
     * @param value The default property value.
     */
    public final void setDefault(final Type value) {
        // Unlike setValue, null is not rejected and throws here once a default exists; a value
        // failing the validator is silently ignored.
        if (_default != null && !_default.getClass().equals(value.getClass())) {
            // Classes do not match.
            return;
        }
        if (_validator == null) {
            _default = value;
        }
        else if (_validator.validate(value)) {
            _default = value;
        }
    }
    
    /**
     * Verifies if the current value in this property matches the default
     * value.
     * 
     * @return True if the value is the default value, and false if otherwise.
     */
    public final boolean isDefault() {
        if (_default == null) {
            return false;
        }
        // With no default, a property never counts as default.
        return (_default.equals(_value));
    }

    /**
     * Sets the value back to the default value; nothing changes when no default is set.
     */
    public void resetToDefault() {
        setValue(_default);
    }
    
    /**
     * Assigns a new validator to the Property. Every Validator subclass contains a
     * template parameter for specification regarding the supported data type.
     * 
     * @param validator A valid validator instance.
     */
    public final void setValidator(final Validator validator) {
        _validator = validator;
        // Passing null throws after the field has already been cleared.
        validator.setProperty(this);
    }
    
    /**
     * Assigns a new modifier to the Property. Every Modifier subclass contains a
     * template parameter for specification regarding the supported data type.
     * 
     * @param modifier A valid modifier instance.
     */
    public final void setModifier(final Modifier<Type> modifier) {
        this.modifier = modifier;
    }
    
    /**
     * Performs validation on this property.
     * 
     * @return True if the property value is valid, and false if otherwise.
     */
    public boolean isValid() {
        if (_validator == null) {
            return true;
        }
        // May pass null to the validator when no value is set.
        return _validator.validate(_value);
    }
    
    /**
     * Assigns a new trigger to the Property. Every Trigger subclass contains a
     * template parameter for specification regarding the supported data type.
     * 
     * @param trg A valid trigger instance.
     */
    public boolean addTrigger(final Trigger trg) {
        if (this.triggers.contains(trg)) {
            return false;
        }
        this.triggers.add(trg);
        return true;
    }
    
    /**
     * Removes a trigger from the Property.
     * 
     * @param trg A valid trigger instance.
     */
    public boolean removeTrigger(final Trigger trg) {
        if (!this.triggers.contains(trg)) {
            return false;
        }
        this.triggers.remove(trg);
        return true;
    }
    
    /**
     * Removes a trigger from the Property using its ID.
     * 
     * @param id The trigger ID.
     * @return True if successful, and false if otherwise.
     */
    public boolean removeTrigger(final String id) {
        // Returns right after removing from the set, which avoids concurrent modification; a
        // trigger with a null ID throws.
        for (Trigger trg : this.triggers) {
            if (trg.getID().equals(id)) {
                this.triggers.remove(trg);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Gets the help string type specifiable for the control.
     * 
     * @return The help string type.
     */
    public abstract String getHelpType();
    
    /**
     * Gets the attribute string specifiable for the control.
     * 
     * @return The attribute string.
     */
    public String getAttributes() {
        if (_locked) {
            return "Locked";
        }
        return "";
    }
    
    /**
     * Gets the help text string associated with this control.
     * 
     * @return The help text string.
     */
    public String getHelpText() {
        return _helpText;
    }
    
    /**
     * Sets the help text string associated with this control.
     * 
     * @param text The help text string.
     */
    public void setHelpText(final String text) {
        _helpText = text;
        if (_model != null) {
            _model.propertyUpdated(this);
        }
    }
     
    /**
     * Gets the button action corresponding with this property.
     * 
     * @return The button action object.
     */
    public PropertyModel.ButtonAction getButtonAction() {
        return _buttonAction;
    }
    
    /**
     * Sets the button action corresponding with this property. Null is ignored.
     * 
     * @param action The button action object.
     */
    public void setButtonAction(final PropertyModel.ButtonAction action) {
        if (action == null) {
            return;
        }
        _buttonAction = action;
    }
    
    /**
     * Gets the stored user data object for this property, if any.
     * 
     * @return The user data. The returned value can be null in the case that
     * no user data has been set yet (acting as a default value).
     */
    public Object getUserData() {
        return _userData;
    }
    
    /**
     * Sets the stored user data object for this property.
     * 
     * @param data Any generic user data. Note that setting null as the user data
     * can simply be treated as having no user data value stored for this property.
     */
    public void setUserData(final Object data) {
        _userData = data;
    }
    
    /**
     * Generates a new history event based on the property update.
     * 
     * @param oldValue The old value before the change.
     * @param newValue The new value after the change.
     * @return The newly generated history event based on the property change.
     */
    public HistoryState.Event generateHistoryEvent(final Type oldValue, final Type newValue) {
        return new DesignerPropertyHistoryEvent<>(this._model, this.getID(), oldValue, newValue);
    }

    /**
     * Copies the data from the current property to the given property.
     */
    public void copyTo(Property prop) {
        // Copies fields only; the model, view, validator, modifier, dependencies and triggers are
        // not carried over, and no events fire.
        prop._id = this._id;
        prop._text = this._text;
        prop._value = this._value;
        prop._default = this._default;
        prop._locked = this._locked;
        prop._helpText = this._helpText;
        prop._userData = this._userData;
    }

    /**
     * Reads and updates the property from the specified JSON data.
     * 
     * @param obj The object containing the data.
     * @throws Exception If an error has occurred in reading.
     */
    public abstract void readData(JSONObject obj) throws Exception;
    
    /**
     * Writes the property value to the specified JSON data.
     * 
     * @param obj The object to write the data to.
     * @throws Exception If an error has occurred in writing.
     */
    public abstract void writeData(JSONObject obj) throws Exception;
}
