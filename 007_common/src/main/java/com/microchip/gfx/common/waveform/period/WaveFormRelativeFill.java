/*
 * A segment whose length is not fixed but spans from one named reference period to another. The
 * references may sit in the same trace or, with a Form:Period name, in another trace. The pulse
 * width is recomputed from the targets' offsets on each call and drawn as a flat line at the
 * current level.
 */
package com.microchip.gfx.common.waveform.period;

import com.microchip.gfx.common.waveform.ui.WaveFormViewSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class WaveFormRelativeFill extends WaveFormPeriod {
    /**
     * Both names are resolved through WaveFormModel.getRelativePeriod, with this fill's own trace
     * as the source.
     */
    private String startPoint;
    private String endPoint;
    
    public WaveFormRelativeFill(String name, String startPoint, String endPoint) {
        super(name);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public int getWidthInPulses() {
        // The width is the distance between the start and end reference periods.
        WaveFormPeriod startTarget = waveForm.getModel().getRelativePeriod(waveForm.getName(), startPoint);
        WaveFormPeriod endTarget = waveForm.getModel().getRelativePeriod(waveForm.getName(), endPoint);
        
        // If either name fails to resolve, the width is zero.
        if (startTarget == null || endTarget == null) {
            return 0;
        }
        
        // Each offset is measured in the target's own trace, counted from that trace's first
        // period.
        int startOffs = startTarget.getPulseOffset();
        int endOffs = endTarget.getPulseOffset();
        
        // Example: a start at offset 2 and an end at offset 7 give 5 pulses; an end placed before
        // its start gives a negative width.
        return endOffs - startOffs;      
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String name) {
        this.startPoint = name;
    }
    
    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String name) {
        this.endPoint = name;
    }
    

    @Override
    public void paint(Graphics2D g2, WaveFormViewSettings settings, Rectangle bounds) {
        Point pen = new Point(0, 0);
        
        g2.setColor(Color.BLACK);

        // Draw the basic fill.
        pen.x = bounds.x + getPixelOffset();
        if (isPositive()) {
            pen.y = settings.waveTopMargin;
        }
        else {
            pen.y = bounds.height - settings.waveBottomMargin;            
        }

        int drawWidth = getWidthInPixels() - 1;
        g2.drawLine(pen.x, pen.y, pen.x + drawWidth, pen.y);
    }
       
}
