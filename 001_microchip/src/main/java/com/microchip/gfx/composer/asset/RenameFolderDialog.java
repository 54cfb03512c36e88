package com.microchip.gfx.composer.asset;

import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.composer.dialog.NameEntryDialog;

/**
 * Asks for a new name of a virtual asset folder and renames it on Ok. The name must not be empty,
 * must not hold the path separator '/', and no other folder beside it may have it. The root folder
 * can't be renamed: its empty name is what folder paths start from. getResult tells whether the
 * folder was renamed.
 */
public class RenameFolderDialog extends NameEntryDialog {

    private final Folder folder;
    private boolean result;

    public RenameFolderDialog(Folder folder) {
        super("Rename Folder");
        this.folder = folder;
        // The dialog opens with the current name filled in.
        start(folder.name);
    }

    /**
     * Returns why the name can't be used, or null if it can.
     */
    @Override
    protected String checkName(String name) {
        // The root check comes first, so any name is refused for the root.
        if (folder.getParent() == null)
            return "The root folder can't be renamed.";
        if (name.isEmpty())
            return "Name is empty.";
        if (name.contains("/"))
            return "Name can't contain '/'.";
        // Keeping the current name passes, so Ok without a change still goes through accept.
        if (!name.equals(folder.name) && folder.getParent().containsFolder(name))
            return "A folder with this name already exists here.";
        return null;
    }

    /**
     * The folder is taken out of its parent and put back under the new name, so the parent keeps
     * its subfolders sorted by name.
     */
    @Override
    protected void accept(String name) {
        Folder parent = folder.getParent();
        // The name changes only while the folder is out of the parent, so the parent never holds
        // it under a stale sort position.
        parent.removeFolder(folder);
        folder.name = name;
        parent.addFolder(folder);
        result = true;
    }

    /**
     * @return true if the folder was renamed, false if the dialog was cancelled.
     */
    public boolean getResult() {
        return result;
    }
}
