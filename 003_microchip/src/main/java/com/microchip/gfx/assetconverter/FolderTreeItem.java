package com.microchip.gfx.assetconverter;

/**
 * FolderTreeItem
 * 
 * Simple interface for classes that can represent their own
 * nodes in the folder tree.
 */
public interface FolderTreeItem
{
  /** Returns the name of the item */
  abstract String getItemName();
  
  /** Returns the folder that this item belongs to */
  abstract Folder getFolder();
  
  /** Sets the folder that this item belongs to */
  abstract void setFolder(Folder folder);
}
