/*
 * Shows a dialog whose only content is a bundled image, titled from Factory.TYPE. The constructor
 * builds and sizes the layout, then sets the window icon.
 */
package com.microchip.gfx.composer.widgettoolbox.circularslider;

import com.microchip.gfx.composer.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class SchemeHelper extends JDialog
{
    private JLabel icon;

    /**
     * The parent and modality go straight to JDialog. The components are built and packed before
     * the window icon is set.
     */
    public SchemeHelper(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents()
    {
        icon = new JLabel();

        // Closing the window disposes the dialog rather than only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Factory.TYPE + " Scheme Helper");
        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/circularslider/circular_slider_scheme.png")));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label is stretched on both axes to fill the content pane. pack then sizes the dialog
        // to the label's preferred size, which is set by the image.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }
}
