package com.microchip.mhgc.plugin.linewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * This class provides the main interface between the LineWidget plugin library and the application.
 * 
 * It describes the provided plugin and registers its widget factory on loading.
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin
{		
	/**
	 * The current version of the plugin library
	 */ 
	private final static String _version = "2.0.2.0";

	/**
	 * @return the textual name of this plugin
	 */
	@Override
	public String getName() 
	{
		return (new Factory()).getName();
	}

	/**
	 * @return the plugin library version
	 */
	@Override
	public String getVersion() 
	{
		return _version;
	}

	/**
	 * Called on Plugin loading; registers the widget factory and adds the widget to the toolbox.
	 */	
	@Override
	public boolean load()
	{
        // The factory must be registered before the toolbox item is added, because the toolbox
        // entry refers to the factory by its name.
        WidgetCreator.addFactory(new Factory());
		ToolBox.addWidgetItem((new Factory()).getName());
		return true;
	}

	/**
	 * Called on Plugin unloading.
	 */
	@Override
	public boolean unload()
	{
		// Nothing is undone here; the factory and toolbox entry added in load stay in place.
		return true;
	}
}
