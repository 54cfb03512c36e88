/*
 * Registers the label widget with the designer. load adds a Factory to WidgetCreator and a
 * "LabelWidget" entry to the toolbox, and unload only reports success.
 */
package com.microchip.gfx.mhgc.plugin.labelwidget;

import com.microchip.gfx.mhgc.toolbox.ToolBox;
import com.microchip.gfx.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.gfx.mhgc.plugin.Plugin {
	private static final String _version = "3.1.0.0";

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
		WidgetCreator.addFactory(new Factory());
		ToolBox.addWidgetItem(new Factory().getName());
		return true;
	}

	@Override
	public boolean unload() {
		return true;
	}

}
