package com.microchip.mh3.plugin.legato;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.generate.DataGeneratorInterface;
import com.microchip.mh3.Core;
import com.microchip.mh3.generate.Generate;
import com.microchip.mh3.windowmanager.WindowManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Plugin entry that registers a data generator in every mode and adds a composer launcher only
 * when a GUI exists; load and unload must stay paired.
 */
public class Plugin extends com.microchip.mh3.plugin.Plugin {
    //***************************************************************************
    // PUBLIC METHODS
    //***************************************************************************

    @Override
    public String getName() {
        return "Legato_MHGC";
    } // getName

    @Override
    public String getVersion() {
        return "3.4.0.0";
    } // getVersion

    @Override
    public boolean load(final String path) {

        // Register data generator interface.
        silentGenerator = new DataGeneratorInterface();
        // Registered before the headless check so generation also works without a GUI.
        Generate.addInterface(silentGenerator);

        // Only display GUI if not running headless.
        if (Core.getInstance().getType() != Core.Type.Headless) {

            // Create JMenuItem that opens the composer.
            composer = new JMenuItem("Legato Graphics Composer");
            composer.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The plugin path is captured at load time and handed to the composer only
                    // when the item is clicked, so nothing is initialized until first use.
                    DesignerManager.initializePlugin(path);
                }
            });

            // Add JMenuItem to the window manager's plugin launchers.
            WindowManager.getInstance().addPluginLauncher(composer);
        } // if

        // Always reports success; no step here signals failure.
        return true;
    } // load

    /**
     * Uses the same headless test as load; composer is null when headless, so the GUI branch must
     * stay guarded.
     */
    @Override
    public boolean unload() {

        // Remove data generator interface.
        Generate.removeInterface(silentGenerator);

        // Only remove GUI if not running headless.
        if (Core.getInstance().getType() != Core.Type.Headless) {

            // Remove our JMenuItem from the window manager's plugin launchers.
            WindowManager.getInstance().removePluginLauncher(composer);

            // Shut down the composer.
            DesignerManager.destroyPlugin();
        } // if

        return true;
    } // unload

    //***************************************************************************
    // FIELDS
    //***************************************************************************

    /**
     * Save the menu item used to launch the composer so it can be
     * removed during unload.
     */
    JMenuItem composer;

    /**
     * Save data generator interface so it can be removed during unload.
     */
    DataGeneratorInterface silentGenerator;
} // Plugin
