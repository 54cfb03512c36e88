/*
 * Builds the fixed label column beside the waves, with one WaveFormRowLabelPanel per waveform in
 * model order, so label row i lines up with wave row i. It rebuilds its rows at construction,
 * whenever the model reports a change and whenever the column is resized. Each rebuild keeps the
 * WaveFormLabelLayout panel list and the child components in step.
 */
package com.microchip.gfx.common.waveform.ui;

import com.microchip.gfx.common.waveform.WaveForm;
import com.microchip.gfx.common.waveform.WaveFormModel;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

public final class WaveFormLabelContainer extends JPanel {
    private WaveFormModel model;
    private WaveFormViewSettings settings;

    private WaveFormLabelLayout layout;

    public WaveFormLabelContainer(WaveFormModel model, WaveFormViewSettings settings) {
        super();

        this.model = model;
        this.settings = settings;

        layout = new WaveFormLabelLayout();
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

    /**
     * Existing rows get the new settings directly; rows built later read the field stored here.
     */
    public void viewSettingsUpdated(WaveFormViewSettings settings) {
        this.settings = settings;
        for (WaveFormRowLabelPanel panel : layout.panels)
            panel.viewSettingsUpdated(settings);
    }

    private void recalculatePanels() {
        // Both lists are emptied first so a rebuild never leaves duplicate rows; the layout
        // positions only what sits in its own list.
        layout.panels.clear();
        removeAll();

        for (WaveForm form : model.getWaveForms()) {
            WaveFormRowLabelPanel panel = new WaveFormRowLabelPanel(form, settings);
            layout.panels.add(panel);
            add(panel);
        }
    }
}
