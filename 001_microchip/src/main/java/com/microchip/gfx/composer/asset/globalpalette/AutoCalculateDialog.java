package com.microchip.gfx.composer.asset.globalpalette;

import com.microchip.gfx.composer.ui.UI;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * Modal "please wait" window shown while the global palette is auto-calculated. It has no buttons
 * and ignores the close box: whoever runs the calculation disposes it when done, which ends the
 * blocking setVisible(true).
 */
public class AutoCalculateDialog extends javax.swing.JDialog {

    public AutoCalculateDialog() {
        super(UI.getRootWindow(), true);
        setTitle("Auto-Calculate Global Palette");
        setIconImage(UI.getMHCIcon());
        setResizable(false);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        JProgressBar progress = new JProgressBar();
        progress.setIndeterminate(true);

        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
        panel.add(new JLabel("Calculating the global palette, please wait..."), BorderLayout.NORTH);
        panel.add(progress, BorderLayout.CENTER);
        setContentPane(panel);

        pack();
    }
}
