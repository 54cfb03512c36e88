package com.microchip.utils.gac;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Class which directly handles the listener notification events, and sends them out
 * to all registered listeners.
 */
public class Notify 
{
	/**
	 * Notify all listeners that the asset list has changed.
	 * @param listeners The set of registered listeners
	 * @param evts A list of all the changes which occurred.
	 */
	public static void AssetListChanged(Set<GACListener> listeners, List<GACListener.ChangeEvent> evts)
	{
		// Every listener receives the caller's list as the same instance, so a listener that edits
		// it changes what later listeners receive.
		for(GACListener l : listeners)
			l.assetListChanged(evts);
	}
	
	/**
	 * Notify all listeners that the asset list has changed.
	 * @param listeners The set of registered listeners
	 * @param evt The change which occurred.
	 */
	public static void AssetListChanged(Set<GACListener> listeners, GACListener.ChangeEvent evt)
	{
		// Wraps the single event so listeners only ever handle the list form. All listeners share
		// this one list.
		List<GACListener.ChangeEvent> evts = new ArrayList<GACListener.ChangeEvent>();
		evts.add(evt);
		// The caller's set is iterated directly, so a listener that adds or removes listeners from
		// inside its callback alters this same iteration. With the standard fail-fast sets that
		// throws ConcurrentModificationException.
		for(GACListener l : listeners)
			l.assetListChanged(evts);
	}
	
	/**
	 * Notify all listeners that an asset has been renamed.
	 * @param listeners The set of registered listeners
	 * @param ast The asset in question
	 * @param oldName The old name which been renamed
	 * @param newName The new name being applied
	 */
	public static void AssetRenamed(Set<GACListener> listeners, Asset ast, String oldName, String newName)
	{
		for(GACListener l : listeners)
			l.assetRenamed(ast, oldName, newName);
	}
	
	/**
	 * Notify all listeners that an asset has been modified.
	 * @param listeners The set of registered listeners
	 * @param ast The asset in question
	 */
	public static void AssetModified(Set<GACListener> listeners, Asset ast)
	{
		for(GACListener l : listeners)
			l.assetModified(ast);
	}
	
	/**
	 * Notify all listeners that a location has been added.
	 * @param listeners The set of registered listeners
	 * @param name The new location's name.
	 */
	public static void MemoryLocationAdded(Set<GACListener> listeners, String name)
	{
		for(GACListener l : listeners)
			l.memoryLocationAdded(name);
	}
	
	/**
	 * Notify all listeners that a location has been removed.
	 * @param listeners The set of registered listeners
	 * @param name The removed location's name.
	 * @param index The removed location's index
	 */
	public static void MemoryLocationRemoved(Set<GACListener> listeners, String name, int index)
	{
		for(GACListener l : listeners)
			l.memoryLocationRemoved(name, index);
	}
	
	/**
	 * Notify all listeners that a location has been renamed.
	 * @param listeners The set of registered listeners
	 * @param oldName The location's old name.
	 * @param newName The location's new name.
	 * @param index The affected location's index
	 */
	public static void MemoryLocationRenamed(Set<GACListener> listeners, String oldName, String newName, int index)
	{
		for(GACListener l : listeners)
			l.memoryLocationRenamed(oldName, newName, index);
		
	}
	
	/**
	 * Notify all listeners that a location has been reordered.
	 * @param listeners The set of registered listeners
	 * @param oldIndex The affected location's old index.
	 * @param newIndex The affected location's new index.
	 */
	public static void MemoryLocationReordered(Set<GACListener> listeners, int oldIndex, int newIndex)
	{
		// No name is sent; listeners identify the moved location only by its old and new index.
		for(GACListener l : listeners)
			l.memoryLocationReordered(oldIndex, newIndex);
		
	}
	
	/**
	 * Notify all listeners that a location's information has changed.
	 * @param listeners The set of registered listeners
	 * @param index The affected location's index
	 */
	public static void MemoryLocationModified(Set<GACListener> listeners, int index)
	{
		for(GACListener l : listeners)
			l.memoryLocationModified(index);
		
	}
	
	/**
	 * Notify all listeners that the string encoding has been changed.
	 * @param listeners The set of registered listeners
	 */
	public static void StringEncodingChanged(Set<GACListener> listeners)
	{
		for(GACListener l : listeners)
			l.stringEncodingChanged();
	}
	
	/**
	 * Notify all listeners that a language has been added.
	 * @param listeners The set of registered listeners
	 * @param name The new language's name.
	 */
	public static void StringLanguageAdded(Set<GACListener> listeners, String name)
	{
		for(GACListener l : listeners)
			l.stringLanguageAdded(name);
	}
	
	/**
	 * Notify all listeners that a language has been removed.
	 * @param listeners The set of registered listeners
	 * @param name The removed language's name.
	 */
	public static void StringLanguageRemoved(Set<GACListener> listeners, String name)
	{
		for(GACListener l : listeners)
			l.stringLanguageRemoved(name);
	}
	
	/**
	 * Notify all listeners that a language has been renamed.
	 * @param listeners The set of registered listeners
	 * @param index The affected language's index.
	 * @param oldName The language's old name.
	 * @param newName The language's new name.
	 */
	public static void StringLanguageRenamed(Set<GACListener> listeners, int index, String oldName, String newName)
	{
		for(GACListener l : listeners)
			l.stringLanguageRenamed(index, oldName, newName);
		
	}
	
	/**
	 * Notify all listeners that a language has been enabled or disabled.
	 * @param listeners The set of registered listeners
	 * @param index The affected language's index.
	 * @param enabled If true, the language is enabled.  If false, it is disabled.
	 */
	public static void StringLanguageEnabled(Set<GACListener> listeners, int index, boolean enabled)
	{
		for(GACListener l : listeners)
			l.stringLanguageEnabled(index, enabled);
		
	}
	
	/**
	 * Notify all listeners that the default language has changed.
	 * @param listeners The set of registered listeners
	 * @param oldIndex The previous default language's index.
	 * @param newIndex The new default language's index.
	 */
	public static void StringLanguageDefaultChanged(Set<GACListener> listeners, int oldIndex, int newIndex)
	{
		// Both indices are sent so listeners can refresh the previous default as well as the new
		// one.
		for(GACListener l : listeners)
			l.stringLanguageDefaultChanged(oldIndex, newIndex);
		
	}
	
	/**
	 * Notify all listeners that a string has been added.
	 * @param listeners The set of registered listeners
	 * @param name The new strings's name.
	 */
	public static void StringAdded(Set<GACListener> listeners, String name)
	{
		for(GACListener l : listeners)
			l.stringAdded(name);
	}
	
	/**
	 * Notify all listeners that a string has been removed.
	 * @param listeners The set of registered listeners
	 * @param ast The removed string asset
	 */
	public static void StringRemoved(Set<GACListener> listeners, StringAsset ast)
	{
		// Listeners receive the removed StringAsset itself rather than just its name.
		for(GACListener l : listeners)
			l.stringRemoved(ast);
	}
	
	/**
	 * Notify all listeners that a string has been renamed.
	 * @param listeners The set of registered listeners
	 * @param oldName The string's old name.
	 * @param newName The string's new name.
	 */
	public static void StringRenamed(Set<GACListener> listeners, String oldName, String newName)
	{
		for(GACListener l : listeners)
			l.stringRenamed(oldName, newName);
		
	}
	
	/**
	 * Notify all listeners that a string has been modified.
	 * @param listeners The set of registered listeners
	 * @param ast The affected string asset
	 */
	public static void StringModified(Set<GACListener> listeners, StringAsset ast)
	{
		for(GACListener l : listeners)
			l.stringModified(ast);
		
	}
	
	/**
	 * Notify all listeners that the folder tree for the specified item type has changed.
	 * @param listeners The set of registered listeners
	 * @param typ The item type for which the tree was modified.
	 */
	public static void FolderTreeModified(Set<GACListener> listeners, Folder.ItemType typ)
	{
		// The method is named FolderTreeModified, but the callback it invokes is
		// folderTreeChanged.
		for(GACListener l : listeners)
			l.folderTreeChanged(typ);
	}
}
