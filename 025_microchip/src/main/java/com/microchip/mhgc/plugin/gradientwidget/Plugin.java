/*
 * Registers the gradient widget on load by adding a Factory to the widget creator and its name to
 * the toolbox. The plugin name comes from Factory.
 */
package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

	private static final String _version = "2.0.6.0";

	@Override
	public String getName() {
		return new Factory().getName();
	}

	@Override
	public String getVersion() {
		return _version;
	}

	@Override
	public boolean load() {
		// Separate Factory instances are used; the toolbox entry and the registered factory share
		// only the name string.
		WidgetCreator.addFactory(new Factory());
		ToolBox.addWidgetItem(new Factory().getName());
		return true;
	}

	@Override
	public boolean unload() {
		return true;
	}

}
