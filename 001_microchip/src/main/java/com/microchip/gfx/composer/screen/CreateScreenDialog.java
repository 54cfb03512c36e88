package com.microchip.gfx.composer.screen;

import com.microchip.gfx.composer.dialog.NameEntryDialog;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.ui.UI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for the name of a new screen. The name must be a C identifier that no other
 * screen uses (the rule Screen applies on rename); getResult is the name, or null when cancelled.
 */
public class CreateScreenDialog extends javax.swing.JDialog {

    /**
     * Set only by okButtonActionPerformed; a cancel leaves it null.
     */
    private String result;
    private JTextField nameField;
    private JLabel messageLabel;
    private JButton okButton;

    /**
     * @param duplicate true when the new screen is a copy of an existing one (only the title
     *                  differs)
     */
    public CreateScreenDialog(boolean duplicate) {
        super(UI.getRootWindow(), true);
        setIconImage(UI.getMHCIcon());
        setTitle(duplicate ? "Duplicate Screen" : "Create New Screen");
        initComponents();

        nameField.setText(Screen.generateUniqueName());
        nameField.selectAll();
        // The document listener reacts only to later edits, so the generated name is checked once
        // here.
        _validateName();

        pack();
        UI.centerWindow(this);
    }

    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        nameField = new JTextField(24);
        nameField.getDocument().addDocumentListener(NameEntryDialog.onEdit(this::_validateName));
        // Enter in the field accepts only when OK is enabled, so an invalid name cannot be
        // confirmed this way.
        nameField.addActionListener(evt -> {
            if (okButton.isEnabled()) okButtonActionPerformed();
        });

        // A single space keeps the label's height when there is no error. _validateName uses the
        // same " " as its "valid" marker.
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.RED);

        okButton = new JButton("OK");
        okButton.addActionListener(evt -> okButtonActionPerformed());
        JButton cancelButton = new JButton("Cancel");
        // Disposes without touching result, which therefore stays null.
        cancelButton.addActionListener(evt -> dispose());

        JPanel namePanel = new JPanel(new BorderLayout(6, 6));
        namePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        namePanel.add(new JLabel("Screen Name:"), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);
        namePanel.add(messageLabel, BorderLayout.SOUTH);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        getContentPane().add(namePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
    }

    private void _validateName() {
        String name = nameField.getText();
        String message = " ";

        // The empty string fails here, and the name lookup runs only for names that match the
        // pattern.
        if (!name.matches("[a-zA-Z_][a-zA-Z0-9_]*")) {
            message = "Use letters, digits and '_', not starting with a digit.";
        } else if (SceneManager.getScreenByName(name) != null) {
            message = "A screen with this name already exists.";
        }

        messageLabel.setText(message);
        okButton.setEnabled(message.equals(" "));
    }

    private void okButtonActionPerformed() {
        result = nameField.getText();
        dispose();
    }

    /**
     * The new screen name, or null when the dialog was cancelled.
     */
    public String getResult() {
        return result;
    }
}
