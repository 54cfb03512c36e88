/*
 * Builds a colour editor from a list of channels: each channel gets a label, a slider and a
 * spinner bounded by that channel's maximum in the mode, with a hex field below them. Moving
 * either control copies the value to its twin, then refreshes the hex text and the preview. Hex
 * text that parses moves every control at once. The sliders are the source of truth, because
 * getColor rebuilds the colour from their values alone, and the updating flag mutes the listeners
 * while code moves the controls.
 */
package com.microchip.gfx.composer.colorpicker;

import com.microchip.gfx.composer.Designer.ColorMode;
import com.microchip.gfx.composer.color.Color;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Colour picker with one slider and spinner per channel of the mode, plus the colour as hex in
 * that mode. Channel values are in the mode's range, e.g. 0..31 for red in RGB_565.
 */
public abstract class ChannelColorPickerDialog extends ColorPickerDialog {

    /**
     * A channel of a colour, read and written in the mode's range through composer Color.
     */
    protected enum Channel {
        GRAY("Gray"), RED("Red"), GREEN("Green"), BLUE("Blue"), ALPHA("Alpha");

        final String label;

        Channel(String label) {
            this.label = label;
        }

        /**
         * GRAY's maximum needs no mode, and ALPHA is reached through the default branch.
         */
        int max(ColorMode mode) {
            switch (this) {
                case GRAY: return Color.getGrayMax();
                case RED: return Color.getRedMax(mode);
                case GREEN: return Color.getGreenMax(mode);
                case BLUE: return Color.getBlueMax(mode);
                default: return Color.getAlphaMax(mode);
            }
        }

        /**
         * Used by hexEntered to move each control to a parsed colour.
         */
        int get(Color clr, ColorMode mode) {
            switch (this) {
                case GRAY: return clr.getGray();
                case RED: return clr.getRed(mode);
                case GREEN: return clr.getGreen(mode);
                case BLUE: return clr.getBlue(mode);
                default: return clr.getAlpha(mode);
            }
        }

        /**
         * getColor calls this once per channel on a fresh Color.
         */
        void set(Color clr, int value, ColorMode mode) {
            switch (this) {
                case GRAY: clr.setGray(value); break;
                case RED: clr.setRed(value, mode); break;
                case GREEN: clr.setGreen(value, mode); break;
                case BLUE: clr.setBlue(value, mode); break;
                default: clr.setAlpha(value, mode); break;
            }
        }
    }

    /**
     * channels, sliders and spinners are parallel arrays: index i of each belongs to the same
     * channel.
     */
    private final Channel[] channels;
    private final JSlider[] sliders;
    private final JSpinner[] spinners;
    private final JTextField hexField = new JTextField(10);
    // Set while controls are moved by code, so their listeners don't echo the change.
    private boolean updating;

    /**
     * values[i] is the starting value of channels[i], in the mode's range.
     */
    protected ChannelColorPickerDialog(ColorMode mode, Channel[] channels, int[] values) {
        super("Pick Color (" + mode + ")", mode);
        this.channels = channels;
        sliders = new JSlider[channels.length];
        spinners = new JSpinner[channels.length];

        JPanel editor = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.fill = GridBagConstraints.HORIZONTAL;

        for (int i = 0; i < channels.length; i++) {
            // Copied into a final local so each listener lambda captures its own index rather than
            // the loop variable.
            final int ch = i;
            int max = channels[i].max(mode);
            // The starting value must lie in 0..max, or JSlider and SpinnerNumberModel throw
            // IllegalArgumentException; values must be at least as long as channels.
            sliders[i] = new JSlider(0, max, values[i]);
            spinners[i] = new JSpinner(new SpinnerNumberModel(values[i], 0, max, 1));
            sliders[i].addChangeListener(evt -> channelChanged(ch, sliders[ch].getValue()));
            spinners[i].addChangeListener(evt -> channelChanged(ch, (Integer) spinners[ch].getValue()));

            // Each channel gets one grid row: the label in column 0, the slider taking all spare
            // width in column 1, and the spinner in column 2.
            c.gridy = i;
            c.gridx = 0;
            c.weightx = 0;
            editor.add(new JLabel(channels[i].label), c);
            c.gridx = 1;
            c.weightx = 1;
            editor.add(sliders[i], c);
            c.gridx = 2;
            c.weightx = 0;
            editor.add(spinners[i], c);
        }

        // The hex text is applied on Enter or when the field loses focus.
        hexField.setText(getColor().toHexString(mode));
        hexField.addActionListener(evt -> hexEntered());
        hexField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                hexEntered();
            }
        });
        // The hex row sits below the last channel row, and fill NONE keeps the field at its
        // ten-column width.
        c.gridy = channels.length;
        c.gridx = 0;
        editor.add(new JLabel("Hex"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        editor.add(hexField, c);

        // setEditor packs the dialog, and the preview calls getColor, so this must come after
        // every slider exists.
        setEditor(editor);
    }

    /**
     * The updating flag stops the twin's own change event from re-entering here. For example,
     * dragging the RED slider to 20 sets the spinner to 20, and the spinner's listener sees
     * updating and returns.
     */
    private void channelChanged(int ch, int value) {
        if (updating) return;
        updating = true;
        sliders[ch].setValue(value);
        spinners[ch].setValue(value);
        updating = false;
        // getColor reads the sliders, so the hex text reflects the value just set.
        hexField.setText(getColor().toHexString(mode));
        updatePreview();
    }

    /**
     * Text that is not a hex value of the mode's width is replaced by the current colour.
     */
    private void hexEntered() {
        Color clr = new Color();
        // On a successful parse, every control is moved to the parsed colour with the listeners
        // muted, so channelChanged does not rewrite the hex field partway through the loop.
        if (clr.fromHexString(hexField.getText().trim(), mode)) {
            updating = true;
            for (int i = 0; i < channels.length; i++) {
                int value = channels[i].get(clr, mode);
                sliders[i].setValue(value);
                spinners[i].setValue(value);
            }
            updating = false;
            updatePreview();
        }
        // Runs after a successful parse as well, so the field shows the text rebuilt from the
        // sliders rather than exactly what was typed.
        hexField.setText(getColor().toHexString(mode));
    }

    @Override
    public Color getColor() {
        // Starts from a new Color, so parts not covered by the listed channels are left as a new
        // Color sets them.
        Color clr = new Color();
        for (int i = 0; i < channels.length; i++) {
            channels[i].set(clr, sliders[i].getValue(), mode);
        }
        return clr;
    }
}
