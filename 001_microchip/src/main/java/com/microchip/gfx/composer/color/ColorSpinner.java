package com.microchip.gfx.composer.color;

import com.microchip.gfx.composer.Designer.ColorMode;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits a colour channel by channel in the units of a colour mode: one spinner for GS_8, red,
 * green and blue for the RGB modes, plus alpha for the modes that store it. E.g. RGB_565 gives
 * red 0-31, green 0-63 and blue 0-31; RGBA_5551 gives an alpha of 0 or 1.
 */
public class ColorSpinner extends JPanel {

    private final ColorMode mode;
    private final Color color;
    private JSpinner gray, red, green, blue, alpha;
    private boolean eventsEnabled;

    public ColorSpinner(ColorMode mode, Color initial) {
        this.mode = mode;
        // A copy is taken, so the caller's colour is never changed by edits.
        this.color = new Color(initial.red, initial.green, initial.blue, initial.alpha);
        // Zero rows with two columns lays out one label and spinner pair per row.
        setLayout(new GridLayout(0, 2, 6, 4));

        if (mode == ColorMode.GS_8) {
            gray = addChannel("Gray:", Color.getGrayMax());
        } else {
            red = addChannel("Red:", Color.getRedMax(mode));
            green = addChannel("Green:", Color.getGreenMax(mode));
            blue = addChannel("Blue:", Color.getBlueMax(mode));
            if (mode == ColorMode.RGBA_5551 || mode == ColorMode.RGBA_8888 || mode == ColorMode.ARGB_8888)
                alpha = addChannel("Alpha:", Color.getAlphaMax(mode));
        }

        // Events are still off here, so setting the first values does not call colorChanged.
        updateSpinners();
        eventsEnabled = true;
    }

    private JSpinner addChannel(String name, int max) {
        // Each spinner ranges from 0 to the channel's maximum in the mode's units.
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(0, 0, max, 1));
        spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                spinnerChanged();
            }
        });
        add(new JLabel(name));
        add(spinner);
        return spinner;
    }

    /**
     * Called after the user edits a channel, with the new colour as it shows in the colour mode.
     * Not called by setColor. Subclasses override it to follow the edits.
     */
    public void colorChanged(java.awt.Color color) {
    }

    /**
     * @return a copy of the colour being edited.
     */
    public Color getColor() {
        return new Color(color.red, color.green, color.blue, color.alpha);
    }

    /**
     * Shows the given colour in the spinners without calling colorChanged.
     */
    public void setColor(Color clr) {
        color.red = clr.red;
        color.green = clr.green;
        color.blue = clr.blue;
        color.alpha = clr.alpha;

        // setValue fires the change listeners; the flag keeps them from writing back or reporting
        // the colour.
        eventsEnabled = false;
        updateSpinners();
        eventsEnabled = true;
    }

    private void updateSpinners() {
        if (gray != null) {
            gray.setValue(color.getGray());
            return;
        }
        red.setValue(color.getRed(mode));
        green.setValue(color.getGreen(mode));
        blue.setValue(color.getBlue(mode));
        if (alpha != null)
            alpha.setValue(color.getAlpha(mode));
    }

    private void spinnerChanged() {
        if (!eventsEnabled)
            return;

        // Every channel is read back on each edit, not just the one that changed.
        if (gray != null) {
            color.setGray((Integer) gray.getValue());
        } else {
            color.setRed((Integer) red.getValue(), mode);
            color.setGreen((Integer) green.getValue(), mode);
            color.setBlue((Integer) blue.getValue(), mode);
            if (alpha != null)
                color.setAlpha((Integer) alpha.getValue(), mode);
        }
        // The listener gets the colour converted to java.awt at the precision of the mode.
        colorChanged(color.toPaintColor(mode));
    }
}
