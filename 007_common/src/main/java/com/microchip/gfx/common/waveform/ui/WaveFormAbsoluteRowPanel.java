/*
 * Draws one waveform row as a square wave repeated over several periods and reports the size that
 * drawing needs. paint walks left to right with a running x: each pass fills one period block via
 * drawPeriod, which draws the wave through drawAbsoluteWave, then adds a dashed gap via
 * drawPeriodMargin, except after the last copy. Each helper returns the x where the next piece
 * starts. Size and drawing both read the shared view settings held by the base class, and the form
 * must be a WaveFormAbsolute, since every method casts it.
 */
package com.microchip.gfx.common.waveform.ui;

import com.microchip.gfx.common.waveform.WaveForm;
import com.microchip.gfx.common.waveform.WaveFormAbsolute;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class WaveFormAbsoluteRowPanel extends WaveFormBaseRowPanel {

    public WaveFormAbsoluteRowPanel(WaveForm form, WaveFormViewSettings settings) {
        super(form, settings);
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        WaveFormAbsolute absForm = (WaveFormAbsolute) getForm();
        int absPeriodCount = absForm.getPeriodCount();

        Canvas cv = new Canvas();
        FontMetrics fm = cv.getFontMetrics(settings.labelFont);

        // Only the height of this box is used; the label text width plays no part in the row
        // width.
        Rectangle labelRect = new Rectangle(fm.stringWidth(form.getPrettyName()), fm.getHeight());
        labelRect.height += settings.labelHeightPadding * 2;

        // Example: 2 periods of width 10, shown 3 times with a margin of 5, gives 2*10*3 + 5*(3-1)
        // = 70 pixels.
        int width = absPeriodCount * absForm.getPeriodWidth() * settings.periodCount + settings.periodMargin * (settings.periodCount - 1);

        return new Dimension(width, labelRect.height);
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension sz = getPreferredSize();
        sz.height = Integer.MAX_VALUE;
        return sz;
    }

    @Override
    public void paint(java.awt.Graphics g) {
        WaveFormAbsolute absForm = (WaveFormAbsolute) getForm();
        int absPeriodCount = absForm.getPeriodCount();

        Rectangle bounds = new Rectangle(0, 0, absForm.getWidthInPixels(), getHeight());

        Graphics2D g2 = (Graphics2D) g;

        int x = 0;
        bounds.x = x;

        // Raises the shared settings object itself to at least one copy, so every panel holding
        // the same settings sees the change.
        if (settings.periodCount < 1)
            settings.periodCount = 1;

        for (int i = 0; i < settings.periodCount; i++) {
            bounds.x = x;
            x = drawPeriod(absForm, x, absPeriodCount, g2);

            // The gap goes only between copies, so n copies get n-1 margins, matching the width in
            // getPreferredSize.
            if (i < settings.periodCount - 1)            
                x = drawPeriodMargin(absForm, x, g2);

            drawRuler(absForm, bounds, g2);
        }

        g2.setColor(Color.darkGray);
        int idx = form.getModel().getWaveForms().indexOf(form);
        // The top row keeps its top edge inside the panel; lower rows start at -1, so their top
        // edge is hidden and the line above is shared. The left edge sits at -1 and is hidden in
        // both cases.
        if (idx == 0)
            g2.drawRect(-1, 0, getWidth(), getHeight() - 1);
        else
            g2.drawRect(-1, -1, getWidth(), getHeight());
    }

    private int drawPeriod(WaveFormAbsolute form, int x, int absPeriodCount, Graphics2D g2) {
        int idx = form.getModel().getWaveForms().indexOf(form);

        // Odd-indexed rows get white and even rows light grey, giving stripes that match the label
        // column.
        if (idx % 2 > 0)
            g2.setColor(Color.white);
        else
            g2.setColor(new Color(192, 192, 192));
        g2.fillRect(x, 0, absPeriodCount * form.getPeriodWidth(), getHeight());

        drawAbsoluteWave(form, x, 0, absPeriodCount, g2);

        x += absPeriodCount * form.getPeriodWidth();
        return x;
    }

    private int drawPeriodMargin(WaveFormAbsolute form, int x, Graphics2D g2) {
        g2.setColor(SystemColor.control);
        g2.fillRect(x, 0, settings.periodMargin, getHeight());

        g2.setColor(Color.black);

        // Draws 3-pixel dashes with 3-pixel gaps at the top wave line. Example: a margin of 10
        // gives i = 12, four passes, and dashes at x..x+3 and x+6..x+9.
        int i = settings.periodMargin + 2;
        int drawX = x;
        int y = settings.waveTopMargin;
        boolean on = true;
        while (i > 0) {
            if (on)
                g2.drawLine(drawX, y, drawX + 3, y);
            on = !on;
            drawX += 3;
            i -= 3;
        }

        return x + settings.periodMargin;
    }

    private void drawAbsoluteWave(WaveFormAbsolute form, int x, int y, int count, Graphics2D g2) {
        Point pen = new Point(x, y);

        g2.setColor(Color.BLACK);

        pen.x = x;
        pen.y = settings.waveTopMargin;
        // The wave spans the row height minus the top and bottom margins, so it scales as the row
        // is resized.
        int periodHeight = getHeight() - (settings.waveTopMargin + settings.waveBottomMargin);
        // Each period traces a falling edge, a low run of negativeWidth + 1, a rising edge and a
        // high run of positiveWidth + 1, so the pen moves negativeWidth + positiveWidth + 2 pixels
        // per period and ends back on the top line.
        for (int i = 0; i < count; i++) {
            g2.drawLine(pen.x, pen.y, pen.x, pen.y + periodHeight);
            pen.y += periodHeight;

            g2.drawLine(pen.x, pen.y, pen.x + form.getNegativeWidth() + 1, pen.y);
            pen.x += form.getNegativeWidth() + 1;

            g2.drawLine(pen.x, pen.y, pen.x, pen.y - periodHeight);
            pen.y -= periodHeight;

            g2.drawLine(pen.x, pen.y, pen.x + form.getPositiveWidth() + 1, pen.y);            
            pen.x += form.getPositiveWidth() + 1;
        }
    }

    private void drawRuler(WaveFormAbsolute form, Rectangle bounds, Graphics2D g2) {
    }
}
