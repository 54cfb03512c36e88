/*
 * Converts the asset-compiler state held in GACState to and from DataNode trees. readData restores
 * a saved node in order: the memory manager, the memory locations, the image and string folder
 * trees, and then each asset child, chosen by its element name. writeData emits the matching
 * Locations, Assets and FolderTree sections. readLegacyData reads an older flat layout: it
 * rewrites each image and font into a new ImageAsset or FontAsset node, feeds that node to the
 * asset's own reader, and fills binaries in directly. All three change the passed state in place.
 */
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * GAC state data reader / writer
 */
public class DataHandler {

    /**
     * Missing MemoryManager, Locations or FolderTree sections are skipped. The first asset reader
     * that fails ends the load at once, and the assets added before it stay in the state.
     * Otherwise the method returns the result of the last matched asset reader, or the initial
     * success result if no reader ran.
     */
    public static OrderedDataModel.LoadResult readData(GACState state, DataNode gacNode) {

        OrderedDataModel.LoadResult res = new OrderedDataModel.LoadResult(true);

        // read memory manager state
        DataNode memoryManagerNode = gacNode.getFirstChildByName("MemoryManager");
        if (memoryManagerNode != null) {
            state.getMemoryManager().loadState(memoryManagerNode);
        }

        // read memory locations
        DataNode locationsNode = gacNode.getFirstChildByName("Locations");
        if (locationsNode != null) {
            List<DataNode> locationNodes = locationsNode.getChildrenByName("Location");
            for (DataNode locationNode : locationNodes) {
                MemoryLocation location = new MemoryLocation();
                // Index 0 is the internal location that already exists in the state, so only its
                // file name and optional size are applied. Every other index describes a location
                // to add. A maxSize of -1 marks the attribute as absent, so a stored size of 0 is
                // still applied.
                int index = locationNode.getIntegerAttribute("index");
                int maxSize = -1;
                if (locationNode.hasAttribute("maxSize")) {
                    maxSize = locationNode.getIntegerAttribute("maxSize");
                }
                if (index == 0) {
                    state.setMemoryLocationFileName(0, locationNode.getAttribute("fileName"));
                    if (maxSize >= 0) {
                        ((MemoryLocation) state.getMemoryLocationList().get(0)).size = maxSize;
                    }
                } else {
                    location.id = locationNode.getAttribute("name");
                    location.file = locationNode.getAttribute("fileName");
                    try {
                        // Enum.valueOf throws for a null or unknown name. The exception is
                        // swallowed and the format field is left as constructed.
                        location.format = MemoryLocation.Format.valueOf(locationNode.getAttribute("format"));
                    } catch (Exception e) {
                    }
                    location.offset = locationNode.getLongAttribute("offset");
                    if (maxSize >= 0) {
                        location.size = locationNode.getIntegerAttribute("maxSize");
                    }
                    state.addMemoryLocation(location);
                }
            }
        }

        // read folder tree
        DataNode folderTree = gacNode.getFirstChildByName("FolderTree");
        if (folderTree != null) {
            DataNode imageTree = folderTree.getFirstChildByName("ImageTree");
            if (imageTree != null) {
                state.imageFolderTree.readData(imageTree);
            }
        }
        if (folderTree != null) {
            DataNode stringTree = folderTree.getFirstChildByName("StringTree");
            if (stringTree != null) {
                state.stringFolderTree.readData(stringTree);
            }
        }

        // load all assets
        DataNode assetsNode = gacNode.getFirstChildByName("Assets");
        List<DataNode> assetNodes = assetsNode.getChildren();
        for (DataNode assetNode : assetNodes) {
            // Font, Binary and Image children each create and add a new asset. StringTable and
            // GlobalPalette instead load into the assets already at positions 0 and 1 of the asset
            // list. Children with any other name are ignored.
            switch (assetNode.getName()) {
                case "Font":
                    FontAsset fntAst = new FontAsset(state);
                    res = fntAst.readData(assetNode);
                    if (!res.result) {
                        return res;
                    }
                    state.addAsset(fntAst);
                    break;
                case "Binary":
                    BinaryAsset binAst = new BinaryAsset(state);
                    res = binAst.readData(assetNode);
                    if (!res.result) {
                        return res;
                    }
                    state.addAsset(binAst);
                    break;
                case "Image":
                    ImageAsset imgAst = new ImageAsset(state);
                    res = imgAst.readData(assetNode);
                    if (!res.result) {
                        return res;
                    }
                    state.addAsset(imgAst);
                    break;
                case "StringTable":
                    res = state.assets.get(0).readData(assetNode);
                    if (!res.result) {
                        return res;
                    }
                    break;
                case "GlobalPalette":
                    res = state.assets.get(1).readData(assetNode);
                    if (!res.result) {
                        return res;
                    }
                    break;
            }
        }

        return res;
    }

    /**
     * Location 0 is renamed to the legacy internal file name before anything else is read. The
     * returned value is always the success result made here, because the converted assets' reader
     * results are not inspected.
     */
    public static OrderedDataModel.LoadResult readLegacyData(GACState state, DataNode assetNode) {

        OrderedDataModel.LoadResult res = new OrderedDataModel.LoadResult(true);

        // file name setup
        int bpp = 16;
        state.setMemoryLocationFileName(0, "gfx_resources_int");

        // settings 
        DataNode settingsNode = assetNode.getFirstChildByName("Settings");
        if (settingsNode != null) {
            // global settings
            bpp = settingsNode.getIntegerAttribute("bpp");
            // valueOf throws if the encoding name is not a StringTableAsset.Encoding constant.
            state.setStringEncoding(StringTableAsset.Encoding.valueOf(settingsNode.getAttribute("encoding")));
            // memory locations
            DataNode memoryLocationsNode = settingsNode.getFirstChildByName("MemoryLocations");
            if (memoryLocationsNode != null) {
                List<DataNode> memoryLocationNodes = memoryLocationsNode.getChildrenByName("MemoryLocation");
                for (int i = 0; i < memoryLocationNodes.size(); i++) {
                    DataNode memoryLocationNode = memoryLocationNodes.get(i);
                    // The settings go to the location named External, after the internal
                    // location 0.
                    state.addMemoryLocation("External");
                    // The index is looked up by name after the add, so the address and the
                    // external file name go to whichever location memoryLocationIndex returns for
                    // External.
                    int loc = state.memoryLocationIndex("External");
                    state.setMemoryLocationAddress(loc, memoryLocationNode.getIntegerAttribute("address"));
                    state.setMemoryLocationFileName(loc, "gfx_resources_ext");
                }
            }
        }

        // images
        List<DataNode> imageNodes = assetNode.getChildrenByName("Image");
        for (DataNode imageNode : imageNodes) {
            // create new internal image asset
            DataNode convertedNode = new DataNode("ImageAsset");
            convertedNode.setAttribute("name", imageNode.getAttribute("name"));
            convertedNode.setAttribute("sourceName", imageNode.getAttribute("fileName"));

            String fileName = imageNode.getAttribute("fileName");
            // The text after the last dot sets the format, e.g. "logo.png" and "a.b.png" give
            // "png".
            String[] strs = fileName.split("\\.");
            String format = "bmp";
            if (strs != null && strs.length >= 2) {
                format = strs[strs.length - 1].toLowerCase();
            }
            if (strs != null && strs.length >= 2) {
                convertedNode.setAttribute("ext", strs[strs.length - 1]);
            } else {
                convertedNode.setAttribute("ext", "bmp");
            }
            // Any value other than "internal" maps to location 1, the first location after the
            // internal one.
            if (imageNode.getAttribute("location").equals("internal")) {
                convertedNode.setIntegerAttribute("location", 0);
            } else {
                convertedNode.setIntegerAttribute("location", 1);
            }

            // image data
            DataNode dataNode = new DataNode("Data");
            dataNode.setValue(imageNode.getValue());
            convertedNode.addChild(dataNode);

            // determine format, mode and pixel mode
            if (format.equals("bmp")) {
                convertedNode.setAttribute("sourceFormat", "Raw");
                convertedNode.setAttribute("sourceColorMode", "RGB_565");
                convertedNode.setAttribute("outputFormat", "Raw");
                convertedNode.setAttribute("outputColorMode", "RGB_565");
            } else if (format.equals("png")) {
                convertedNode.setAttribute("sourceFormat", "PNG");
                convertedNode.setAttribute("sourceColorMode", "RGBA_8888");
                convertedNode.setAttribute("outputFormat", "PNG");
                convertedNode.setAttribute("outputColorMode", "RGBA_8888");
            } else if (format.equals("jpg") || format.equals("jpeg")) {
                convertedNode.setAttribute("sourceFormat", "JPEG");
                convertedNode.setAttribute("sourceColorMode", "RGB_888");
                convertedNode.setAttribute("outputFormat", "JPEG");
                convertedNode.setAttribute("outputColorMode", "RGB_888");
            }
            convertedNode.setAttribute("sourcePixelMode", "COLOR");
            convertedNode.setAttribute("outputPixelMode", "COLOR");

            // compression
            boolean compress = imageNode.getBooleanAttribute("compress");
            if (compress) {
                convertedNode.setAttribute("rawCompressionType", "RLE");
            } else {
                convertedNode.setAttribute("rawCompressionType", "None");
            }

            convertedNode.setBooleanAttribute("directBlit", false);

            ImageAsset imgAst = new ImageAsset(state);
            imgAst.readData(convertedNode);
            state.addAsset(imgAst);
        }

        // fonts
        List<DataNode> fontNodes = assetNode.getChildrenByName("Font");
        for (DataNode fontNode : fontNodes) {
            // create new internal font asset
            DataNode convertedNode = new DataNode("FontAsset");
            convertedNode.setAttribute("name", fontNode.getAttribute("name"));
            convertedNode.setAttribute("sourceName", fontNode.getAttribute("fileName"));

            if (fontNode.getAttribute("location").equals("internal")) {
                convertedNode.setIntegerAttribute("location", 0);
            } else {
                convertedNode.setIntegerAttribute("location", 1);
            }

            // font data
            if (fontNode.getFirstChildByName("Data") != null) {
                DataNode dataNode = new DataNode("Data");
                byte[] data = Utils.Base64.decode(fontNode.getChildValue("Data"));
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                try {
                    Font font = Font.createFont(Font.TRUETYPE_FONT, bais);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    ObjectOutputStream oos = new ObjectOutputStream(baos);
                    oos.writeObject(font);
                    data = baos.toByteArray();
                    dataNode.setValue(Utils.Base64.encode(data));
                    convertedNode.addChild(dataNode);
                } catch (Exception e) {
                }
            }

            // The legacy antialiasing attribute is renamed to antialias. Bold, italic and size
            // copy across under the same names.
            convertedNode.setBooleanAttribute("antialias", fontNode.getBooleanAttribute("antialiasing"));
            convertedNode.setBooleanAttribute("bold", fontNode.getBooleanAttribute("bold"));
            convertedNode.setBooleanAttribute("italic", fontNode.getBooleanAttribute("italic"));
            convertedNode.setIntegerAttribute("size", fontNode.getIntegerAttribute("size"));

            FontAsset fntAst = new FontAsset(state);
            fntAst.readData(convertedNode);
            state.addAsset(fntAst);

        }

        // binaries
        List<DataNode> binNodes = assetNode.getChildrenByName("Binaries");
        // Binaries skip node conversion: their fields are set directly, the value is
        // Base64-decoded, and loadData runs before the asset is added. Only the exact location
        // "external" sets location 1. Any other value leaves the location the asset was
        // constructed with.
        for (DataNode binNode : binNodes) {
            BinaryAsset binAst = new BinaryAsset(state);
            binAst.name = binNode.getAttribute("name");
            binAst.path = binNode.getAttribute("fileName");
            String location = binNode.getAttribute("location");
            if (location.equals("external")) {
                binAst.location = 1;
            }
            binAst.data = Utils.Base64.decode(binNode.getValue());
            binAst.loadData(state);
            state.addAsset(binAst);
        }

        // string table
        state.stringTable.strings.clear();
        state.stringTable.languages.clear();
        state.stringTable.addLanguage("default");

        return res;
    }

    /**
     * Locations and FolderTree are always added, even when empty. Assets is added only if at least
     * one asset wrote a child node.
     */
    public static void writeData(GACState state, DataNode gacNode) {

        // write memory manager state
        state.getMemoryManager().saveState(gacNode);

        // write memory locations
        DataNode locationsNode = new DataNode("Locations");
        gacNode.addChild(locationsNode);
        for (int i = 0; i < state.locations.size(); i++) {
            DataNode locationNode = new DataNode("Location");
            locationsNode.addChild(locationNode);
            locationNode.setIntegerAttribute("index", i);
            locationNode.setAttribute("fileName", state.locations.get(i).file);
            locationNode.setIntegerAttribute("maxSize", state.locations.get(i).size);
            // Index 0 stores only index, fileName and maxSize, which are the only fields readData
            // applies to the internal location. Other indexes also store name, format and offset.
            if (i != 0) {
                locationNode.setAttribute("name", state.locations.get(i).id);
                locationNode.setAttribute("format", state.locations.get(i).format.toString());
                locationNode.setLongAttribute("offset", state.locations.get(i).offset);
            }
        }

        // write all assets
        DataNode assetsNode = new DataNode("Assets");
        for (Asset asset : state.getAssetList()) {
            asset.writeData(assetsNode);
        }
        if (assetsNode.getChildCount() > 0) {
            gacNode.addChild(assetsNode);
        }

        // write folder tree
        DataNode folderTree = new DataNode("FolderTree");
        gacNode.addChild(folderTree);

        DataNode imageTree = new DataNode("ImageTree");
        folderTree.addChild(imageTree);
        // writeRootData stores only the root's children. readData on the root reads them back into
        // the root folder itself.
        state.imageFolderTree.writeRootData(imageTree);

        DataNode stringTree = new DataNode("StringTree");
        folderTree.addChild(stringTree);
        state.stringFolderTree.writeRootData(stringTree);
    }
}
