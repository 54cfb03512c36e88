/*
 * Shows a dialog whose only content is a picture: the scheme2.png resource on a label, under a
 * title naming the progress bar's scheme helper. ProgressBar opens it from the Scheme property's
 * help button.
 */
package com.microchip.gfx.composer.widgettoolbox.progressbar;

import com.microchip.gfx.composer.ui.UI;

public class SchemeHelper extends javax.swing.JDialog {

    private javax.swing.JLabel icon;

    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The window icon comes from UI.getMHCIcon().
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        icon = new javax.swing.JLabel();

        // Disposing on close is what fires windowClosed, which ProgressBar relies on to forget its
        // reference to this dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ProgressBarWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/progressbar/scheme2.png")));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label is stretched along both axes, and pack then sizes the window to the image.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }
}
