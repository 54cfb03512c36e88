package com.microchip.gfx.composer.window;

import com.microchip.gfx.composer.projectsettings.ProjectSettingsManager;
import com.microchip.gfx.composer.projectsettings.ProjectSettingsObject;
import com.microchip.gfx.composer.ui.UI;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * Modal dialog with one tab per project settings page. Each page's editors are bound to the
 * design state and write every edit at once, so the pages are rebuilt (from the current state)
 * each time the window is opened and the dialog only has to be closed.
 */
public class ProjectSettingsWindow extends JDialog {

    public ProjectSettingsWindow() {
        super(UI.getRootWindow(), "Project Settings", true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JTabbedPane tabs = new JTabbedPane();
        // The tabs follow the manager's map order, with no sorting.
        for (ProjectSettingsObject obj : ProjectSettingsManager.getSettingsObjects().values()) {
            tabs.addTab(obj.getID(), obj.getView());
        }

        // This shares the OK-only layout with the preferences dialog.
        PreferencesWindow.setContent(this, tabs);

        // A fixed size is used instead of pack, and it is set before centering so the position
        // matches.
        setSize(new Dimension(560, 600));
        UI.centerWindow(this);
    }
}
