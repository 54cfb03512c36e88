/*
 * Handles the design archive's file commands: prompting to save, saving, saving under a new name,
 * creating a design and opening one. These commands share two pieces of state: the current archive
 * path held by DataManager and the dirty flag held by StateManager. save falls back to saveAs when
 * no archive is set, and promptForSave calls save. The chooser-based open asks promptForSave
 * before it replaces the loaded design. Failures while reading or writing archives are logged and
 * not rethrown.
 */
package com.microchip.gfx.composer.state;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.dialog.OverwriteSaveDialog;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.newprojectwizard.NewProjectWizard2;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.mh3.configuration.Configuration;
import com.microchip.mh3.environment.Environment;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class DesignState {
    // method prompts user to save any changes
    public static boolean promptForSave() {
        // With no unsaved changes, no dialog is shown and the caller may go on.
        if (StateManager.getDirtyState()) {
            // This option order makes the returned index match YES_OPTION, NO_OPTION and
            // CANCEL_OPTION, which are 0, 1 and 2.
            Object[] options = {"Yes", "No", "Cancel"};
            int choice = JOptionPane.showOptionDialog(
                    UI.getRootWindow(),
                    "Your user interface design has unsaved changes.  Would you like to save your changes before closing?",
                    "MPLAB Harmony Graphics Composer Closing",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null, options, options[0]);

            // Cancel, or a save that fails or is cancelled, stops the caller. Closing the dialog
            // without choosing is treated like No.
            if (choice == JOptionPane.YES_OPTION) {
                if (!save()) {
                    return false;
                }
            } else if (choice == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    // method saves to the currently active archive, unless default, in which
    // case it does a saveAs
    public static boolean save() {
        String archive = DataManager.getCurrentArchive();
        // With no archive path there is no file to write to, so the user picks one through saveAs.
        if (archive == null) {
            return saveAs();
        }
        try {
            DataManager.writeArchive();
        } catch (Exception ex) {
            Log.write("DataManager", Log.Severity.Error, Log.Level.ALL, "Failed to save design state.");
            Log.printException(ex);
            return false;
        }
        // The dirty flag is cleared only after the write succeeds; a failed write leaves it set,
        // so a later prompt still asks.
        StateManager.setDirtyState(false);
        return true;
    }

    // method saves design to a user selected archive
    public static boolean saveAs() {
        String zipName = null;
        String dirPath = null;
        // In IDE mode the default is a name built from the configuration name, placed in the
        // project configuration folder; otherwise it is a fixed name in the jar path.
        if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE) {
            zipName = Configuration.getName() + "_design.zip";
            dirPath = Environment.projectConfigurationPath();
        } else {
            dirPath = DesignerManager.getJarPath();
            zipName = "Composer_Design.zip";
        }

        OverwriteSaveDialog fc = new OverwriteSaveDialog(zipName);

        fc.setDialogTitle("Select File Location for MPLAB Harmony Graphics Composer Project File");
        // This relative file only proposes the default name; the real target comes from the user's
        // selection in the chooser.
        File file = new File("./" + zipName);
        fc.setCurrentDirectory(new File(dirPath));
        fc.setSelectedFile(file);
        fc.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File path) {
                // Directories stay listed so the user can browse; other entries are shown only
                // when their path ends in .zip.
                if (path.isDirectory()) {
                    return true;
                }
                String name = path.toString();
                return ((name != null) && (name.endsWith(".zip")));
            }

            @Override
            public String getDescription() {
                return "*.zip";
            }
        });

        // first get the filename
        int rVal = fc.showSaveDialog(UI.getRootWindow());
        if (rVal == JFileChooser.APPROVE_OPTION) {
            // get the path entered by user
            file = fc.getSelectedFile();
            String npath = file.getAbsolutePath();
            // A missing extension is appended, so typing design in the chosen folder gives
            // design.zip.
            if (!npath.endsWith(".zip")) {
                npath = npath + ".zip";                
            }
            file = new File(npath);

            try {
                // make sure all data is loaded before switching archives
                DataManager.loadAllData();
                // first, reset current archive so as to not override current
                DataManager.setCurrentArchive(null);
                // if the new file exists, delete it
                if (file.exists()) {
                    // If the old file cannot be removed, the exception skips the write, and the
                    // current archive stays null, so the next save goes through saveAs again.
                    file.delete();
                    // did the delete fail?
                    if (file.exists()) {
                        throw new Exception("Unable to delete old archive.  File is locked.");
                    }
                }
                // now set the new archive location
                DataManager.setCurrentArchive(npath);
                // now write the archive
                DataManager.writeArchive();
                // The dirty flag and the working path change only after the write has succeeded.
                StateManager.setDirtyState(false);
                DesignerManager.setWorkingPath(new File(file.getParent()));
            } catch (Exception ex) {
                Log.write("Composer", Log.Severity.Error, "Failed to save data model.");
                Log.printException(ex);
                return false;
            }
        }

        // True only when the user approved and the write succeeded; cancelling returns false and
        // leaves the archive as it was.
        return rVal == JFileChooser.APPROVE_OPTION;
    }

    // method creates a new design
    public static void newDesign() throws Exception {
        
        // The wizard's values are read and applied once setVisible returns; any exception from
        // applying them goes to the caller.
        NewProjectWizard2 wiz = new NewProjectWizard2(DesignerManager.getMainWindow(), null);
        wiz.setVisible(true);
        NewProjectWizard2.ApplySettings(wiz.getValues());
    }

    // method opens an existing design
    public static void open() {

        JFileChooser fc = new JFileChooser();
        
        fc.setDialogTitle("Browse for MPLAB Harmony Graphics Composer Project File");
        // The start folder is the project configuration folder in IDE mode, otherwise the
        // process's working directory.
        if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE) {
            fc.setCurrentDirectory(new File(Environment.projectConfigurationPath()));
        } else {
             fc.setCurrentDirectory(new File("."));
        }

        fc.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File path) {
                if (path.isDirectory()) {
                    return true;
                }
                String name = path.toString();
                return name.endsWith(".zip");
            }

            @Override
            public String getDescription() {
                return "*.zip";
            }
        });

        int rVal = fc.showOpenDialog(UI.getRootWindow());
        if (rVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            String npath = file.getAbsolutePath();
            if (!npath.endsWith(".zip")) {
                npath = npath + ".zip";
            }

            // before opening new file, determine if current one needs to be saved
            if (!promptForSave()) {
                // The file is chosen before the save prompt, so cancelling the prompt drops that
                // choice and keeps the current design loaded.
                return;
            }
            // open requested archive
            try {
                // The path is set before reading, so after a failed read the current archive still
                // points at the chosen file.
                DataManager.setCurrentArchive(npath);
                DataManager.readArchive();
                DesignerManager.setWorkingPath(new File(file.getParent()));
            } catch (Exception ex) {
                Log.write("Composer", Log.Severity.Error, "Failed to load data model.");
                Log.printException(ex);
            }
        }
    }

    // method opens design based on the passed in path
    public static void open(String path) {
        // A null or empty path is ignored; this version neither asks to save nor appends .zip.
        if ((path == null) || (path.isEmpty())) {
            return;
        }

        try {
            DataManager.setCurrentArchive(path);
            DataManager.readArchive();
            // A design that has just been read starts with no unsaved changes.
            StateManager.setDirtyState(false);
            // For a bare file name, getParentFile returns null, and that null becomes the working
            // path.
            File parentFile = new File(path).getParentFile();
            DesignerManager.setWorkingPath(parentFile);
        } catch (Exception ex) {
            Log.write("Composer", Log.Severity.Error, "Failed to load data model.");
            Log.printException(ex);
        }

    }
}
