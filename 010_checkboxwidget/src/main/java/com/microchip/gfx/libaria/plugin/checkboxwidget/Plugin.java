/*
 * Loading registers the checkbox factory with ObjectCreator so the "CheckBoxWidget" type can be
 * created. Unloading does nothing and reports success.
 */
package com.microchip.gfx.libaria.plugin.checkboxwidget;

import com.microchip.gfx.libaria.object.ObjectCreator;

public class Plugin extends com.microchip.gfx.libaria.plugin.Plugin {

	private static final String _version = "3.1.0.0";
	
	@Override
	public String getName() {
		return "CheckBoxWidget Code Generator";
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
