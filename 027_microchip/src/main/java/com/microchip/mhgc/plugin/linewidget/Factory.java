/*
 * Gives the line widget its toolbox identity (category, internal name, display name and icon),
 * hands action-list building to ActionDefinitions and builds new LineWidget instances. The icon is
 * read from the classpath on first request and cached in a field.
 */
package com.microchip.mhgc.plugin.linewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Factory class for the line Widget.
 */
public class Factory extends WidgetFactory
{
	/**
	 * Widget icon
	 */
	BufferedImage icon;

	@Override
	public String getType() 
	{
		return "Widgets";
	}
	
	@Override
	public String getName() 
	{
		return "LineWidget";
	}

	@Override
	public String getPrettyName()
	{
		return "Line";
	}

	@Override
	public BufferedImage getIcon() 
	{
		try
		{
			// The image is read only while the cache is empty; if reading throws IOException the
			// field stays null, null is returned, and the next call tries again.
			if (icon == null)
				icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/linewidget/line_icon.png"));
		}
		catch(IOException ex){}
		return icon;
	}

	@Override
	public String getHelpIndex() 
	{
		return ""; //TODO create help
	}

	@Override
	public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) 
	{
		ActionDefinitions.generateActionDefinitions(screen, defs);
	}

	@Override
	public Widget createWidget() 
	{
		// Each call builds a separate widget under a fresh name.
		return new LineWidget(getNextAvailableName());
	}
}
