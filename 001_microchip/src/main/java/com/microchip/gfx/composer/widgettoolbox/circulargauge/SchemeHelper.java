/*
 * Shows a single bundled PNG image inside a dialog titled "CircularGaugeWidget Scheme Helper".
 */
package com.microchip.gfx.composer.widgettoolbox.circulargauge;

import com.microchip.gfx.composer.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * CircularGaugeWidget scheme helper dialog
 */
public class SchemeHelper extends JDialog {

    /**
     * Components are built first, then the window icon is set from the shared UI icon.
     */
    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {

        icon = new JLabel();

        // Closing the dialog disposes of it rather than just hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CircularGaugeWidget Scheme Helper");

        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/circulargauge/scheme_circulargaugewidget.png"))); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The label is the only component on both axes and may grow up to Short.MAX_VALUE, so it
        // fills the content pane.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog to the label's preferred size, which follows the image's size.
        pack();
    }

    private JLabel icon;

}
