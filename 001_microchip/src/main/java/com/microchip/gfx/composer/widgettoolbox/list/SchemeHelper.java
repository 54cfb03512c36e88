/*
 * Shows the list widget's scheme picture in a dialog: one label fills the content pane, and the
 * window is sized to the image. The list widget opens it non-modally from the Scheme help button
 * and keeps a single instance.
 */
package com.microchip.gfx.composer.widgettoolbox.list;

import com.microchip.gfx.composer.ui.UI;

public class SchemeHelper extends javax.swing.JDialog {
    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }
    
    private void initComponents() {
        icon = new javax.swing.JLabel();

        // Disposing on close fires windowClosed, which the list widget uses to clear its reference
        // so the next help press builds a new dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ListWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/list/scheme.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both axes allow a maximum of Short.MAX_VALUE, so the label stretches with the dialog.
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
    
    private javax.swing.JLabel icon;
}
