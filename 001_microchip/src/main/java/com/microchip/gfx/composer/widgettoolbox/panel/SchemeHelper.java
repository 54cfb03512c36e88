/*
 * Shows a non-resizing-logic dialog that holds one classpath image in a label stretched to fill
 * the content pane, with the application icon set on its window.
 */
package com.microchip.gfx.composer.widgettoolbox.panel;

import com.microchip.gfx.composer.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class SchemeHelper extends JDialog {

    private JLabel icon;

    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        this.setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {

        icon = new JLabel();

        // Disposing on close makes windowClosed fire, which is what lets Panel drop its reference
        // to this dialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("PanelWidget Scheme Helper");

        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/panel/scheme.png"))); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The same stretchable parallel group on both axes lets the label fill the content pane;
        // pack then sizes the dialog to fit the image.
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
