/*
 * Wraps a PNG file's bytes as an output image whose pixels live in an ImageRenderCache. attach
 * decodes the owner's cached file data with ImageIO into a new render cache and returns the
 * settings category. detach destroys that cache, after which the size and pixel getters fall back
 * to 0 or null. Color mode is fixed at RGBA_8888 and pixel mode at COLOR, with no palette or
 * indexed mode. rebuild refreshes the shared metrics object and notifies the owner, and Create
 * checks a decoded image's type and records the file format and size in the data cache.
 */
package com.microchip.gfx.composer.asset.image.png;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageDataCache;
import com.microchip.gfx.composer.asset.image.ImageDataMetrics;
import com.microchip.gfx.composer.asset.image.ImageRenderCache;
import com.microchip.gfx.composer.asset.image.OutputImage;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;
import com.microchip.gfx.assetconverter.ImageUtils;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.common.property.model.CategoryNode;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Output image backed by PNG file data
 */
public class PNGOutputImage extends OutputImage {

    private ImageRenderCache renderCache;
    private CategoryNode category;
    /**
     * Built during field initialization, after super(owner) and before the constructor body runs.
     * Its constructor calls recalculateSize, which reaches toPixelArray while renderCache is still
     * null, so the starting size is 0.
     */
    private PNGImageDataMetrics metrics = new PNGImageDataMetrics(this);
    private boolean rebuildEnabled;

    /**
     * Constructor
     * @param owner
     */
    public PNGOutputImage(ImageAsset owner) {
        super(owner);
        createCategory();
        rebuildEnabled = true;
    }

    @Override
    public ImageAsset.ImageFormat getFormat() {
        return ImageAsset.ImageFormat.PNG;
    }

    @Override
    public CategoryNode attach() throws Exception {

        renderCache = new ImageRenderCache(this);
        // Decodes the owner's raw PNG bytes held in its data cache; each call to attach makes a
        // new render cache from them.
        BufferedImage bimg = ImageIO.read(new ByteArrayInputStream(getOwner().getDataCache().fileData));
        setPixelMode(ImageAsset.RawPixelType.COLOR);
        renderCache.initialize(bimg);
        renderCache.processImage();

        return category;
    }

    @Override
    public void detach(boolean destroy) {

        // Release render cache resources
        renderCache.destroy();
        // With the reference cleared, every getter below returns its empty result until attach
        // runs again; the destroy flag is not consulted.
        renderCache = null;
    }

    private void createCategory() {

        // The category has no parent and nothing is added to it here; attach returns this same
        // node.
        category = new CategoryNode(null, "Category", "PNG Settings");
    }

    @Override
    public Designer.ColorMode getColorMode() {
        // Return fixed color mode for PNG
        return Designer.ColorMode.RGBA_8888;
    }

    /**
     * Accepts RGB_888, RGBA_8888 and ARGB_8888 but stores nothing. Only RGBA_8888 returns true,
     * the other two return false, and any other mode returns false at the first check.
     */
    @Override
    public boolean setColorMode(Designer.ColorMode mode) {
        // Only supports color mode of RGB888 or RGBA8888 or ARGB8888
        if (mode != Designer.ColorMode.RGB_888 && mode != Designer.ColorMode.RGBA_8888 && mode != Designer.ColorMode.ARGB_8888) {
            return false;
        }

        // Use fixed color mode for PNG
        return mode.equals(Designer.ColorMode.RGBA_8888);
    }

    @Override
    public int getWidth() {

        if (renderCache == null){
            return 0;
        }
        return renderCache.getWidth();
    }

    @Override
    public void setWidth(int w) {

        // Does nothing when detached or when the width is unchanged.
        if (renderCache == null || renderCache.getWidth() == w){
            return;
        }
        renderCache.setWidth(w);
    }

    @Override
    public int getHeight() {

        if (renderCache == null){
            return 0;
        }
        return renderCache.getHeight();
    }

    @Override
    public void setHeight(int h) {

        if (renderCache == null || renderCache.getHeight() == h){
            return;
        }
        // Unlike setWidth, a height change also tells the owner that the cache state changed.
        renderCache.setHeight(h);
        getOwner().notifyCacheStateChanged();
    }

    @Override
    public void metricsUpdated() {
        // No response required
    }

    @Override
    public int[] getUniqueColorList() {

        // This accessor and the pixel accessors below return 0 or null while no render cache is
        // attached.
        if (renderCache == null){
            return null;
        }
        return renderCache.getUniqueColorList();
    }

    @Override
    public int getPixel(int col, int row) {

        if (renderCache == null){
            return 0;
        }
        return renderCache.getPixel(col, row);
    }

    @Override
    public int getPixelAsARGB(int x, int y) {

        if (renderCache == null) {
            return 0;
        }
        return renderCache.getPixelAsARGB(x, y);
    }

    @Override
    public int getPixelAsRGBA(int x, int y) {

        if (renderCache == null) {
            return 0;
        }
        return renderCache.getPixelAsRGBA(x, y);
    }

    @Override
    public Color getPixelAsColor(int x, int y) {

        if (renderCache == null) {
            return null;
        }
        return renderCache.getPixelAsColor(x, y);
    }

    @Override
    public String getDescription() {

        return "";
    }

    @Override
    public int getBitsPerPixel() {
        // Derived from the fixed RGBA_8888 mode, so it is the same for every PNG image.
        return Utils.ColorToBPP(getColorMode());
    }

    @Override
    public ImageDataMetrics getMetrics() {
        return metrics;
    }

    @Override
    public ImageAsset.RawPixelType getPixelMode() {
        // Fixed color mode for PNG
        return ImageAsset.RawPixelType.COLOR;
    }

    @Override
    public boolean setPixelMode(ImageAsset.RawPixelType mode) {
        // Pixel mode is fixed, so every request is refused; the call made in attach therefore
        // changes nothing.
        return false;
    }

    @Override
    public void rebuild() {

        // While rebuilding is disabled through setRebuildEnabled, nothing is recomputed and the
        // owner is not notified.
        if (!rebuildEnabled){
            return;
        }
        if (renderCache == null){
            return;
        }
        
        // Color count is taken from the pixel data before renderCache.rebuild(). Size is
        // recalculated after it, from the rebuilt pixels through getData.
        metrics.recalculateColorCount();
        renderCache.rebuild();
        metrics.recalculateSize();

        // Notify that cache state has changed
        owner.notifyCacheStateChanged();
    }

    public void setRebuildEnabled(boolean enable){
        rebuildEnabled = enable;
    }

    @Override
    public ImageRenderCache getRenderCache() {
        return renderCache;
    }

    public byte[] getData(){

        // Returns the packed little-endian color bytes, not the PNG file bytes; the size metric
        // uses this length.
        return toColorArray();
    }

    @Override
    public boolean supportsIndexedMode() {
        // Indexed mode not supported
        return false;
    }

    @Override
    public ImageAsset.PixelIndexMode getSmallestSupportedIndexMode() {
        return null;
    }

    @Override
    public byte[] toDataArray(){

        // PNG-encodes the cache's original image after converting it to TYPE_INT_ARGB.
        return ImageUtils.pngEncode(orgToImage(BufferedImage.TYPE_INT_ARGB));
    }

    @Override
    public int[] toPixelArray() {

        if (renderCache == null){
            return null;
        }
        return renderCache.getPixelData();
    }

    @Override
    public byte[] toColorArray(){

        int[] pixels = toPixelArray();
        if (pixels == null){
            return null;
        }

        // Generate byte array based on color mode
        int bytesPerPixel = Utils.ColorToBPP(getColorMode());
        byte bytes[] = new byte[pixels.length * bytesPerPixel];

        for (int i = 0; i < pixels.length; i++) {
            // Example with 4 bytes per pixel: pixel 0x11223344 at index i is written as 0x44,
            // 0x33, 0x22, 0x11 starting at i*4, lowest byte first. With 3 bytes the top byte is
            // dropped and the rest are stored lowest first. Any other width leaves the array
            // zero-filled.
            if (bytesPerPixel == 4) {
                // 32-bit array, index reversed for little endian        
                bytes[i * bytesPerPixel + 3] = (byte) ((pixels[i] & 0xFF000000) >>> 24);
                bytes[i * bytesPerPixel + 2] = (byte) ((pixels[i] & 0x00FF0000) >>> 16);
                bytes[i * bytesPerPixel + 1] = (byte) ((pixels[i] & 0x0000FF00) >>> 8);
                bytes[i * bytesPerPixel + 0] = (byte) (pixels[i] & 0x000000FF);
            } else if (bytesPerPixel == 3) {
                // 24-bit array
                bytes[i * bytesPerPixel + 2] = (byte) ((pixels[i] & 0x00FF0000) >>> 16);
                bytes[i * bytesPerPixel + 1] = (byte) ((pixels[i] & 0x0000FF00) >>> 8);
                bytes[i * bytesPerPixel + 0] = (byte) (pixels[i] & 0x000000FF);
            }
        }
        return bytes;
    }

    @Override
    public BufferedImage toImage(boolean mask) {

        if (renderCache == null){
            return null;
        }
        // The mask argument is not passed on; the cache always renders with mask false.
        return renderCache.toImage(false);
    }

    @Override
    public BufferedImage orgToImage(int type) {

        if (renderCache == null){
            return null;
        }
        return renderCache.orgToImage(type);
    }

    @Override
    public Boolean shouldGeneratePalette() {
        // No palette used for PNG
        return false;
    }

    @Override
    public PaletteAsset generatePalette() {
        // No palette used for PNG
        return null;
    }

    @Override
    public Boolean shouldGenerateUniquePalette() {
        // No palette used for PNG
        return false;
    }

    @Override
    public void readData(JSONObject obj) throws Exception {
    }

    @Override
    public void writeData(JSONObject obj) throws Exception {
        // Only the image type tag is saved, and readData restores nothing, since there are no
        // PNG-specific settings to persist.
        obj.put("imageType", "PNG");
    }

    @Override
    public void paint(Graphics g, int x, int y, boolean mask) {
        if (renderCache != null) {
            renderCache.paint(g, x, y, mask);
        }
    }

    @Override
    public void paintCache(Graphics g, int x, int y, boolean mask) {
        if (renderCache != null) {
            // Draws the cache's unmasked image directly rather than calling the cache's paint, so
            // the mask flag has no effect here.
            g.drawImage(renderCache.toImage(false), x, y, null);
        }
    }

    /**
     * Checks the decoded image type: 3-byte BGR and byte-indexed images map to RGB_888, and 4-byte
     * ABGR maps to ARGB_8888. The boolean result of setColorMode is not checked. No render cache
     * is built here, so the pixel getters return defaults until attach runs.
     */
    public static PNGOutputImage Create(ImageAsset ast, ImageDataCache cache, BufferedImage img) throws Exception {
        PNGOutputImage png = new PNGOutputImage(ast);
        if (img.getType() == BufferedImage.TYPE_3BYTE_BGR)
            png.setColorMode(Designer.ColorMode.RGB_888);
        else if (img.getType() == BufferedImage.TYPE_BYTE_INDEXED)
            png.setColorMode(Designer.ColorMode.RGB_888);
        else if (img.getType() == BufferedImage.TYPE_4BYTE_ABGR) 
            png.setColorMode(Designer.ColorMode.ARGB_8888);
        else {
            // Any other BufferedImage type is rejected, and the message carries the type name from
            // ImageUtils.
            throw new Exception("Unsupported format: " + ImageUtils.getImageType(img));
        }
        
        // Update cache information
        cache.fileFormat = "PNG";
        // The asset size is the PNG file's byte length, not the decoded pixel size; the format tag
        // is set on the data cache first.
        ast.setSizeBytes(cache.fileData.length);
        return png;
    }
}
