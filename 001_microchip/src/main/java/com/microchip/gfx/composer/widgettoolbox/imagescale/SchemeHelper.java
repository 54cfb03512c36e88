/*
 * Shows a bundled scheme picture in a dialog, opened from the ImageScale Scheme property's help
 * button. It lays out one label that fills the content pane and sizes the window to the picture.
 */
package com.microchip.gfx.composer.widgettoolbox.imagescale;

import com.microchip.gfx.composer.ui.UI;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class SchemeHelper extends JDialog {

    private JLabel icon;
    public SchemeHelper(Frame parent, boolean modal) 
    {
        // ImageScale passes false, so the dialog is non-modal and the editor stays usable while it
        // is open.
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }
    
    private void initComponents() {
        icon = new JLabel();

        // Disposing on close fires windowClosed, which ImageScale relies on to clear its reference
        // to this dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ImagePlus Widget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/imagescale/scheme.png"))); // NOI18N

        // A single-component GroupLayout lets the label stretch to fill the pane in both
        // directions.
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

        // Sizes the dialog to the label's preferred size, that is, the loaded picture.
        pack();
    }
}
