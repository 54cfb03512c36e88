/*
 * Modal dialog that edits a Scheme in place through a property table bound to its property model.
 * The constructor clones the scheme as a backup before the table is attached. Ok checks the name
 * of a scheme not yet registered, then closes with a true result. Cancel and the window's close
 * button copy the backup back first. Both paths end in close, which detaches the model and
 * destroys the backup; callers then read getResult and getScheme.
 */
package com.microchip.gfx.composer.scheme;

import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.common.property.table.PropertyTableCombo;

import javax.swing.JOptionPane;

/**
 * Edits a scheme's name and colors through its property model. The scheme is edited in place, so
 * its name validator checks the name against the registered schemes; cancelling restores the
 * values it had when the dialog opened.
 */
public class SchemeEditDialog extends javax.swing.JDialog {

    /**
     * The live scheme: every table edit and every reset lands here directly, and Ok keeps them
     * without any copy step.
     */
    private final Scheme scheme;
    /**
     * Copy of the scheme as it was on opening, copied back on cancel.
     */
    private final Scheme backup;
    /**
     * Stays false unless Ok passes the name check, so closing through cancel or the title bar
     * reports false.
     */
    private boolean result;
    private PropertyTableCombo propertyTable;

    public SchemeEditDialog(Scheme scheme) {
        super(UI.getRootWindow(), true);
        this.scheme = scheme;
        // Cloned before the model is attached, so the backup holds the values from before any edit
        // and cancel can restore them exactly.
        backup = scheme.clone();

        // propertyTable is created inside initComponents, so setModel below must come after this
        // call.
        initComponents();
        setTitle("Edit Scheme - " + scheme.getName());
        propertyTable.setModel(scheme.getPropertyModel());
        UI.centerWindow(this);
        setIconImage(UI.getMHCIcon());
    }

    private void initComponents() {
        propertyTable = new PropertyTableCombo();
        resetButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Together with the listener below, this sends the title-bar close through cancel; a
        // default dispose would close the dialog and keep the edits without restoring the backup.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                cancel();
            }
        });

        propertyTable.setPreferredSize(new java.awt.Dimension(380, 520));

        resetButton.setText("Reset Colors");
        resetButton.setToolTipText("Sets every color of this scheme back to its default value.");
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Changes the live scheme at once, but Cancel still brings back the colors it had
                // when the dialog opened, because it copies from the backup.
                scheme.reset();
            }
        });

        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancel();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(propertyTable, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(resetButton)
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap()
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(propertyTable, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(resetButton)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap()
        );

        pack();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A scheme not yet registered passes any name through its validator, so a new scheme's
        // name is checked here; it must be free and work as an identifier.
        if (!SchemeManager.containsScheme(scheme) && !CopySchemeDialog.validateName(scheme.getName())) {
            // The dialog stays open with result still false, so the user can correct the name in
            // the table and press Ok again.
            JOptionPane.showMessageDialog(this,
                    "<HTML>The name \"" + scheme.getName() + "\" is already used by another scheme or is not a valid name.<br>"
                    + "A scheme name starts with a letter or underscore, followed by letters, digits or underscores.",
                    "Invalid Scheme Name", JOptionPane.ERROR_MESSAGE);
            return;
        }
        result = true;
        close();
    }

    private void cancel() {
        // The copy must run before close, because close destroys the backup.
        backup.copyTo(scheme);
        close();
    }

    private void close() {
        // The model is detached first so the table no longer points at the scheme once the dialog
        // is disposed.
        propertyTable.setModel(null);
        // Runs on accept as well as cancel, so the backup is never reused after the dialog closes.
        backup.destroy();
        setVisible(false);
        dispose();
    }

    /**
     * @return true if the edit was accepted, false if it was cancelled.
     */
    public boolean getResult() {
        return result;
    }

    /**
     * @return the edited scheme; it may carry a new name.
     */
    public Scheme getScheme() {
        return scheme;
    }

    javax.swing.JButton cancelButton;
    javax.swing.JButton okButton;
    private javax.swing.JButton resetButton;
}
