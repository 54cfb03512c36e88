/*
 * Wraps a PNG image asset so the composer can query and draw it. attach decodes the owner's cached
 * file bytes with ImageIO and feeds the image to an ImageRenderCache. That cache then serves the
 * size, pixel, paint and conversion calls until detach clears it, and the guarded accessors return
 * 0 or null, or do nothing, when no cache exists. The color mode is reported as RGBA_8888, and
 * ColorToBPP of that mode sets both the bits per pixel and the byte layout of toColorArray. Create
 * checks the decoded image's BufferedImage type before recording the PNG format and byte size, and
 * it throws on unsupported types. rebuild refreshes the metrics around a cache rebuild, unless
 * setRebuildEnabled has turned it off.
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

public class PNGOutputImage extends OutputImage {

    /**
     * Non-null only between attach and detach; every guarded accessor treats null as not attached.
     */
    private ImageRenderCache renderCache;

    /**
     * Built once in the constructor and returned by every attach, so repeated attaches share the
     * same settings node.
     */
    private CategoryNode category;
    private PNGImageDataMetrics metrics;
    private boolean rebuildEnabled;
        
    //===========================================================================================
    // Public Methods
    //===========================================================================================
    public PNGOutputImage(ImageAsset owner) {
        super(owner);
        metrics = new PNGImageDataMetrics(this);
        createCategory();
        rebuildEnabled = true;
    }
    
    @Override
    public ImageAsset.ImageFormat getFormat() { return ImageAsset.ImageFormat.PNG; }
    
    @Override
    public CategoryNode attach() throws Exception {
        // A new render cache is built on each attach from the decoded file bytes, initialized and
        // then processed. The setPixelMode call has no effect, since that method only returns
        // false.
        renderCache = new ImageRenderCache(this);
        BufferedImage bimg = ImageIO.read(new ByteArrayInputStream(getOwner().getDataCache().fileData));
        setPixelMode(ImageAsset.RawPixelType.COLOR);
        renderCache.initialize(bimg);
        renderCache.processImage();
        return category;
    }
    @Override
    public void detach(boolean destroy) {
        // Must follow attach, because renderCache is dereferenced without a null check; the
        // destroy flag is unused.
        renderCache.destroy();
        renderCache =  null;
    }

    //---------------------------------------------------------------------->> Category
    private void createCategory() {
        category = new CategoryNode(null, "Category", "PNG Settings");
    }
    //----------------------------------------------------------------------<> 
    
    //---------------------------------------------------------------------->> Color
    @Override
    public Designer.ColorMode getColorMode() { return Designer.ColorMode.RGBA_8888; }
    @Override
    public boolean setColorMode(Designer.ColorMode mode) { 
        // Modes other than RGB_888, RGBA_8888 and ARGB_8888 are rejected. Of those three, only
        // RGBA_8888 returns true, and no mode is ever stored. getColorMode therefore keeps
        // reporting RGBA_8888, and the calls in Create return false without changing it.
        if (mode != Designer.ColorMode.RGB_888 &&
            mode != Designer.ColorMode.RGBA_8888 &&
            mode != Designer.ColorMode.ARGB_8888) {
    
            return false;
        }
        return mode.equals(Designer.ColorMode.RGBA_8888); 
    }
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
        // A width change made while detached is silently dropped.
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
        // Dropped while detached; unlike setWidth, a height change also tells the owner the cache
        // state changed.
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
     * Same bytes as toColorArray, or null while detached.
     */
    public byte[] getData() { 
        return toColorArray();
    }
        
    //----------------------------------------------------------------------<>     
   
    //---------------------------------------------------------------------->> Image data
    @Override
    public int[] getUniqueColorList() {
        if (renderCache == null) {
            return null;
        }
        
        return renderCache.getUniqueColorList();
    }

    @Override
    public int getPixel(int col, int row) {
        // Returns 0 while detached, which cannot be told apart from a real pixel value of 0.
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
        if (renderCache == null) {
            return null;
        }
        return renderCache.getPixelAsColor(x, y);
    }
    //----------------------------------------------------------------------<> 
    
    //---------------------------------------------------------------------->> Miscellaneous
    @Override
    public String getDescription() {
        return "";
    }
    @Override
    public int getBitsPerPixel() { return Utils.ColorToBPP(getColorMode()) * 8; }
    
    @Override
    public ImageDataMetrics getMetrics() {
        return metrics;
    }
    //----------------------------------------------------------------------<>     
    
    //---------------------------------------------------------------------->> Transparency
    @Override
    public ImageAsset.PixelIndexMode getSmallestSupportedIndexMode() { return null; }
    @Override
    public ImageAsset.RawPixelType getPixelMode() { return ImageAsset.RawPixelType.COLOR; }
    @Override
    public boolean supportsIndexedMode() { return false; }
    //----------------------------------------------------------------------<> 

    //---------------------------------------------------------------------->> Other
    @Override
    public boolean setPixelMode(ImageAsset.RawPixelType mode) {
        return false;

    }
    @Override
    public void rebuild() { 
        // Both a disabled flag and a detached cache skip everything. Otherwise the color count is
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
     * While false, rebuild returns immediately; re-enabling does not trigger a rebuild by itself.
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
        // Encodes the cache's original image, converted to TYPE_INT_ARGB, as PNG, so the alpha
        // channel is kept.
        return ImageUtils.pngEncode(orgToImage(BufferedImage.TYPE_INT_ARGB));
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

        // Computed from getColorMode, which is fixed, so this value is the same for every call on
        // every instance.
        int bytesPerPixel = Utils.ColorToBPP(getColorMode());

        // The array is sized pixels.length times bytesPerPixel. If bytesPerPixel is neither 4 nor
        // 3, no branch runs and the array stays all zeros.
        byte[] bytes = new byte[pixels.length * bytesPerPixel];
        for (int i = 0; i < pixels.length; i++) {
            // The four-byte layout puts the lowest byte first and the top byte last. For example,
            // 0x80123456 becomes 0x56, 0x34, 0x12, 0x80. The unsigned shift keeps the top byte
            // from sign-extending before the cast.
            if (bytesPerPixel == 4) {
                bytes[i * bytesPerPixel + 3] = (byte) ((pixels[i] & 0xFF000000) >>> 24);
                bytes[i * bytesPerPixel + 2] = (byte) ((pixels[i] & 0x00FF0000) >>> 16);
                bytes[i * bytesPerPixel + 1] = (byte) ((pixels[i] & 0x0000FF00) >>> 8);
                bytes[i * bytesPerPixel + 0] = (byte) (pixels[i] & 0x000000FF);
            }
            else if (bytesPerPixel == 3) {
                // The three-byte layout uses the same order but drops the top byte, so 0x80123456
                // becomes 0x56, 0x34, 0x12.
                bytes[i * bytesPerPixel + 2] = (byte) ((pixels[i] & 0x00FF0000) >>> 16);
                bytes[i * bytesPerPixel + 1] = (byte) ((pixels[i] & 0x0000FF00) >>> 8);
                bytes[i * bytesPerPixel + 0] = (byte) (pixels[i] & 0x000000FF);
            }
        }

        return bytes;
    }

    @Override
    public BufferedImage toImage(boolean mask) { 
        if (renderCache == null) {
            return null;
        }
        // The mask argument is ignored; the cache image is always requested with mask false.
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
    public Boolean shouldGeneratePalette() {
                                                            // PNG output here never builds a palette, consistent
                                                            // with supportsIndexedMode returning false.
                                                            return false;
                                                        }

    @Override
    public PaletteAsset generatePalette() {
                                                            return null;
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
    public static PNGOutputImage Create(ImageAsset ast, ImageDataCache cache, BufferedImage img) throws Exception {
        PNGOutputImage png = new PNGOutputImage(ast);
        
        // Only three BufferedImage types are accepted: 4-byte ABGR requests ARGB_8888, while
        // 3-byte BGR and indexed request RGB_888. Any other type, such as TYPE_INT_ARGB, throws
        // before the format or size is recorded.
        switch (img.getType()) {
            case BufferedImage.TYPE_4BYTE_ABGR:
                png.setColorMode(Designer.ColorMode.ARGB_8888);
                break;
                
            case BufferedImage.TYPE_3BYTE_BGR:
            case BufferedImage.TYPE_BYTE_INDEXED:
                png.setColorMode(Designer.ColorMode.RGB_888);
                break;
                
            default:
                throw new Exception("Unsupported format: " + ImageUtils.getImageType(img));
        }
        
        // Reached only for an accepted type. cache.fileData must hold the file bytes, because its
        // length becomes the asset's size, and the returned instance is not yet attached.
        cache.fileFormat = "PNG";
        ast.setSizeBytes(cache.fileData.length);
        return png;
    }

    //===========================================================================================
    // Public Serialization Methods
    //===========================================================================================
    @Override
    public void readData(JSONObject obj) throws Exception {
    }
    
    @Override
    public void writeData(JSONObject obj) throws Exception {
        // Only the format tag is written, and readData reads nothing back, so neither the color
        // mode nor any PNG settings are persisted.
        obj.put("imageType", "PNG");  
    }
}
