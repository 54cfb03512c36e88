/*
 * Turns an image into pixel data for the output image's color mode and renders it for display. The
 * pixels are kept as ARGB ints in orgData, converted into the owner's color mode in modifiedData,
 * and painted into two ARGB BufferedImages. Work is deferred: rebuild() and processImage() only
 * reschedule a DeferredTask. The processing task starts again from the asset's source image and
 * applies its resize and crop operations in list order. Each re-initialize schedules another
 * rebuild. readData and writeData keep orgData, modifiedData and the size in three files named
 * after the owning asset.
 */
package com.microchip.gfx.composer.asset.image;

import com.microchip.gfx.composer.DeferredTask;
import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.data.DataManager;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ImageRenderCache
{
    /**
     * The output image whose color mode drives conversion and painting, and which is notified
     * after each rebuild and process. Its owning asset supplies the source image, the raster
     * operations and the storage folder name.
     */
    protected OutputImage owner;
    
    /**
     * The rendered image of the converted pixel data.
     */
    protected BufferedImage cache;
    
    /**
     * The rendered image without masking.
     */
    protected BufferedImage unmaskedCache;
    
    /**
     * The image data in internal ARGB format (32-bit block of colors with
     * unsigned alpha). 
     * 
     * 8BPP  GS_8 = 0xFF,XX,XX,XX
     * 8BPP  RGB_332 = 0xFF,RR,GG,BB
     * 16BPP RGB_565 = 0xFF,RR,GG,BB
     * 16BPP RGBA_5551 = 0xAA,RR,GG,BB
     * 24BPP RGB_888 = 0xFF,RR,GG,BB
     * 32BPP RGBA_8888 = 0xAA,RR,GG,BB
     * 32BPP ARGB_8888 = 0xAA,RR,GG,BB
     */
    protected int[] orgData;
    /**
     * Grid size used for every index computation (row * width + col). setWidth and setHeight
     * change it without touching orgData.
     */
    protected int width;
    protected int height;
    
    /**
     * Converted pixels in row-major order, one raw int per pixel in the owner's color mode. Null
     * until the first deferred rebuild has run.
     */
    protected int[] modifiedData;
    
    /**
     * Callers only reschedule these tasks; the actual _rebuild and _processImage run when the
     * DeferredTask executes them.
     */
    private DeferredTask rebuildTask;
    private DeferredTask processTask;
    
    public ImageRenderCache(OutputImage img)
    {
        owner = img;
                
        rebuildTask = new DeferredTask(null) 
        {
            @Override
            public String getID()
            {
                return "ImageRenderCacheRebuildTask";
            }

            @Override
            public void task()
                throws Exception
            {
                _rebuild();
            }
        };
        
        processTask = new DeferredTask(null) 
        {
            @Override
            public String getID()
            {
                return "ImageRenderCacheProcessTask";
            }

            @Override
            public void task()
                throws Exception
            {
                _processImage();
            }
        };
    }
    
    public void initialize(BufferedImage img)
    {
        
        // Drawing onto a TYPE_INT_ARGB image means every source type, including indexed or
        // grayscale, yields four samples per pixel.
        BufferedImage argbImg = new BufferedImage (img.getWidth() , img.getHeight(),  BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = argbImg.createGraphics();
        g.drawImage(img, 0, 0, img.getWidth(), img.getHeight(), null);
        g.dispose();
        
        width = img.getWidth();
        height = img.getHeight();
        
        orgData = new int[width * height];
        
        // The INT_ARGB raster returns samples in R, G, B, A order, so there are four ints per
        // pixel.
        int[] data = new int[width*height*4];
        argbImg.getData().getPixels(0, 0, width, height, data);
        for(int i = 0; i < orgData.length; i++)
        {
            int x = i % width;
            int y = i / width;
            int rgb = img.getRGB(x, y);
            // Packs the samples as 0xAARRGGBB. For example, samples 10, 20, 30, 255 become
            // 0xFF0A141E.
            orgData[i] = (data[(i*4)+0] << 16) | (data[(i*4)+1] << 8) | data[(i*4)+2] | (data[(i*4)+3] << 24);
        }
        
        // Only schedules the rebuild, so modifiedData and the cached images match the new data
        // only after the task runs.
        rebuild();
    }
    
    /**
     * Destroy
     */
    public void destroy()
    {
        cache = null;
        unmaskedCache = null;
        
        orgData = null;
        modifiedData = null;
        
        // The tasks are set to null, so rebuild() and processImage() must not be called after
        // destroy.
        rebuildTask.cancel();
        rebuildTask = null;
        
        processTask.cancel();
        processTask = null;
    }
    
    public OutputImage getOwner()
    {
        return owner;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int w)
    {
        // orgData is not resampled. The same flat array is re-read with the new row stride, padded
        // with zeros or cut off by _rebuild.
        if(width == w) return;
        width = w;
        rebuild();
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int h)
    {
        if(height == h) return;
        height = h;
        rebuild();
    }
    
    /**
     * Collects colors in order of first appearance. Each is then rotated from ARGB to RGBA; for
     * example, 0x80FF0000 becomes 0xFF000080.
     */
    public int[] getUniqueColorList()
    {
        List<Integer> colors = new ArrayList<>();
        for(int i = 0; i < orgData.length; i++)
        {
            if(colors.contains(orgData[i]) == false)
            {
                colors.add(orgData[i]);
            }
        }
        
        int[] colorList = new int[colors.size()];
        for(int i = 0; i < colors.size(); i++)
        {
            int clr = colors.get(i);
            colorList[i] = ((clr << 8) | ((clr & 0xFF000000) >>> 24));
        }
        
        // Return the unique colors as RGBA
        return colorList;
    }

    /**
     * Get the raw pixel value in the current color mode.
     * 
     * @param col
     * @param row
     * @return 
     */
    public int getPixel(int col, int row)
    {
        // No bounds check; modifiedData must already have been built by a rebuild.
        return modifiedData[(row * width) + col];
    }
    
    /**
     * Scale a channel value with the given maximum to the 0-255 range.
     * @param val
     * @param max
     * @return 
     */
    private int convertTo32bpp(int val, int max)
    {
        // Truncates rather than rounds. For example, 3 of max 7 gives 109.28, so the result is
        // 109; max maps to 255 and 0 to 0.
        float perc = (float)val / max;
        float actual = perc * 255;
        return (int)actual;
    }
    
    /**
     * Get the pixel as ARGB in the specified color space.
     * 
     * ARGB is the format for Java
     * 
     * @param x
     * @param y
     * @return 
     */
    public int getPixelAsARGB(int x, int y)
    {
        int argb = 0;
        
        Designer.ColorMode mode = this.owner.getColorMode();
        
        // Before the first rebuild there is no converted data, so every pixel reads as 0.
        if(modifiedData == null)
        {
            return 0;
        }
        
        int idx = (y * width) + x;
        int val = modifiedData[idx];
        
        switch(mode)
        {
            case GS_8:
            {
                
                // Copies the 8-bit gray value into red, green and blue, with full alpha.
                argb = 0xFF000000 | (val << 16) | (val << 8) | val;
                break;
            }
            case RGB_332:
            {
                // Bits 7-5 are red, 4-2 green and 1-0 blue. For example, 0b10110110 gives red 5
                // and green 5 (182 each) and blue 2 (170).
                int red =   (val & 0b11100000) >>> 5;               
                red = convertTo32bpp(red, 7);

                int green = (val & 0b00011100) >>> 2;
                green = convertTo32bpp(green, 7);
                
                int blue =  val & 0b00000011;
                blue = convertTo32bpp(blue, 3);

                argb = 0xFF000000 | (red << 16) | (green << 8) | blue;
                break;
            }
            case RGB_565:
            {
                // Bits 15-11 are red, 10-5 green and 4-0 blue. For example, 0xF800 gives red 31,
                // which becomes 255, so the result is 0xFFFF0000.
                int red =   (val & 0b1111100000000000) >>> 11;
                red = convertTo32bpp(red, 31);

                int green = (val & 0b0000011111100000) >>> 5;
                green = convertTo32bpp(green, 63);
                
                int blue =  val & 0b0000000000011111;
                blue = convertTo32bpp(blue, 31);

                argb = 0xFF000000 | (red << 16) | (green << 8) | blue;
                break;
            }
            case RGBA_5551:
            {
                // Layout is red 15-11, green 10-6, blue 5-1 and alpha in bit 0. The single alpha
                // bit maps to 0 or 255.
                int alpha =   val & 0b0000000000000001;
                alpha = (alpha > 0)?255:0;
                
                int red =   (val & 0b1111100000000000) >>> 11;
                red = convertTo32bpp(red, 31);

                int green = (val & 0b0000011111000000) >>> 6;
                green = convertTo32bpp(green, 31);
                
                int blue =  (val & 0b0000000000111110) >>> 1;
                blue = convertTo32bpp(blue, 31);

                argb = (alpha << 24) | (red << 16) | (green << 8) | blue;
                break;
            }
            case RGB_888:
            {
                int red =   val & 0b111111110000000000000000;
                int green = val & 0b000000001111111100000000;
                int blue =  val & 0b000000000000000011111111;

                // No alpha byte is set here. The single-int java.awt.Color constructor used by
                // paint treats the value as opaque.
                argb = red | green | blue;
                break;
            }
            case RGBA_8888:
            {
                // Moves the low alpha byte to the top. For example, 0x11223344 becomes 0x44112233.
                int alpha =  (val & 0b000000000000000011111111) << 24;
                val = val >>> 8;
                argb = val | alpha;
                break;
            }
            case ARGB_8888:
            {
                argb = val;
                break;
            }
            default: break;
        }
        return argb;
    }
    
    /**
     * Get the pixel as RGBA in the specified color space.
     * 
     * @param x
     * @param y
     * @return 
     */
    public int getPixelAsRGBA(int x, int y)
    {
        // Rotates ARGB to RGBA. For example, 0x44112233 becomes 0x11223344.
        int argb = getPixelAsARGB(x, y);
        int alpha = (argb & 0xFF000000) >>> 24;
        return (argb << 8) | alpha;
    }
    
    /**
     * Get the color at the row and column in the specified color space.
     * 
     * @param x
     * @param y
     * @return 
     */
    public Color getPixelAsColor(int x, int y)
    {
        int argb = getPixelAsARGB(x, y);
        
        Color clr = new Color();
        // Each channel is scaled to 0..1; for example, alpha 0x80 gives 128/255, about 0.502.
        clr.alpha = (argb & 0xFF000000) >>> 24;
        clr.alpha /= 255.0F;
        
        clr.red = (argb & 0x00FF0000) >>> 16;
        clr.red /= 255.0F;
        
        clr.green = (argb & 0x0000FF00) >>> 8;
        clr.green /= 255.0F;
        
        clr.blue = (argb & 0x000000FF);
        clr.blue /= 255.0F;
        
        return clr;
    }
    
    public int[] getPixelData()
    {
        // Returns the live array, so changes made by a caller are seen by painting.
        return modifiedData;
    }
        
    public final void rebuild()
    {
        rebuildTask.reschedule();
    }
    
    private void _rebuild()
    {
        // copyOf pads with zeros or truncates to the current grid size. This gives _adjustPixels
        // an array of exactly width * height entries to overwrite.
        modifiedData = Arrays.copyOf(orgData, width * height);
        _adjustPixels();
        
        cache = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        paint(cache.getGraphics(), 0, 0, true);
        
        unmaskedCache = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        paint(unmaskedCache.getGraphics(), 0, 0, false);
        
        // Runs after both images are painted, so listeners see a complete cache.
        owner.notifyCacheStateModified();
    }

    /**
     * Converts a Image object into a BufferedImage object
     * @param img
     * @return 
     */
    private static BufferedImage toBufferedImage(Image img)
    {
        if (img instanceof BufferedImage)
        {
            return (BufferedImage) img;
        }

        BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);

        Graphics2D bGr = bimage.createGraphics();
        bGr.drawImage(img, 0, 0, null);
        bGr.dispose();

        return bimage;
    }

    private void resize(ImageResizeOperation resizeOp)
    {
        // An unchanged size is skipped. Otherwise orgData is scaled with SCALE_FAST and
        // re-initialized, which replaces orgData, width and height and schedules a rebuild.
        if( (resizeOp.newSize.width == width) &&
            (resizeOp.newSize.height == height))
        {
            return;
        }
        BufferedImage img = orgToImage(BufferedImage.TYPE_INT_ARGB);
        BufferedImage resized = toBufferedImage(img.getScaledInstance(resizeOp.newSize.width, resizeOp.newSize.height, Image.SCALE_FAST));
        initialize(resized);
    }
    
    private void crop(ImageCropOperation cropOp)
    {
        // A crop covering the whole image is skipped. getSubimage throws RasterFormatException
        // when the rectangle is not inside the current image.
        if( (cropOp.rect.x == 0) &&
            (cropOp.rect.y == 0) &&
            (cropOp.rect.width == width) &&
            (cropOp.rect.height == height))
        {
            return;
        }
        
        BufferedImage img = orgToImage(BufferedImage.TYPE_INT_ARGB);
        BufferedImage cropped = toBufferedImage(img.getSubimage(cropOp.rect.x, cropOp.rect.y, cropOp.rect.width, cropOp.rect.height));
        initialize(cropped);
    }
            
    private void reset()
    {
        initialize(owner.getOwner().getSourceImage());   
    }
    
    /**
     * Process the image through the image operation pipeline
     */
    public void processImage()
    {
        processTask.reschedule();
    }
    
    private void _processImage()
    {
        // Starting from the source image means the operations are never applied twice. Operations
        // run in list order; for example, a resize to 200x100 followed by a crop of (0,0,100,100)
        // keeps the left half of the resized image.
        reset();
        
        List<ImageOperation> rasterOps = owner.owner.getRasterOperations();
        if(rasterOps != null && !rasterOps.isEmpty())
        {
            for(ImageOperation op : rasterOps)
            {
                if(op instanceof ImageResizeOperation)
                {
                    resize((ImageResizeOperation)op);
                }
                else if(op instanceof ImageCropOperation)
                {
                    crop((ImageCropOperation)op);
                }
            }
        }

        // Each resize, crop or reset above has also scheduled a rebuild, which notifies the owner
        // again once it has run.
        owner.notifyCacheStateModified();
    }

    /**
     * Map the original pixel data into the modified data using the current
     * color mode.
     */
    public void _adjustPixels()
    {
        // Each pixel is unpacked as ARGB_8888 and repacked in the current mode. If repacking
        // fails, that entry keeps the ARGB value copied in by _rebuild.
        Designer.ColorMode mode = owner.getColorMode();
        Color clr = new Color();
        for(int r = 0; r < height; r++)
        {
            for(int c = 0; c < width; c++)
            {
                int idx = (r * width) + c;
                
                // Getting the : ARGB raw data int from the original pixel data
                clr.fromInteger((idx < orgData.length) ? orgData[idx] : 0, Designer.ColorMode.ARGB_8888);

                try
                {
                     modifiedData[idx] = clr.toInteger(mode);
                }
                catch(Exception ex)
                {
                    int i = 0;
                }
            }
        }
    }

    protected AlphaComposite makeComposite(int alpha)
    {
        int type = AlphaComposite.SRC_OVER;
        // Maps 0..255 to an opacity of 0..1; for example, 128 gives about 0.502 with SRC_OVER.
        float amt = alpha / 255.0f;
        return(AlphaComposite.getInstance(type, amt));
    }
    
    /**
     * Paint/rasterize the image into the Graphics provided
     * @param g
     * @param x
     * @param y
     * @param mask 
     */
    public void paint(Graphics g, int x, int y, boolean mask)
    {
        // Draws each pixel as a one-pixel line. java.awt.Color(int) drops the alpha byte, so
        // transparency comes only from the composite.
        Graphics2D g2 = (Graphics2D)g;

        // Only these formats carry an alpha value that has to be composited
        if(owner.getColorMode() == Designer.ColorMode.RGBA_5551 ||
           owner.getColorMode() == Designer.ColorMode.RGBA_8888 ||
           owner.getColorMode() == Designer.ColorMode.ARGB_8888)
        {

            // The following code is required to properly process the Alpha
            Composite originalComposite = g2.getComposite();
            int lastAlpha = -1;

            for(int r = 0; r < height; r++)
            {
                for(int c = 0; c < width; c++)
                {
                    int argb = getPixelAsARGB(c, r);
                    int alpha = (argb & 0xFF000000) >>> 24;
                    // The composite is changed only when alpha differs from the previous pixel, so
                    // runs of equal alpha reuse it. Alpha 0 uses opacity 0, which leaves the
                    // destination pixel unchanged.
                    if(alpha != lastAlpha)
                    {
                        if(alpha == 255)
                        {
                            g2.setComposite(originalComposite);
                        }
                        else
                        {
                            g2.setComposite(makeComposite(alpha));
                        }
                        lastAlpha = alpha;
                    }

                    g2.setColor(new java.awt.Color(argb));

                    g2.drawLine(x + c, y + r, x + c, y + r);
                }
            }
            // Puts the caller's composite back after painting.
            g2.setComposite(originalComposite);
        }
        else
        {
            for(int r = 0; r < height; r++)
            {
                for(int c = 0; c < width; c++)
                {
                    int argb = getPixelAsARGB(c, r);
                    g2.setColor(new java.awt.Color(argb));

                    g2.drawLine(x + c, y + r, x + c, y + r);
                }
            }
        }
    }

    public BufferedImage toImage(boolean mask)
    {
        // Returns null before the first rebuild.
        if(mask)
        {
            return cache;
        }
        else
        {
            return unmaskedCache;
        }

    }
    
    /**
     * Convert an integer array into a byte array
     * @param array
     * @return
     * @throws IOException 
     */
    public byte[] intToBytes(int[] array) throws IOException
    {
        // ObjectOutputStream writes a stream header followed by four big-endian bytes per int.
        // bytesToInt must therefore read the bytes back through ObjectInputStream.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out = new ObjectOutputStream(bos);
        for(int i : array)
        {
            out.writeInt(i);
        }
        out.close();
        byte[] bytes = bos.toByteArray();
        bos.close();
        return bytes;
    }

    /**
     * Convert a byte array into an integer array
     * @param array
     * @return
     * @throws IOException 
     */
    public int[] bytesToInt(byte[] array) throws IOException
    {
        ByteArrayInputStream bis = new ByteArrayInputStream(array);
        ObjectInputStream ois = new ObjectInputStream(bis);
        ArrayList<Integer> ints = new ArrayList<>();
        // Reads ints until the stream ends; EOFException marks the end of the data.
        while(true)
        {
            try
            {
                ints.add(ois.readInt());
            }
            catch(EOFException ex)
            {
                break;
            }
        }
        
        int[] arr = new int[ints.size()];
        int i = 0;
        for(int n : ints)
        {
            arr[i++] = n;
        }
        
        ois.close();
        
        return arr;
    }
    
    public BufferedImage orgToImage(int type)
    {
        BufferedImage argbImg = new BufferedImage (width, height,  type);
        for(int j = 0; j < height; j++)
        {
            for(int i = 0; i < width; i++)
            {
                // setRGB expects ARGB, which matches the layout of orgData. Pixels past its end,
                // after the size has grown, are 0.
                int idx = (j * width) + i;
                // Pixels past the end of orgData, after the size has grown, are written as 0.
                argbImg.setRGB(i, j, (idx < orgData.length) ? orgData[idx] : 0);
            }
        }
        return argbImg;
    }
    
    public boolean readData()
            throws Exception
    {
        // Sets the fields directly without scheduling a rebuild, so the cached images are not
        // regenerated here. The paths must match those written by writeData.
        orgData = bytesToInt(DataManager.readBinaryFile("asset/images/" + this.owner.getOwner().getName() + "/.rendercache1"));        
        modifiedData = bytesToInt(DataManager.readBinaryFile("asset/images/" + this.owner.getOwner().getName() + "/.rendercache2"));
        
        JSONObject obj = DataManager.readJSONObject("asset/images/" + this.owner.getOwner().getName() + "/.rendercache.json");
        width = obj.getInt("width");
        height = obj.getInt("height");
        
        return true;
    }
    
    public void writeData()
            throws Exception
    {
        // Files are keyed by the owning asset's name, so the asset needs its final name before
        // writing.
        DataManager.writeBinaryFile("asset/images/" + this.owner.getOwner().getName() + "/.rendercache1", intToBytes(orgData));
        DataManager.writeBinaryFile("asset/images/" + this.owner.getOwner().getName() + "/.rendercache2", intToBytes(modifiedData));
        
        JSONObject obj = new JSONObject();
        obj.put("width", width);
        obj.put("height", height);
        DataManager.writeJSONObject("asset/images/" + this.owner.getOwner().getName() + "/.rendercache.json", obj);   
    }
}
