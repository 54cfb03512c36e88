package com.microchip.gfx.composer.widgettoolbox.drawsurface;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Widget interface to define a draw surface.  The only purpose
 * of this widget is to define a rectangular region with a paintable canvas.
 */
public final class DrawSurface extends Widget 
{

	/**
	 * Fixed per-instance memory estimate reported by getMemoryUsage; shared by every draw surface.
	 */
	private static int memoryUsage = 160;
	
	/**
	 * UI event that fires when our paint method gets called
	 */
	private UIEvent drawNotificationEvent = new UIEvent(this, "DrawNotificationEvent", "Draw Notification");
	
	/**
	 * This property wraps the draw notification event
	 */
	private UIEventProperty drawNotificationEventProperty;
	
	private SchemeHelper schm;

	/**
	 * One factory instance serves every DrawSurface, so Factory() and getFactory() always return
	 * the same object.
	 */
	private static Factory factory = new Factory();
	
	
	public DrawSurface(String name)
	{
		// The base constructor must run first so the event list and property model exist before
		// they are used below.
		super(name);
		
		// draw notification event
		drawNotificationEvent.setDescription("This event is generated when the draw surface needs to paint.");
		drawNotificationEvent.setHelpText("Enables draw notification event.  This should stay enabled for most all use cases.");
		// The event is registered with the widget before being enabled, so it is listed even if
		// later disabled.
		events.add(drawNotificationEvent);		
		drawNotificationEvent.setEnabled(true);

		createPropertyModel();
		// Draw surfaces start with no border; a Line or Bevel border must be chosen explicitly.
		setBorderType( BorderType.None );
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
		// Relies on the base widget having already created a "Scheme" property; a null here would
		// fail on the next line.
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
					// Non-modal, so the user can keep editing while the scheme picture is shown.
					schm=new SchemeHelper(UI.getRootWindow(), false);
					schm.setLocationRelativeTo(UI.getRootWindow());
					schm.setVisible(true);
					// The listener is added after the dialog is shown; windowClosed fires because
					// the dialog disposes on close, which clears the field and allows a new one.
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
					// A second click brings the open dialog forward instead of stacking another
					// copy.
					schm.requestFocus();
				}
			}
		});

		CategoryNode category = getPropertyModel().addCategory("DrawSurface", "Draw Surface");
		
        // Draw notification event
        drawNotificationEventProperty = new UIEventProperty(drawNotificationEvent);
        category.addProperty(drawNotificationEventProperty);
	}
	
	
	
	@Override
	public BufferedImage paint() {
		return Paint.paint( this );
	}


	@Override
	public List<String> getConfigurationFlags() {
		// Draw surfaces add no configuration flags; a fresh empty list is returned on each call.
		return new ArrayList<String>();
	}
}
