/*
 * Holds one 256-entry palette in static state and lets callers read, edit, save, load and export
 * it. Each entry is a 32-bit value with red in the top byte and alpha in the bottom byte. Entries
 * start from a fixed default table. They can be loaded from or saved to a JSON file through
 * DataManager, replaced by the distinct colors of one image, or rebuilt by autocalculate from a
 * color list plus every image asset's colors. toDataArray encodes the palette for the current
 * ColorMode and getDataSize reports its length; match finds the entry nearest a given color.
 */
package com.microchip.gfx.composer.asset.globalpalette;

import com.microchip.gfx.composer.Designer.ColorMode;
import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.data.DataManager;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state and methods are static, so the running program has a single shared palette.
 */
public final class GlobalPalette {

  /**
   * Holds exactly 256 entries, copied whole by resetToDefault, so its length must not exceed
   * vals.length.
   */
  private static final int[] defaultValues = new int[] {
    0x000000FF,0x800000FF,0x008000FF,0x808000FF,0x000080FF,0x800080FF,0x008080FF,0xC0C0C0FF,
    0x808080FF,0xFF0000FF,0x00FF00FF,0xFFFF00FF,0x0000FFFF,0xFF00FFFF,0x00FFFFFF,0xFFFFFFFF,
    0x00005FFF,0x000087FF,0x0000AFFF,0x0000D7FF,0x0000FFFF,
    0x005F00FF,0x005F5FFF,0x005F87FF,0x005FAFFF,0x005FD7FF,0x005FFFFF,
    0x008700FF,0x00875FFF,0x008787FF,0x0087AFFF,0x0087D7FF,0x0087FFFF,
    0x00AF00FF,0x00AF5FFF,0x00AF87FF,0x00AFAFFF,0x00AFD7FF,0x00AFFFFF,
    0x00D700FF,0x00D75FFF,0x00D787FF,0x00D7AFFF,0x00D7D7FF,0x00D7FFFF,
    0x00FF00FF,0x00FF5FFF,0x00FF87FF,0x00FFAFFF,0x00FFD7FF,0x00FFFFFF,
    0x5F0000FF,0x5F005FFF,0x5F0087FF,0x5F00AFFF,0x5F00D7FF,0x5F00FFFF,
    0x5F5F00FF,0x5F5F5FFF,0x5F5F87FF,0x5F5FAFFF,0x5F5FD7FF,0x5F5FFFFF,
    0x5F8700FF,0x5F875FFF,0x5F8787FF,0x5F87AFFF,0x5F87D7FF,0x5F87FFFF,
    0x5FAF00FF,0x5FAF5FFF,0x5FAF87FF,0x5FAFAFFF,0x5FAFD7FF,0x5FAFFFFF,
    0x5FD700FF,0x5FD75FFF,0x5FD787FF,0x5FD7AFFF,0x5FD7D7FF,0x5FD7FFFF,
    0x5FFF00FF,0x5FFF5FFF,0x5FFF87FF,0x5FFFAFFF,0x5FFFD7FF,0x5FFFFFFF,
    0x870000FF,0x87005FFF,0x870087FF,0x8700AFFF,0x8700D7FF,0x8700FFFF,
    0x875F00FF,0x875F5FFF,0x875F87FF,0x875FAFFF,0x875FD7FF,0x875FFFFF,
    0x878700FF,0x87875FFF,0x878787FF,0x8787AFFF,0x8787D7FF,0x8787FFFF,
    0x87AF00FF,0x87AF5FFF,0x87AF87FF,0x87AFAFFF,0x87AFD7FF,0x87AFFFFF,
    0x87D700FF,0x87D75FFF,0x87D787FF,0x87D7AFFF,0x87D7D7FF,0x87D7FFFF,
    0x87FF00FF,0x87FF5FFF,0x87FF87FF,0x87FFAFFF,0x87FFD7FF,0x87FFFFFF,
    0xAF0000FF,0xAF005FFF,0xAF0087FF,0xAF00AFFF,0xAF00D7FF,0xAF00FFFF,
    0xAF5F00FF,0xAF5F5FFF,0xAF5F87FF,0xAF5FAFFF,0xAF5FD7FF,0xAF5FFFFF,
    0xAF8700FF,0xAF875FFF,0xAF8787FF,0xAF87AFFF,0xAF87D7FF,0xAF87FFFF,
    0xAFAF00FF,0xAFAF5FFF,0xAFAF87FF,0xAFAFAFFF,0xAFAFD7FF,0xAFAFFFFF,
    0xAFD700FF,0xAFD75FFF,0xAFD787FF,0xAFD7AFFF,0xAFD7D7FF,0xAFD7FFFF,
    0xAFFF00FF,0xAFFF5FFF,0xAFFF87FF,0xAFFFAFFF,0xAFFFD7FF,0xAFFFFFFF,
    0xD70000FF,0xD7005FFF,0xD70087FF,0xD700AFFF,0xD700D7FF,0xD700FFFF,
    0xD75F00FF,0xD75F5FFF,0xD75F87FF,0xD75FAFFF,0xD75FD7FF,0xD75FFFFF,
    0xD78700FF,0xD7875FFF,0xD78787FF,0xD787AFFF,0xD787D7FF,0xD787FFFF,
    0xD7AF00FF,0xD7AF5FFF,0xD7AF87FF,0xD7AFAFFF,0xD7AFD7FF,0xD7AFFFFF,
    0xD7D700FF,0xD7D75FFF,0xD7D787FF,0xD7D7AFFF,0xD7D7D7FF,0xD7D7FFFF,
    0xD7FF00FF,0xD7FF5FFF,0xD7FF87FF,0xD7FFAFFF,0xD7FFD7FF,0xD7FFFFFF,
    0xFF0000FF,0xFF005FFF,0xFF0087FF,0xFF00AFFF,0xFF00D7FF,0xFF00FFFF,
    0xFF5F00FF,0xFF5F5FFF,0xFF5F87FF,0xFF5FAFFF,0xFF5FD7FF,0xFF5FFFFF,
    0xFF8700FF,0xFF875FFF,0xFF8787FF,0xFF87AFFF,0xFF87D7FF,0xFF87FFFF,
    0xFFAF00FF,0xFFAF5FFF,0xFFAF87FF,0xFFAFAFFF,0xFFAFD7FF,0xFFAFFFFF,
    0xFFD700FF,0xFFD75FFF,0xFFD787FF,0xFFD7AFFF,0xFFD7D7FF,0xFFD7FFFF,
    0xFFFF00FF,0xFFFF5FFF,0xFFFF87FF,0xFFFFAFFF,0xFFFFD7FF,0xFFFFFFFF,
    0x080808FF,0x121212FF,0x1C1C1CFF,0x262626FF,0x303030FF,0x3A3A3AFF,0x444444FF,0x4E4E4EFF,
    0x585858FF,0x626262FF,0x606060FF,0x626262FF,0x767676FF,0x808080FF,0x8A8A8AFF,0x949494FF,
    0x9E9E9EFF,0xA8A8A8FF,0xB2B2B2FF,0xBCBCBCFF,0xC6C6C6FF,0xD0D0D0FF,0xDADADAFF,0xE4E4E4FF,
    0xEEEEEEFF
  };


  /**
   * The same path is used by readData and writeData, so a saved palette is read back from where it
   * was written.
   */
  private static final String FILE = "asset/globalpalette.json";

  /**
   * Current palette of 256 entries in 0xRRGGBBAA layout; positions 0 to 255 are the indexes
   * returned by match and the order used by the export.
   */
  private static int[] vals = new int[256];
  /**
   * Saved and loaded with the colors under the JSON key generate.
   */
  private static boolean generate = false;
  /**
   * Export format read by toDataArray and getDataSize; match takes its own mode argument instead
   * of this field.
   */
  private static ColorMode mode = ColorMode.RGB_565;


  // GET/SET OPERATIONS ////////////////////////////////////////////////////////////////////////


  public static void initialize() {
    // A fresh array discards any earlier contents before the defaults are copied in.
    vals = new int[256];
    
    resetToDefault();
  }
  
  
  public static boolean getGenerate() {
    return generate;
  }
  
  
  public static void setGenerate(boolean value) {
    if (generate==value) return;
    
    generate = value;
  }

  
  public static int getColorCount() { return vals.length; }
  
  
  public static ColorMode getMode() { return mode; }
  
  
  public static int getColor(int index) {
    // Out-of-range indexes return 0 instead of throwing, unlike setColor.
    if (index<0 || index>=vals.length) {
      return 0x00000000;
    }
    return vals[index];
  }
  
  
  public static void setColor(int index, int val) {
    // No range check: an index outside 0..255 throws ArrayIndexOutOfBoundsException.
    vals[index] = val;
    rebuildImages();
  }
  
  
  public static void resetToDefault() {
    System.arraycopy(defaultValues, 0, vals, 0, defaultValues.length);
    
    rebuildImages();
  }
  
  
  static void rebuildImages() {
  }

  
  public static byte[] toDataArray() {
    // One byte per entry: each value is converted to the target mode and cut to its low 8 bits,
    // giving 256 bytes.
    if ((mode==ColorMode.GS_8)||(mode==ColorMode.RGB_332)) {
      Color clr = new Color();
      int i;
      byte[] data = new byte[256];
      
      for (i=0; i<256; i++) {
        clr.fromInteger(vals[i], ColorMode.RGBA_8888);
        data[i] = (byte)clr.toInteger(mode);
      }
      
      return data;
    }
    
    if ((mode==ColorMode.RGB_565)||(mode==ColorMode.RGBA_5551)) {
      Color clr = new Color();
      int i;
      short color;
      
      // Two bytes per entry, low byte first, giving the 512 bytes that getDataSize reports for
      // these modes.
      ByteBuffer byteBuffer = ByteBuffer.allocate(512);
      
      for (i=0; i<256; i++) {
        clr.fromInteger(vals[i], ColorMode.RGBA_8888);
        color = (short)clr.toInteger(mode);
        
        // this is big enougn to have 512 bytes
        byteBuffer.put((byte)(color & 0x00FF));
        // Masking the sign-extended short with 0xFF00 keeps only bits 8 to 15, so the shift yields
        // the high byte as 0..255.
        byteBuffer.put((byte)((color & 0xFF00) >> 8));
      }
      
      return byteBuffer.array();
    }
    
    if (mode==ColorMode.RGB_888) {
      Color clr = new Color();
      int i, color;

      // Sized for four bytes per entry, but only three are written (low, middle and high byte of
      // the converted value). Bytes 768 to 1023 therefore stay zero, and the array still has the
      // 1024 bytes getDataSize reports.
      ByteBuffer byteBuffer = ByteBuffer.allocate(vals.length*4);
      
      for (i=0; i<256; i++) {
        clr.fromInteger(vals[i], ColorMode.RGBA_8888);
        color = clr.toInteger(mode);
        byteBuffer.put((byte)(color & 0x000000FF));
        byteBuffer.put((byte)((color & 0x0000FF00) >> 8));
        byteBuffer.put((byte)((color & 0x00FF0000) >> 16));
      }
      
      return byteBuffer.array();
    }
    
    // Any other mode exports the stored ints without conversion; ByteBuffer is big-endian by
    // default, so each entry comes out as its R, G, B and A bytes in that order.
    ByteBuffer byteBuffer = ByteBuffer.allocate(vals.length*4);
    IntBuffer intBuffer = byteBuffer.asIntBuffer();
    
    intBuffer.put(vals);
    
    return byteBuffer.array();
  }
  
  
  /**
   * Must equal the length of the array toDataArray builds for the same mode: 256, 512, or 1024 for
   * every other mode including RGB_888.
   */
  public static int getDataSize() {
    if ((mode==ColorMode.GS_8)||(mode==ColorMode.RGB_332)) return 256;
    
    if ((mode==ColorMode.RGB_565)||(mode==ColorMode.RGBA_5551)) return 512;
    
    return 1024;
  }
  
  
  /**
   * Reads the palette saved with the design (asset/globalpalette.json); a design saved without
   * one keeps the default palette.
   */
  public static void readData() throws Exception {
    JSONObject obj;
    try {
      obj = DataManager.readJSONObject(FILE);
    } catch (FileNotFoundException ex) {
      return;
    }

    setGenerate(obj.getBoolean("generate"));
    JSONArray colors = obj.getJSONArray("colors");
    // Slots past the array's length keep their current values, and a file with more than 256
    // colors would throw ArrayIndexOutOfBoundsException. getBoolean and getJSONArray throw if
    // their keys are absent.
    for (int i=0; i<colors.length(); i++) vals[i] = colors.getInt(i);

    rebuildImages();
  }

  
  public static void writeData() throws Exception {
    JSONObject obj = new JSONObject();
    obj.put("generate", generate);
    // All 256 entries are written, so readData can restore the whole palette.
    obj.put("colors", new JSONArray(vals));
    DataManager.writeJSONObject(FILE, obj);
  }
  
  
  /**
   * Returns the index of the entry with the smallest mean absolute channel difference, each
   * channel scaled to 0..1. The mode parameter hides the field of the same name.
   */
  public static int match(int rgba, ColorMode mode) {
    int i, idx=0;
    float r, g, b, a, avg, idx_avg=1.0f;
    int count = 3;
    
    if ((mode==ColorMode.RGBA_5551)||(mode==ColorMode.RGBA_8888)||(mode==ColorMode.ARGB_8888)) {
      count = 4;
    }
    
    // Alpha joins the distance only when the mode has alpha and rgba is exactly 0xFFFFFFFF; any
    // other input is compared on red, green and blue alone.
    if (rgba!=0xFFFFFFFF) count = 3;
    
    for (i=0; i<vals.length; i++) {
      r = (float)Math.abs(((rgba&0xFF000000)>>>24)-((vals[i]&0xFF000000)>>>24))/255.0f;
      g = (float)Math.abs(((rgba&0x00FF0000)>>>16)-((vals[i]&0x00FF0000)>>>16))/255.0f;
      b = (float)Math.abs(((rgba&0x0000FF00)>>> 8)-((vals[i]&0x0000FF00)>>> 8))/255.0f;
      a = (float)Math.abs(((rgba&0x000000FF)>>> 0)-((vals[i]&0x000000FF)>>> 0))/255.0f;
      
      // For example, 0x800000FF against 0x870000FF gives r = 7/255 with g and b at 0, so avg =
      // 7/765, about 0.009.
      avg = r+g+b;
      
      if (count==3) {
        avg /= 3.0f;
      } else if (count==4) {
        avg += a;
        avg /= 4.0f;
      }
      
      // The strict test keeps the earliest index on ties, and because idx_avg starts at 1.0, index
      // 0 is returned when no entry scores below 1.0.
      if (avg<idx_avg) {
        idx_avg = avg;
        idx = i;
      }
    }
    
    return idx;
  }
  
  
  /**
   * Scans row by row and keeps the first 256 distinct pixel colors; later new colors are ignored,
   * and unused slots end up 0.
   */
  public static void setFromImage(BufferedImage img) {
    List<Integer> colors = new ArrayList();
    int rgb;
    for (int r=0; r<img.getHeight(); r++) {
      for (int c=0; c<img.getWidth(); c++) {
        if (colors.size()<256) {
          rgb = img.getRGB(c, r);
          // ARGB -> RGBA
          rgb = ((rgb<<8)|((rgb&0xFF000000)>>>24));
          // Colors are compared after conversion, for example ARGB 0x80FF0000 becomes 0xFF000080;
          // contains is a linear scan over at most 256 entries.
          if (!colors.contains(rgb)) colors.add(rgb);
        }
      }
    }
    
    // Clearing the whole palette first makes slots past the image's color count 0 rather than
    // leftovers.
    for (int i=0; i<256; i++) vals[i] = 0x00000000;
    
    for (int i=0; i<colors.size(); i++) vals[i] = colors.get(i);
    
    rebuildImages();
  }
  
    
  
  
  // AUTOCALC OPERATIONS ///////////////////////////////////////////////////////////////////////
  
  
  
  private static class ColorPair {
    /**
     * colorIndex1 is the base color and colorIndex2 the closest later one found; differenceRatio
     * is their distance in 0..1, and its start of 1.0 lets any closer candidate replace it.
     */
    int colorIndex1 = 0;
    int colorIndex2 = 0;
    float differenceRatio = 1.0f;
  }
  
  /**
   * Calculate the difference ratio between a color at "idx" and all following colors and return a color pair
   * which consists of the color idx and the following color that is the closest match to that color.
   */
  private static ColorPair calculateColorPair(int idx, List<Integer> colors) {
    int colorVal = colors.get(idx);
    int testVal;
    float red, green, blue, alpha;
    float avg;
    
    ColorPair pair = new ColorPair();
    pair.colorIndex1 = idx;
    
    // Gives the first pair a valid partner even if no later color scores below 1.0. For any other
    // idx, a pair with no match keeps colorIndex2 at 0 and ratio 1.0, which findClosestPair can
    // never prefer.
    if (idx==0) pair.colorIndex2 = 1;

    // Only later indexes are compared, so across all calls each unordered pair is measured once.
    // Once a match is found, colorIndex2 is greater than colorIndex1. Alpha always counts here,
    // unlike in match.
    for (int i=idx+1; i<colors.size(); i++) {
      if (i==pair.colorIndex1) continue;
      
      testVal = colors.get(i);
      
      red = (float)Math.abs(((colorVal&0xFF000000)>>>24)-((testVal&0xFF000000)>>>24))/255.0f;
      green = (float)Math.abs(((colorVal&0x00FF0000)>>>16)-((testVal&0x00FF0000)>>>16))/255.0f;
      blue = (float)Math.abs(((colorVal&0x0000FF00)>>> 8)-((testVal&0x0000FF00)>>> 8))/255.0f;
      alpha = (float)Math.abs(((colorVal&0x000000FF)>>> 0)-((testVal&0x000000FF)>>> 0))/255.0f;

      avg = red+green+blue+alpha;
      avg /= 4.0f;
      
      if (avg<pair.differenceRatio) {
        pair.differenceRatio = avg;
        pair.colorIndex2 = i;
      }
    }
    
    return pair;
  }
  
  /**
   * Return the two most similar colors
   */
  private static ColorPair findClosestPair(List<Integer> colors) {
    // Every index is paired against all later ones, so the cost is quadratic in the list size; the
    // strict test keeps the earliest pair on ties.
    ColorPair closestPair = calculateColorPair(0, colors);
    
    ColorPair testPair;
    
    for (int i=1; i<colors.size(); i++) {
      testPair = calculateColorPair(i, colors);
      
      if (testPair.differenceRatio<closestPair.differenceRatio) {
        closestPair = testPair;
      }
    }
    
    return closestPair;
  }
  
  
  /**
   * Replaces the closest pair with one averaged color, shrinking the list by exactly one; the list
   * needs at least two entries or colors.get(1) throws.
   */
  private static void combineNearestColor(List<Integer> colors) {
    ColorPair closestPair = findClosestPair(colors);
    
    // combine Index1 and Index2
    int mergeVal1 = colors.get(closestPair.colorIndex1);
    int mergeVal2 = colors.get(closestPair.colorIndex2);
    
    // Each channel is averaged with integer division, rounding down: 0x10203040 and 0x13223444
    // give 0x11213242.
    int red = ((((mergeVal1&0xFF000000)>>>24)+((mergeVal2&0xFF000000)>>>24))/2);
    int green = ((((mergeVal1&0x00FF0000)>>>16)+((mergeVal2&0x00FF0000)>>>16))/2);
    int blue = ((((mergeVal1&0x0000FF00)>>> 8)+((mergeVal2&0x0000FF00)>>> 8))/2);
    int alpha = (((mergeVal1&0x000000FF)+(mergeVal2&0x000000FF))/2);
    
    mergeVal1 = red << 24;
    mergeVal1 |= green << 16;
    mergeVal1 |= blue << 8;
    mergeVal1 |= alpha;
    
    // The merged value is stored at colorIndex1 before colorIndex2 is removed. Since colorIndex2
    // is the larger index, the removal does not shift colorIndex1. remove(int) here removes by
    // position, not by value.
    colors.set(closestPair.colorIndex1, mergeVal1);
    colors.remove(closestPair.colorIndex2);
  }
  
  
  /**
   * Progress record for autocalculate; cancel is the field autocalculate reads back, checked
   * between steps so a run can stop early.
   */
  public static class AutoCalculateStatus {
    public String phase;
    public float percentComplete;
    public int totalColorCount;
    public int currentColorCount;
    public boolean cancel = false;
    
    public AutoCalculateStatus() {}
  }
  
  
  /**
   * Non-null while autocalculate runs and after it returns early on cancel; a run that finishes
   * sets it back to null.
   */
  static AutoCalculateStatus status = null;
  
  public static AutoCalculateStatus getAutoCalculateStatus() {
    return status;
  }
  

  /**
   * Builds a deduplicated list, first from colors and then from each ImageAsset's output image, in
   * the order met. It then merges the closest pair until at most 256 remain and writes the result
   * into the palette. A cancel returns before vals is touched.
   */
  public static void autocalculate(int[] colors) {
    
    List<Integer> globalColorList = new ArrayList<>();
    ImageAsset imgAst;
    int[] imgColors;
    
    status = new AutoCalculateStatus();
    
    
    status.phase = "Aggregating global color list...";
    
    // contains is a linear scan, so deduplication is quadratic in the number of distinct colors.
    for (int i=0; i<colors.length; i++) {
      if (!globalColorList.contains(colors[i])) {
        globalColorList.add(colors[i]);
      }
    }
    
    if (status.cancel) return;
    
    for (Asset ast : AssetManager.getAssetList()) {
      if (!(ast instanceof ImageAsset)) continue;
      if (status.cancel) return;
      
      imgAst = (ImageAsset)ast;
      
      imgColors = imgAst.getOutputImage().getUniqueColorList();
      
      for (int i=0; i<imgColors.length; i++) {
        if (!globalColorList.contains(imgColors[i])) {
          globalColorList.add(imgColors[i]);
        }
      }
    }
    
    status.phase = "Compressing color list...";
    
    // The loop runs size minus 256 times, each time doing a full closest-pair search, so large
    // color sets take cubic time.
    if (!globalColorList.isEmpty()) {
      status.totalColorCount = globalColorList.size();
      status.currentColorCount = globalColorList.size();
      
      if (globalColorList.size()<=256) status.percentComplete = 1.0f;
      
      while (globalColorList.size()>256) {
        status.currentColorCount = globalColorList.size();
        // Reached only when totalColorCount exceeds 256, so the divisor is positive.
        status.percentComplete = ((float)status.currentColorCount-256)/(((float)status.totalColorCount-256));
        
        if (status.cancel) return;
        
        combineNearestColor(globalColorList);
      }
    }
    
    if (status.cancel) return;
    
    status.phase = "Clearing palette values...";
    // Zeroing first leaves slots past the list's size at 0 when fewer than 256 colors were
    // collected.
    for (int i=0; i<256; i++) vals[i] = 0x00000000;
    
    status.phase = "Setting palette values...";
    for (int i=0; i<globalColorList.size(); i++) vals[i] = globalColorList.get(i);
    
    status.phase = "Rebuilding image assets...";
    rebuildImages();
    
    status = null;
  }
  
}
