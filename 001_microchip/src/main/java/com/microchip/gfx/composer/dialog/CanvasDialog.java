/*
 * Shows a modal dialog with two spinners preset from the stored canvas width and height. It sets a
 * Dimension only when OK is pressed. The caller constructs it, which builds and centers it, and
 * then shows it. Because the dialog is modal, showing it blocks until it is disposed. The caller
 * then reads getResult.
 */
package com.microchip.gfx.composer.dialog;

import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.ui.UI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog for the canvas size, the area drawn around the screen in the Screen Designer. It
 * opens with the current CANVAS_WIDTH/HEIGHT; getResult is the chosen size, or null when
 * cancelled.
 */
public class CanvasDialog extends javax.swing.JDialog {

    /**
     * Stays null unless OK's listener runs, so both Cancel and the window's close button leave it
     * null.
     */
    private Dimension result;
    private JSpinner widthSpinner;
    private JSpinner heightSpinner;

    public CanvasDialog() {
        // Passing true makes the dialog modal, so setVisible(true) returns only after dispose.
        super(UI.getRootWindow(), true);
        setIconImage(UI.getMHCIcon());
        setTitle("Adjust Canvas Size");
        initComponents();
        // The dialog is packed before centering, so its final size is known when it is placed.
        pack();
        UI.centerWindow(this);
    }

    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Allows 1 to Short.MAX_VALUE (32767) in steps of 1. SpinnerNumberModel throws
        // IllegalArgumentException if the stored value lies outside that range.
        widthSpinner = new JSpinner(new SpinnerNumberModel(
                (int)StateManager.getInteger(StateManager.PropertyID.CANVAS_WIDTH), 1, Short.MAX_VALUE, 1));
        heightSpinner = new JSpinner(new SpinnerNumberModel(
                (int)StateManager.getInteger(StateManager.PropertyID.CANVAS_HEIGHT), 1, Short.MAX_VALUE, 1));

        JPanel sizePanel = new JPanel(new GridLayout(2, 2, 6, 6));
        sizePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        sizePanel.add(new JLabel("Width:"));
        sizePanel.add(widthSpinner);
        sizePanel.add(new JLabel("Height:"));
        sizePanel.add(heightSpinner);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(evt -> {
            // Both models hold Integer values, so the casts succeed.
            result = new Dimension((Integer)widthSpinner.getValue(), (Integer)heightSpinner.getValue());
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(evt -> dispose());

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        getContentPane().add(sizePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Pressing Enter anywhere in the dialog acts as OK.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * The chosen canvas size, or null when the dialog was cancelled.
     */
    public Dimension getResult() {
        return result;
    }
}
