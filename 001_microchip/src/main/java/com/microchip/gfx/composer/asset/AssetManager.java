package com.microchip.gfx.composer.asset;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.binary.BinaryAsset;
import com.microchip.gfx.composer.asset.binary.BinaryManager;
import com.microchip.gfx.composer.asset.ddr.MemoryManager;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.FontManager;
import com.microchip.gfx.composer.asset.globalpalette.GlobalPalette;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.memorylocation.MemoryEvents;
import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.manager.EventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is the central repository of all assets.
 */
public class AssetManager {

	public static class AssetInvalidImportNameException extends Exception {
		public String name;

		public AssetInvalidImportNameException(String name) {
			this.name = name;
		}
	}

	public static class AssetInvalidImportPathException extends Exception {
		public String path;

		public AssetInvalidImportPathException(String path) {
			this.path = path;
		}
	}

	public static class LoadResult {
		public boolean result = true;
		public String msg;
		public Exception ex;
		public Asset asset;
	}
	
	public static String mainFileName;
	public static String mainFilePath;
	public static String headerTemplate, sourceTemplate;

	/**
	 * An entry's position is the value stored in Asset.location. Index 0 is the Internal Flash
	 * entry created by initialize, and the index overload of removeMemoryLocation never removes
	 * it.
	 */
	private static List<MemoryLocation> locations;

	private final static String internalFlash = "Internal Flash";

	/**
	 * False until initialize finishes. Before then the setters still apply changes but raise no
	 * events.
	 */
	private static boolean eventsEnabled;
	
	/*
	 * Set up the default memory locations and all asset managers.
	 */
	public static void initialize() {
		// Flash must be added first so it lands at index 0. setPaths and readLocationFile both
		// rely on that.
		locations = new ArrayList<>();
		MemoryLocation flashLoc = new MemoryLocation(internalFlash, "gfx_assets");
		MemoryLocation sramLoc = new MemoryLocation("Internal SRAM", "gfx_assets");
		locations.add(flashLoc);
		locations.add(sramLoc);
		
		MemoryManager.initialize();
		StringFontMapTable.initialize();
		StringTable.initialize();
		FontManager.initialize();
		GlobalPalette.initialize();
		ImageManager.initialize();
		BinaryManager.initialize();
		
		eventsEnabled = true;
	}
	/**
	 * Save all assets states
	 */
	public static void save() {
	}

	/**
	 * Should be called as the system is shutting down.
	 */
	public static void destroy() {
		save();
		MemoryManager.destroy();
		StringTable.destroy();
		FontManager.destroy();
		StringFontMapTable.destroy();
		BinaryManager.destroy();
		ImageManager.destroy();
	}

	/**
	 * The location list is kept as it is. readLocationFile therefore adds to it, and names already
	 * present are skipped by addMemoryLocation.
	 */
	public static void clear() {
		ImageManager.clear();
		StringTable.clear();
		FontManager.clear();
		StringFontMapTable.clear();
		GlobalPalette.initialize();
	}

	public static void setPaths(String filePath, String srcTemplate,
	        String hdrTemplate) {
		mainFilePath = filePath;
		// Takes its file name from location 0, so initialize must have run first.
		mainFileName = locations.get(0).getPath();
		sourceTemplate = srcTemplate;
		headerTemplate = hdrTemplate;
	}

	/**
	 * Get memory location name for given index.
	 * 
	 * @param idx
	 *            the memory location index.
	 * 
	 * @return Memory location name.
	 */
	public static String getMemoryLocationName(int idx) {
		// idx must be in range. List.get throws for an out-of-range index, so the null check only
		// covers a null entry. The same holds for the other index-based getters and setters below.
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			return null;
		}
		return loc.getName();
	}

	/**
	 * Check if name is valid and then set the name for memory location for
	 * given index.
	 * 
	 * @param idx
	 *            the memory location index.
	 * @param name
	 *            the name of the memory location to verify.
	 * 
	 * @return result of validation.
	 */
	public static NameValidator.Result setMemoryLocationName(int idx, String name) {
		NameValidator.Result res = new NameValidator.Result();
		res.valid = false;
		// This method checks bounds itself and reports a reason instead of throwing.
		if (idx <= 0 || idx >= locations.size()) {
			res.reason = "Invalid index.";
			return res;
		}
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			res.reason = "Invalid index.";
			return res;
		}
		// The old name is kept for the rename event.
		String oldName = loc.getName();

		// The validator's result replaces the default, including its reason text.
		res = NameValidator.validateVariableName(name);
		if (!res.valid) {
			return res;
		}

		loc.setName(name);
		if(eventsEnabled) {
			EventManager.raiseEventLater(new MemoryEvents.MemoryLocationRenamedEvent(oldName, name, idx));
		}
		return res;
	}

	/**
	 * Get the total size of a particular memory location. This is the sum of
	 * the sizes of all assets using that location.
	 * 
	 * @param idx
	 *            the memory location index.
	 * 
	 * @return total size in bytes.
	 */
	public static int getMemoryLocationSize(int idx) {
		// Sums getDataSize of every image, font and binary whose location equals idx, using int
		// arithmetic.
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			return -1;
		}

		int size = 0;

		List<Asset> assts = getAssetsUsingMemoryLocation(idx);
		for (Asset ast : assts) {
			size += ast.getDataSize();
		}

		return size;
	}

	/**
	 * Get the size of the set of assets of a certain type.
	 * 
	 * @param idx
	 *            the memory location index.
	 * @param cls
	 *            the asset type.
	 * 
	 * @return size of the asset set.
	 */
	public static int getMemoryLocationSizeForType(int idx, Class<? extends Asset> cls) {
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			return -1;
		}

		int size = 0;

		List<Asset> assts = getAssetsUsingMemoryLocation(idx);
		for (Asset ast : assts) {
			if(!cls.isInstance(ast)) {
				continue;
			}
			size += ast.getDataSize();
		}

		return size;
	}

	/**
	 * Get memory location max size.
	 * 
	 * @param idx
	 *            the memory location index.
	 * 
	 * @return total max size.
	 */
	public static int getMemoryLocationMaxSize(int idx) {
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			return 0;
		}
		return loc.getMaxSize();
	}

	/**
	 * Set max size of particular memory location.
	 * 
	 * @param idx
	 *            the memory location index.
	 * @param size
	 *            value to set in bytes.
	 * 
	 * @return success of operation.
	 */
	public static boolean setMemoryLocationMaxSize(int idx, int size) {
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			return false;
		}
		
		loc.setMaxSize(size);

		if(eventsEnabled) {
			EventManager.raiseEventLater(new MemoryEvents.MemoryLocationModifiedEvent(idx));
		}
		return true;
	}

	/**
	 * Get memory location starting address.
	 * 
	 * @param idx
	 *            the memory location index.
	 * 
	 * @return total starting address.
	 */
	public static long getMemoryLocationAddress(int idx) {
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			return -1;
		}
		return loc.getOffset();
	}

	/**
	 * Set starting address of particular memory location.
	 * 
	 * @param idx
	 *            the memory location index.
	 * @param address
	 *            the starting address to set.
	 * 
	 * @return success of operation.
	 */
	public static boolean setMemoryLocationAddress(int idx, long address) {
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			return false;
		}
		
		loc.setOffset(address);

		if(eventsEnabled) {
			EventManager.raiseEventLater(new MemoryEvents.MemoryLocationModifiedEvent(idx));
		}

		return true;
	}

	/**
	 * Get memory location format
	 * 
	 * @param idx
	 *            the memory location index.
	 * 
	 * @return format.
	 */
	public static MemoryLocation.Format getMemoryLocationFormat(int idx) {
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			return null;
		}
		return loc.getFormat();
	}

	/**
	 * Set format for particular memory location.
	 * 
	 * @param idx
	 *            the memory location index.
	 * @param format
	 *            value to set.
	 * 
	 * @return success of operation.
	 */
	public static boolean setMemoryLocationFormat(int idx, MemoryLocation.Format format) {
		// Index 0 keeps its format, and no location may be given the INTERNAL format.
		if(idx <= 0 || format == MemoryLocation.Format.INTERNAL) {
			return false;
		}
		
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			return false;
		}
		
		loc.setFormat(format);
		
		if(eventsEnabled) {
			EventManager.raiseEventLater(new MemoryEvents.MemoryLocationModifiedEvent(idx));
		}
		return true;
	}
	
	/**
	 * Get number of memory locations.
	 * 
	 * @return Memory location count.
	 */
	public static int getMemoryLocationCount() {
		return locations.size();
	}

	/**
	 * Get an immutable representation of all memory locations.
	 * 
	 * @return List of memory locations.
	 */
	public static List<MemoryLocation> getMemoryLocationList() {
		return Collections.unmodifiableList(locations);
	}

	/**
	 * Add a memory location.
	 * 
	 * @param memoryLocation  the memory location object to add.
	 * 
	 * @return true if added
	 */
	public static boolean addMemoryLocation(MemoryLocation memoryLocation) {
		// Names are compared with case-sensitive equals. A name already in the list makes this
		// return false without adding anything.
		for (MemoryLocation loc : locations) {
			if (loc.getName().equals(memoryLocation.getName())) {
				return false;
			}
		}

		locations.add(memoryLocation);
		if(eventsEnabled) {
			EventManager.raiseEventLater(new MemoryEvents.MemoryLocationAddedEvent(memoryLocation.getName()));
		}

		return true;
	}

	/**
	 * Add a new memory location.
	 * 
	 * @param name
	 *            the name of the memory location to add.
	 * 
	 * @return true if added
	 */
	public static boolean addMemoryLocation(String name) {
		if (memoryLocationExists(name)) {
			return false;
		}

		// A location added by name starts in HEX format, and its file name is derived from the
		// name.
		MemoryLocation newLoc = new MemoryLocation();
		newLoc.setName(name);
		newLoc.setFormat(MemoryLocation.Format.HEX);
		int count = 1;
		String base = name;
		
		// Example: for a 17-character name whose path is taken, the tries are the full name, then
		// the full name plus "_1", then its first 15 characters plus "_2", "_3" and so on.
		if(!isMemoryLocationFileNameUnique(base)) {
			base = base + "_" + count;
			count++;
		}
		while (true) {
			if(isMemoryLocationFileNameUnique(base)){
				break;
			}
			
			base = name.substring(0, Math.min(name.length(), 15)) + "_" + count;
			count++;
		}
		newLoc.setPath(base);
		locations.add(newLoc);

		if(eventsEnabled) {
			EventManager.raiseEventLater(new MemoryEvents.MemoryLocationAddedEvent(newLoc.getName()));
		}
		return true;
	}

	/**
	 * Remove a memory location.
	 * 
	 * @param name
	 *            the name of the memory location to remove.
	 * 
	 * @return result of the remove operation.
	 */
	public static boolean removeMemoryLocation(String name) {
		// Internal Flash cannot be removed by name.
		if(name.equals(internalFlash)) {
			return false;
		}
		
		for (MemoryLocation loc : locations) {
			if (loc.getName().equals(name)) {
				// The index is captured before removal for the event. Later locations shift down
				// by one.
				int idx = locations.indexOf(loc);
				locations.remove(loc);
				if(eventsEnabled) {
					EventManager.raiseEventLater(new MemoryEvents.MemoryLocationRemovedEvent(loc.getName(), idx));
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove memory location on given index.
	 * 
	 * @param idx
	 *            the external memory location index.
	 * 
	 * @return true if removed.
	 */
	public static boolean removeMemoryLocation(int idx) {
		// Index 0 is refused, so the first location is never removed this way.
		if (idx <= 0 || idx >= locations.size()) {
			return false;
		}
		
		String name = locations.get(idx).getName();
		
		locations.remove(idx);
		if(eventsEnabled) {
			EventManager.raiseEventLater(new MemoryEvents.MemoryLocationRemovedEvent(name, idx));
		}

		return true;
	}
	
	/**
	 * Check if location already exists.
	 * 
	 * @param id
	 *            the memory location name.
	 * 
	 * @return result of the exists operation.
	 */
	public static boolean memoryLocationExists(String id) {
		for (MemoryLocation loc : locations) {
			if (loc.getName().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if file name is unique.
	 * 
	 * @param name
	 *            the memory location file name.
	 * 
	 * @return true if no memory location uses this file name.
	 */
	public static boolean isMemoryLocationFileNameUnique(String name) {
		for (MemoryLocation loc : locations) {
			if (loc.getPath().equals(name)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Get index of a memory location.
	 * 
	 * @param id
	 *            the memory location name.
	 * 
	 * @return index of memory location, or -1 if not found.
	 */
	public static int memoryLocationIndex(String id) {
		for (int i = 0; i < locations.size(); i++) {
			if (locations.get(i).getName().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rename a memory location.
	 * 
	 * @param oldname
	 *            the memory location name.
	 * 
	 * @param newname
	 *            the memory location name.
	 * @return true if successful.
	 */
	public static boolean renameMemoryLocation(String oldname, String newname) {
		// Assets are gathered before the rename, because getAssetsUsingLocation looks them up by
		// the current name. newname is only checked against the names of other locations here.
		if(oldname.equals(internalFlash)) {
			return false;
		}
		if(!oldname.equals(newname) && memoryLocationExists(newname)) {
			return false;
		}

		List<Asset> list = getAssetsUsingLocation(oldname);

		for (MemoryLocation loc : locations) {
			if (loc.getName().equals(oldname)) {
				loc.setName(newname);
				int idx = memoryLocationIndex(loc.getName());
				
				for(Asset ast : list) {
					ast.location = idx;
				}
				
				if(eventsEnabled) {
					EventManager.raiseEventLater(new MemoryEvents.MemoryLocationRenamedEvent(oldname, newname, idx));
				}
				
				return true;
			}
		}
		return false;
	}

	/**
	 * Get filename associated with external memory location.
	 * 
	 * @param idx
	 *            the external memory location index.
	 * 
	 * @return file name of location.
	 */
	public static String getMemoryLocationFileName(int idx) {
		MemoryLocation loc = locations.get(idx);
		if (loc == null) {
			return null;
		}
		return loc.getPath();
	}

	/**
	 * Set file name of external memory location.
	 * 
	 * @param idx
	 *            the external memory location index.
	 * @param name
	 *            the desired file name.
	 * 
	 * @return true if value was set.
	 */
	public static boolean setMemoryLocationFileName(int idx, String name) {
		// Only the file name is validated. idx relies on List.get for its range.
		if(!Utils.fileNameIsValid(name)) {
			return false;
		}
		
		MemoryLocation loc = locations.get(idx);
		
		loc.setPath(name);
		
		if(eventsEnabled) {
			EventManager.raiseEventLater(new MemoryEvents.MemoryLocationModifiedEvent(idx));
		}

		return true;
	}
	
	/**
	 * Get all assets that use a particular memory location.
	 * 
	 * @param name
	 *            the memory location name.
	 * 
	 * @return List of assets within given memory location.
	 */
	public static List<Asset> getAssetsUsingLocation(String name) {
		int idx = memoryLocationIndex(name);
		List<Asset> list = new ArrayList<Asset>();
		
		// An unknown location name gives an empty list. Only images, fonts and binaries are
		// searched.
		if(idx == -1) {
			return list;
		}

		for(ImageAsset ast : ImageManager.getImageList()) {
			if(ast.location == idx) {
				list.add(ast);
			}
		}

		for(FontAsset fnt : FontManager.getFontList()) {
			if(fnt.location == idx) {
				list.add(fnt);
			}
		}

		for(BinaryAsset bin : BinaryManager.getBinariesList()) {
			if(bin.location == idx) {
				list.add(bin);
			}
		}
		return list;
	}

	/**
	 * Get all assets that use a particular memory location.
	 * 
	 * @param idx
	 *            the memory location idx.
	 * 
	 * @return List of assets within given memory location.
	 */
	public static List<Asset> getAssetsUsingMemoryLocation(int idx) {
		List<Asset> list = new ArrayList<Asset>();

		for(ImageAsset ast : ImageManager.getImageList()) {
			if(ast.location == idx) {
				list.add(ast);
			}
		}

		for(FontAsset fnt : FontManager.getFontList()) {
			if(fnt.location == idx) {
				list.add(fnt);
			}
		}

		for(BinaryAsset bin : BinaryManager.getBinariesList()) {
			if(bin.location == idx) {
				list.add(bin);
			}
		}
		return list;
	}

	/**
	 * Get memory location index of given asset.
	 * 
	 * @param name   name of asset.
	 * 
	 * @return index of memory location, or -1 if an error occured.
	 */
	public static int getAssetLocation(String name) {
		Asset ast = getAssetByName(name);
	
		if(ast == null) {
			return -1;
		}
		
		return ast.location;
	}
	
	/**
	 * Set memory location index of given asset.
	 * 
	 * @param name   name of asset.
	 * @param idx    memory location index to set.
	 * @return       true if value was set.
	 */
	public static boolean setAssetLocation(String name, int idx) {
		Asset ast = getAssetByName(name);
	
		// idx must be below the location count. The location combo passes its selected index here.
		if(ast == null || idx >= locations.size()) {
			return false;
		}
		
		ast.location = idx;
		if(eventsEnabled ) {
			EventManager.raiseEventLater(new AssetEvents.AssetModifiedEvent(ast));
		}
		
		return true;
	}
	
	/**
	 * Set memory location of given asset.
	 * 
	 * @param name   name of asset.
	 * @param loc    memory location name to set.
	 * @return       true if value was set.
	 */
	public static boolean setAssetLocation(String name, String loc) {
		Asset ast = getAssetByName(name);
		
		if(ast == null) {
			return false;
		}
		
		for(MemoryLocation l: locations) {
			if(l.getName().equals(loc) ) {
				ast.location = locations.indexOf(l);
				if(eventsEnabled) {
					EventManager.raiseEventLater(new AssetEvents.AssetModifiedEvent(ast));
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Get a list of all assets.
	 * 
	 * @return An unmodifiable list of all assets.
	 */
	public static List<Asset> getAssetList() {
		// A fresh copy in the order images, binaries, fonts. Later changes to the managers do not
		// show in it.
		List<Asset> lst = new ArrayList<Asset>();
		lst.addAll(ImageManager.getImageList());
		lst.addAll(BinaryManager.getBinariesList());
		lst.addAll(FontManager.getFontList());
 
		return Collections.unmodifiableList(lst);
	}

	/**
	 * Get an asset by name. Individual pieces of the composer are expected to
	 * test all assets for uniqueness.
	 * 
	 * @param name
	 *            name of the desired asset.
	 * 
	 * @return The asset or null if it can't be found.
	 */
	public static Asset getAssetByName(String name) {
		Asset ast = null;
		
		// Null or empty names return null without searching.
		if(name == null || name.isEmpty()) {
			return null;
		}

		// The search order is images, fonts, binaries. If names clash across managers, the first
		// match wins.
		ast = ImageManager.getImageByName(name);

		if (ast != null) {
			return ast;
		}

		ast = FontManager.getFontByName(name);

		if (ast != null) {
			return ast;
		}

		ast = BinaryManager.getBinaryByName(name);

		return ast;
	}

	/**
	 * Delete all assets.
	 */
	public static void deleteAllAssets() {
		ImageManager.clear();
		FontManager.clear();
		BinaryManager.clear();
		StringTable.clear();
		StringFontMapTable.clear();
	}

	/**
	 * Delete all assets from list of names.
	 */
	public static void deleteAssets(List<String> names) {
		ImageManager.delete(names);
		FontManager.delete(names);
		BinaryManager.delete(names);
	}
	
	/**
	 * Rename an asset.
	 * 
	 * @param oldName
	 *            the name of the asset to rename.
	 * @param newName
	 *            the new name of the asset
	 */
	public static NameValidator.Result renameAsset(String oldName, String newName) {
		// Returns null for missing names or an unknown asset, so callers must check for null
		// before reading valid.
		if(oldName == null || oldName.isEmpty() || newName == null || newName.isEmpty()) {
			return null;
		}

		Asset ast = getAssetByName(oldName);
		
		if(ast == null) {
			return null;
		}
		
		NameValidator.Result res = new NameValidator.Result();
		
		// A name equal apart from surrounding whitespace counts as valid, but setName is not
		// called.
		if(oldName.trim().equals(newName.trim())) {
			res.valid = true;
			return res;
		}

		res = NameValidator.validateAssetName(newName);
		
		if (!res.valid) {
			return res;
		}
		
		ast.setName(newName);
		if(eventsEnabled) {
			// Raised with raiseEvent, unlike the memory location events, which use
			// raiseEventLater.
			EventManager.raiseEvent(new AssetEvents.AssetRenamedEvent(ast, oldName, newName));
		}

		return res;
	}

	/**
	 * Get name that does not currently already exist.
	 * 
	 * @param name
	 *            the new name
	 * @return non-clashing name, or null if the name is not a valid variable name
	 */
	public static String getNextAvailableName(String name) {
		// Check if the name is already a variable name

		NameValidator.Result result = NameValidator.validateVariableName(name);
		
		if(!result.valid) {
			return null;
		}
		
		if(getAssetByName(name) == null) {
			return name;
		}
		
		// Example: if "img" and "img_1" exist, the result is "img_2".
		int count = 1;
		String res = name + "_" + count;
		
		while(getAssetByName(res) != null) {
			// Cuts back to the original name before adding the next number.
			res = res.substring(0, name.length());
			res = res + "_" + count;
			count++;
		}
		
		return res;
	}
	
	private static void readLocationFile() throws Exception {
		JSONArray arr = DataManager.readJSONArray("asset/locations.json");
		for(int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			
			// The saved Internal Flash entry only updates index 0's max size. Every other entry
			// becomes a new location, read back as MemoryLocation.writeData wrote it.
			if(obj.getString("name").equals(internalFlash)) {
				setMemoryLocationMaxSize(0,obj.getInt("maxSize"));
			}
			else {
				MemoryLocation loc = new MemoryLocation();
				// Missing keys or an unknown format name throw, which aborts readData.
				loc.readData(obj);
				addMemoryLocation(loc);
			}
		}
	}
	
	/**
	 * Read all asset data.
	 */
	public static void readData() throws Exception {
		// Locations are loaded before assets. The loaded event is raised only if every read
		// succeeds.
		clear();
		readLocationFile();
		ImageManager.readData();
		StringTable.readData();
		FontManager.readData();
		EventManager.raiseEvent(new AssetEvents.AssetStateLoadedEvent());
	}
	
	private static void writeLocationFile() throws Exception {
		JSONArray arr = new JSONArray();
		for(int i = 0; i < locations.size(); i++) {
			// Every location is written, Internal Flash included. readLocationFile recognises that
			// entry by its name.
			arr.put(locations.get(i).writeData());
		}
		DataManager.writeJSONArray("asset/locations.json", arr);
	}
	
	/**
	 * Write all asset data.
	 */
	public static void writeData() throws Exception {
		// Binaries and the string-font map are not written here.
		writeLocationFile();
		ImageManager.writeData();
		FontManager.writeData();
		StringTable.writeData();
	}
}
