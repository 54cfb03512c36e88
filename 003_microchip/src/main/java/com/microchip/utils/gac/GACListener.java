/*
 * Defines a listener base class whose callbacks cover asset list changes, renames and edits,
 * memory locations, string languages and encoding, strings, folder trees and the memory manager.
 * Every method has an empty body, so a subclass overrides only the notifications it needs and
 * ignores the rest.
 */
package com.microchip.utils.gac;

import java.util.List;

public class GACListener {

    public enum ChangeReason {

        None,
        Add,
        Delete,
        DeleteAll,
        Modify,

    }

    /**
     * One entry in the list passed to assetListChanged; reason stays None until the sender sets
     * it.
     */
    public static class ChangeEvent {

        public Asset asset;
        public ChangeReason reason = ChangeReason.None;
        public String name = "";

    }

    public void dataModelRead() {

    }

    public void assetListChanged(List<ChangeEvent> evts) {

    }

    public void assetRenamed(Asset ast, String oldName, String newName) {

    }

    public void assetModified(Asset asset) {

    }

    public void memoryLocationAdded(String name) {

    }

    public void memoryLocationRemoved(String name, int index) {

    }

    public void memoryLocationRenamed(String oldName, String newName, int index) {

    }

    public void memoryLocationReordered(int oldIndex, int newIndex) {

    }

    public void memoryLocationModified(int index) {

    }

    public void stringEncodingChanged() {

    }

    public void stringLanguageAdded(String name) {

    }

    public void stringLanguageRemoved(String name) {

    }

    public void stringLanguageRenamed(int index, String oldName, String newName) {

    }

    public void stringLanguageEnabled(int index, boolean enabled) {

    }

    public void stringLanguageDefaultChanged(int oldIndex, int newIndex) {

    }

    public void stringAdded(String name) {

    }

    public void stringRemoved(StringAsset ast) {

    }

    public void stringRenamed(String oldName, String newName) {

    }

    public void stringModified(StringAsset ast) {

    }

    public void folderTreeChanged(Folder.ItemType type) {

    }

    public void memoryManagerUpdated() {

    }

}
