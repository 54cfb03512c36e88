/*
 * Loads a project description held in a DataNode tree into the composer's static registries:
 * memory locations, image and string folder trees, the string table with its languages, the global
 * palette, and font and image assets. importGAC is the entry point and fixes the order: locations
 * first, then folder trees, then assets, so string entries can be placed into folders by path.
 * Each method writes through static managers and returns nothing. A failing font or image node is
 * logged and skipped, while other parse failures propagate out of importGAC.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.MemoryLocation;
import com.microchip.gfx.composer.asset.globalpalette.GlobalPalette;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.composer.log.Log;
import com.microchip.utils.odm.DataNode;

import java.util.List;

public class GACImporter {
    
    /**
     * The first Location node is not added as a new entry; it updates entry 0 of the existing
     * memory location list with its file name and maximum size, and its name and format are not
     * read. Each later node creates and appends a new location. For example, three Location
     * children give one updated entry plus two appended ones.
     */
    static void importLocations(DataNode node) throws Exception {
        if (node == null) return;
        
        List<MemoryLocation> memoryLocs = AssetManager.getMemoryLocationList();
        List<DataNode> locationList = node.getChildrenByName("Location");
        
        if (locationList.isEmpty()) return;
        
        for (int i = 0; i < locationList.size(); i++) {
            DataNode locNode = locationList.get(i);
            
            if (i == 0) {
                MemoryLocation internalLoc = memoryLocs.get(0);
                internalLoc.setPath(locNode.getAttribute("fileName"));
                internalLoc.setMaxSize(locNode.getIntegerAttribute("maxSize"));
            } else {
                MemoryLocation loc = new MemoryLocation();
                
                loc.setName(locNode.getAttribute("name"));
                loc.setMaxSize(locNode.getIntegerAttribute("maxSize"));
                String type = locNode.getAttribute("format");
                
                // Only BIN and HEX set a format and path, and HEX also reads an offset. The
                // location is appended whatever the format.
                if (type.equals("BIN")) {
                    loc.setFormat(MemoryLocation.Format.BIN);
                    loc.setPath(locNode.getAttribute("fileName"));
                } else if (type.equals("HEX")) {
                    loc.setFormat(MemoryLocation.Format.HEX);
                    loc.setPath(locNode.getAttribute("fileName"));
                    loc.setOffset(locNode.getLongAttribute("offset"));
                }
                
                AssetManager.addMemoryLocation(loc);
            }
        }
    }
    
    /**
     * Clearing first means the language list ends up holding exactly the Language children, in
     * document order. The index is looked up by name after adding rather than assumed from loop
     * position.
     */
    static void importLanguageTable(DataNode node) throws Exception {
        // remove all languages
        StringTable.removeAllLanguages();
        
        for (DataNode languageNode : node.getChildrenByName("Language")) {
            String name = languageNode.getAttribute("name");
            StringTable.addLanguage(name);
            int idx = StringTable.getLanguageIndex(name);
            StringTable.setLanguageEnabled(idx, languageNode.getBooleanAttribute("enabled"));
        }
    }
    
    static void importStringTable(DataNode node) throws Exception {
        if (node == null) return;
        
        // Languages are rebuilt before any string text is set, so each Entry index refers to the
        // languages just added.
        importLanguageTable(node.getFirstChildByName("Languages"));
        
        String encoding = node.getAttribute("encoding");
        // The encoding attribute must match an Encoding constant name exactly. Otherwise valueOf
        // throws, and the strings, palette and assets are not imported.
        StringTable.setEncoding(StringTable.Encoding.valueOf(encoding));
        
        DataNode stringsNode = node.getFirstChildByName("Strings");
        List<DataNode> stringList = stringsNode.getChildrenByName("String");
        
        for (DataNode stringNode : stringList) {
            String name = stringNode.getAttribute("name");
            StringTable.addString(name);
            // The entry is fetched back by name after being added, because addString does not
            // return it here.
            StringTableEntry ent = StringTable.getString(name);
            
            String desc = stringNode.getAttribute("desc");
            // A missing or empty desc leaves the entry's description untouched.
            if (desc != null && !desc.isEmpty())
                ent.setDescription(desc);
            
            // The folder path is resolved against the string folder tree that importGAC builds
            // before assets. An unresolved path leaves the entry's folder unchanged.
            Folder folder = StringTable.getFolderTree().findPath(stringNode.getAttribute("folder"));
            if (folder != null) ent.setFolder(folder);
            
            DataNode entriesNode = stringNode.getFirstChildByName("Entries");
            if (entriesNode != null) {
                for (DataNode entryNode : entriesNode.getChildrenByName("Entry")) {
                    // index is the language index assigned in importLanguageTable, and the node's
                    // text becomes that language's text.
                    int idx = entryNode.getIntegerAttribute("index");
                    ent.setLanguageText(idx, entryNode.getValue());
                }
            }
        }
    }
    
    static void importGlobalPalette(DataNode node) throws Exception {
        if (node == null) return;
        
        GlobalPalette.setGenerate(node.getBooleanAttribute("generate"));
        
        for (DataNode color : node.getChildrenByName("Color")) {
            // dnOrder selects the palette slot. Color text that is not a decimal integer makes
            // Integer.valueOf throw NumberFormatException, which also skips all fonts and images
            // in importAssets.
            int idx = color.getIntegerAttribute("dnOrder");
            Integer val = Integer.valueOf(color.getValue());
            GlobalPalette.setColor(idx, val);
        }
    }
    
    static void importAssets(DataNode node) throws Exception {
        if (node == null) return;
        
        importStringTable(node.getFirstChildByName("StringTable"));
        importGlobalPalette(node.getFirstChildByName("GlobalPalette"));
        
        for (DataNode fontNode : node.getChildrenByName("Font")) {
            // Each font is wrapped on its own, so one bad font is logged and the loop moves to the
            // next.
            try {
                AriaFontImporter.importFont(fontNode);
            } catch (Exception ex) {
                Log.write("Aria Font Importer", Log.Severity.Error, Log.Level.USER, "Failed to import Aria XML-style font.");
                Log.printException(ex);
            }
        }
        
        for (DataNode imageNode : node.getChildrenByName("Image")) {
            try {
                AriaImageImporter.importImage(imageNode);
            } catch (Exception ex) {
                Log.write("Aria Image Importer", Log.Severity.Error, Log.Level.USER, "Failed to import Aria XML-style image.");
                Log.printException(ex);
            }
        }
    }
    
    static void importImageFolderTree(DataNode node) throws Exception {
        importFolder(node, ImageManager.getFolderTree());
    }
    
    static void importStringFolderTree(DataNode node) throws Exception {
        importFolder(node, StringTable.getFolderTree());
    }
    
    /**
     * Depth-first recursion: each Folder child is created, attached under parent, then filled with
     * its own Folder children. node must not be null.
     */
    private static void importFolder(DataNode node, Folder parent) throws Exception {
        List<DataNode> children = node.getChildrenByName("Folder");
        
        for (DataNode child : children) {
            Folder fld = new Folder();
            fld.name = child.getAttribute("name");
            fld.expanded = child.getBooleanAttribute("expanded");
            parent.addFolder(fld);
            
            importFolder(child, fld);
        }
    }
    
    static void importGAC(DataNode node) throws Exception {
        if (node == null) return;
        
        // Locations and folder trees are imported before assets, so assets can resolve their
        // memory location by index or name, and their folder by path.
        importLocations(node.getFirstChildByName("Locations"));
        
        DataNode folderTree = node.getFirstChildByName("FolderTree");
        // When FolderTree is present, both ImageTree and StringTree are passed to importFolder,
        // which needs a non-null node.
        if (folderTree != null) {
            DataNode imageTree = folderTree.getFirstChildByName("ImageTree");
            importImageFolderTree(imageTree);
            DataNode stringTree = folderTree.getFirstChildByName("StringTree");
            importStringFolderTree(stringTree);
        }
        
        // Assets come last because their string entries look up folders built above.
        importAssets(node.getFirstChildByName("Assets"));
    }
}
