/*
 * Help dialog opened from a Gradient's Scheme property button. It shows one image, loaded from the
 * class path, in a label that fills the window.
 */
package com.microchip.gfx.composer.widgettoolbox.gradient;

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

        // Disposing on close fires windowClosed, the event Gradient listens for to clear its
        // single-dialog reference.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("GradientWidget Scheme Helper");

        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/gradient/scheme.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Each axis places the label in a parallel group with a maximum size of Short.MAX_VALUE,
        // so the label resizes with the window.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack fits the window to the label's preferred size, which comes from the loaded image.
        pack();
    }


}
