/*
 * Holds one row panel per waveform in the model, stacked by a WaveFormWaveLayout, and places it
 * inside a horizontal scroller. The row panels are rebuilt from the model whenever the model
 * reports a change and whenever this panel is resized, and once at construction. The panel type is
 * chosen per form: absolute forms get WaveFormAbsoluteRowPanel and all others get
 * WaveFormRelativeRowPanel. New settings are passed on to the existing rows.
 */
package com.microchip.gfx.common.waveform.ui;

import com.microchip.gfx.common.waveform.WaveForm;
import com.microchip.gfx.common.waveform.WaveFormAbsolute;
import com.microchip.gfx.common.waveform.WaveFormModel;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

public final class WaveFormHorzPanel extends JPanel {
    private WaveFormModel model;
    private WaveFormViewSettings settings;

    private WaveFormWaveLayout layout;

    public WaveFormHorzPanel(WaveFormModel model, WaveFormViewSettings settings) {
        super();

        this.model = model;
        this.settings = settings;

        layout = new WaveFormWaveLayout();
        setLayout(layout);

        model.addListener(new WaveFormModel.Listener() {
            public void modelUpdated() {
                recalculatePanels();
            }
        });

        addComponentListener(new ComponentListener() {
            public void componentResized(ComponentEvent e) {
                recalculatePanels();
            }

            public void componentMoved(ComponentEvent e) {
            }

            public void componentShown(ComponentEvent e) {
            }

            public void componentHidden(ComponentEvent e) {
            }
        });

        recalculatePanels();
    }

    public WaveFormModel getModel() {
        return model;
    }

    public void viewSettingsUpdated(WaveFormViewSettings settings) {
        this.settings = settings;
        // Only rows that already exist are updated; rows made later take the field assigned above.
        for (WaveFormBaseRowPanel panel : layout.panels)
            panel.viewSettingsUpdated(settings);
    }

    private void recalculatePanels() {
        // Clearing both the layout's list and the child components keeps the two in the same order
        // and count, because the layout sizes rows from its own list rather than from the
        // container.
        layout.panels.clear();
        removeAll();

        for (WaveForm form : model.getWaveForms()) {
            WaveFormBaseRowPanel panel;
            if (form instanceof WaveFormAbsolute)
                panel = new WaveFormAbsoluteRowPanel(form, settings);
            else
                panel = new WaveFormRelativeRowPanel(form, settings);

            layout.panels.add(panel);
            add(panel);
        }
    }

    /**
     * Asks the model to recalculate and then requests a new layout and repaint of the panel.
     */
    public void rebuild() {
        model.recalculate();

        revalidate();
        repaint();
    }
}
