/*
 * Shows the global palette as a grid of 20-pixel cells, sixteen per row, each painted in the
 * project colour mode, and tracks the selected entry in index. A mouse press maps to an entry and
 * calls select, which updates the label, the grid frame and the preview. getColor and getIndex
 * both read that index, and a double click also closes the dialog with Ok.
 */
package com.microchip.gfx.composer.colorpicker;

import com.microchip.gfx.composer.Designer.ColorMode;
import com.microchip.gfx.composer.asset.globalpalette.GlobalPalette;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Picks an entry of the global palette from a grid of its colours, shown in the project colour
 * mode. A click selects an entry, a double click selects it and closes with Ok.
 */
public class ColorPickerDialog_GlobalPalette extends ColorPickerDialog {

    private static final int COLUMNS = 16;
    private static final int CELL = 20;

    /**
     * The selected palette entry, starting at the value the caller passes.
     */
    private int index;
    private final JPanel grid;
    private final JLabel indexLabel = new JLabel();

    public ColorPickerDialog_GlobalPalette(int index) {
        super("Pick Global Palette Color", StateManager.getProjectColorMode());
        this.index = index;

        grid = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                for (int i = 0; i < GlobalPalette.getColorCount(); i++) {
                    g.setColor(entry(i).toPaintColor(mode));
                    g.fillRect((i % COLUMNS) * CELL, (i / COLUMNS) * CELL, CELL, CELL);
                }
                // The selected entry is framed black and white, so it shows on any colour.
                int x = (ColorPickerDialog_GlobalPalette.this.index % COLUMNS) * CELL;
                int y = (ColorPickerDialog_GlobalPalette.this.index / COLUMNS) * CELL;
                g.setColor(java.awt.Color.BLACK);
                g.drawRect(x, y, CELL - 1, CELL - 1);
                g.setColor(java.awt.Color.WHITE);
                g.drawRect(x + 1, y + 1, CELL - 3, CELL - 3);
            }
        };
        // Ceiling division: for example, 40 entries give (40 + 15) / 16 = 3 rows.
        int rows = (GlobalPalette.getColorCount() + COLUMNS - 1) / COLUMNS;
        grid.setPreferredSize(new Dimension(COLUMNS * CELL, rows * CELL));
        grid.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // Row times columns plus column: a press at (45, 25) gives row 1, column 2, entry
                // 18.
                int i = (evt.getY() / CELL) * COLUMNS + evt.getX() / CELL;
                // A press right of the sixteenth column, or past the last entry in a short final
                // row, selects nothing.
                if (evt.getX() >= COLUMNS * CELL || i >= GlobalPalette.getColorCount()) return;

                select(i);
                // getClickCount is 2 on the second press of a double click, which closes with Ok
                // after selecting.
                if (evt.getClickCount() == 2) close(true);
            }
        });

        JPanel editor = new JPanel(new BorderLayout(0, 5));
        editor.add(grid, BorderLayout.CENTER);
        editor.add(indexLabel, BorderLayout.SOUTH);
        // Runs before setEditor, so the label already has text when pack sizes the dialog.
        select(index);
        setEditor(editor);
    }

    /**
     * Palette entries are stored as RGBA_8888.
     */
    private static Color entry(int i) {
        Color clr = new Color();
        // A new Color per call, so callers get their own object rather than one shared with the
        // grid.
        clr.fromInteger(GlobalPalette.getColor(i), ColorMode.RGBA_8888);
        return clr;
    }

    private void select(int i) {
        index = i;
        // The label reads "Index 5:  " followed by that entry's hex text in the project mode.
        indexLabel.setText("Index " + i + ":  " + getColor().toHexString(mode));
        grid.repaint();
        updatePreview();
    }

    public int getIndex() {
        return index;
    }

    @Override
    public Color getColor() {
        return entry(index);
    }
}
