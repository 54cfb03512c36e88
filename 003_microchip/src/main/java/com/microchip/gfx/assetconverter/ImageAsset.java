/*
 * Holds one image asset for the converter. loadData decodes a file with ImageIO, maps its
 * BufferedImage type to an output format, color mode and pixel mode, and builds a GACImage as the
 * working copy. readData and writeData restore and save those settings in a DataNode tree, along
 * with the mask color, folder and preprocess options. Setters route changes through rebuildImage,
 * which snaps index pixel modes to the smallest one that fits, rebuilds the GACImage, and
 * refreshes the cached color count and output size. toDataArray turns the working pixels into
 * JPEG, PNG, raw color, packed index or RLE bytes, while an ImageMemoryBlock registered with the
 * state's memory manager carries the preprocess placement.
 */
package com.microchip.gfx.assetconverter;

import com.microchip.gfx.assetconverter.GACState.ColorMode;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageAsset extends Asset
        implements FolderTreeItem {
   public static final String Type_2 = "Image";

   /**
    * Only Raw output is built from the color or index byte arrays, optionally RLE encoded; JPEG
    * and PNG are re-encoded as whole images, and formatToBytes has no case for BMP, GIF or TIFF,
    * so it yields 0 for them.
    */
   public enum ImageFormat {
      Raw,
      JPEG, // i.e. ?.jpeg
      BMP,  // i.e. ?.bmp
      PNG,  // i.e. ?.png
      GIF,  // i.e. ?.gif
      TIFF, // i.e. ?.tiff
   };

   /**
    * COLOR stores each pixel's color value directly; the INDEX_ values store palette indices of 1,
    * 4 or 8 bits and are accepted by supportsPixelMode only while the cached color count is at
    * most 2, 16 or 256.
    */
   public enum RawPixelType {
      COLOR,
      INDEX_1,
      INDEX_4,
      INDEX_8,
   };

   public enum RawCompressionMethod {
      None,
      RLE,
   };

   public enum ScaleMethod {
      NEAREST_NEIGHBOR,
      BILENEAR,
   };

   String       sourceFile;      // original filename
   /**
    * Format name reported by the first ImageIO reader that accepts the file; loadData lower-cases
    * it before comparing against "jpg", "jpeg" and "png".
    */
   String       sourceFormat;    // original format
   /**
    * The source modes are copied from the output modes once loadData has chosen them, so later
    * setter calls change only the output modes.
    */
   ColorMode    sourceColorMode; // original color mode
   RawPixelType sourcePixelMode; // original pixel mode

   /**
    * Left null by the constructor; loadData, readData or setAttributes assign it, and most size
    * and data methods branch on it.
    */
   private ImageFormat        outputFormat;         // output image format
   private RawPixelType       outputPixelMode;      // output pixel mode
   private ColorMode          outputColorMode;      // output color mode
   private RawCompressionMethod rawCompressionType; // none or rle

   private boolean maskEnable;       // enable mask color?
   private Color   maskColor;        // mask color
   /**
    * Kept within 0..255 by setMaskPaletteColor; convertMaskColor and revertMaskColor translate
    * between this index and maskColor through the state's global palette.
    */
   private int     maskPaletteColor; // mask color palette index

   /**
    * Only stored, saved in writeData, read in readData and announced through notifyAssetModified;
    * nothing else in this class reads it.
    */
   private boolean directBlit;

   /**
    * Refreshed only by _cacheSize and returned as is by getDataSize, so it is stale until a
    * setter, rebuildImage or readData recomputes it.
    */
   private int           cachedSize;       // cached final data size
   /**
    * Refreshed by _cacheColorCount; supportsPixelMode and getSmallestSupportedPixelMode read it
    * without recomputing, and getColorCount treats 0 or less as not yet computed.
    */
   private int           cachedColorCount; // cached number of colors
   private int           cachedIndexCount;
   /**
    * bimg is the decoded source image and img the working copy built from it; most pixel methods
    * return null or skip their work while img is null.
    */
   private BufferedImage bimg;
   private GACImage      img;

   private String paletteName = "";

   Folder folder;

   /**
    * While false, rebuildImage returns at once, so setters that rely on it change their field
    * without rebuilding, recaching or notifying.
    */
   private boolean                rebuildEnabled = true;
   /**
    * Carries the preprocess settings and start address; it is owned by this asset, registered with
    * the memory manager in the constructor and removed in destroy.
    */
   private ImageMemoryBlock blk;
   // ////////////////////////////////////////////////////////////////////////////
   // Constructors
   // ////////////////////////////////////////////////////////////////////////////
   public ImageAsset(GACState state) {
      // Defaults give a true-color RGB_888 asset with no mask and no compression in the root image
      // folder; the decoded image and the output format stay unset until loadData or readData
      // runs.
      super(state);

      type = Type.IMAGE;
      location = 0;
      name = "";
      path = null;
      sourceFile = null;
      outputPixelMode = RawPixelType.COLOR;
      outputColorMode = ColorMode.RGB_888;
      rawCompressionType = RawCompressionMethod.None;
      maskEnable = false;
      maskColor = new Color();
      maskPaletteColor = 0;
      cachedSize = 0;
      img = null;

      folder = state.imageFolderTree;

      // The block starts disabled, so preprocessing stays off until setPreprocessEnable(true) is
      // called, but it is still registered with the memory manager.
      blk = new ImageMemoryBlock(this);
      blk.setEnabled(false);
      state.getMemoryManager().addBlock(blk);
   }

   /**
    * Releases the memory block and drops both image references, then unregisters the block, so the
    * asset must not be drawn or encoded afterwards.
    */
   @Override
   public void destroy() {
      blk.destroy();
      bimg = null;
      img = null;
      state.getMemoryManager().removeBlock(blk);
   }

   public BufferedImage getSourceImage() {
      return bimg;
   }


   @Override
   public String getItemName() {
      return name;
   }


   @Override
   public Folder getFolder() {
      return folder;
   }


   /**
    * Changing the folder also tells the state that the image folder tree changed, so views of that
    * tree can refresh.
    */
   @Override
   public void setFolder(Folder folder) {
      this.folder = folder;
      state.notifyFolderTreeModified(Folder.ItemType.Image);
   }


   /**
    * Builds one line of text; for example, a 32x16 Raw RGB_565 asset in INDEX_4 mode with RLE
    * gives "32x16, 16bpp, " followed by the color mode text, ", 4 bit palette, RLE". JPEG output
    * stops after the fixed "JPEG, 24bpp" part.
    */
   @Override
   public String getDescription() {
      String desc = "";

      // first line, width, height, format
      desc += String.valueOf(getWidth()) + "x" + String.valueOf(getHeight());
      if (getOutputFormat() == ImageFormat.JPEG) {
         desc += ", JPEG, 24bpp";
      }
      else {
         if (getOutputFormat() == ImageFormat.PNG)
            desc += ", PNG";

         // With a global palette in use, the per-asset bit depth and color mode are replaced by a
         // fixed phrase, but the palette size and RLE parts are still added.
         if (state.getGenerateGlobalPalette())
            desc += ", Mapped To Global Palette";
         else {
            desc += ", " + String.valueOf(ImageAsset.formatToBytes(getOutputFormat(), getColorMode()) * 8)
                  + "bpp";
            desc += ", " + getColorMode().toString();
         }

         if (getPixelMode() != RawPixelType.COLOR) {
            desc += ", ";
            switch (getPixelMode()) {
               case INDEX_1:
                  desc += "1";
                  break;
               case INDEX_4:
                  desc += "4";
                  break;
               case INDEX_8:
                  desc += "8";
                  break;
            }
            desc += " bit palette";
         }

         if (getCompressionType() == RawCompressionMethod.RLE) {
            desc += ", RLE";
         }
      }

      return desc;
   }

   /**
    * Both dimensions are read from img, so they need loadData or readData to have created it
    * first.
    */
   public int getWidth() {
      return img.getWidth();
   }

   public int getHeight() {
      return img.getHeight();
   }

   public RawPixelType getOrgPixelMode() {
      return sourcePixelMode;   // original mode of image
   }

   public RawPixelType getPixelMode() {
      return outputPixelMode;   // pixel mode of asset
   }

   /**
    * An unsupported mode is ignored silently. Otherwise the mode is stored, a modification notice
    * goes out, and the cached size is recomputed, but the image itself is not rebuilt.
    */
   public void setPixelMode(RawPixelType mode) { // pixel mode of asset
      if (outputPixelMode == mode)
         return;

      if (!supportsPixelMode(mode))
         return;

      outputPixelMode = mode;
      state.notifyAssetModified(this);
      _cacheSize();
   }

   /**
    * Checked against the cached color count; with 17 colors, INDEX_1 and INDEX_4 are refused while
    * INDEX_8 and COLOR are accepted. A count of 0 accepts every mode.
    */
   public boolean supportsPixelMode(RawPixelType mode) {
      return ((mode == RawPixelType.INDEX_1) && (cachedColorCount <= 2)) ||
             ((mode == RawPixelType.INDEX_4) && (cachedColorCount <= 16)) ||
             ((mode == RawPixelType.INDEX_8) && (cachedColorCount <= 256)) ||
             (mode == RawPixelType.COLOR);
   }


   /**
    * Picks the first index width that holds the cached color count, for example 10 colors gives
    * INDEX_4 and 300 colors gives COLOR.
    */
   public RawPixelType getSmallestSupportedPixelMode() {
      if (cachedColorCount <= 2)
         return RawPixelType.INDEX_1;
      if (cachedColorCount <= 16)
         return RawPixelType.INDEX_4;
      if (cachedColorCount <= 256)
         return RawPixelType.INDEX_8;
      return RawPixelType.COLOR;
   }

   // image color mode
   public ColorMode getOrgColorMode() {
      return sourceColorMode;
   }

   public ColorMode getColorMode() {
      return outputColorMode;
   }

   /**
    * No notice is sent here; rebuildImage sends one, but only when rebuilding is enabled and img
    * exists.
    */
   public void setColorMode(ColorMode mode) {
      if (outputColorMode == mode)
         return;
      outputColorMode = mode;

      rebuildImage();
   }

   /**
    * Computes the count lazily: a value of 0 or less triggers rebuildImage, which refreshes it
    * only if rebuilding is enabled and img is set, so 0 can still be returned.
    */
   public int getColorCount() {
      if (cachedColorCount <= 0) {
         rebuildImage();
      }

      return cachedColorCount;
   }

   public RawCompressionMethod getCompressionType() {
      return rawCompressionType;
   }

   /**
    * Only the cached size depends on the compression type, so this recomputes the size and skips a
    * full image rebuild.
    */
   public void setCompressionType(RawCompressionMethod method) {
      if (rawCompressionType == method) {
         return;
      }
      rawCompressionType = method;
      state.notifyAssetModified(this);

      _cacheSize();
   }

   // image format
   public String getFormatString() {
      return sourceFormat;
   }

   public final GACImage getImage() {
      return img;
   }

   public final ImageFormat getOutputFormat() {
      return outputFormat;
   }

   /**
    * JPEG forces RGB_888 and PNG forces ARGB_8888 before the rebuild; a caller wanting another
    * mode must call setColorMode afterwards, as the PNG branch of loadData does.
    */
   public final void setOutputFormat(ImageFormat fmt) {
      if (outputFormat == fmt) {
         return;
      }
      outputFormat = fmt;

      if (outputFormat == ImageFormat.JPEG) {
         outputColorMode = ColorMode.RGB_888;
      }
      else if (outputFormat == ImageFormat.PNG) {
         outputColorMode = ColorMode.ARGB_8888;
      }
      rebuildImage();
   }

   // mask
   public final boolean getMaskEnabled() {
      return maskEnable;
   }

   /**
    * Unlike the other mask setters, this sends its own modification notice after the rebuild.
    */
   public final void setMaskEnabled(boolean b) {
      if (maskEnable == b)
         return;
      maskEnable = b;
      rebuildImage();
      state.notifyAssetModified(this);
   }

   public final Color getMaskColor() {
      return maskColor;
   }

   /**
    * The exact float comparison skips the rebuild only when all four channels match the current
    * mask color.
    */
   public final void setMaskColor(float red, float green, float blue, float alpha) {
      if ((maskColor.red == red) && (maskColor.green == green) &&
          (maskColor.blue == blue) && (maskColor.alpha == alpha))
         return;
      maskColor.red = red;
      maskColor.green = green;
      maskColor.blue = blue;
      maskColor.alpha = alpha;
      rebuildImage();
   }

   public final int getMaskPaletteColor() {
       return maskPaletteColor;
   }

   /**
    * Indices outside 0..255 are ignored without any error, and so is an unchanged index.
    */
   public final void setMaskPaletteColor(int idx) {
      if (maskPaletteColor == idx)
         return;
      if ((idx < 0) || (idx > 255))
         return;
      maskPaletteColor = idx;
      rebuildImage();
   }

   public String getPaletteName() {
      return paletteName;
   }

   public void setPaletteName(String name)
   {
      paletteName = name;
   }

   /**
    * Any of the three index modes needs a palette; only COLOR output does not.
    */
   public boolean shouldGeneratePalette()
   {
      if( getPixelMode() == RawPixelType.COLOR )
         return false;

      return true;
   }

   public boolean getDirectBlit() {
      return directBlit;
   }

   public void setDirectBlit(boolean b) {
      if (directBlit == b)
         return;

      directBlit = b;
      state.notifyAssetModified(this);
   }

   public boolean getPreprocessEnable()
   {
      return blk.getEnabled();
   }

   public void setPreprocessEnable(boolean b)
   {
      blk.setEnabled(b);
   }

   public boolean getAutoAddressEnable()
   {
      return blk.isManaged();
   }

   public void setAutoAddressEnable(boolean b)
   {
      blk.setManagable(b);
   }

   /**
    * Gives the block's own start address as lower-case hex, without the memory manager's base
    * added.
    */
   public String getPreprocessAddress()
   {
      return Long.toHexString( blk.getStartAddress() );
   }

   /**
    * A managed block's address is relative to the memory manager's start, so the base is added
    * first: block start 0x100 with manager start 0x8000 gives "8100". Unmanaged blocks report
    * their own address in upper case.
    */
   public String getFinalPreprocessAddress()
   {
      Long addr = blk.getStartAddress();
      if( blk.isManaged() )
         addr += state.getMemoryManager().getStartAddress();
      return Long.toHexString(addr).toUpperCase();
   }

   /**
    * The text is parsed as base-16 without a prefix, so "8100" sets 0x8100; text that is not hex
    * makes Long.valueOf throw NumberFormatException.
    */
   public void setPreprocessAddress(String str)
   {
      Long addr = Long.valueOf(str,16);
      blk.setStartAddress(addr);
   }

   public ColorMode getPreprocessOutputMode()
   {
      return blk.getPreprocessOutputMode();
   }

   public void setPreprocessOutputMode(ColorMode mode)
   {
      blk.setPreprocessOutputMode(mode);
   }

   public boolean getPreprocessPadding()
   {
      return blk.getPreprocessPadding();
   }

   public void setPreprocessPadding(boolean b)
   {
      blk.setPreprocessPadding(b);
   }

   /**
    * Gives width times height times the ColorToBPP value for the preprocess output mode, or 0
    * while the block or img is missing; with padding on, each dimension is first rounded up to a
    * power of two.
    */
   public int getPreprocessBufferSize() {
      int w, h, p;

      if( (blk == null) || (img == null) )
        return 0;

      if( blk.getPreprocessPadding() == false )
         return img.width * img.height * Utils.ColorToBPP(blk.getPreprocessOutputMode());

      // Convert width up to next power of 2
      w = img.width;
      h = img.height;

      // The check skips values that are already powers of two; otherwise p doubles until it passes
      // w, so w = 100 ends at p = 128 while w = 64 stays 64. The indented assignment runs once
      // after the empty loop.
      if(w > 0 && ((w & (w - 1)) != 0)) {
         for(p = 1; w >= p; p <<= 1);
            w = p;
        }

      // Convert height up to next power of 2
      if(h > 0 && ((h & (h - 1)) != 0)) {
         for(p = 1; h >= p; p <<= 1);
            h = p;
        }

      return (w * h) * Utils.ColorToBPP(blk.getPreprocessOutputMode());
   }

   // ////////////////////////////////////////////////////////////////////////////
   // Helper methods
   // ////////////////////////////////////////////////////////////////////////////
   public static int formatToBytes(ImageFormat format, ColorMode mode) {
      // Bytes per pixel for a format and color mode pair; combinations without a case, such as PNG
      // with GS_8 or any BMP, GIF or TIFF format, return 0.
      if (format == ImageFormat.Raw) {
         if (mode == ColorMode.GS_8) {
            return 1;
         }
         else if (mode == ColorMode.RGB_332) {
            return 1;
         }
         else if (mode == ColorMode.RGB_565) {
            return 2;
         }
         else if (mode == ColorMode.RGBA_5551) {
            return 2;
         }
         else if (mode == ColorMode.RGB_888) {
            return 3;
         }
         else if (mode == ColorMode.RGBA_8888) {
            return 4;
         }
         else if (mode == ColorMode.ARGB_8888) {
            return 4;
         }
      }
      else if (format == ImageFormat.PNG) {
         if (mode == ColorMode.RGB_565) {
            return 2;
         }
         else if (mode == ColorMode.RGB_888) {
            return 3;
         }
         else if (mode == ColorMode.ARGB_8888) {
            return 4;
         }
      }
      else if (format == ImageFormat.JPEG) {
         return 3;
      }
      return 0;
   }

   /**
    * Loads a file from path: it keeps the raw bytes in data, decodes them with ImageIO, chooses
    * output settings from the format name and BufferedImage type, and then builds img. Every
    * failure returns a result with result set to false and a message, with no img built.
    */
   @Override
   public GACState.LoadResult loadData(GACState state) {
      GACState.LoadResult res = new GACState.LoadResult();

      bimg = null;
      File imageFile = new File(path);
      if(imageFile.exists() == false) {
         res.result = false;
         res.msg = "File does not exist.";
         return res;
      }
      // Read image file contents into the 'data' object
      data = Utils.readFileToArray(imageFile);

      Path p = Paths.get(imageFile.getAbsolutePath());
      sourceName = p.getFileName().toString();
      // Only the bare file name is kept once the file is read, and path is cleared.
      path = null;

      // Check image format
      sourceFormat = getImageFormat(imageFile);

      // Load image
      try {
         bimg = ImageIO.read(imageFile);
      }
      catch(IOException ex) {
         res.result = false;
         res.msg = "Encountered exception";
         res.ex = ex;
         return res;
      }
      if(bimg == null) {
         // ImageIO returns null when no registered reader can decode the file
         res.result = false;
         res.msg = "Image could not be read by Java.";
         return res;
      }

      // JPEG sources always become true-color RGB_888 JPEG output, whatever their BufferedImage
      // type.
      if(sourceFormat.toLowerCase().equals("jpg") || sourceFormat.toLowerCase().equals("jpeg")) {
         setPixelMode(ImageAsset.RawPixelType.COLOR);
         setOutputFormat(ImageFormat.JPEG);
         setColorMode(ColorMode.RGB_888);
      }
      else if (sourceFormat.toLowerCase().equals("png")) {
         // The output format is set before the color mode because setOutputFormat forces ARGB_8888
         // for PNG; the setColorMode calls below then replace that with the mode matching the
         // decoded type.
         setOutputFormat(ImageFormat.PNG);
         if (bimg.getType() == BufferedImage.TYPE_3BYTE_BGR) {
            setPixelMode(ImageAsset.RawPixelType.COLOR);
            setColorMode(ColorMode.RGB_888);
         }
         else if (bimg.getType() == BufferedImage.TYPE_BYTE_INDEXED) {
            setPixelMode(ImageAsset.RawPixelType.COLOR);
            setColorMode(ColorMode.RGB_888);
         }
         else if (bimg.getType() == BufferedImage.TYPE_4BYTE_ABGR) {
            setPixelMode(ImageAsset.RawPixelType.COLOR);
            setColorMode(ColorMode.ARGB_8888);
         }
         else {
            res.result = false;
            res.msg = "Unsupported format: "+ImageUtils.getImageType(bimg);
            return res;
         }
      }
      else if (bimg.getType() == BufferedImage.TYPE_BYTE_BINARY) {
         setOutputFormat(ImageFormat.Raw);

         IndexColorModel model = (IndexColorModel)bimg.getColorModel();
         int bpp = ImageUtils.getPaletteBPP(bimg);
         switch (bpp) {
         case 8:  outputColorMode = ColorMode.RGB_332; break;
         case 16: outputColorMode = ColorMode.RGB_565; break;
         case 24: outputColorMode = ColorMode.RGB_888; break;
         case 32: outputColorMode = ColorMode.RGBA_8888; break;
         }
         switch (model.getPixelSize()) {
         case 1:  outputPixelMode = RawPixelType.INDEX_1; break;
         case 4:  outputPixelMode = RawPixelType.INDEX_4; break;
         case 8:  outputPixelMode = RawPixelType.INDEX_8; break;
         }
      }
      else if (bimg.getType() == BufferedImage.TYPE_BYTE_GRAY) { // 8-bit grayscale
         setOutputFormat(ImageFormat.Raw);
         outputPixelMode = RawPixelType.COLOR;
         outputColorMode = ColorMode.GS_8;
      }
      else if (bimg.getType() == BufferedImage.TYPE_BYTE_INDEXED) {
         // Indexed images from formats other than PNG keep their 8-bit indices, and their palette
         // colors are stored as RGB_565.
         setOutputFormat(ImageFormat.Raw);
         outputPixelMode = RawPixelType.INDEX_8;
         outputColorMode = ColorMode.RGB_565;
      }
      else if (bimg.getType() == BufferedImage.TYPE_INT_ARGB) {
         setOutputFormat(ImageFormat.Raw);
         outputPixelMode = RawPixelType.COLOR;
         outputColorMode = ColorMode.ARGB_8888;
      }
      else if (bimg.getType() == BufferedImage.TYPE_INT_RGB) { // Packed into 32-bit ints with the top byte unused
         setOutputFormat(ImageFormat.Raw);
         outputPixelMode = RawPixelType.COLOR;
         outputColorMode = ColorMode.RGB_888;
      }
      else if (bimg.getType() == BufferedImage.TYPE_3BYTE_BGR) {
         setOutputFormat(ImageFormat.Raw);
         outputPixelMode = RawPixelType.COLOR;
         outputColorMode = ColorMode.RGB_888;
      }
      else if (bimg.getType() == BufferedImage.TYPE_USHORT_565_RGB) {
         setOutputFormat(ImageFormat.Raw);
         outputPixelMode = RawPixelType.COLOR;
         outputColorMode = ColorMode.RGB_565;
      }
      else if (bimg.getType() == BufferedImage.TYPE_4BYTE_ABGR) {
         setOutputFormat(ImageFormat.Raw);
         outputPixelMode = RawPixelType.COLOR;
         outputColorMode = ColorMode.ARGB_8888;
      }
      else {
         res.result = false;
         res.msg = "Unsupported format: "+ImageUtils.getImageType(bimg);
         return res;
      }

      // Get some info about image
      sourceColorMode = outputColorMode;
      // Records the modes chosen at load time before rebuildImage can narrow the pixel mode.
      sourcePixelMode = outputPixelMode;

      img = new GACImage(this);
      img.initialize(bimg);
      // The color count must be current before rebuildImage picks the smallest pixel mode.
      _cacheColorCount();
      rebuildImage();

      res.asset = this;
      return res;
   }

   // Return array of RGBA pixels
   public int[] toPixelArray() {
      // Returns the working image's pixel values as ints, or null before img exists; the color and
      // index encoders below all start from this array.
      if(img == null)
         return null;
      return img.getPixelData();
   }

   // Return a byte array of RLE encoded image data
   public byte[] rleEncode() {
      // Index data is RLE encoded one byte at a time. Color data uses the pixel width from
      // formatToBytes, so RGB_565 runs compare 2-byte units. A width with no case, including 0,
      // falls back to 1-byte encoding.
      byte[] dt, compdt=null;

      // Convert image data to a byte array
      if(getPixelMode() == RawPixelType.COLOR)
         dt = toColorArray();
      else
         dt = toIndexArray();


      if(getPixelMode() == RawPixelType.INDEX_1 ||
         getPixelMode() == RawPixelType.INDEX_4 ||
         getPixelMode() == RawPixelType.INDEX_8) {
         // Encode byte array with RLE encoding
         compdt = Utils.rleEncode(dt, 1);
      }
      if(getPixelMode() == RawPixelType.COLOR) {
         switch(ImageAsset.formatToBytes(getOutputFormat(), getColorMode())) {
            case 1:
               compdt = Utils.rleEncode(dt, 1);
               break;
            case 2:
               compdt = Utils.rleEncode(dt, 2);
               break;
            case 3:
               compdt = Utils.rleEncode(dt, 3);
               break;
            case 4:
               compdt = Utils.rleEncode(dt, 4);
               break;
         }
      }

      if( compdt == null )
         compdt = Utils.rleEncode(dt, 1);

      return compdt;
   }

   // Return a byte array of image data
   @Override
   public byte[] toDataArray() {
      // JPEG and PNG are re-encoded from the GACImage, while Raw data is the color or index array,
      // either uncompressed or RLE encoded; any other format returns null.
      if(getOutputFormat() == ImageFormat.JPEG) {
         return ImageUtils.jpegEncode(img.orgToImage(BufferedImage.TYPE_INT_RGB));
      }
      if(getOutputFormat() == ImageFormat.PNG) {
          // PNG output drops the alpha channel only for RGB_888 and keeps ARGB for every other
          // color mode.
          if( outputColorMode == ColorMode.RGB_888)
             return ImageUtils.pngEncode(img.orgToImage(BufferedImage.TYPE_INT_RGB));
          else
             return ImageUtils.pngEncode(img.orgToImage(BufferedImage.TYPE_INT_ARGB));
      }
      else if(getCompressionType() == RawCompressionMethod.None) {
         byte[] dt;

         // Convert image data to a byte array
         if(getPixelMode() == RawPixelType.COLOR)
            dt = toColorArray();
         else
            dt = toIndexArray();
         return dt;
      }
      else if(getCompressionType() == RawCompressionMethod.RLE) {
         return rleEncode();
      }

      return null;
   }

   // Return a byte array of RGBA pixels
   public byte[] toColorArray() {
      // Writes the low bytes of each int, least significant first: with 4 bytes per pixel,
      // 0x11223344 becomes 44 33 22 11. The 3-byte case drops the top byte, the 2-byte case keeps
      // the low 16 bits, and the 1-byte case keeps the low 8 bits.
      int[] pixels = toPixelArray();
      if(pixels == null)
         return null;

      int bytesPerPixel = ImageAsset.formatToBytes(getOutputFormat(), getColorMode());

      byte[] bytes = new byte[pixels.length * bytesPerPixel];
      for(int i = 0; i < pixels.length; i++) {
         if(bytesPerPixel == 4) {
            bytes[i*bytesPerPixel + 3] = (byte)((pixels[i] & 0xff000000) >>> 24);
            bytes[i*bytesPerPixel + 2] = (byte)((pixels[i] & 0x00ff0000) >>> 16);
            bytes[i*bytesPerPixel + 1] = (byte)((pixels[i] & 0x0000ff00) >>> 8);
            bytes[i*bytesPerPixel + 0] = (byte)((pixels[i] & 0x000000ff));
         }
         else if(bytesPerPixel == 3) {
            bytes[i * bytesPerPixel + 2] = (byte) ((pixels[i] & 0x00ff0000) >>> 16);
            bytes[i * bytesPerPixel + 1] = (byte) ((pixels[i] & 0x0000ff00) >>> 8);
            bytes[i * bytesPerPixel + 0] = (byte) ((pixels[i] & 0x000000ff));
         }
         else if(bytesPerPixel == 2) {
            bytes[i*bytesPerPixel + 1] = (byte)((pixels[i] & 0x0000ff00) >>> 8);
            bytes[i*bytesPerPixel + 0] = (byte)((pixels[i] & 0x000000ff));

         }
         else if(bytesPerPixel == 1) {
            bytes[i*bytesPerPixel + 0] = (byte)((pixels[i] & 0x000000ff));
         }
      }
      return bytes;
   }

   // Return a byte array of index data
   public byte[] toIndexArray() {
      // Builds a fresh palette from the current pixels and replaces each pixel with its palette
      // index, packed by pixel mode. Any failure, such as too many colors or a color missing from
      // the palette, returns null, and COLOR mode also returns null.
      int[] pixels = toPixelArray();
      byte[] bytes = null;
      int idx;
      if(pixels == null)
         return null;

      // Generate our local palette
      PaletteAsset pal = new PaletteAsset(state);
      if(pal.generate(getColorMode(), pixels) == false)
         return null;

      if(getPixelMode() == RawPixelType.INDEX_1) {
         // Too many colors for index mode one
         if(pal.colors.length > 2)
            return null;

         // 1 bpp, packed into bytes
         int length = getWidth() * getHeight()/8;
         if(getWidth() * getHeight()% 8 > 0) length++;
         bytes = new byte[length];
         byte val = 0;
         int  byte_idx = 0;
         int  pos = 7;
         for(Integer pixel : pixels) {
            idx = pal.indexOf(pixel);
            if(idx == -1)
               return null;
            // Packs the most significant bit first; pos runs 7 down to 0, and the byte is stored
            // and cleared once bit 0 is filled.
            val |= (idx << pos);
            if(pos == 0) {
               bytes[byte_idx++] = val;
               val = 0;
               pos = 7;
            }
            else
               pos--;
         }

         // Stores a final partly filled byte whose unused low bits remain zero, for example the
         // last 2 of 10 pixels.
         if(byte_idx < bytes.length) {
            bytes[byte_idx++] = val;
         }
      }
      else if(getPixelMode() == RawPixelType.INDEX_4) {
         // Too many colors for index mode four
         if(pal.colors.length > 16)
            return null;

         // 4 bpp, packed into bytes
         int length = (getWidth() * getHeight()) / 2;
         if((getWidth() * getHeight()) % 2 > 0)
            length++;
         bytes = new byte[length];
         byte val = 0;
         int  byte_idx = 0;
         int  pos = 4;
         for(Integer pixel : pixels) {
            idx = pal.indexOf(pixel);
            if(idx == -1)
               return null;
            // The first pixel of each pair goes in the high nibble (pos 4) and the second in the
            // low nibble (pos 0).
            val |= (idx << pos);
            if(pos == 0) {
               bytes[byte_idx++] = val;
               val = 0;
               pos = 4;
            }
            else
               pos -= 4;
         }

         if(byte_idx < bytes.length) {
            bytes[byte_idx++] = val;
         }
      }
      else if(getPixelMode() == RawPixelType.INDEX_8) {
         // Too many colors for index mode eight
         if(pal.colors.length > 256)
            return null;

         // 8 bpp
         bytes = new byte[getWidth() * getHeight()];
         for(int i = 0; i < pixels.length; i++) {
            if((idx = pal.indexOf(pixels[i])) == -1)
               return null;
            bytes[i] = (byte)idx;
         }
      }

      return bytes;
   }

   /**
    * Builds a new palette from the current pixels on each call; the generate result is not checked
    * here.
    */
   public PaletteAsset getPalette() {
      PaletteAsset pal = new PaletteAsset(state);
      pal.generate( getColorMode(), toPixelArray() );
      return pal;
   }

   // Returns image format "i.e. png, jpg, bmp"
   private String getImageFormat(File imageFile) {
      // Returns the format name of the first ImageIO reader that can handle the file, or null when
      // no reader matches or an IOException occurs.
      try {
         ImageInputStream iis = ImageIO.createImageInputStream(imageFile);
         Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(iis);

         if(!imageReaders.hasNext()) {
            return null;
         }

         ImageReader reader = imageReaders.next();
         return reader.getFormatName();
      }
      catch(IOException e) {
         return null;
      }
   }

   /**
    * Lets a caller make several changes without rebuilding each time; rebuilding must be enabled
    * again and triggered by a later change or call.
    */
   public void setRebuildEnabled(boolean enable)
   {
      rebuildEnabled = enable;
   }

   /**
    * Order matters here: the pixel mode is snapped using the color count cached before the
    * rebuild, then the GACImage is rebuilt, and only after that are the size and color count
    * recomputed and a notice sent.
    */
   void rebuildImage()
   {
      if(rebuildEnabled == false)
         return;

      // Make sure the pixel mode is consistent with the new number of colors in the image
      if( getPixelMode() != RawPixelType.COLOR )
      {
         ImageAsset.RawPixelType smallestType = getSmallestSupportedPixelMode();
         if (smallestType != getPixelMode())
            setPixelMode(smallestType);
      }

      if(img == null)
         return;

      img.rebuildImage();
      _cacheSize();
      _cacheColorCount();

      state.notifyAssetModified(this);
   }

   // Cache the number of colors required for the image
   private void _cacheColorCount()
   {
      // JPEG and PNG output store the width times height as the count, so 320x240 gives 76800 and
      // only COLOR passes supportsPixelMode. Raw output counts the colors of a palette generated
      // from the current pixels.
      if( (getOutputFormat() == ImageAsset.ImageFormat.JPEG ) ||
          (getOutputFormat() == ImageAsset.ImageFormat.PNG ) )
         cachedColorCount = img.getWidth() * img.getHeight();
      else
      {
         PaletteAsset pal = new PaletteAsset(state);
         int[] pixels = toPixelArray();
         pal.generate(getColorMode(), pixels);
         cachedColorCount = pal.getColorCount();
      }
   }

   // Cache the amount of space (in bytes) the final data array will need
   private void _cacheSize() {
      // The size starts at 0 and stays 0 when no branch applies. Index modes add the generated
      // palette's size to the index or RLE data length. The early returns on a null array skip the
      // memory block notice at the end.
      cachedSize = 0;

      PaletteAsset pal = new PaletteAsset(state);
      if(getOutputFormat() == ImageFormat.JPEG) {
         cachedSize = ImageUtils.jpegEncodeSize( img.toImage() );
      }
      else if(getOutputFormat() == ImageFormat.PNG) {
        cachedSize = ImageUtils.pngEncodeSize(img.toImage());
      }
      else if(getCompressionType() == RawCompressionMethod.None) {
         // Only (pixel)index image need a palette and therefore have a size overhead of the palette data.
         if( getPixelMode() == RawPixelType.COLOR )
         {
            byte[] dta = toDataArray();
            if(dta != null)
               cachedSize = dta.length;
         }
         else
         {
            byte[] dta = toIndexArray();
            if(dta == null)
               return;

            int[] pixels = toPixelArray();
            pal.generate(getColorMode(), pixels);
            cachedSize = dta.length + (pal.getSize());
         }
      }
      else if(getCompressionType() == RawCompressionMethod.RLE) {
         byte[] rle = rleEncode();
         // Only (pixel)index image need a palette and therefore have a size overhead of the palette data.
         if( getPixelMode() == RawPixelType.COLOR )
            cachedSize = rleEncode().length;
         else
         {
            if(rle == null)
               return;

            int[] pixels = toPixelArray();
            pal.generate(getColorMode(), pixels);
            cachedSize = rleEncode().length + (pal.getSize());
         }
      }

      // Lets the memory block pick up the new size.
      blk.notifyStateChanged();
   }

   @Override
   public int getDataSize() {
      return cachedSize;
   }

      /**
       * Restores an asset saved by writeData. It decodes the image from data, reads the attributes
       * and mask child, and resolves the folder. It then loads or rebuilds the GACImage and
       * recomputes the color count, pixel mode and size, because the fields were assigned directly
       * rather than through the setters.
       */
      @Override
   OrderedDataModel.LoadResult readData(DataNode node) {
      OrderedDataModel.LoadResult res = super.readData(node);

      // Read in image file
      try {
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         bimg = ImageIO.read(stream);
      }
      catch(IOException ex) {
         res.result = false;
         res.msg = "Encountered exception: "+ex.getMessage();
         res.reason = OrderedDataModel.LoadResult.Reason.ImportFailed;
         return res;
      }

      // Read attributes
      try {
         sourceFormat     = node.getAttribute("sourceFormat");
         sourceName       = node.getAttribute("sourceName");

         sourceColorMode  = ColorMode.valueOf(node.getAttribute("sourceColorMode"));
         sourcePixelMode  = RawPixelType.valueOf(node.getAttribute("sourcePixelMode"));
         outputFormat        = ImageFormat.valueOf(node.getAttribute("outputFormat"));
         outputColorMode  = ColorMode.valueOf(node.getAttribute("outputColorMode"));
         outputPixelMode  = RawPixelType.valueOf(node.getAttribute("outputPixelMode"));
         rawCompressionType = RawCompressionMethod.valueOf(node.getAttribute("rawCompressionType"));

         directBlit       = Boolean.valueOf(node.getAttribute("directBlit"));

         // Preprocess settings are applied only when preprocessEnable is present and non-empty;
         // otherwise the block keeps the disabled default from the constructor.
         if( !node.getAttribute("preprocessEnable").isEmpty() ) {
            setPreprocessEnable( Boolean.valueOf(node.getAttribute("preprocessEnable")) );
            setPreprocessAddress( node.getAttribute("preprocessAddress") );
            setAutoAddressEnable( node.getBooleanAttribute("preprocessAutoAddress") );
            setPreprocessOutputMode( ColorMode.valueOf(node.getAttribute("preprocessOutputMode")) );
            setPreprocessPadding( Boolean.valueOf(node.getAttribute("preprocessPadding")) );
         }
      }
      catch(Exception ex) {
         res.result = false;
         res.msg = "Invalid attributes detected.";
         return res;
      }

      // The mask child is optional, and so is its Palette grandchild; a missing Palette keeps the
      // current maskPaletteColor, and a number that fails to parse fails the load.
      DataNode maskNode = node.getFirstChildByName("MaskColor");
      try {
         if(maskNode != null) {
            maskEnable            = maskNode.getBooleanAttribute("enabled");
            maskColor.red       = Float.valueOf(maskNode.getFirstChildByName("Red").getAttribute("value"));
            maskColor.green     = Float.valueOf(maskNode.getFirstChildByName("Green").getAttribute("value"));
            maskColor.blue      = Float.valueOf(maskNode.getFirstChildByName("Blue").getAttribute("value"));
            maskColor.alpha     = Float.valueOf(maskNode.getFirstChildByName("Alpha").getAttribute("value"));
            if( maskNode.getFirstChildByName("Palette") != null )
               maskPaletteColor  = Integer.valueOf(maskNode.getFirstChildByName("Palette").getAttribute("value"));
         }
      }
      catch(NumberFormatException ex) {
         res.result = false;
         res.msg = "Invalid maskColor node";
         return res;
      }

      // Read folder info
      String folderPath = node.getAttribute("folder");
      // A missing or empty folder path places the asset in the root image folder; stored paths use
      // backslashes and are converted to slashes for findPath.
      if(folderPath == null || folderPath.isEmpty() ) {
         folder = state.imageFolderTree;
      }
      else {
         // Folder paths are saved with backslash separators
         folderPath = folderPath.replace("\\", "/");
         folder = state.imageFolderTree.findPath(folderPath);
      }

      // Read GACImage
      DataNode gacImageAssetNode = node.getFirstChildByName("GACImage");
      img = new GACImage(this);
      // A saved GACImage node is used when it reads back correctly; otherwise the working image is
      // rebuilt from the decoded source image.
      if( (gacImageAssetNode == null) || (img.readData(gacImageAssetNode) == false) ) {
          img.initialize(bimg);
          rebuildImage();
      }

      // The color count is recomputed before the pixel mode is checked, because the narrowing
      // below depends on it.
      _cacheColorCount();
      // Make sure the pixel mode is consistent with the new number of colors in the image
      if( getPixelMode() != RawPixelType.COLOR )
      {
         ImageAsset.RawPixelType smallestType = getSmallestSupportedPixelMode();
         if (smallestType != getPixelMode())
            setPixelMode(smallestType);
      }
      _cacheSize();
      return res;
   }

   // ////////////////////////////////////////////////////////////////////////////
   // Read/Write
   // ////////////////////////////////////////////////////////////////////////////
   @Override
   void writeData(DataNode node) {
      // Writes image node
      //   Writes asset data
      //   Mirrors image asset members
      //   Writes maskColor node
      //   Writes folder attribute
      //   Writes image GACImage node (includes image data)
      DataNode imageNode = new DataNode("Image");
      node.addChild(imageNode);

      // Image
      super.writeData(imageNode);

      imageNode.setAttribute("sourceFormat", sourceFormat);
      imageNode.setAttribute("sourceColorMode", sourceColorMode.toString());
      imageNode.setAttribute("sourcePixelMode", sourcePixelMode.toString());
      imageNode.setAttribute("outputFormat", outputFormat.toString());
      imageNode.setAttribute("outputPixelMode", outputPixelMode.toString());
      imageNode.setAttribute("outputColorMode", outputColorMode.toString());
      imageNode.setAttribute("rawCompressionType", rawCompressionType.toString());

      imageNode.setAttribute("directBlit", String.valueOf(directBlit));

      // The preprocess attributes are always written, so readData applies them when loading a file
      // this method produced.
      imageNode.setAttribute("preprocessEnable", String.valueOf(getPreprocessEnable()) );
      imageNode.setAttribute("preprocessAddress", getPreprocessAddress() );
      imageNode.setAttribute("preprocessAddress", getPreprocessAddress() );
      imageNode.setBooleanAttribute("preprocessAutoAddress", getAutoAddressEnable() );
      imageNode.setAttribute("preprocessOutputMode", getPreprocessOutputMode().toString() );
      imageNode.setAttribute("preprocessPadding", String.valueOf(getPreprocessPadding()) );

      // MaskColor
      DataNode maskNode = new DataNode("MaskColor");
      imageNode.addChild(maskNode);
      maskNode.setBooleanAttribute("enabled", maskEnable);
      DataNode red = new DataNode("Red");
      red.setAttribute("value", String.valueOf(maskColor.red));
      maskNode.addChild(red);
      DataNode green = new DataNode("Green");
      green.setAttribute("value", String.valueOf(maskColor.green));
      maskNode.addChild(green);
      DataNode blue = new DataNode("Blue");
      blue.setAttribute("value", String.valueOf(maskColor.blue));
      maskNode.addChild(blue);
      DataNode alpha = new DataNode("Alpha");
      alpha.setAttribute("value", String.valueOf(maskColor.alpha));
      maskNode.addChild(alpha);
      // The mask palette index is written as its own child, separate from the float channels
      // above.
      DataNode palette = new DataNode("Palette");
      maskNode.addChild(palette);
      palette.setIntegerAttribute("value", maskPaletteColor);

      // Folder
      if(folder != null)
      {
         // Slashes are saved as backslashes; readData converts them back before calling findPath.
         String folderPath = folder.getPath();
         folderPath = folderPath.replace("/", "\\");
         imageNode.setAttribute("folder", folderPath);
      }

      // GACImage
      if(img != null)
         img.writeData( imageNode );
   }

   /**
    * Draws with the mask applied, and does nothing before img exists.
    */
   public void paint(Graphics g, int x, int y) {
      if(img==null)
         return;
      img.paint(g, x, y, true);
   }

   // Paints the image without applying the mask
   public void paintNoMask(Graphics g, int x, int y) {
      if(img==null)
         return;
      img.paint(g, x, y, false);
   }

   /**
    * Returns the same decoded source image as getSourceImage, not the rebuilt working copy.
    */
   public BufferedImage getCanvas() {
      return bimg;
   }

   /**
    * Maps the RGBA_8888 form of the mask color to an index through the state's global palette
    * match, and rebuilds only when that index differs from the stored one.
    */
   public void convertMaskColor() {

      int clr = state.matchGlobalColor(maskColor.toInteger(ColorMode.RGBA_8888), state.getGlobalPaletteMode());
      if( clr == maskPaletteColor)
         return;

      maskPaletteColor = clr;
      rebuildImage();
   }

   /**
    * The reverse of convertMaskColor: copies the global palette color at maskPaletteColor into
    * maskColor, without a rebuild or a notice.
    */
   public void revertMaskColor(){

      // Get exact global palette color
      int clr = state.getGlobalPaletteColor(maskPaletteColor);
      maskColor.fromInteger(clr, ColorMode.RGBA_8888 );
   }

   /**
    *
    * @param fmt - output image format
    * @param mode - image color mode
    * @param pixMode - pixel mode: .COLOR, INDEX_1, INDEX_4, INDEX_8
    */
   public void setAttributes( ImageFormat fmt, ColorMode mode, RawPixelType pixMode )
   {
      // Sets all three fields at once, which skips the per-setter checks such as supportsPixelMode
      // and the color mode forced for JPEG or PNG. The single rebuild may still move an index
      // pixel mode to the smallest one that fits.
      if ( (outputFormat == fmt) &&
              (outputColorMode == mode) &&
              (outputPixelMode == pixMode) )
         return;

      outputFormat = fmt;
      outputColorMode = mode;
      outputPixelMode = pixMode;
      rebuildImage();
   }


}
