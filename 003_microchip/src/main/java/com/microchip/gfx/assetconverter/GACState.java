/*
 * Holds the asset converter's whole project model and routes changes to it, notifying registered
 * listeners through Notify whenever eventsEnabled is set. The model is an ordered list of memory
 * locations, a list of assets, two folder trees and two special assets, the string table and the
 * global palette, which sit in the asset list beside the imported images, fonts and binaries. Each
 * asset points at a memory location by its integer index in the locations list. Removing a
 * location therefore re-indexes the assets, and generateBatches groups assets by that index for
 * output. String, language and font operations go through the string table and keep the FontAsset
 * objects in step with it. readData and writeData move the model in and out of a "GAC" DataNode
 * through DataHandler.
 */
package com.microchip.gfx.assetconverter;

import com.microchip.gfx.assetconverter.Asset.Type;
import com.microchip.gfx.assetconverter.GACListener.ChangeEvent;
import com.microchip.gfx.assetconverter.GACListener.ChangeReason;
import com.microchip.gfx.assetconverter.NameValidator.NameValidationResult;
import com.microchip.gfx.assetconverter.StringTableAsset.Encoding;
import com.microchip.gfx.assetconverter.StringTableAsset.LanguageMergeAction;
import com.microchip.gfx.assetconverter.StringTableAsset.StringMergeAction;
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

public class GACState
{
    /**
     * Color formats passed to the global palette's static mode and to matchGlobalColor.
     */
    public static enum ColorMode
    {
        GS_8, RGB_332, RGB_565, RGBA_5551, RGB_888, RGBA_8888, ARGB_8888;
    }
    
    /**
     * Outcome of an import or load; result starts as true, so failure paths here set it to false
     * and sometimes add msg or ex, while asset is filled in only by the import paths that set it
     * on success.
     */
    public static class LoadResult
    {
        public boolean result = true;
        public String msg;
        public Exception ex;
        public Asset asset;
    }

    /**
     * A HashSet, so registering the same listener object twice keeps only one entry and it is
     * notified once per event.
     */
    Set<GACListener> listeners;
    /**
     * Set by setPaths from location 0's path, not from the file path argument.
     */
    String mainFileName;
    String mainFilePath;
    String headerTemplate;
    String sourceTemplate;
    /**
     * Ordered list in which an asset's location field is an index, so inserting or removing an
     * entry changes what those indices mean; index 0 is the internal flash entry created by the
     * constructor, and several methods refuse to rename, reformat or remove index 0.
     */
    List<MemoryLocation> locations;
    /**
     * Contains the string table and global palette as well as the imported assets, so type filters
     * and name lookups also see those two.
     */
    List<Asset> assets;
    /**
     * Also held in assets; clear() builds a new instance and adds it back, so references taken
     * before a clear point at the old table.
     */
    StringTableAsset stringTable;
    GlobalPaletteAsset globalPalette;
    Folder imageFolderTree;
    Folder stringFolderTree;
    MemoryManager memoryManager;
    boolean uiMode;
    private Log log;

    /**
     * Id of location 0; removeMemoryLocation(String) and renameMemoryLocation compare against it
     * to refuse changes to that entry.
     */
    final static private String internalFlash = "Internal Flash";
    
    /**
     * Checked before each Notify call; the string table imports set it to false for their duration
     * so the many inner edits send no per-item events.
     */
    boolean eventsEnabled = true;
     
    /**
     * Construction order gives the fixed layout other methods rely on: internal flash at location
     * index 0, then the string table and global palette as the first two assets.
     */
    public GACState()
    {
        super();
        this.listeners = new HashSet<>();
        this.locations = new ArrayList<>();
        // The manager receives this state object; the constructor never calls it.
        this.memoryManager = new MemoryManager(this);
        
        MemoryLocation internal = new MemoryLocation();
        internal.id = internalFlash;
        // Output file base name for the internal location, which isMemoryLocationFileNameUnique
        // checks new location file names against.
        internal.file = "gfx_assets";
        locations.add(internal);

        assets = new ArrayList<>();
        // The string table is created with the state and is an asset like any other in the list.
        stringTable = new StringTableAsset(this);
        assets.add(stringTable);
        
        // The two folder trees are separate roots, one for images and one for strings, returned by
        // getTreeRoot according to ItemType.
        imageFolderTree = new Folder();
        imageFolderTree.type = Folder.ItemType.Image;
        imageFolderTree.state = this;
        imageFolderTree.expanded = true;
        
        stringFolderTree = new Folder();
        stringFolderTree.type = Folder.ItemType.String;
        stringFolderTree.state = this;
        stringFolderTree.expanded = true;

        globalPalette = new GlobalPaletteAsset(this);
        assets.add(globalPalette);
        
        log = new Log();
        
        eventsEnabled = true;
    }
    
    public void addListener(GACListener l)
    {
        listeners.add(l);
    }
    
    public void removeListener(GACListener l)
    {
        listeners.remove(l);
    }
    
    Set<GACListener> getListeners()
    {
        return listeners;
    }
    
    public MemoryManager getMemoryManager()
    {
        return memoryManager;
    }
    
    Log getLog()
    {
        return log;
    }
    
    public void setLog(Log log)
    {
        this.log = log;
    }

    /**
     * Resets assets while keeping memory locations and folder trees; deleteAllAssets empties the
     * list including the string table and palette, so both are recreated and appended again to
     * restore the two-asset starting list.
     */
    public void clear()
    {
        // Sends a DeleteAll event when events are on, before the new table and palette exist.
        deleteAllAssets();
        
        stringTable = new StringTableAsset(this);
        assets.add(stringTable);
        
        globalPalette = new GlobalPaletteAsset(this);
        assets.add(globalPalette);
    }
    
    /**
     * Stores the paths and templates used for output; the main file name comes from the internal
     * flash location's path.
     */
    public void setPaths(String filePath, String sourceTemplate, String headerTemplate)
    {
        mainFilePath = filePath;
        mainFileName = locations.get(0).getPath();
        this.sourceTemplate = sourceTemplate;
        this.headerTemplate = headerTemplate;
    }
        
    /**
     * idx must lie inside the list, since List.get throws for an out-of-range index; the null
     * branch covers only a null element.
     */
    public String getMemoryLocationName(int idx)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            return null;
        }
            
        return loc.id;
    }
    
    /**
     * Index 0 is rejected along with out-of-range indices, so the internal flash name cannot be
     * changed here; res starts as false so each early exit returns a failure with its message.
     */
    public NameValidationResult setMemoryLocationName(int idx, String name)
    {
        NameValidationResult res = new NameValidationResult();
        res.result = false;
        if(idx <= 0 || idx >= locations.size())
        {
            res.msg = "Invalid index.";
            return res;
        }
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            res.msg = "Invalid index.";
            return res;
        }
        
        // Captured before the id changes so the rename event can carry both names.
        String oldName = loc.id;
            
        // The validator's result replaces res, so on success the caller receives the validator's
        // own result object.
        res = NameValidator.validateVariableName(name);
        if(!res.result)
        {
            return res;
        }
        
        loc.id = name;
        
        if(eventsEnabled)
        {
            Notify.MemoryLocationRenamed(listeners, oldName, name, idx);
        }
        return res;
    }
    
    /**
     * Sums the data size of every asset whose location equals idx; for example two assets of 1024
     * and 300 bytes give 1324, and a location with no assets gives 0.
     */
    public int getMemoryLocationSize(int idx)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            return -1;
        }
        
        int size = 0;
        // Builds a fresh list each call, so the cost grows with the total asset count, not just
        // the location's assets.
        for(Asset ast : getAssetsUsingMemoryLocation(idx))
        {
            size += ast.getDataSize();
        }
        
        return size;
    }
    
    /**
     * Same sum as getMemoryLocationSize but limited to assets of one type; for example a location
     * holding a 1024-byte image and a 300-byte font reports 300 for the font type.
     */
    public int getMemoryLocationSizeForType(int idx, Asset.Type type)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            return -1;
        }
        
        int size = 0;
        for(Asset ast : getAssetsUsingMemoryLocation(idx))
        {
            // Asset types are enum constants, so identity comparison is enough here.
            if(ast.type != type)
            {
                continue;
            }
            
            size += ast.getDataSize();
        }
        
        return size;
    }
    
    /**
     * Returns the configured capacity, unlike getMemoryLocationSize which returns the space the
     * assets use; 0 is returned for a null entry.
     */
    public int getMemoryLocationMaxSize(int idx)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            return 0;
        }
        
        return loc.size;
    }
    
    /**
     * Stores the size as given, with no range check; listeners get a MemoryLocationModified event.
     */
    public boolean setMemoryLocationMaxSize(int idx, int size)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            return false;
        }
        
        loc.size = size;
        
        if(eventsEnabled)
        {
            Notify.MemoryLocationModified(listeners, idx);
        }
        return true;
    }
    
    /**
     * Returns the location's offset, or -1 for a null entry; -1 shares the long range with real
     * addresses.
     */
    public long getMemoryLocationAddress(int idx)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            return -1;
        }
        
        return loc.offset;
    }
    
    /**
     * The address is stored unchecked; a MemoryLocationModified event follows when events are on.
     */
    public boolean setMemoryLocationAddress(int idx, long address)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            return false;
        }
        
        loc.offset = address;
        
        if(eventsEnabled)
        {
            Notify.MemoryLocationModified(listeners, idx);
        }
        return true;
    }
    
    public MemoryLocation.Format getMemoryLocationFormat(int idx)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            return null;
        }
        
        return loc.format;
    }
    
    /**
     * Index 0 and the INTERNAL format are both refused, so no location can be switched to INTERNAL
     * through this method and the internal flash format stays as constructed.
     */
    public boolean setMemoryLocationFormat(int idx, MemoryLocation.Format format)
    {
        if(idx <= 0 || format == MemoryLocation.Format.INTERNAL)
        {
            return false;
        }
        
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            return false;
        }
        
        loc.format = format;
        
        if(eventsEnabled)
        {
            Notify.MemoryLocationModified(listeners, idx);
        }
        return true;
    }
     
    public int getMemoryLocationCount()
    {
        return locations.size();
    }
    
    /**
     * Read-only view backed by the live list, so it reflects later additions and removals; callers
     * must change locations through this class.
     */
    public List<MemoryLocation> getMemoryLocationList()
    {
        return Collections.unmodifiableList(locations);
    }
    
    /**
     * Rejects a location whose id matches an existing one; its file name is stored as given,
     * without the uniqueness search the String overload performs.
     */
    public boolean addMemoryLocation(MemoryLocation location)
    {
        for(MemoryLocation loc : locations)
        {
            if(loc.id.equals(location.id))
            {
                return false;
            }
        }
        
        locations.add(location);
        if(eventsEnabled)
        {
            Notify.MemoryLocationAdded(listeners, location.getName());
        }
        return true;
    }
    
    /**
     * Creates a HEX-format location whose file name starts as the location name and is made unique
     * among existing file names; returns false if the id is already taken.
     */
    public boolean addMemoryLocation(String name)
    {
        if(memoryLocationExists(name))
        {
            return false;
        }
        
        MemoryLocation newLoc = new MemoryLocation();
        newLoc.id = name;
        newLoc.format = MemoryLocation.Format.HEX;
        newLoc.file = name;
        
        // count supplies the numeric suffix and is advanced after each use.
        int count = 1;
        // First retry keeps the full name: with files "ext" and "ext_1" present, this yields
        // "ext_1" and count becomes 2.
        if(!isMemoryLocationFileNameUnique(newLoc.file))
        {
            newLoc.file += "_" + count++;
        }

        // Later retries cut the name to at most 15 characters before the suffix; continuing the
        // example, "ext_1" is taken so "ext_2" is tried and kept, and a name such as
        // "externalMemoryBank" would become "externalMemoryB_2" here.
        while(!isMemoryLocationFileNameUnique(newLoc.file))
        {
            newLoc.file = name.substring(0, Math.min(15, name.length())) + "_" + count++;
        }
        
        locations.add(newLoc);
        
        if(eventsEnabled)
        {
            Notify.MemoryLocationAdded(listeners, newLoc.getName());
        }
        return true;
    }
    
    /**
     * Removing a location by id shifts asset indices: assets on the removed index move to internal
     * flash at 0, and assets on higher indices drop by one, so for example removing index 2 sends
     * an asset at 2 to 0 and an asset at 3 to 2.
     */
    public boolean removeMemoryLocation(String name)
    {
        // The internal flash entry can never be removed by name.
        if(name.equals(internalFlash))
        {
            return false;
        }
        
        for(MemoryLocation loc : locations)
        {
            if(loc.id.equals(name))
            {
                // The index is taken before removal so the asset re-indexing and the event both
                // use the old position.
                int idx = locations.indexOf(loc);

                for(Asset ast : assets)
                {
                    if(ast.location == idx)
                    {
                        ast.location = 0;
                    }
                    else if(ast.location > idx)
                    {
                        ast.location--;
                    }
                }
                
                // The method returns straight after this removal, so the enhanced for loop over
                // locations never advances past a modified list.
                locations.remove(loc);
                
                if(eventsEnabled)
                {
                    Notify.MemoryLocationRemoved(listeners, loc.getName(), idx);
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Index form of location removal with the same asset re-indexing; index 0 and indices past the
     * end return false.
     */
    public boolean removeMemoryLocation(int idx)
    {
        if(idx <= 0 || (idx >= locations.size()) == true)
        {
            return false;
        }
        
        for(Asset ast : assets)
        {
            if(ast.location == idx)
            {
                ast.location = 0;
            }
            else if(ast.location > idx)
            {
                ast.location--;
            }
        }

        // Name captured before removal because the entry is gone afterwards and the event needs
        // it.
        String name = locations.get(idx).getName();
        locations.remove(idx);
        
        if(eventsEnabled)
        {
            Notify.MemoryLocationRemoved(listeners, name, idx);
        }
        return true;
    }
    
    /**
     * Compares ids exactly, so the check is case-sensitive.
     */
    public boolean memoryLocationExists(String id)
    {
        for(MemoryLocation loc : locations)
        {
            if(loc.id.equals(id))
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Exact, case-sensitive comparison of output file names across all locations, internal flash
     * included.
     */
    public boolean isMemoryLocationFileNameUnique(String name)
    {
        for(MemoryLocation loc : locations)
        {
            if(loc.file.equals(name))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Returns the first index whose id equals the argument, or -1 when none does.
     */
    public int memoryLocationIndex(String id)
    {
        for(int i = 0; i < locations.size(); ++i)
        {
            if(locations.get(i).id.equals(id))
            {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Changes a location's id while keeping its assets attached; the internal flash id cannot be
     * renamed, and the new name is not passed through NameValidator here.
     */
    public boolean renameMemoryLocation(String oldname, String newname)
    {
        if(oldname.equals(internalFlash))
        {
            return false;
        }
        
        // The asset list must be collected before the id changes, because getAssetsUsingLocation
        // finds the location by its current name.
        List<Asset> list = getAssetsUsingLocation(oldname);
        
        for(MemoryLocation loc : locations)
        {
            if(loc.id.equals(oldname))
            {
                loc.id = newname;

                // The lookup uses the new id, which has just been assigned, to find the position
                // of the renamed entry for the event and the assets.
                int idx = memoryLocationIndex(loc.id);
                for(Asset ast : list)
                {
                    ast.location = idx;
                }
                
                if(eventsEnabled)
                {
                    Notify.MemoryLocationRenamed(listeners, oldname, newname, idx);
                }
                return true;
            }
        }
         
        return false;
    }
    
    /**
     * idx must be in range; List.get throws otherwise.
     */
    public String getMemoryLocationFileName(int idx)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            return null;
        }
        return loc.file;
    }

    /**
     * Only the file name format is checked; uniqueness against other locations is not, and idx
     * must be in range.
     */
    public boolean setMemoryLocationFileName(int idx, String name)
    {
        if(!Utils.fileNameIsValid(name))
        {
            return false;
        }
        
        MemoryLocation loc = locations.get(idx);
        loc.file = name;
        
        if(eventsEnabled)
        {
            Notify.MemoryLocationModified(listeners, idx);
        }
        return true;
    }
    
    /**
     * Resolves the name to an index first; an unknown name yields an empty list rather than null.
     */
    public List<Asset> getAssetsUsingLocation(String name)
    {
        int idx = memoryLocationIndex(name);
        List<Asset> list = new ArrayList<>();
        if(idx == -1)
        {
            return list;
        }
        
        for(Asset ast : assets)
        {
            if(ast.location == idx)
            {
                list.add(ast);
            }
        }
        return list;
    }
    
    /**
     * Pure index match; an index with no location simply yields an empty list.
     */
    public List<Asset> getAssetsUsingMemoryLocation(int idx)
    {
        List<Asset> list = new ArrayList<>();
        for(Asset ast : assets)
        {
            if(ast.location == idx)
            {
                list.add(ast);
            }
        }
        
        return list;
    }
    
    /**
     * Returns -1 when no asset has the name, which callers must tell apart from a real index.
     */
    public int getAssetLocation(String name)
    {
        Asset ast = getAssetByName(name);
        if(ast == null)
        {
            return -1;
        }
        
        return ast.location; 
    }
    
    /**
     * Moves an asset to a location by index; indices at or past the list size are refused.
     */
    public boolean setAssetLocation(String name, int idx)
    {
        Asset ast = getAssetByName(name);
        if(ast == null || idx >= locations.size())
        {
            return false;
        }
        
        ast.location = idx;
        
        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, ast);
        }
        return true;
    }
    
    /**
     * Matches the location by getName() and stores its list index; returns false if the asset or
     * the location is not found.
     */
    public boolean setAssetLocation(String name, String loc)
    {
        Asset ast = getAssetByName(name);
        if(ast == null)
        {
            return false;
        }
        
        for(MemoryLocation l : locations)
        {
            if(l.getName().equals(loc))
            {
                ast.location = locations.indexOf(l);
                
                if(eventsEnabled)
                {
                    Notify.AssetModified(listeners, ast);
                }
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * For callers that change an asset directly and still need listeners told, subject to
     * eventsEnabled.
     */
    public void notifyAssetModified(Asset ast)
    {
        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, ast);
        }
    }

    /**
     * Imports each file as an image asset, returning one LoadResult per file in the same order, or
     * null for a null or empty array.
     */
    public LoadResult[] importImages(File[] files)
    {
        if(files == null || files.length == 0)
        {
            return null;
        }

        LoadResult[] status = new LoadResult[files.length];
        List<ChangeEvent> evts = new ArrayList<>();
        for(int i = 0; i < files.length; ++i)
        {
            File file = files[i];
            ImageAsset ast = new ImageAsset(this);
            // A null name means the validator produced no usable name; that file gets a failure
            // result with no message and is skipped.
            ast.name = NameValidator.importAssetName(this, file.getName());
            if(ast.name == null)
            {
                status[i] = new LoadResult();
                status[i].result = false;
                continue;
            }
            ast.path = file.getAbsolutePath();
            ast.ext = Utils.fileExtension(ast.path);
            // Only assets whose load succeeds are added, and their Add events are gathered into
            // one batch.
            status[i] = ast.loadData(this);
            
            if(status[i].result == true)
            {
                assets.add(ast);

                ChangeEvent evt = new ChangeEvent();
                evt.asset = ast;
                evt.reason = ChangeReason.Add;
                evts.add(evt);
            }
        }

        // One AssetListChanged call covers all added images; nothing is sent when every file
        // failed.
        if(eventsEnabled && !evts.isEmpty())
        {
            Notify.AssetListChanged(listeners, evts);
        }
        
        return status;
    }
    
    /**
     * Points an existing image asset at a new file and reloads it; path and extension are updated
     * before loading and stay changed even when the load fails, and the Modify event is sent only
     * on success.
     */
    public LoadResult replaceImage(ImageAsset ast, File image)
    {   
        if(ast == null || image == null)
        {
            return null;
        }
        
        ast.path = image.getAbsolutePath();
        ast.ext = Utils.fileExtension(ast.path);
        LoadResult status = ast.loadData(this);
        
        if(eventsEnabled && status.result == true)
        {
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Modify;
            Notify.AssetListChanged(listeners, evt);
        }

        return status;
    }
    
    /**
     * Returns without change or event when the requested size equals the current one.
     */
    public void resizeImage(ImageAsset ast, int width, int height)
    {
        if(ast == null)
        {
            return;
        }
        
        if(width == ast.getImage().width && height == ast.getImage().height)
        {
            return;
        }
        
        ast.getImage().resize(width, height);
        
        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, ast);
        }
    }
    
    /**
     * A crop at the origin covering the full width and height is treated as no change and sends no
     * event.
     */
    public void cropImage(ImageAsset ast, int x, int y, int width, int height)
    {
        if(ast == null)
        {
            return;
        }

        if(x == 0 && y == 0 && width == ast.getImage().getWidth() && height == ast.getImage().getHeight())
        {
            return;
        }
        
        ast.getImage().crop(x, y, width, height);
        
        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, ast);
        }
    }

    /**
     * Resets the image unconditionally and always notifies when events are on, even if nothing had
     * changed.
     */
    public void resetImage(ImageAsset ast)
    {
        if(ast == null)
        {
            return;
        }
        
        ast.getImage().reset();
        
        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, ast);
        }
    }
    
     /**
      * Imports an image from a stream: name is the requested asset name and fileName supplies only
      * path and extension; the stream is read to its end but not closed, so the caller keeps
      * ownership of it.
      */
     public LoadResult importImage(InputStream stream, String name, String fileName)
    {
        LoadResult res = new LoadResult();
        if(stream == null)
        {
            res.result = false;
            return res;
        }
        
        ImageAsset ast = new ImageAsset(this);
        ast.name = NameValidator.importAssetName(this, name);
        if(ast.name == null)
        {
            res.result = false;
            return res;
        }
        
        ast.path = fileName;
        ast.ext = Utils.fileExtension(fileName);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        // The stream is copied in chunks of up to 16384 bytes until read returns -1.
        byte[] data = new byte[16384];
        int nRead;
        
        try
        {
            while ((nRead = stream.read(data, 0, data.length)) != -1) 
            {
              buffer.write(data, 0, nRead);
            }
        }
        catch(IOException ex)
        {
            // A read failure returns at once with the exception attached; no asset is created in
            // the list.
            res.result = false;
            res.msg = "An exception was encountered while reading from the input stream.";
            res.ex = ex;
            return res;
        }
        
        // The image bytes are handed to the asset before loadData, which replaces res with its own
        // result.
        ast.data = buffer.toByteArray();
        res = ast.loadData(this);
        
        // The asset is added to the list and set in res on success. Only the notification depends
        // on eventsEnabled.
        if(res.result == true)
        {
            res.asset = ast;
            assets.add(ast);
            
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Add;
            if(eventsEnabled)
            {
                Notify.AssetListChanged(listeners, evt);
            }
        }
        
       return res;
    }
    
    /**
     * Same flow as importImages for binary files, with the original file name kept as the asset's
     * description.
     */
    public LoadResult[] importBinaries(File[] files)
    {
        if(files == null || files.length == 0)
        {
            return null;
        }

        LoadResult[] status = new LoadResult[files.length];
        List<ChangeEvent> evts = new ArrayList<>();
        for(int i = 0; i < files.length; ++i)
        {
            File file = files[i];
            BinaryAsset ast = new BinaryAsset(this);
            ast.name = NameValidator.importAssetName(this, file.getName());
            if(ast.name == null)
            {
                status[i] = new LoadResult();
                status[i].result = false;
                continue;
            }
            ast.path = file.getAbsolutePath();
            ast.ext = Utils.fileExtension(ast.path);
            ast.description = file.getName();
            // Unlike importFonts, the result's asset field is not filled in here.
            status[i] = ast.loadData(this);
            
            if(status[i].result == true)
            {
                assets.add(ast);

                ChangeEvent evt = new ChangeEvent();
                evt.asset = ast;
                evt.reason = ChangeReason.Add;
                evts.add(evt);
            }
        }

        if(eventsEnabled && !evts.isEmpty())
        {
            Notify.AssetListChanged(listeners, evts);
        }
        
        return status;
    }
    
    /**
     * Adds a ready-built asset if its location index is valid; the name is replaced with whatever
     * NameValidator.importAssetName returns for it before the asset joins the list.
     */
    public boolean addAsset(Asset asset)
    {
        if(asset == null)
        {
            return false;
        }

        if(asset.location < 0 || asset.location >= locations.size())
        {
            return false;
        }

        asset.name = NameValidator.importAssetName(this, asset.name);
        assets.add(asset);

        ChangeEvent evt = new ChangeEvent();
        evt.asset = asset;
        evt.reason = ChangeReason.Add;

        if(eventsEnabled)
        {
            Notify.AssetListChanged(listeners, evt);
        }
        
        return true;
    }
        
    /**
     * Removes the first asset with the exact name, destroys it, then sends a Delete event that
     * still carries the destroyed object.
     */
    public boolean removeAsset(String name)
    {
        if(name == null || name.isEmpty())
        {
            return false;
        }
        
        for(Asset ast : assets)
        {
            if(ast.name.equals(name))
            {
                // The loop returns right after this removal, so the enhanced for loop is never
                // resumed over the modified list.
                assets.remove(ast);
                ast.destroy();
                
                ChangeEvent evt = new ChangeEvent();
                evt.asset = ast;
                evt.reason = ChangeReason.Delete;
                
                if(eventsEnabled)
                {
                    Notify.AssetListChanged(listeners, evt);
                }
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Read-only live view of the asset list, including the string table and global palette.
     */
    public List<Asset> getAssetList()
    {
        return Collections.unmodifiableList(assets);
    }
    
    /**
     * Linear search returning the first exact match; null or empty names return null without
     * searching.
     */
    public Asset getAssetByName(String name)
    {
        if(name == null || name.isEmpty())
        {
            return null;
        }

        for(Asset ast : assets)
        {
            if(ast.name.equals(name))
            {
                return ast;
            }
        }
        
        return null;
    }
    
    /**
     * Collects names of assets of one type in list order; an unmatched type gives an empty list.
     */
    public List<String> getAssetNameListByType(Type type)
    {
        List<String> names = new ArrayList<>();
        for(Asset ast : assets)
        {
            if(ast.type == type)
            {
                names.add(ast.name);
            }
        }
        
        return names;
    }
    
    public List<Asset> getAssetListByType(Type type)
    {
        List<Asset> list = new ArrayList<>();
        for(Asset ast : assets)
        {
            if(ast.type == type)
            {
                list.add(ast);
            }
        }
        
        return list;
    }
    
    /**
     * Empties the asset list, including the string table and global palette, and returns a copy of
     * what was there; unlike removeAsset, destroy is not called on the removed assets.
     */
    public List<Asset> deleteAllAssets()
    {
        // Copy taken before clearing so the caller receives the removed assets.
        List<Asset> assetsDeleted = new ArrayList<>(assets);
        assets.clear();
        
        // The old table still exists as an object, so its strings are cleared even though it is no
        // longer in the list.
        stringTable.removeAllStrings();
        
        ChangeEvent evt = new ChangeEvent();
        // The DeleteAll event has no asset attached, since it covers the whole list.
        evt.reason = ChangeReason.DeleteAll;
        if(eventsEnabled)
        {
            Notify.AssetListChanged(listeners, evt);
        }
        return assetsDeleted;
    }
    
    /**
     * Removes every asset whose name is in names, including the string table or palette if their
     * names are listed; names with no matching asset are ignored and no destroy call is made.
     */
    public void deleteAssets(List<String> names)
    {
        List<ChangeEvent> evts = new ArrayList<>();
        for(Iterator<Asset> itr = assets.iterator(); itr.hasNext();)
        {
            Asset ast = itr.next();
            if(names.contains(ast.name))
            {
                ChangeEvent evt = new ChangeEvent();
                evt.asset = ast;
                evt.reason = ChangeReason.Delete;
                evts.add(evt);
                // Removal goes through the iterator so the list can shrink while being walked
                // without a ConcurrentModificationException.
                itr.remove();
            }
        }

        if(eventsEnabled && !evts.isEmpty())
        {
            Notify.AssetListChanged(listeners, evts);
        }
    }
    
    /**
     * Returns null for missing arguments or an unknown old name, a validation result otherwise;
     * callers must handle both.
     */
    public NameValidationResult renameAsset(String oldName, String newName)
    {
        if(oldName == null || oldName.isEmpty())
        {
            return null;
        }

        if(newName == null || newName.isEmpty())
        {
            return null;
        }

        Asset ast = getAssetByName(oldName);
        if(ast == null)
        {
            return null;
        }
        
        // Names equal after trimming count as unchanged: renaming "logo" to "logo " returns
        // success and leaves the stored name as it was.
        if(oldName.trim().equals(newName.trim()))
        {
            return new NameValidationResult(true);
        }
        
        // The new name must pass asset-name validation against the current state before it is
        // assigned.
        NameValidationResult res = NameValidator.validateAssetName(this, newName);
        if(!res.result)
        {
            return res;
        }

        ast.name = newName;
        
        if(eventsEnabled)
        {
            Notify.AssetRenamed(listeners, ast, oldName, newName);
        }
        
        return res;
    }
    
    /**
     * Adds a reference to the named asset and notifies; returns false only when the asset is not
     * found.
     */
    public boolean addAssetReference(String name, Asset.AssetReference ref)
    {
        Asset ast = getAssetByName(name);
        if(ast == null)
        {
            return false;
        }
        
        ast.addReference(ref);

        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, ast);
        }
        
        return true;
    }
    
    public boolean removeAssetReference(String name, Asset.AssetReference ref)
    {
        Asset ast = getAssetByName(name);
        if(ast == null)
        {
            return false;
        }
        
        ast.removeReference(ref);
        
        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, ast);
        }
        
        return true;
    }

    /**
     * String counterpart of addAssetReference, looking the string up in the string table and
     * sending StringModified.
     */
    public boolean addStringReference(String name, StringAsset.StringReference ref)
    {
        StringAsset ast = getString(name);
        if(ast == null)
        {
            return false;
        }
        
        ast.addReference(ref);
        
        if(eventsEnabled)
        {
            Notify.StringModified(listeners, ast);
        }
        
        return true;
    }
    
    public boolean removeStringReference(String name, StringAsset.StringReference ref)
    {
        StringAsset ast = getString(name);
        if(ast == null)
        {
            return false;
        }
        
        ast.removeReference(ref);
        
        if(eventsEnabled)
        {
            Notify.StringModified(listeners, ast);
        }
        return true;
    }
    
    /**
     * Imports font files like importImages, but takes the extension from the bare file name and
     * sets each successful result's asset field.
     */
    public LoadResult[] importFonts(File[] files)
    {
        if(files == null || files.length == 0)
        {
            return null;
        }
        
        LoadResult[] status = new LoadResult[files.length];
        List<ChangeEvent> evts = new ArrayList<>();
        
        for(int i = 0; i < files.length; ++i)
        {
            File file = files[i];
            FontAsset ast = new FontAsset(this);
            ast.name = NameValidator.importAssetName(this, file.getName());
            if(ast.name == null)
            {
                status[i] = new LoadResult();
                status[i].result = false;
                continue;
            }
            
            ast.path = file.getAbsolutePath();
            // sourceName keeps the original file name apart from the validated asset name.
            ast.sourceName = files[i].getName();
            ast.ext = Utils.fileExtension(ast.sourceName);
            status[i] = ast.loadData(this);
            
            if(status[i].result == true)
            {
                status[i].asset = ast;
                assets.add(ast);

                ChangeEvent evt = new ChangeEvent();
                evt.asset = ast;
                evt.reason = ChangeReason.Add;
                evts.add(evt);
            }
        }
        
        if(eventsEnabled && !evts.isEmpty())
        {
            Notify.AssetListChanged(listeners, evts);
        }

        return status;
    }
    
    /**
     * Imports a font identified by a single name, which serves as path, source name and the basis
     * for the asset name; at most one Add event is sent.
     */
    public LoadResult importFont(String name)
    {
        FontAsset ast = new FontAsset(this);
        ast.path = name;
        ast.name = NameValidator.importAssetName(this, name);
        ast.sourceName = name;

        List<ChangeEvent> evts = new ArrayList<>();
        LoadResult status = ast.loadData(this);

        if(status.result == true)
        {
            status.asset = ast;
            assets.add(ast);

            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Add;
            evts.add(evt);
        }

        if(eventsEnabled && !evts.isEmpty())
        {
            Notify.AssetListChanged(listeners, evts);
        }

        return status;
    }
    
    /**
     * Replaces a font from a file, returning null if either argument is null or the file does not
     * exist.
     */
    public LoadResult replaceFont(FontAsset ast, File font)
    {
        if(ast == null || font == null)
        {
            return null;
        }
        
        if(!font.exists())
        {
            return null;
        }
        
        ast.path = font.getAbsolutePath();
        ast.ext = Utils.fileExtension(ast.path);

        // The loaded font and its bytes are cleared so loadData starts from the new path instead
        // of reusing old data.
        ast.font = null;
        ast.data = null;
        
        LoadResult status = ast.loadData(this);
        
        if(eventsEnabled && status.result == true)
        {
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Modify;
            Notify.AssetListChanged(listeners, evt);
        }

        return status;
    }
    
    /**
     * Replaces a font by name; path and extension are cleared along with the loaded font and data,
     * so sourceName is the only identifying input this method sets before loadData.
     */
    public LoadResult replaceFont(FontAsset ast, String name)
    {
        if(ast == null || name == null)
        {
            return null;
        }
        
        ast.sourceName = name;
        ast.path = null;
        ast.ext = null;

        ast.font = null;
        ast.data = null;
        
        LoadResult status = ast.loadData(this);
        
        if(eventsEnabled && status.result == true)
        {
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Modify;
            Notify.AssetListChanged(listeners, evt);
        }

        return status;
    }
    
    /**
     * Stream form of font import with the same chunked read as importImage; sourceName is set
     * before the name check, and the stream is not closed here.
     */
    public LoadResult importFont(InputStream stream, String name, String fileName)
    {
        LoadResult res = new LoadResult();
        if(stream == null)
        {
            res.result = false;
            return res;
        }

        FontAsset ast = new FontAsset(this);
        ast.name = NameValidator.importAssetName(this, name);
        ast.sourceName = fileName;
        if(ast.name == null)
        {
            res.result = false;
            return res;
        }
        ast.path = fileName;
        ast.ext = Utils.fileExtension(fileName);
        
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        byte[] data = new byte[16384];
        int nRead;
        
        try
        {
            while ((nRead = stream.read(data, 0, data.length)) != -1) 
            {
              buffer.write(data, 0, nRead);
            }
        }
        catch(IOException ex)
        {
            res.result = false;
            res.msg = "An exception was encountered while reading from the input stream.";
            res.ex = ex;
            return res;
        }
        
        ast.data = buffer.toByteArray();
        res = ast.loadData(this);
        
        if(res.result == true)
        {
            res.asset = ast;
            assets.add(ast);
            
            ChangeEvent evt = new ChangeEvent();
            evt.asset = ast;
            evt.reason = ChangeReason.Add;
            if(eventsEnabled)
            {
                Notify.AssetListChanged(listeners, evt);
            }
        }
       
        return res;
    }
    
    /**
     * Returns the first font in asset-list order that holds the string for that language, or null;
     * addStringToFont keeps a string/language pair in a single font, so the first match is the one
     * in use.
     */
    private FontAsset findFontForStringLanguage(String stringName, int language)
    {
        List<Asset> fonts = getAssetListByType(Asset.Type.FONT);
        for(Asset font : fonts)
        {
            FontAsset fontAst = (FontAsset)font;
            if(fontAst.containsString(stringName, language))
            {
                return fontAst;
            }
        }
        
        return null;
    }

    /**
     * Moves a string's language entry into the named font, taking it out of whichever font held it
     * before; fontName must name a FontAsset, since the lookup result is cast without a type
     * check.
     */
    public void addStringToFont(String fontName, String stringName, int language)
    {
        FontAsset font = (FontAsset)getAssetByName(fontName);
        FontAsset currentFont = findFontForStringLanguage(stringName, language);
        StringAsset strAst = stringTable.getString(stringName);
        if(font == null || strAst == null)
        {
            return;
        }

        // Nothing happens when the target already has the string or is the font currently holding
        // it, so no events are sent for a no-op.
        if(font.containsString(strAst, language) || font == currentFont)
        {
            return;
        }
        
        if(currentFont != null)
        {
            // The old font is cleared first, which sends its own events, so a string/language pair
            // never sits in two fonts.
            removeStringFromFont(currentFont.getName(), stringName, language);
        }
        
        font.addString(strAst, language);
        
        if(eventsEnabled)
        {
            // Both the font and the string table are reported, since the table shows each string's
            // font assignment.
            Notify.AssetModified(listeners, font);
            Notify.AssetModified(listeners, stringTable);
        }
    }
    
    /**
     * Takes one language entry of a string out of a font; unknown names or an entry the font does
     * not hold leave everything unchanged and silent.
     */
    public void removeStringFromFont(String fontName, String stringName, int language)
    {
        FontAsset font = (FontAsset)getAssetByName(fontName);
        StringAsset strAst = stringTable.getString(stringName);
        if(font == null || strAst == null)
        {
            return;
        }
        
        if(!font.containsString(strAst, language))
        {
            return;
        }
        
        font.removeString(strAst, language);
        
        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, font);
            Notify.AssetModified(listeners, stringTable);
        }
    }

    /**
     * Removes the string from every font for all languages; with events on, each font and the
     * string table are reported once per font, even for fonts that never held it.
     */
    public void removeStringFromAllFonts(String stringName)
    {
        StringAsset strAst = stringTable.getString(stringName);
        for(Asset ast : getAssetListByType(Asset.Type.FONT))
        {
            FontAsset font = (FontAsset)ast;
            font.removeString(strAst);
            if(eventsEnabled)
            {
                Notify.AssetModified(listeners, font);
                Notify.AssetModified(listeners, stringTable);
            }
        }
    }
    
    public Encoding getStringEncoding()
    {
        return stringTable.getEncoding();
    }
    
    /**
     * Sets the table's encoding and sends a StringEncodingChanged event without checking whether
     * it changed.
     */
    public void setStringEncoding(Encoding enc)
    {
        stringTable.setEncoding(enc);
        if(eventsEnabled)
        {
            Notify.StringEncodingChanged(listeners);
        }
    }
    
    public int getStringLocation()
    {
        return stringTable.getLocation();
    }
    
    public int getStringLanguageCount()
    {
        return stringTable.getLanguageCount();
    }
    
    public int getStringLanguageIndex(String name)
    {
        return stringTable.getLanguageIndex(name);
    }
    
    public int getStringLanguageSize(int idx)
    {
        return stringTable.getLanguageSize(idx);
    }

    /**
     * Adds a language to the table and a matching slot to each font so font language indices stay
     * aligned with the table's; an existing language is a silent no-op.
     */
    public void addStringLanguage(String language)
    {
        if(stringTable.containsLanguage(language))
        {
            return;
        }
        
        stringTable.addLanguage(language);
        List<Asset> fonts = getAssetListByType(Asset.Type.FONT);
        for(Asset font : fonts)
        {
            FontAsset fntAst = (FontAsset)font;
            fntAst.addLanguage(false);
        }
        
        if(eventsEnabled)
        {
            Notify.StringLanguageAdded(listeners, language);
        }
    }
    
    public boolean containsStringLanguage(String language)
    {
        return stringTable.containsLanguage(language);
    }
    
    public String getStringLanguage(int idx)
    {
        return stringTable.getLanguageName(idx);
    }
    
    /**
     * Old name read before renaming so the event carries both; the event is sent only if the table
     * accepts the new name.
     */
    public NameValidationResult setStringLanguageName(int idx, String name)
    {
        String oldName = stringTable.getLanguageName(idx);
        NameValidationResult res = stringTable.setLanguageName(idx, name);
        
        if(eventsEnabled && res.result == true)
        {
            Notify.StringLanguageRenamed(listeners, idx, oldName, name);
        }
        
        return res;
    }
    
    public boolean getStringLanguageEnabled(int idx)
    {
        return stringTable.getLanguageEnabled(idx);
    }
    
    public boolean setStringLanguageEnabled(int idx, boolean b)
    {
        boolean res = stringTable.setLanguageEnabled(idx, b);

        if(eventsEnabled && res)
        {
            Notify.StringLanguageEnabled(listeners, idx, b);
        }
        return res;
    }
    
    /**
     * Removes a language by index and, only when the table succeeds, removes the same index from
     * each font so their language slots stay aligned.
     */
    public boolean removeStringLanguage(int idx)
    {
        // Read before removal because the index points elsewhere afterwards.
        String name = stringTable.getLanguageName(idx);
        
        boolean res = stringTable.removeLanguage(idx);
        if(res)
        {
            List<Asset> fonts = getAssetListByType(Asset.Type.FONT);
            for(Asset font : fonts)
            {
                FontAsset fntAst = (FontAsset)font;
                fntAst.removeLanguage(idx);
            }
            
            if(eventsEnabled)
            {
                Notify.StringLanguageRemoved(listeners, name);
            }
        }
        
        return res;
    }
    
    public int getDefaultLanguage()
    {
        return stringTable.getDefaultLanguage();
    }
    
    /**
     * A language made default is also enabled; the event carries the previous and new default
     * indices.
     */
    public boolean setDefaultLanguage(int idx)
    {
        int currentIndex = stringTable.getDefaultLanguage();
        boolean res = stringTable.setDefaultLanguage(idx);

        if(res)
        {
            stringTable.setLanguageEnabled(idx, true);

            if(eventsEnabled)
            {
                Notify.StringLanguageDefaultChanged(listeners, currentIndex, idx);
            }
        }

        return res;
    }

    public int getStringCount()
    {
        return stringTable.getStringList().size();
    }
    
    public List<StringAsset> getStringList()
    {
        return stringTable.getStringList();
    }
    
    /**
     * The filter matches as a prefix, character for character: "a.c" matches "a.c1" but not
     * "abc1". A null or empty filter returns the table's whole list.
     */
    public List<StringAsset> getFilteredStringList(String filter, boolean stringNameOnly)
    {
        // Matching strings are gathered in table order, each at most once.
        List<StringAsset> filteredStrings = new ArrayList<>();
        
        if(filter == null || filter.isEmpty())
        {
            return stringTable.getStringList();
        }
        // Pattern.quote makes the filter literal, and matches() requires the whole text to match,
        // so the trailing .* is what turns it into a prefix test.
        String regex = "^" + Pattern.quote(filter) + ".*";
        
        for(StringAsset ast : stringTable.getStringList())
        {
            // A name match adds the string and skips its texts, which prevents a second entry for
            // the same string.
            if(ast.getName().matches(regex))
            {
                filteredStrings.add(ast);
                continue;
            }

            if(stringNameOnly)
            {
                continue;
            }
            
            // Each language's text is tested in turn; the break keeps a string from being added
            // once per matching language.
            for(String str : ast.getStringList())
            {
                if(str.matches(regex))
                {
                    filteredStrings.add(ast);
                    break;
                }
            }
        }
        
        return filteredStrings;
    }
    
    /**
     * The event is sent only when the table accepts the name.
     */
    public boolean addString(String name)
    {
        boolean res = stringTable.addString(name);
        if(eventsEnabled && res)
        {
            Notify.StringAdded(listeners, name);
        }
        return res;
    }
    
    /**
     * The string is fetched before removal so the fonts and the StringRemoved event still have the
     * object after the table drops it.
     */
    public boolean removeString(String name)
    {
        StringAsset ast = stringTable.getString(name);
        if(ast == null)
        {
            return false;
        }
        
        boolean res = stringTable.removeString(name);
        if(res)
        {
            List<Asset> fonts = getAssetListByType(Asset.Type.FONT);
            for(Asset font : fonts)
            {
                FontAsset fntAst = (FontAsset)font;
                fntAst.removeString(ast);
            }
            
            if(eventsEnabled)
            {
                Notify.StringRemoved(listeners, ast);
            }
        }
        return res;
    }
    
    /**
     * Removes each named string that exists, skipping unknown names; returns true for any
     * non-empty list, even when none matched.
     */
    public boolean removeStrings(List<String> names)
    {
        if(names == null || names.isEmpty())
        {
            return false;
        }
        
        for(String name : names)
        {
            StringAsset ast = stringTable.getString(name);
            if(ast == null)
            {
                continue;
            }

            stringTable.removeString(name);
            if(eventsEnabled)
            {
                Notify.StringRemoved(listeners, ast);
            }
        }
        
        return true;
    }
    
    public String getStringTableName()
    {
        return stringTable.getName();
    }
    
    public StringAsset getString(String name)
    {
        return stringTable.getString(name);
    }
    
    public String getStringName(int idx)
    {
        return stringTable.getStringName(idx);
    }

    /**
     * Tries String0 through String9998 and returns the first name the table accepts; addString
     * sends the StringAdded event, and null means all 9999 names are taken.
     */
    public String createNewString()
    {
        for(int i = 0; i < 9999; ++i)
        {
            String name = "String" + i;
            if(addString(name))
            {
                return name;
            }
        }
        
        return null;
    }
    
    /**
     * Old name captured first so the StringRenamed event can carry both names; sent only on
     * success.
     */
    public NameValidationResult setStringName(int idx, String name)
    {
        String oldName = stringTable.getStringName(idx);
        NameValidationResult res = stringTable.setStringName(idx, name);
        
        if(eventsEnabled && res.result == true)
        {
            Notify.StringRenamed(listeners, oldName, name);
        }
        return res;
    }
    
    /**
     * Looks up the string's index by name and renames it through the table.
     */
    public NameValidationResult renameString(String oldName, String newName)
    {
        int idx = stringTable.getStringIndex(oldName);
        
        NameValidationResult res = stringTable.setStringName(idx, newName);
        
        if(res.result == true)
        {
            Notify.StringRenamed(listeners, oldName, newName);
        }
        
        return res;
    }
    
    /**
     * Unknown names return silently; the description is stored by index.
     */
    public void setStringDescription(String name, String desc)
    {
        int idx = stringTable.getStringIndex(name);
        if(idx == -1)
        {
            return;
        }
        
        stringTable.setStringDescription(stringTable.getStringIndex(name), desc);
        if(eventsEnabled)
        {
            Notify.StringModified(listeners, stringTable.getString(name));
        }
    }
    
    /**
     * Copies a string and assigns the copy to the same font the original uses in each language, so
     * the duplicate renders the same.
     */
    public StringAsset duplicateString(String name)
    {
        StringAsset newStr = stringTable.duplicateString(name);
        if(newStr == null)
        {
            return null;
        }
        
        // Language indices in the table match font language slots, which is why i is passed to
        // both calls.
        for(int i = 0; i < stringTable.languages.size(); i++)
        {
            FontAsset ast = getStringFont(name, i);
            if(ast != null)
            {
                ast.addString(newStr, i);
            }
        }
        
        if(eventsEnabled)
        {
            Notify.StringAdded(listeners, name);
        }
        return newStr;
    }

    /**
     * Returns the font holding a string for one language, or null for a null or empty name or a
     * language index outside the table's range.
     */
    public FontAsset getStringFont(String name, int language)
    {        
        if(name == null || name.isEmpty())
        {
            return null;
        }
        
        if(language < 0 || language >= stringTable.getLanguageCount())
        {
            return null;
        }

        return findFontForStringLanguage(name, language);
    }
    
    /**
     * Reassigns a string's language entry to fontName; the current font is cleared first, so an
     * unknown fontName leaves the string with no font for that language.
     */
    public void setStringFont(String name, int language, String fontName)
    {
        if(name == null || name.isEmpty())
        {
            return;
        }
        
        if(language < 0 || language >= stringTable.getLanguageCount())
        {
            return;
        }

        FontAsset ast = findFontForStringLanguage(name, language);
        if(ast != null)
        {
            ast.removeString(getString(name), language);  
            
            if(eventsEnabled)
            {
                Notify.AssetModified(listeners, ast);
            }
        }

        Asset genAst = getAssetByName(fontName);
        if(genAst == null)
        {
            return;
        }
        
        // fontName must name a FontAsset; the cast fails for any other asset type.
        ast = (FontAsset)genAst;
        ast.addString(getString(name), language);
        
        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, ast);
            Notify.StringModified(listeners, getString(name));
        }
    }
    
    public String generateValidStringName(String name)
    {
        return stringTable.generateValidStringName(name);
    }
     
    public NameValidationResult validateStringName(String name)
    {
        return stringTable.validateStringName(name);
    }
    
    public boolean getStringExpanded(int idx, int refIdx)
    {
        return stringTable.getStringExpanded(idx, refIdx);
    }
    
    /**
     * Stores the expanded flag and reports the string, even when the flag did not change.
     */
    public void setStringExpanded(int idx, int refIdx, boolean b)
    {
        stringTable.setStringExpanded(idx, refIdx, b);
        
        StringAsset ast = stringTable.getString(stringTable.getStringName(idx));
        if(eventsEnabled)
        {
            Notify.StringModified(listeners, ast);
        }
    }
    
    public String getStringText(String name, String language)
    {
        return stringTable.getStringText(name, language);
    }
    
    /**
     * Returns the table's result unchanged; the StringModified event follows only a successful
     * update.
     */
    public boolean setStringText(String name, String language, String text)
    {
        boolean result = stringTable.setStringText(name, language, text);
        if(!result)
        {
            return result;
        }

        StringAsset ast = stringTable.getString(name);
        if(eventsEnabled)
        {
            Notify.StringModified(listeners, ast);
        }
        return result;
    }

    /**
     * Returns the name of the first string, in table order, whose text in that language equals
     * text exactly, or null if none does or the language index is too large.
     */
    public String findString(String text, int language)
    {
        List<StringAsset> strings = stringTable.getStringList();
        if(language >= stringTable.getLanguageCount())
        {
            return null;
        }
        
        /* If found, return string name. */
        for(StringAsset ast : strings)
        {
            if(ast.getStringList().get(language).equals(text))
            {
                return ast.getName();
            }
        }
        
        return null;
    }
    
    /**
     * Builds one batch per memory location, index-aligned with locations, so batch i holds the
     * assets whose location is i; an asset whose index is outside the list lands in no batch.
     */
    List<Batch> generateBatches()
    {
        List<Batch> batches = new ArrayList<>();
        
        for(int i = 0; i < locations.size(); ++i)
        {
            batches.add(new Batch(locations.get(i)));
            // The whole asset list is scanned once per location, so the cost is locations times
            // assets.
            for(Asset ast : assets)
            {
                if(ast.location == i)
                {
                    batches.get(i).assets.add(ast);
                }
            }
        }
        
        return batches;
    }

    /**
     * Returns name if it is a valid variable name not used by any asset, otherwise appends _count
     * until free; invalid names give null.
     */
    public String getNextAvailableName(String name)
    {
        if(!NameValidator.validateVariableName(name).result)
        {
            return null;
        }
       
        if(getAssetByName(name) == null)
        {
            return name;
        }
        
        // Example: with "logo" and "logo_1" taken, the loop first rebuilds "logo_1" while count is
        // still 1, then tries "logo_2", which is returned.
        int count = 1;
        String newName = name + "_" + count;
        while(getAssetByName(newName) != null)
        {
            // Cutting back to the base length drops the previous suffix so suffixes are not
            // chained.
            newName = newName.substring(0, name.length());
            newName += "_" + count++;
        }
        
        return newName;
    }
    
    /**
     * Loads the model from the GAC child of node after clearing the current state, so nothing from
     * before survives a load.
     */
    public OrderedDataModel.LoadResult readData(DataNode node)
    {     
        clear();
        
        DataNode assetConverterNode = node.getFirstChildByName("GAC");
        if(assetConverterNode == null)
        {
            // A node without a GAC child is treated as a successful load of the cleared state, and
            // listeners get no dataModelRead call.
            return new OrderedDataModel.LoadResult(true);
        }
        
        OrderedDataModel.LoadResult res = DataHandler.readData(this, assetConverterNode);
        if(res.result == true)
        {
            // dataModelRead goes to each listener directly after a successful read and ignores
            // eventsEnabled.
            for(GACListener l : listeners)
            {
                l.dataModelRead();
            }
        }
 
        return res;
    }
    
    /**
     * Older format path: state is cleared and the node handed to the legacy reader; unlike
     * readData, listeners get no dataModelRead call.
     */
    public OrderedDataModel.LoadResult readLegacyData(DataNode assetsNode)
    {
        clear();
        return DataHandler.readLegacyData(this, assetsNode);
    }
    
    /**
     * The GAC node is attached only if DataHandler wrote children into it, so an empty model adds
     * nothing to node.
     */
    public void writeData(DataNode node)
    {
        DataNode assetConverterNode = new DataNode("GAC");
        DataHandler.writeData(this, assetConverterNode);
        if(assetConverterNode.getChildCount() > 0)
        {
            node.addChild(assetConverterNode);
        }
    }
    
    /**
     * Adds a child folder under the folder found at path in the tree for type; returns null for a
     * type with no tree or when the folder refuses the name.
     */
    public Folder addTreeFolderPath(Folder.ItemType type, String path, String name)
    {
        Folder root = getTreeRoot(type);
        if(root == null)
        {
            return null;
        }
        Folder folder = root.findPath(path);
        Folder newFolder = folder.addFolder(name);
        if(newFolder == null)
        {
            return null;
        }
        
        if(eventsEnabled)
        {
            Notify.FolderTreeModified(listeners, type);
        }
        return newFolder;
    }
    
    /**
     * Removes the folder at path; an unknown type, a path not found or the root itself, which has
     * no parent, all return false.
     */
    public boolean removeTreeFolderPath(Folder.ItemType type, String path)
    {
        Folder root = getTreeRoot(type);
        if(root == null)
        {
            return false;
        }
        Folder folder = root.findPath(path);
        if(folder == null)
        {
            return false;
        }
        if(folder.getParent() == null)
        {
            return false;
        }
        folder.getParent().removeFolder(folder);
        
        if(eventsEnabled)
        {
            Notify.FolderTreeModified(listeners, type);
        }
        return true;
    }
    
    /**
     * Image and String are the only types with a tree; any other type gives null.
     */
    public Folder getTreeRoot(Folder.ItemType type)
    {
        if(type == Folder.ItemType.Image)
        {
            return imageFolderTree;
        }
        else if(type == Folder.ItemType.String)
        {
            return stringFolderTree;
        }
        
        return null;
    }
    
    /**
     * Lists the items that can be placed in a folder tree: image assets for Image, string table
     * entries for String, and an empty list otherwise.
     */
    public List<FolderTreeItem> getFolderNodeByType(Folder.ItemType type)
    {
        List<FolderTreeItem> nodes = new ArrayList<>();
        if(type == Folder.ItemType.Image)
        {
            List<Asset> assetList = getAssetListByType(Asset.Type.IMAGE);
            for(Asset ast : assetList)
            {
                // Image assets are cast to FolderTreeItem, so this relies on ImageAsset
                // implementing that interface.
                nodes.add((FolderTreeItem)ast);
            }
        }
        else if(type == Folder.ItemType.String)
        {
            List<StringAsset> strings = stringTable.getStringList();
            for(StringAsset ast : strings)
            {
                nodes.add(ast);
            }
        }
        
        return nodes;
    }
    
    void notifyFolderTreeModified(Folder.ItemType type)
    {
        if(eventsEnabled)
        {
            Notify.FolderTreeModified(listeners, type);
        }
    }
    
    /**
     * Setting the flag to its current value returns without an event.
     */
    public void setGenerateGlobalPalette(boolean b)
    {
        if(globalPalette.getGenerate() == b)
        {
            return;
        }
        
        globalPalette.setGenerate(b);

        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, globalPalette);
        }
    }
    
    public boolean getGenerateGlobalPalette()
    {
        return globalPalette.getGenerate();
    }
    
    /**
     * Returns 0 when no palette exists; otherwise the palette decides what an index yields.
     */
    public int getGlobalPaletteColor(int idx)
    {
        if(globalPalette == null)
        {
            return 0;
        }
        return globalPalette.getColor(idx);
    }
    
    public void setGlobalPaletteColor(int idx, int clr)
    {
        globalPalette.setColor(idx, clr);

        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, globalPalette);
        }
    }
    
    /**
     * The mode is a static field of GlobalPaletteAsset, so it is shared by all palette instances,
     * including one built by clear().
     */
    public ColorMode getGlobalPaletteMode()
    {
        return GlobalPaletteAsset.mode;
    }
    
    /**
     * Unchanged mode returns without an event.
     */
    public void setGlobalPaletteMode(ColorMode mode)
    {
        if(GlobalPaletteAsset.mode == mode)
        {
            return;
        }

        GlobalPaletteAsset.mode = mode;
        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, globalPalette);
        }
    }
    
    public int matchGlobalColor(int rgba, ColorMode mode)
    {
        return globalPalette.match(rgba, mode);
    }
    
    /**
     * Replaces palette colors from the image and reports the palette as modified.
     */
    public void setGlobalPaletteFromImage(BufferedImage img)
    {
        globalPalette.setFromImage(img);

        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, globalPalette);
        }
    }
    
    /**
     * Builds the palette from the given colors; getGlobalPaletteAutoCalculateStatus reports on the
     * calculation.
     */
    public void globalPaletteAutocalculate(int[] colors)
    {
        globalPalette.autocalculate(colors);

        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, globalPalette);
        }
    }
    
    public void globalPaletteReset()
    {
        globalPalette.resetToDefault();

        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, globalPalette);
        }
    }
    
    public GlobalPaletteAsset.AutoCalculateStatus getGlobalPaletteAutoCalculateStatus()
    {
        return globalPalette.getAutoCalculateStatus();
    }
    
    /**
     * Writes the whole string table to the CSV path; errors from the table propagate to the
     * caller.
     */
    public void exportStringTable(String path) throws Exception
    {
        stringTable.exportToCSV(path);
    }
    
    /**
     * Limited export, passing the language and string name lists to the table.
     */
    public void exportStringTable(String path, List<String> languages, List<String> strings) throws Exception
    {
        stringTable.exportToCSV(path, languages, strings);
    }

    /**
     * Events are turned off during the import so that the many changes inside it do not each
     * notify listeners. A single Modify event is sent afterwards. If the import throws,
     * events are enabled again before the exception propagates.
     */
    public void importStringTable(String path) throws Exception
    {
        eventsEnabled = false;
        try
        {
            stringTable.importFromCSV(path);
        }
        finally
        {
            eventsEnabled = true;
        }
        // This event goes out whether or not events were enabled before the call, since the
        // finally block has just set the flag to true.
        ChangeEvent evt = new ChangeEvent();
        evt.asset = stringTable;
        evt.name = stringTable.getName();
        evt.reason = ChangeReason.Modify;
        Notify.AssetListChanged(listeners, evt);
    }
    
    /**
     * Events are off during the merge. One AssetModified event is sent at the end. If the import
     * throws, events are enabled again before the exception propagates.
     */
    public void importStringTable(String path, LanguageMergeAction languageAction, StringMergeAction stringAction) throws Exception
    {
        eventsEnabled = false;
        try
        {
            stringTable.importFromCSV(path, languageAction, stringAction);
        }
        finally
        {
            eventsEnabled = true;
        }
        if(eventsEnabled)
        {
            Notify.AssetModified(listeners, stringTable);
        }
    }
}
