/*
 * Exposes a non-persistent property whose view is a single JButton that does not display a value.
 * Pressing the button opens an edit, calls onButtonTriggered on each ButtonPressedTrigger in the
 * property's trigger list, then ends the edit with false. Persistence, JSON reading and writing,
 * and button actions are overridden to do nothing.
 */
package com.microchip.gfx.common.property.basetypes;

import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Trigger;
import com.microchip.gfx.common.property.model.View;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.json.JSONObject;

public class ButtonProperty extends Property<Object> {
	private String label;

	public ButtonProperty(String id, String text) {
		super(id, text);

		setValue(true, false);
		// Calls the superclass directly because the override below ignores every call, so this is
		// the only place persistence gets switched off.
		super.setPersistent(false);
		label = "";
		_view = new ButtonPropertyView(this);
	}

	public ButtonProperty(String id, String text, String label) {
		super(id, text);

		setValue(true, false);
		super.setPersistent(false);
		this.label = label;
		_view = new ButtonPropertyView(this);
	}

	@Override
	public Class getType() {
		return Object.class;
	}

	@Override
	public String getHelpType() {
		return "none";
	}

	@Override
	public void fromString(String value) {
		try{
			// Boolean.valueOf yields true only for "true" in any case; any other text, including
			// null, gives false, and exceptions from setValue are swallowed.
			setValue(Boolean.valueOf(value));
		}
		catch( Exception e ) {
			
		}
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String text) {
		if (text == null)
			text = "";
		this.label = text;
	}

	@Override
	public void updateView() {
		// A fresh view is needed after setLabel, since the button text is read only when the view
		// is constructed.
		_view = new ButtonPropertyView(this);
	}


	protected void valueChanged(Boolean oldValue, Boolean value) {
	}

	private class ButtonPropertyView extends View {
		public ButtonPropertyView(ButtonProperty property) {
			super(property);
			JButton btn = new JButton();
			// The label is copied once here, so later label changes do not reach this button.
			btn.setText(label);
			btn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					JButton btn = (JButton) getRenderer();
					startEdit();
					// Notify every button-pressed trigger attached to the property.
					for (Trigger trg : property.triggers) {
						if (trg instanceof ButtonPressedTrigger) {
							((ButtonPressedTrigger) trg).onButtonTriggered();
						}
					}
					endEdit(false);
				}
			});
			setRenderer(btn);
			setEditor(btn);

			updateValue();
		}

		@Override
		public void updateValue() {
		}
		
		@Override
		public Object getValue() {
			return null;
		}
	}

	public static abstract class ButtonPressedTrigger extends Trigger {
		public ButtonPressedTrigger() {
			super("OnButtonPressed");
		}
		
		public abstract void onButtonTriggered();
	}

	/**
	 * Ignoring calls keeps the property non-persistent after construction.
	 */
	@Override
	public void setPersistent(boolean persistent) {
	}
	
	@Override
	public String toString() {
		return null;
	}
	
	@Override
	public void setButtonAction(PropertyModel.ButtonAction act) {
		// Do nothing
	}

	public void readData( JSONObject obj ) throws Exception {
		// Do nothing
		
	}

	public void writeData( JSONObject obj ) throws Exception {
		// Do nothing
	}
	
}
