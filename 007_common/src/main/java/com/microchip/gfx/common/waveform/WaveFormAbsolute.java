package com.microchip.gfx.common.waveform;

import java.util.List;

/**
 * One absolute trace sets the pixel grid that every relative period is drawn against; a model
 * accepts at most one of these.
 */
public class WaveFormAbsolute extends WaveForm {
    private int positiveWidth;
    private int negativeWidth;
    private int prefixPeriods;
    private int suffixPeriods;
    private boolean startPositive;
    int zoom;

    public WaveFormAbsolute(String name) {
        super(name);
        this.positiveWidth = 1;
        this.negativeWidth = 1;
        this.prefixPeriods = 10;
        this.suffixPeriods = 10;
        this.startPositive = true;
        this.zoom = 1;
    }

    public boolean getStartPositive() {
        return this.startPositive;
    }

    public void setStartPositive(boolean b) {
        this.startPositive = b;
    }

    /**
     * Widths are stored unzoomed and scaled on read, so a zoom change rescales every derived pixel
     * value without touching the stored widths.
     */
    public int getPositiveWidth() {
        return positiveWidth * zoom;
    }

    public void setPositiveWidth(int width) {
        // Widths below 1 are clamped to 1, so a period always has at least one pixel per pulse
        // before the transition pixels are added.
        if (width < 1) {
            width = 1;
        }
        positiveWidth = width;
    }

    public int getNegativeWidth() {
        return negativeWidth * zoom;
    }

    public void setNegativeWidth(int width) {
        if (width < 1) {
            width = 1;
        }
        negativeWidth = width;
    }

    public int getPrefixPeriods() {
        return prefixPeriods;
    }

    public void setPrefixPeriods(int count) {
        // Negative counts are clamped to 0; a zero prefix or suffix gives the anchor fills a width
        // of zero.
        if (count < 0) {
            count = 0;
        }
        prefixPeriods = count;
    }

    public int getSuffixPeriods() {
        return suffixPeriods;
    }

    public void setSuffixPeriods(int count) {
        if (count < 0) {
            count = 0;
        }
        suffixPeriods = count;
    }
    
    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * Example: positive 3, negative 2 and zoom 1 give 2 + 5 = 7 pixels per period.
     */
    public int getPeriodWidth() {
        // Each period is the sum of the widths of the positive and negative pulses
        // plus an extra pixel at each transition.
        return 2 + (getNegativeWidth() + getPositiveWidth());
    }

    public int getWidthInPixels() {
        return getPeriodWidth() * getPeriodCount();
    }
    
    /**
     * Returns the expected centered X coord of the absolute trace.
     * @return the pixel offset.
     */
    public int getCenterX() {
        int periodCount = getPeriodCount();
        int periodWidth = getPeriodWidth();
              
        // Gives the X offset of the middle period of the trace.
        return (periodCount / 2) * periodWidth;
    }

    /**
     * Returns the number of periods in the trace. This is the maximum width of
     * the trace (including prefix and suffix periods).
     *
     * @return the number of periods in the trace.
     */
    public int getPeriodCount() {
        int count = 0;
        // Throws if this trace has not been added to a model.
        List<WaveFormRelative> relForms = getModel().getRelativeWaveForms();
        for (int i = 0; i < relForms.size(); i++) {
            WaveFormRelative relForm = relForms.get(i);
            int relFormWidth = relForm.getTotalWidthInPulses();
            if (relFormWidth > count) {
                count = relFormWidth;
            }
        }
        // Add the prefix and suffix periods.
        count += getPrefixPeriods();
        count += getSuffixPeriods();
        return count;
    }
}
