package com.microchip.gfx.composer.asset;

import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.composer.ui.UI;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Asks for a new name of a virtual asset folder and renames it on Ok. The name must not be empty,
 * must not hold the path separator '/', and no other folder beside it may have it. The root folder
 * can't be renamed: its empty name is what folder paths start from. getResult tells whether the
 * folder was renamed.
 */
public class RenameFolderDialog extends javax.swing.JDialog {

    private final Folder folder;
    private boolean result;

    public RenameFolderDialog(Folder folder) {
        super(UI.getRootWindow(), true);
        this.folder = folder;
        initComponents();
        setIconImage(UI.getMHCIcon());

        nameField.setText(folder.name);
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
     * Returns why the name can't be used, or null if it can.
     */
    private String checkName(String name) {
        if (folder.getParent() == null)
            return "The root folder can't be renamed.";
        if (name.isEmpty())
            return "Name is empty.";
        if (name.contains("/"))
            return "Name can't contain '/'.";
        if (!name.equals(folder.name) && folder.getParent().containsFolder(name))
            return "A folder with this name already exists here.";
        return null;
    }

    private void validateName() {
        String reason = checkName(nameField.getText().trim());
        okButton.setEnabled(reason == null);
        reasonLabel.setText(reason == null ? " " : reason);
    }

    private void initComponents() {
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        reasonLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle("Rename Folder");
        setResizable(false);

        nameLabel.setText("New Name:");
        reasonLabel.setForeground(java.awt.Color.red);
        reasonLabel.setText(" ");

        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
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
     * The folder is taken out of its parent and put back under the new name, so the parent keeps
     * its subfolders sorted by name.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Folder parent = folder.getParent();
        parent.removeFolder(folder);
        folder.name = nameField.getText().trim();
        parent.addFolder(folder);
        result = true;
        setVisible(false);
    }

    /**
     * @return true if the folder was renamed, false if the dialog was cancelled.
     */
    public boolean getResult() {
        return result;
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel reasonLabel;
}
