/*
 * Represents one imported image as a project asset. It keeps the imported file bytes in an
 * ImageDataCache and exposes import, image and output settings through a PropertyModel.
 * Conversion, metrics and painting go to an OutputImage chosen by the Output Format property (Raw
 * or RLE). Applying a format builds that output image, attaches its property category to the model
 * and refreshes the derived size, bit depth and color count. Resize and crop requests become an
 * ordered ImageOperation list that the render cache reprocesses, and readData/writeData persist
 * everything under asset/images/<name>/.
 */
package com.microchip.gfx.composer.asset.image;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.AssetNameValidator;
import com.microchip.gfx.composer.asset.ddr.ImageMemoryBlock;
import com.microchip.gfx.composer.asset.ddr.MemoryManager;
import com.microchip.gfx.composer.asset.image.raw.RawOutputImage;
import com.microchip.gfx.composer.asset.image.rle.RLEOutputImage;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;
import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.assetconverter.FolderTreeItem;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.MemoryLocationProperty;
import com.microchip.gfx.composer.property.SizeProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.basetypes.TextProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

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

public final class ImageAsset extends Asset implements FolderTreeItem, PropertyModel.Owner {

    public static final String Type = "Image";

    public static enum RawPixelType {
        COLOR,
        INDEX
    }

    public static enum PixelIndexMode {
        INDEX_1,
        INDEX_4,
        INDEX_8
    }

    public static enum ImageFormat {
        Raw,
        RLE,
        JPEG,
        PNG
    }

    /**
     * Imported file bytes plus file name, format and dimensions; getSourceImage returns null while
     * it is unset, and writeObjectData reads its fields directly.
     */
    private ImageDataCache dataCache;

    /**
     * Format-specific converter that supplies metrics, render cache, data bytes and painting; it
     * is null until an output format is applied, and most accessors below fall back to a default
     * value in that case.
     */
    private OutputImage outputImage;
    /**
     * Folder in the image asset tree that holds this asset; it starts at the tree root and
     * readData falls back to the root when a saved path is not found.
     */
    private Folder folder;

    // Model objects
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
    private MemoryLocationProperty memoryLocation;
    private ComboProperty outputFormat;

    private ImageFormat currentImageType;
    /**
     * Property category contributed by the current output image; setOutputImage removes and
     * destroys it each time a new output image is installed.
     */
    private CategoryNode attachedCategory;

    // Meta-processing operations applied to an imported image prior to output conversion
    private List<ImageOperation> operations;

    /**
     * Preprocessing memory block owned by this asset; it is registered with MemoryManager in the
     * constructor and unregistered in destroy.
     */
    protected ImageMemoryBlock blk;

    public ImageAsset() {
        this.location = 0;
        createPropertyModel();
        operations = new ArrayList();
        folder = ImageManager.getFolderTree();

        blk = new ImageMemoryBlock(this);
        // Preprocessing starts disabled until setPreprocessEnable turns it on.
        blk.setEnabled(false);
        MemoryManager.addBlock(blk);
    }

    @Override
    public void destroy() {
        // The block is destroyed and then unregistered, undoing the registration made in the
        // constructor.
        blk.destroy();
        MemoryManager.removeBlock(blk);
    }

    public PropertyModel getPropertyModel() {
        return model;
    }

    /**
     * Creates the property model with the import properties, image properties
     * and output settings categories of this asset.
     */
    protected void createPropertyModel() {

        model = new PropertyModel(this, null);

        CategoryNode importPropNode = (CategoryNode) model.addCategory("ImportProperties", "Import Properties");
        // Import Properties
        sourceFileName = new TextProperty("ImportName", "Name", "") {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
            }
        };
        // Import properties are locked and non-persistent, so the model neither saves nor restores
        // them; setDataCache and the source setters supply their values.
        sourceFileName.setLocked(true);
        sourceFileName.setHelpText("The original import name of the image.");
        sourceFileName.setPersistent(false);
        importPropNode.addProperty(sourceFileName);

        sourceSize = new SizeProperty(model, "ImportSize", "Size", 0, 0, true);
        sourceSize.setPersistent(false);
        importPropNode.addPropertyGroup(sourceSize);

        sourceFormat = new TextProperty("ImportFormat", "Format", "");
        sourceFormat.setLocked(true);
        sourceFormat.setPersistent(false);
        importPropNode.addProperty(sourceFormat);

        sourceMode = new TextProperty("ImportMode", "Mode", "");
        sourceMode.setLocked(true);
        sourceMode.setPersistent(false);
        importPropNode.addProperty(sourceMode);

        CategoryNode propNode = (CategoryNode) model.addCategory("ImageProperties", "Image Properties");

        // Image Properties
        name = new TextProperty("Name", "Name", "Image") {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                // Renaming raises AssetRenamedEvent with both names; the storage path used by
                // readData and writeData follows the current name.
                EventManager.raiseEvent(new AssetEvents.AssetRenamedEvent(ImageAsset.this, oldValue, newValue));
            }
        };
        name.setHelpText("The asset name of this image.");
        propNode.addProperty(name);
        name.setValidator(new AssetNameValidator());

        outputSize = new SizeProperty(model, "OutputSize", "Size", 0, 0, true);
        propNode.addPropertyGroup(outputSize);

        // Locked display values; notifyCacheStateChanged fills sizeBytes, bitsPerPixel and
        // uniquePixelCount from the output image.
        sizeBytes = new IntegerProperty("SizeBytes", "Size (Bytes)", 0);
        sizeBytes.setHelpText("The size of the image in bytes.");
        sizeBytes.setLocked(true);
        propNode.addProperty(sizeBytes);

        bitsPerPixel = new IntegerProperty("BitsPerPixel", "Bits Per Pixel", 16);
        bitsPerPixel.setLocked(true);
        bitsPerPixel.setHelpText("The number of bits per pixel for this image.");
        propNode.addProperty(bitsPerPixel);

        uniquePixelCount = new IntegerProperty("UniquePixelCount", "Unique Color Count", 0);
        uniquePixelCount.setLocked(true);
        uniquePixelCount.setHelpText("The number of unique colors in this image.");
        propNode.addProperty(uniquePixelCount);

        // Output Settings
        CategoryNode outputSettings = (CategoryNode) model.addCategory("OutputSettings", "Output Settings");
        memoryLocation = new MemoryLocationProperty("MemoryLocation", "Memory Location");
        memoryLocation.setHelpText("Configures the memory storage location for this image.");
        outputSettings.addProperty(memoryLocation);

        // The choices are every ImageFormat name, so JPEG and PNG are listed even though the
        // handler below accepts only Raw and RLE.
        List<String> outputTypes = new ArrayList<>();
        for (ImageFormat value : ImageFormat.values()) {
            outputTypes.add(value.name());
        }
        outputFormat = new ComboProperty("OutputFormat", "Output Format", outputTypes, "Raw") {
            @Override
            protected void valueChanged(String oldValue, String newValue) {
                // valueOf throws IllegalArgumentException for a string that is not an ImageFormat
                // name.
                ImageFormat newFormat = ImageFormat.valueOf(newValue);
                // Only Raw and RLE make an output image; for another choice the current one is
                // kept and the property returns to the previous format. setValue is refused
                // while this handler runs, so the block is lifted for the revert.
                if (newFormat != ImageFormat.Raw && newFormat != ImageFormat.RLE) {
                    _updatesEnabled = true;
                    this.setValue(oldValue, false);
                    _updatesEnabled = false;
                    return;
                }
                // The old output image, if any, is detached before it is replaced.
                if (outputImage != null) {
                    outputImage.detach(true);
                }

                switch (newFormat) {
                    case Raw:
                        outputImage = new RawOutputImage(ImageAsset.this);
                        break;
                    case RLE:
                        outputImage = new RLEOutputImage(ImageAsset.this);
                        break;
                    default:
                }
                // setOutputImage installs the new image's property category and refreshes the
                // derived size, bit depth and color count.
                setOutputImage(outputImage);
            }
        };
        outputFormat.setHelpText("Configures the output mode of this image.");
        outputSettings.addProperty(outputFormat);
    }

    @Override
    public String getType() {
        return Type;
    }

    /**
     * Decodes the stored file bytes with ImageIO on each call, so each call returns a new
     * BufferedImage; it returns null when no data cache is set, decoding throws, or ImageIO finds
     * no reader for the bytes.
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

    public Dimension getSourceSize() {
        return new Dimension((int) sourceSize.getWidth().getValue(), (int) sourceSize.getHeight().getValue());
    }

    public void setSourceSize(Dimension sz) {
        sourceSize.set(sz, true);
    }

    public String getSourceFormat() {
        return (String) sourceFormat.getValue();
    }

    public void setSourceFormat(String fmt) {
        sourceFormat.setValue(fmt);
    }

    public String getSourcePixelMode() {
        return (String) sourceMode.getValue();
    }

    public void setSourcePixelMode(String fmt) {
        sourceMode.setValue(fmt);
    }

    public int getSizeBytes() {
        return (int) sizeBytes.getValue();
    }

    public void setSizeBytes(int sz) {
        sizeBytes.setValue(sz);
    }

    public int getBitsPerPixel() {
        return (int) bitsPerPixel.getValue();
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

    public Dimension getOutputSize() {
        return new Dimension((int) outputSize.getWidth().getValue(), (int) outputSize.getHeight().getValue());
    }

    public void setOutputSize(Dimension sz) {
        outputSize.set(sz, true);
    }

    /**
     * This method, getMetrics, toDataArray and paintCache call the output image without a null
     * check, so an output format must be applied first.
     */
    @Override
    public String getDescription() {
        return outputImage.getDescription();
    }

    /**
     * Returns the data metrics of the output image.
     *
     * @return
     */
    public ImageDataMetrics getMetrics() {
        return outputImage.getMetrics();
    }

    public String getMemoryLocation() {
        return (String) memoryLocation.getValue();
    }

    public int getMemoryLocationIndex() {
        return memoryLocation.getValueIndex();
    }

    public String getMemoryLocationName() {
        return memoryLocation.getName();
    }

    public boolean setMemoryLocation(String val) {
        return (boolean) memoryLocation.setValue(val);
    }

    public ImageFormat getOutputFormat() {
        if (outputImage != null) {
            return outputImage.getFormat();
        } else {
            return null;
        }
    }

    /**
     * Goes through the combo property, so the same rule holds as for a user choice: only Raw and
     * RLE create an output image, and any other format reverts the combo.
     */
    public boolean setOutputFormat(ImageFormat fmt) {
        return outputFormat.setValue(fmt.toString());
    }

    public Designer.ColorMode getOutputColorMode() {
        if (outputImage != null) {
            return outputImage.getColorMode();
        } else {
            return null;
        }
    }

    public boolean getMaskEnabled() {
        if (outputImage != null) {
            return outputImage.getMaskEnabled();
        } else {
            return false;
        }
    }

    /**
     * Without an output image the mask color is fully transparent black.
     */
    public Color getMaskColor() {
        if (outputImage != null) {
            return outputImage.getMaskColor();
        } else {
            return new Color(0.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    public boolean shouldGeneratePalette() {
        if (outputImage != null) {
            return outputImage.shouldGeneratePalette();
        } else {
            return false;
        }
    }

    public PaletteAsset generatePalette() {
        if (outputImage != null) {
            return outputImage.generatePalette();
        } else {
            return null;
        }
    }

    public Boolean shouldGenerateUniquePalette() {
        if (outputImage != null) {
            return outputImage.shouldGenerateUniquePalette();
        } else {
            return false;
        }
    }

    /**
     * Width of the processed image held by the render cache, after the raster operations; it is 0
     * when there is no output image or no cache.
     */
    public int getWidth() {
        if (outputImage == null) {
            return 0;
        }

        ImageRenderCache cache = outputImage.getRenderCache();

        if (cache == null) {
            return 0;
        }
        return cache.getWidth();
    }

    public int getHeight() {
        if (outputImage == null) {
            return 0;
        }

        ImageRenderCache cache = outputImage.getRenderCache();

        if (cache == null) {
            return 0;
        }
        return cache.getHeight();
    }

    public final ImageDataCache getDataCache() {
        return dataCache;
    }

    /**
     * The cache is stored as given and its fileName copied into the locked import Name property; a
     * null cache throws NullPointerException.
     */
    public void setDataCache(ImageDataCache cache) {
        this.dataCache = cache;
        this.sourceFileName.setValue(cache.fileName);
    }

    public final OutputImage getOutputImage() {
        return outputImage;
    }

    public final void setOutputImage(OutputImage img) {
        outputImage = img;
        this.outputFormat.setValue(outputImage.getFormat().toString(), false);

        // On the first call attachedCategory is still null, and only a non-null category is
        // destroyed after it is removed from the model.
        model.removeCategory(attachedCategory);

        if (attachedCategory != null) {
            attachedCategory.destroy();
        }
        try {
            // attach builds the format's own property category; if it or the refresh throws, the
            // error is logged while outputImage already refers to the new image.
            attachedCategory = outputImage.attach();
            model.addCategory(attachedCategory);
            notifyCacheStateChanged();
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
        // Block start address in lowercase hex without a prefix, not offset by the memory
        // manager's start address.
        return Long.toHexString(blk.getStartAddress());
    }

    /**
     * For a managed block the start address is an offset from MemoryManager's start address, so
     * the two are added; for example, block 0x200 with manager start 0x1000 gives "1200".
     * Unmanaged blocks return their own address, uppercased.
     */
    public String getFinalPreprocessAddress() {
        Long addr = blk.getStartAddress();
        if (blk.isManaged()) {
            addr += MemoryManager.getStartAddress();
        }
        return Long.toHexString(addr).toUpperCase();
    }

    public void setPreprocessAddress(String str) {
        // Parses the string as hexadecimal, so "1F0" gives 496; a string that is not valid hex
        // throws NumberFormatException.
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
     * Read-only view over the live list, so later resize, crop or reset calls show through it.
     */
    public List<ImageOperation> getRasterOperations() {
        return Collections.unmodifiableList(operations);
    }

    public void resize(int width, int height) throws Exception {

        // Compares with the processed size from getWidth/getHeight, so resizing to the current
        // size adds no operation; without an output image both are 0, and only a 0x0 request is
        // skipped.
        if ((getWidth() == width) && (getHeight() == height)) {
            return;
        }

        // The operation records the size before and after, for example 320x240 to 160x120, and is
        // appended after any earlier operations.
        ImageOperation op = new ImageResizeOperation(new Dimension(getWidth(), getHeight()), new Dimension(width, height));
        operations.add(op);

        // With a render cache the image is reprocessed using the updated list; otherwise only
        // AssetModifiedEvent is raised, so listeners still learn of the change.
        if (outputImage != null && outputImage.getRenderCache() != null) {
            outputImage.getRenderCache().processImage();
        } else {
            EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(this));
        }
    }

    public void crop(int x, int y, int width, int height) throws Exception {

        // A crop at 0,0 that covers the whole processed image changes nothing and is skipped; on a
        // 320x240 image, crop(0, 0, 320, 240) adds no operation.
        if ((x == 0) && (y == 0) && (width == getWidth()) && (height == getHeight())) {
            return;
        }

        ImageOperation op = new ImageCropOperation(x, y, width, height);
        operations.add(op);

        if (outputImage != null && outputImage.getRenderCache() != null) {
            outputImage.getRenderCache().processImage();
        } else {
            EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(this));
        }
    }

    public void reset() {
        // Removes every recorded operation, so the render cache is reprocessed with none applied.
        operations.clear();

        if (outputImage != null && outputImage.getRenderCache() != null) {
            outputImage.getRenderCache().processImage();
        } else {
            EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(this));
        }

    }

    @Override
    public int getDataSize() {
        // Byte size taken from the output image's metrics; it needs an output image.
        return getMetrics().getSize();
    }

    public byte[] toDataArray() {
        return outputImage.toDataArray();
    }

    /**
     * Paints with masking on, while paintNoMask passes false; both do nothing without an output
     * image.
     */
    public void paint(Graphics g, int x, int y) {
        if (outputImage == null) {
            return;
        }
        outputImage.paint(g, x, y, true);
    }

    public void paintNoMask(Graphics g, int x, int y) {
        if (outputImage == null) {
            return;
        }
        outputImage.paint(g, x, y, false);
    }

    public void paintCache(Graphics g, int x, int y, boolean mask) {
        outputImage.paintCache(g, x, y, mask);
    }

    public void notifyCacheStateChanged() {
        if (outputImage == null) {
            return;
        }
        // Copies the output metrics into the locked display properties and takes the output size
        // from the render cache, which must exist here. It then raises AssetModifiedEvent and lets
        // the memory block update from the new state.
        sizeBytes.setValue(outputImage.getMetrics().getSize());
        bitsPerPixel.setValue(outputImage.getBitsPerPixel());
        uniquePixelCount.setValue(outputImage.getMetrics().getColorCount());
        outputSize.set(new Dimension(outputImage.getRenderCache().getWidth(), outputImage.getRenderCache().getHeight()), true);
        EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(this));
        blk.notifyStateChanged();
    }

    @Override
    public void readData() throws Exception {
        // Settings come from asset/images/<name>/.image.json, so the name must already match the
        // saved asset.
        JSONObject obj = com.microchip.gfx.composer.data.DataManager.readJSONObject("asset/images/" + getName() + "/.image.json");

        JSONObject propObj = obj.getJSONObject("properties");
        // OutputFormat is applied before model.readData because applying it builds the output
        // image and adds that image's property category to the model, whose values model.readData
        // then fills in.
        String outputMode = Utils.ReadStringProperty(propObj, "OutputFormat");
        outputFormat.setValue(outputMode);

        model.readData(obj);

        // read the folder
        this.folder = ImageManager.getFolderTree().findPath(obj.getString("folder"));
        if (folder == null) {
            folder = ImageManager.getFolderTree();
        }

        // The operations key is optional; entries are appended to the current list in stored
        // order, and types other than Resize and Crop are skipped.
        if (obj.has("operations")) {
            JSONArray opArray = obj.getJSONArray("operations");

            for (int i = 0; i < opArray.length(); i++) {
                JSONObject opObj = opArray.getJSONObject(i);
                if (opObj.getString("type").equals("Resize")) {
                    ImageResizeOperation resizeOp = ImageResizeOperation.ReadData(opObj);
                    operations.add(resizeOp);
                } else if (opObj.getString("type").equals("Crop")) {
                    ImageCropOperation cropOp = ImageCropOperation.ReadData(opObj);
                    operations.add(cropOp);
                }
            }
        }

        // Reprocesses the render cache so the loaded operations take effect; this expects the
        // OutputFormat step above to have produced an output image.
        if (getOutputImage().getRenderCache() != null) {
            getOutputImage().getRenderCache().processImage();
        }
    }

    /**
     * Does nothing; all loading happens in readData.
     */
    @Override
    public void readObjectData(JSONObject obj) throws Exception {
    }

    @Override
    public void writeData() throws Exception {
        JSONObject obj = new JSONObject();
        writeObjectData(obj);
        com.microchip.gfx.composer.data.DataManager.writeJSONObject("asset/images/" + getName() + "/.image.json", obj);
    }

    @Override
    public void writeObjectData(JSONObject obj) throws Exception {

        // The model writes its persistent properties, including those of the attached output
        // category; the non-persistent import properties are left out.
        model.writeData(obj);

        obj.put("folder", folder.getPath());

        // Write the source image information
        obj.put("sourceFileName", dataCache.fileName);
        obj.put("sourceFileFormat", dataCache.fileFormat);
        obj.put("sourceFileWidth", dataCache.width);
        obj.put("sourceFileHeight", dataCache.height);

        // The output image adds its own format-specific data to the same object.
        getOutputImage().writeData(obj);

        // The operations key is written only for a non-empty list, and readData checks for it with
        // has().
        if (operations.isEmpty() == false) {
            // Write the image operations list
            JSONArray opArray = new JSONArray();
            obj.put("operations", opArray);

            for (ImageOperation op : operations) {
                JSONObject opData = op.writeData();
                opArray.put(opData);
            }
        }

        // Write the image binary cache
        DataManager.writeBinaryFile("asset/images/" + getName() + "/.filecache", dataCache.fileData);
    }
}
