package com.microchip.gfx.composer.widgettoolbox.groupbox;

import com.microchip.gfx.composer.ui.UI;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The <code>SchemeHelper</code> class provides assistance for setting the scheme on a
 * <code>GroupBox</code>.
 */
public class SchemeHelper extends JDialog {

    /**
     * Shows the scheme image.
     */
    private JLabel icon;

    /**
     * The default constructor for the scheme helper dialog.
     *
     * @param parent The parent application window.
     * @param modal Flag to make this a modal dialog.
     */
    public SchemeHelper(java.awt.Frame parent, boolean modal) {
        // Parent window and modality come from the caller; GroupBox passes non-modal.
        super(parent, modal);
        initComponents();
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        // Create the interface components
        icon = new javax.swing.JLabel();

        // Set dialog properties
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Title built from the widget type string.
        setTitle("GroupBoxWidget Scheme Helper");

        // Fails with an exception if the scheme image resource is missing.
        icon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/widgettoolbox/groupbox/scheme.png"))); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(icon, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Sizes the dialog to the image.
        pack();
    }
}
