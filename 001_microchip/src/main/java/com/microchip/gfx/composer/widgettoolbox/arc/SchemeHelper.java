/*
 * Shows a dialog titled for the arc widget scheme that contains only one picture, scheme.png,
 * loaded from the classpath next to this class; closing it disposes the window.
 */
package com.microchip.gfx.composer.widgettoolbox.arc;

import com.microchip.gfx.composer.ui.UI;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

// Scheme Helper
public class SchemeHelper extends javax.swing.JDialog {

    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The content is built before the window icon, taken from the shared UI helper, is set.
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {

        icon = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ArcWidget Scheme Helper");

        icon.setIcon(new ImageIcon(this.getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/arc/scheme.png")));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label stretches on both axes to fill the dialog.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // Pack sizes the window to the label's preferred size, which is the picture's size.
        pack();
    }
    private JLabel icon;
}
