package com.microchip.utils.gac;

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

/**
 * Holds the source pixels as ARGB plus a copy converted to the owner's color mode (or global
 * palette indexes), and a rendered preview image.
 */
public class GACImage {

    ImageAsset owner;

    //.........GAC Image Cache.........
    //contains original image represented as 32 bit ARGB pixel values
    int[] orgData;
    //modified pixel data
    //pixel contents depend on color mode setting in the owner object
    //can be 565, 5551, 332 etc.
    int[] modifiedData;
    //represents cached image that is created for rendering to the screen
    BufferedImage cache;

    int width, height;

    //GACImage constructor
    //the owner argument is responsible for color mapping and conversions
    GACImage(ImageAsset owner) {
        this.owner = owner;
    }

    //image initialization
    //called upon startup or resize to initialize the provided image
    //image provided as native java buffered image
    public void initialize(BufferedImage img) {

        //create new argb buffered image
        BufferedImage argbImg = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);

        //obtain image graphics
        Graphics2D g = argbImg.createGraphics();

        //draw argb image to predefined type
        g.drawImage(img, 0, 0, img.getWidth(), img.getHeight(), null);
        g.dispose();

        //allocate pixel array
        width = img.getWidth();
        height = img.getHeight();
        // orgData must hold exactly width * height entries; rebuildImage and orgToImage index it
        // as row * width + col.
        orgData = new int[width * height];

        //obtain pixel data
        //include all 4 channels resulting total of 32 bits per pixel value
        int[] data = new int[width * height * 4];
        // Raster pixels come out as four ints per pixel in R, G, B, A order, 0..255 each, so pixel
        // i starts at data[i * 4].
        argbImg.getData().getPixels(0, 0, width, height, data);

        //pack individual channels into integer array
        for (int i = 0; i < orgData.length; i++) {

            int x = i % width, y = i / width;

            // The return value is discarded, so this line has no effect on orgData.
            img.getRGB(x, y);

            // Repack into ARGB: alpha goes to the top byte, e.g. R=0x12, G=0x34, B=0x56, A=0xFF
            // gives 0xFF123456.
            orgData[i] = (((data[(i * 4) + 0] << 16)
                    | (data[(i * 4) + 1] << 8)
                    | (data[(i * 4) + 2])
                    | (data[(i * 4) + 3] << 24)));

        }

        //rebuild
        rebuildImage();

    }

    //image owner
    //this object is responsible for all color modes and format conversions
    public ImageAsset getOwner() {

        return owner;

    }

    //width
    public int getWidth() {

        return width;

    }

    //width
    public void setWidth(int w) {

        if (width == w) {

            return;

        }

        // Only the stored width changes; orgData keeps its old layout, so rows are reinterpreted
        // rather than resampled.
        width = w;

        rebuildImage();

    }

    //height
    public int getHeight() {

        return height;

    }

    //height
    public void setHeight(int h) {

        if (height == h) {

            return;

        }

        height = h;

        rebuildImage();

    }

    //return list of unique colors in the image
    //important for color map generation
    //returns palette colors in 8888 rgba format
    public int[] getUniqueColorList() {

        // List.contains is a linear scan, so this loop is quadratic in the number of distinct
        // colors.
        List<Integer> colors = new ArrayList<Integer>();

        for (int i = 0; i < orgData.length; i++) {

            if (colors.contains(orgData[i])) {

                continue;

            } else {

                colors.add(orgData[i]);

            }

        }

        int[] colorList = new int[colors.size()];

        for (int i = 0; i < colors.size(); i++) {

            int clr = colors.get(i);

            //convert from argb to rgba
            colorList[i] = (clr << 8) | ((clr & 0xFF000000) >>> 24);

        }

        return colorList;

    }

    //returns pixel value from modified data
    public int getPixel(int col, int row) {

        return modifiedData[row * width + col];

    }

    private int convertTo32bpp(int val, int max) {

        // Scales an n-bit channel to 0..255 and truncates, e.g. 5-bit 16 of 31 gives 131; max
        // itself maps to 255.
        float perc = (float) val / max;
        float actual = perc * 255.0f;

        return (int) actual;

    }

    //returns 32 bit pixel value in ARGB format
    public int getPixelAsARGB(int x, int y) {

        int argb = 0x00000000;

        GACState.ColorMode mode = owner.getColorMode();

        int idx = y * width + x;

        int val = modifiedData[idx];

        //if global palette is used, obtain internal color value
        if (owner.state.getGenerateGlobalPalette() == true) {

            GlobalPaletteAsset globalPalette = owner.state.globalPalette;
            mode = GlobalPaletteAsset.mode;

            val = owner.state.getGlobalPaletteColor(val);

            //convert local mode to global mode
            Color clr = new Color();
            clr.fromInteger(val, GACState.ColorMode.RGBA_8888);
            val = clr.toInteger(mode);

        }

        switch (mode) {

            case GS_8: {

                // Gray value is copied into all three channels, fully opaque.
                argb = 0xFF000000 | val << 16 | val << 8 | val;

            }

            break;

            case RGB_332: {

                int red = (val & 0x000000E0) >>> 5;
                red = convertTo32bpp(red, 7);

                int green = (val & 0x0000001C) >>> 2;
                green = convertTo32bpp(green, 7);

                int blue = (val & 0x00000003);
                blue = convertTo32bpp(blue, 3);

                argb = 0xFF000000 | red << 16 | green << 8 | blue;

            }

            break;

            case RGB_565: {

                int red = (val & 0x0000F800) >>> 11;
                red = convertTo32bpp(red, 31);

                int green = (val & 0x000007E0) >>> 5;
                green = convertTo32bpp(green, 63);

                int blue = (val & 0x0000001F);
                blue = convertTo32bpp(blue, 31);

                argb = 0xFF000000 | red << 16 | green << 8 | blue;

            }

            break;

            case RGBA_5551: {

                // In 5551 the alpha is the lowest bit, and the color fields sit one bit higher
                // than in 565.
                int alpha = (val & 0x00000001);
                alpha = (alpha > 0 ? 255 : 0);

                int red = (val & 0x0000F800) >>> 11;
                red = convertTo32bpp(red, 31);

                int green = (val & 0x000007C0) >>> 6;
                green = convertTo32bpp(green, 31);

                int blue = (val & 0x0000003E) >>> 1;
                blue = convertTo32bpp(blue, 31);

                argb = (alpha << 24) | (red << 16) | (green << 8) | blue;

            }

            break;

            case RGB_888: {

                int red = (val & 0x00FF0000);
                int green = (val & 0x0000FF00);

                int blue = (val & 0x000000FF);

                // RGB_888 has no alpha channel, so pixels are reported fully opaque.
                argb = 0xFF000000 | red | green | blue;

            }

            break;

            case RGBA_8888: {

                // RGBA keeps alpha in the low byte; move it to the top and shift the color bytes
                // down.
                int alpha = (val & 0x000000FF) << 24;

                val >>>= 8;

                argb = val | alpha;

            }

            break;
            case ARGB_8888: {

                argb = val;

            }

            break;

        }

        return argb;

    }

    //returns 32 bit pixel value in RGBA format
    public int getPixelAsRGBA(int x, int y) {

        int argb = getPixelAsARGB(x, y);

        int alpha = (argb & 0xFF000000) >>> 24;

        // Rotate ARGB to RGBA by moving the alpha byte to the bottom.
        return (argb << 8) | (alpha);

    }

    //returns the color object representing the pixel value
    public Color getPixelAsColor(int x, int y) {

        int argb = getPixelAsARGB(x, y);

        Color clr = new Color();

        clr.alpha = (argb & 0xFF000000) >>> 24;
        clr.alpha /= 255.0f;

        clr.red = (argb & 0x00FF0000) >>> 16;
        clr.red /=
                255.0f;
        clr.green =
                (argb & 0x0000FF00) >>> 8;
        clr.green /=
                255.0f;
        clr.blue =
                (argb & 0x000000FF);
        clr.blue /=
                255.0f;

        return clr;

    }

    //Returns the array of modified pixels. The array is one-dimensional and is ordered by rows.
    //Each value represents a palette index (for palette image) OR a value in output (packed) format.
    public int[] getPixelData() {

        return modifiedData;

    }

    final void rebuildImage() {

        //draw graphics to data array
        //and apply color modifiers
        modifiedData = Arrays.copyOf(orgData, width * height);

        _adjustPixels();

        //the buffered image is only used as cache
        cache = new java.awt.image.BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // The cache must be repainted after modifiedData is refreshed, because paint reads
        // modifiedData.
        paint(cache.getGraphics(), 0, 0, true);

    }

    /**
     * Non-buffered images, such as the result of getScaledInstance, are drawn onto a new ARGB
     * image so their pixels can be read.
     */
    private static BufferedImage toBufferedImage(Image img) {

        if (img instanceof BufferedImage) {

            return (BufferedImage) img;

        }

        // Create a buffered image using the default color model
        BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);

        // Copy image to buffered image
        Graphics2D bGr = bimage.createGraphics();

        // Paint the image onto the buffered image
        bGr.drawImage(img, 0, 0, null);
        bGr.dispose();

        return bimage;

    }

    //resize image
    public void resize(int width, int height) {

        if (width == this.width && height == this.height) {

            return;

        }

        // Scaling starts from the unmodified source pixels, so repeated color conversions do not
        // accumulate.
        BufferedImage img = orgToImage(BufferedImage.TYPE_INT_ARGB);
        BufferedImage resized = toBufferedImage(img.getScaledInstance(width, height, Image.SCALE_FAST));

        //initialize with the resized image
        initialize(resized);

        //notify about the change
        owner.rebuildImage();

    }

    //crop image
    public void crop(int x, int y, int width, int height) {

        BufferedImage img = orgToImage(BufferedImage.TYPE_INT_ARGB);
        // getSubimage throws if the rectangle extends past the image bounds.
        BufferedImage cropped = toBufferedImage(img.getSubimage(x, y, width, height));

        //initialize with the cropped image
        initialize(cropped);

        //notify about the change
        owner.rebuildImage();

    }

    //reset to default image
    //source image is obtained from the owner asset
    public void reset() {

        initialize(owner.getSourceImage());

        //notify about the change
        owner.rebuildImage();

    }

    //re-map colors
    public void _adjustPixels() {

        GACState.ColorMode mode = owner.getColorMode();

        Color clr = new Color();

        //draw graphics to data array
        //and apply adjustments
        for (int r = 0; r < height; r++) {

            for (int c = 0; c < width; c++) {

                int idx = r * width + c;

                clr.fromInteger(idx < orgData.length ? orgData[idx] : 0, GACState.ColorMode.ARGB_8888);

                if (owner.state.getGenerateGlobalPalette() == true) {

                    int val = clr.toInteger(GACState.ColorMode.RGBA_8888);

                    //when global palette is used, the adjusted pixels contain indexes to the global palette
                    int palIdx = owner.state.matchGlobalColor(val, GlobalPaletteAsset.mode);

                    modifiedData[idx] = palIdx;

                } else {

                    //or the adjusted pixels in current format
                    try {
                        // If conversion throws, the pixel keeps the value copied from orgData.
                        modifiedData[idx] = clr.toInteger(mode);
                    } catch (Exception ex) {
                        int i = 0;

                    }

                }

            }

        }

    }

    private AlphaComposite makeComposite(int alpha) {

        int type = AlphaComposite.SRC_OVER;
        float amt = alpha / 255.0f;

        return (AlphaComposite.getInstance(type, amt));

    }

    public void paint(Graphics g, int x, int y, boolean mask) {

        Graphics2D g2 = (Graphics2D) g;

        // Modes with alpha draw each pixel through an alpha composite, so partially transparent
        // pixels blend with what is below.
        if (owner.getColorMode() == GACState.ColorMode.RGBA_5551 || owner.getColorMode() == GACState.ColorMode.RGBA_8888 || owner.getColorMode() == GACState.ColorMode.ARGB_8888) {

            Composite originalComposite = g2.getComposite();
            int lastAlpha = -1;

            for (int r = 0; r < height; r++) {

                for (int c = 0; c < width; c++) {

                    int argb = getPixelAsARGB(c, r);

                    //masking on
                    int maskColor = owner.state.getGenerateGlobalPalette() ? owner.getMaskPaletteColor() : owner.getMaskColor().toInteger(owner.getColorMode());
                    if (mask == true && owner.getMaskEnabled() == true && maskColor == getPixel(c, r)) {

                        continue;

                    }

                    int alpha = (argb & 0xFF000000) >>> 24;

                    // The composite is only switched when alpha changes between consecutive
                    // pixels, which saves allocations on runs of equal alpha.
                    if (alpha != lastAlpha) {

                        if (alpha == 255) {

                            g2.setComposite(originalComposite);

                        } else {

                            g2.setComposite(makeComposite(alpha));

                        }

                        lastAlpha = alpha;

                    }

                    g2.setColor(new java.awt.Color(argb));
                    g2.drawLine(x + c, y + r, x + c, y + r);

                }

            }

            // Restore the caller's composite so later drawing is unaffected.
            g2.setComposite(originalComposite);

        } else {

            //if global palette is used
            if (owner.state.getGenerateGlobalPalette()) {

                // With a global palette, masking compares palette indexes instead of colors.
                int maskColor = owner.getMaskPaletteColor();
                for (int r = 0; r < height; r++) {

                    for (int c = 0; c < width; c++) {

                        int idx = getPixel(c, r);

                        //masking on
                        if (mask == true && owner.getMaskEnabled() == true && maskColor == idx) {

                            continue;

                        }

                        int argb = getPixelAsARGB(c, r);
                        g2.setColor(new java.awt.Color(argb));
                        g2.drawLine(x + c, y + r, x + c, y + r);

                    }

                }

            } else {

                int maskColor = owner.getMaskColor().toInteger(owner.getColorMode());

                for (int r = 0; r < height; r++) {

                    for (int c = 0; c < width; c++) {

                        //masking on
                        if (mask == true && owner.getMaskEnabled() == true && maskColor == getPixel(c, r)) {

                            continue;

                        }

                        int argb = getPixelAsARGB(c, r);
                        g2.setColor(new java.awt.Color(argb));
                        g2.drawLine(x + c, y + r, x + c, y + r);

                    }

                }

            }

        }

    }

    public BufferedImage toImage() {

        return cache;

    }

    public byte[] intToBytes(int[] array) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Object stream adds its own header, so bytesToInt must read with ObjectInputStream.
        ObjectOutput out = new ObjectOutputStream(bos);

        for (int i : array) {

            out.writeInt(i);

        }

        out.close();

        byte[] bytes = bos.toByteArray();

        bos.close();

        return bytes;

    }

    public int[] bytesToInt(byte[] array) throws IOException {

        ByteArrayInputStream bis = new ByteArrayInputStream(array);
        ObjectInputStream ois = new ObjectInputStream(bis);

        ArrayList<Integer> ints = new ArrayList<Integer>();

        try {

            // Ints are read until EOF marks the end of data; there is no stored count.
            while (true) {

                ints.add(ois.readInt());

            }

        } catch (EOFException e) {
            //end of stream

        }

        int[] arr = new int[ints.size()];
        int i = 0;

        for (Integer n : ints) {
            arr[i++] = n; // Unboxing happens here

        }

        ois.close();

        return arr;

    }

    public BufferedImage orgToImage(int type) {

        //create new argb buffered image
        BufferedImage argbImg = new BufferedImage(width, height, type);

        for (int j = 0; j < height; j++) {

            for (int i = 0; i < width; i++) {

                argbImg.setRGB(i, j, orgData[j * width + i]);

            }

        }

        return argbImg;

    }

    public boolean readData(DataNode gacImageNode) {

        try {

            // Dimensions are read first; missing or invalid attributes abort the read with false.
            width = gacImageNode.getIntegerAttribute("width");
            height = gacImageNode.getIntegerAttribute("height");

        } catch (Exception ex) {

            return false;

        }

        //read orgData
        try {

            DataNode orgDataNode = gacImageNode.getFirstChildByName("OrgData");
            byte[] data = Utils.Base64.decode(orgDataNode.getValue());
            orgData = bytesToInt(data);

        } catch (IOException ex) {

            return false;

        }

        //read modData
        try {

            DataNode orgDataNode = gacImageNode.getFirstChildByName("ModData");
            byte[] data = Utils.Base64.decode(orgDataNode.getValue());
            modifiedData = bytesToInt(data);

        } catch (IOException ex) {

            return false;

        }

        //read cache
        try {

            DataNode cacheDataNode = gacImageNode.getFirstChildByName("Cache");
            byte[] data = Utils.Base64.decode(cacheDataNode.getValue());
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            // The cache is stored as PNG, matching writeData.
            cache = ImageIO.read(bais);

            return true;

        } catch (IOException ex) {

            return false;

        }

    }

    public void writeData(DataNode imageNode) {

        DataNode gacImageNode = new DataNode("GACImage");
        gacImageNode.setIntegerAttribute("width", width);
        gacImageNode.setIntegerAttribute("height", height);

        //orgData
        try {

            DataNode orgDataNode = new DataNode("OrgData");
            gacImageNode.addChild(orgDataNode);
            byte[] data = intToBytes(orgData);
            orgDataNode.setValue(Utils.Base64.encode(data));

        } catch (IOException ex) {

            // On failure the partly built node is never attached to imageNode, so nothing partial
            // is written.
            return;

        }

        //modData
        try {

            DataNode modDataNode = new DataNode("ModData");
            gacImageNode.addChild(modDataNode);
            byte[] data = intToBytes(modifiedData);
            modDataNode.setValue(Utils.Base64.encode(data));

        } catch (IOException ex) {

            return;

        }

        //cache
        try {

            DataNode cacheDataNode = new DataNode("Cache");
            gacImageNode.addChild(cacheDataNode);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(cache, "png", baos);
            baos.flush();
            cacheDataNode.setValue(Utils.Base64.encode(baos.toByteArray()));

        } catch (IOException ex) {

            return;

        }

        // The node is attached only after all three sections were encoded.
        imageNode.addChild(gacImageNode);

    }

}
