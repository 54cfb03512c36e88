/*
 * Static helpers that pass one change event on to listeners. Each method walks the given set and
 * calls the matching GACListener callback with its arguments unchanged. Nothing is caught, so an
 * exception thrown by one listener ends the loop, and the listeners after it in the set's
 * iteration order are not called. The calling order across listeners is whatever the set's
 * iterator gives.
 */
package com.microchip.gfx.assetconverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Static collection class for simpler notify listeners interfaces.
 */
public class Notify {
    /**
     * The caller's list object itself is handed to every listener, so if one listener modifies it,
     * the listeners called after it see the changed list.
     */
    public static void AssetListChanged(Set<GACListener> listeners, List<GACListener.ChangeEvent> evts) {
        for (GACListener l : listeners) {
            l.assetListChanged(evts);
        }
    }
    
    /**
     * Wraps the single event in a new one-element list so listeners only need the list form of the
     * callback. That one list is shared by all listeners in the loop.
     */
    public static void AssetListChanged(Set<GACListener> listeners, GACListener.ChangeEvent evt) {
        List<GACListener.ChangeEvent> evts = new ArrayList<>();
        evts.add(evt);
        for (GACListener l : listeners) {
            l.assetListChanged(evts);
        }
    }
    
    public static void AssetRenamed(Set<GACListener> listeners, Asset ast, String oldName, String newName) {
        for (GACListener l : listeners) {
            l.assetRenamed(ast, oldName, newName);
        }
    }
    
    public static void AssetModified(Set<GACListener> listeners, Asset ast) {
        for (GACListener l : listeners) {
            l.assetModified(ast);
        }
    }
    
    public static void MemoryLocationAdded(Set<GACListener> listeners, String name) {
        for (GACListener l : listeners) {
            l.memoryLocationAdded(name);
        }
    }
    
    /**
     * The index is forwarded as given. Nothing here checks it against any list, so listeners
     * receive whatever value the caller passed.
     */
    public static void MemoryLocationRemoved(Set<GACListener> listeners, String name, int index) {
        for (GACListener l : listeners) {
            l.memoryLocationRemoved(name, index);
        }
    }
    
    /**
     * Takes the index as the last argument, while StringLanguageRenamed takes its index first, so
     * mixing up the two call sites would compile but shift the values into the wrong parameters.
     */
    public static void MemoryLocationRenamed(Set<GACListener> listeners, String oldName, String newName, int index) {
        for (GACListener l : listeners) {
            l.memoryLocationRenamed(oldName, newName, index);
        }
    }
    
    public static void MemoryLocationReordered(Set<GACListener> listeners, int oldIndex, int newIndex) {
        for (GACListener l : listeners) {
            l.memoryLocationReordered(oldIndex, newIndex);
        }
    }
    
    public static void MemoryLocationModified(Set<GACListener> listeners, int index) {
        for (GACListener l : listeners) {
            l.memoryLocationModified(index);
        }
    }
    
    public static void StringEncodingChanged(Set<GACListener> listeners) {
        for (GACListener l : listeners) {
            l.stringEncodingChanged();
        }
    }
    
    public static void StringLanguageAdded(Set<GACListener> listeners, String name) {
        for (GACListener l : listeners) {
            l.stringLanguageAdded(name);
        }
    }
    
    public static void StringLanguageRemoved(Set<GACListener> listeners, String name) {
        for (GACListener l : listeners) {
            l.stringLanguageRemoved(name);
        }
    }
    
    /**
     * Argument order here is index, old name, new name, matching the listener callback exactly.
     */
    public static void StringLanguageRenamed(Set<GACListener> listeners, int index, String oldName, String newName) {
        for (GACListener l : listeners) {
            l.stringLanguageRenamed(index, oldName, newName);
        }
    }
    
    public static void StringLanguageEnabled(Set<GACListener> listeners, int index, boolean b) {
        for (GACListener l : listeners) {
            l.stringLanguageEnabled(index, b);
        }
    }
    
    public static void StringLanguageDefaultChanged(Set<GACListener> listeners, int oldIndex, int newIndex) {
        for (GACListener l : listeners) {
            l.stringLanguageDefaultChanged(oldIndex, newIndex);
        }
    }
    
    public static void StringAdded(Set<GACListener> listeners, String name) {
        for (GACListener l : listeners) {
            l.stringAdded(name);
        }
    }
    
    public static void StringRemoved(Set<GACListener> listeners, StringAsset ast) {
        for (GACListener l : listeners) {
            l.stringRemoved(ast);
        }
    }
    
    public static void StringRenamed(Set<GACListener> listeners, String oldName, String newName) {
        for (GACListener l : listeners) {
            l.stringRenamed(oldName, newName);
        }
    }
    
    public static void StringModified(Set<GACListener> listeners, StringAsset ast) {
        for (GACListener l : listeners) {
            l.stringModified(ast);
        }
    }
    
    /**
     * The listener callback is folderTreeChanged, not a name matching this method, so a search for
     * the method name alone will not find the listener side.
     */
    public static void FolderTreeModified(Set<GACListener> listeners, Folder.ItemType type) {
        for (GACListener l : listeners) {
            l.folderTreeChanged(type);
        }
    }
}
