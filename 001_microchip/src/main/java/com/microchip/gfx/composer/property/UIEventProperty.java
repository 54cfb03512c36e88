package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.action.UIActionContainer;
import com.microchip.gfx.composer.event.ActionListPanel;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.View;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.json.JSONObject;

/**
 * The properties row of an event: its value is whether the event is enabled, shown as a check box
 * beside the number of actions, and its button opens the list of the event's actions. The event
 * saves itself with its object's events, so this row is never saved.
 */
public class UIEventProperty extends Property<Boolean> implements UIActionContainer.Listener
{
	private final UIEvent event;

	public UIEventProperty(UIEvent evt)
	{
		super(evt.getName(), evt.getPrettyName());
		event = evt;
		// Raising is off, so valueChanged does not write the event's own state back to it.
		setValue(evt.getEnabled(), false);
		// The event saves itself with its object's events, so this row is not saved.
		setPersistent(false);
		setButtonAction(new PropertyModel.ButtonAction()
		{
			@Override
			public void handleButtonAction()
			{
				final ActionListDialog dialog = new ActionListDialog();
				// setVisible blocks while the modal dialog is open. Close only hides it, so
				// dispose here releases it.
				dialog.setVisible(true);
				dialog.dispose();
			}
		});
		_view = new UIEventPropertyView(this);
		// The event keeps this row as a listener until destroy removes it.
		evt.addListener(this);
	}

	@Override
	public void destroy()
	{
		event.removeListener(this);
	}

	@Override
	public Class getType()
	{
		return Boolean.class;
	}

	@Override
	public String getHelpType()
	{
		return "event";
	}

	/**
	 * The row's help is the event's help text.
	 */
	@Override
	public String getHelpText()
	{
		return event.getHelpText();
	}

	@Override
	public void fromString(String value)
	{
		// Only "true" and "false", in any letter case, are accepted.
		if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))
			setValue(Boolean.valueOf(value));
	}

	@Override
	public void updateView()
	{
		// A fresh view is built on each update rather than refreshing the old one.
		_view = new UIEventPropertyView(this);
	}

	@Override
	protected void valueChanged(Boolean oldValue, Boolean newValue)
	{
		// Toggling the row enables or disables the event itself.
		event.setEnabled(newValue);
	}

	/**
	 * The event changed its enabled state or its actions, possibly from elsewhere.
	 */
	@Override
	public void actionContainerStateChanged()
	{
		// Raising is off, so the new state is not echoed back through setEnabled to the event.
		setValue(event.getEnabled(), false);
		// Refreshes both the check box and the action count.
		_view.updateValue();
	}

	// e.g. "No actions", "1 action", "3 actions".
	private String _actionSummary()
	{
		final int count = event.getActionList().size();
		if (count == 0)
			return "No actions";
		return count + (count == 1 ? " action" : " actions");
	}

	@Override
	public void readData(JSONObject obj) throws Exception
	{
		// The event is read by its object.
	}

	@Override
	public void writeData(JSONObject obj) throws Exception
	{
		// The event is written by its object.
	}

	public class UIEventPropertyView extends View
	{
		private final JCheckBox box;
		private final JLabel actions;

		public UIEventPropertyView(final Property property)
		{
			super(property);

			// The same panel is used as both renderer and editor; a click on the box commits at
			// once.
			final JPanel panel = new JPanel(new BorderLayout());
			panel.setBackground(SystemColor.white);
			panel.setOpaque(true);

			box = new JCheckBox();
			box.setBackground(SystemColor.white);
			box.addActionListener(new java.awt.event.ActionListener()
			{
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// A raised change; if it is refused, the box snaps back to the stored value.
					if (!getProperty().setValue(box.isSelected(), true))
						updateValue();
				}
			});
			panel.add(box, BorderLayout.WEST);

			actions = new JLabel();
			actions.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
			actions.setForeground(SystemColor.textText);
			panel.add(actions, BorderLayout.CENTER);

			// One panel serves as both renderer and editor, so the row looks the same while it is
			// edited.
			this.setRenderer(panel);
			this.setEditor(panel);

			this.updateValue();
		}

		@Override
		public void updateValue()
		{
			box.setSelected((Boolean)getProperty().getValue());
			actions.setText(_actionSummary());
		}

		@Override
		public Object getValue()
		{
			// While the row is edited, the editor's value is the box state, not the stored value.
			return box.isSelected();
		}
	}

	/**
	 * Lists the event's actions in order; new and edited actions come from the event's action
	 * dialogs.
	 */
	private class ActionListDialog extends JDialog
	{
		ActionListDialog()
		{
			super(UI.getRootWindow(), event.getPrettyName() + " Actions", true);
			setIconImage(UI.getMHCIcon());

			final JPanel content = new JPanel(new BorderLayout(5, 5));
			content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			// The html wrapper lets a long description wrap to the dialog width.
			content.add(new JLabel("<html>" + event.getDescription() + "</html>"), BorderLayout.NORTH);
			content.add(new ActionListPanel(event), BorderLayout.CENTER);

			final JButton close = new JButton("Close");
			// This only hides the dialog, which ends the opener's blocking setVisible; the opener
			// then disposes it.
			close.addActionListener(e -> setVisible(false));
			final JPanel south = new JPanel(new BorderLayout());
			south.add(close, BorderLayout.EAST);
			content.add(south, BorderLayout.SOUTH);

			setContentPane(content);
			setSize(420, 300);
			// Centred after the size is set, so the centring uses the final 420 by 300 size.
			UI.centerWindow(this);
		}
	}
}
