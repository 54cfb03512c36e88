/*
 * Wraps an image asset's decoded pixels for the raw output format. attach() decodes the owner's
 * cached file bytes with ImageIO into a render cache, and every pixel, size and paint query
 * delegates to that cache, falling back to 0 or null while it is absent. The property category
 * built in the constructor holds color mode, palette compression and masking settings, and changes
 * to them reach the cache through rebuild(), which reschedules a deferred task. Output bytes are
 * either packed color values or 1, 4 or 8 bit palette indices, chosen by the current pixel mode.
 * The static Create picks color and pixel modes from the source BufferedImage type and records a
 * format description in the data cache.
 */
package com.microchip.gfx.composer.asset.image.raw;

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
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class RawOutputImage extends OutputImage {
  private ColorModeProperty outputMode;
  private BooleanProperty generatePalette;
  private BooleanProperty maskEnable;
  private ColorProperty maskColor;
  private IntegerProperty maskPaletteColor;
  /**
   * COLOR makes getData/toDataArray emit packed color bytes, INDEX makes them emit palette
   * indices; the palette-compression checkbox and Create switch it through setPixelMode.
   */
  private ImageAsset.RawPixelType outputPixelMode;
  /**
   * Null until attach() and again after detach(), which is why each delegating getter checks it
   * first.
   */
  private RawImageRenderCache renderCache;
  private CategoryNode category;
  private String paletteName;
  /**
   * Its color count drives supportsIndexedMode, getSmallestSupportedIndexMode and the palette
   * checkbox's visibility.
   */
  private RawImageDataMetrics metrics = new RawImageDataMetrics(this);
  private DeferredTask rebuildTask;

  public RawOutputImage(ImageAsset owner) {
    super(owner);

    outputPixelMode = ImageAsset.RawPixelType.COLOR;
    createCategory();

    // rebuild() only calls reschedule on this task; the actual work runs later in task(), which
    // calls _rebuild().
    rebuildTask = new DeferredTask(null) {
      @Override
      public String getID() {
        return "RawOutputImageRebuildTask";
      }

      @Override
      public void task() throws Exception {
        _rebuild();
      }
    };
  }

  @Override
  public ImageAsset.ImageFormat getFormat() {
    return ImageAsset.ImageFormat.Raw;
  }

  @Override
  public CategoryNode attach() throws Exception {

    renderCache = new RawImageRenderCache(this);
    // Decoding comes from the owner's raw file bytes, and initialize must run before processImage;
    // the returned category is the panel for this format's settings.
    BufferedImage bimg = ImageIO.read(new ByteArrayInputStream(getOwner().getDataCache().fileData));
    renderCache.initialize(bimg);
    renderCache.processImage();
    return category;
  }

  @Override
  public void detach(boolean destroy) {
    // Expects attach() to have run; afterwards the getters see a null cache and return their
    // fallbacks.
    renderCache.destroy();
    renderCache = null;
  }

  /**
   * Create category, properties, add to model
   */
  private void createCategory() {
    // Runs from the constructor, before any render cache exists, so property callbacks fired now
    // reach _rebuild only through the deferred task, which returns early without a cache.
    category = new CategoryNode(null, "Category", "Raw Image Format Settings");

    outputMode = new ColorModeProperty("OutputMode", "Color Mode", Designer.ColorMode.RGB_565) {
      @Override
      protected void valueChanged(String oldValue, String newValue) {
        RawOutputImage.this.rebuild();
      }
    };
    outputMode.setHelpText("The color format to use for this raw image asset.");
    category.addProperty(this.outputMode);

    generatePalette = new BooleanProperty("GeneratePalette", "Palette Compression", false) {
      @Override
      protected void valueChanged(Boolean oldValue, Boolean newValue) {
        // Checked maps to INDEX and unchecked to COLOR; setPixelMode may still refuse INDEX when
        // the image has more than 256 colors.
        if (newValue) {
          RawOutputImage.this.setPixelMode(ImageAsset.RawPixelType.INDEX);
        } else {
          RawOutputImage.this.setPixelMode(ImageAsset.RawPixelType.COLOR);
        }
      }
    };
    generatePalette.setHelpText("Enables automatic palette generation for this image.  Palette compression helps to reduce the storage size requirement of an image.");

    SingleNode node = category.addProperty((Property) generatePalette);
    // The checkbox is shown only while supportsIndexedMode holds, that is, with at most 256
    // counted colors or none counted yet.
    node.addVisibilityDependency(new BaseNode.Dependency() {
      @Override
      public boolean validate() {
        return supportsIndexedMode();
      }
    });

    maskEnable = new BooleanProperty("MaskEnable", "Color Masking", false) {
      @Override
      protected void valueChanged(Boolean oldValue, Boolean newValue) {
        RawOutputImage.this.rebuild();
      }
    };
    category.addProperty((Property) maskEnable);
    maskEnable.setHelpText("Enables color masking for this image asset.  This feature can remove unwanted pixels from an image while rendering.");

    maskColor = new ColorProperty(getOwner().getPropertyModel(), "MaskColor", "Mask Color", outputMode) {
      @Override
      protected void valueChanged() {
        RawOutputImage.this.rebuild();
      }
    };

    // The mask color row is visible only while color masking is enabled.
    maskColor.addVisibilityDependency(new BaseNode.Dependency() {
      @Override
      public boolean validate() {
        return maskEnable.getValue();
      }
    });
    maskColor.setButtonAction(new PropertyModel.ButtonAction() {
      @Override
      public void handleButtonAction() {
        // Opens a color picker over the owner image seeded with the current mask color, then
        // writes its result back into the property.
        ImageColorPickDialog icd = new ImageColorPickDialog(getOwner(), maskColor.get());
        icd.setVisible(true);
        maskColor.set(icd.getResult());
      }
    });
    category.addPropertyGroup(maskColor);

    // Not added to the category, so it has no row in the panel and is reached only through
    // getMaskPaletteColor/setMaskPaletteColor.
    maskPaletteColor = new IntegerProperty("MaskPaletteColor", "Mask Palette Color", 0);
  }

  @Override
  public int getWidth() {
    if (renderCache == null)
      return 0;

    return renderCache.getWidth();
  }

  @Override
  public void setWidth(int w) {
    // A missing cache or an unchanged width is ignored.
    if (renderCache == null || renderCache.getWidth() == w)
      return;

    renderCache.setWidth(w);
  }

  @Override
  public int getHeight() {
    if (renderCache == null)
      return 0;

    return renderCache.getHeight();
  }

  @Override
  public void setHeight(int h) {
    if (renderCache == null || renderCache.getHeight() == h)
      return;

    renderCache.setHeight(h);
    // Unlike setWidth, a height change is reported to the owner.
    this.getOwner().notifyCacheStateChanged();
  }

  @Override
  public int[] getUniqueColorList() {
    if (renderCache == null)
      return null;

    return renderCache.getUniqueColorList();
  }

  @Override
  public int getPixel(int col, int row) {
    if (renderCache == null)
      return 0;

    return renderCache.getPixel(col, row);
  }

  @Override
  public int getPixelAsARGB(int x, int y) {
    if (renderCache == null)
      return 0;

    return renderCache.getPixelAsARGB(x, y);
  }

  @Override
  public int getPixelAsRGBA(int x, int y) {
    if (renderCache == null)
      return 0;

    return renderCache.getPixelAsRGBA(x, y);
  }

  @Override
  public Color getPixelAsColor(int x, int y) {
    if (renderCache == null)
      return null;

    return renderCache.getPixelAsColor(x, y);
  }

  @Override
  public String getDescription() {
    return "";
  }

  @Override
  public Designer.ColorMode getColorMode() {
    // The fallback matches the property's initial value.
    if (outputMode == null)
      return Designer.ColorMode.RGB_565;

    return outputMode.getColorMode();
  }

  @Override
  public boolean setColorMode(Designer.ColorMode mode) {
    // Returns false when the property is missing or setValue reports failure for the mode's string
    // form.
    if (this.outputMode == null || !this.outputMode.setValue(mode.toString()))
      return false;

    return true;
  }

  @Override
  public int getBitsPerPixel() {
    // ColorToBPP yields bytes per pixel, as toColorArray also uses it, so multiplying by 8 gives
    // bits; e.g. 2 bytes becomes 16.
    return Utils.ColorToBPP(outputMode.getColorMode()) * 8;
  }

  @Override
  public ImageDataMetrics getMetrics() {
    return metrics;
  }

  @Override
  public ImageAsset.RawPixelType getPixelMode() {
    return outputPixelMode;
  }

  @Override
  public boolean setPixelMode(ImageAsset.RawPixelType mode) {
    // Requesting the current mode counts as success without notifying anyone.
    if (outputPixelMode == mode)
      return true;

    if (mode == ImageAsset.RawPixelType.INDEX && !supportsIndexedMode())
      return false;

    // The mode is stored before the checkbox is cleared, so if clearing it re-enters
    // setPixelMode(COLOR) that call sees an equal mode and returns at once.
    outputPixelMode = mode;
    if (outputPixelMode == ImageAsset.RawPixelType.COLOR && generatePalette.getValue())
      generatePalette.setValue(false);
    notifyCacheStateModified();
    return true;
  }

  @Override
  public void metricsUpdated() {
  }

  /** Return object hosting generated palette */
  public PaletteAsset getPalette() {
    // A new palette is generated on every call from toPixelArray, in the current color mode.
    PaletteAsset pal = new PaletteAsset();
    pal.generate(getColorMode(), this.toPixelArray());
    return pal;
  }

  @Override
  public final boolean getMaskEnabled() {
    return maskEnable.getValue();
  }

  public final void setMaskEnabled(boolean b) {
    // Stops when setValue reports no change, so rebuild and notification happen only on a real
    // toggle.
    if (!maskEnable.setValue(b))
      return;

    rebuild();
    notifyCacheStateModified();
  }

  @Override
  public final Color getMaskColor() {
    return maskColor.get();
  }

  /**
   * Set mask color for this image
   * 
   * @param red - red color component [0,1]
   * @param green - green color component [0,1]
   * @param blue - blue color component [0,1]
   * @param alpha - alpha color component [0,1]
   */
  public final void setMaskColor(float red, float green, float blue, float alpha) {
    // Equal colors return early, avoiding a rebuild and owner notification.
    if (maskColor.get().equals(new Color(red, green, blue, alpha)))
      return;

    maskColor.set(new Color(red, green, blue, alpha));
    rebuild();
    owner.notifyCacheStateChanged();
  }

  public final int getMaskPaletteColor() {
    return (maskPaletteColor.getValue());
  }

  public final void setMaskPaletteColor(int idx) {
    if (maskPaletteColor.getValue() == idx)
      return;

    // Indices outside 0..255, the range an 8-bit palette can address, are ignored silently.
    if (idx < 0 || idx > 255)
      return;

    maskPaletteColor.setValue(idx);
    rebuild();
    owner.notifyCacheStateChanged();
  }

  public String getPaletteName() {
    return paletteName;
  }

  public void setPaletteName(String name) {
    this.paletteName = name;
  }

  @Override
  public Boolean shouldGeneratePalette() {
    return generatePalette.getValue();
  }

  @Override
  public void rebuild() {
    rebuildTask.reschedule();
  }

  private void _rebuild() {
    // Runs from the deferred task; with no cache, for example before attach, there is nothing to
    // rebuild.
    if (renderCache == null)
      return;

    renderCache.rebuild();
  }

  @Override
  public ImageRenderCache getRenderCache() {
    return renderCache;
  }

  public byte[] getData() {
    byte dt[];

    if (this.getPixelMode() == ImageAsset.RawPixelType.COLOR)
      dt = toColorArray();
    else
      dt = toIndexArray();

    return dt;
  }

  @Override
  public boolean supportsIndexedMode() {
    // A count of 0 is treated as supported; otherwise up to 256 colors fit an 8-bit index.
    if (metrics.getColorCount() == 0)
      return true;

    return metrics.getColorCount() <= 256;
  }

  @Override
  public ImageAsset.PixelIndexMode getSmallestSupportedIndexMode() {
    // Picks the narrowest index width: up to 2 colors gives 1 bit, up to 16 gives 4 bits, up to
    // 256 gives 8 bits, and more gives null; a count of 0 yields INDEX_1.
    if (metrics.getColorCount() <= 2)
      return ImageAsset.PixelIndexMode.INDEX_1;

    if (metrics.getColorCount() <= 16)
      return ImageAsset.PixelIndexMode.INDEX_4;

    if (metrics.getColorCount() <= 256)
      return ImageAsset.PixelIndexMode.INDEX_8;

    return null;
  }

  @Override
  public byte[] toDataArray() {
    byte dt[];

    if (this.getPixelMode() == ImageAsset.RawPixelType.COLOR)
      dt = toColorArray();
    else
      dt = toIndexArray();

    return dt;
  }

  @Override
  public int[] toPixelArray() {
    if (renderCache == null)
      return null;

    return renderCache.getPixelData();
  }

  @Override
  public byte[] toColorArray() {
    int[] pixels = toPixelArray();
    if (pixels == null)
      return null;

    // Each pixel int is written low byte first, keeping only its low bytesPerPixel bytes; e.g.
    // 0x12345678 at 2 bytes gives 0x78,0x56 and at 4 bytes gives 0x78,0x56,0x34,0x12. A size
    // outside 1..4 leaves zeros.
    int bytesPerPixel = Utils.ColorToBPP(getColorMode());
    byte[] bytes = new byte[pixels.length * bytesPerPixel];

    for (int i = 0; i < pixels.length; ++i) {
      if (bytesPerPixel == 4) {
        bytes[i * bytesPerPixel + 3] = (byte) ((pixels[i] & 0xFF000000) >>> 24);
        bytes[i * bytesPerPixel + 2] = (byte) ((pixels[i] & 0x00FF0000) >>> 16);
        bytes[i * bytesPerPixel + 1] = (byte) ((pixels[i] & 0x0000FF00) >>> 8);
        bytes[i * bytesPerPixel + 0] = (byte) (pixels[i] & 0x000000FF);
      } else if (bytesPerPixel == 3) {
        bytes[i * bytesPerPixel + 2] = (byte) ((pixels[i] & 0x00FF0000) >>> 16);
        bytes[i * bytesPerPixel + 1] = (byte) ((pixels[i] & 0x0000FF00) >>> 8);
        bytes[i * bytesPerPixel + 0] = (byte) (pixels[i] & 0x000000FF);
      } else if (bytesPerPixel == 2) {
        bytes[i * bytesPerPixel + 1] = (byte) ((pixels[i] & 0x0000FF00) >>> 8);
        bytes[i * bytesPerPixel + 0] = (byte) (pixels[i] & 0x000000FF);
      } else if (bytesPerPixel == 1) {
        bytes[i * bytesPerPixel + 0] = (byte) (pixels[i] & 0x000000FF);
      }
    }

    return bytes;
  }

  public byte[] toIndexArray() {
    int[] pixels = null;
    byte[] bytes = null;

    if (renderCache == null)
      return null;

    pixels = renderCache.getPixelData();

    if (pixels == null)
      return null;

    // The palette is built in the owner's output color mode; any pixel missing from it makes the
    // whole result null, as does a palette over 256 colors, since no branch then fills bytes.
    PaletteAsset pal = new PaletteAsset();

    if (!pal.generate(owner.getOutputColorMode(), pixels))
      return null;

    // The byte count is width*height rounded up to whole bytes, e.g. 10 pixels give 10/8=1 plus 1
    // for the remainder, 2 bytes; the loop itself walks getPixelData, which is expected to hold
    // width*height entries.
    if (pal.getColorCount() <= 2) {
      int bit_count = 1;
      int length = (renderCache.getWidth() * renderCache.getHeight()) / (8 / bit_count);
      if ((renderCache.getWidth() * renderCache.getHeight()) % (8 / bit_count) > 0)
        length++;
      bytes = new byte[length];

      byte val = 0;
      int byte_idx = 0;
      int pos = 7;

      for (Integer pixel : pixels) {
        int idx = pal.indexOf(pixel);

        if (idx == -1) {
          return null;
        }

        // Bits are packed most significant first, pos running 7 down to 0, so the first pixel of
        // each group of eight lands in bit 7.
        val |= (idx << pos);

        if (pos == 0) {
          bytes[byte_idx++] = val;
          val = 0;
          pos = 7;
        } else {
          pos -= bit_count;
        }
      }

      // Flushes a partly filled last byte; with an exact multiple of 8 pixels byte_idx already
      // equals the length and nothing more is written.
      if (byte_idx < bytes.length)
        bytes[byte_idx++] = val;

    } else if (pal.getColorCount() <= 16) {
      // Two pixels per byte, the first in the high nibble (pos 4) and the second in the low one;
      // e.g. indices 1,2,3 give length 3/2+1=2 and bytes 0x12, 0x30.
      int bit_count = 4;
      int length = (renderCache.getWidth() * renderCache.getHeight()) / (8 / bit_count);

      if ((renderCache.getWidth() * renderCache.getHeight()) % (8 / bit_count) > 0)
        length++;
      bytes = new byte[length];

      byte val = 0;
      int byte_idx = 0;
      int pos = 4;

      for (Integer pixel : pixels) {
        int idx = pal.indexOf(pixel);

        if (idx == -1) {
          return null;
        }

        val |= (idx << pos);

        if (pos == 0) {
          bytes[byte_idx++] = val;
          val = 0;
          pos = 4;
        } else {
          pos -= bit_count;
        }
      }

      if (byte_idx < bytes.length)
        bytes[byte_idx++] = val;

    } else if (pal.getColorCount() <= 256) {
      // One byte per pixel; indices 128..255 become negative Java bytes but keep the same bit
      // pattern.
      int length = renderCache.getWidth() * renderCache.getHeight();
      bytes = new byte[length];

      for (int i = 0; i < pixels.length; ++i) {
        int idx = pal.indexOf(pixels[i]);

        if (idx == -1) {
          return null;
        }

        bytes[i] = (byte) idx;
      }
    }

    return bytes;
  }

  @Override
  public PaletteAsset generatePalette() {
    int[] pixels = null;

    if (renderCache != null)
      pixels = renderCache.getPixelData();

    if (pixels == null)
      return null;

    PaletteAsset pal = new PaletteAsset();

    // Unlike toIndexArray, this palette uses this image's color mode rather than the owner's
    // output color mode.
    if (!pal.generate(getColorMode(), pixels))
      return null;

    return pal;
  }

  @Override
  public BufferedImage toImage(boolean mask) {
    if (renderCache == null)
      return null;

    return renderCache.toImage(mask);
  }

  @Override
  public BufferedImage orgToImage(int type) {
    if (renderCache == null)
      return null;

    return renderCache.orgToImage(type);
  }

  @Override
  public void paint(Graphics g, int x, int y, boolean mask) {
    if (renderCache != null)
      renderCache.paint(g, x, y, mask);
  }

  @Override
  public void paintCache(Graphics g, int x, int y, boolean mask) {
    // Draws a freshly produced toImage(mask) with no image observer instead of delegating to the
    // cache's own paint.
    if (renderCache != null)
      g.drawImage(renderCache.toImage(mask), x, y, null);
  }

  public static RawOutputImage Create(ImageAsset ast, ImageDataCache cache, BufferedImage img) throws Exception {
    // The new instance has no render cache yet, so the color mode changes below only reschedule a
    // rebuild that _rebuild skips.
    RawOutputImage rawImg = new RawOutputImage(ast);
    int bpp;
    cache.fileFormat = "Raw";
    rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);

    // For binary images the color mode follows the palette's bits per entry and the pixel mode
    // follows the index width; e.g. 24 bpp with 1-bit pixels records "RGB_888 1 bit palette". A
    // bpp with no case leaves color mode and pixelFormat unchanged.
    if (img.getType() == BufferedImage.TYPE_BYTE_BINARY) {
      IndexColorModel model = (IndexColorModel) img.getColorModel();
      bpp = ImageUtils.getPaletteBPP(img);

      switch (bpp) {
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

      case 8:
        rawImg.setColorMode(Designer.ColorMode.RGB_332);
        cache.pixelFormat = "RGB_332";
        break;
      }

      switch (model.getPixelSize()) {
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

    } else if (img.getType() == BufferedImage.TYPE_BYTE_GRAY) {
      rawImg.setColorMode(Designer.ColorMode.GS_8);
      rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
      cache.pixelFormat = "Grayscale";
    } else if (img.getType() == BufferedImage.TYPE_BYTE_INDEXED) {

      // Indexed images are always tagged RGB_565 with an 8-bit palette.
      rawImg.setPixelMode(ImageAsset.RawPixelType.INDEX);
      rawImg.setColorMode(Designer.ColorMode.RGB_565);
      cache.pixelFormat = "RGB_565 8 bit palette";
    } else if (img.getType() == BufferedImage.TYPE_INT_ARGB) {
      rawImg.setColorMode(Designer.ColorMode.ARGB_8888);
      rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
      cache.pixelFormat = "ARGB_8888";
    } else if (img.getType() == BufferedImage.TYPE_INT_RGB) {
      rawImg.setColorMode(Designer.ColorMode.RGB_888);
      rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
      cache.pixelFormat = "RGB_888";
    } else if (img.getType() == BufferedImage.TYPE_3BYTE_BGR) {
      rawImg.setColorMode(Designer.ColorMode.RGB_888);
      rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
      cache.pixelFormat = "RGB_888";
    } else if (img.getType() == BufferedImage.TYPE_USHORT_565_RGB) {
      rawImg.setColorMode(Designer.ColorMode.RGB_565);
      rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
      cache.pixelFormat = "RGB_565";
    } else if (img.getType() == BufferedImage.TYPE_4BYTE_ABGR) {
      rawImg.setColorMode(Designer.ColorMode.ARGB_8888);
      rawImg.setPixelMode(ImageAsset.RawPixelType.COLOR);
      cache.pixelFormat = "ARGB_8888";
    }

    // The recorded size is the length of the encoded source file.
    ast.setSizeBytes(cache.fileData.length);

    // Syncs the checkbox with the chosen pixel mode; if the property fires valueChanged,
    // setPixelMode receives the mode already set and returns at once.
    rawImg.generatePalette.setValue(rawImg.outputPixelMode != ImageAsset.RawPixelType.COLOR);

    return rawImg;
  }

  @Override
  public void readData(JSONObject obj) throws Exception {
  }

  @Override
  public void writeData(JSONObject obj) throws Exception {
    // Only the format tag is written here, and readData restores nothing.
    obj.put("imageType", "Raw");
  }
}
