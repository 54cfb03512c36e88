package com.microchip.gfx.common.property.basetypes;

import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.View;

import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JCheckBox;

import org.json.JSONObject;

/**
 * A Boolean property edited through a check box.
 */
public class BooleanProperty extends Property<Boolean> {

    /**
     * Creates an instance of the {@code BooleanProperty} class. The given value
     * is both the initial and the default value.
     */
    public BooleanProperty(String id, String text, boolean value) {
        super(id, text);
        // The default is set before the value.
        setDefault(value);
        // raiseEvent is false because the view does not exist yet.
        this.setValue(value, false);
        _view = new BooleanPropertyView(this);
    }

    @Override
    public Class getType() {
        return Boolean.class;
    }

    @Override
    public String getHelpType() {
        return "boolean";
    }

    @Override
    public void fromString(final String value) {
        // Only "true" and "false", in any letter case, are accepted; other text is ignored.
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            // Boolean.valueOf treats only "true" (in any case) as true. The check keeps other text
            // from becoming false.
            this.setValue(Boolean.valueOf(value));
        }
    }

    @Override
    public void updateView() {
        // A new view replaces the old one, and the old components are dropped.
        _view = new BooleanPropertyView(this);
    }

    public class BooleanPropertyView extends View {

        /**
         * Creates an instance of the {@code BooleanPropertyView} class.
         */
        public BooleanPropertyView(final Property property) {
            super(property);

            // The same check box is used as both renderer and editor; a click commits at once.
            final JCheckBox box = new JCheckBox();
            box.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
            box.setBackground(SystemColor.white);
            box.setOpaque(true);
            box.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // A refused value puts the check box back to the stored value.
                    if (!getProperty().setValue(box.isSelected(), true)) {
                        updateValue();
                    }
                }
            });
            this.setRenderer(box);
            this.setEditor(box);

            this.updateValue();
        }

        @Override
        public void updateValue() {
            JCheckBox box = (JCheckBox) this.getRenderer();
            box.setSelected((Boolean) getProperty().getValue());
        }

        @Override
        public Object getValue() {
            return ((JCheckBox) this.getEditor()).isSelected();
        }
    }

    @Override
    public void readData(JSONObject obj) throws Exception {
        // A missing key leaves the current value unchanged.
        if (!obj.has(getID())) {
            return;
        }
        // A value that is not a boolean makes getBoolean throw, and readData passes the exception
        // on.
        setValue(obj.getBoolean(getID()));
    }

    @Override
    public void writeData(JSONObject obj) throws Exception {
        // The value is written as a JSON boolean.
        obj.put(getID(), getValue());
    }
}
