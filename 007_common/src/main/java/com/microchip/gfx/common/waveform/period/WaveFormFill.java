/*
 * A flat segment of a relative trace that lasts a fixed number of pulses at the level reached so
 * far.
 */
package com.microchip.gfx.common.waveform.period;

import com.microchip.gfx.common.waveform.ui.WaveFormViewSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class WaveFormFill extends WaveFormPeriod {
    /**
     * Width in pulses, default 1; neither the constructor nor the setter clamps it, so zero or
     * negative values pass through to the pixel width.
     */
    private int width;
    
    public WaveFormFill(String name) {
        super(name);
        this.width = 1;
    }

    public WaveFormFill(String name, int width) {
        super(name);
        this.width = width;
    }

    @Override
    public int getWidthInPulses() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    
    @Override
    public void paint(Graphics2D g2, WaveFormViewSettings settings, Rectangle bounds) {
        Point pen = new Point(0, 0);
        
        g2.setColor(Color.BLACK);

        // Draw the basic fill.
        pen.x = bounds.x + getPixelOffset();
        // isPositive walks the trace's earlier periods and flips the start polarity once for each
        // transition.
        if (isPositive()) {
            pen.y = settings.waveTopMargin;
        }
        else {
            pen.y = bounds.height - settings.waveBottomMargin;            
        }

        // Example: width 3 at a 4 px period (pulse widths 1 and 1 plus 2 transition pixels) spans
        // 12 px, so the line runs 11 px to stay inside its span.
        int drawWidth = getWidthInPixels() - 1;
        g2.drawLine(pen.x, pen.y, pen.x + drawWidth, pen.y);
    }
       
}
