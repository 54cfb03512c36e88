/*
 * Marks a level change in a relative trace: it takes no pulses but draws a vertical edge between
 * the top and bottom levels at its pixel offset.
 */
package com.microchip.gfx.common.waveform.period;

import com.microchip.gfx.common.waveform.ui.WaveFormViewSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class WaveFormTransition extends WaveFormPeriod {

    /**
     * Stored text only; paint here does not draw it.
     */
    private String label;

    public WaveFormTransition(String name) {
        super(name);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getWidthInPulses() {
        return 0;
    }

    /**
     * Ignored, because a transition's width is always zero pulses.
     */
    public void setWidth(int width) {
        // Can't set width on a transition.
    }
    
    @Override
    public Boolean isPositive() {
        // Always reported as positive; later periods get their polarity from
        // WaveFormRelative.getPulsePolarity counting each transition, not from this value.
        return true;
    }

    @Override
    public void paint(Graphics2D g2, WaveFormViewSettings settings, Rectangle bounds) {
        Point pen = new Point(0, 0);
        
        g2.setColor(Color.BLACK);

        // Draw the transition.
        pen.x = bounds.x + getPixelOffset();
        // Vertical line from settings.waveTopMargin down to bounds.height minus
        // settings.waveBottomMargin, the same two y levels the fills use.
        g2.drawLine(pen.x, settings.waveTopMargin, pen.x, bounds.height - settings.waveBottomMargin);
    }

}
