/*
 * Shows a bundled PNG of the radial menu widget scheme in a dialog titled for that widget. The
 * constructor builds the label layout first and then sets the window icon from UI.
 */
package com.microchip.gfx.composer.widgettoolbox.radialmenu;

import com.microchip.gfx.composer.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class SchemeHelper extends JDialog {
    private JLabel icon;

    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
      
       icon = new JLabel();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("RadialMenuWidget Scheme Helper");

        // The PNG is looked up on the classpath beside this class, so it must be packaged with it.
        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/radialmenu/scheme_radialmenuwidget.png"))); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(icon, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog to follow the image, because both layout groups give the label its
        // DEFAULT_SIZE and let it stretch only when the window grows.
        pack();
    }

}
