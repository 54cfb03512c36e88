/*
 * Help dialog opened from the DrawSurface Scheme property's button. It shows one image, loaded
 * from the class path, in a label that fills the window.
 */
package com.microchip.gfx.composer.widgettoolbox.drawsurface;

import com.microchip.gfx.composer.ui.UI;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class SchemeHelper extends JDialog
{
	private JLabel icon;
	
    /** Creates new form SchemeHelper */
    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        icon = new javax.swing.JLabel();

        // Disposing on close makes windowClosed fire, which is how DrawSurface clears its
        // reference so that the button can open a new dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("DrawSurfaceWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/drawsurface/scheme.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both axes put the label in a parallel group with a maximum size of Short.MAX_VALUE, so
        // the label grows with the window.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog to the label's preferred size, which comes from the loaded image.
        pack();
    }


}
