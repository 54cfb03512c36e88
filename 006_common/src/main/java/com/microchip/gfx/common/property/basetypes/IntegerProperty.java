package com.microchip.gfx.common.property.basetypes;

import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.Validator;
import com.microchip.gfx.common.property.model.View;

import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.json.JSONObject;

/**
 * An Integer property edited through a label that swaps to a text field on
 * click. Text that is not an integer, or a value the validator refuses, is
 * not stored and the field shows the stored value again.
 */
public class IntegerProperty extends Property<Integer> {

    /**
     * Validator for Integer properties that accepts values within a range.
     */
    public static class IntegerValidator extends Validator<Integer> {

        private final int _min;
        private final int _max;

        /**
         * Creates an instance of the {@code IntegerValidator} class.
         *
         * @param min The smallest accepted value.
         * @param max The largest accepted value.
         */
        public IntegerValidator(final int min, final int max) {
            _min = min;
            _max = max;
        }

        @Override
        public boolean validate(final Integer value) {
            // Both bounds are inclusive: with (-1, 100), -1 and 100 pass and -2 and 101 fail. Null
            // always fails.
            return value != null && value >= _min && value <= _max;
        }
    }

    /**
     * Creates an instance of the {@code IntegerProperty} class with the value 0.
     */
    public IntegerProperty(String id, String text) {
        this(id, text, 0);
    }

    /**
     * Creates an instance of the {@code IntegerProperty} class. The given value
     * is both the initial and the default value.
     */
    public IntegerProperty(String id, String text, int value) {
        super(id, text);
        setDefault(value);
        // raiseEvent is false because the view does not exist yet.
        this.setValue(value, false);
        // The view is built after the value is stored, because its constructor calls updateValue,
        // which reads that value.
        _view = new IntegerPropertyView(this);
    }

    @Override
    public Class getType() {
        return Integer.class;
    }

    @Override
    public String getHelpType() {
        return "integer";
    }

    @Override
    public void fromString(final String value) {
        Integer val = parse(value);
        // Text that is not an integer is ignored.
        if (val != null) {
            this.setValue(val);
        }
    }

    @Override
    public void updateView() {
        // A new label and field are built, so the view picks up the current value and the current
        // locked state.
        _view = new IntegerPropertyView(this);
    }

    // Returns null for text that is not an integer.
    private static Integer parse(final String value) {
        if (value == null) {
            return null;
        }
        try {
            // trim lets " 42 " parse as 42. Text such as "12x", or a number outside the int range,
            // throws and yields null.
            return Integer.valueOf(value.trim());
        }
        catch (NumberFormatException exc) {
            return null;
        }
    }

    public class IntegerPropertyView extends View {

        /**
         * Creates an instance of the {@code IntegerPropertyView} class.
         */
        public IntegerPropertyView(final Property property) {
            super(property);

            // Create the label.
            JLabel renderer = new JLabel();
            renderer.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
            renderer.setForeground(SystemColor.textText);
            renderer.setBackground(SystemColor.white);
            renderer.setOpaque(true);
            renderer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            // The lock is read here only to grey out the label. The click handler checks it again
            // because it can change later.
            if (getProperty().getLocked()) {
                renderer.setEnabled(false);
            }
            renderer.addMouseListener(new java.awt.event.MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (!getProperty().getLocked()) {
                        startEdit();
                    }
                }
            });
            this.setRenderer(renderer);

            // Create the text field.
            JFormattedTextField field = new JFormattedTextField();
            field.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
            field.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            field.addFocusListener(new java.awt.event.FocusAdapter() {

                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    // If a change has occurred, automatically commit the new value.
                    endEdit(true);
                }
            });
            field.addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyTyped(java.awt.event.KeyEvent e) {
                    // keyTyped reports characters, not key codes. The comparison works because
                    // VK_ESCAPE has the same code as the Escape character.
                    if (e.getKeyChar() == (char) KeyEvent.VK_ESCAPE) {
                        endEdit(false);
                    }
                    else if (e.getKeyChar() == '\n') {
                        endEdit(true);
                    }
                }
            });
            this.setEditor(field);

            this.updateValue();
        }

        /**
         * The label and the field both take the stored value, so after a refused or cancelled edit
         * the field matches the label again.
         */
        @Override
        public void updateValue() {
            JLabel renderer = (JLabel) this.getRenderer();
            JTextField editor = (JTextField) this.getEditor();

            String text = String.valueOf(getProperty().getValue());
            renderer.setText(text);
            editor.setText(text);
        }

        @Override
        public Object getValue() {
            JTextField editor = (JTextField) this.getEditor();
            // Null for text that is not an integer; setValue refuses null, so endEdit then shows
            // the stored value again.
            return parse(editor.getText());
        }
    }

    @Override
    public void readData(JSONObject obj) throws Exception {
        // A missing key leaves the current value unchanged.
        if (!obj.has(getID())) {
            return;
        }
        // getInt throws when the value cannot be read as a number, and the exception leaves
        // readData.
        setValue(obj.getInt(getID()));
    }

    @Override
    public void writeData(JSONObject obj) throws Exception {
        // The value is written under the id, the same key that readData looks for.
        obj.put(getID(), getValue());
    }
}
