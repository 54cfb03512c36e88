/*
 * Plugin entry point that, when loaded, registers the circular slider factory with WidgetCreator
 * and adds a matching toolbox item; unloading does nothing.
 */
package com.microchip.mhgc.plugin.circularsliderwidget;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.widget.manager.WidgetCreator;

public class Plugin extends com.microchip.mhgc.plugin.Plugin
{
	private static final String _version = "2.0.5.0";

    @Override
    public String getName()
    {
        return new Factory().getName();
    }

    @Override
    public String getVersion()
    {
        return _version;
    }

    @Override
    public boolean load()
    {
        //Register factory class to create Widgets.
        WidgetCreator.addFactory(new Factory());
        // The toolbox item uses the same name the factory reports, so both registrations refer to
        // one widget name.
        ToolBox.addWidgetItem(new Factory().getName());

        return true;
    }

    @Override
    public boolean unload()
    {
        return true;
    }


}
