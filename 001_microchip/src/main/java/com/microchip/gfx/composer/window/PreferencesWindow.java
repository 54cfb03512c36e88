package com.microchip.gfx.composer.window;

import com.microchip.gfx.composer.preferences.PreferenceObject;
import com.microchip.gfx.composer.preferences.PreferencesManager;
import com.microchip.gfx.composer.ui.UI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * Modal dialog with one tab per registered preference page. The pages store each edit as it is
 * made (to the options or the design state), so the dialog only has to be closed.
 */
public class PreferencesWindow extends JDialog {

    public PreferencesWindow() {
        // The dialog is modal and owned by the root window, so the design cannot be edited while
        // it is open.
        super(UI.getRootWindow(), "Settings", true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JTabbedPane tabs = new JTabbedPane();
        // The manager's map has no order, so the pages are listed by id.
        for (PreferenceObject obj : new TreeMap<>(PreferencesManager.getPreferenceObjects()).values()) {
            tabs.addTab(obj.getID(), obj.getView());
        }

        setContent(this, tabs);

        setMinimumSize(new Dimension(500, 350));
        pack();
        // Centering comes after pack because it places the dialog by its final size.
        UI.centerWindow(this);
    }

    /**
     * Puts the tabs over an OK button that closes the dialog, as the project settings do too.
     */
    static void setContent(JDialog dialog, JTabbedPane tabs) {
        JButton okButton = new JButton("OK");
        // OK only disposes because every edit is already stored. With DISPOSE_ON_CLOSE, closing
        // the window does the same thing.
        okButton.addActionListener(evt -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);

        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(tabs, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        // This replaces the dialog's whole content pane, so it must be called before sizing.
        dialog.setContentPane(content);
    }
}
