/*
 * A string-valued property that stores text, edits it through a Swing view and saves it as JSON
 * under its own ID. The constructor stores the first value without raising events and then builds
 * the view. The view shows a label that opens a text field on click unless the property is locked.
 * Focus loss and Enter end the edit through endEdit(true), and Escape ends it through
 * endEdit(false). updateValue copies the stored value into both the label and the field.
 * StringValidator can be attached to reject null strings, empty strings when they are not allowed,
 * and strings that fail its regular expression.
 */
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

public class TextProperty extends Property<String> {

    /**
     * Validator for String properties that uses regular expressions to validate
     * input.
     */
    public static class StringValidator extends Validator<String> {

        protected final String _regex;
        private final boolean _allowEmpty;

        /**
         * Creates an instance of the {@code StringValidator} class.
         *
         * @param regex A regular expression for input validation. If null,
         * an empty pattern is used.
         * @param allowEmpty Allow an empty string entry.
         */
        public StringValidator(final String regex, final boolean allowEmpty) {
            // A null regex becomes the empty pattern, which under String.matches accepts only the
            // empty string.
            _regex = regex == null ? "" : regex;
            _allowEmpty = allowEmpty;
        }

        @Override
        public boolean validate(final String value) {
            if (value == null) {
                return false;
            }
            // Empty input is rejected before the regex runs, so allowEmpty=false wins even over a
            // pattern that would match "".
            if (!_allowEmpty && value.isEmpty()) {
                return false;
            }
            // matches needs the whole string to match, so "[0-9]+" accepts "42" but not "a42".
            return value.matches(_regex);
        }
    }

    /**
     * Creates an instance of the {@code TextProperty} class.
     */
    public TextProperty(String id, String text, String value) {
        super(id, text);
        // Property.setValue rejects null, so without this the stored value would stay null.
        if (value == null) {
            value = "";
        }
        // With raiseEvent false, valueChanged and the triggers do not run during construction.
        this.setValue(value, false);
        // The view is built after the value is set, so its constructor's updateValue reads the
        // stored text; setValue above skipped the view because it was still null.
        _view = new TextPropertyView(this);
    }

    @Override
    public Class getType() {
        return String.class;
    }
        
    @Override
    public String getHelpType() {
        return "string";
    }

    @Override
    public void fromString(final String value) {
        // This goes through the normal setValue path, so a null, unchanged or invalid string
        // leaves the value as it is.
        this.setValue(value);
    }

    @Override
    public void updateView() {
        // Replaces the whole view, rebuilding the label and field from the current value and lock
        // state.
        _view = new TextPropertyView(this);
    }

    public class TextPropertyView extends View {

        /**
         * Creates an instance of the {@code TextPropertyView} class.
         */
        public TextPropertyView(final Property property) {
            super(property);

            // Create the label.
            JLabel renderer = new JLabel();
            renderer.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
            renderer.setForeground(SystemColor.textText);
            renderer.setBackground(SystemColor.white);
            renderer.setOpaque(true);
            renderer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            // The lock state is read only once here; later changes reach the view through
            // Property.setLocked.
            if (getProperty().getLocked()) {
                renderer.setEnabled(false);
            }
            renderer.addMouseListener(new java.awt.event.MouseListener() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    // The lock is checked again on each click because it can change after the view
                    // is built.
                    if (!getProperty().getLocked()) {
                        startEdit();
                    }
                }

                @Override
                public void mousePressed(MouseEvent e) {
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                }

                @Override
                public void mouseExited(MouseEvent e) {
                }
            });
            this.setRenderer(renderer);

            // Create the text field.
            JFormattedTextField field = new JFormattedTextField();
            Object value = property.getValue();
            field.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
            field.setText((String) value);
            field.setBorder(null);
            field.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            field.addFocusListener(new java.awt.event.FocusListener() {

                @Override
                public void focusGained(java.awt.event.FocusEvent e) {
                }

                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    // If a change has occurred, automatically commit the new value.
                    endEdit(true);
                }
            });
            field.addKeyListener(new java.awt.event.KeyListener() {

                @Override
                public void keyTyped(java.awt.event.KeyEvent e) {
                    // Escape ends the edit with false and Enter ends it with true.
                    if (e.getKeyChar() == (char) KeyEvent.VK_ESCAPE) {
                        endEdit(false);
                    }
                    else if (e.getKeyChar() == '\n') {
                        endEdit(true);
                    }
                }

                @Override
                public void keyPressed(java.awt.event.KeyEvent e) {
                }

                @Override
                public void keyReleased(java.awt.event.KeyEvent e) {
                }
            });
            this.setEditor(field);

            // Fills the label and the field from the property value.
            this.updateValue();
        }

        @Override
        public void updateValue() {
            JLabel renderer = (JLabel) this.getRenderer();
            JTextField editor = (JTextField) this.getEditor();

            Object value = getProperty().getValue();
            // The value is not trimmed; leading and trailing spaces are shown as stored.
            String text = (String) value;
            renderer.setText(text);
            editor.setText(text);
        }

        @Override
        public Object getValue() {
            JTextField editor = (JTextField) this.getEditor();
            // Returns the raw text in the editor, which can include typing that has not been
            // committed yet.
            return editor.getText();
        }
    }

    @Override
    public void readData(JSONObject obj) throws Exception {
        // A missing key leaves the current value unchanged.
        if (!obj.has(getID())) {
            return;
        }
        setValue(obj.getString(getID()));
    }

    @Override
    public void writeData(JSONObject obj) throws Exception {
        // The value is written under the same ID that readData looks up, so the two round-trip.
        obj.put(getID(), getValue());
    }
}
