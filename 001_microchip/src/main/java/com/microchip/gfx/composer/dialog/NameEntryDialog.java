package com.microchip.gfx.composer.dialog;

import com.microchip.gfx.composer.ui.UI;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Asks for a new name: a "New Name:" field, the reason a name is refused shown under it, and
 * Ok/Cancel. Ok is enabled only while checkName finds nothing against the trimmed name, and hands
 * that name to accept. A subclass sets up what checkName needs, then calls start.
 */
public abstract class NameEntryDialog extends javax.swing.JDialog {

    /**
     * start is not called here: checkName may need subclass fields that are set only after this
     * constructor returns.
     */
    protected NameEntryDialog(String title) {
        super(UI.getRootWindow(), true);
        initComponents(title);
        setIconImage(UI.getMHCIcon());
    }

    /**
     * Shows the name selected and checks it, again on every edit.
     */
    protected void start(String name) {
        // Setting the text before the listener is added keeps this first fill from running the
        // check. The explicit call below checks it once instead.
        nameField.setText(name);
        nameField.selectAll();
        // Each call adds one more listener, so start is meant to be called once per dialog.
        nameField.getDocument().addDocumentListener(onEdit(this::validateName));
        validateName();
    }

    /**
     * Returns why the trimmed name can't be used, or null if it can.
     */
    protected abstract String checkName(String name);

    /**
     * Takes the trimmed name on Ok, before the dialog is hidden.
     */
    protected abstract void accept(String name);

    private void validateName() {
        // Leading and trailing spaces never reach checkName. A name of only spaces arrives as "".
        String reason = checkName(nameField.getText().trim());
        // Enter is bound to Ok as the default button, and a disabled default button ignores it. A
        // refused name cannot be accepted either way.
        okButton.setEnabled(reason == null);
        // A single space rather than "" keeps the label one line high, so the dialog does not jump
        // when a reason appears.
        reasonLabel.setText(reason == null ? " " : reason);
    }

    /**
     * A listener that runs check on every change of a document.
     */
    public static DocumentListener onEdit(Runnable check) {
        // All three kinds of change run the same check, so typing, deleting and pasting are all
        // covered.
        return new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                check.run();
            }

            public void removeUpdate(DocumentEvent e) {
                check.run();
            }

            public void changedUpdate(DocumentEvent e) {
                check.run();
            }
        };
    }

    /**
     * Sets up a dialog's Ok and Cancel buttons: Ok runs ok and is the default button, Cancel hides
     * the dialog.
     */
    public static void setUpOkCancel(javax.swing.JDialog dialog, javax.swing.JButton okButton,
            javax.swing.JButton cancelButton, java.awt.event.ActionListener ok) {
        okButton.setText("Ok");
        okButton.addActionListener(ok);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel only hides the dialog without disposing it. A modal show returns with
                // whatever accept did, or nothing on Cancel.
                dialog.setVisible(false);
            }
        });
        dialog.getRootPane().setDefaultButton(okButton);
    }

    private void initComponents(String title) {
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        reasonLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle(title);
        setResizable(false);

        nameLabel.setText("New Name:");
        reasonLabel.setForeground(java.awt.Color.red);
        // The space gives the label its height before pack sizes the dialog.
        reasonLabel.setText(" ");

        setUpOkCancel(this, okButton, cancelButton, new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // accept runs before the dialog is hidden, so its result is in place when the
                // caller's modal show returns.
                accept(nameField.getText().trim());
                setVisible(false);
            }
        });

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

    private javax.swing.JButton cancelButton;
    /**
     * Protected so a subclass can read or prefill the field.
     */
    protected javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel reasonLabel;
}
