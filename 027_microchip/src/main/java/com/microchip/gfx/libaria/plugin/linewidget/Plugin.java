/*
 * Registers the line widget Factory with ObjectCreator when loaded; unloading does nothing.
 */
package com.microchip.gfx.libaria.plugin.linewidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin
{
	private static final String _version = "3.1.0.0";

	public String getName()
	{
		return "LineWidget Code Generator";
	}

	public String getVersion()
	{
		return _version;
	}

	@Override
	public boolean load()
	{
		// Each call to load registers a new Factory instance.
		ObjectCreator.addFactory(new Factory());
		return true;
	}

	@Override
	public boolean unload()
	{
		return true;
	}
}
