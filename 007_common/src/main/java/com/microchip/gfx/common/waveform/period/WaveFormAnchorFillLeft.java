/*
 * Draws the lead-in segment of a relative trace, as wide as the absolute form's prefix periods, as
 * one flat line.
 */
package com.microchip.gfx.common.waveform.period;

import com.microchip.gfx.common.waveform.ui.WaveFormViewSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class WaveFormAnchorFillLeft extends WaveFormPeriod {
    public WaveFormAnchorFillLeft(String name) {
        super(name);
    }

    @Override
    public int getWidthInPulses() {
        // WaveFormRelative.getTotalWidthInPulses skips this class, so the prefix is counted once,
        // in WaveFormAbsolute.getPeriodCount.
        return waveForm.getModel().getAbsoluteWaveForm().getPrefixPeriods();
    }

    @Override
    public void paint(Graphics2D g2, WaveFormViewSettings settings, Rectangle bounds) {
        Point pen = new Point(0, 0);
        
        g2.setColor(Color.BLACK);

        // Draw the basic fill.
        pen.x = bounds.x + getPixelOffset();
        // The level is the trace's start polarity, not isPositive().
        if (waveForm.getStartPositive()) {
            pen.y = settings.waveTopMargin;
        }
        else {
            pen.y = bounds.height - settings.waveBottomMargin;            
        }

        // Example: 10 prefix periods at a 4 px period width give 40 px, drawn as a 39 px offset
        // because drawLine includes both end points.
        int drawWidth = getWidthInPixels() - 1;
        g2.drawLine(pen.x, pen.y, pen.x + drawWidth, pen.y);
    }
       
}
