/*
 * Shows a dialog with one label that holds the line graph scheme picture and fills the window. The
 * constructor builds the components first and then sets the window icon, and closing the dialog
 * disposes it.
 */
package com.microchip.gfx.composer.widgettoolbox.linegraph;

import com.microchip.gfx.composer.ui.UI;

public class SchemeHelper extends javax.swing.JDialog {
    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }
    
    private void initComponents() {
        icon = new javax.swing.JLabel();

        // Disposing on close rather than hiding ends the window, so any window listener gets a
        // windowClosed event when the user shuts it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("LineGraphWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/linegraph/linegraph_scheme.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the label's preferred size, which comes from the loaded picture.
        pack();
    }
    
    private javax.swing.JLabel icon;
}
