/*
 * Registers the label widget with the designer when loaded and reports its name and version.
 */
package com.microchip.mhgc.plugin.labelwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin {

    private static final String _version = "2.0.2.0";

    public Plugin() {
    }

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
        // Adds the factory to the widget creator and puts a toolbox entry named "LabelWidget".
        // unload removes nothing and just returns true.
        WidgetCreator.addFactory(new Factory());
        ToolBox.addWidgetItem(new Factory().getName());
        return true;
    }

    @Override
    public boolean unload() {
        return true;
    }

}
