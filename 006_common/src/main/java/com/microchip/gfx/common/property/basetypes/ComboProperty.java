package com.microchip.gfx.common.property.basetypes;

import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.View;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.json.JSONObject;

/**
 * A String property chosen from a list of values through a combo box; a null
 * initial value is stored as the empty string. The stored value need not be in
 * the list, in which case the combo box shows no selection.
 */
public class ComboProperty extends Property<String> {

    private List<String> _values;

    /**
     * Creates an instance of the {@code ComboProperty} class. The given value
     * is both the initial and the default value.
     */
    public ComboProperty(String id, String text, List<String> values, String value) {
        super(id, text);
        // The list is copied, so later changes to the caller's list do not change the options.
        _values = new ArrayList<>(values);
        if (value == null) {
            // A null value is stored as "", which the combo box shows as no selection unless "" is
            // in the list.
            value = "";
        }
        setDefault(value);
        // raiseEvent is false because the view does not exist yet.
        this.setValue(value, false);
        _view = new ComboPropertyView(this);
    }

    /**
     * Gets the values offered by the combo box.
     *
     * @return The list of values.
     */
    public List<String> getListValues() {
        // This is the stored list itself. Editing it in place is not seen by the view, which
        // reloads only when the list object changes.
        return _values;
    }

    /**
     * Replaces the values offered by the combo box. The stored value is kept.
     *
     * @param values The new list of values.
     */
    public void setListValues(List<String> values) {
        // Each call makes a new list object, which is what makes the view reload its items.
        _values = new ArrayList<>(values);
        _view.updateValue();
    }

    /**
     * Gets the position of the stored value in the list of values.
     *
     * @return The index of the value, or -1 if the value is not in the list.
     */
    public int getValueIndex() {
        // Returns -1 when the value is not in the list, which setSelectedIndex takes as clearing
        // the selection.
        return _values.indexOf(getValue());
    }

    @Override
    public Class getType() {
        return String.class;
    }

    @Override
    public String getHelpType() {
        return "combo";
    }

    @Override
    public void fromString(final String value) {
        this.setValue(value);
    }

    @Override
    public void updateView() {
        _view = new ComboPropertyView(this);
    }

    public class ComboPropertyView extends View {

        // The list last loaded into the combo box and a flag set while updateValue changes it.
        private List<String> _items;
        private boolean _updating;

        /**
         * Creates an instance of the {@code ComboPropertyView} class.
         */
        public ComboPropertyView(final Property property) {
            super(property);

            // The same combo box is used as both renderer and editor; a choice commits at once.
            final JComboBox<String> combo = new JComboBox<>();
            combo.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
            combo.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Events raised by updateValue itself are not choices of the user.
                    if (_updating || combo.getSelectedItem() == null) {
                        return;
                    }
                    if (!getProperty().setValue(combo.getSelectedItem(), true)) {
                        updateValue();
                    }
                }
            });
            this.setRenderer(combo);
            this.setEditor(combo);

            this.updateValue();
        }

        @Override
        public void updateValue() {
            JComboBox<String> combo = (JComboBox<String>) this.getRenderer();
            // removeAllItems, addItem and setSelectedIndex fire action events. The flag makes the
            // listener ignore them.
            _updating = true;
            // setListValues replaces the list, so the items are reloaded only after such a call.
            if (_items != getListValues()) {
                _items = getListValues();
                combo.removeAllItems();
                for (String item : _items) {
                    combo.addItem(item);
                }
            }
            combo.setSelectedIndex(getValueIndex());
            _updating = false;
        }

        @Override
        public Object getValue() {
            return ((JComboBox) this.getEditor()).getSelectedItem();
        }
    }

    @Override
    public void readData(JSONObject obj) throws Exception {
        // A missing key leaves the current value unchanged.
        if (!obj.has(getID())) {
            return;
        }
        // A value that is not a string makes getString throw, and readData passes the exception
        // on.
        setValue(obj.getString(getID()));
    }

    @Override
    public void writeData(JSONObject obj) throws Exception {
        obj.put(getID(), getValue());
    }
}
