package com.microchip.utils.gac;

import com.microchip.utils.gac.Asset.AssetReference;
import com.microchip.utils.gac.Asset.Type;
import com.microchip.utils.gac.Folder.ItemType;
import com.microchip.utils.gac.GACListener.ChangeEvent;
import com.microchip.utils.gac.GACListener.ChangeReason;
import com.microchip.utils.gac.GlobalPaletteAsset.AutoCalculateStatus;
import com.microchip.utils.gac.NameValidator.NameValidationResult;
import com.microchip.utils.gac.StringAsset.StringReference;
import com.microchip.utils.gac.StringTableAsset.Encoding;
import com.microchip.utils.gac.StringTableAsset.LanguageMergeAction;
import com.microchip.utils.gac.StringTableAsset.StringMergeAction;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Central model for the asset converter: memory locations, assets, the string table, the global
 * palette and the two folder trees. Mutators notify listeners only while eventsEnabled is true.
 */
public class GACState {
    private Log log;
    String mainFileName, mainFilePath;
    String headerTemplate, sourceTemplate;
    List<MemoryLocation> locations;
    List<Asset> assets;
    Set<GACListener> listeners;
    StringTableAsset stringTable;
    GlobalPaletteAsset globalPalette;
    Folder imageFolderTree;
    Folder stringFolderTree;
    MemoryManager memoryManager;
    
    boolean uiMode;
    
    public static enum ColorMode {
        GS_8,
        RGB_332,
        RGB_565,
        RGBA_5551,
        RGB_888,
        RGBA_8888,
        ARGB_8888
    };
    
    boolean eventsEnabled = true;
    
    public static class LoadResult {
        public LoadResult() { result = true; }
        
        public boolean result;
        public String msg;
        public Exception ex;
        public Asset asset;
    }
    
    /**
     * The state always starts with the default internal location at index 0, and with the string
     * table and global palette as the first assets.
     */
    public GACState() {
        listeners = new HashSet<GACListener>();
        locations = new ArrayList<MemoryLocation>();
        memoryManager = new MemoryManager(this);
        
        MemoryLocation internal = new MemoryLocation();
        internal.id = internalFlash;
        internal.file = "gfx_assets";
        locations.add(internal);
        assets = new ArrayList<Asset>();
        stringTable = new StringTableAsset(this);
        assets.add(stringTable);
        imageFolderTree = new Folder();
        imageFolderTree.type = ItemType.Image;
        imageFolderTree.state = this;
        imageFolderTree.expanded = true;
        stringFolderTree = new Folder();
        stringFolderTree.type = ItemType.String;
        stringFolderTree.state = this;
        stringFolderTree.expanded = true;
        globalPalette = new GlobalPaletteAsset(this);
        assets.add(globalPalette);
        log = new Log();
        
        eventsEnabled = true;
    }
    
    public void addListener(GACListener l) {
        listeners.add(l);
    }
    
    public void removeListener(GACListener l) {
        listeners.remove(l);
    }
    
    Set<GACListener> getListeners() {
        return listeners;
    }
    
    public MemoryManager getMemoryManager() {
        return memoryManager;
    }
    
    Log getLog() {
        return log;
    }
    
    public void setLog(Log log) {
        this.log = log;
    }
    
    /**
     * deleteAllAssets also removes the string table and palette, so fresh ones are created and
     * re-added here. This keeps both present after a clear.
     */
    public void clear() {
        deleteAllAssets();
        stringTable = new StringTableAsset(this);
        assets.add(stringTable);
        globalPalette = new GlobalPaletteAsset(this);
        assets.add(globalPalette);
    }
    
    public void setPaths(String filePath, String sourceTemplate, String headerTemplate) {
        mainFilePath = filePath;
        // mainFileName always comes from the default location (index 0), not from filePath.
        mainFileName = locations.get(0).getPath();
        this.sourceTemplate = sourceTemplate;
        this.headerTemplate = headerTemplate;
    }
    
    /**
     * Gets the name of the specified memory location (sub-file)
     * @param idx The memory location index
     * @return The memory location name
     */
    public String getMemoryLocationName(int idx) {
        // List.get throws for an out-of-range index rather than returning null, so the null check
        // only catches null entries. The same holds for the other index-based getters.
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return null;
        return loc.id;
    }
    
    /**
     * Sets the name of the specified memory location (sub-file)
     * @param idx The memory location index
     * @param name The new memory location name
     * @return Returns a validation result
     */
    public NameValidationResult setMemoryLocationName(int idx, String name) {
        NameValidationResult res = new NameValidationResult();
        res.result = false;

        // Here the index is range-checked before get, unlike the other accessors, so a bad index
        // returns a failed result instead of throwing. Index 0, the internal flash, keeps its name.
        if (idx <= 0 || idx >= locations.size()) {
            res.msg = "Invalid index.";
            return res;
        }
        
        MemoryLocation loc = locations.get(idx);
        if (loc == null) {
            res.msg = "Invalid index.";
            return res;
        }

        String oldName = loc.id;

        // validate the location name
        res = NameValidator.validateVariableName(name);
        if (!res.result) {
            return res;
        }

        loc.id = name;
        
        if (eventsEnabled) Notify.MemoryLocationRenamed(listeners, oldName, name, idx);
        
        return res;
    }
    
    /**
     * Gets the total data size of the assets in the specified memory location
     * @param idx The memory location index
     * @return
     */
    public int getMemoryLocationSize(int idx) {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return -1;

        int size = 0;
        for (Asset ast : getAssetsUsingMemoryLocation(idx)) {
            size += ast.getDataSize();
        }

        return size;
    }
    
    public int getMemoryLocationSizeForType(int idx, Asset.Type type) {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return -1;

        int size = 0;
        for (Asset ast : getAssetsUsingMemoryLocation(idx)) {
            if (ast.type != type) continue;

            size += ast.getDataSize();
        }

        return size;
    }
        
    public int getMemoryLocationMaxSize(int idx) {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return 0;
        return loc.size;
    }
    
    public boolean setMemoryLocationMaxSize(int idx, int size) {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return false;
        loc.size = size;
        if (eventsEnabled) Notify.MemoryLocationModified(listeners,idx);
        return true;
    }
    
    /**
     * Gets the start address of the specified memory location
     * @param idx The memory location index
     * @return
     */
    public long getMemoryLocationAddress(int idx) {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return -1;
        return loc.offset;
    }
    
    /**
     * Sets the start address of the specified memory location
     * @param idx The memory location index
     * @param address
     * @return
     */
    public boolean setMemoryLocationAddress(int idx, long address) {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return false;
        loc.offset = address;
        if (eventsEnabled) Notify.MemoryLocationModified(listeners, idx);
        return true;
    }
    
    /**
     * Gets the output format of the specified memory location
     * @param idx The memory location index
     * @return Returns a format enum
     */
    public MemoryLocation.Format getMemoryLocationFormat(int idx) {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return null;
        return loc.format;
    }
    
    /**
     * Sets the output format of the specified memory location
     * @param idx The memory location index
     * @param format The new format
     * @return Returns true if successful
     */
    public boolean setMemoryLocationFormat(int idx, MemoryLocation.Format format) {
        // the default memory location is always internal
        if (idx <= 0 || format == MemoryLocation.Format.INTERNAL) return false;
        
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return false;
        loc.format = format;
        if (eventsEnabled) Notify.MemoryLocationModified(listeners, idx);
        return true;
    }
    
    /**
     * Returns the number of memory locations
     * @return
     */
    public int getMemoryLocationCount() {
        return locations.size();
    }
    
    /**
     * Gets a list of the memory locations
     * @return
     */
    public List<MemoryLocation> getMemoryLocationList() {
        return Collections.unmodifiableList(locations);
    }
    
    /**
     * Adds a new memory location
     * @param location The location to add
     * @return Returns true if successful
     */
    public boolean addMemoryLocation(MemoryLocation location) {
        for (MemoryLocation loc : locations) {
            // Location ids must be unique, and a duplicate id is rejected. File-name uniqueness is
            // not checked on this path.
            if (loc.id.equals(location.id)) return false;
        }
        
        locations.add(location);
        if (eventsEnabled) Notify.MemoryLocationAdded(listeners,location.getName());
        return true;
    }
    
    /**
     * Adds a new memory location
     * @param name The location name
     * @return Returns true if successful
     */
    public boolean addMemoryLocation(String name) {
        
        if (memoryLocationExists(name)) return false;
        
        MemoryLocation newLoc = new MemoryLocation();
        newLoc.id = name;
        newLoc.format = MemoryLocation.Format.HEX;
        newLoc.file = name;
        
        // The first collision appends "_1" to the full file name. Later collisions cut the name to
        // its first 15 characters before adding the count. For a base name of 15 characters or
        // fewer, that cut keeps the whole name, so "abc_1" becomes "abc_1_2".
        int count = 1;
        if (!isMemoryLocationFileNameUnique(newLoc.file)) {
            newLoc.file = newLoc.file + "_" + count++;
        }
        
        while (!isMemoryLocationFileNameUnique(newLoc.file)) {
            newLoc.file = newLoc.file.substring(0, Math.min(15, newLoc.file.length())) + "_" + count++;
        }
        
        locations.add(newLoc);
        if (eventsEnabled) Notify.MemoryLocationAdded(listeners,newLoc.getName());
        return true;
    }
    
    /**
     * Removes the specified memory location (provided it is not the default)
     * @param name The location name
     * @return Returns true if successful
     */
    public boolean removeMemoryLocation(String name) {
        
        // The default location is matched by its id, which the constructor sets to internalFlash
        // and which is always held at index 0.
        if (name.equals(internalFlash)) return false;
        
        for (MemoryLocation loc : locations) {
            if (loc.id.equals(name)) {
                // The index is taken before removal so assets pointing at this location can be
                // moved back to location 0. Assets at higher indices are moved down by one so
                // they keep pointing at the same location after the remove.
                int idx = locations.indexOf(loc);
                for (Asset ast : assets) {
                    if (ast.location == idx) ast.location = 0;
                    else if (ast.location > idx) ast.location--;
                }
                locations.remove(loc);
                if (eventsEnabled) Notify.MemoryLocationRemoved(listeners,loc.getName(),idx);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Removes the specified memory location (provided it is not the default)
     * @param idx The memory location index
     * @return Returns true if successful
     */
    public boolean removeMemoryLocation(int idx) {
        
        // Index 0 is the default internal location and can never be removed.
        if (idx <= 0 || (idx >= locations.size())) return false;
        
        // Assets on the removed location fall back to location 0. Assets above idx are moved
        // down by one so they keep pointing at the same location.
        for (Asset ast : assets) {
            if (ast.location == idx) ast.location = 0;
            else if (ast.location > idx) ast.location--;
        }
        String name = locations.get(idx).getName();
        locations.remove(idx);
        
        if (eventsEnabled) Notify.MemoryLocationRemoved(listeners, name, idx);
        return true;
    }
    
    /**
     * Checks if the specified memory location exists
     * @param id The location name
     * @return Returns true if the memory location exists
     */
    public boolean memoryLocationExists(String id) {
        for (MemoryLocation loc : locations) {
            if (loc.id.equals(id)) return true;
        }
        return false;
    }
    
    /**
     * Checks if the memory location file name is unique
     * @param name The file name
     * @return Returns true if the file name is unique
     */
    public boolean isMemoryLocationFileNameUnique(String name) {
        for (MemoryLocation loc : locations) {
            if (loc.file.equals(name)) return false;
        }
        
        return true;
    }
    
    /**
     * Gets the index of the specified memory location
     * @param id The location name
     * @return
     */
    public int memoryLocationIndex(String id) {
        for (int i = 0; i < locations.size(); i++) {
            MemoryLocation loc = locations.get(i);
            if (loc.id.equals(id)) return i;
        }
        
        return (-1);
    }
    
    /**
     * Renames the specified memory location (provided it is not the default)
     * @param oldname The old name
     * @param newname The new name
     * @return Returns true if successful
     */
    public boolean renameMemoryLocation(String oldname, String newname) {
        
        // Guards the default location by its id. getAssetsUsingLocation then captures the assets
        // before the id changes, because that lookup goes by name.
        if (oldname.equals(internalFlash)) return false;
        
        List<Asset> list = getAssetsUsingLocation(oldname);
        
        for (MemoryLocation loc : locations) {
            if (loc.id.equals(oldname)) {
                loc.id = newname;
                
                // if renaming we need to set the assets' locations to the new location name
                int idx = this.memoryLocationIndex(loc.id);
                for (Asset ast : list) {
                    ast.location = idx;
                }
                if (eventsEnabled) Notify.MemoryLocationRenamed(listeners, oldname, newname, idx);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Gets the file name of the specified memory location
     * @param idx The memory location index
     * @return Returns a file name string
     */
    public String getMemoryLocationFileName(int idx) {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return null;
        return loc.file;
    }
    
    /**
     * Sets the file name of the specified memory location
     * @param idx The memory location index
     * @param name The new file name
     * @return Returns true if successful
     */
    public boolean setMemoryLocationFileName(int idx, String name) {
        
        // There is no index check, so an out-of-range idx throws from get.
        if (!Utils.fileNameIsValid(name)) return false;
        
        locations.get(idx).file = name;
        if (eventsEnabled) Notify.MemoryLocationModified(listeners, idx);
        return true;
    }
    
    /**
     * Gets a list of assets that use the specified location
     * @param name The memory location name
     * @return Returns a list of assets using the specified memory location
     */
    public List<Asset> getAssetsUsingLocation(String name) {
        
        int idx = this.memoryLocationIndex(name);
        List<Asset> list = new ArrayList<Asset>();
        if (idx == (-1)) return list;
        
        for (Asset ast : assets) {
            if (ast.location == idx) list.add(ast);
        }
        
        return list;
    }
    
    /**
     * Gets a list of assets that use the specified memory location
     * @param idx The memory location index
     * @return Returns a list of assets using the specified memory location
     */
    public List<Asset> getAssetsUsingMemoryLocation(int idx) {
        
        List<Asset> list = new ArrayList<Asset>();
        
        for (Asset ast : assets) {
            if (ast.location == idx) list.add(ast);
        }
        
        return list;
    }
    
    /**
     * Gets the memory location of the specified asset
     * @param name The asset name
     * @return Returns the memory location index, or a negative value on failure
     */
    public int getAssetLocation(String name) {
        
        Asset ast = getAssetByName(name);
        if (ast == null) return (-1);
        return ast.location;
    }
    
    /**
     * Sets the memory location of the specified asset
     * @param name The asset name
     * @param idx The target memory location index
     * @return Returns true if successful
     */
    public boolean setAssetLocation(String name, int idx) {
        Asset ast = getAssetByName(name);
        // Negative indices are not rejected, only indices at or above the location count.
        if (ast != null && idx < locations.size()) {
            ast.location = idx;
            if (eventsEnabled) Notify.AssetModified(listeners, ast);
            return true;
        }
        
        return false;
    }
    
    /**
     * Sets the memory location of the specified asset
     * @param name The asset name
     * @param loc The target memory location name
     * @return Returns true if successful
     */
    public boolean setAssetLocation(String name, String loc) {
        Asset ast = getAssetByName(name);
        if (ast == null) return false;
        for (MemoryLocation l : locations) {
            if (l.getName().equals(loc)) {
                ast.location = locations.indexOf(l);
                if (eventsEnabled) Notify.AssetModified(listeners, ast);
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Notify all the listeners that the specified asset has been modified
     * @param ast 
     */
    public void notifyAssetModified(Asset ast) {
        if (eventsEnabled) Notify.AssetModified(listeners, ast);
    }
    
    /**
     * Imports the specified filenames as image assets
     * @param files A list of files to import
     * @return Returns an array of results
     */
    public LoadResult[] importImages(File[] files) {
        // Returns null rather than an empty array when there are no files. Otherwise the result
        // array is parallel to files.
        if (files == null || files.length == 0) return null;

        LoadResult[] status = new LoadResult[files.length];
        List<ChangeEvent> evts = new ArrayList<ChangeEvent>();
        
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            ImageAsset ast = new ImageAsset(this);
            ast.name = NameValidator.importAssetName(this,file.getName());
            if (ast.name == null) {
                status[i] = new LoadResult();
                status[i].result = false;
                continue;
            }
            ast.path = file.getAbsolutePath();
            ast.ext = Utils.fileExtension(ast.path);
            status[i] = ast.loadData(this);

            // Only files that loaded are added, and all additions are reported together in one
            // list event.
            if (status[i].result) {
                assets.add(ast);
                ChangeEvent evt = new ChangeEvent();
                evt.asset = ast;
                evt.reason = ChangeReason.Add;
                evts.add(evt);
            }
        }
        
        if (eventsEnabled && !evts.isEmpty()) Notify.AssetListChanged(listeners, evts);
        
        return status;
    }
    
    /**
     * Replaces the image for the given asset
     * @param ast
     * @param image
     * @return Returns a load result
     */
    public LoadResult replaceImage(ImageAsset ast, File image) {
        if (ast == null || image == null) return null;
        
        ast.path = image.getAbsolutePath();
        ast.ext = Utils.fileExtension(ast.path);
        LoadResult status = ast.loadData(this);
        
        if (eventsEnabled && status.result) {
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Modify;
            Notify.AssetListChanged(listeners, evt);
        }
        
        return status;
    }
    
    /**
     * Resizes the given image asset
     * @param ast
     * @param width
     * @param height 
     */
    public void resizeImage(ImageAsset ast, int width, int height) {
        if (ast == null) return;
        // Resizing to the current size does nothing, so no event is sent.
        if (width == ast.getImage().width && height == ast.getImage().height) return;
        ast.getImage().resize(width, height);
        if (eventsEnabled) Notify.AssetModified(listeners, ast);
    }
    
    /**
     * Crops the given image asset
     * @param ast
     * @param x
     * @param y
     * @param width
     * @param height 
     */
    public void cropImage(ImageAsset ast, int x, int y, int width, int height) {
        if (ast == null) return;
        // A crop that covers the whole image from the origin does nothing.
        if (x == 0 && y == 0 && width == ast.getImage().getWidth() && height == ast.getImage().getHeight()) return;
        ast.getImage().crop(x, y, width, height);
        if (eventsEnabled) Notify.AssetModified(listeners, ast);
    }
    
    /**
     * Resets the image asset to its original dimensions.
     * @param ast 
     */
    public void resetImage(ImageAsset ast) {
        if (ast == null) return;
        ast.getImage().reset();
        if (eventsEnabled) Notify.AssetModified(listeners, ast);
    }
    
    /**
     * Creates a new image asset from an input stream
     * @param stream
     * @param name
     * @param fileName
     * @return Returns a status
     */
    public LoadResult importImage(InputStream stream, String name, String fileName) {
        LoadResult res = new LoadResult();
        if (stream == null) {
            res.result = false;
            return res;
        }
        
        ImageAsset ast = new ImageAsset(this);
        ast.name = NameValidator.importAssetName(this, name);
        if (ast.name == null) {
            res.result = false;
            return res;
        }
        
        ast.path = fileName;
        ast.ext = Utils.fileExtension(fileName);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[16384];

        // read the data from the stream
        try {
            // Reads the stream to its end in 16 KB chunks. The stream is not closed here.
            while ((nRead = stream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
        } catch (IOException ex) {
            res.result = false;
            res.msg = "An exception was encountered while reading from the input stream.";
            res.ex = ex;
            return res;
        }
        
        ast.data = buffer.toByteArray();
        
        // load the raster from the data
        res = ast.loadData(this);
        
        // The asset is added on a successful load, as in importFont(InputStream, ...). Listeners
        // are notified only when events are enabled.
        if (res.result) {
            res.asset = ast;
            assets.add(ast);
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Add;
            if (eventsEnabled) Notify.AssetListChanged(listeners, evt);
        }
        
        return res;
    }
    
    /**
     * Imports the specified filenames as binary assets
     * @param files A list of files to import
     * @return Returns an array of results
     */
    public LoadResult[] importBinaries(File[] files) {
        if (files == null || files.length == 0) return null;

        LoadResult[] status = new LoadResult[files.length];
        List<ChangeEvent> evts = new ArrayList<ChangeEvent>();
        
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            BinaryAsset ast = new BinaryAsset(this);
            ast.name = NameValidator.importAssetName(this,file.getName());
            if (ast.name == null) {
                status[i] = new LoadResult();
                status[i].result = false;
                continue;
            }
            ast.path = file.getAbsolutePath();
            ast.ext = Utils.fileExtension(ast.path);
            ast.description = file.getName();
            status[i] = ast.loadData(this);

            if (status[i].result) {
                assets.add(ast);
                ChangeEvent evt = new ChangeEvent();
                evt.asset = ast;
                evt.reason = ChangeReason.Add;
                evts.add(evt);
            }
        }
        
        if (eventsEnabled && !evts.isEmpty()) Notify.AssetListChanged(listeners, evts);
        
        return status;
    }
    
    
    public boolean addAsset(Asset asset) {
        
        if (asset == null) return false;
        
        // The asset's location must already be a valid index. The name is then made unique through
        // importAssetName.
        if (!(asset.location >= 0 && asset.location < locations.size())) return false;
        
        asset.name = NameValidator.importAssetName(this,asset.name);
        assets.add(asset);
        
        ChangeEvent evt = new ChangeEvent();
        evt.asset = asset;
        evt.reason = ChangeReason.Add;
        if (eventsEnabled) Notify.AssetListChanged(listeners, evt);
        
        return true;
    }
    
    /**
     * Removes the specified asset
     * @param name The asset name to remove
     * @return Returns true if asset was removed
     */
    public boolean removeAsset(String name) {
        if (name == null || name.isEmpty()) return false;
        
        // The method returns right after removing, so modifying the list inside the for-each loop
        // does not cause a ConcurrentModificationException. Only the first asset with this name is
        // removed.
        for (Asset ast : assets) {
            if (ast.name.equals(name)) {
                assets.remove(ast);
                ast.destroy();
                ChangeEvent evt = new ChangeEvent();
                evt.asset = ast;
                evt.reason = ChangeReason.Delete;
                if (eventsEnabled) Notify.AssetListChanged(listeners, evt);
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Gets an unmodifiable list of the assets
     * @return List of assets
     */
    public List<Asset> getAssetList() {
        return Collections.unmodifiableList(assets);
    }
    
    /**
     * Find and return the asset with the specified name
     * @param name
     * @return 
     */
    public Asset getAssetByName(String name) {
        if (name == null || name.isEmpty()) return null;
        
        for (Asset ast : assets) {
            if (ast.name.equals(name)) return ast;
        }
        
        return null;
    }
    
    /**
     * Gets a list of the assets of the specified type
     * @param type
     * @return List of asset names
     */
    public List<String> getAssetNameListByType(Type type) {
        List<String> names = new ArrayList<String>();
        
        for (Asset ast : assets) {
            if (ast.type == type) names.add(ast.name);
        }
        
        return names;
    }
    
    /**
     * Gets a list of the assets of the specified type
     * @param type
     * @return List of assets
     */
    public List<Asset> getAssetListByType(Type type) {
        List<Asset> list = new ArrayList<Asset>();
        
        for (Asset ast : assets) {
            if (ast.type == type) list.add(ast);
        }
        
        return list;
    }
    
    /**
     * Removes all the assets
     * @return The list of deleted assets
     */
    public List<Asset> deleteAllAssets() {
        
        List<Asset> assetsDeleted = new ArrayList<Asset>(assets);
        // Clearing also removes the string table and palette objects from assets. clear()
        // re-creates them.
        assets.clear();
        stringTable.removeAllStrings();
        ChangeEvent evt = new ChangeEvent();
        evt.reason = ChangeReason.DeleteAll;
        if (eventsEnabled) Notify.AssetListChanged(listeners, evt);
        return assetsDeleted;
    }
    
    /**
     * Removes the specified assets
     * @param names
     */
    public void deleteAssets(List<String> names) {
        List<ChangeEvent> evts = new ArrayList<ChangeEvent>();
        // The iterator's remove is used because assets are dropped while the list is being walked.
        // Removed assets are not destroyed, unlike in removeAsset.
        Iterator<Asset> itr = assets.iterator();
        while (itr.hasNext()) {
            Asset ast = itr.next();
            if (names.contains(ast.name)) {
                ChangeEvent evt = new ChangeEvent();
                evt.asset = ast;
                evt.reason = ChangeReason.Delete;
                evts.add(evt);
                itr.remove();
            }
        }
        
        if (eventsEnabled && !evts.isEmpty()) Notify.AssetListChanged(listeners, evts);
    }
    
    /**
     * Renames the specified asset
     * @param oldName The current asset name
     * @param newName The new asset name
     * @return Returns a validation result, or null if the names are empty or the asset does not exist
     */
    public NameValidationResult renameAsset(String oldName, String newName) {
                
        if (oldName == null || oldName.isEmpty()) return null;
        if (newName == null || newName.isEmpty()) return null;
        
        Asset ast = this.getAssetByName(oldName);
        if (ast == null) return null;
        
        // A name that differs from the current one only by surrounding whitespace counts as
        // unchanged, so it succeeds without renaming.
        if (oldName.trim().equals(newName.trim())) return new NameValidationResult(true);
        
        NameValidationResult res = NameValidator.validateAssetName(this, newName);
        if (!res.result) return res;
      
        ast.name = newName;
        if (eventsEnabled) Notify.AssetRenamed(listeners, ast, oldName, newName);
        
        return res;
    }
    
    /**
     * Add a cross-reference to the specified asset's list of dependencies
     * @param name
     * @param ref
     * @return Returns true if successful
     */
    public boolean addAssetReference(String name, AssetReference ref) {
        Asset ast = getAssetByName(name);
        if (ast == null) return false;
        ast.addReference(ref);
        if (eventsEnabled) Notify.AssetModified(listeners, ast);
        return true;
    }
    
    /**
     * Removes a cross-reference from the specified asset's list of dependencies
     * @param name
     * @param ref
     * @return Returns true if successful
     */
    public boolean removeAssetReference(String name, AssetReference ref) {
        Asset ast = getAssetByName(name);
        if (ast == null) return false;
        ast.removeReference(ref);
        if (eventsEnabled) Notify.AssetModified(listeners, ast);
        return true;
    }
    
    /**
     * Adds a cross-reference to the specified string's list of dependencies
     * @param name
     * @param ref
     * @return Returns true if successful
     */
    public boolean addStringReference(String name, StringReference ref) {
        StringAsset ast = getString(name);
        if (ast == null) return false;
        ast.addReference(ref);
        if (eventsEnabled) Notify.StringModified(listeners, ast);
        return true;
    }
    
    /**
     * Removes a cross-reference from the specified string's list of dependencies
     * @param name
     * @param ref
     * @return Returns true if successful
     */
    public boolean removeStringReference(String name, StringReference ref) {
        StringAsset ast = getString(name);
        if (ast == null) return false;
        ast.removeReference(ref);
        if (eventsEnabled) Notify.StringModified(listeners, ast);
        return true;
    }
    
    /**
     * Imports the specified filenames as font assets
     * @param files A list of files to import
     * @return Returns an array of results
     */
    public LoadResult[] importFonts(File[] files) {
        if (files == null || files.length == 0) return null;

        LoadResult[] status = new LoadResult[files.length];
        List<ChangeEvent> evts = new ArrayList<ChangeEvent>();
        
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            FontAsset ast = new FontAsset(this);
            ast.name = NameValidator.importAssetName(this,file.getName());
            
            // A null name from importAssetName marks this file as failed without trying to load
            // it.
            if (ast.name == null) {
                status[i] = new LoadResult();
                status[i].result = false;
            }
            else {
                ast.path = file.getAbsolutePath();
                ast.sourceName = files[i].getName();
                ast.ext = Utils.fileExtension(ast.sourceName);
                status[i] = ast.loadData(this);
                if (status[i].result) {
                    status[i].asset = ast;
                    assets.add(ast);
                    ChangeEvent evt = new ChangeEvent();
                    evt.asset = ast;
                    evt.reason = ChangeReason.Add;
                    evts.add(evt);
                }
            }
        }
        
        if (eventsEnabled && !evts.isEmpty()) Notify.AssetListChanged(listeners, evts);
        
        return status;
    }

    /**
     * Imports the specified font as a font asset
     * @param name The font name
     * @return Returns a load result
     */
    public LoadResult importFont(String name) {
        
        FontAsset ast = new FontAsset(this);
        ast.path = name;
        // Unlike the file import, a null name from importAssetName is not checked here before
        // loading.
        ast.name = NameValidator.importAssetName(this,name);
        ast.sourceName = name;
        List<ChangeEvent> evts = new ArrayList<ChangeEvent>();
        
        LoadResult status = ast.loadData(this);
        if (status.result) {
            status.asset = ast;
            assets.add(ast);
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Add;
            evts.add(evt);
        }
        
        if (eventsEnabled && !evts.isEmpty()) Notify.AssetListChanged(listeners, evts);

        return status;
    }

    /**
     * Replaces the font file for the given asset
     * @param ast
     * @param font
     * @return Returns a load result
     */
    public LoadResult replaceFont(FontAsset ast, File font) {
        if (ast == null || font == null) return null;
        
        if (!font.exists()) return null;
        
        ast.path = font.getAbsolutePath();
        ast.ext = Utils.fileExtension(ast.path);
        // The cached font and data are cleared so that loadData reads from the new path.
        ast.font = null;
        ast.data = null;
        LoadResult status = ast.loadData(this);
        
        if (eventsEnabled && status.result) {
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Modify;
            Notify.AssetListChanged(listeners, evt);
        }
        
        return status;
    }
    
    /**
     * Replaces the font file for the given asset
     * @param ast
     * @param name
     * @return Returns a load result
     */
    public LoadResult replaceFont(FontAsset ast, String name) {
        if (ast == null || name == null) return null;
        
        ast.sourceName = name;
        // Path and extension are cleared so the font is loaded by its source name alone.
        ast.path = null;
        ast.ext = null;
        ast.font = null;
        ast.data = null;
        LoadResult status = ast.loadData(this);
        
        if (eventsEnabled && status.result) {
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Modify;
            Notify.AssetListChanged(listeners, evt);
        }
        
        return status;
    }
    
    /**
     * Creates a new font asset from an input stream
     * @param stream
     * @param name
     * @param fileName
     * @return Returns a status
     */
    public LoadResult importFont(InputStream stream, String name, String fileName) {
        LoadResult res = new LoadResult();
        if (stream == null) {
            res.result = false;
            return res;
        }
        
        FontAsset ast = new FontAsset(this);
        ast.name = NameValidator.importAssetName(this, name);
        ast.sourceName = fileName;
        if (ast.name == null) {
            res.result = false;
            return res;
        }
        
        ast.path = fileName;
        ast.ext = Utils.fileExtension(fileName);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        int nRead;
        byte[] data = new byte[16384];

        // read the data from the stream
        try {
            while ((nRead = stream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }
        } catch (IOException ex) {
            res.result = false;
            res.msg = "An exception was encountered while reading from the input stream.";
            res.ex = ex;
            return res;
        }
        
        ast.data = buffer.toByteArray();
        
        // load the font from the data
        res = ast.loadData(this);
        
        if (res.result) {
            res.asset = ast;
            assets.add(ast);
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Add;
            if (eventsEnabled) Notify.AssetListChanged(listeners, evt);
        }
        
        return res;
    }
    
    /**
     * Returns the first font holding this string for the language. The callers keep each
     * string-language pair in at most one font.
     */
    private FontAsset findFontForStringLanguage(String stringName, int language) {
        List<Asset> fonts = getAssetListByType(Asset.Type.FONT);
        for (Asset font : fonts) {
            FontAsset fontAst = (FontAsset)font;
            if (fontAst.containsString(stringName,language)) return fontAst;
        }
        return null;
    }
    
    public void addStringToFont(String fontName, String stringName, int language) {
        FontAsset font = (FontAsset)this.getAssetByName(fontName);
        FontAsset currentFont = findFontForStringLanguage(stringName, language);
        StringAsset strAst = stringTable.getString(stringName);
        if (font == null || strAst == null) return;
        if (font.containsString(strAst, language)) return;
        // A string-language pair belongs to at most one font, so it is moved by first removing it
        // from its current font.
        if (font == currentFont) return;
        
        if (currentFont != null) this.removeStringFromFont(currentFont.getName(), stringName, language);
        
        font.addString(strAst,language);
        
        if (eventsEnabled) {
            Notify.AssetModified(listeners, font);
            Notify.AssetModified(listeners, stringTable);
        }
    }
    
    public void removeStringFromFont(String fontName, String stringName, int language) {
        FontAsset font = (FontAsset)this.getAssetByName(fontName);
        StringAsset strAst = stringTable.getString(stringName);
        
        if (font == null || strAst == null) return;
        if (!font.containsString(strAst, language)) return;
        
        font.removeString(strAst, language);
        
        if (eventsEnabled) {
            Notify.AssetModified(listeners, font);
            Notify.AssetModified(listeners, stringTable);
        }
    }
    
    public void removeStringFromAllFonts(String stringName) {
        StringAsset strAst = stringTable.getString(stringName);
        List<Asset> assets = getAssetListByType(Asset.Type.FONT);
        for (Asset ast : assets) {
            FontAsset font = (FontAsset)ast;
            // strAst may be null when the name is not found. Listeners are notified once for each
            // font, whether or not the font held the string.
            font.removeString(strAst);
            if (eventsEnabled) {
                Notify.AssetModified(listeners, font);
                Notify.AssetModified(listeners, stringTable);
            }
        }
    }
    
    public Encoding getStringEncoding() {
        return stringTable.getEncoding();
    }
    
    public void setStringEncoding(Encoding enc) {
        stringTable.setEncoding(enc);
        if (eventsEnabled) Notify.StringEncodingChanged(listeners);
    }

    public int getStringLocation() {
        return stringTable.getLocation();
    }

    public int getStringLanguageCount() {
        return stringTable.getLanguageCount();
    }
    
    public int getStringLanguageIndex(String name) {
        return stringTable.getLanguageIndex(name);
    }
    
    public int getStringLanguageSize(int idx) {
        return stringTable.getLanguageSize(idx);
    }

    public void addStringLanguage(String language) {
        
        if (stringTable.containsLanguage(language)) return;
        
        stringTable.addLanguage(language);
        List<Asset> fonts = getAssetListByType(Asset.Type.FONT);
        for (Asset font : fonts) {
            FontAsset fntAst = (FontAsset)font;
            // Every font gains a slot for the new language, so font language indices stay in step
            // with the string table.
            fntAst.addLanguage(false);
        }
        
        if (eventsEnabled) Notify.StringLanguageAdded(listeners, language);
    }
    
    public boolean containsStringLanguage(String language) {
        return stringTable.containsLanguage(language);
    }

    public String getStringLanguage(int idx) {
        return stringTable.getLanguageName(idx);
    }
    
    public NameValidationResult setStringLanguageName(int idx, String name) {
        String oldName = stringTable.getLanguageName(idx);
        NameValidationResult res = stringTable.setLanguageName(idx,name);
        if (eventsEnabled && res.result) Notify.StringLanguageRenamed(listeners, idx, oldName, name);
        return res;
    }

    public boolean getStringLanguageEnabled(int idx) {
        return stringTable.getLanguageEnabled(idx);
    }

    public boolean setStringLanguageEnabled(int idx, boolean b) {
        boolean res = stringTable.setLanguageEnabled(idx,b);
        if (eventsEnabled && res) Notify.StringLanguageEnabled(listeners, idx, b);
        return res;
    }
    
    public boolean removeStringLanguage(int idx) {
        String name = stringTable.getLanguageName(idx);
        boolean res = stringTable.removeLanguage(idx);
        if (res) {
            List<Asset> fonts = getAssetListByType(Asset.Type.FONT);
            for (Asset font : fonts) {
                FontAsset fntAst = (FontAsset)font;
                // The matching language slot is removed from each font so the indices stay
                // aligned.
                fntAst.removeLanguage(idx);
            }
            if (eventsEnabled) Notify.StringLanguageRemoved(listeners, name);
        }
        return res;
    }

    public int getDefaultLanguage() {
        return stringTable.getDefaultLanguage();
    }

    public boolean setDefaultLanguage(int idx) {
        int currentIndex = stringTable.getDefaultLanguage();
        boolean res = stringTable.setDefaultLanguage(idx);
        if (res) {
            // The default language is forced on. This goes through stringTable directly, so no
            // StringLanguageEnabled event is sent.
            stringTable.setLanguageEnabled(idx, true);
            if (eventsEnabled) Notify.StringLanguageDefaultChanged(listeners, currentIndex, idx);
        }
        return res;
    }

    public int getStringCount() {
        return stringTable.getStringList().size();
    }
    
    public List<StringAsset> getStringList() {
        return stringTable.getStringList();
    }
    
    public List<StringAsset> getFilteredStringList(String filter, boolean stringNameOnly) {
        List<StringAsset> filteredStrings = new ArrayList<StringAsset>();
        if (filter == null) return stringTable.getStringList();
        if (filter.isEmpty()) return stringTable.getStringList();
        
        // The filter is quoted into the regular expression, so characters such as '.' or '*'
        // match themselves. For example, a filter of "Str" builds a pattern that matches names
        // that start with "Str".
        String regex = "^" + Pattern.quote(filter) + ".*";
        
        for (StringAsset ast : stringTable.getStringList()) {
            if (ast.getName().matches(regex)) {
                filteredStrings.add(ast);
            } else if (!stringNameOnly) {                
                for (String str : ast.getStringList()) {
                    if (str.matches(regex)) {
                        filteredStrings.add(ast);
                        break;
                    }    
                }
            }
        }
        
        return filteredStrings;
    }

    public boolean addString(String name) {
        boolean res = stringTable.addString(name);
        if (eventsEnabled && res) Notify.StringAdded(listeners, name);
        return res;
    }

    public boolean removeString(String name) {
        
        StringAsset ast = stringTable.getString(name);
        if (ast == null) return false;
        
        boolean res = stringTable.removeString(name);
        if (res) {
            List<Asset> fonts = getAssetListByType(Asset.Type.FONT);
            for (Asset font : fonts) {
                FontAsset fntAst = (FontAsset)font;
                fntAst.removeString(ast);
            }
            if (eventsEnabled) Notify.StringRemoved(listeners, ast);
        }
        return res;
    }
    
    public boolean removeStrings(List<String> names) {
        
        if (names == null || names.isEmpty()) return false;
        
        for (String name : names) {
            
            StringAsset ast = stringTable.getString(name);
            if (ast == null) continue;
            
            // Unlike removeString, this does not remove the strings from fonts, and it returns
            // true even when no name matched.
            stringTable.removeString(name);
            if (eventsEnabled) Notify.StringRemoved(listeners, ast);
            
        }
        
        return true;
    }
    
    public String getStringTableName() {
        return stringTable.getName();
    }

    public StringAsset getString(String name) {
        return stringTable.getString(name);
    }

    public String getStringName(int idx) {
        return stringTable.getStringName(idx);
    }

    public String createNewString() {
        
        // Tries "String0" through "String9998" and returns null if all of them are taken.
        for (int i = 0; i < 9999; i++)
        {
            String name = "String" + i;
            if (this.addString(name)) return name;
        }
        
        return null;
    }

    public NameValidationResult setStringName(int idx, String name) {
        String oldName = stringTable.getStringName(idx);
        NameValidationResult res = stringTable.setStringName(idx,name);
        if (eventsEnabled && res.result) Notify.StringRenamed(listeners, oldName, name);
        return res;
    }

    public NameValidationResult renameString(String oldName, String newName) {
        int idx = stringTable.getStringIndex(oldName);
        NameValidationResult res = stringTable.setStringName(idx,newName);
        // This notification ignores eventsEnabled, unlike setStringName.
        if (res.result) Notify.StringRenamed(listeners, oldName, newName);
        return res;
    }
    
    public void setStringDescription(String name, String desc) {
        int idx = stringTable.getStringIndex(name);
        if (idx == -1) return;
        stringTable.setStringDescription(stringTable.getStringIndex(name), desc);
        if (eventsEnabled) Notify.StringModified(listeners, stringTable.getString(name));
    }

    public StringAsset duplicateString(String name) {
        StringAsset newStr = stringTable.duplicateString(name);
        if (newStr == null) return null;
        
        // The copy takes the same font as the original for each language. The StringAdded event
        // carries the source name, not the new string's name.
        for (int i = 0; i < stringTable.languages.size(); i++) {
            FontAsset ast = getStringFont(name, i);
            if (ast != null) ast.addString(newStr, i);
        }
        if (eventsEnabled) Notify.StringAdded(listeners, name);
        return newStr;
    }

    public FontAsset getStringFont(String name, int language) {
        if (name == null || name.isEmpty()) return null;
        if (language < 0 || language >= stringTable.getLanguageCount()) return null;
        return findFontForStringLanguage(name, language);
    }

    public void setStringFont(String name, int language, String fontName) {
        if (name == null || name.isEmpty()) return;
        if (language < 0 || language >= stringTable.getLanguageCount()) return;
        FontAsset ast = this.findFontForStringLanguage(name, language);
        // Any existing font for this string-language pair is cleared first. If fontName is not
        // found, the string is left with no font.
        if (ast != null) {
            ast.removeString(this.getString(name), language);
            if (eventsEnabled) Notify.AssetModified(listeners, ast);
        }
        
        
        Asset genAst = getAssetByName(fontName);
        if (genAst == null) return;
        ast = (FontAsset)genAst;
        ast.addString(this.getString(name),language);
        if (eventsEnabled) {
            Notify.AssetModified(listeners, ast);
            Notify.StringModified(listeners, this.getString(name));
        }
    }
    
    public String generateValidStringName(String name) {
        return stringTable.generateValidStringName(name);
    }
    
    public NameValidationResult validateStringName(String name) {
        return stringTable.validateStringName(name);
    }
    
    public boolean getStringExpanded(int idx, int refIdx) {
        return stringTable.getStringExpanded(idx,refIdx);
    }
    
    public void setStringExpanded(int idx, int refIdx, boolean b) {
        stringTable.setStringExpanded(idx, refIdx, b);
        StringAsset ast = stringTable.getString(stringTable.getStringName(idx));
        if (eventsEnabled) Notify.StringModified(listeners, ast);
    }

    public String getStringText(String name, String language) {
        return stringTable.getStringText(name,language);
    }
    
    public boolean setStringText(String name, String language, String text) {
        boolean result = stringTable.setStringText(name, language, text);
        if (!result) return result;
        StringAsset ast = stringTable.getString(name);
        if (eventsEnabled) Notify.StringModified(listeners, ast);
        return result;
    }

    public String findString(String text, int language) {
        List<StringAsset> strings = stringTable.getStringList();
        
        // The guard rejects only language values greater than the count. A value equal to the
        // count, or a negative value, still reaches get(language).
        if (language > stringTable.getLanguageCount()) return null;
        
        for (StringAsset ast : strings) {
            if (ast.getStringList().get(language).equals(text)) return ast.getName();
        }
        
        return null;
    }
    
    // generate batches based on memory locations
    List<Batch> generateBatches() {
        List<Batch> batches = new ArrayList<Batch>();
        for (int i = 0; i < locations.size(); i++) {
            batches.add(new Batch(locations.get(i)));

            // add the assets which use this location
            for (Asset ast : assets) {
                // Batch i is appended before its assets are collected, so batches.get(i) is the
                // batch for locations.get(i). Each asset goes into the batch whose index equals
                // its location.
                if (ast.location == i) batches.get(i).assets.add(ast);
            }
        }
        return batches;
    }
    
    /**
     * Returns the next available unique name
     * @param name The base name
     * @return Returns a unique name
     */
    public String getNextAvailableName(String name) {

        // Returns null when the base name is not a valid variable name, so callers must handle a
        // null result.
        if (!NameValidator.validateVariableName(name).result) return null;

        if (getAssetByName(name) == null) return name;

        int count = 1;
        String newName = name + "_" + count;

        while (getAssetByName(newName) != null) {

            // cut off any trailing count
            newName = newName.substring(0, name.length());

            newName = newName + "_" + count++;
        }

        return newName;
    }

    /**
     * Reads the data model using the provided data node.
     *
     * @param node The data model node
     * @return Returns a LoadResult.
     */
    public OrderedDataModel.LoadResult readData(DataNode node) {

        // clear the assets
        this.clear();

        DataNode assetConverterNode = node.getFirstChildByName("GAC");

        // A document without a GAC node still loads, leaving the state cleared.
        if (assetConverterNode == null) {
            // no asset converter node, just exit
            return new OrderedDataModel.LoadResult(true);
        }

        OrderedDataModel.LoadResult res = DataHandler.readData(this, assetConverterNode);
        
        if (res.result) {
            for (GACListener l : listeners) {
                l.dataModelRead();
            }
        }
        
        return res;
    }
    
    public OrderedDataModel.LoadResult readLegacyData(DataNode assetsNode) {
        this.clear();
        
        return DataHandler.readLegacyData(this, assetsNode);
    }

    /**
     * Writes the data model using the provided data node.
     *
     * @param node The data model node
     */
    public void writeData(DataNode node) {
        DataNode assetConverterNode = new DataNode("GAC");
        DataHandler.writeData(this, assetConverterNode);
        // The GAC node is written only when it has content.
        if (assetConverterNode.getChildCount() > 0) node.addChild(assetConverterNode);
    }

    public Folder addTreeFolderPath(ItemType type, String path, String name) {
        Folder root = getTreeRoot(type);
        if (root == null) return null;
        Folder folder = root.findPath(path);
        
        // findPath may return null, and that is not checked here.
        Folder newFolder = folder.addFolder(name);
        
        if (newFolder == null) return null;
        
        if (eventsEnabled) Notify.FolderTreeModified(listeners, type);

        return newFolder;
    }

    /**
     * Removes the specified folder and all its sub-folders
     * @param type
     * @param path
     * @return 
     */
    public boolean removeTreeFolderPath(ItemType type, String path) {
        Folder root = getTreeRoot(type);
        if (root == null) return false;
        
        Folder folder = root.findPath(path);
        if (folder == null) return false;
        // The root folder has no parent, so it can never be removed.
        if (folder.getParent() == null) return false;
        
        folder.getParent().removeFolder(folder);
        
        if (eventsEnabled) Notify.FolderTreeModified(listeners, type);

        return true;
    }
    
    public Folder getTreeRoot(ItemType type) {
        if (type == ItemType.Image) return imageFolderTree;
        else if (type == ItemType.String) return stringFolderTree;
        else return null;
    }

    public List<FolderTreeItem> getFolderNodeByType(ItemType type) {
        
        List<FolderTreeItem> nodes = new ArrayList<FolderTreeItem>();
        
        if (type == Folder.ItemType.Image) {
            List<Asset> assetList = getAssetListByType(Asset.Type.IMAGE);
            for (Asset ast : assetList) {
                // The cast assumes every IMAGE asset also implements FolderTreeItem.
                nodes.add((FolderTreeItem)ast);
            }
        } else if (type == Folder.ItemType.String) {
            List<StringAsset> strings = stringTable.getStringList();
            for (StringAsset ast : strings) {
                nodes.add(ast);
            }
        }
        
        return nodes;
    }
    
    void notifyFolderTreeModified(ItemType type) {
        if (eventsEnabled) Notify.FolderTreeModified(listeners, type);
    }
    
    // global palette accessors
    public void setGenerateGlobalPalette(boolean b) {
        if (globalPalette.getGenerate() == b)return;
        
        globalPalette.setGenerate(b);
        if (eventsEnabled) Notify.AssetModified(listeners, globalPalette);
    }
    
    public boolean getGenerateGlobalPalette() {
        return globalPalette.getGenerate();
    }
    
    /**
     * Gets the 8-bit packed RGBA color at the specified index.
     * @param idx The color index
     * @return Returns the color packed in an integer
     */
    public int getGlobalPaletteColor(int idx) {
    	// This null guard exists only on this accessor. The other palette methods assume
    	// globalPalette is set, as the constructor and clear ensure.
    	if(globalPalette == null)
    		return 0;
        return globalPalette.getColor(idx);
    }
    
    /**
     * Sets the packed RGBA color at the specified index.
     * @param idx The color index
     * @param clr The value to set the color, ARGB
     */
    public void setGlobalPaletteColor(int idx, int clr) {
        globalPalette.setColor(idx, clr);
        if (eventsEnabled) Notify.AssetModified(listeners, globalPalette);
    }
    
    /**
     * Gets the global palette color mode
     * @return Returns the color mode enum value
     */
    public ColorMode getGlobalPaletteMode() {
        // The palette mode is a static field shared by every GACState instance.
        return GlobalPaletteAsset.mode;
    }
    
    public void setGlobalPaletteMode(ColorMode mode) {
        if (GlobalPaletteAsset.mode == mode) return;
        
        GlobalPaletteAsset.mode = mode;
        if (eventsEnabled) Notify.AssetModified(listeners, globalPalette);
    }

    public int matchGlobalColor(int rgba, ColorMode mode) {
        return globalPalette.match(rgba,mode);
    }

    public void setGlobalPaletteFromImage(BufferedImage img) {
        globalPalette.setFromImage(img);
        if (eventsEnabled) Notify.AssetModified(listeners, globalPalette);
    }
    
    public void globalPaletteAutocalculate(int[] colors) {
        globalPalette.autocalculate(colors);
        if (eventsEnabled) Notify.AssetModified(listeners, globalPalette);
    }
    
    public void globalPaletteReset() {
        globalPalette.resetToDefault();
        if (eventsEnabled) Notify.AssetModified(listeners, globalPalette);
    }
    
    public AutoCalculateStatus getGlobalPaletteAutoCalculateStatus() {
        return globalPalette.getAutoCalculateStatus();
    }
    
    public void exportStringTable(String path) throws Exception {
        stringTable.exportToCSV(path);
    }
    
    public void exportStringTable(String path, List<String> languages, List<String> strings) throws Exception {
        stringTable.exportToCSV(path, languages, strings);
    }

    public void importStringTable(String path) throws Exception {
        // Events are switched off during the import so the per-string changes made inside
        // importFromCSV do not each fire a listener call. A single Modify event for the whole
        // table is sent afterwards. Events are switched back on even if importFromCSV throws.
        eventsEnabled = false;
        try {
            stringTable.importFromCSV(path);
        } finally {
            eventsEnabled = true;
        }
        ChangeEvent evt = new ChangeEvent();
        evt.asset = stringTable;
        evt.name = stringTable.getName();
        evt.reason = ChangeReason.Modify;
        Notify.AssetListChanged(listeners, evt);
    }
    
    public void importStringTable(String path, LanguageMergeAction languageAction, StringMergeAction stringAction) throws Exception {
        // Events are switched off while merging so the table's internal changes are not reported
        // one by one. They are turned back on before the single AssetModified below, even if
        // importFromCSV throws.
        eventsEnabled = false;
        try {
            stringTable.importFromCSV(path, languageAction, stringAction);
        } finally {
            eventsEnabled = true;
        }
        // The finally block above set eventsEnabled to true, so this notification always fires.
        if (eventsEnabled) Notify.AssetModified(listeners, stringTable);
    }
    
    private static final String internalFlash = "Internal Flash";
}
