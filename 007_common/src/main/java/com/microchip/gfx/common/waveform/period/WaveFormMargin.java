/*
 * Draws a dashed stub at the current level, starting at the right edge of the given bounds rather
 * than at a pixel offset. It takes up no pulses.
 */
package com.microchip.gfx.common.waveform.period;

import com.microchip.gfx.common.waveform.ui.WaveFormViewSettings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

public class WaveFormMargin extends WaveFormPeriod {
    public WaveFormMargin(String name) {
        super(name);
    }


    @Override
    public int getWidthInPulses() {
        // Zero pulses, so adding a margin does not shift the pulse offsets of later periods.
        return 0;
    }

    @Override
    public void paint(Graphics2D g2, WaveFormViewSettings settings, Rectangle bounds) {
        Point pen = new Point(0, 0);
        
        g2.setColor(Color.BLACK);

        // Draw the basic fill.
        pen.x = bounds.x + bounds.width;
        if (isPositive()) {
            pen.y = settings.waveTopMargin;
        }
        else {
            pen.y = bounds.height - settings.waveBottomMargin;            
        }

        float[] dash = {3.0f};
        // The current stroke is saved and put back so later periods painted with the same
        // Graphics2D are not dashed.
        Stroke oldStroke = g2.getStroke();
        // A 1 px wide line with 3 px dashes and 3 px gaps from dash phase 0; its length is
        // settings.periodMargin pixels.
        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 3.0f, dash, 0.0f));
        g2.drawLine(pen.x, pen.y, pen.x + settings.periodMargin, pen.y);
        g2.setStroke(oldStroke);
    }
       
}
