/*
 * Gradient widget that adds a Direction enum property in a Gradient category. It also puts a help
 * button on the Scheme property that opens at most one SchemeHelper dialog. The direction is
 * stored as a string, read back through Direction.valueOf in getDirection and written from
 * toString in setDirection. Paint reads that direction when it draws the widget. The constructor
 * builds the property model, turns the border off and sets a default size of 100 by 100.
 */
package com.microchip.gfx.composer.widgettoolbox.gradient;

import com.microchip.gfx.composer.property.ScreenRepaintTrigger;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Widget that fills its area with a gradient in a selectable direction.
 */
public final class Gradient extends Widget 
{

	private static int memoryUsage = 160;
	
	private EnumProperty direction;
	
	/**
	 * Non-null only while a help dialog is open; the button handler and the dialog's close
	 * listener both read and reset it.
	 */
	private SchemeHelper schm;

	private static Factory factory = new Factory();
	
	
	public Gradient(String name)
	{
		super(name);
		
		createPropertyModel();
		setBorderType( BorderType.None );
		
		// set a different default size
		setSize( new Dimension(100,100) );
	}
	
	
	@Override
	public int getMemoryUsage() {
		return memoryUsage;
	}
	
	
	/**
	 * Factory for this widget type.  Can be used to generate widgets of this
	 * type.
	 * @return factory instance
	 */
	public static WidgetFactory Factory()
	{
		return factory;
	}
	
	
	@Override
	public WidgetFactory getFactory()
	{
		return factory;
	}
	
	
	private void createPropertyModel()
	{
		Property schemeProp = getPropertyModel().getProperty("Scheme");
		schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

			@Override
			public PropertyModel.ButtonAction.Type getType() {
				return PropertyModel.ButtonAction.Type.Help;
			}

			@Override
			public void handleButtonAction() {
				// Don't let this dialog box spam the user.  
				// Only allow one instance of this dialog box to be alive at a time.
				if (schm==null)
				{
					// The dialog is created non-modal (false), so setVisible returns at once and
					// the close listener below is attached while the dialog is still open.
					schm=new SchemeHelper(UI.getRootWindow(), false);
					schm.setLocationRelativeTo(UI.getRootWindow());
					schm.setVisible(true);
					schm.addWindowListener(new WindowAdapter(){
						@Override
						public void windowClosed(WindowEvent evt)
						{
							schm=null;
						}
					});
				}
				else
				{
					schm.requestFocus();
				}
			}
		});

		CategoryNode category = getPropertyModel().addCategory("Gradient", "Gradient");
		
		direction = new EnumProperty("Direction", "Direction", Common.Direction.class, 0);
		direction.addTrigger(new ScreenRepaintTrigger());
		direction.setHelpText("The direction to draw the gradient.");
		category.addProperty(direction);

	}
	
	public Common.Direction getDirection()
	{
		// valueOf throws IllegalArgumentException when the stored string names no Direction
		// constant.
		return Common.Direction.valueOf((String) direction.getValue());
	}	
	
	public boolean setDirection(Common.Direction val)
	{
		return direction.setValue(val.toString());
	}
	
	
	
	@Override
	public BufferedImage paint() {
		return Paint.paint( this );
	}


	@Override
	public List<String> getConfigurationFlags() {
		return new ArrayList<String>();
	}
}
