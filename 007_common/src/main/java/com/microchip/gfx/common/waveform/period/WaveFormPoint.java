package com.microchip.gfx.common.waveform.period;

import com.microchip.gfx.common.waveform.ui.WaveFormViewSettings;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Takes no width, so it can be used as a named reference for relative fills without moving any
 * later periods.
 */
public class WaveFormPoint extends WaveFormPeriod {
    public WaveFormPoint(String name) {
        super(name);
    }

    @Override
    public int getWidthInPulses() {
        return 0;
    }

    @Override
    public void paint(Graphics2D g2, WaveFormViewSettings settings, Rectangle bounds) {
        // Points have no representation in the UI; they only mark a pulse index.
    }       
}
