/*
 * Plugin entry point that, on load, registers a fresh Factory with the widget creator and adds a
 * toolbox item under the factory's name; getName reuses that same name.
 */
package com.microchip.mhgc.plugin.circulargaugewidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

/**
 * Registers the Circular Gauge widget factory and toolbox item.
 */
public class Plugin extends com.microchip.mhgc.plugin.Plugin {

	private final static String _version = "2.0.6.0";

	/**
	 * Class constructor.
	 */
	public Plugin() {
		super();
	}

	/**
	* {@inheritDoc}
	 */
	@Override
	public String getName() {
		return (new Factory().getName());
	}

	/**
	* {@inheritDoc}
	 */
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
		// Unload removes nothing that load registered and reports success.
		return (true);
	}
	
}
