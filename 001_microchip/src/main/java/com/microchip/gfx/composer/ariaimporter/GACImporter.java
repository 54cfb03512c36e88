/*
 * Loads a GAC project description into the static asset managers: memory locations, the image and
 * string folder trees, then the string table, global palette, fonts and images. importGAC is the
 * entry point and fixes the order. String entries resolve their folder paths against the string
 * folder tree, so importFolder must run before importStringTable. All results are written into
 * static state in AssetManager, StringTable, GlobalPalette and the ImageManager folder tree rather
 * than returned. A failing font or image is logged and skipped; other failures propagate to the
 * caller.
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

public class GACImporter
{

   /**
    * The first Location overwrites the existing first memory location, and each later one is
    * appended as a new location. For example, three Location elements update entry 0 and add two
    * entries. The list must already hold at least one location for get(0).
    */
   static void importLocations(DataNode node) throws Exception
   {
      if (node == null)
      {
         return;
      }

      List<MemoryLocation> memoryLocs = AssetManager.getMemoryLocationList();

      List<DataNode> locationList = node.getChildrenByName("Location");
      if (locationList.isEmpty())
      {
         return;
      }

      for (int i = 0; i < locationList.size(); i++)
      {
         DataNode locNode = locationList.get(i);

         if (i == 0)
         {
            // the first location updates the existing internal location; its file name goes into the path.
            MemoryLocation internalLoc = memoryLocs.get(0);

            // For the first location, fileName becomes the path; for later ones it becomes the
            // name. The two cases use different setters.
            internalLoc.setPath(locNode.getAttribute("fileName"));
            internalLoc.setMaxSize(locNode.getIntegerAttribute("maxSize"));
         }
         else
         {
            MemoryLocation loc = new MemoryLocation();

            loc.setName(locNode.getAttribute("fileName"));

            loc.setMaxSize(locNode.getIntegerAttribute("maxSize"));

            AssetManager.addMemoryLocation(loc);
         }
      }
   }



   // Replaces all languages in the string table with those listed in the node.
   static void importLanguageTable(DataNode node) throws Exception
   {
      // Existing languages are cleared even if the node lists none. This method has no null guard,
      // unlike the other importers here.
      StringTable.removeAllLanguages();

      List<DataNode> languageList = node.getChildrenByName("Language");
      for (DataNode languageNode : languageList)
      {
         String name = languageNode.getAttribute("name");

         StringTable.addLanguage(name);
         int idx = StringTable.getLanguageIndex(name);

         StringTable.setLanguageEnabled(idx, languageNode.getBooleanAttribute("enabled"));
      }
   }


   // Import all strings identified in the GAC file into the string table.
   static void importStringTable(DataNode node) throws Exception
   {
      if (node == null)
      {
         return;
      }

      // Languages are rebuilt before the strings, so the "index" attribute of each Entry selects a
      // language position in this new list.
      importLanguageTable(node.getFirstChildByName("Languages"));

      DataNode stringsNode = node.getFirstChildByName("Strings");

      List<DataNode> stringList = stringsNode.getChildrenByName("String");
      for (DataNode stringNode : stringList)
      {
         String name = stringNode.getAttribute("name");

         StringTable.addString(name);
         StringTableEntry ent = StringTable.getString(name);

         String desc = stringNode.getAttribute("desc");
         // An absent or empty description leaves the entry's description unchanged.
         if (desc != null && !desc.isEmpty())
         {
            ent.setDescription(desc);
         }

         // The path resolves against the string folder tree that importGAC builds first. A path
         // that does not resolve leaves the entry's folder unset.
         Folder folder = StringTable.getFolderTree().findPath(stringNode.getAttribute("folder"));
         if (folder != null)
         {
            ent.setFolder(folder);
         }

         DataNode entriesNode = stringNode.getFirstChildByName("Entries");
         if (entriesNode != null)
         {
            List<DataNode> entryList = entriesNode.getChildrenByName("Entry");
            for (DataNode entryNode : entryList)
            {
               // The index selects the language whose text this entry sets. For example, index 1
               // with the text "Start" writes "Start" into the second language.
               int idx = entryNode.getIntegerAttribute("index");
               ent.setLanguageText(idx, entryNode.getValue());
            }
         }
      }
   }

   /**
    * Each Color is stored at the palette slot given by its dnOrder attribute. Slots not listed
    * keep their previous values. Integer.valueOf parses the value as decimal, so text such as
    * "0xFF" throws.
    */
   static void importGlobalPalette(DataNode node) throws Exception
   {
      if (node == null)
      {
         return;
      }

      GlobalPalette.setGenerate(node.getBooleanAttribute("generate"));

      List<DataNode> colors = node.getChildrenByName("Color");
      for (DataNode color : colors)
      {
         int idx = color.getIntegerAttribute("dnOrder");
         Integer val = Integer.valueOf(color.getValue());
         GlobalPalette.setColor(idx, val);
      }
   }


   /**
    * Strings and the palette come first, and their exceptions propagate. Each font and image
    * import is wrapped separately, so one bad item is logged and the rest still load.
    */
   static void importAssets(DataNode node) throws Exception
   {
      if (node == null)
      {
         return;
      }

      importStringTable(node.getFirstChildByName("StringTable"));

      importGlobalPalette(node.getFirstChildByName("GlobalPalette"));

      List<DataNode> fontList = node.getChildrenByName("Font");
      for (DataNode fontNode : fontList)
      {
         try
         {
            AriaFontImporter.importFont(fontNode);
         }
         catch (Exception ex)
         {
            Log.write("Aria Font Importer", Log.Severity.Error, Log.Level.USER, "Failed to import Aria XML-style font.");
            Log.printException(ex);
         }
      }

      // load in all images.
      List<DataNode> imageList = node.getChildrenByName("Image");
      for (DataNode imageNode : imageList)
      {
         try
         {
            AriaImageImporter.importImage(imageNode);
         }
         catch (Exception ex)
         {
            Log.write("Aria Image Importer", Log.Severity.Error, Log.Level.USER, "Failed to import Aria XML-style image.");
            Log.printException(ex);
         }
      }
   }

   static void importImageFolderTree(DataNode node) throws Exception
   {
   }

   static void importStringFolderTree(DataNode node) throws Exception
   {
   }

   /**
    * Walks the tree depth-first. Each Folder element becomes a Folder added to its parent before
    * its own children are read, so the built tree mirrors the XML nesting.
    */
   private static void importFolder(DataNode node, Folder parent) throws Exception
   {
      List<DataNode> children = node.getChildrenByName("Folder");

      for (DataNode child : children)
      {
         Folder fld = new Folder();

         fld.name = child.getAttribute("name");
         fld.expanded = child.getBooleanAttribute("expanded");

         parent.addFolder(fld);

         importFolder(child, fld);
      }
   }


   static void importGAC(DataNode node) throws Exception
   {
      if (node == null)
      {
         return;
      }

      // Locations and the folder trees are imported before assets, so the assets find their
      // folders by path.
      importLocations(node.getFirstChildByName("Locations"));

      DataNode folderTree = node.getFirstChildByName("FolderTree");
      // The folder tree is optional. When it is present, both the ImageTree and the StringTree are
      // read from it.
      if (folderTree != null)
      {
         DataNode imageTree = folderTree.getFirstChildByName("ImageTree");
         importFolder(imageTree, ImageManager.getFolderTree());

         DataNode stringTree = folderTree.getFirstChildByName("StringTree");
         importFolder(stringTree, StringTable.getFolderTree());
      }

      importAssets(node.getFirstChildByName("Assets"));
   }
}
