/*
 * Moves a GACState to and from a DataNode tree. readData restores the memory manager, the memory
 * locations, the image and string folder trees, and then the assets, in that order; it stops at
 * the first asset that fails to load. readLegacyData takes the older layout and rebuilds each
 * image and font as a new-format node, which is then fed to that asset's own readData. Binaries
 * are filled in directly. It then resets the string table. writeData produces the layout that
 * readData expects.
 */
package com.microchip.gfx.assetconverter;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * DataHandler
 * 
 * This class is responsible for reading and writing data
 * in a standardized manner.
 */
public class DataHandler
{
  /** Reads data in the new format */
  public static OrderedDataModel.LoadResult readData(
    GACState state, DataNode gacNode)
  {
    // res starts as success, so an Assets node with no children, or with only unrecognized child
    // names, returns success; each asset branch overwrites it.
    OrderedDataModel.LoadResult res = new OrderedDataModel.LoadResult(true);
    
    DataNode memoryManagerNode = gacNode.getFirstChildByName("MemoryManager");
    if (memoryManagerNode != null)
      state.getMemoryManager().loadState(memoryManagerNode);
    
    DataNode locationsNode = gacNode.getFirstChildByName("Locations");
    if (locationsNode != null)
    {
      List<DataNode> locationNodes = locationsNode.getChildrenByName("Location");
      
      for (DataNode locationNode : locationNodes)
      {
        MemoryLocation location = new MemoryLocation();
        int index = locationNode.getIntegerAttribute("index");
        
        // -1 marks a missing maxSize; only non-negative values replace a location's size.
        int maxSize = -1;
        if (locationNode.hasAttribute("maxSize"))
          maxSize = locationNode.getIntegerAttribute("maxSize");
            
        // Index 0 is the internal location that already exists in state, so only its file name and
        // size are updated and nothing is added. For example, index 0 with maxSize 4096 sets entry
        // 0's size to 4096.
        if (index == 0)
        {
          state.setMemoryLocationFileName(0, locationNode.getAttribute("fileName"));
          if (maxSize >= 0)
            ((MemoryLocation)state.getMemoryLocationList().get(0)).size = maxSize;
        }
        else
        {
          location.id = locationNode.getAttribute("name");
          location.file = locationNode.getAttribute("fileName");

          try
          {
            // A missing or unknown format name makes valueOf throw; the empty catch leaves
            // whatever format new MemoryLocation() set.
            location.format = MemoryLocation.Format.valueOf(locationNode.getAttribute("format"));
          }
          catch (Exception e) { }

          location.offset = locationNode.getLongAttribute("offset");
          
          if (maxSize >= 0)
            location.size = locationNode.getIntegerAttribute("maxSize");

          // Other locations are added in the order their nodes appear; the index attribute is only
          // used to pick out entry 0.
          state.addMemoryLocation(location);
        }
      }
    }
    
    DataNode folderTree = gacNode.getFirstChildByName("FolderTree");
    if (folderTree != null)
    {
      // The image and string trees are each optional; Folder.readData rebuilds the subfolders
      // under the existing root.
      DataNode imageTree = folderTree.getFirstChildByName("ImageTree");
      if (imageTree != null)
        state.imageFolderTree.readData(imageTree);
    }
      
    if (folderTree != null)
    {
      DataNode stringTree = folderTree.getFirstChildByName("StringTree");
      if (stringTree != null)
        state.stringFolderTree.readData(stringTree);
    }
    
    DataNode assetsNode = gacNode.getFirstChildByName("Assets");
    // Each child is dispatched by its node name; names not listed below are skipped.
    List<DataNode> assetNodes = assetsNode.getChildren();
    
    for (DataNode assetNode : assetNodes)
    {
      switch (assetNode.getName())
      {
        case "Image":
          ImageAsset imgAst = new ImageAsset(state);
          // A new Image, Font or Binary asset is added to state only after its own readData
          // succeeds. A failure returns that result at once and leaves earlier assets in state.
          res = imgAst.readData(assetNode);
          if (res.result == false)
            return res;
          state.addAsset(imgAst);
          break;
        case "Font":
          FontAsset fntAst = new FontAsset(state);
          res = fntAst.readData(assetNode);
          if (res.result == false)
            return res;
          state.addAsset(fntAst);
          break;
        case "Binary":
          BinaryAsset binAst = new BinaryAsset(state);
          res = binAst.readData(assetNode);
          if (res.result == false)
            return res;
          state.addAsset(binAst);
          break;
        case "GlobalPalette":
          // GlobalPalette and StringTable are not created here; they load into the existing
          // entries at positions 1 and 0 of state.assets.
          res = state.assets.get(1).readData(assetNode);
          if (res.result == false)
            return res;
          break;
        case "StringTable":
          res = state.assets.get(0).readData(assetNode);
          if (res.result == false)
            return res;
          break;
      }
    }
        
    return res;
  }
  
  /** Reads data in the old format */
  public static OrderedDataModel.LoadResult readLegacyData(GACState state, 
    DataNode assetNode)
  {
    // This result is never changed, so the legacy reader always reports success, whatever the
    // individual readData calls return.
    OrderedDataModel.LoadResult res = new OrderedDataModel.LoadResult(true);
    
    int bpp = 16;
    // Legacy files have no location list, so location 0 always gets this file name.
    state.setMemoryLocationFileName(0, "gfx_resources_int");
    
    DataNode settingsNode = assetNode.getFirstChildByName("Settings");
    if (settingsNode != null)
    {
      bpp = settingsNode.getIntegerAttribute("bpp");
      // The encoding text must equal a StringTableAsset.Encoding constant name; otherwise valueOf
      // throws, and nothing here catches it.
      state.setStringEncoding(StringTableAsset.Encoding.valueOf(settingsNode.getAttribute("encoding")));
      
      DataNode memoryLocationsNode = settingsNode.getFirstChildByName("MemoryLocations");
      if (memoryLocationsNode != null)
      {
        List<DataNode> memoryLocationNodes = memoryLocationsNode.getChildrenByName("MemoryLocation");
      
        for (int i=0; i<memoryLocationNodes.size(); i++)
        {
          DataNode memoryLocationNode = memoryLocationNodes.get(i);
          // Each legacy external location is appended before its address and file name are set on
          // the location named External, after the internal location 0.
          state.addMemoryLocation("External");
          int loc = state.memoryLocationIndex("External");
          state.setMemoryLocationAddress(loc, 
            memoryLocationNode.getIntegerAttribute("address"));
          state.setMemoryLocationFileName(loc, "gfx_resources_ext");
        }
      }
    }
    
    List<DataNode> imageNodes = assetNode.getChildrenByName("Image");
    for (DataNode imageNode : imageNodes)
    {
      // Create a new image asset node
      DataNode convertedNode = new DataNode("ImageAsset");
      convertedNode.setAttribute("name", imageNode.getAttribute("name"));
      convertedNode.setAttribute("sourceName", imageNode.getAttribute("fileName"));
      String fileName = imageNode.getAttribute("fileName");
      // The extension is the text after the last dot; "logo.png" and "a.b.png" both give format
      // and ext "png".
      String[] strs = fileName.split("\\.");
      String format = "bmp";
      // format is lowercased for matching while ext keeps its case, so "Photo.JPG" gives format
      // "jpg" and ext "JPG". A name with no dot, such as "logo", splits into one piece, and both
      // fall back to "bmp".
      if (strs != null && strs.length >= 2)
        format = strs[strs.length - 1].toLowerCase();
      
      if (strs != null && strs.length >= 2)
        convertedNode.setAttribute("ext", strs[strs.length - 1]);
      else
        convertedNode.setAttribute("ext", "bmp");
      
      // Any value other than exactly "internal" maps to location 1.
      if (imageNode.getAttribute("location").equals("internal"))
        convertedNode.setIntegerAttribute("location", 0);
      else
        convertedNode.setIntegerAttribute("location", 1);
      
      // Create a data node and set the data
      DataNode dataNode = new DataNode("Data");
      dataNode.setValue(imageNode.getValue());
      convertedNode.addChild(dataNode);
      
      // Extensions other than bmp, png, jpg and jpeg leave the source and output format and color
      // mode attributes unset.
      if (format.equals("bmp"))
      {
        convertedNode.setAttribute("sourceFormat", "Raw");
        convertedNode.setAttribute("sourceColorMode", "RGB_565");
        convertedNode.setAttribute("outputFormat", "Raw");
        convertedNode.setAttribute("outputColorMode", "RGB_565");
      }
      else if (format.equals("png"))
      {
        convertedNode.setAttribute("sourceFormat", "PNG");
        convertedNode.setAttribute("sourceColorMode", "RGBA_8888");
        convertedNode.setAttribute("outputFormat", "PNG");
        convertedNode.setAttribute("outputColorMode", "RGBA_8888");
      }
      else if (format.equals("jpg") || format.equals("jpeg"))
      {
        convertedNode.setAttribute("sourceFormat", "JPEG");
        convertedNode.setAttribute("sourceColorMode", "RGB_888");
        convertedNode.setAttribute("outputFormat", "JPEG");
        convertedNode.setAttribute("outputColorMode", "RGB_888");
      }
      
      convertedNode.setAttribute("sourcePixelMode", "COLOR");
      convertedNode.setAttribute("outputPixelMode", "COLOR");
      
      // A true compress flag selects RLE; otherwise no compression is recorded.
      if (imageNode.getBooleanAttribute("compress"))
      {
        convertedNode.setAttribute("rawCompressionType", "RLE");
      }
      else
      {
        convertedNode.setAttribute("rawCompressionType", "None");
      }
      
      convertedNode.setBooleanAttribute("directBlit", false);
            
      // Read from converted node using ImageAsset readData()
      ImageAsset imgAst = new ImageAsset(state);
      // The LoadResult is ignored, so the image is added even if reading the converted node fails.
      imgAst.readData(convertedNode);
      state.addAsset(imgAst);
    }
    
    List<DataNode> fontNodes = assetNode.getChildrenByName("Font");
    for (DataNode fontNode : fontNodes)
    {
      DataNode convertedNode = new DataNode("FontAsset");
      convertedNode.setAttribute("name", fontNode.getAttribute("name"));
      convertedNode.setAttribute("sourceName", fontNode.getAttribute("fileName"));
      
      if (fontNode.getAttribute("location").equals("internal"))
        convertedNode.setIntegerAttribute("location", 0);
      else
        convertedNode.setIntegerAttribute("location", 1);
      
      // The stored font is decoded from Base64, parsed as TrueType by AWT, Java-serialized, and
      // then re-encoded as the new Data child. If parsing or serializing throws, the empty catch
      // leaves the converted node without Data.
      if (fontNode.getFirstChildByName("Data") != null)
      {
        DataNode dataNode = new DataNode("Data");

        byte[] data = Utils.Base64.decode(fontNode.getChildValue("Data"));
        ByteArrayInputStream bais = new ByteArrayInputStream(data);

        try
        {
          Font font = Font.createFont(Font.TRUETYPE_FONT, bais);
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          ObjectOutputStream oos = new ObjectOutputStream(baos);

          oos.writeObject(font); // write font
          data = baos.toByteArray();
          dataNode.setValue(Utils.Base64.encode(data));
          convertedNode.addChild(dataNode);
        }
        catch (Exception e) {}
      }
      
      // The legacy attribute "antialiasing" is renamed to "antialias" in the new layout.
      convertedNode.setBooleanAttribute("antialias", fontNode.getBooleanAttribute("antialiasing"));
      convertedNode.setBooleanAttribute("bold", fontNode.getBooleanAttribute("bold"));
      convertedNode.setBooleanAttribute("italic", fontNode.getBooleanAttribute("italic"));
      convertedNode.setIntegerAttribute("size", fontNode.getIntegerAttribute("size"));
      
      // Read from converted node using FontAsset readData()
      FontAsset fntAst = new FontAsset(state);
      fntAst.readData(convertedNode);
      state.addAsset(fntAst);
    }
    
    // Create binary assets directly from the legacy nodes
    List<DataNode> binNodes = assetNode.getChildrenByName("Binaries");
    for (DataNode binNode : binNodes)
    {
      BinaryAsset binAst = new BinaryAsset(state);
      
      binAst.name = binNode.getAttribute("name");
      binAst.path = binNode.getAttribute("fileName");
      
      String location = binNode.getAttribute("location");
      // Only exactly "external" sets location 1; any other value keeps the location BinaryAsset
      // starts with.
      if (location.equals("external"))
        binAst.location = 1;

      // The raw bytes are decoded before loadData runs with the state.
      binAst.data = Utils.Base64.decode(binNode.getValue());
      
      // Here loadData is called on the filled-in asset rather than going through readData.
      binAst.loadData(state);
      
      state.addAsset(binAst);
    }
    
    // Legacy projects carry no string data, so the table is emptied and left with the single
    // language "default".
    state.stringTable.strings.clear();
    state.stringTable.languages.clear();
    state.stringTable.addLanguage("default");
    
    return res;
  }
  
  /** Writes data to a node */
  public static void writeData(GACState state, DataNode gacNode)
  {
    // The memory manager writes its own state into gacNode before any locations or assets are
    // written.
    state.getMemoryManager().saveState(gacNode);
    
    DataNode locationsNode = new DataNode("Locations");
    gacNode.addChild(locationsNode);

    // Every location gets index, fileName and maxSize. Index 0 omits name, format and offset,
    // which readData ignores for that index.
    for (int i=0; i<state.locations.size(); i++)
    {
      DataNode locationNode = new DataNode("Location");
      locationsNode.addChild(locationNode);
      locationNode.setIntegerAttribute("index", i);
      locationNode.setAttribute("fileName", state.locations.get(i).file);
      locationNode.setIntegerAttribute("maxSize", state.locations.get(i).size);
      
      if (i != 0)
      {
        locationNode.setAttribute("name", state.locations.get(i).id);
        // readData turns this text back into a format with Format.valueOf.
        locationNode.setAttribute("format", state.locations.get(i).format.toString());
        locationNode.setLongAttribute("offset", state.locations.get(i).offset);
      }
    }
    
    // Write assets
    DataNode assetsNode = new DataNode("Assets");
    
    for (Asset asset : state.getAssetList())
      asset.writeData(assetsNode);
    
    // The Assets node is attached only if at least one asset wrote a child, so a state with no
    // written assets has no Assets node at all.
    if (assetsNode.getChildCount() > 0)
      gacNode.addChild(assetsNode);
    
    // FolderTree and both of its subtrees are always written. writeRootData writes only the root's
    // child folders, and these are the Folder nodes that Folder.readData reads back.
    DataNode folderTree = new DataNode("FolderTree");
    gacNode.addChild(folderTree);
    
    DataNode imageTree = new DataNode("ImageTree");
    folderTree.addChild(imageTree);
    state.imageFolderTree.writeRootData(imageTree);
    
    DataNode stringTree = new DataNode("StringTree");
    folderTree.addChild(stringTree);
    state.stringFolderTree.writeRootData(stringTree);
  }
}
