/*
 * Plugin entry point. Loading registers the ImagePlusWidget factory with ObjectCreator so that
 * type can be built, and unloading does nothing.
 */
package com.microchip.gfx.libaria.plugin.imagepluswidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin
{
	private final static String _version = "3.1.0.0";
	
	public String getName()
	{
		return "ImagePlusWidget Code Generator";
	}

	public String getVersion()
	{	
		return _version;
	}

	public boolean load()
	{
		ObjectCreator.addFactory(new Factory());

		return true;
	}

	public boolean unload()
	{
		return true;
	}
}
