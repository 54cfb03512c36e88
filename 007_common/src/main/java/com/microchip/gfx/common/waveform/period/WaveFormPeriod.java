package com.microchip.gfx.common.waveform.period;

import com.microchip.gfx.common.waveform.WaveFormRelative;
import com.microchip.gfx.common.waveform.ui.WaveFormViewSettings;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * The base for all period types. A period must be added to a relative trace in a model that holds
 * an absolute form before its offsets or pixel sizes can be read.
 */
public abstract class WaveFormPeriod {

    /**
     * Package-private and set by WaveFormRelative.addPeriod; it stays null until the period is
     * added.
     */
    WaveFormRelative waveForm;
    protected String name;
    protected Boolean positive;
    protected Boolean valid;

    public WaveFormPeriod(String name) {
        this.name = name;
        this.positive = false;
        this.valid = false;
    }

    public WaveFormRelative getWave() {
        return waveForm;
    }

    public void setWave(WaveFormRelative wave) {
        this.waveForm = wave;
    }
    
    public String getName() {
        return name;
    }

    /**
     * Returns the index of the first pulse for this period in terms of the 
     * absolute waveform.
     * @return the pulse offset of this period.
     */
    public int getPulseOffset() {
        return waveForm.getPulseOffset(name);
    }
    
    /**
     * Example: a pulse offset of 5 with a period width of 7 gives pixel 35, measured from the left
     * edge of the bounds.
     */
    public int getPixelOffset() {
        return waveForm.getPulseOffset(name) 
                * waveForm.getModel().getAbsoluteWaveForm().getPeriodWidth();
    }
    
    public Boolean isPositive() {
        return waveForm.getPulsePolarity(name);
    }

    /**
     * Nothing in these classes sets valid back to true, so it stays false once cleared.
     */
    public void invalidate() {
        valid = false;
    }

    public void validate() {
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Returns the real (and absolute) width of the current period.
     *
     * @return the real width of the period in pulses.
     */
    public abstract int getWidthInPulses();
    
    /**
     * Relies on the absolute period width, so zoom and pulse widths change the result.
     */
    public int getWidthInPixels() {
        return getWidthInPulses() * waveForm.getModel().getAbsoluteWaveForm().getPeriodWidth();
    }

    public abstract void paint(Graphics2D g2, WaveFormViewSettings settings, Rectangle bounds);
}
