/*
 * Supplies the circular slider widget to the designer: it reports the widget's category, name and
 * display name, loads its toolbox icon once, hands action generation to ActionDefinitions and
 * builds new widgets named after getName.
 */
package com.microchip.mhgc.plugin.circularsliderwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory
{
	
	public Factory()
    {

    }

    /**
    * Returns the widget type
    */
	public String getType() { return "Widgets"; }

	/**
	* Returns the widget name
	*/
	public String getName() { return "CircularSliderWidget"; }
	
	public String getPrettyName() { return "Circular Slider"; }

	/**
	 * Cached icon; it stays null until a read in getIcon succeeds.
	 */
	BufferedImage icon;
	
	@Override
	public BufferedImage getIcon()
	{
		// An IOException is swallowed, so the caller gets null, and because icon is still null the
		// next call tries the read again.
		try
		{
			if(icon == null)
			{
				//load once from the classpath resource
				icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/circularsliderwidget/circularslider_icon.png"));
			}
				
		} catch (IOException ex)
		{
		}
		return icon;
	}

	@Override
	public String getHelpIndex() {
		return "";
	} 
	
	//Generate action definitions
	@Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> actionDefList)
    {
        ActionDefinitions.generateActionDefinitions(screen, actionDefList);
    }

	/**
	* Create the Widget object
	*/
	@Override
	public Widget createWidget() { return new CircularSliderWidget(getName()); }
}
