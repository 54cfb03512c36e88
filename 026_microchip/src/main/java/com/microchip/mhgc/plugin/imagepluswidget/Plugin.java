/*
 * On load, registers the widget factory with the widget creator and its name with the toolbox,
 * while unload does nothing and returns true.
 */
package com.microchip.mhgc.plugin.imagepluswidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.6.0";

    @Override
    public String getName() {
        // Taken from a new factory so the plugin's name always matches the factory's name.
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
