package com.microchip.utils.gac;

/**
 * Unified interface for tree item nodes
 */
public interface FolderTreeItem {

    String getItemName();

    Folder getFolder();

    void setFolder(Folder folder);

}
