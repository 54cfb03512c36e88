/*
 * Shows a dialog that holds a single label with a scheme image, sized to that image by pack().
 * Line opens it from the Scheme property's help button and relies on the dialog disposing on close
 * to reset its saved reference.
 */
package com.microchip.gfx.composer.widgettoolbox.line;

import com.microchip.gfx.composer.ui.UI;

public class SchemeHelper extends javax.swing.JDialog {

    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
		setIconImage(UI.getMHCIcon());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        icon = new javax.swing.JLabel();

        // DISPOSE_ON_CLOSE makes closing fire windowClosed, which Line uses to clear its saved
        // dialog reference.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("LineWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/line/scheme.png"))); // NOI18N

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

        pack();
    }// </editor-fold>


    // Variables declaration - do not modify
    private javax.swing.JLabel icon;
    // End of variables declaration
}
