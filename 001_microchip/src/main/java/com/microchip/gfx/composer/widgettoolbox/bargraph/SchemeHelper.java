/*
 * Shows a Swing dialog whose only content is a label displaying the bar graph scheme picture,
 * loaded from the classpath, with the application icon set on the window.
 */
package com.microchip.gfx.composer.widgettoolbox.bargraph;

import com.microchip.gfx.composer.ui.UI;

public class SchemeHelper extends javax.swing.JDialog {

    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        icon = new javax.swing.JLabel();

        // Disposing on close, rather than hiding, fires windowClosed, so an owner listening for it
        // can drop its reference to the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Bar Graph Widget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/bargraph/bargraph_scheme1.png"))); // NOI18N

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

        // Both layout groups use DEFAULT_SIZE for the label's minimum and preferred size, so pack
        // makes the dialog as large as the picture.
        pack();
    }
    
    private javax.swing.JLabel icon;
}
