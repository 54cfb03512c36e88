/*
 * Paints a relative waveform row by repeating, for each displayed period copy, a striped
 * background, the form's own periods, the model's rulers and the measurements aimed at this form.
 * Each copy is as wide as the model's absolute waveform, so relative rows line up with the
 * absolute row above them. The preferred size comes only from the label text and padding. The
 * panel's form must be a WaveFormRelative because paint casts it.
 */
package com.microchip.gfx.common.waveform.ui;

import com.microchip.gfx.common.waveform.WaveForm;
import com.microchip.gfx.common.waveform.WaveFormAbsolute;
import com.microchip.gfx.common.waveform.WaveFormRelative;
import com.microchip.gfx.common.waveform.period.WaveFormPeriod;
import com.microchip.gfx.common.waveform.utils.WaveFormMeasurement;
import com.microchip.gfx.common.waveform.utils.WaveFormRuler;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

public class WaveFormRelativeRowPanel extends WaveFormBaseRowPanel {

    public WaveFormRelativeRowPanel(WaveForm form, WaveFormViewSettings settings) {
        super(form, settings);
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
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

        // The copy width is taken from the absolute waveform so every row divides time the same
        // way.
        WaveFormAbsolute absForm = form.getModel().getAbsoluteWaveForm();
        Rectangle bounds = new Rectangle(0, 0, absForm.getWidthInPixels(), getHeight());

        int idx = form.getModel().getWaveForms().indexOf(form);
        WaveFormRelative relForm = (WaveFormRelative) form;

        // When periodCount is below 1 nothing is painted in this loop, and only the border is
        // drawn.
        for (int i = 0; i < settings.periodCount; i++) {
            if (idx % 2 > 0)
                g2.setColor(Color.white);
            else
                g2.setColor(new Color(192, 192, 192));
            // Copies are spaced by width plus margin. Example: a width of 200 and a margin of 10
            // put copy 2 at x = 420.
            bounds.x = i * (bounds.width + settings.periodMargin);
            g2.fillRect(bounds.x, 0, bounds.width, bounds.height);

            g2.setColor(Color.black);

            for (WaveFormPeriod period : relForm.getPeriods()) {
                // Each period draws itself within bounds, which carries the current copy's x
                // offset.
                period.paint(g2, settings, bounds);
            }

            // Ruler
            float dash[] = {3.0f};
            Stroke oldStroke = g2.getStroke();

            g2.setColor(Color.DARK_GRAY);
            // The dashed stroke uses 3-pixel dashes with 3-pixel gaps for the ruler lines.
            g2.setStroke(new BasicStroke(1.0f,
                    BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_MITER,
                    3.0f, dash, 0.0f));            
            for (WaveFormRuler ruler : getForm().getModel().getRulers()) {
                // Ruler positions are relative to the copy, so bounds.x is added to repeat each
                // ruler in every copy.
                int offs = bounds.x + ruler.getX(bounds);
                g2.drawLine(offs, 0, offs, getHeight());                
            }

            // Measurements
            g2.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER)); // Custom line size
            for (WaveFormMeasurement mes : getForm().getModel().getMeasurements()) {
                // Measurements are matched to this row by form name.
                if (!mes.getTarget().equals(relForm.getName()))
                    continue;

                // Inset by one pixel at the start and shortened by one, keeping the bar clear of
                // the start edge.
                int offs = bounds.x + mes.getX(bounds) + 1;
                int width = mes.getWidth(bounds) - 1;

                g2.setColor(mes.getColor());
                g2.drawLine(offs, getHeight() / 2,
                        offs + width, getHeight() / 2);                
            }

             // Color and stroke are reset before the next copy, so its background and periods draw
             // with the normal stroke.
             g2.setColor(Color.BLACK);
             g2.setStroke(oldStroke);
        }

        g2.setColor(Color.darkGray);
        if (idx == 0)
            g2.drawRect(-1, 0, getWidth(), getHeight() - 1);
        else
            g2.drawRect(-1, -1, getWidth(), getHeight());
    }
}
