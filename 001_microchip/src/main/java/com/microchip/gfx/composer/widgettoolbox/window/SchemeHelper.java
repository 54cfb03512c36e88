/*
 * Dialog that shows a single bundled scheme image in a label stretched to fill the content pane,
 * with the application icon on its frame.
 */
package com.microchip.gfx.composer.widgettoolbox.window;

import com.microchip.gfx.composer.ui.UI;

import javax.swing.JLabel;

public class SchemeHelper extends javax.swing.JDialog {

    public SchemeHelper(final java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        this.setIconImage(UI.getMHCIcon());
    }
    
    private JLabel icon;
    
    @SuppressWarnings("unchecked")
    private void initComponents() {

        icon = new JLabel();

        // Disposing on close fires windowClosed, which Window relies on to drop its reference to
        // this dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("WindowWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/window/scheme.png"))); // NOI18N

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

        // Packing sizes the dialog to the label's preferred size, which is the image's size.
        pack();
    }
}
