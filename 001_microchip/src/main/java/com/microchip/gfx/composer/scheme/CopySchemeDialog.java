/*
 * Modal dialog that asks for the name of a new scheme, prefilled with a free name built from the
 * source scheme's name. Edits of the name field call enableOk through a document listener, so the
 * OK button is enabled only while the text passes validateName. Pressing OK copies the field's
 * text into result and hides the dialog; any other way of closing leaves result null. Because the
 * dialog is modal, a caller shows it and reads getResult once setVisible returns.
 */
package com.microchip.gfx.composer.scheme;

import com.microchip.gfx.composer.dialog.NameEntryDialog;
import com.microchip.gfx.composer.ui.UI;

/**
 * Asks for the name of a copy of a scheme. getResult gives the name, or null when the dialog was
 * cancelled.
 */
public class CopySchemeDialog extends javax.swing.JDialog {

    /**
     * Set only by okButtonActionPerformed, so it stays null until OK is pressed.
     */
    private String result;

    public CopySchemeDialog(String schemeName) {
        super(UI.getRootWindow(), true);
        initComponents();
        UI.centerWindow(this);
        setIconImage(UI.getMHCIcon());

        sourceLabel.setText("Copy of scheme: " + schemeName);

        // Suggests the first free "<name>_copy[_copy...]" name, as SchemeManager.copyScheme does.
        String newName = schemeName + "_copy";
        // Each taken name gains one more suffix. For example, with "Main_copy" taken, "Main"
        // becomes "Main_copy_copy".
        while (SchemeManager.getScheme(newName) != null) {
            newName += "_copy";
        }
        nameField.setText(newName);
        // Selecting the suggestion lets the first keystroke replace it.
        nameField.selectAll();

        nameField.getDocument().addDocumentListener(NameEntryDialog.onEdit(this::enableOk));
        // The listener reacts only to later edits, so this sets the OK state for the suggested
        // name.
        enableOk();
    }

    /**
     * True if the name is free and works as an identifier (the rule Scheme's name validator
     * applies to registered schemes): a letter or underscore first, then letters, digits or
     * underscores.
     */
    public static boolean validateName(String name) {
        // matches tests the whole string, so "" and "2nd" fail while "_a1" passes. A well-formed
        // name that a registered scheme already uses also fails.
        return name.matches("[a-zA-Z_][a-zA-Z0-9_]*") && SchemeManager.getScheme(name) == null;
    }

    private void initComponents() {
        sourceLabel = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle("Copy Scheme");
        setResizable(false);

        nameLabel.setText("New Scheme Name:");
        nameField.setToolTipText("A name not used by another scheme: a letter or underscore first, then letters, digits or underscores.");

        // Connects the OK button to okButtonActionPerformed, which stores the result.
        NameEntryDialog.setUpOkCancel(this, okButton, cancelButton, this::okButtonActionPerformed);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(sourceLabel, javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(nameLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap()
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sourceLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap()
        );

        // Sizes the dialog here, before the constructor centres it.
        pack();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The text is not checked again here, because OK is enabled only while the last edit
        // passed validateName.
        result = nameField.getText();
        setVisible(false);
    }

    private void enableOk() {
        okButton.setEnabled(validateName(nameField.getText()));
    }

    /**
     * @return the name for the copy, or null if the dialog was cancelled.
     */
    public String getResult() {
        return result;
    }

    javax.swing.JButton cancelButton;
    javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    javax.swing.JButton okButton;
    private javax.swing.JLabel sourceLabel;
}
