/*
 * Draws the trailing segment of a relative trace, as wide as the absolute form's suffix periods,
 * as one flat line.
 */
package com.microchip.gfx.common.waveform.period;

import com.microchip.gfx.common.waveform.ui.WaveFormViewSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class WaveFormAnchorFillRight extends WaveFormPeriod {
    public WaveFormAnchorFillRight(String name) {
        super(name);
    }

    @Override
    public int getWidthInPulses() {
        // Like the left anchor, this is left out of getTotalWidthInPulses; suffix periods are
        // added in WaveFormAbsolute.getPeriodCount instead.
        return waveForm.getModel().getAbsoluteWaveForm().getSuffixPeriods();
    }

    @Override
    public void paint(Graphics2D g2, WaveFormViewSettings settings, Rectangle bounds) {
        Point pen = new Point(0, 0);
        
        g2.setColor(Color.BLACK);

        // Draw the basic fill.
        pen.x = bounds.x + getPixelOffset();
        // Uses the level the trace's transitions have reached at this period.
        if (isPositive()) {
            pen.y = settings.waveTopMargin;
        }
        else {
            pen.y = bounds.height - settings.waveBottomMargin;            
        }

        // The -1 keeps the inclusive end point inside this period's pixel span: 10 suffix periods
        // times 4 px give 40 px, so the last pixel is at offset 39.
        int drawWidth = getWidthInPixels() - 1;
        g2.drawLine(pen.x, pen.y, pen.x + drawWidth, pen.y);
    }
       
}
