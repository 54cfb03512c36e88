package com.microchip.gfx.composer.asset.binary;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This manager is responsible for maintaining the collection of binary assets. In the design the
 * list of names is stored as asset/binaries.json; each asset stores its settings and data itself.
 */
public class BinaryManager {

    /**
     * Kept in import order; null until initialize() runs and again after destroy().
     */
    private static List<BinaryAsset> binaries;

    public static void initialize() {
        binaries = new ArrayList<>();
    }

    /**
     * Each asset releases its resources; no removal events are raised.
     */
    public static void destroy() {
        for (BinaryAsset ast : binaries) {
            ast.destroy();
        }
        binaries.clear();
        binaries = null;
    }

    /**
     * The live list, so a table built on it follows additions and removals.
     */
    public static List<BinaryAsset> getBinariesList() {
        return binaries;
    }

    public static BinaryAsset getBinaryByName(String name) {
        for (BinaryAsset ast : binaries) {
            if (ast.getName().equals(name)) {
                return ast;
            }
        }
        return null;
    }

    /**
     * Removes every binary asset. The events are raised after the list is empty.
     */
    public static void clear() {
        List<AssetEvents.AssetRemovedEvent> evts = new ArrayList<>();
        for (BinaryAsset ast : binaries) {
            evts.add(new AssetEvents.AssetRemovedEvent(ast));
        }
        binaries.clear();
        for (AssetEvents.AssetRemovedEvent evt : evts) {
            EventManager.raiseEvent(evt);
        }
    }

    /**
     * Removes every binary asset whose name is in the list; names of other asset types are
     * ignored, since AssetManager passes the same list to every manager.
     */
    public static void delete(List<String> names) {
        Iterator<BinaryAsset> itr = binaries.iterator();
        List<AssetEvents.AssetRemovedEvent> evts = new ArrayList<>();
        while (itr.hasNext()) {
            BinaryAsset ast = itr.next();
            if (names.contains(ast.getName())) {
                evts.add(new AssetEvents.AssetRemovedEvent(ast));
                itr.remove();
            }
        }
        for (AssetEvents.AssetRemovedEvent evt : evts) {
            EventManager.raiseEvent(evt);
        }
    }

    /**
     * Imports each file as a binary asset. Result i belongs to files[i]; a file that cannot be
     * read gives a failed result and the others are still imported.
     */
    public static AssetManager.LoadResult[] importBinaries(File[] files) {
        AssetManager.LoadResult[] results = new AssetManager.LoadResult[files.length];
        for (int i = 0; i < files.length; i++) {
            AssetManager.LoadResult res = new AssetManager.LoadResult();
            try {
                res.asset = importBinary(files[i]);
            } catch (Exception ex) {
                res.result = false;
                res.msg = "Could not read \"" + files[i].getName() + "\": " + ex;
                res.ex = ex;
            }
            results[i] = res;
        }
        return results;
    }

    /**
     * The asset name is made from the file name, as for images, and is unique among all assets.
     * A new binary is placed in the first memory location (internal flash).
     */
    private static BinaryAsset importBinary(File file) throws Exception {
        byte[] data = Files.readAllBytes(file.toPath());

        BinaryAsset ast = new BinaryAsset();
        ast.setName(NameValidator.importAssetName(file.getName()));
        ast.setPath(file.getAbsolutePath());
        ast.setData(data);
        ast.setMemoryLocation(0);

        binaries.add(ast);
        EventManager.raiseEvent(new AssetEvents.AssetAddedEvent(ast));
        return ast;
    }

    /**
     * Replaces the binary assets with those of the design. A design without a binary list has no
     * binaries; an asset that fails to load is logged and skipped.
     */
    public static void readData() throws Exception {
        clear();

        JSONArray arr;
        try {
            arr = new JSONArray(DataManager.readTextFile("asset/binaries.json"));
        } catch (FileNotFoundException ex) {
            return;
        }

        for (int i = 0; i < arr.length(); i++) {
            String name = arr.getJSONObject(i).getString("name");
            try {
                BinaryAsset ast = new BinaryAsset();
                ast.setName(name);
                ast.readData();
                binaries.add(ast);
            } catch (Exception ex) {
                Log.write("Composer", Log.Severity.Error, Log.Level.USER, "Failed to load binary asset: " + name);
                Log.printException(ex);
            }
        }
    }

    /**
     * Writes the binary asset list and the data of every binary asset.
     */
    public static void writeData() throws Exception {
        JSONArray arr = new JSONArray();
        for (BinaryAsset ast : binaries) {
            JSONObject obj = new JSONObject();
            obj.put("name", ast.getName());
            arr.put(obj);
        }
        DataManager.writeJSONArray("asset/binaries.json", arr);

        for (BinaryAsset ast : binaries) {
            ast.writeData();
        }
    }
}
