/*
 * Plugin entry point for the image widget code generator; load registers a new image Factory with
 * ObjectCreator and unload does nothing.
 */
package com.microchip.gfx.libaria.plugin.imagewidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin {
	
	private static final String _version = "3.0.0.0";

	@Override
	public String getName() {
		return "ImageWidget Code Generator";
	}

	@Override
	public String getVersion() {
		return _version;
	}

	@Override
	public boolean load() {
		ObjectCreator.addFactory(new Factory());
		return true;
	}

	@Override
	public boolean unload() {
		return true;
	}
}
