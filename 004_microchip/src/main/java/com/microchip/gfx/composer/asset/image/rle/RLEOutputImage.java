/*
 * Serves an image asset in run-length-encoded form. Its format settings are exposed as properties
 * in a category node, and on attach it decodes the asset's stored file bytes into a render cache
 * that answers every size and pixel query. Output bytes are built by flattening the cached pixels
 * into either little-endian colour bytes or packed palette indices, then run-length encoding them.
 * The render cache is null while detached, and the metrics' colour count decides whether index
 * mode is allowed. Property edits schedule a deferred rebuild of the cache, and the static Create
 * factory picks colour and pixel modes from a decoded image's type.
 */
package com.microchip.gfx.composer.asset.image.rle;

import com.microchip.gfx.composer.DeferredTask;
import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageColorPickDialog;
import com.microchip.gfx.composer.asset.image.ImageDataCache;
import com.microchip.gfx.composer.asset.image.ImageDataMetrics;
import com.microchip.gfx.composer.asset.image.ImageRenderCache;
import com.microchip.gfx.composer.asset.image.OutputImage;
import com.microchip.gfx.composer.asset.palette.PaletteAsset;
import com.microchip.gfx.assetconverter.ImageUtils;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.property.ColorModeProperty;
import com.microchip.gfx.composer.property.ColorProperty;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Each getter that depends on the render cache returns 0 or null until attach has run and again
 * after detach, instead of failing.
 */
public class RLEOutputImage extends OutputImage
{
    private ColorModeProperty outputMode;
    private BooleanProperty generatePalette;
    private BooleanProperty uniquePalette;
    private BooleanProperty maskEnable;
    private ColorProperty maskColor;
    private IntegerProperty maskPaletteColor;
    /**
     * Starts as COLOR. It changes only through setPixelMode, which refuses INDEX while the colour
     * count is unknown or above 256.
     */
    private ImageAsset.RawPixelType outputPixelMode = ImageAsset.RawPixelType.COLOR;

    private RLEImageRenderCache renderCache;
    /**
     * Built in the field initialiser, so it already exists before createCategory and the rebuild
     * task are set up in the constructor.
     */
    private RLEImageDataMetrics metrics = new RLEImageDataMetrics(this);
    private CategoryNode category;
    private DeferredTask rebuildTask;
    private String paletteName;

    public RLEOutputImage(ImageAsset owner)
    {
        super(owner);
        createCategory();
        // Property listeners call rebuild(), which only reschedules this task. The actual cache
        // rebuild runs later in _rebuild.
        rebuildTask = new DeferredTask(null)
        {
            @Override
            public String getID()
            {
                return "RLEOutputImageRebuildTask";
            }

            @Override
            public void task() throws Exception
            {
                RLEOutputImage.this._rebuild();
            }
        };
    }

    @Override
    public ImageAsset.ImageFormat getFormat()
    {
        return ImageAsset.ImageFormat.RLE;
    }

    /**
     * Decodes the owner's raw file bytes with ImageIO, loads them into a fresh render cache and
     * processes them. It returns the settings category so the caller can show it.
     */
    @Override
    public CategoryNode attach() throws Exception
    {
        renderCache = new RLEImageRenderCache(this);

        BufferedImage bimg = ImageIO.read(new ByteArrayInputStream(owner.getDataCache().fileData));
        renderCache.initialize(bimg);
        renderCache.processImage();

        return category;
    }

    @Override
    public void detach(boolean destroy)
    {
        // After this, renderCache is null, so every delegating getter falls back to its empty
        // result until attach runs again.
        renderCache.destroy();
        renderCache = null;
    }

    /**
     * Builds all the settings properties and wires each listener to a rebuild or a pixel-mode
     * change. The mask palette colour property is created here but is not added to the category.
     */
    private void createCategory()
    {
        category = new CategoryNode(null, "Category", "RLE Image Format Settings");

        outputMode = new ColorModeProperty("OutputMode", "Color Mode", Designer.ColorMode.RGB_565)
        {
            protected void valueChanged(String oldValue, String newValue)
            {
                rebuild();
            }
        };
        outputMode.setHelpText("The color format to use for this image asset.");
        category.addProperty(outputMode);

        generatePalette = new BooleanProperty("GeneratePalette", "Palette Compression", false)
        {
            protected void valueChanged(Boolean oldValue, Boolean newValue)
            {
                // Turning palette compression on asks for INDEX mode, which setPixelMode may
                // refuse. Turning it off returns to COLOR mode.
                if(newValue)
                {
                    setPixelMode(ImageAsset.RawPixelType.INDEX);
                } else
                {
                    setPixelMode(ImageAsset.RawPixelType.COLOR);
                }
            }
        };
        generatePalette.setHelpText("Enables automatic palette generation for this image.  Palette compression helps to reduce the storage size requirement of an image.");
        SingleNode node = category.addProperty(generatePalette);
        // The checkbox is visible only while the image has between 1 and 256 distinct colours, the
        // same test setPixelMode applies to INDEX.
        node.addVisibilityDependency(new BaseNode.Dependency()
        {
            @Override
            public boolean validate()
            {
                return supportsIndexedMode();
            }
        });

        uniquePalette = new BooleanProperty("UniquePalette", "Use Unique Palette", false)
        {
            protected void valueChanged(Boolean oldValue, Boolean newValue)
            {
            }
        };
        uniquePalette.setHelpText("If true the code generator will attempt to reuse a matching image palette if possible to save memory.");
        node = category.addProperty(uniquePalette);
        node.addVisibilityDependency(new BaseNode.Dependency()
        {
            @Override
            public boolean validate()
            {
                return supportsIndexedMode();
            }
        });

        maskEnable = new BooleanProperty("MaskEnable", "Color Masking", false)
        {

            protected void valueChanged(Boolean oldValue, Boolean newValue)
            {
                rebuild();
            }
        };
        category.addProperty(maskEnable);
        maskEnable.setHelpText("Enables color masking for this image asset.  This feature can remove unwanted pixels from an image while rendering.");

        // The mask colour property is built with the output mode property. Its change listener
        // schedules a rebuild so the cached pixels pick up the new mask.
        maskColor = new ColorProperty(owner.getPropertyModel(), "MaskColor", "Mask Color", outputMode)
        {
            @Override
            protected void valueChanged()
            {
                rebuild();
            }
        };
        // The mask colour row is visible only while masking is turned on.
        maskColor.addVisibilityDependency(new BaseNode.Dependency()
        {
            @Override
            public boolean validate()
            {
                return maskEnable.getValue();
            }
        });
        maskColor.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public void handleButtonAction()
            {
                // The picker opens on the owner image with the current mask colour. Whatever
                // getResult returns after setVisible is written back to maskColor.
                ImageColorPickDialog icd = new ImageColorPickDialog(owner, maskColor.get());
                icd.setVisible(true);
                maskColor.set(icd.getResult());
            }
        });
        category.addPropertyGroup(maskColor);

        maskPaletteColor = new IntegerProperty("MaskPaletteColor", "Mask Palette Color", 0)
        {
            protected void valueChanged(Integer oldValue, Integer newValue)
            {
            }
        };
    }

    @Override
    public int getWidth()
    {
        if(renderCache == null)
        {
            return 0;
        }
        return renderCache.getWidth();
    }

    @Override
    public void setWidth(int w)
    {
        if(renderCache == null || renderCache.getWidth() == w)
            return;
        renderCache.setWidth(w);
    }

    @Override
    public int getHeight()
    {
        if(renderCache == null)
        {
            return 0;
        }
        return renderCache.getHeight();
    }

    /**
     * Unlike setWidth, a height change also notifies the owner that the cache state changed.
     */
    @Override
    public void setHeight(int h)
    {
        if(renderCache == null || renderCache.getHeight() == h)
            return;
        renderCache.setHeight(h);
        owner.notifyCacheStateChanged();
    }

    @Override
    public int[] getUniqueColorList()
    {
        if(renderCache == null)
        {
            return null;
        }
        return renderCache.getUniqueColorList();
    }

    @Override
    public int getPixel(int col, int row)
    {
        if(renderCache == null)
        {
            return 0;
        }
        return renderCache.getPixel(col, row);
    }

    @Override
    public int getPixelAsARGB(int x, int y)
    {
        if(renderCache == null)
        {
            return 0;
        }
        return renderCache.getPixelAsARGB(x, y);
    }

    @Override
    public int getPixelAsRGBA(int x, int y)
    {
        if(renderCache == null)
        {
            return 0;
        }
        return renderCache.getPixelAsRGBA(x, y);
    }

    @Override
    public Color getPixelAsColor(int x, int y)
    {
        if(renderCache == null)
        {
            return null;
        }
        return renderCache.getPixelAsColor(x, y);
    }

    @Override
    public String getDescription()
    {
        return "";
    }

    /**
     * Falls back to RGB_565, which is also the property's default, if outputMode has not been
     * created yet.
     */
    @Override
    public Designer.ColorMode getColorMode()
    {
        if(outputMode == null)
        {
            return Designer.ColorMode.RGB_565;
        }
        return outputMode.getColorMode();
    }

    /**
     * The mode is stored by its string name. The method returns false when the property is missing
     * or rejects the value.
     */
    @Override
    public boolean setColorMode(Designer.ColorMode mode)
    {
        if(outputMode == null || !outputMode.setValue(mode.toString()))
        {
            return false;
        }
        return true;
    }

    @Override
    public int getBitsPerPixel()
    {
        // Utils.ColorToBPP is used as bytes per pixel in toColorArray, so multiplying by 8 turns
        // it into bits. For example, a 2-byte mode gives 16.
        return Utils.ColorToBPP(outputMode.getColorMode()) * 8;
    }

    @Override
    public ImageDataMetrics getMetrics()
    {
        return metrics;
    }

    @Override
    public ImageAsset.RawPixelType getPixelMode()
    {
        return outputPixelMode;
    }

    @Override
    public boolean setPixelMode(ImageAsset.RawPixelType mode)
    {
        // Asking for the current mode succeeds at once, with no metrics recalculation or owner
        // notification.
        if(outputPixelMode == mode)
        {
            return true;
        }

        if(mode == ImageAsset.RawPixelType.INDEX)
        {
            if(!supportsIndexedMode())
            {
                return false;
            }
        }

        // The mode is assigned before generatePalette is cleared, so a re-entrant
        // setPixelMode(COLOR) from that property's listener returns at the first check.
        outputPixelMode = mode;

        if(outputPixelMode == ImageAsset.RawPixelType.COLOR)
        {
            if(generatePalette.getValue())
                generatePalette.setValue(false);
        }

        // Size and colour count are recalculated after every real mode change, and the owner is
        // then notified so it can refresh.
        metrics.recalculateSize();
        metrics.recalculateColorCount();
        owner.notifyCacheStateChanged();

        return true;
    }

    @Override
    public final boolean getMaskEnabled()
    {
        return maskEnable.getValue();
    }

    public final void setMaskEnabled(boolean b)
    {
        if(!maskEnable.setValue(b))
            return;
        rebuild();
        owner.notifyCacheStateChanged();
    }

    @Override
    public final com.microchip.gfx.composer.color.Color getMaskColor()
    {
        return maskColor.get();
    }

    public final void setMaskColor(float red, float green, float blue, float alpha)
    {
        if(maskColor.get().equals((new com.microchip.gfx.composer.color.Color(red, green, blue, alpha))))
        {
            return;
        }
        maskColor.set(new com.microchip.gfx.composer.color.Color(red, green, blue, alpha));
    }

    public final int getMaskPaletteColor()
    {
        return maskPaletteColor.getValue();
    }

    public final void setMaskPaletteColor(int idx)
    {
        if(maskPaletteColor.getValue() == idx)
            return;
        // Out-of-range indices are ignored silently. For example, 300 leaves the stored value and
        // cache unchanged.
        if((idx < 0) || (idx > 255))
            return;

        maskPaletteColor.setValue(idx);
        rebuild();
        owner.notifyCacheStateChanged();
    }

    @Override
    public void metricsUpdated()
    {
        // A palette setting read before the colour count was known was refused; apply it now.
        if(generatePalette.getValue())
            setPixelMode(ImageAsset.RawPixelType.INDEX);
    }

    public String getPaletteName()
    {
        return paletteName;
    }

    public void setPaletteName(String name)
    {
        paletteName = name;
    }

    @Override
    public Boolean shouldGeneratePalette()
    {
        // Palette generation is requested exactly when the pixel mode is INDEX.
        if(getPixelMode() == ImageAsset.RawPixelType.COLOR)
        {
            return false;
        }
        return true;
    }

    @Override
    public PaletteAsset generatePalette()
    {
        PaletteAsset pal = new PaletteAsset();
        // The palette is built from the cached pixels under this image's own colour mode. If the
        // image is detached, the pixel array passed in is null.
        pal.generate(getColorMode(),toPixelArray());
        return pal;
    }

    @Override
    public void rebuild()
    {
        rebuildTask.reschedule();
    }

    /**
     * Runs from the deferred task. If the image was detached in the meantime, it does nothing.
     */
    private void _rebuild()
    {
        if(renderCache == null)
            return;
        renderCache.rebuild();
    }

    @Override
    public ImageRenderCache getRenderCache()
    {
        return renderCache;
    }

    @Override
    public boolean supportsIndexedMode()
    {
        // A count of 0 means the colours have not been counted yet, so index mode is refused until
        // metrics report a real count.
        if(metrics.getColorCount() == 0)
        {
            return false;
        }
        return (metrics.getColorCount() <= 256);
    }

    @Override
    public ImageAsset.PixelIndexMode getSmallestSupportedIndexMode()
    {
        // Picks the narrowest index width that holds the colour count. For example, 2 colours give
        // INDEX_1, 17 give INDEX_8, and 300 give null. A count of 0 also yields INDEX_1.
        if(metrics.getColorCount() <= 2)
        {
            return ImageAsset.PixelIndexMode.INDEX_1;
        }
        else if(metrics.getColorCount() <= 16)
        {
            return ImageAsset.PixelIndexMode.INDEX_4;
        }
        else if(metrics.getColorCount() <= 256)
        {
            return ImageAsset.PixelIndexMode.INDEX_8;
        }

        return null;
    }

    /**
     * Chooses colour or index bytes by pixel mode, then run-length encodes them in units of the
     * matching width. If the raw array cannot be built, it returns null without encoding.
     */
    @Override
    public byte[] toDataArray()
    {
    	byte dt[];
        if(getPixelMode() == ImageAsset.RawPixelType.COLOR)
        {
            dt = toColorArray();
        }else{
            dt = toIndexArray();
        }
        if(dt == null) return dt;
        
        // RLE unit size in bytes: one palette index, or one pixel of the output color mode
        int rleEncodeSize = 4;
        // Index data always uses a 1-byte unit, even when 1-bit or 4-bit packing puts several
        // pixels in each byte.
        if(getPixelMode() == ImageAsset.RawPixelType.INDEX){
        	rleEncodeSize = 1;        	
        }else if(getPixelMode() == ImageAsset.RawPixelType.COLOR){
        	
        	// Colour widths of 1 to 3 bytes map directly to the unit size. Any other value,
        	// including 4, uses a 4-byte unit.
        	switch(Utils.colorModeToBytes(getColorMode()))
            {
            case 1:
            	rleEncodeSize = 1;
                break;
            case 2:
            	rleEncodeSize = 2;
                break;
            case 3:
            	rleEncodeSize = 3;
                break;
            case 4:
            default:
            	rleEncodeSize = 4;
                break;
            }
        }
                
    	return Utils.rleEncode(dt, rleEncodeSize);
    }
 
    @Override
    public int[] toPixelArray()
    {
        if(renderCache == null)
        {
            return null;
        }
        return renderCache.getPixelData();
    }

    /**
     * Writes each pixel little-endian, lowest byte first, keeping only as many low bytes as the
     * colour mode uses. For example, with 2 bytes per pixel, 0xF800 becomes 0x00 then 0xF8.
     */
    @Override
    public byte[] toColorArray()
    {
        int pixels[] = toPixelArray();
        if(pixels == null)
            return null;

        int bytesPerPixel = Utils.ColorToBPP(getColorMode());
        byte bytes[] = new byte[pixels.length * bytesPerPixel];

        for(int i = 0; i < pixels.length; i++)
        {
            if(bytesPerPixel == 4)
            {
                bytes[i * bytesPerPixel + 3] = (byte)((pixels[i] & 0xFF000000) >>> 24);
                bytes[i * bytesPerPixel + 2] = (byte)((pixels[i] & 0x00FF0000) >>> 16);
                bytes[i * bytesPerPixel + 1] = (byte)((pixels[i] & 0x0000FF00) >>> 8);
                bytes[i * bytesPerPixel + 0] = (byte)((pixels[i] & 0x000000FF));
            }
            else if(bytesPerPixel == 3)
            {
                bytes[i * bytesPerPixel + 2] = (byte)((pixels[i] & 0x00FF0000) >>> 16);
                bytes[i * bytesPerPixel + 1] = (byte)((pixels[i] & 0x0000FF00) >>> 8);
                bytes[i * bytesPerPixel + 0] = (byte)((pixels[i] & 0x000000FF));
            }
            else if(bytesPerPixel == 2)
            {
                bytes[i * bytesPerPixel + 1] = (byte)((pixels[i] & 0x0000FF00) >>> 8);
                bytes[i * bytesPerPixel + 0] = (byte)((pixels[i] & 0x000000FF));
            }
            else if(bytesPerPixel == 1)
            {
                bytes[i * bytesPerPixel + 0] = (byte)((pixels[i] & 0x000000FF));
            }
        }
        return bytes;
    }

    /**
     * Builds a fresh palette from the cached pixels and packs one index per pixel at 1, 4 or 8
     * bits, depending on the palette size. It returns null when there is no cache, palette
     * generation fails, or a pixel is missing from the palette. A palette above 256 colours also
     * leaves the result null.
     */
    public byte[] toIndexArray()
    {
        int pixels[] = null;
        byte bytes[] = null;
        if(renderCache == null)
        {
            return null;
        }
        pixels = renderCache.getPixelData();
        if(pixels == null)
            return null;

        PaletteAsset pal = new PaletteAsset();
        // The palette here uses the owner's output colour mode, so the indices correspond to that
        // palette.
        if(!pal.generate(owner.getOutputColorMode(), pixels))
        {
            return null;
        }

        if(pal.getColorCount() <= 2)
        {
            // 1 bit per index, packed most significant bit first
            int length = renderCache.getWidth() * renderCache.getHeight() / 8;
            // Rounds the byte count up. For example, a 10-by-1 image has 10 pixels, which gives
            // 10/8 = 1 plus 1 for the remainder, so 2 bytes.
            if(((renderCache.getWidth() * renderCache.getHeight()) % 8) > 0)
            {
                length++;
            }
            bytes = new byte[length];

            byte val = 0;
            int byte_idx = 0;
            int pos = 7;

            for(Integer pixel : pixels)
            {
                int idx = pal.indexOf(pixel);

                if(idx == -1)
                {
                    return null;
                }

                // The first pixel of each byte lands in bit 7. Once bit 0 is filled, the byte is
                // stored and packing restarts at bit 7.
                val |= (idx << pos);
                if(pos == 0)
                {
                    bytes[byte_idx++] = val;
                    val = 0;
                    pos = 7;
                }
                else
                {
                    pos--;
                }
            }

            // Flushes a partly filled last byte. In the 10-pixel example, pixels 8 and 9 sit in
            // bits 7 and 6 of the second byte.
            if(byte_idx < bytes.length)
            {
                bytes[byte_idx++] = val;
            }
        } else
        if(pal.getColorCount() <= 16)
        {
            // 4 bits per index, high nibble first
            int length = (renderCache.getWidth() * renderCache.getHeight()) / 2;
            if(((renderCache.getWidth() * renderCache.getHeight()) % 2) > 0)
            {
                length++;
            }
            bytes = new byte[length];

            byte val = 0;
            int byte_idx = 0;
            int pos = 4;

            for(Integer pixel : pixels)
            {
                int idx = pal.indexOf(pixel);

                if(idx == -1)
                {
                    return null;
                }

                // The first pixel of a byte goes in the high nibble and the second in the low
                // nibble. For example, 3 pixels fill byte 0 and leave the third in the high nibble
                // of byte 1, which the flush below stores.
                val |= (idx << pos);
                if(pos == 0)
                {
                    bytes[byte_idx++] = val;
                    val = 0;
                    pos = 4;
                }
                else
                {
                    pos -= 4;
                }
            }

            if(byte_idx < bytes.length)
            {
                bytes[byte_idx++] = val;
            }
        } else
        if(pal.getColorCount() <= 256)
        {
            // One byte per pixel. The palette index is stored directly at the pixel's position.
            int length = (renderCache.getWidth() * renderCache.getHeight());
            bytes = new byte[length];

            for(int i = 0; i < pixels.length; i++)
            {
                int idx = pal.indexOf(pixels[i]);
                if(idx == -1)
                {
                    return null;
                }
                bytes[i] = (byte)idx;
            }
        }
        return bytes;
    }

    @Override
    public BufferedImage toImage(boolean mask)
    {
        if(renderCache == null)
        {
            return null;
        }
        return renderCache.toImage(mask);
    }

    @Override
    public BufferedImage orgToImage(int type)
    {
        if(renderCache == null)
        {
            return null;
        }
        return renderCache.orgToImage(type);
    }
  
    @Override
    public void paint(Graphics g, int x, int y, boolean mask)
    {
        if(renderCache != null)
        {
            renderCache.paint(g, x, y, mask);
        }
    }

    @Override
    public void paintCache(Graphics g, int x, int y, boolean mask)
    {
        if(renderCache != null)
        {
            // Draws the whole cached image, masked or not, at x,y without an image observer.
            g.drawImage(renderCache.toImage(mask), x, y, null);
        }
    }
    
    /**
     * Creates an RLE output for the asset and derives its colour mode, pixel mode and the cache's
     * format label from the decoded image's BufferedImage type. Types not listed keep COLOR
     * pixels, the default RGB_565 colour mode and the existing pixelFormat.
     */
    public static RLEOutputImage Create(ImageAsset ast, ImageDataCache cache, BufferedImage img) throws Exception{
        RLEOutputImage rawImg = new RLEOutputImage(ast);
        cache.fileFormat = "Raw";
        
        // COLOR is the starting point. The branches below switch to INDEX only for palette image
        // types.
        rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
        
        if(img.getType() == BufferedImage.TYPE_BYTE_BINARY){
        	IndexColorModel model = (IndexColorModel) img.getColorModel();
        	
        	// The palette's colour depth picks the colour mode. For example, 16 bits gives RGB_565
        	// and the label "RGB_565".
        	int bpp = ImageUtils.getPaletteBPP(img);
        	switch(bpp){
        		case 8:
        			rawImg.setColorMode(Designer.ColorMode.RGB_332);
        			cache.pixelFormat = "RGB_332";
        			break;
        		case 16:
        			rawImg.setColorMode(Designer.ColorMode.RGB_565);
        			cache.pixelFormat = "RGB_565";
        			break;
        		case 24:
        			rawImg.setColorMode(Designer.ColorMode.RGB_888);
        			cache.pixelFormat = "RGB_888";
        			break;
        		case 32:
        			rawImg.setColorMode(Designer.ColorMode.RGBA_8888);
        			cache.pixelFormat = "RGBA_8888";
        			break;	
        	}
        	
        	// The index width is appended to the label. For example, 4-bit pixels with a 16-bit
        	// palette give "RGB_565 4 bit palette".
        	switch(model.getPixelSize()){
	        	case 1:
	    			rawImg.setPixelMode(ImageAsset.RawPixelType.INDEX);
	    			cache.pixelFormat += " 1 bit palette";
	    			break;
	    		case 4:
	    			rawImg.setPixelMode(ImageAsset.RawPixelType.INDEX);
	    			cache.pixelFormat += " 4 bit palette";
	    			break;
	    		case 8:
	    			rawImg.setPixelMode(ImageAsset.RawPixelType.INDEX);
	    			cache.pixelFormat += " 8 bit palette";
	    			break;
        	}
        	
        	
        }else if(img.getType() == BufferedImage.TYPE_BYTE_GRAY){
			rawImg.setColorMode(Designer.ColorMode.GS_8);
			rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
			cache.pixelFormat = "Grayscale";
		}else if(img.getType() == BufferedImage.TYPE_BYTE_INDEXED){
			// setPixelMode(INDEX) succeeds only if the metrics already report 1 to 256 colours.
			// Otherwise outputPixelMode stays COLOR.
			rawImg.setPixelMode(ImageAsset.RawPixelType.INDEX);
			rawImg.setColorMode(Designer.ColorMode.RGB_565);
			cache.pixelFormat = "RGB_565 8 bit palette";
		}else if(img.getType() == BufferedImage.TYPE_INT_ARGB){
			rawImg.setColorMode(Designer.ColorMode.ARGB_8888);
			rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
			cache.pixelFormat = "ARGB_8888";
		}else if(img.getType() == BufferedImage.TYPE_INT_RGB){
			rawImg.setColorMode(Designer.ColorMode.RGB_888);
			rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
			cache.pixelFormat = "RGB_888";
		}else if(img.getType() == BufferedImage.TYPE_3BYTE_BGR){
			rawImg.setColorMode(Designer.ColorMode.RGB_888);
			rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
			cache.pixelFormat = "RGB_888";
		}else if(img.getType() == BufferedImage.TYPE_USHORT_565_RGB){
			rawImg.setColorMode(Designer.ColorMode.RGB_565);
			rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
			cache.pixelFormat = "RGB_565";
		}
		else if(img.getType() == BufferedImage.TYPE_4BYTE_ABGR){
			rawImg.setColorMode(Designer.ColorMode.ARGB_8888);
			rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
			cache.pixelFormat = "ARGB_8888";
		}
    	
    	// The asset's size is the length of the stored file bytes, not of the encoded output.
    	ast.setSizeBytes(cache.fileData.length);
        // Palette compression is turned on exactly when INDEX mode was accepted above, so a
        // refused request leaves it off.
        rawImg.generatePalette.setValue(rawImg.outputPixelMode == ImageAsset.RawPixelType.COLOR ? false : true);
        
        return rawImg;
    }

    /**
     * Reads nothing from obj. Settings are not restored here.
     */
    @Override
    public void readData(JSONObject obj) throws Exception
    {
    }

    @Override
    public void writeData(JSONObject obj) throws Exception
    {
        // Only the imageType key is written, with the value "Raw".
        obj.put("imageType", "Raw");
    }
}
