package com.microchip.gfx.composer.asset.image;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.asset.image.raw.RawOutputImage;
import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.assetconverter.ImageUtils;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This manager is responsible for maintaining the collection of image assets.
 */
public class ImageManager
{
    /**
     * Kept in insertion order, so name lookups, the saved list and exported order all follow
     * import order. Null until initialize() runs and again after destroy().
     */
    private static List<ImageAsset> images;
    private static Folder folderTree;
    private static final String FOLDER_FILE = "asset/imagefolders.json";

    /**
     * Initializer
     */
    public static void initialize()
    {
        // Any earlier list and tree are dropped without destroying their assets or raising removal
        // events.
        images = new ArrayList<>();
        folderTree = newFolderTree();
        Folder.itemLists.put(Folder.ItemType.Image, ImageManager::getImageList);
    }

    private static Folder newFolderTree()
    {
        Folder tree = new Folder();
        tree.type = Folder.ItemType.Image;
        tree.expanded = true;
        return tree;
    }

    /**
     * Destroy
     */
    public static void destroy()
    {
        Folder.itemLists.remove(Folder.ItemType.Image);
        // Each asset releases its own resources before the list is emptied. No removal events are
        // raised here, unlike clear() and delete().
        for(ImageAsset img : images)
        {
            img.destroy();
        }
        images.clear();
        // After this, every static accessor that walks the list throws until initialize() is
        // called again.
        images = null;
    }

    /**
     * Get the image asset list
     *
     * @return
     */
    public static List<ImageAsset> getImageList()
    {
        // The live list is returned, so callers that add or remove through it bypass the added and
        // removed events.
        return images;
    }

    /**
     * Get the image asset name list
     *
     * @return
     */
    public static List<String> getImageNames()
    {
        List<String> lst = new ArrayList<String>();
        for(ImageAsset img : images)
        {
            lst.add(img.getName());
        }
        return lst;
    }

    /**
     * Get the path to the included image assets.
     *
     * @return
     */
    public static String getIncludedFontPath()
    {
        return DesignerManager.getJarPath() + "/assets/image/";
    }

    /**
     * Get an image asset by name.
     *
     * @param name
     * @return
     */
    public static ImageAsset getImageByName(String name)
    {
        for(ImageAsset img : images)
        {
            // Returns the first match only. Nothing in the import paths here rejects duplicate
            // names. A null name matches nothing.
            if(img.getName().equals(name))
            {
                return img;
            }
        }
        return null;
    }

    /**
     * Remove every image asset and image folder from the database
     */
    public static void clear()
    {
        // Events are collected first and raised after the list is emptied, so listeners never see
        // a half-cleared list and cannot disturb the iteration.
        List<AssetEvents.AssetRemovedEvent> evts = new ArrayList<>();
        for(ImageAsset img : images)
        {
            AssetEvents.AssetRemovedEvent evt = new AssetEvents.AssetRemovedEvent(img);
            evts.add(evt);
        }
        images.clear();
        folderTree = newFolderTree();
        for(AssetEvents.AssetRemovedEvent evt : evts)
        {
            EventManager.raiseEvent(evt);
        }
    }

    /**
     * Delete an image asset by name.
     *
     * @param name
     */
    public static void delete(String name)
    {
        Iterator<ImageAsset> itr = images.iterator();
        while(itr.hasNext())
        {
            ImageAsset ast = itr.next();
            // Calling equals on the argument means a null name throws here, even for an empty
            // list.
            if(name.equals(ast.getName()))
            {
                AssetEvents.AssetRemovedEvent evt = new AssetEvents.AssetRemovedEvent(ast);
                // The asset is removed before the event fires, so listeners already see it gone.
                // Only the first asset with that name is deleted.
                itr.remove();
                EventManager.raiseEvent(evt);
                break;
            }
        }
    }

    public static void delete(List<String> names)
    {
        // Unlike the single-name delete, every asset whose name is in the list is removed,
        // duplicates included. Events fire only after the whole pass.
        Iterator<ImageAsset> itr = images.iterator();
        List<AssetEvents.AssetRemovedEvent> evts = new ArrayList<>();
        while(itr.hasNext())
        {
            ImageAsset ast = itr.next();
            if(names.contains(ast.getName()))
            {
                AssetEvents.AssetRemovedEvent evt = new AssetEvents.AssetRemovedEvent(ast);
                evts.add(evt);
                itr.remove();
            }
        }
        for(AssetEvents.AssetRemovedEvent evt : evts)
        {
            EventManager.raiseEvent(evt);
        }
    }

    /**
     * Get the entire folder tree which describes all folders and assets of this type.
     *
     * @return
     */
    public static Folder getFolderTree()
    {
        return folderTree;
    }

    /**
     * Add a new folder to the tree
     *
     * @param path
     * @param name
     * @return
     */
    public static Folder addTreeFolderPath(String path, String name)
    {
        Folder folder = folderTree.findPath(path);
        // Returns null when the parent path does not exist or when addFolder refuses the name.
        if(folder == null)
        {
            return null;
        }
        Folder newFolder = folder.addFolder(name);
        if(newFolder == null)
        {
            return null;
        }
        return newFolder;
    }

    /**
     * Delete a folder from the tree
     *
     * @param type
     * @param path
     * @return
     */
    public static boolean removeTreeFolderPath(Folder.ItemType type, String path)
    {
        Folder folder = folderTree.findPath(path);
        if(folder == null)
        {
            return false;
        }
        // The root folder has no parent and is never removed. The type argument is not used.
        if(folder.getParent() == null)
        {
            return false;
        }
        folder.getParent().removeFolder(folder);
        return true;
    }

    /**
     * Replace the image asset with another image on disk.
     *
     * @param ast
     * @param image
     * @return
     */
    public static boolean replaceImage(ImageAsset ast, File image)
            throws Exception
    {
        ImageDataCache cache = new ImageDataCache();
        cache.fileName = image.getName();
        cache.fileData = Files.readAllBytes(image.toPath());

        // The asset keeps its name and settings; a file that cannot be read leaves it unchanged.
        if(!setImageData(ast, ast.getName(), cache))
        {
            return false;
        }

        // The resize and crop operations were made for the replaced image.
        ast.reset();
        return true;
    }

    public static boolean importImage(byte[] data, String name, String fileName)
            throws Exception
    {
        // Validate
        if(data == null)
        {
            // An empty array is not rejected here. It fails later when decoding returns no image.
            return false;
        }

        String format = null;
        try
        {
            // Get the image format
            ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
            Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(iis);
            // Every reader is visited, so the last matching reader's format name wins. If none
            // match, format stays null.
            while (imageReaders.hasNext()) {
                ImageReader reader = imageReaders.next();
                format = reader.getFormatName();
            } 
                    
        }
        catch(IOException ex)
        {
        }            
        

        // Create cache
        ImageDataCache cache = new ImageDataCache();
        cache.fileName = fileName;
        cache.fileData = data;
        
        // The asset name comes from the given name, not the file name, and goes through the
        // validator first.
        String validName = NameValidator.importAssetName(name);
        
        // Create the image asset
        ImageAsset ast = createImageAsset(validName, format, cache);

        // Raise notification
        images.add(ast);            
        // Unlike the file import, a null asset is not checked for, so a null entry can be added
        // and announced.
        EventManager.raiseEvent(new AssetEvents.AssetAddedEvent(ast));

        return true;
    }

    /**
     * Determine the format of the image file (bmp, png, etc).
     *
     * @param imageFile
     * @return
     */
    private static String getImageFormat(File imageFile)
    {
        try
        {
            ImageInputStream iis = ImageIO.createImageInputStream(imageFile);
            Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(iis);
            // Only the first reader is consulted. Returns null for unrecognised data or an I/O
            // failure.
            if (!imageReaders.hasNext()) 
            {
                return null;
            }
            ImageReader reader = imageReaders.next();
            return reader.getFormatName();
        }
        catch(IOException ex)
        {
        }
        return null;
    }
    
    /**
     * Builds an asset from cached file bytes. Throws when Java cannot decode the bytes or the
     * pixel type is not in the accepted list. Returns null only when the raw output image is null.
     * The fmt argument is not read. The source format stored on the asset comes from
     * data.fileFormat.
     */
    private static ImageAsset createImageAsset(String name, String fmt, ImageDataCache data) throws Exception
    {
                    // Create the asset
            ImageAsset ast = new ImageAsset();

            return setImageData(ast, name, data) ? ast : null;
    }

    /**
     * Makes the cached file bytes the asset's image data, with a new raw output image made from
     * them. Throws as createImageAsset does, leaving the asset unchanged; false when no output
     * image was made.
     */
    private static boolean setImageData(ImageAsset ast, String name, ImageDataCache data) throws Exception
    {
            //
            // Create the output image
            //
            OutputImage img = null;
            BufferedImage bimg = null;
            // The bytes are decoded again here even when the format was already detected. ImageIO
            // returns null, rather than throwing, for data it has no reader for.
            bimg = ImageIO.read(new ByteArrayInputStream(data.fileData));
            if (bimg == null)
            {
                throw new Exception("Image could not be read by Java.");
            }
            
            // Load image properties
            data.width = bimg.getWidth();
            // Width and height are set on the cache before RawOutputImage.Create runs, so it can
            // rely on them.
            data.height = bimg.getHeight();            
            
            // Check for JAVA supported image types
            if(bimg.getType() == BufferedImage.TYPE_BYTE_BINARY ||
                bimg.getType() == BufferedImage.TYPE_BYTE_GRAY ||
                bimg.getType() == BufferedImage.TYPE_BYTE_INDEXED ||
                bimg.getType() == BufferedImage.TYPE_INT_ARGB ||
                bimg.getType() == BufferedImage.TYPE_INT_RGB ||
                bimg.getType() == BufferedImage.TYPE_3BYTE_BGR ||
                bimg.getType() == BufferedImage.TYPE_USHORT_565_RGB ||
                bimg.getType() == BufferedImage.TYPE_4BYTE_ABGR)
            {
            
            
                // Grab the data only of raw images for now
                img = RawOutputImage.Create(ast, data, bimg);
            }
            else
            {
                throw new Exception(String.format("Unsupported format \"%s\": %s", data.fileName, ImageUtils.getImageType(bimg)));
            }

            if(img != null)
            {
                // An asset whose data is replaced lets go of its old output image first.
                if(ast.getOutputImage() != null)
                {
                    ast.getOutputImage().detach(true);
                }
                ast.setDataCache(data);
                ast.setName(name);
                // New images are stored in the first memory location (internal flash).
                ast.setMemoryLocation(0);
                ast.setOutputImage(img);
                // The output size starts out equal to the source size. Resize operations change it
                // later.
                ast.setOutputSize(new Dimension(data.width, data.height));
                ast.setSourceSize(new Dimension(data.width, data.height));
                ast.setSourceFormat(data.fileFormat);
                ast.setSourcePixelMode(data.pixelFormat);

            }
            else
            {
                return false;
            }

            return true;
    }
    
    /**
     * Import an image for use in the project.
     *
     * @param file The image file
     * @return
     */
    public static ImageAsset importImage(File file)
        throws Exception 
    {
        // Check the file existance
        boolean exists = file.exists();
        if( exists == false)
        {
            // Checked up front so a missing file gives a clear exception instead of a failure
            // inside readAllBytes.
            throw new FileNotFoundException();
        }
        
        ImageDataCache cache = new ImageDataCache();
        cache.fileName = file.getName();
        cache.fileData = Files.readAllBytes(file.toPath());
        
        // Get the source image format
        String sourceFormat = getImageFormat(file);
        
        // Here the asset name comes from the file name, extension included, passed through the
        // validator.
        String validName = NameValidator.importAssetName(file.getName());
        
        // Create the image asset
        ImageAsset ast = createImageAsset(validName, sourceFormat, cache);

        if(ast == null)
        {
            return null;
        }
            // Raise notification
            images.add(ast);            
            EventManager.raiseEvent(new AssetEvents.AssetAddedEvent(ast));

        return ast;
    }
    
    //==========================================================================
    public static void readData()
        throws Exception
    {
        JSONArray arr;

        // The folders are read before the images, which look up their folder by path. A design
        // saved without the folder file keeps every image in the root folder.
        try
        {
            readFolders(folderTree, new JSONArray(DataManager.readTextFile(FOLDER_FILE)));
        }
        catch(FileNotFoundException ex)
        {
        }

        // The index file only lists names. Each asset's data lives under asset/images/<name>/.
        arr = new JSONArray(DataManager.readTextFile("asset/images.json"));
        for(int i = 0; i < arr.length(); i++)
        {
            JSONObject obj = arr.getJSONObject(i);
            String name = obj.getString("name");
            // A failure loads nothing for that asset and is logged. The remaining assets still
            // load. No added events are raised while reading.
            try
            {
                JSONObject imgJson = DataManager.readJSONObject("asset/images/" + name + "/.image.json");
                String type = imgJson.getString("imageType");

                ImageDataCache cache = new ImageDataCache();
                cache.fileName = imgJson.getString("sourceFileName");
                cache.fileData = DataManager.readBinaryFile("asset/images/" + name + "/.filecache");

                ImageAsset ast = createImageAsset(name, type, cache);
                // Saved asset state is applied after construction, replacing the defaults set in
                // createImageAsset.
                ast.readData();
                images.add(ast);
            }
            catch(Exception ex) 
            {
                Log.write("Composer", Log.Severity.Error, Log.Level.USER, "Failed to load image asset: " + name);
                Log.printException(ex);
            }
        }
    }

    /**
     * Write the image asset list and the data of every image asset.
     *
     * @throws Exception
     */
    public static void writeData()
            throws Exception
    {
        JSONObject obj;
        JSONArray arr = new JSONArray();
        for(ImageAsset img : images)
        {
            obj = new JSONObject();
            obj.put("name", img.getName());
            arr.put(obj);
        }
        // The index is written before the per-asset data. If an asset write fails, the index can
        // list names whose data is incomplete.
        DataManager.writeJSONArray("asset/images.json", arr);
        DataManager.writeJSONArray(FOLDER_FILE, writeFolders(folderTree));

        for(ImageAsset ast : images)
        {
            ast.writeData();
        }
    }

    private static void readFolders(Folder parent, JSONArray arr)
    {
        for(int i = 0; i < arr.length(); i++)
        {
            JSONObject obj = arr.getJSONObject(i);
            Folder fld = parent.addFolder(obj.getString("name"));
            fld.expanded = obj.getBoolean("expanded");
            readFolders(fld, obj.getJSONArray("folders"));
        }
    }

    // The subfolders of the folder, each with its own subfolders; the root itself is not written.
    private static JSONArray writeFolders(Folder parent)
    {
        JSONArray arr = new JSONArray();
        for(Folder fld : parent.getFolders())
        {
            arr.put(new JSONObject()
                .put("name", fld.name)
                .put("expanded", fld.expanded)
                .put("folders", writeFolders(fld)));
        }
        return arr;
    }

}
