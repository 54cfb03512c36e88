package com.microchip.gfx.composer.dialog;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Save file chooser that asks before an existing file is overwritten. A typed name without the
 * extension of the default file name is checked with that extension added, as the caller saves it.
 */
public class OverwriteSaveDialog extends JFileChooser {

    private final String extension;

    public OverwriteSaveDialog(String defaultFileName) {
        super();
        setSelectedFile(new File(defaultFileName));

        // The extension keeps its dot, e.g. "screen.xml" gives ".xml". With no dot it is "", and
        // every name already ends with "".
        int dot = defaultFileName.lastIndexOf('.');
        extension = dot < 0 ? "" : defaultFileName.substring(dot);
    }

    @Override
    public void approveSelection() {
        File file = getSelectedFile();
        // The match is case sensitive, so "a.XML" is checked as "a.XML.xml".
        if (!file.getName().endsWith(extension)) {
            // Only the file to check is changed; the selected file keeps the typed name.
            file = new File(file.getPath() + extension);
        }

        if (file.exists()) {
            int choice = JOptionPane.showConfirmDialog(this,
                    file.getName() + " already exists.\nDo you want to replace it?",
                    "Confirm Save As", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (choice != JOptionPane.YES_OPTION) {
                // Returning without approving keeps the chooser open so another name can be
                // picked.
                return;
            }
        }

        super.approveSelection();
    }
}
