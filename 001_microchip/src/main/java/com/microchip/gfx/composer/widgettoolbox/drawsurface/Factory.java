/*
 * Describes the DrawSurfaceWidget type to the toolbox and creates new DrawSurface widgets named
 * after the type. It supplies the type's category, display name, icon and action map. The icon
 * image is loaded once into a static field. The action map holds only the base widget actions,
 * because this factory adds none of its own.
 */
package com.microchip.gfx.composer.widgettoolbox.drawsurface;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Factory to define a 'variant' Widget
 */
public class Factory extends WidgetFactory 
{
	private static BufferedImage icon;
	private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/drawsurface/surface_icon.png";
	
	static
	{
		try 
		{ 
			// An IOException is swallowed here and leaves icon null, so getIcon tries the read
			// again later.
			icon = ImageIO.read(DrawSurface.class.getResource(ICON_PATH));
		} 
		catch (IOException e) { }
	}

	
	public static final String TYPE = "DrawSurfaceWidget";
	
	
	// ACTION_DEFINITIONS is a UIActionMap generated below
	public static final UIActionMap ACTION_DEFINITIONS;
	
	static {
		ACTION_DEFINITIONS = new UIActionMap(TYPE);
		Widget.generateActionDefinitions(ACTION_DEFINITIONS);
	}

	
	@Override
	public String getType() {
		return "Widgets";
	}


	@Override
	public String getName() {
		return TYPE;
	}


	@Override
	public String getPrettyName() {
		return "Draw Surface";
	}
	

	@Override
	public BufferedImage getIcon() {
        try 
        { 
            // The read is retried only while icon is still null, so the first successful read is
            // cached for all later calls; if it fails again, null is returned.
            if( icon == null )
                icon = ImageIO.read(getClass().getResource(ICON_PATH)); 
        } 
        catch (IOException e) { }    
        
        return icon;
	}
	
	
	@Override
	public String getHelpIndex() {
		return "";  
	}
	
	
	@Override
	public UIActionMap getActionDefinitions() {
		return ACTION_DEFINITIONS;
	}
	
	
	@Override
	public Widget createWidget() {
		return new DrawSurface( getName() );
	}


	@Override
	public String getActionID(int idx) {
		return GetActionID( idx );
	}
	
	/**
	 * Returns null for every index, since this factory defines no actions beyond the base widget
	 * ones.
	 */
	public static String GetActionID(int idx)
	{
		return null;
	}
	
}
