/*
 * A dialog that shows one picture from a classpath resource, sized to fit it. ImageRotate opens
 * one non-modal instance from the Scheme help button and reuses it until it closes.
 */
package com.microchip.gfx.composer.widgettoolbox.imagerotate;

import com.microchip.gfx.composer.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Helps users understand how color settings affect the widget.
 */
public class SchemeHelper extends JDialog {

    private JLabel icon;

    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {

        icon = new JLabel();

        // Disposing on close fires windowClosed, which ImageRotate uses to clear its reference so
        // a later press opens a new dialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ImagePlus Widget Scheme Helper");

        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/imagescale/scheme.png")));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label is the only component and may stretch either way.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Packing last sizes the dialog to the label's icon.
        pack();
    }// initComponents()

}
