/*
 * Defines the rectangle widget: it adds an integer Thickness property under a Rectangle category,
 * gives the inherited Scheme property a Help button that opens a single SchemeHelper dialog, and
 * hands drawing to Paint. One static Factory instance is shared by all rectangles and returned by
 * both factory accessors.
 */
package com.microchip.gfx.composer.widgettoolbox.rectangle;

import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class Rectangle extends Widget
{
	/**
	 * A fixed figure returned for every instance, whatever its property values.
	 */
	private static int memoryUsage = 160;

	@Override
	public int getMemoryUsage() {
		return memoryUsage;
	}		
	
	@Override
	public String getMemoryDesc() {
		return "";
	}
	
	// Factory object
	public static WidgetFactory Factory()
	{
		return factory;
	}	
	
	@Override
	public WidgetFactory getFactory() {
		return factory;
	}

	// Widget properties
	private IntegerProperty thickness;
	
	/**
	 * Holds the open helper dialog, or null when none is open; the button action and the close
	 * listener keep it in step.
	 */
	private SchemeHelper	schm;
	
	// Static factory object
	private static Factory	factory = new Factory();

	public Rectangle(String name)
	{
		super( name );
		
		createPropertyModel();
		setBorderType(Widget.BorderType.None);
		setBackgroundType(Widget.BackgroundType.Fill);
	}

	private void createPropertyModel()
	{
		Property schemeProp = getPropertyModel().getProperty("Scheme");
		schemeProp.setButtonAction(new PropertyModel.ButtonAction()
		{
			public Type getType() {
				return Type.Help;
			}			
			
			public void handleButtonAction()
			{
				// A second click while the dialog is open only requests focus instead of creating
				// another one.
				if (schm == null)
				{
					// Create new form
					schm = new SchemeHelper(UI.getRootWindow(), false);

					// Place form relative to the root window
					schm.setLocationRelativeTo(UI.getRootWindow());
					// The dialog is non-modal, so setVisible returns at once and the listener
					// below is attached while it is still open.
					schm.setVisible(true);

					// Add window listener for event notifications
					schm.addWindowListener(new WindowAdapter()
					{
						@Override
						public void windowClosed(WindowEvent evt)
						{
							// SchemeHelper disposes on close, which fires windowClosed and clears
							// the field so the next click creates a fresh dialog.
							schm = null;
						}

					});
				}
				else
				{
					schm.requestFocus();
				}
			}
		});

		// Add widget settings category
		CategoryNode category = getPropertyModel().addCategory("Rectangle", "Rectangle");

		// Add thickness integer property
		thickness = new IntegerProperty("Thickness", "Thickness", 2);
		// Thickness starts at 2, and the trigger is bound to this widget instance.
		thickness.addTrigger(new WidgetRepaintTrigger(this));
		thickness.setHelpText("The thickness of the rectangle.");
		category.addProperty(thickness);
	}

	public int getThickness()
	{
		return (Integer) thickness.getValue();
	}

	public boolean setThickness(int val)
	{
		return thickness.setValue(val);
	}

	@Override
	public BufferedImage paint()
	{
		return Paint.paint(this);
	}
	
	@Override
	public List<String> getConfigurationFlags() {
		// A new empty list on each call, so a caller can change it without affecting other calls.
		return new ArrayList<String>();
	}
}
