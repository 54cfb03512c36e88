/*
 * Keeps a static list of memory locations that assets are assigned to, and acts as a single front
 * for the image, font and binary managers plus the string tables and global palette. Assets refer
 * to a location by its position in the list; after initialize or clear, position 0 is Internal
 * Flash and position 1 is Internal SRAM, and user locations follow. initialize must run first,
 * since the list is null until then and events stay off. Changes to locations and assets raise
 * MemoryEvents or AssetEvents through EventManager while events are on, and readData and writeData
 * load and store the whole asset state, locations first.
 */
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

public class AssetManager
{

    /**
     * Set by setPaths, which takes mainFileName from the file path of location 0 rather than from
     * its arguments.
     */
    public static String mainFileName;
    public static String mainFilePath;
    public static String headerTemplate;
    public static String sourceTemplate;
    /**
     * Order matters: writeLocationFile saves entries from index 2 on, and readLocationFile writes
     * the flash and SRAM sizes into indexes 0 and 1, so the two defaults must stay in front.
     */
    private static List<MemoryLocation> locations;
    /**
     * Compared by name in removeMemoryLocation(String) and renameMemoryLocation, which both refuse
     * to touch the entry carrying it.
     */
    private static final String internalFlash = "Internal Flash";

    /**
     * Holds the rejected import name in a public field for whoever catches it.
     */
    @SuppressWarnings("serial")
    public static class AssetInvalidImportNameException extends Exception
    {

        public String name;

        public AssetInvalidImportNameException(String name)
        {
            this.name = name;
        }
    }

    /**
     * Holds the rejected import path in a public field for whoever catches it.
     */
    @SuppressWarnings("serial")
    public static class AssetInvalidImportPathException extends Exception
    {

        public String path;

        public AssetInvalidImportPathException(String path)
        {
            this.path = path;
        }
    }

    /**
     * result starts as true; msg, ex and asset stay null until a caller fills them.
     */
    public static class LoadResult
    {
        public boolean result = true;
        public String msg;
        public Exception ex;
        public Asset asset;
    }

    /**
     * Rebuilds the location list with only the two default entries, then initializes each manager.
     * eventsEnabled is set last, so nothing in this class raises an event before this method has
     * run.
     */
    public static void initialize()
    {
        locations = new ArrayList<>();

        // Default internal memory locations
        MemoryLocation internal = new MemoryLocation(internalFlash, "n/a");
        MemoryLocation sram = new MemoryLocation("Internal SRAM", "n/a");
        locations.add(internal);
        locations.add(sram);
        MemoryManager.initialize();

        StringFontMapTable.initialize();
        StringTable.initialize();
        FontManager.initialize();
        GlobalPalette.initialize();
        ImageManager.initialize();
        BinaryManager.initialize();

        eventsEnabled = true;
    }

    public static void save()
    {
    }

    /**
     * Tears down the managers after calling save; the location list and eventsEnabled are left as
     * they are.
     */
    public static void destroy()
    {
        save();

        MemoryManager.destroy();

        StringTable.destroy();
        FontManager.destroy();
        StringFontMapTable.destroy();
        BinaryManager.destroy();

        ImageManager.destroy();
    }

    /**
     * Empties images, strings, fonts and the string-font map, resets the global palette by
     * initializing it again, and shrinks the location list back to the two defaults. No removal
     * events are raised for the locations dropped here, and eventsEnabled is unchanged.
     */
    public static void clear()
    {

        ImageManager.clear();

        StringTable.clear();
        FontManager.clear();
        StringFontMapTable.clear();
        GlobalPalette.initialize();

        locations = new ArrayList<>();

        // Default internal memory locations
        MemoryLocation internal = new MemoryLocation(internalFlash, "n/a");
        MemoryLocation sram = new MemoryLocation("Internal SRAM", "n/a");
        locations.add(internal);
        locations.add(sram);
    }

    /**
     * Needs initialize to have run, since it reads entry 0 of the location list.
     */
    public static void setPaths(String filePath, String srcTemplate, String hdrTemplate)
    {
        mainFilePath = filePath;
        mainFileName = locations.get(0).getPath();
        sourceTemplate = srcTemplate;
        headerTemplate = hdrTemplate;
    }

    /**
     * idx must lie between 0 and getMemoryLocationCount() - 1: List.get throws outside that range,
     * so the null return only covers a null entry in the list. The same holds for the other
     * getters and setters here that look up by index.
     */
    public static String getMemoryLocationName(int idx)
    {
        MemoryLocation loc = locations.get(idx);

        if (loc == null) return null;
        return loc.getName();
    }

    /**
     * Accepts idx from 1 up to the last entry; index 0 and out-of-range values give an invalid
     * result with reason "Invalid index." before any lookup. Whether the new name is acceptable is
     * decided only by NameValidator.validateVariableName, and on success a rename event carries
     * the old name, the new name and the index.
     */
    public static NameValidator.Result setMemoryLocationName(int idx, String name)
    {
        NameValidator.Result res = new NameValidator.Result();
        // Starting as invalid means every early return below reports failure.
        res.valid = false;

        // Index 0, Internal Flash, keeps its name, which the other checks rely on.
        if(idx <= 0 || idx >= locations.size())
        {
            res.reason = "Invalid index.";
            return res;
        }

        MemoryLocation loc = locations.get(idx);
        if(loc == null)
        {
            res.reason = "Invalid index.";
            return res;
        }

        // Taken before setName so the event can report both names.
        String oldName = loc.getName();
        res = NameValidator.validateVariableName(name);

        if(!res.valid) return res;

        loc.setName(name);
        if (eventsEnabled)
        {
            EventManager.raiseEventLater(new MemoryEvents.MemoryLocationRenamedEvent(oldName, name, idx));
        }
        return res;
    }

    /**
     * Sums getDataSize over every image, font and binary whose location index equals idx; a
     * location with no assets gives 0.
     */
    public static int getMemoryLocationSize(int idx)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null) return -1;

        int size = 0;

        for(Asset ast : getAssetsUsingMemoryLocation(idx))
            size += ast.getDataSize();

        return size;
    }

    /**
     * Same sum restricted to instances of cls, so passing FontAsset.class counts only the fonts
     * stored there.
     */
    public static int getMemoryLocationSizeForType(int idx, Class<? extends Asset> cls)
    {
        MemoryLocation loc = locations.get(idx);
        if(loc == null) return -1;

        int size = 0;

        for(Asset ast : getAssetsUsingMemoryLocation(idx))
        {
            if(!cls.isInstance(ast)) continue;

            size += ast.getDataSize();
        }
        return size;
    }

    /**
     * Returns 0 rather than -1 for a null entry, unlike the size and address getters.
     */
    public static int getMemoryLocationMaxSize(int idx)
    {
        MemoryLocation loc = locations.get(idx);

        if (loc == null) return 0;
        return loc.getMaxSize();
    }

    /**
     * The size is stored as given, with no check against the assets already placed there;
     * listeners learn of it through a modified event.
     */
    public static boolean setMemoryLocationMaxSize(int idx, int size)
    {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return false;

        loc.setMaxSize(size);
        if (eventsEnabled)
        {
            EventManager.raiseEventLater(new MemoryEvents.MemoryLocationModifiedEvent(idx));
        }

        return true;
    }

    public static long getMemoryLocationAddress(int idx)
    {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return -1;

        return loc.getOffset();
    }

    /**
     * The address is stored as the location's offset; no range or overlap check is made.
     */
    public static boolean setMemoryLocationAddress(int idx, long address)
    {
        MemoryLocation loc = locations.get(idx);
        if (loc == null) return false;

        loc.setOffset(address);

        if (eventsEnabled)
            EventManager.raiseEventLater(new MemoryEvents.MemoryLocationModifiedEvent(idx));
        return true;
    }

    public static MemoryLocation.Format getMemoryLocationFormat(int idx)
    {

        MemoryLocation loc = locations.get(idx);

        if (loc == null) return null;
        return loc.getFormat();
    }

    /**
     * Only locations after index 0 can change format, and none can be set to INTERNAL, so the
     * flash entry keeps its format. Any refused request returns false without an event.
     */
    public static boolean setMemoryLocationFormat(int idx, MemoryLocation.Format format)
    {
        if (idx > 0 && format != MemoryLocation.Format.INTERNAL)
        {
            MemoryLocation loc = locations.get(idx);
            if (loc == null) return false;

            loc.setFormat(format);
            if (eventsEnabled)
            {
                EventManager.raiseEventLater(new MemoryEvents.MemoryLocationModifiedEvent(idx));
            }
            return true;
        }

        return false;
    }

    public static int getMemoryLocationCount()
    {
        return locations.size();
    }

    /**
     * The view is backed by the live list, so later adds and removes show through it, while writes
     * through it throw UnsupportedOperationException.
     */
    public static List<MemoryLocation> getMemoryLocationList()
    {
        return Collections.unmodifiableList(locations);
    }

    /**
     * Rejects a name already in use (exact, case-sensitive match) without checking the file path;
     * on success the entry is appended, so its index equals the count before the call.
     */
    public static boolean addMemoryLocation(MemoryLocation location)
    {
        for (MemoryLocation loc : locations)
        {
            if (loc.getName().equals(location.getName())) return false;
        }

        locations.add(location);

        if (eventsEnabled)
        {
            EventManager.raiseEventLater(new MemoryEvents.MemoryLocationAddedEvent(location.getName()));
        }

        return true;
    }

    /**
     * Builds a HEX-format location whose file path starts from the name and is made unique against
     * the paths already in use.
     */
    public static boolean addMemoryLocation(String name)
    {
        if (memoryLocationExists(name)) return false;
        MemoryLocation newLoc = new MemoryLocation();
        newLoc.setName(name);
        newLoc.setFormat(MemoryLocation.Format.HEX);

        // Example: name "Ext" with path "Ext" taken gives "Ext_1"; if that is taken too, the loop
        // tries "Ext_2", "Ext_3" and so on. Inside the loop only the first 15 characters of the
        // name are kept, so "ExternalFlashBank" would go on as "ExternalFlashBa_2".
        int count = 1;
        // Check default name
        String path = name;
        if (!isMemoryLocationFileNameUnique(path)) path = path + "_" + count++;
        while (!isMemoryLocationFileNameUnique(path))
            path = name.substring(0, Math.min(15, name.length())) + "_" + count++;

        newLoc.setPath(path);
        locations.add(newLoc);

        if (eventsEnabled)
        {
            EventManager.raiseEventLater(new MemoryEvents.MemoryLocationAddedEvent(newLoc.getName()));
        }

        return true;
    }

    /**
     * Refuses Internal Flash; any other name, including Internal SRAM, can be removed. The
     * about-to-remove event is raised before the entry leaves the list and the removed event
     * after, both with the index it had.
     */
    public static boolean removeMemoryLocation(String name)
    {
        if (name.equals(internalFlash)) return false;

        for (MemoryLocation loc : locations)
        {
            if (loc.getName().equals(name))
            {
                int idx = locations.indexOf(loc);
                if (eventsEnabled)
                {
                    EventManager.raiseEventLater(new MemoryEvents.MemoryLocationAboutToRemoveEvent(loc.getName(), idx));
                }

                // Returning right after remove keeps the for-each loop from calling next on the
                // changed list, which would throw ConcurrentModificationException.
                locations.remove(loc);
                if (eventsEnabled)
                {
                    EventManager.raiseEventLater(new MemoryEvents.MemoryLocationRemovedEvent(loc.getName(), idx));
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Index 0 and out-of-range values return false; removal shifts each later entry down by one
     * index.
     */
    public static boolean removeMemoryLocation(int idx)
    {
        if (idx <= 0 || idx >= locations.size()) return false;

        String name = locations.get(idx).getName();
        if (eventsEnabled)
        {
            EventManager.raiseEventLater(new MemoryEvents.MemoryLocationAboutToRemoveEvent(name, idx));
        }

        locations.remove(idx);
        if (eventsEnabled) EventManager.raiseEventLater(new MemoryEvents.MemoryLocationRemovedEvent(name, idx));
        return true;
    }

    /**
     * Exact, case-sensitive match on location names.
     */
    public static boolean memoryLocationExists(String id)
    {
        for (MemoryLocation loc : locations)
        {
            if (loc.getName().equals(id)) return true;
        }

        return false;
    }

    /**
     * Exact match against each location's file path; addMemoryLocation(String) uses it to pick a
     * free path.
     */
    public static boolean isMemoryLocationFileNameUnique(String name)
    {
        for (MemoryLocation loc : locations)
        {
            if (loc.getPath().equals(name)) return false;
        }

        return true;
    }

    /**
     * Returns the first matching index, or -1 when no location has that name.
     */
    public static int memoryLocationIndex(String id)
    {
        for (int i = 0; i < locations.size(); i++)
        {
            MemoryLocation location = locations.get(i);
            if (location.getName().equals(id)) return i;
        }

        return -1;
    }

    /**
     * Refuses to rename Internal Flash and refuses a new name that another location already has;
     * renaming to the same name is allowed. No NameValidator check is made here, unlike
     * setMemoryLocationName.
     */
    public static boolean renameMemoryLocation(String oldname, String newname)
    {
        if (oldname.equals(internalFlash)) return false;
        if (!oldname.equals(newname) && memoryLocationExists(newname)) return false;

        // The asset list must be gathered now: getAssetsUsingLocation looks the name up, and after
        // setName the old name no longer matches any location.
        List<Asset> list = getAssetsUsingLocation(oldname);

        for (MemoryLocation loc : locations)
        {
            if (loc.getName().equals(oldname))
            {
                loc.setName(newname);
                // Looked up by the new name, which the location now carries.
                int idx = memoryLocationIndex(loc.getName());

                for (Asset ast : list)
                {
                    // Each asset that used the location is assigned to it again by its new name.
                    ast.setMemoryLocation(loc.getName());
                }

                if (eventsEnabled)
                {
                    EventManager.raiseEventLater(new MemoryEvents.MemoryLocationRenamedEvent(oldname, newname, idx));
                }
                return true;
            }
        }

        return false;
    }

    public static String getMemoryLocationFileName(int idx)
    {
        MemoryLocation loc = locations.get(idx);

        if (loc == null) return null;
        return loc.getPath();
    }

    /**
     * Only the file-name format is checked, through Utils.fileNameIsValid; an invalid name returns
     * false with no change and no event.
     */
    public static boolean setMemoryLocationFileName(int idx, String name)
    {
        if (!Utils.fileNameIsValid(name)) return false;

        MemoryLocation loc = locations.get(idx);
        loc.setPath(name);

        if (eventsEnabled)
        {
            EventManager.raiseEventLater(new MemoryEvents.MemoryLocationModifiedEvent(idx));
        }
        return true;
    }

    /**
     * Resolves the name to an index first; an unknown name gives an empty list. Results come in
     * the order images, fonts, binaries.
     */
    public static List<Asset> getAssetsUsingLocation(String name)
    {
        int idx = memoryLocationIndex(name);
        List<Asset> list = new ArrayList<>();

        if (idx == -1) return list;

        for (ImageAsset ast : ImageManager.getImageList())
        {
            if (ast.getMemoryLocationIndex() == idx) list.add(ast);
        }

        for (FontAsset fnt : FontManager.getFontList())
        {
            if (fnt.getMemoryLocationIndex() == idx) list.add(fnt);
        }

        for (BinaryAsset bin : BinaryManager.getBinariesList())
        {
            if (bin.getMemoryLocationIndex() == idx) list.add(bin);
        }

        return list;
    }

    /**
     * Needs no range check: an index that no asset uses simply yields an empty list.
     */
    public static List<Asset> getAssetsUsingMemoryLocation(int idx)
    {
        List<Asset> list = new ArrayList<>();

        for (ImageAsset ast : ImageManager.getImageList())
            if (ast.getMemoryLocationIndex() == idx) list.add(ast);

        for (FontAsset fnt : FontManager.getFontList())
            if (fnt.getMemoryLocationIndex() == idx) list.add(fnt);

        for (BinaryAsset bin : BinaryManager.getBinariesList())
            if (bin.getMemoryLocationIndex() == idx) list.add(bin);

        return list;
    }

    /**
     * -1 when no asset has that name, including a null or empty name.
     */
    public static int getAssetLocation(String name)
    {
        Asset ast = getAssetByName(name);

        if (ast == null) return -1;
        return ast.getMemoryLocationIndex();
    }

    /**
     * Returns false for an unknown asset or for idx at or past the end of the location list; on
     * success the asset gets a modified event.
     */
    public static boolean setAssetLocation(String name, int idx)
    {
        Asset ast = getAssetByName(name);
        if (ast == null || idx >= locations.size()) return false;

        ast.setMemoryLocation(idx);

        if (eventsEnabled)
        {
            EventManager.raiseEventLater(new AssetEvents.AssetModifiedEvent(ast));
        }

        return true;
    }

    /**
     * Assigns the first location whose name matches loc; returns false if either the asset or the
     * location is not found.
     */
    public static boolean setAssetLocation(String name, String loc)
    {
        Asset ast = getAssetByName(name);
        if (ast == null) return false;

        for (int i = 0; i < locations.size(); i++)
        {
            MemoryLocation memoryLocation = locations.get(i);

            if (memoryLocation.getName().equals(loc))
            {
                ast.setMemoryLocation(i);

                if (eventsEnabled)
                {
                    EventManager.raiseEventLater(new AssetEvents.AssetModifiedEvent(ast));
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a fresh read-only list on each call, in the order images, binaries, fonts, which
     * differs from the order used by getAssetsUsingLocation.
     */
    public static List<Asset> getAssetList()
    {
        List<Asset> lst = new ArrayList<>();
        lst.addAll(ImageManager.getImageList());
        lst.addAll(BinaryManager.getBinariesList());
        lst.addAll(FontManager.getFontList());

        return Collections.unmodifiableList(lst);
    }

    /**
     * Searches images, then fonts, then binaries, so when two kinds share a name the image is
     * found first.
     */
    public static Asset getAssetByName(String name)
    {
        Asset ast = null;

        if (name == null || name.isEmpty()) return null;

        ast = ImageManager.getImageByName(name);
        if (ast != null) return ast;

        ast = FontManager.getFontByName(name);
        if (ast != null) return ast;

        ast = BinaryManager.getBinaryByName(name);
        return ast;
    }

    /**
     * Unlike clear, this also empties the binaries and leaves the location list and global palette
     * alone.
     */
    public static void deleteAllAssets()
    {
        ImageManager.clear();
        FontManager.clear();
        BinaryManager.clear();

        StringTable.clear();
        StringFontMapTable.clear();
    }

    /**
     * The same list of names is handed to each of the three managers.
     */
    public static void deleteAssets(List<String> names)
    {
        ImageManager.delete(names);
        FontManager.delete(names);
        BinaryManager.delete(names);
    }

    /**
     * Returns null, not an invalid result, when either name is null or empty or no asset has
     * oldName. Names equal after trimming count as valid with no change and no event. The event
     * here goes out through raiseEvent, while the other methods use raiseEventLater.
     */
    public static NameValidator.Result renameAsset(String oldName, String newName)
    {
        if (oldName == null || oldName.isEmpty() || newName == null || newName.isEmpty()) return null;

        Asset ast = AssetManager.getAssetByName(oldName);
        if (ast == null) return null;

        NameValidator.Result res = new NameValidator.Result();

        if (oldName.trim().equals(newName.trim()))
        {
            res.valid = true;
            return res;
        }

        res = NameValidator.validateAssetName(newName);

        if (!res.valid) return res;

        // The untrimmed newName is the one stored.
        ast.setName(newName);

        if (eventsEnabled)
        {
            EventManager.raiseEvent(new AssetEvents.AssetRenamedEvent(ast, oldName, newName));
        }

        return res;
    }

    /**
     * Returns null if name is not a valid variable name, name itself if no asset uses it, and
     * otherwise name plus "_" and a counter that rises until getAssetByName finds nothing, e.g.
     * "logo_2" when "logo" and "logo_1" exist.
     */
    public static String getNextAvailableName(String name)
    {

        if (!NameValidator.validateVariableName(name).valid) return null;

        if (AssetManager.getAssetByName(name) == null) return name;

        int count = 1;
        String newName = name + "_" + count;
        while (AssetManager.getAssetByName(newName) != null)
        {
            // Cutting back to the length of name drops the previous suffix before the next one is
            // added.
            newName = newName.substring(0, name.length());
            newName += "_" + (count++);
        }

        return newName;
    }

    /**
     * Writes the stored flash and SRAM sizes into entries 0 and 1, then adds each saved location;
     * an entry whose name already exists is skipped by addMemoryLocation.
     */
    private static void readLocationFile() throws Exception
    {
        try
        {
            JSONObject root = DataManager.readJSONObject("asset/locations.json");
            locations.get(0).setMaxSize(root.getInt("flashSize"));
            locations.get(1).setMaxSize(root.getInt("sramSize"));

            JSONArray arr = root.getJSONArray("locations");
            for (int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.getJSONObject(i);
                MemoryLocation loc = new MemoryLocation();
                loc.readData(obj);
                // Also raises an added event per location while events are on; entries read before
                // a failure stay in the list, because the catch below only stops the loop.
                addMemoryLocation(loc);
            }
        }
        catch (Exception ex)
        {
            // A missing or malformed location file is ignored
        }
    }

    /**
     * clear runs first so the loaded data replaces the current state instead of adding to it.
     * Locations load before the asset managers, and the loaded event is raised through raiseEvent
     * whether or not eventsEnabled is set.
     */
    public static void readData() throws Exception
    {
        clear();

        readLocationFile();
        GlobalPalette.readData();
        ImageManager.readData();
        StringTable.readData();
        FontManager.readData();
        BinaryManager.readData();
        EventManager.raiseEvent(new AssetEvents.AssetStateLoadedEvent());
    }

    /**
     * Mirrors readLocationFile: the two default entries are saved only as flashSize and sramSize,
     * and every entry from index 2 goes into the locations array.
     */
    private static void writeLocationFile() throws Exception
    {
        JSONObject locRoot = new JSONObject();
        locRoot.put("flashSize", locations.get(0).getMaxSize());
        locRoot.put("sramSize", locations.get(1).getMaxSize());

        JSONArray arr = new JSONArray();
        for (int i = 2; i < locations.size(); i++)
        {
            MemoryLocation loc = locations.get(i);
            arr.put(loc.writeData());
        }

        locRoot.put("locations", arr);
        DataManager.writeJSONObject("asset/locations.json", locRoot);
    }

    /**
     * Writes in a fixed order; StringTable is written after FontManager here, though readData
     * reads it before.
     */
    public static void writeData() throws Exception
    {
        writeLocationFile();
        GlobalPalette.writeData();
        ImageManager.writeData();
        FontManager.writeData();
        StringTable.writeData();
        BinaryManager.writeData();
    }

    /**
     * False until initialize sets it; every event raised in this class except the loaded event in
     * readData checks it first.
     */
    private static boolean eventsEnabled;

}
