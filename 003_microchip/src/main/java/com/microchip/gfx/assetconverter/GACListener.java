/*
 * Defines change callbacks for the converter's data model, each with an empty body, so a subclass
 * overrides only the events it needs and inherits no-ops for the rest. The events cover assets,
 * memory locations, string languages and entries, folder trees and the memory manager.
 * assetListChanged receives several ChangeEvent records at once.
 */
package com.microchip.gfx.assetconverter;

import java.util.List;

public class GACListener
{
    public enum ChangeReason
    {
        None, Add, Delete, DeleteAll, Modify
    }

    /**
     * One entry in an asset list change; reason and name default to None and an empty string,
     * while asset has no default.
     */
    public static class ChangeEvent
    {
        public Asset asset;
        public ChangeReason reason = ChangeReason.None;
        public String name = "";
    }

    // initial read
    public void dataModelRead()
    {

    }

    // list items added remove or altered
    public void assetListChanged(List<ChangeEvent> evts)
    {

    }

    public void assetRenamed(Asset ast, String oldName, String newName)
    {

    }

    public void assetModified(Asset ast)
    {

    }

    public void memoryLocationAdded(String name)
    {

    }

    public void memoryLocationRemoved(String name, int index)
    {

    }

    public void memoryLocationRenamed(String oldName, String newName, int index)
    {

    }

    public void memoryLocationReordered(int oldIndex, int newIndex)
    {

    }

    public void memoryLocationModified(int index)
    {

    }

    public void stringEncodingChanged()
    {

    }

    public void stringLanguageAdded(String name)
    {

    }

    public void stringLanguageRemoved(String name)
    {

    }

    public void stringLanguageRenamed(int index, String oldName, String newName)
    {

    }

    public void stringLanguageEnabled(int index, boolean enabled)
    {

    }

    public void stringLanguageDefaultChanged(int oldIndex, int newIndex)
    {

    }

    public void stringAdded(String id)
    {

    }

    public void stringRemoved(StringAsset ast)
    {

    }

    public void stringRenamed(String oldId, String newId)
    {

    }

    public void stringModified(StringAsset ast)
    {

    }

    public void folderTreeChanged(Folder.ItemType itemType)
    {

    }

    public void memoryManagerUpdated()
    {

    }
}
