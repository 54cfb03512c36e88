/*
 * A dialog showing one picture, the bundled scheme.png, in a label that fills the content pane and
 * is sized to the image by pack. CheckBox opens it non-modally from its Scheme help button.
 */
package com.microchip.gfx.composer.widgettoolbox.checkbox;

import com.microchip.gfx.composer.ui.UI;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class SchemeHelper extends JDialog {

    /** Creates new form SchemeHelper */
    public SchemeHelper(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        icon = new JLabel();

        // Disposing on close makes the window report windowClosed, which CheckBox uses to clear
        // its shared reference.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CheckBoxWidget Scheme Helper");

        icon.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/checkbox/scheme.png"))); 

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
        // Sizes the dialog to fit the image label.
        pack();
    }

    private JLabel icon;

}
