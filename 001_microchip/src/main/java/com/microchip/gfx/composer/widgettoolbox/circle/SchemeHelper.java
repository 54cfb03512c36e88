/*
 * Non-resizable help dialog showing one bundled scheme image that fills the window. Circle opens
 * it from the Scheme property's help button and clears its reference when the dialog closes.
 */
package com.microchip.gfx.composer.widgettoolbox.circle;

import com.microchip.gfx.composer.ui.UI;

import javax.swing.JLabel;

/**
 * Window to help create scheme color assignments.
 */
@SuppressWarnings("serial")
public class SchemeHelper extends javax.swing.JDialog 
{
    private JLabel icon;

    /**
     * Constructor.
     * @param parent the parent window
     * @param modal true for modal
     */
    public SchemeHelper(java.awt.Frame parent, boolean modal) 
    {
        // Circle passes false for modal, so the composer stays usable while the dialog is open.
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }
    
    private void initComponents() 
    {
        icon = new JLabel();
    
        // Disposing on close fires windowClosed, which Circle's listener needs in order to reset
        // its reference so the next click opens a new dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CircleWidget Scheme Helper");
        
        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/circle/scheme.png")));
        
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

        // Packing sizes the dialog to the image's preferred size.
        pack();
    }
}
