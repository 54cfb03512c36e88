package com.microchip.gfx.composer.colorpicker;

import com.microchip.gfx.composer.Designer.ColorMode;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.ui.UI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base of the modal colour pickers: the editor a subclass supplies, a preview of the chosen colour
 * as the mode shows it, and Ok/Cancel. Callers show the dialog, then read getResult(), which is
 * true only when Ok closed it, and getColor().
 */
public abstract class ColorPickerDialog extends JDialog {

    protected final ColorMode mode;
    private final JPanel preview;
    private boolean result;

    protected ColorPickerDialog(String title, ColorMode mode) {
        // Modal, so setVisible(true) returns to the caller only after the dialog is closed.
        super(UI.getRootWindow(), title, true);
        this.mode = mode;
        setIconImage(UI.getMHCIcon());
        // Closing with the window's close box never calls close(), so result stays false.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        preview = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                // No super call: the checkerboard and colour cover the whole panel.
                paintPreview(g, getWidth(), getHeight());
            }
        };
        preview.setPreferredSize(new Dimension(72, 72));
        preview.setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
        JPanel previewPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        previewPanel.add(preview);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(evt -> close(true));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(evt -> close(false));
        // Enter presses OK unless the focused field takes it.
        getRootPane().setDefaultButton(okButton);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        content.add(previewPanel, BorderLayout.EAST);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
    }

    /**
     * Places the subclass's editor; called at the end of the subclass constructor, once the
     * editor can answer getColor().
     */
    protected void setEditor(JComponent editor) {
        getContentPane().add(editor, BorderLayout.CENTER);
        // Packed only once the editor is in, so the size includes it.
        pack();
        setResizable(false);
        UI.centerWindow(this);
    }

    /**
     * The colour the editor holds now.
     */
    public abstract Color getColor();

    /**
     * True when the dialog was closed with Ok.
     */
    public boolean getResult() {
        return result;
    }

    protected void updatePreview() {
        preview.repaint();
    }

    protected void close(boolean accept) {
        // Set before hiding, since hiding a modal dialog lets the caller read getResult at once.
        result = accept;
        setVisible(false);
        dispose();
    }

    /**
     * The colour is drawn over a checkerboard, so transparency shows.
     */
    private void paintPreview(Graphics g, int width, int height) {
        final int square = 8;
        for (int y = 0; y < height; y += square) {
            for (int x = 0; x < width; x += square) {
                // Parity of the square's position: (8, 0) gives 1 and light gray, (8, 8) gives 2
                // and white.
                g.setColor(((x + y) / square) % 2 == 0 ? java.awt.Color.WHITE : java.awt.Color.LIGHT_GRAY);
                g.fillRect(x, y, square, square);
            }
        }
        // Painted over the squares, so a partly transparent colour lets them show through.
        g.setColor(getColor().toPaintColor(mode));
        g.fillRect(0, 0, width, height);
    }
}
