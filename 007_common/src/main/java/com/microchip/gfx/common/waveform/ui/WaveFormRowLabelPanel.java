/*
 * Draws one label row in the fixed label column: a striped background that matches the wave rows,
 * a boxed label centred vertically and the form's name. Its size comes from the name's width and
 * height in the label font plus padding, and its height may stretch without limit. It keeps its
 * own form and settings, and new settings trigger a repaint.
 */
package com.microchip.gfx.common.waveform.ui;

import com.microchip.gfx.common.waveform.WaveForm;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JPanel;

public class WaveFormRowLabelPanel extends JPanel {
    private WaveForm form;
    private WaveFormViewSettings settings;

    public WaveFormRowLabelPanel(WaveForm form, WaveFormViewSettings settings) {
        this.form = form;
        this.settings = settings;
    }

    public WaveForm getForm() {
        return form;
    }

    public void viewSettingsUpdated(WaveFormViewSettings settings) {
        this.settings = settings;
        repaint();
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        // A throwaway Canvas is used only to get font metrics for the label font.
        Canvas cv = new Canvas();
        FontMetrics fm = cv.getFontMetrics(settings.labelFont);

        Rectangle labelRect = new Rectangle(fm.stringWidth(form.getPrettyName()), fm.getHeight());
        labelRect.width += settings.labelWidthPadding * 2;
        labelRect.height += settings.labelHeightPadding * 2;

        return new Dimension(labelRect.width, labelRect.height);
    }

    @Override
    public Dimension getMaximumSize() {
        Canvas cv = new Canvas();
        FontMetrics fm = cv.getFontMetrics(settings.labelFont);

        Rectangle labelRect = new Rectangle(fm.stringWidth(form.getPrettyName()), fm.getHeight());
        labelRect.width += settings.labelWidthPadding * 2;
        labelRect.height += settings.labelHeightPadding * 2;

        return new Dimension(labelRect.width, Integer.MAX_VALUE);
    }

    @Override
    public void paint(java.awt.Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        Canvas cv = new Canvas();
        FontMetrics fm = cv.getFontMetrics(settings.labelFont);

        int idx = form.getModel().getWaveForms().indexOf(form);
        // Odd rows white and even rows grey, the same rule the wave rows use, so each label
        // matches its row.
        if (idx % 2 > 0)
            g2.setColor(Color.white);
        else
            g2.setColor(new Color(192, 192, 192));
        g2.fillRect(0, 0, getWidth(), getHeight());

        Rectangle labelRect = new Rectangle(fm.stringWidth(form.getPrettyName()), fm.getHeight());
        Rectangle paddedLabelRect = labelRect.getBounds();
        // The box adds one padding amount in each direction, while getPreferredSize reserves two,
        // which leaves room around the box.
        paddedLabelRect.width += settings.labelWidthPadding;
        paddedLabelRect.height += settings.labelHeightPadding;
        // Example: a width padding of 8 puts the box at x = 4 and the text at x = 8, so the text
        // sits 4 pixels inside the box.
        paddedLabelRect.x = settings.labelWidthPadding / 2;
        paddedLabelRect.y = getHeight() / 2 - paddedLabelRect.height / 2;

        g2.setColor(SystemColor.control);
        g2.fillRect(paddedLabelRect.x, paddedLabelRect.y, paddedLabelRect.width, paddedLabelRect.height);
        g2.setColor(Color.black);
        g2.drawRect(paddedLabelRect.x, paddedLabelRect.y, paddedLabelRect.width, paddedLabelRect.height);

        g2.setFont(settings.labelFont);
        g2.drawString(form.getPrettyName(),
                settings.labelWidthPadding, getHeight() / 2 + fm.getDescent());
        
        g2.setColor(Color.darkGray);
        // Unlike the wave rows, the border starts at x = 0 so the left edge shows; lower rows
        // still start at y = -1 to share the line above.
        if (idx == 0)
            g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        else
            g2.drawRect(0, -1, getWidth() - 1, getHeight());
    }
}
