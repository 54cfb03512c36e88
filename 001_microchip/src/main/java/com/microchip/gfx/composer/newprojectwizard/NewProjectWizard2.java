package com.microchip.gfx.composer.newprojectwizard;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.state.DesignState;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.state.StateManager.PropertyID;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * Modal wizard that collects what a new design starts from: the display size and input
 * orientation, then the project colour mode. getValues is null unless the wizard was finished;
 * ApplySettings then replaces the current design with a new one made from the values.
 */
public class NewProjectWizard2 extends JDialog {

    /**
     * The settings of a new design.
     */
    public static class Settings {
        public Designer.ColorMode colorMode;
        public int screenWidth;
        public int screenHeight;
        public int inputOrientation;  // degrees: 0, 90, 180 or 270
    }

    private static final String[] PAGES = {"Display", "Color"};
    /**
     * The only values the orientation box offers.
     */
    private static final Integer[] ORIENTATIONS = {0, 90, 180, 270};

    private final CardLayout cards = new CardLayout();
    private final JPanel pagePanel = new JPanel(cards);
    private final JLabel pageTitle = new JLabel();
    private final JButton backButton = new JButton("< Back");
    final JButton nextButton = new JButton("Next >");
    final JButton finishButton = new JButton("Finish");
    final JButton cancelButton = new JButton("Cancel");
    final JSpinner widthSpinner;
    final JSpinner heightSpinner;
    final JComboBox<Integer> orientationCombo = new JComboBox<>(ORIENTATIONS);
    final JComboBox<Designer.ColorMode> colorModeCombo = new JComboBox<>(Designer.ColorMode.values());
    private int page;
    private Settings values;

    /**
     * With no initial settings, the wizard starts from the current design's.
     */
    public NewProjectWizard2(Frame parent, Settings initial) {
        super(parent, "New Design", true);
        // Closing the window disposes the dialog without setting values, so getValues stays null.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        if (initial == null) {
            initial = new Settings();
            initial.colorMode = StateManager.getProjectColorMode();
            initial.screenWidth = StateManager.getInteger(PropertyID.SCREEN_WIDTH);
            initial.screenHeight = StateManager.getInteger(PropertyID.SCREEN_HEIGHT);
            initial.inputOrientation = StateManager.getInteger(PropertyID.INPUT_ORIENTATION);
        }
        // SpinnerNumberModel rejects an initial value below 1 with IllegalArgumentException, such
        // as a stored width of 0.
        widthSpinner = new JSpinner(new SpinnerNumberModel(initial.screenWidth, 1, Integer.MAX_VALUE, 1));
        heightSpinner = new JSpinner(new SpinnerNumberModel(initial.screenHeight, 1, Integer.MAX_VALUE, 1));
        // A stored orientation not among the offered values leaves the first item, 0, selected.
        orientationCombo.setSelectedItem(initial.inputOrientation);
        colorModeCombo.setSelectedItem(initial.colorMode);

        JPanel display = new JPanel(new GridBagLayout());
        addRow(display, 0, "Screen Width:", widthSpinner);
        addRow(display, 1, "Screen Height:", heightSpinner);
        addRow(display, 2, "Input Orientation:", orientationCombo);
        orientationCombo.setToolTipText("Input events are rotated by this many degrees to match the display layout.");
        pagePanel.add(display, PAGES[0]);

        JPanel color = new JPanel(new GridBagLayout());
        addRow(color, 0, "Project Color Mode:", colorModeCombo);
        colorModeCombo.setToolTipText("Sets the global color mode for layers and color schemes.");
        pagePanel.add(color, PAGES[1]);

        // Back is disabled on the first page and Next on the last, so the page index stays in
        // range.
        backButton.addActionListener(evt -> showPage(page - 1));
        nextButton.addActionListener(evt -> showPage(page + 1));
        // Finish is enabled on every page, so the wizard can be finished from the first page with
        // the colour mode as preset.
        finishButton.addActionListener(evt -> finish());
        cancelButton.addActionListener(evt -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);

        pageTitle.setFont(pageTitle.getFont().deriveFont(Font.BOLD));
        JPanel content = new JPanel(new BorderLayout(0, 12));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        content.add(pageTitle, BorderLayout.NORTH);
        content.add(pagePanel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);

        // The title and buttons are set before pack sizes the dialog.
        showPage(0);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * The settings chosen, or null if the wizard was cancelled or closed.
     */
    public Settings getValues() {
        return values;
    }

    /**
     * Replaces the current design with a new one: no screens, schemes or assets are kept, the
     * settings go to the design state, and the design gets the default scheme and one screen.
     * The new design has no archive yet, so the first save asks for a file, and nothing of the
     * old archive or undo history is kept. Null values (a cancelled wizard) leave the design as
     * it is.
     */
    public static void ApplySettings(Settings values) throws Exception {
        if (values == null) {
            return;
        }
        DesignerManager.HistoryIntf history = DesignerManager.getHistory();
        // The history is unlocked only when this call locked it.
        boolean locked = history != null && history.lock();
        try {
            // The old design is emptied before the new settings are written into the state.
            DesignerManager.resetAll();
            DataManager.clear();

            // The colour mode is stored by its name; it must not be null.
            StateManager.setString(PropertyID.PROJECT_COLOR_MODE, values.colorMode.toString());
            StateManager.setInteger(PropertyID.SCREEN_WIDTH, values.screenWidth);
            StateManager.setInteger(PropertyID.SCREEN_HEIGHT, values.screenHeight);
            StateManager.setInteger(PropertyID.INPUT_ORIENTATION, values.inputOrientation);

            // Made after the state is set: the scheme takes the project colour mode, the screen its
            // layer count and size.
            SchemeManager.createDefaultScheme();
            Screen scr = new Screen();
            scr.setName("default");
            SceneManager.addScreen(scr);
        } finally {
            // Unlocked even when the reset or the new objects fail. The exception then propagates,
            // and the history is neither cleared nor the design marked dirty.
            if (locked) {
                history.unlock();
            }
        }
        // The undo steps belong to the design that was replaced.
        if (history != null) {
            history.clear();
        }

        // Unsaved until the user picks a file for it.
        StateManager.setDirtyState(true);
    }

    private void showPage(int idx) {
        page = idx;
        cards.show(pagePanel, PAGES[idx]);
        // For index 1 this reads "Step 2 of 2: Color".
        pageTitle.setText("Step " + (idx + 1) + " of " + PAGES.length + ": " + PAGES[idx]);
        backButton.setEnabled(idx > 0);
        nextButton.setEnabled(idx < PAGES.length - 1);
        // Enter presses Next until the last page, then Finish.
        getRootPane().setDefaultButton(idx < PAGES.length - 1 ? nextButton : finishButton);
    }

    /**
     * The current design is replaced afterwards, so its unsaved changes are offered for saving
     * first; cancelling that prompt keeps the wizard open.
     */
    private void finish() {
        if (!DesignState.promptForSave()) {
            return;
        }
        Settings result = new Settings();
        // A SpinnerNumberModel built from int values yields Integer, so the cast holds.
        result.screenWidth = (Integer)widthSpinner.getValue();
        result.screenHeight = (Integer)heightSpinner.getValue();
        result.inputOrientation = (Integer)orientationCombo.getSelectedItem();
        result.colorMode = (Designer.ColorMode)colorModeCombo.getSelectedItem();
        // The only place values is set, so non-null values means Finish got past the save prompt.
        values = result;
        // The design is not changed here; the caller passes getValues to ApplySettings.
        dispose();
    }

    /**
     * The label sits at its natural width in column 0; the editor in column 1 takes the extra
     * width.
     */
    private static void addRow(JPanel panel, int row, String label, JComponent editor) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(editor, c);
    }
}
