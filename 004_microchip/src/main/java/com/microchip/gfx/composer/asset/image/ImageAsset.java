package com.microchip.gfx.composer.asset.image;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.AssetNameValidator;
import com.microchip.gfx.composer.asset.ddr.ImageMemoryBlock;
import com.microchip.gfx.composer.asset.ddr.MemoryManager;
import com.microchip.gfx.composer.asset.image.raw.RawOutputImage;
import com.microchip.gfx.composer.asset.image.rle.RLEOutputImage;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;
import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.assetconverter.FolderTreeItem;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.SizeProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.basetypes.TextProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.ValueUpdatedTrigger;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An image asset holding the imported file bytes, a property model for the editor, a pluggable
 * output encoding and a memory block registered with the memory manager. Import properties are
 * shown but not persisted; they are refilled from the data cache on load.
 */
public final class ImageAsset extends Asset implements FolderTreeItem, PropertyModel.Owner {

    public enum RawPixelType {
        COLOR,
        INDEX
    }

    public enum PixelIndexMode {
        INDEX_1, // 1 bpp - 2 colors
        INDEX_4, // 4 bpp - 16 colors
        INDEX_8; // 8 bpp - 256 colors
    }

    public enum ImageFormat {
        Raw,
        RLE,
        JPEG,
        PNG
    };

    public static final String Type = "Image";

    private ImageDataCache dataCache;
    private OutputImage outputImage;
    private Folder folder;
    private PropertyModel model;
    private SizeProperty sourceSize;
    private TextProperty sourceFileName;
    private TextProperty sourceFormat;
    private TextProperty sourceMode;
    private TextProperty name;
    private SizeProperty outputSize;
    private IntegerProperty sizeBytes;
    private IntegerProperty bitsPerPixel;
    private IntegerProperty uniquePixelCount;
    private ComboProperty outputFormat;
    @SuppressWarnings("unused")
    private ImageFormat currentImageType;
    private CategoryNode attachedCategory;
    private List<ImageOperation> operations;
    protected ImageMemoryBlock blk;

    /**
     * The property model is built first so the name and output format properties exist before
     * anything can read them. The memory block starts disabled, so preprocessing is opt-in per
     * image.
     */
    public ImageAsset() {
        createPropertyModel();
        operations = new ArrayList<ImageOperation>();

        // default to image folder tree.
        folder = ImageManager.getFolderTree();

        blk = new ImageMemoryBlock(this);
        blk.setEnabled(false);

        MemoryManager.addBlock(blk);
    }

    @Override
    public void destroy() {
        // Releases the block and unregisters it from the memory manager, mirroring the
        // registration done in the constructor.
        blk.destroy();
        MemoryManager.removeBlock(blk);
    }

    public PropertyModel getPropertyModel() {
        return this.model;
    }

    protected void createPropertyModel() {
        model = new PropertyModel(this, null);
        CategoryNode importPropNode = model.addCategory("ImportProperties", "Import Properties");
        sourceFileName = new TextProperty("ImportName", "Name", "") {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                // do nothing.
            }
        };
        sourceFileName.setLocked(true);
        sourceFileName.setHelpText("The original import name of the image.");
        sourceFileName.setPersistent(false);
        importPropNode.addProperty((Property) sourceFileName);

        sourceSize = new SizeProperty(model, "ImportSize", "Size", 0, 0, true);
        sourceSize.setPersistent(false);
        importPropNode.addPropertyGroup(sourceSize);
        sourceFormat = new TextProperty("ImportFormat", "Format", "");
        sourceFormat.setLocked(true);
        sourceFormat.setPersistent(false);
        importPropNode.addProperty((Property) sourceFormat);
        sourceMode = new TextProperty("ImportMode", "Mode", "");
        sourceMode.setLocked(true);
        sourceMode.setPersistent(false);
        importPropNode.addProperty((Property) sourceMode);

        CategoryNode propNode = model.addCategory("ImageProperties", "Image Properties");
        name = new TextProperty("Name", "Name", "Image") {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                EventManager.raiseEvent(new AssetEvents.AssetRenamedEvent(ImageAsset.this, oldValue, newValue));
            }
        };
        name.setHelpText("The asset name of this image.");
        propNode.addProperty((Property) name);
        name.setValidator(new AssetNameValidator());

        outputSize = new SizeProperty(model, "OutputSize", "Size", 0, 0, true);
        propNode.addPropertyGroup(outputSize);

        sizeBytes = new IntegerProperty("SizeBytes", "Size (Bytes)", 0);
        sizeBytes.setHelpText("The size of the image in bytes.");
        sizeBytes.setLocked(true);
        propNode.addProperty((Property) sizeBytes);
        bitsPerPixel = new IntegerProperty("BitsPerPixel", "Bits Per Pixel", 16);
        bitsPerPixel.setLocked(true);
        bitsPerPixel.setHelpText("The number of bits per pixel for this image.");
        propNode.addProperty((Property) bitsPerPixel);
        uniquePixelCount = new IntegerProperty("UniquePixelCount", "Unique Color Count", 0);
        uniquePixelCount.setLocked(true);
        uniquePixelCount.setHelpText("The number of unique colors in this image.");
        propNode.addProperty((Property) uniquePixelCount);

        CategoryNode outputSettings = model.addCategory("OutputSettings", "Output Settings");
        this.location.setHelpText("Configures the memory storage location for this image.");
        outputSettings.addProperty(this.location);
        // Keeps the asset manager's location table in step with this property, keyed by the
        // current asset name.
        this.location.addTrigger(new ValueUpdatedTrigger<String>("ValueUpdated") {
            @Override
            public void valueUpdated(String oldVal, String newVal) {
                AssetManager.setAssetLocation(ImageAsset.this.getName(), newVal);
            }
        });

        List<String> outputTypes = new ArrayList<String>();
        for (ImageAsset.ImageFormat value : ImageAsset.ImageFormat.values()) {
            outputTypes.add(value.name());
        }

        // The choices are the names of every ImageFormat value, so JPEG and PNG can be chosen. For
        // those, the current output image is kept and the property returns to the previous format.
        outputFormat = new ComboProperty("OutputFormat", "Output Format", outputTypes, "Raw") {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                ImageFormat f = ImageFormat.valueOf(newValue);
                if (f != ImageFormat.Raw && f != ImageFormat.RLE) {
                    // setValue is refused while this handler runs, so the block is lifted for the
                    // revert.
                    _updatesEnabled = true;
                    this.setValue(oldValue, false);
                    _updatesEnabled = false;
                    return;
                }
                // The old output image must be detached before it is replaced so that its category
                // and resources are released. This runs whenever the value changes, so an output
                // image must already be set.
                ImageAsset.this.outputImage.detach(true);

                switch (f) {
                    case Raw:
                        ImageAsset.this.outputImage = new RawOutputImage(ImageAsset.this);
                        break;
                    case RLE:
                        ImageAsset.this.outputImage = new RLEOutputImage(ImageAsset.this);
                        break;
                    default:
                        break;
                }

                // Reattaches the chosen output image's category and writes the format back into
                // this property without re-triggering this handler.
                ImageAsset.this.setOutputImage(ImageAsset.this.outputImage);
            }
        };
        outputFormat.setHelpText("Configures the output mode of this image.");
        outputSettings.addProperty((Property) outputFormat);
    }

    @Override
    public String getType() {
        return Type;
    }

    /**
     * Decodes the cached original file bytes on each call. Returns null if nothing has been
     * imported or the bytes can't be decoded.
     */
    public BufferedImage getSourceImage() {
        if (dataCache == null) {
            return null;
        }

        try {
            return ImageIO.read(new ByteArrayInputStream(dataCache.fileData));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Gets the source image size in pixels.
     * <p>
     * This is the original size of the imported image. To query the output image size
     * use {@link #getOutputSize()}.
     *
     * @return source image size in pixels.
     */
    public Dimension getSourceSize() {
        // Built from the import size property, not from the decoded file.
        return new Dimension((Integer) sourceSize.getWidth().getValue(), (Integer) sourceSize.getHeight().getValue());
    }

    /**
     * Sets the source image size.
     *
     * @param sz source image size.
     */
    public void setSourceSize(Dimension sz) {
        sourceSize.set(sz, true);
    }

    /**
     * Gets the source image format.
     *
     * @return source image format (e.g. Bitmap, PNG, JPG).
     */
    public String getSourceFormat() {
        return (String) sourceFormat.getValue();
    }

    /**
     * Sets the source image format
     *
     * @param fmt source image format (e.g. Bitmap, PNG, JPG).
     */
    public void setSourceFormat(String fmt) {
        sourceFormat.setValue(fmt);
    }

    /**
     * Gets the source image pixel bit depth mode.
     *
     * @return pixel mode as human readable summary.
     */
    public String getSourcePixelMode() {
        return (String) sourceMode.getValue();
    }

    /**
     * Sets the source image pixel bit depth mode.
     *
     * @param fmt pixel mode as human readable summary.
     */
    public void setSourcePixelMode(String fmt) {
        sourceMode.setValue(fmt);
    }

    public int getSizeBytes() {
        return (Integer) sizeBytes.getValue();
    }

    public void setSizeBytes(int sz) {
        sizeBytes.setValue(sz);
    }

    public int getBitsPerPixel() {
        return (Integer) bitsPerPixel.getValue();
    }

    @Override
    public String getItemName() {
        return (String) name.getValue();
    }

    @Override
    public Folder getFolder() {
        return folder;
    }

    @Override
    public void setFolder(Folder folder) {
        this.folder = folder;
        EventManager.raiseEvent(new AssetEvents.FolderTreeChangedEvent(Folder.ItemType.Image));
    }

    @Override
    public final String getName() {
        return (String) name.getValue();
    }

    @Override
    public final void setName(String name) {
        this.name.setValue(name);
    }

    /**
     * Gets the output image size in pixels.
     * <p>
     * This is distinct from {@link #getSourceSize()} which returns the original size of the imported image.
     *
     * @return dimensions of this image.
     */
    public Dimension getOutputSize() {
        return new Dimension((Integer) outputSize.getWidth().getValue(), (Integer) outputSize.getHeight().getValue());
    }

    /**
     * Sets the output image size.
     *
     * @param sz output image size.
     */
    public void setOutputSize(Dimension sz) {
        outputSize.set(sz, true);
    }

    @Override
    public String getDescription() {
        return outputImage.getDescription();
    }

    public ImageDataMetrics getMetrics() {
        return outputImage.getMetrics();
    }

    /**
     * Gets the current output format.
     * <p>
     * The output format is the encoding mode used to store the resampled image.
     * This may differ from the original imported format and is configurable by
     * the application.
     *
     * @return current image format instance.
     */
    public ImageFormat getOutputFormat() {
        if (this.outputImage != null) {
            return this.outputImage.getFormat();
        }

        return null;
    }

    /**
     * Sets the output format for this image source.
     *
     * @param fmt output format to set.
     * @return true if successful; false otherwise.
     */
    public boolean setOutputFormat(ImageFormat fmt) {
        // Goes through the combo property so that the change handler swaps the output image. The
        // result is whatever setValue reports.
        return this.outputFormat.setValue(fmt.toString());
    }

    /**
     * Gets the current output color mode.
     * <p>
     * The output color mode is the color mode that the application will output the
     * resampled image data in. This may differ from the original imported format
     * and is configurable by the application.
     *
     * @return current color mode encoding the resampled image is using.
     */
    public Designer.ColorMode getOutputColorMode() {
        if (this.outputImage != null) {
            return this.outputImage.getColorMode();
        }

        return null;
    }

    /**
     * Gets whether or not masking is enabled for the image data.
     * <p>
     * When image masking is enabled, this indicates whether or not a particular
     * color is treated as invisible and not drawn when rendered.
     *
     * @return true if masking is enabled; false otherwise.
     */
    public boolean getMaskEnabled() {
        if (this.outputImage != null) {
            return this.outputImage.getMaskEnabled();
        }

        return false;
    }

    /**
     * Gets the image mask color for this image.
     * <p>
     * When image masking is enabled, this indicates the color in which masking
     * occurs. Pixels that match this color are treated as invisible and not
     * drawn when rendered.
     *
     * @return mask color used when rendering the image; transparent black otherwise.
     */
    public com.microchip.gfx.composer.color.Color getMaskColor() {
        if (this.outputImage != null) {
            return this.outputImage.getMaskColor();
        }

        return new com.microchip.gfx.composer.color.Color(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Determines if this image should produce a palette.
     * <p>
     * Certain image modes may dictate whether or not a palette is required.
     * If this returns true, the application should call {@link #generatePalette()}
     * in any related image exports.
     *
     * @return true if a palette is generated; false otherwise.
     */
    public boolean shouldGeneratePalette() {
        if (this.outputImage != null) {
            return this.outputImage.shouldGeneratePalette();
        }

        return false;
    }

    /**
     * Generates a palette for this image.
     * <p>
     * Certain image modes may dictate whether or not a palette is required.
     * Use {@link #shouldGeneratePalette()} to determine
     * if this image requires a palette.
     *
     * @return the palette for this image if applicable; null otherwise.
     */
    public PaletteAsset generatePalette() {
        if (this.outputImage != null) {
            return this.outputImage.generatePalette();
        }

        return null;
    }
    
    private long paletteAddress = 0;

    public long getPaletteAddress() {
        return this.paletteAddress;
    }
    
    public void setPaletteAddress(long addr) {
        this.paletteAddress = addr;
    }

    /**
     * Width of the processed render cache. This is 0 until an output image and its render cache
     * exist, and it can differ from the source size after crop or resize.
     */
    public int getWidth() {
        if (this.outputImage == null) {
            return 0;
        }

        ImageRenderCache cache = this.outputImage.getRenderCache();
        if (cache == null) {
            return 0;
        }

        return cache.getWidth();
    }

    public int getHeight() {
        if (this.outputImage == null) {
            return 0;
        }

        ImageRenderCache cache = this.outputImage.getRenderCache();
        if (cache == null) {
            return 0;
        }

        return cache.getHeight();
    }

    public final ImageDataCache getDataCache() {
        return this.dataCache;
    }

    /**
     * The cache must not be null; its file name is copied into the locked import name property.
     */
    public void setDataCache(ImageDataCache cache) {
        this.dataCache = cache;
        this.sourceFileName.setValue(cache.fileName);
    }

    public final OutputImage getOutputImage() {
        return this.outputImage;
    }

    /**
     * The order matters. The format is set with notification off to avoid recursion into the combo
     * handler. The old category is removed and destroyed before the new one is attached, so only
     * one output category is ever in the model. If attach throws, the failure is logged and
     * attachedCategory keeps the destroyed category.
     */
    public final void setOutputImage(OutputImage img) {
        this.outputImage = img;
        this.outputFormat.setValue(this.outputImage.getFormat().toString(), false);

        this.model.removeCategory(attachedCategory);
        if (attachedCategory != null) {
            attachedCategory.destroy();
        }

        try {
            attachedCategory = this.outputImage.attach();
            this.model.addCategory(attachedCategory);
            this.notifyCacheStateChanged();
        } catch (Exception ex) {
            Log.write("Composer", Log.Severity.Error, Log.Level.USER, "Failed to set image output format.");
            Log.printException(ex);
        }
    }

    public boolean getPreprocessEnable() {
        return blk.getEnabled();
    }

    public void setPreprocessEnable(boolean b) {
        blk.setEnabled(b);
    }

    public boolean getAutoAddressEnable() {
        return blk.isManaged();
    }

    public void setAutoAddressEnable(boolean b) {
        blk.setManagable(b);
    }

    public String getPreprocessAddress() {
        // Raw block address, without the manager base added for managed blocks, as lowercase hex.
        return Long.toHexString(blk.getStartAddress());
    }

    public String getFinalPreprocessAddress() {
        Long addr = blk.getStartAddress();
        // managed blocks are addressed relative to the memory manager's base address.
        if (blk.isManaged()) {
            // Example: a managed block at 0x100 with a manager start of 0x80000000 gives 80000100.
            addr = addr + MemoryManager.getStartAddress();
        }
        return Long.toHexString(addr).toUpperCase();
    }

    public void setPreprocessAddress(String str) {
        // Parses hexadecimal without a prefix. An empty or non-hex string throws
        // NumberFormatException.
        Long addr = Long.valueOf(str, 16);
        blk.setStartAddress(addr);
    }

    public Designer.ColorMode getPreprocessOutputMode() {
        return blk.getPreprocessOutputMode();
    }

    public void setPreprocessOutputMode(Designer.ColorMode mode) {
        blk.setPreprocessOutputMode(mode);
    }

    public boolean getPreprocessPadding() {
        return blk.getPreprocessPadding();
    }

    public void setPreprocessPadding(boolean b) {
        blk.setPreprocessPadding(b);
    }

    public int getPreprocessBufferSize() {
        return 0;
    }

    public void modelPropertyModified() {
    }

    /**
     * Gets a list of raster operations performed on the cache image data.
     *
     * @return immutable list containing raster operations previously applied.
     */
    public java.util.List<ImageOperation> getRasterOperations() {
        return Collections.unmodifiableList(this.operations);
    }

    /**
     * Resizes the cache image to the specified width and height.
     * <p>
     * Raster operations performed via this method are reflected in the resulting
     * metric data produced by the current output format. If you inspect the
     * image data size after this method is called, the reported size will be
     * reflected from the newly resized image data. By default, the resulting
     * image sizes are the same size as the original import format size.
     * Resizing a cache image operates in a non-destructive manner.
     *
     * @param width the new width in pixels.
     * @param height the new height in pixels.
     * @throws Exception if an error occurs while attempting to resample the image.
     */
    public void resize(int width, int height) throws Exception {
        // Compares against the current processed size, so repeating the same resize adds no
        // operation. The recorded operation takes that current size as its source.
        if ((getWidth() == width) && (getHeight() == height)) {
            return;
        }

        ImageResizeOperation op = new ImageResizeOperation(new Dimension(getWidth(), getHeight()), new Dimension(width, height));
        // Operations accumulate in order and are replayed on the cached data, which keeps resizing
        // non-destructive. When there is no render cache yet, only a modified event is raised and
        // the operation waits for later processing.
        this.operations.add(op);

        // resample the image if it has been processed and rendered in the output cache.
        if ((outputImage != null) && (outputImage.getRenderCache() != null)) {
            outputImage.getRenderCache().processImage();
        } else {
            // no cache means the image hasn't been parsed into the cache yet.
            EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(this));
        }
    }

    /**
     * Crops the image to the specified width and height starting at the provided x,y starting point.
     *
     * @param x the x location to start cropping at.
     * @param y the y location to start cropping at.
     * @param width the new width in pixels.
     * @param height the new height in pixels.
     * @throws Exception if an error occurs while attempting to crop the image.
     */
    public void crop(int x, int y, int width, int height) throws Exception {
        // do nothing if no operation is required
        if ((x == 0) && (y == 0) && (width == getWidth()) && (height == getHeight())) {
            return;
        }

        ImageCropOperation op = new ImageCropOperation(x, y, width, height);
        this.operations.add(op);

        // resample the image if it has been processed and rendered in the output cache.
        if ((outputImage != null) && (outputImage.getRenderCache() != null)) {
            outputImage.getRenderCache().processImage();
        } else {
            // no cache means the image hasn't been parsed into the cache yet.
            EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(this));
        }
    }

    /**
     * Resets all previous raster operations.
     * <p>
     * In the case of image resampling, this method resets the image and raster
     * data sizes to the original cache image data specific to the current output
     * image format.
     */
    public void reset() {
        // Dropping every operation makes the next processImage rebuild from the original cache
        // data.
        this.operations.clear();

        // resample the image if it has been processed and rendered in the output cache.
        if ((outputImage != null) && (outputImage.getRenderCache() != null)) {
            outputImage.getRenderCache().processImage();
        } else {
            // no cache means the image hasn't been parsed into the cache yet.
            EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(this));
        }
    }

    @Override
    public int getDataSize() {
        // Throws if no output image is set, because the metrics come from it.
        return this.getMetrics().getSize();
    }

    @Override
    public byte[] toDataArray() {
        return this.outputImage.toDataArray();
    }

    public void paint(Graphics g, int x, int y) {
        if (this.outputImage == null) {
            return;
        }

        this.outputImage.paint(g, x, y, true);
    }

    /**
     * Renders the image to the graphics context, ignoring any mask color if configured.
     * <p>
     * Raster operations performed on the output data via {@link #resize(int, int)}
     * are reflected in the rendered result.
     *
     * @param g graphics context
     * @param x x-coordinate in the context where the upper-left corner is to be placed.
     * @param y y-coordinate in the context where the upper-left corner is to be placed.
     */
    public void paintNoMask(Graphics g, int x, int y) {
        if (this.outputImage == null) {
            return;
        }

        this.outputImage.paint(g, x, y, false);
    }

    /**
     * Unlike paint, this does not check for a missing output image.
     */
    public void paintCache(Graphics g, int x, int y, boolean mask) {
        this.outputImage.paintCache(g, x, y, mask);
    }

    public void notifyCacheStateChanged() {
        if (this.outputImage == null) {
            return;
        }

        // Refreshes the locked display properties from the current output metrics. The render
        // cache must be present here, because its size is read without a null check.
        sizeBytes.setValue(this.outputImage.getMetrics().getSize());
        bitsPerPixel.setValue(this.outputImage.getBitsPerPixel());
        uniquePixelCount.setValue(this.outputImage.getMetrics().getColorCount());
        this.outputSize.set(new Dimension(this.outputImage.getRenderCache().getWidth(),
                this.outputImage.getRenderCache().getHeight()), true);

        EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(this));
        // Lets the memory block recompute its layout after the size or format has changed.
        this.blk.notifyStateChanged();
    }

    @Override
    public void readData() throws Exception {

        JSONObject obj = DataManager.readJSONObject("asset/images/" + this.getName() + "/.image.json");
        JSONObject propObj = obj.getJSONObject("properties");
        
        // The output format is applied before model.readData so that the matching output image and
        // its category exist when their properties are read. model.readData then restores the
        // remaining values.
        String outputMode = Utils.ReadStringProperty(propObj, "OutputFormat");
        outputFormat.setValue(outputMode);

        model.readData(obj);

        // Falls back to the root image folder if the saved path no longer exists.
        folder = ImageManager.getFolderTree().findPath(obj.getString("folder"));
        if (folder == null) {
            folder = ImageManager.getFolderTree();
        }

        if (obj.has("operations")) {

            JSONArray opArray = obj.getJSONArray("operations");

            for (int i = 0; i < opArray.length(); i++) {

                JSONObject opObj = opArray.getJSONObject(i);

                // Operation types other than Resize and Crop are ignored. Loaded operations are
                // appended after any already in the list.
                if (opObj.getString("type").equals("Resize")) {
                    ImageResizeOperation resizeOp = ImageResizeOperation.ReadData(opObj);
                    this.operations.add(resizeOp);
                } else if (opObj.getString("type").equals("Crop")) {
                    ImageCropOperation cropOp = ImageCropOperation.ReadData(opObj);
                    this.operations.add(cropOp);
                }
            }
        }

        // reprocess the render cache so the loaded operations are applied.
        if (getOutputImage().getRenderCache() != null) {
            getOutputImage().getRenderCache().processImage();
        }
    }

    @Override
    public void writeData() throws Exception {

        JSONObject obj = new JSONObject();

        this.writeObjectData(obj);
        DataManager.writeJSONObject("asset/images/" + this.getName() + "/.image.json", obj);
    }

    @Override
    public void writeObjectData(JSONObject obj) throws Exception {       
        
        model.writeData(obj);

        // Requires a data cache, because the source metadata and raw file bytes are always
        // written. The JSON and the binary file cache share a folder derived from the asset name.
        obj.put("folder", folder.getPath());

        obj.put("sourceFileName", dataCache.fileName);
        obj.put("sourceFileFormat", dataCache.fileFormat);
        obj.put("sourceFileWidth", dataCache.width);
        obj.put("sourceFileHeight", dataCache.height);

        getOutputImage().writeData(obj);

        if (!operations.isEmpty()) {

            JSONArray opArray = new JSONArray();
            obj.put("operations", opArray);
            
            for (ImageOperation op : operations) {
                
                JSONObject opData = op.writeData();
                opArray.put(opData);
            }
        }

        // binary filecache data
        DataManager.writeBinaryFile("asset/images/" + this.getName() + "/.filecache", dataCache.fileData);

        
    }
}
