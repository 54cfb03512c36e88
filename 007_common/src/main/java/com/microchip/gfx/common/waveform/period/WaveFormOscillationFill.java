/*
 * A segment of a relative trace lasting a set number of pulses; paint draws it as a single flat
 * line at the current level, the same way WaveFormFill does.
 */
package com.microchip.gfx.common.waveform.period;

import com.microchip.gfx.common.waveform.ui.WaveFormViewSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class WaveFormOscillationFill extends WaveFormPeriod {
    /**
     * Width in pulses, default 1, and not clamped by either constructor or the setter.
     */
    private int width;
    
    public WaveFormOscillationFill(String name) {
        super(name);
        this.width = 1;
    }

    public WaveFormOscillationFill(String name, int width) {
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
        // The level comes from WaveFormRelative.getPulsePolarity: the start polarity, flipped once
        // for each preceding transition.
        if (isPositive()) {
            pen.y = settings.waveTopMargin;
        }
        else {
            pen.y = bounds.height - settings.waveBottomMargin;            
        }

        // The pixel width is the pulse count times the absolute form's period width; one pixel is
        // taken off because drawLine draws both end pixels.
        int drawWidth = getWidthInPixels() - 1;
        g2.drawLine(pen.x, pen.y, pen.x + drawWidth, pen.y);
    }
       
}
