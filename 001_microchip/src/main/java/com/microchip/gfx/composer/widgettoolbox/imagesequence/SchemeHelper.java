package com.microchip.gfx.composer.widgettoolbox.imagesequence;

import com.microchip.gfx.composer.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * This helper diplays the image containing how to setup the scheme for the
 * ImageSequence widget.
 */
public class SchemeHelper extends JDialog {

    /**
     * Instantiate the helper.
     * @param parent The parent frame.
     * @param modal Indicates that a modal dialog should be shown.
     */
    public SchemeHelper(Frame parent, boolean modal) {
        // The owner frame and the modality are passed straight to JDialog.
        super(parent, modal);
        initComponents();
        
        this.setIconImage(UI.getMHCIcon());
    }
    
    private JLabel icon;
    
    
    private void initComponents() {
        
        icon = new JLabel();

        // Disposing on close is what fires windowClosed, which ImageSequence uses to forget its
        // reference to this dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ImageSequenceWidget Scheme Helper");

        // The dialog shows only this one image. getResource returns null when the image is
        // missing, and the ImageIcon constructor then throws.
        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/imagesequence/scheme.png"))); // NOI18N

        GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to fit the image.
        pack();
    }

}
