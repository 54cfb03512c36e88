/*
 * Common base for the row panels that draw one waveform, holding the form and the view settings
 * that subclasses read when they size and paint themselves.
 */
package com.microchip.gfx.common.waveform.ui;

import com.microchip.gfx.common.waveform.WaveForm;

import javax.swing.JPanel;

public abstract class WaveFormBaseRowPanel extends JPanel {
    protected WaveForm form;
    protected WaveFormViewSettings settings;

    public WaveFormBaseRowPanel(WaveForm form, WaveFormViewSettings settings) {
        this.form = form;
        this.settings = settings;
    }

    public WaveForm getForm() {
        return form;
    }

    /**
     * Swaps in the new settings and repaints; the size is not recalculated here.
     */
    public void viewSettingsUpdated(WaveFormViewSettings settings) {
        this.settings = settings;
        repaint();
    }
}
