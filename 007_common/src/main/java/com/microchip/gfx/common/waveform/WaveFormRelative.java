package com.microchip.gfx.common.waveform;

import com.microchip.gfx.common.waveform.period.WaveFormAnchorFillLeft;
import com.microchip.gfx.common.waveform.period.WaveFormAnchorFillRight;
import com.microchip.gfx.common.waveform.period.WaveFormPeriod;
import com.microchip.gfx.common.waveform.period.WaveFormTransition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered list of named periods. Pulse offsets and polarity come from list order, and each
 * transition flips the level.
 */
public class WaveFormRelative extends WaveForm {
    private String target;
    private List<WaveFormPeriod> periods;
    private Boolean startPositive;
    
    public WaveFormRelative(String name, String target) {
        super(name);
        this.target = target;
        this.periods = new ArrayList<>();
        // Relative traces start low by default, while absolute traces start high.
        this.startPositive = false;
    }

    public String getTarget() {
        return target;
    }
    
    public boolean getStartPositive() {
        return startPositive;
    }

    public void setStartPositive(boolean pos) {
        startPositive = pos;
    }
    
    public void invalidate() {
        for (WaveFormPeriod per : periods) {
            per.invalidate();
        }
    }
    
    /**
     * Returns the total real width of the trace (in pulses).
     * @return the total width (in pulses).
     */
    public int getTotalWidthInPulses() {
        int width = 0;
        for (WaveFormPeriod per: periods) {
            if ((per instanceof WaveFormAnchorFillLeft) || ((per instanceof WaveFormAnchorFillRight))) {
                continue;
            }
            width += per.getWidthInPulses();
        }
        
        return width;
    }
    
    /**
     * Returns a list containing the periods of this wave form.
     * The list is read only.
     * 
     * @return the list of periods.
     */
    public List<WaveFormPeriod> getPeriods() {
        return Collections.unmodifiableList(periods);
    }
    
   /**
     * Returns the WaveFormPeriod object that matches the value provided.
     *
     * @param name the name of the desired period.
     * @return the matching (first) WaveFormPeriod.
     */
    public WaveFormPeriod getPeriod(String name) {
        for (WaveFormPeriod per : periods) {
            if (per.getName().equals(name)) {
                return per;
            }
        }
        return null;
    }

    /**
     * Appends the WaveFormPeriod object provided to the end of the wave form
     * period list.
     *
     * @param period the WaveFormPeriod object to append to the waveform.
     * @return true if the period was successfully appended to the waveform.
     * False if the waveform already contains a period with the same name.
     */
    public boolean addPeriod(WaveFormPeriod period) {
        // Names must be unique within this trace; a duplicate is rejected and the period's owner
        // is left unchanged.
        if (getPeriod(period.getName()) != null) {
            return false;
        }
        period.setWave(this);
        periods.add(period);
        recalculate();
        return true;
    }
    
    public int getPeriodWidth(String name) {
        // Goes through the model, so a qualified "form:period" name can read a period in another
        // trace. Returns 0 when the name cannot be resolved.
        WaveFormPeriod period = getModel().getRelativePeriod(getName(), name);
        if (period == null) {
            return 0;
        }
        return period.getWidthInPulses();
    }

    /**
     * The offset is the sum of the widths of all earlier periods. Example: widths 3, 0 and 2 put
     * the fourth period at offset 5. An unknown name gives 0.
     */
    public int getPulseOffset(String name) {
        int offset = 0;
         
        if (getPeriod(name) == null) {
            return 0;
        }
        for (WaveFormPeriod period : periods) {
            if (period.getName().equals(name)) {
                return offset;
            }
            offset += period.getWidthInPulses();
        }
        return offset;
    }
        
    /**
     * Each transition before the named period flips the level, so a period after two transitions
     * has the starting level. An unknown name returns false.
     */
    public boolean getPulsePolarity(String name) {
        boolean polarity = getStartPositive();
       
        if (getPeriod(name) == null) {
            return false;
        }

        for (WaveFormPeriod period : periods) {
            if (period.getName().equals(name)) {
                return polarity;
            }        
            
            if (period instanceof WaveFormTransition) {
                polarity = !polarity;
            }
        }
        return polarity;
    }
    
    @Override
    public void recalculate() {
    }
}
