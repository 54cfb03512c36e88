package com.microchip.gfx.composer.widgettoolbox.keypad;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Shows a key pad as the widget paints it, outlines every cell (shading the disabled ones, which
 * the pad leaves out) and reports which cell is clicked. The selected cell is outlined in the
 * selection color. The pad's size and grid are read at each paint, so changes the dialog makes to
 * the pad show on its next repaint; the constructor's values only size the panel.
 */
@SuppressWarnings("serial")
public abstract class PadDesignPanel extends JPanel {

    private static final int MARGIN = 10;

    private static final Color GRID_COLOR = Color.GRAY;

    /**
     * Translucent (alpha 96 of 255), so the pad stays visible under the shading.
     */
    private static final Color DISABLED_COLOR = new Color(128, 128, 128, 96);

    private static final Color SELECTION_COLOR = new Color(51, 153, 255);

    private final KeyPad pad;

    /**
     * -1 in both fields means no cell is selected.
     */
    private int selectedRow = -1;

    private int selectedCol = -1;

    /** Scale and top-left corner of the pad drawing, set by the last layout. */
    private double scale = 1.0;

    private int originX;

    private int originY;

    public PadDesignPanel(KeyPad pad, Integer width, Integer height, Integer rows, Integer cols) {
        this.pad = pad;
        // rows and cols are the pad's own counts at this point; the grid is read from the pad.
        setPreferredSize(new Dimension(width + 2 * MARGIN, height + 2 * MARGIN));
        // Focusable, so the panel can take focus.
        setFocusable(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                // Recomputed on each click, since the panel may have been resized after the last
                // paint.
                layoutPad();
                // Panel point to pad point: with scale 0.5 and originX 20, a click at x 70 maps to
                // pad x 100.
                Point pt = new Point((int) Math.floor((evt.getX() - originX) / scale),
                        (int) Math.floor((evt.getY() - originY) / scale));
                int row = pad.getCellRowAtPoint(pt);
                int col = pad.getCellColAtPoint(pt);
                // A click outside the grid, on either axis, selects nothing.
                if (row == -1 || col == -1) {
                    row = -1;
                    col = -1;
                }
                cellClickedEvent(row, col);
            }
        });
    }

    /**
     * Called when the panel is clicked, with the cell under the mouse or -1, -1 outside the grid.
     */
    public abstract void cellClickedEvent(int row, int col);

    /**
     * Marks a cell as selected; -1, -1 clears the selection.
     */
    public void selectCell(int row, int col) {
        selectedRow = row;
        selectedCol = col;
        repaint();
    }

    /**
     * Fits the pad into the panel: full size when it fits, scaled down otherwise, and centered.
     */
    private void layoutPad() {
        Dimension sz = pad.getSize();
        // At least 1, so a panel smaller than its margins still yields a positive scale.
        double availW = Math.max(1, getWidth() - 2 * MARGIN);
        double availH = Math.max(1, getHeight() - 2 * MARGIN);
        // Never above 1, so the pad is only shrunk: a 400 x 200 pad in 220 x 120 gives min(0.55,
        // 0.6) = 0.55.
        scale = Math.min(1.0, Math.min(availW / Math.max(1, sz.width), availH / Math.max(1, sz.height)));
        // Centering: a 240-wide panel and a 400 * 0.55 = 220-wide drawing give originX 10.
        originX = (int) ((getWidth() - sz.width * scale) / 2);
        originY = (int) ((getHeight() - sz.height * scale) / 2);
    }

    private Rectangle toPanel(Rectangle rect) {
        // Both corners are rounded and then subtracted, so neighbouring cells share an edge
        // without rounding gaps.
        int x1 = originX + (int) Math.round(rect.x * scale);
        int y1 = originY + (int) Math.round(rect.y * scale);
        int x2 = originX + (int) Math.round((rect.x + rect.width) * scale);
        int y2 = originY + (int) Math.round((rect.y + rect.height) * scale);
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Dimension sz = pad.getSize();
        // A pad without area (the dialog allows a height of 0) has nothing to draw or click.
        if (sz.width <= 0 || sz.height <= 0) {
            return;
        }
        layoutPad();
        // A copy, so color and stroke changes do not leak into g; it is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        // Bilinear interpolation smooths the pad image when it is scaled down.
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(Paint.paint(pad), originX, originY, (int) Math.round(sz.width * scale),
                (int) Math.round(sz.height * scale), null);

        for (int r = 0; r < pad.getRowCount(); r++) {
            for (int c = 0; c < pad.getColCount(); c++) {
                Rectangle rect = toPanel(pad.getCellBounds(r, c));
                if (!pad.getCell(r, c).enabled) {
                    g2.setColor(DISABLED_COLOR);
                    g2.fillRect(rect.x, rect.y, rect.width, rect.height);
                }
                g2.setColor(GRID_COLOR);
                // One pixel less in each direction keeps the outline inside the cell.
                g2.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
            }
        }

        // A selection left outside a shrunk grid is not drawn.
        if (selectedRow >= 0 && selectedCol >= 0 && selectedRow < pad.getRowCount()
                && selectedCol < pad.getColCount()) {
            Rectangle rect = toPanel(pad.getCellBounds(selectedRow, selectedCol));
            g2.setColor(SELECTION_COLOR);
            g2.setStroke(new BasicStroke(2));
            // Inset by one pixel, so the 2-pixel selection stroke stays inside the cell.
            g2.drawRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
        }
        g2.dispose();
    }
}
