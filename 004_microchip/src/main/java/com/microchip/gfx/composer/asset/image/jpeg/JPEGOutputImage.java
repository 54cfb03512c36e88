/*
 * Wraps a JPEG image asset so the composer can query and draw it. attach decodes the owner's
 * cached file bytes with ImageIO into a BufferedImage and hands it to an ImageRenderCache. That
 * cache then answers the size, pixel, paint and conversion calls, and it exists only between
 * attach and detach. Until then the guarded accessors return 0 or null, or do nothing. Color
 * handling is fixed at RGB_888 and 24 bits per pixel, with no palette and no indexed mode. Create
 * makes an unattached instance and records the format and byte size on the data cache and the
 * asset.
 */
package com.microchip.gfx.composer.asset.image.jpeg;

import com.microchip.gfx.composer.Designer;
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

public class JPEGOutputImage extends OutputImage {
    public enum RawCompressionMethod {
        None,
        RLE
    };
    
    /**
     * Created by attach and set back to null by detach; each guarded accessor below checks this
     * field to tell whether the image is currently attached.
     */
    private ImageRenderCache renderCache;

    /**
     * Returned by attach; createCategory assigns nothing, so for JPEG it stays null.
     */
    private CategoryNode category;
    private String paletteName;
    private JPEGImageDataMetrics metrics;
    /**
     * Gate checked first in rebuild; the constructor sets it true and only setRebuildEnabled
     * changes it afterwards.
     */
    private boolean rebuildEnabled;
        
    //===========================================================================================
    // Public Methods
    //===========================================================================================
    public JPEGOutputImage(ImageAsset owner) {
        super(owner);
        metrics = new JPEGImageDataMetrics(this);
        createCategory();
        rebuildEnabled = true;
    }
    
    @Override
    public ImageAsset.ImageFormat getFormat() { return ImageAsset.ImageFormat.JPEG; }
    
    @Override
    public CategoryNode attach() throws Exception {
        // Each attach builds a new render cache. It decodes the owner's stored file bytes,
        // initializes the cache with the resulting image, then processes it. The setPixelMode call
        // changes nothing, because that method only returns false.
        renderCache = new ImageRenderCache(this);
        BufferedImage bimg = ImageIO.read(new ByteArrayInputStream(getOwner().getDataCache().fileData));
        setPixelMode(ImageAsset.RawPixelType.COLOR);
        renderCache.initialize(bimg);
        renderCache.processImage();
        return category;
    }
    @Override
    public void detach(boolean destroy) {
        // Must follow attach, because renderCache is used without a null check; the destroy flag
        // is not consulted.
        renderCache.destroy();
        renderCache =  null;
    }

    //---------------------------------------------------------------------->> Category
    private void createCategory() {
    }
    //----------------------------------------------------------------------<> 
        
    //---------------------------------------------------------------------->> Color
    @Override
    public Designer.ColorMode getColorMode() { return Designer.ColorMode.RGB_888; }
    /**
     * Stores nothing: returns true only when asked for RGB_888, the one mode getColorMode reports,
     * and false for any other mode.
     */
    @Override
    public boolean setColorMode(Designer.ColorMode mode) { return mode.equals(Designer.ColorMode.RGB_888); }
    //----------------------------------------------------------------------<>     
    
    //---------------------------------------------------------------------->> Size
    @Override
    public int getWidth() { 
        if (renderCache == null) {
            return 0;
        }
        return renderCache.getWidth(); 
    }
    @Override
    public void setWidth(int w) { 
        // A width change made while detached is silently dropped, since there is no cache to hold
        // it.
        if (renderCache==null) {
            return;
        }
        renderCache.setWidth(w);
    }

    @Override
    public int getHeight() { 
        if (renderCache == null) {
            return 0;
        }
        return renderCache.getHeight(); 
    }
    @Override
    public void setHeight(int h) {
        // Dropped while detached; unlike setWidth, a height change also notifies the owner that
        // the cache state changed.
        if (renderCache==null) {
            return;
        }
        renderCache.setHeight(h);
        getOwner().notifyCacheStateChanged();
    }
    @Override
    public void metricsUpdated() {
    }

    /**
     * Same bytes as toColorArray: three per pixel, or null while detached.
     */
    public byte[] getData() { 
        return toColorArray();
    }
        
    //----------------------------------------------------------------------<> 
   
    //---------------------------------------------------------------------->> Image data
    @Override
    public int[] getUniqueColorList() {
        // Null while detached, so callers must handle a missing list as well as an empty one.
        if (renderCache == null) {
            return null;
        }
        
        return renderCache.getUniqueColorList();
    }

    @Override
    public int getPixel(int col, int row) {
        // Returns 0 while detached, which the caller cannot tell apart from a real pixel value of
        // 0.
        if (renderCache == null) {
            return 0;
        }
        return renderCache.getPixel(col, row);
    }
    
    @Override
    public int getPixelAsARGB(int x,int y) {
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
    public Color getPixelAsColor(int x,int y) {
        // The Color form returns null rather than 0 while detached.
        if (renderCache == null) {
            return null;
        }
        return renderCache.getPixelAsColor(x, y);
    }

    // JPEG does not use palettes
    @Override
    public Boolean shouldGeneratePalette() {
        return false;
    }
        
    // JPEG does not use palettes
    @Override
    public PaletteAsset generatePalette() {
        return null;
    }           
    
    //----------------------------------------------------------------------<> 
    
    //---------------------------------------------------------------------->> Miscellaneous
    @Override
    public String getDescription() {
        return "";
    }
    /**
     * Fixed at 24, matching the three bytes per pixel that toColorArray writes.
     */
    @Override
    public int getBitsPerPixel() { return 24; }
    
    @Override
    public ImageDataMetrics getMetrics() {
        return metrics;
    }
    //----------------------------------------------------------------------<>     
    
    //---------------------------------------------------------------------->> Transparency
    @Override
    public ImageAsset.PixelIndexMode getSmallestSupportedIndexMode() { return null; }
    /**
     * Always COLOR, whatever was passed to setPixelMode.
     */
    @Override
    public ImageAsset.RawPixelType getPixelMode() { return ImageAsset.RawPixelType.COLOR; }
    @Override
    public boolean supportsIndexedMode() { return false; }
    //----------------------------------------------------------------------<> 

    //---------------------------------------------------------------------->> Other
    @Override
    public boolean setPixelMode(ImageAsset.RawPixelType mode) {
        // Accepts no mode change and stores nothing.
        return false;

    }
    @Override
    public void rebuild() { 
        // A disabled flag or a detached cache skips all four steps. Otherwise the color count is
        // recalculated before the cache rebuild and the size after it, and the owner is notified
        // last.
        if (!rebuildEnabled) {
            return;
        }
        
        if (renderCache == null) {
            return;
        }
        metrics.recalculateColorCount();
        renderCache.rebuild();
        metrics.recalculateSize();
        owner.notifyCacheStateChanged();
    }

    /**
     * While false, rebuild returns at once; setting it back to true does not itself run a rebuild.
     */
    public void setRebuildEnabled(boolean enable) {
        rebuildEnabled = enable;
    }
    

    @Override
    public ImageRenderCache getRenderCache() { 
        return renderCache; 
    }
    //----------------------------------------------------------------------<>     

    //---------------------------------------------------------------------->> Conversions
    @Override
    public byte[] toDataArray() {
        // Encodes the cache's original image, converted to TYPE_INT_RGB, back to JPEG bytes, so
        // any alpha is not carried into the output.
        return ImageUtils.jpegEncode(orgToImage(BufferedImage.TYPE_INT_RGB));
    }

    @Override
    public int[] toPixelArray() {
        if (renderCache == null) {
            return null;
        }
        return renderCache.getPixelData(); 
    }
    
    @Override    
    public byte[] toColorArray() {
        int[] pixels = toPixelArray();
        if (pixels == null) {
            return null;
        }

        // Each int pixel becomes three bytes, lowest byte first, and the top byte is dropped. For
        // example, 0xFF123456 is written as 0x56, 0x34, 0x12, so 100 pixels give a 300-byte array.
        byte[] bytes = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            bytes[i * 3 + 2] = (byte) ((pixels[i] & 0x00FF0000) >>> 16);
            bytes[i * 3 + 1] = (byte) ((pixels[i] & 0x0000FF00) >>> 8);
            bytes[i * 3 + 0] = (byte) (pixels[i] & 0x000000FF);
        }

        return bytes;
    }

    @Override
    public BufferedImage toImage(boolean mask) { 
        if (renderCache == null) {
            return null;
        }
        // The mask argument is ignored; the cache is always asked for its image with mask false.
        return renderCache.toImage(false); 
    }
    
    @Override
    public BufferedImage orgToImage(int type) {
        if (renderCache == null) {
            return null;
        }
        return renderCache.orgToImage(type); 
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
            // Unlike paint, this ignores mask and draws the cache's unmasked image at x, y.
            g.drawImage(renderCache.toImage(false), x, y, null);
        }
    }
    //----------------------------------------------------------------------<> 

    
    //===========================================================================================
    // Public Static Methods
    //===========================================================================================
    public static JPEGOutputImage Create(ImageAsset ast, ImageDataCache cache, BufferedImage img) throws Exception {
        // img is not read here. The instance is created unattached, and cache.fileData must
        // already hold the file bytes, because its length becomes the asset's size.
        JPEGOutputImage jpeg = new JPEGOutputImage(ast);
        
        cache.fileFormat = "JPEG";
        ast.setSizeBytes(cache.fileData.length);
        return jpeg;
    }

    //===========================================================================================
    // Public Serialization Methods
    //===========================================================================================
    @Override
    public void readData(JSONObject obj) throws Exception {
    }
    
    @Override
    public void writeData(JSONObject obj) throws Exception {
        // Only the format tag is written, and readData reads nothing back, so no JPEG-specific
        // state is persisted.
        obj.put("imageType", "JPEG");  
    }
}
