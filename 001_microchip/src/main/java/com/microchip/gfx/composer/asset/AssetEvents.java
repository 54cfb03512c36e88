/*
 * Event types for asset state changes, each carrying in public fields the asset, old and new names
 * or folder item type it concerns. AssetManager raises AssetModifiedEvent through raiseEventLater,
 * AssetRenamedEvent through raiseEvent right after the rename, and AssetStateLoadedEvent once
 * readData finishes.
 */
package com.microchip.gfx.composer.asset;

import com.microchip.gfx.assetconverter.Folder;
import com.microchip.utils.event.Event;

public class AssetEvents {

	public static class AssetEvent extends Event {
	}
	
	public static class AssetStateLoadedEvent extends AssetEvent {
		
	}
	
	public static class AssetAddedEvent extends AssetEvent {
		public Asset asset;
		
		/**
		 * The no-argument form leaves asset null, so listeners cannot assume it is set.
		 */
		public AssetAddedEvent() {
			super();
		}
		
		public AssetAddedEvent(Asset asset) {
			this.asset = asset;
		}
	}

	public static class AssetRemovedEvent extends AssetEvent {
		public Asset asset;
		
		public AssetRemovedEvent() {
			super();
		}
		
		public AssetRemovedEvent(Asset asset) {
			this.asset = asset;
		}
	}

	
	public static class AssetModifiedEvent extends AssetEvent {
		public Asset asset;
		
		public AssetModifiedEvent() {
			super();
		}
		
		public AssetModifiedEvent(Asset asset) {
			this.asset = asset;
		}
	}
	
	
	public static class AssetsClearedEvent extends AssetEvent {
	}
	
	
	
	public static class AssetRenamedEvent extends AssetEvent {
		public Asset asset;
		public String oldName, newName;
		
		public AssetRenamedEvent() {
			super();
		}
		
		/**
		 * By the time this event is raised, the asset already answers to newName.
		 */
		public AssetRenamedEvent(Asset asset, String oldName, String newName) {
			this.asset   = asset;
			this.oldName = oldName;
			this.newName = newName;
		}
	}

	public static class FolderTreeChangedEvent extends AssetEvent {
		public Folder.ItemType type;
		
		public FolderTreeChangedEvent() {
			super();
		}
		
		public FolderTreeChangedEvent (Folder.ItemType type) {
			this.type = type;
		}
	}
}
