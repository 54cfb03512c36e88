/*
 * Registers a new circular gauge Factory with ObjectCreator on load; unload does nothing, and both
 * report success.
 */
package com.microchip.gfx.libaria.plugin.circulargaugewidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin {
	private static final String _version = "3.1.0.0";
	
	public String getName() {
		return "CircularGaugeWidget Code Generator";
	}
	
	public String getVersion() {
		return _version;
	}
	
	public boolean load() {
		ObjectCreator.addFactory(new Factory());
		return true;
	}
	
	public boolean unload() {
		return true;
	}
}
