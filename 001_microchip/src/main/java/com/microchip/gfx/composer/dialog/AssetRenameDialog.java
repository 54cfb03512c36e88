package com.microchip.gfx.composer.dialog;

import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.ui.UI;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Asks for a new name of an asset. Ok is enabled only for the unchanged name or a valid asset
 * name no other asset uses; the reason a name is refused is shown under the field. getResult
 * gives the trimmed name, or null when the dialog was cancelled.
 */
public class AssetRenameDialog extends javax.swing.JDialog {

    private final Asset asset;
    private String result;

    public AssetRenameDialog(Asset asset) {
        super(UI.getRootWindow(), true);
        this.asset = asset;
        initComponents();
        setIconImage(UI.getMHCIcon());

        nameField.setText(asset.getName());
        nameField.selectAll();
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                validateName();
            }

            public void removeUpdate(DocumentEvent e) {
                validateName();
            }

            public void changedUpdate(DocumentEvent e) {
                validateName();
            }
        });
        validateName();
    }

    /**
     * The same rule as AssetManager.renameAsset: an unchanged name (ignoring surrounding spaces)
     * is accepted, any other must pass NameValidator.validateAssetName.
     */
    private void validateName() {
        String name = nameField.getText().trim();
        NameValidator.Result res = new NameValidator.Result();
        if (!name.equals(asset.getName().trim()))
            res = NameValidator.validateAssetName(name);

        okButton.setEnabled(res.valid);
        reasonLabel.setText(res.valid ? " " : res.reason);
    }

    private void initComponents() {
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        reasonLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle("Rename Asset");
        setResizable(false);

        nameLabel.setText("New Name:");
        nameField.setToolTipText("A C variable name not used by another asset: a letter or underscore first, then letters, digits or underscores.");
        reasonLabel.setForeground(java.awt.Color.red);
        reasonLabel.setText(" ");

        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                result = nameField.getText().trim();
                setVisible(false);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setVisible(false);
            }
        });
        getRootPane().setDefaultButton(okButton);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(nameLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, 260, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(reasonLabel, javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap()
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reasonLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap()
        );

        pack();
    }

    /**
     * @return the new name, or null if the dialog was cancelled.
     */
    public String getResult() {
        return result;
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel reasonLabel;
}
