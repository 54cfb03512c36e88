/*
 * A small dialog titled as the label widget's scheme helper that shows one image bundled in the
 * label package. The constructor builds the form and then sets the window icon. The label holding
 * the image stretches with the dialog in both directions.
 */
package com.microchip.gfx.composer.widgettoolbox.label;

import com.microchip.gfx.composer.ui.UI;

import javax.swing.JLabel;

public class SchemeHelper extends javax.swing.JDialog {

    private JLabel icon;
    
    /**
     * Creates new form SchemeHelper
     */
    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        icon = new javax.swing.JLabel();

        // Disposing on close is what fires the windowClosed event that Label relies on to forget
        // this dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("LabelWidget Scheme Helper");

        // The absolute classpath path means the image must ship in the label package's resource
        // folder.
        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/label/scheme.png"))); // NOI18N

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

        // pack fits the dialog to the label's preferred size, which follows the image's size.
        pack();
    }// </editor-fold>//GEN-END:initComponents
}
