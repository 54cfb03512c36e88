/*
 * Stand-in for the configurator host's window manager: keeps the plug-in launcher menu items in
 * a "Plugins" menu that a host window can show (no window is created here).
 */
package com.microchip.mh3.windowmanager;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class WindowManager
{
    private static final WindowManager instance = new WindowManager();

    private final JMenu pluginMenu = new JMenu("Plugins");

    private WindowManager()
    {
    }

    public static WindowManager getInstance()
    {
        return instance;
    }

    public void addPluginLauncher(JMenuItem item)
    {
        if (item == null)
            return;
        for (int i = 0; i < pluginMenu.getItemCount(); i++)
        {
            if (pluginMenu.getItem(i) == item)
                return;
        }
        pluginMenu.add(item);
    }

    public void removePluginLauncher(JMenuItem item)
    {
        if (item != null)
            pluginMenu.remove(item);
    }

    /** For the host program: the menu holding the launchers, to put in a menu bar. */
    public JMenu getPluginMenu()
    {
        return pluginMenu;
    }
}
