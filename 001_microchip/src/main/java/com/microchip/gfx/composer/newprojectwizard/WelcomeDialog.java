package com.microchip.gfx.composer.newprojectwizard;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.mh3.configuration.Configuration;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modal start dialog. It only records the user's choice in result; the caller then creates,
 * opens or loads the design. Closing the dialog leaves result at Cancel.
 */
public class WelcomeDialog extends JDialog {

    public enum Result {
        CreateNew,  // make a new design through the new design wizard
        Loaded,     // browse for an existing design file
        Default,    // (IDE) load the project's own design file
        Cancel      // keep the design as it is
    }

    public Result result = Result.Cancel;

    public WelcomeDialog() {
        super(UI.getRootWindow(), "Welcome", true);
        // Modal and owned by the root window, so the caller's setVisible(true) blocks until a
        // button or the window's close box disposes the dialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Closing through the window frame disposes the dialog without touching result, so it
        // stays at Cancel.
        setResizable(false);

        // Zero rows means the grid grows by one row per added button, in a single column with a 6
        // pixel gap.
        JPanel choices = new JPanel(new GridLayout(0, 1, 0, 6));
        choices.add(choiceButton("Create a New Design", Result.CreateNew));
        choices.add(choiceButton("Open an Existing Design", Result.Loaded));
        // Inside the IDE the project's design lives at <configuration path>/<name>_design.zip;
        // the choice is offered only once that file exists.
        if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE) {
            JButton defaultButton = choiceButton("Load the Project's Design", Result.Default);
            // The button is always added; a missing file only disables it, so the IDE dialog keeps
            // the same rows.
            defaultButton.setEnabled(new File(Configuration.getConfigurationPath() + "/"
                    + Configuration.getName() + "_design.zip").exists());
            choices.add(defaultButton);
        }
        choices.add(choiceButton("Close", Result.Cancel));

        JPanel content = new JPanel(new BorderLayout(0, 12));
        content.setBorder(BorderFactory.createEmptyBorder(16, 24, 16, 24));
        content.add(new JLabel("What would you like to do?"), BorderLayout.NORTH);
        content.add(choices, BorderLayout.CENTER);
        setContentPane(content);
        pack();
    }

    private JButton choiceButton(String text, final Result choice) {
        JButton button = new JButton(text);
        // Each button stores its own choice before dispose, so the choice is set by the time the
        // caller's setVisible returns.
        button.addActionListener(evt -> {
            result = choice;
            dispose();
        });
        return button;
    }
}
