/*
 * Holds one image asset's pixels in two forms. orgData keeps the source as packed ARGB ints.
 * modifiedData keeps each pixel converted to the owner's color mode, or to a palette index when a
 * global palette is generated. initialize fills orgData from any BufferedImage, and rebuildImage
 * then sizes modifiedData, converts every pixel in _adjustPixels and repaints the cached preview
 * through paint, so width, height and orgData must be set before it runs. The getPixelAs methods
 * decode modifiedData back to 32-bit color, and resize, crop and reset rebuild from orgData or the
 * owner's source and then notify the owner. readData and writeData save and restore width, height,
 * both arrays and the preview as Base64 child nodes.
 */
package com.microchip.gfx.assetconverter;

import com.microchip.utils.odm.DataNode;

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

import javax.imageio.ImageIO;

public class GACImage
{
    /**
     * Supplies the color mode, mask settings, the shared state with its global palette options,
     * and the source image used by reset.
     */
    ImageAsset owner;

    /**
     * Preview built by rebuildImage, or loaded by readData, and returned as is by toImage; masked
     * pixels in it stay transparent.
     */
    BufferedImage cache;

    /**
     * Source pixels as 0xAARRGGBB in row-major order; after initialize it holds exactly
     * width*height entries.
     */
    int [] orgData;

    int width;
    int height;

    /**
     * Pixels as converted by _adjustPixels, either values encoded in the owner's mode or global
     * palette indexes, indexed as row*width+col.
     */
    int [] modifiedData;

    /**
     * Leaves both arrays null, so initialize or readData must run before any pixel access.
     */
    GACImage(ImageAsset owner)
    {
        this.owner = owner;
    }

    /**
     * Replaces width, height and orgData with the given image and rebuilds modifiedData and the
     * preview; resize, crop and reset notify the owner themselves afterwards.
     */
    public void initialize(BufferedImage img)
    {
        // we only want a single 32 bit image format
        BufferedImage argbImg = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = argbImg.createGraphics();
        g.drawImage(img, 0, 0, img.getWidth(), img.getHeight(), null);
        g.dispose();

        width = img.getWidth();
        height = img.getHeight();

        orgData = new int[width*height];
        // Raster.getPixels on a TYPE_INT_ARGB image returns four samples per pixel in band order
        // red, green, blue, alpha, so the array needs width*height*4 entries.
        int [] data = new int[width * height * 4];
        argbImg.getData().getPixels(0, 0, width, height, data);

        // Pixel i sits at column i % width and row i / width; samples R=255, G=128, B=0, A=64 pack
        // to 0x40FF8000.
        for (int i = 0; i < orgData.length; i++)
        {
            int x = i % width;
            int y = i / width;
            img.getRGB(x, y);

            int r = data[i*4+0];
            int g1 = data[i*4+1];
            int b = data[i*4+2];
            int a = data[i*4+3];

            // pack the raster components as ARGB
            orgData[i] = (r<<16) | (g1<<8) | (b) | (a << 24);
        }

        rebuildImage();
    }

    public ImageAsset getOwner()
    {
        return owner;
    }

    public int getWidth()
    {
        return width;
    }

    /**
     * Does not resample orgData: rebuildImage copies the same flat array to width*height and reads
     * it with the new row length. Passing the current width skips the rebuild.
     */
    public void setWidth(int w)
    {
        if (width == w)
            return;
        width = w;
        rebuildImage();
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Fewer rows truncate the copy, and extra rows come from zero entries, which are transparent
     * black; passing the current height skips the rebuild.
     */
    public void setHeight(int h)
    {
        if (height == h)
            return;
        height = h;
        rebuildImage();
    }

    /**
     * Collects distinct source colors in first-seen order and returns them as RGBA, with alpha
     * moved from the top byte to the low byte, so 0x80FF0000 becomes 0xFF000080. It reads orgData,
     * so no color-mode conversion is applied.
     */
    public int[] getUniqueColorList()
    {
        List<Integer> colors = new ArrayList<>();

        for (int i = 0; i < orgData.length; i++)
        {
            if (colors.contains(orgData[i]) == false) {
                colors.add(orgData[i]);
            }
        }

        int [] colorList = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++)
        {
            int clr = colors.get(i);
            colorList[i] = (clr << 8) | ((clr & 0xFF000000) >>> 24);
        }
        return colorList;
    }

    /**
     * Returns the stored mode value or palette index, not a color; col must be below width, or the
     * read lands in the next row.
     */
    public int getPixel(int col, int row)
    {
        return modifiedData[(row*width)+col];
    }

    /**
     * Scales a channel from 0..max to 0..255 and truncates: a 3-bit red of 3 gives 3/7*255 =
     * 109.28, so 109, and max gives 255.
     */
    private int convertTo32bpp(int val, int max)
    {
        float perc = (float)val / (float)max;
        float actual = perc * 255;
        return (int)actual;
    }

    /**
     * Decodes the stored value at (x, y) to 0xAARRGGBB. With a global palette the stored value is
     * an index, so it is looked up as an RGBA_8888 color and re-encoded in the palette's mode, and
     * that mode then picks the decoding branch.
     */
    public int getPixelAsARGB(int x, int y)
    {
        int argb = 0;
        GACState.ColorMode mode = owner.getColorMode();
        int idx = (y*width)+x;
        int val = modifiedData[idx];

        if (owner.state.getGenerateGlobalPalette())
        {
            GlobalPaletteAsset globalPalette = owner.state.globalPalette;
            mode = GlobalPaletteAsset.mode;
            val = owner.state.getGlobalPaletteColor(val);
            Color clr = new Color();
            clr.fromInteger(val, GACState.ColorMode.RGBA_8888);
            val = clr.toInteger(mode);
        }

        switch(mode)
        {
            // The grey level goes into all three channels with full alpha, so grey 0x80 gives
            // 0xFF808080.
            case GS_8:
                argb = (0xFF << 24) | (val << 16) | (val << 8) | (val);
                break;
            case RGB_332:
            {
                // Bit layout RRRGGGBB: red and green have 3 bits (max 7) and blue has 2 bits (max
                // 3).
                int red = (val & 0xE0) >>> 5;
                red = convertTo32bpp(red, 7);
                int green = (val & 0x1C) >>> 2;
                green = convertTo32bpp(green, 7);
                int blue = val & 0x3;
                blue = convertTo32bpp(blue, 3);
                argb = (0xFF << 24) | (red << 16) | (green << 8) | (blue);
                break;
            }
            case RGB_565:
            {
                // For example, 0xF800 gives red 31, scaled to 255, with green and blue 0, so the
                // result is 0xFFFF0000.
                int red = (val & 0xF800) >>> 11;
                red = convertTo32bpp(red, 31);
                int green = (val & 0x7E0) >>> 5;
                green = convertTo32bpp(green, 63);
                int blue = (val & 0x1f);
                blue = convertTo32bpp(blue, 31);
                argb = (0xFF << 24) | (red << 16) | (green << 8) | (blue);
                break;
            }
            case RGBA_5551:
            {
                // Bit layout RRRRRGGGGGBBBBBA; the single low bit is alpha, expanded to fully
                // opaque or fully clear.
                int alpha = val & 0x1;
                alpha = (alpha > 0) ? 0xFF : 0x00;
                int red = (val & 0xF800) >>> 11;
                red = convertTo32bpp(red, 31);
                int green = (val & 0x7C0) >>> 6;
                green = convertTo32bpp(green, 31);
                int blue = (val & 0x3E) >>> 1;
                blue = convertTo32bpp(blue, 31);
                argb = (alpha << 24) | (red << 16) | (green << 8) | (blue);
                break;
            }
            case RGB_888:
            {
                int red = val & 0xFF0000;
                int green = val & 0xFF00;
                int blue = val & 0xFF;
                // RGB_888 has no alpha channel, so pixels are reported fully opaque.
                argb = 0xFF000000 | (red) | (green) | (blue);
                break;
            }
            case RGBA_8888:
            {
                // Rotates the low alpha byte to the top, so 0x11223344 becomes 0x44112233.
                int alpha = (val & 0xFF) << 24;
                val = val >>> 8;
                argb = val | alpha;
                break;
            }
            case ARGB_8888:
                argb = val;
                break;
            // Any other mode returns 0.
            default:
                break;
        }

        return argb;
    }

    /**
     * Gives the same color as getPixelAsARGB with alpha moved to the low byte, so 0x80112233
     * becomes 0x11223380.
     */
    public int getPixelAsRGBA(int x, int y)
    {
        int argb = getPixelAsARGB(x, y);

        int alpha = (argb & 0xFF000000) >>> 24;

        return (argb << 8) | alpha;
    }

    /**
     * Splits the ARGB value into channels scaled to 0..1, so 255 becomes 1.0 and 128 about 0.502.
     */
    public Color getPixelAsColor(int x, int y)
    {
        int argb = getPixelAsARGB(x, y);

        Color clr = new Color();
        clr.alpha = (argb & 0xFF000000) >>> 24;
        clr.alpha = clr.alpha / 255.0F;

        clr.red = (argb & 0x00FF0000) >>> 16;
        clr.red = clr.red / 255.0F;
        clr.green = (argb & 0x0000FF00) >>> 8;
        clr.green = clr.green / 255.0F;
        clr.blue = (argb & 0x000000FF);
        clr.blue = clr.blue / 255.0F;

        return clr;
    }

    /**
     * Returns the field itself, so writes by the caller change what getPixel and paint see until
     * the next rebuild.
     */
    public int[] getPixelData()
    {
        return modifiedData;
    }

    /**
     * Order matters: modifiedData must exist at width*height before _adjustPixels fills it, and
     * the cache is painted last because paint reads modifiedData. A new ARGB image starts fully
     * transparent, and painting with mask true leaves mask-colored pixels that way.
     */
    final void rebuildImage()
    {
        modifiedData = Arrays.copyOf(orgData, width * height);

        _adjustPixels();

        cache = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        paint(cache.getGraphics(), 0, 0, true);
    }

    /**
     * Returns the argument itself when it is already a BufferedImage; otherwise it draws the image
     * into a new ARGB image.
     */
    private static BufferedImage toBufferedImage(Image img)
    {
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D bGr = bimage.createGraphics();
        bGr.drawImage(img, 0, 0, null);
        bGr.dispose();

        return bimage;
    }

    /**
     * Each resize starts from the current orgData, not the owner's source image, and then replaces
     * orgData; reset returns to the source.
     */
    public void resize(int width, int height)
    {
        if (width == this.width && height == this.height)
            return;
        BufferedImage img = orgToImage(BufferedImage.TYPE_INT_ARGB);
        BufferedImage resized = toBufferedImage(img.getScaledInstance(width, height, Image.SCALE_FAST));
        initialize(resized);

        owner.rebuildImage();
    }

    /**
     * The rectangle must lie inside the current image, or getSubimage throws
     * RasterFormatException. The sub-image shares its raster with img, but initialize copies the
     * pixels into a new orgData.
     */
    public void crop(int x, int y, int width, int height)
    {
        BufferedImage img = orgToImage(BufferedImage.TYPE_INT_ARGB);
        BufferedImage cropped = toBufferedImage(img.getSubimage(x, y, width, height));
        initialize(cropped);

        owner.rebuildImage();
    }

    /**
     * Discards earlier resizes and crops by reloading the owner's source image.
     */
    public void reset()
    {
        initialize(owner.getSourceImage());

        owner.rebuildImage();
    }

    /**
     * Rebuilds every modifiedData entry from orgData. Each ARGB pixel is either matched to a
     * global palette index in the palette's mode or encoded in the owner's mode. Positions past
     * the end of orgData, after width or height grew, read as 0.
     */
    public void _adjustPixels()
    {
        GACState.ColorMode mode = owner.getColorMode();

        Color clr = new Color();
        for (int r = 0; r < height; r++)
        {
            for (int c = 0; c < width; c++)
            {
                int idx = (r * width) + c;
                clr.fromInteger(idx < orgData.length ? orgData[idx] : 0, GACState.ColorMode.ARGB_8888);

                if (owner.state.getGenerateGlobalPalette())
                {
                    int val = clr.toInteger(GACState.ColorMode.RGBA_8888);
                    GACState.ColorMode mode2 = GlobalPaletteAsset.mode;
                    int palIdx = owner.state.matchGlobalColor(val, mode2);
                    modifiedData[idx] = palIdx;
                }
                else
                {
                    // If conversion throws, the entry keeps the ARGB value that rebuildImage
                    // copied from orgData.
                    try
                    {
                        modifiedData[idx] = clr.toInteger(mode);
                    }
                    catch (Exception ex) {
                        int i = 0;
                    }
                }
            }
        }
    }

    /**
     * Builds SRC_OVER with the pixel's alpha as extra opacity; alpha 128 gives about 0.502.
     */
    private AlphaComposite makeComposite(int alpha)
    {
        int type = AlphaComposite.SRC_OVER;
        float amt = (float)alpha / 255.0F;
        return(AlphaComposite.getInstance(type, amt));
    }

    /**
     * Draws the image one pixel at a time at offset (x, y). When mask is true and the owner's mask
     * is enabled, pixels whose stored value equals the mask value are skipped, so what lies
     * underneath shows through.
     */
    public void paint(Graphics g, int x, int y, boolean mask)
    {
        Graphics2D g2 = (Graphics2D)g;

        // Only these three modes carry alpha. java.awt.Color(int) ignores the top byte and makes
        // an opaque color, so translucency here comes from the composite, not the color.
        if (owner.getColorMode() == GACState.ColorMode.RGBA_5551 || owner.getColorMode() == GACState.ColorMode.RGBA_8888 || owner.getColorMode() == GACState.ColorMode.ARGB_8888)
        {
            Composite originalComposite = g2.getComposite();
            int lastAlpha = -1;

            for (int r = 0; r < height; r++)
            {
                for (int c = 0; c < width; c++)
                {
                    int argb = getPixelAsARGB(c, r);
                    // Read on every pixel; it is compared with the converted value in the owner's
                    // mode, not with ARGB, or with the palette index when a global palette is on.
                    int maskColor = owner.state.getGenerateGlobalPalette() ? owner.getMaskPaletteColor() : owner.getMaskColor().toInteger(owner.getColorMode());

                    if (!mask || !owner.getMaskEnabled() || maskColor != getPixel(c, r))
                    {
                        int alpha = (argb & 0xFF000000) >>> 24;
                        // The composite changes only when alpha differs from the last drawn pixel,
                        // so runs of equal alpha reuse it; alpha 255 restores the caller's
                        // composite rather than using a 1.0 alpha composite.
                        if (alpha != lastAlpha)
                        {
                            if (alpha == 255)
                            {
                                g2.setComposite(originalComposite);
                            }
                            else
                            {
                                Composite alphaComposite = makeComposite(alpha);
                                g2.setComposite(alphaComposite);
                            }
                            lastAlpha = alpha;
                        }
                        g2.setColor(new java.awt.Color(argb));
                        g2.drawLine(x + c, y + r, x + c, y + r);
                    }
                }
            }
            // Restores the caller's composite so later drawing on g is not left translucent.
            g2.setComposite(originalComposite);
        }
        else
        {
            // Without alpha every drawn pixel is opaque; with a global palette the stored index is
            // compared with the mask's palette index.
            if (owner.state.getGenerateGlobalPalette())
            {
                int maskColor = owner.getMaskPaletteColor();
                for (int r = 0; r < height; r++)
                {
                    for (int c = 0; c < width; c++)
                    {
                        int idx = getPixel(c, r);
                        if (!mask || !owner.getMaskEnabled() || maskColor != idx)
                        {
                            int argb = getPixelAsARGB(c, r);
                            g2.setColor(new java.awt.Color(argb));
                            g2.drawLine(x + c, y + r, x + c, y + r);
                        }
                    }
                }
            }
            else
            {
                // The mask color is encoded once in the owner's mode so it can be compared
                // directly with the stored values.
                int maskColor = owner.getMaskColor().toInteger(owner.getColorMode());
                for (int r = 0; r < height; r++)
                {
                    for (int c = 0; c < width; c++)
                    {
                        if (!mask || !owner.getMaskEnabled() || maskColor != getPixel(c, r))
                        {
                            int argb = getPixelAsARGB(c, r);
                            g2.setColor(new java.awt.Color(argb));
                            g2.drawLine(x + c, y + r, x + c, y + r);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the preview itself, as built by the last rebuildImage or read by readData.
     */
    public BufferedImage toImage()
    {
        return cache;
    }

    /**
     * Writes each int as four big-endian bytes inside Java serialization framing, so the bytes
     * must be read back with bytesToInt through ObjectInputStream, not as a bare int array.
     */
    public byte [] intToBytes(int[] array) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out = new ObjectOutputStream(bos);
        for (int i : array)
        {
            out.writeInt(i);
        }

        out.close();
        byte[] bytes = bos.toByteArray();
        bos.close();
        return bytes;
    }

    public int[] bytesToInt(byte[] array) throws IOException
    {
        ByteArrayInputStream bis = new ByteArrayInputStream(array);
        ObjectInputStream ois = new ObjectInputStream(bis);

        ArrayList<Integer> ints = new ArrayList<>();

        // Reads until the stream ends, with EOFException as the only stop signal, so an empty
        // array round-trips to an empty result.
        while (true) {
            try {
                ints.add(ois.readInt());
            } catch (EOFException ex) {
                break;
            }
        }

        int [] arr = new int[ints.size()];

        int i = 0;
        for (Integer n : ints)
        {
            arr[i++] = n.intValue();
        }
        ois.close();

        return arr;
    }

    /**
     * Rebuilds an image from orgData, not modifiedData; setRGB converts each ARGB value into the
     * requested type, and resize and crop ask for TYPE_INT_ARGB so alpha is kept.
     */
    public BufferedImage orgToImage(int type)
    {
        BufferedImage argbImg = new BufferedImage(width, height, type);

        for (int j = 0; j < height; j++)
        {
            for (int i = 0; i < width; i++)
            {
                int clr = orgData[j*width+i];
                argbImg.setRGB(i, j, clr);
            }
        }

        return argbImg;
    }

    /**
     * Restores state saved by writeData in the order size, OrgData, ModData, Cache, and returns
     * false at the first failed step. Fields read before that step stay replaced. The arrays and
     * cache are loaded as stored, without running rebuildImage.
     */
    public boolean readData(DataNode gacImageNode)
    {
        try {
            width = gacImageNode.getIntegerAttribute("width");
            height = gacImageNode.getIntegerAttribute("height");
        }
        catch (Exception ex) {
            return false;
        }

        try
        {
            DataNode orgDataNode = gacImageNode.getFirstChildByName("OrgData");
            byte[] data = Utils.Base64.decode(orgDataNode.getValue());
            orgData = bytesToInt(data);
        }
        catch (IOException ex)
        {
            return false;
        }

        try
        {
            DataNode orgDataNode = gacImageNode.getFirstChildByName("ModData");
            byte[] data = Utils.Base64.decode(orgDataNode.getValue());
            modifiedData = bytesToInt(data);
        }
        catch (IOException ex)
        {
            return false;
        }

        try
        {
            DataNode cacheDataNode = gacImageNode.getFirstChildByName("Cache");
            byte[] data = Utils.Base64.decode(cacheDataNode.getValue());

            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            // The cache was stored as PNG by writeData and is decoded here with ImageIO.
            cache = ImageIO.read(bais);
        }
        catch (IOException ex)
        {
            return false;
        }

        return true;
    }

    /**
     * Attaches the new GACImage node to imageNode only after all three children are written, so an
     * IOException leaves imageNode unchanged.
     */
    public void writeData(DataNode imageNode)
    {
        DataNode gacImageNode = new DataNode("GACImage");
        gacImageNode.setIntegerAttribute("width", width);
        gacImageNode.setIntegerAttribute("height", height);

        try
        {
            DataNode orgDataNode = new DataNode("OrgData");
            gacImageNode.addChild(orgDataNode);

            byte[] data = intToBytes(orgData);
            orgDataNode.setValue(Utils.Base64.encode(data));
        }
        catch (IOException ex)
        {
            return;
        }

        try
        {
            DataNode modDataNode = new DataNode("ModData");
            gacImageNode.addChild(modDataNode);

            byte[] data = intToBytes(modifiedData);
            modDataNode.setValue(Utils.Base64.encode(data));
        }
        catch (IOException ex)
        {
            return;
        }

        try
        {
            DataNode cacheDataNode = new DataNode("Cache");
            gacImageNode.addChild(cacheDataNode);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless and keeps the preview's alpha channel.
            ImageIO.write(cache, "png", baos);
            baos.flush();
            cacheDataNode.setValue(Utils.Base64.encode(baos.toByteArray()));
        }
        catch (IOException ex)
        {
            return;
        }

        imageNode.addChild(gacImageNode);
    }
}
