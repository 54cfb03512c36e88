/*
 * Each test starts a new design, writes 40 x 30 two-colour PNG files into a temporary directory,
 * and imports them. Crop, resize and reset are carried out later on the Swing thread, so
 * processed() drains the Swing queue before sizes, data sizes or colour counts are read. The
 * round-trip tests call writeData and then readData, and check that new objects come back with the
 * same output size, memory location, folder, name order and encoded data.
 */
package com.microchip.gfx.composer.asset.image;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.manager.EventManager;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Image assets through ImageManager and AssetManager: import from files, crop, resize, reset,
 * rename, folders, memory locations, delete, and save/open of the design's asset data.
 */
class ImageManagerTest {

    /**
     * A new directory for each test, so the PNG file names can repeat between tests.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void newDesign() {
        EventManager.initialize();
        AssetManager.initialize();
    }

    /** A 40 x 30 image, red on the left half and blue on the right. */
    private File png(String name) throws Exception {
        // TYPE_INT_RGB has no alpha, so the asset is 24 bits per pixel, and the image has exactly
        // two colours.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 30; y++)
            for (int x = 0; x < 40; x++)
                img.setRGB(x, y, x < 20 ? 0xFF0000 : 0x0000FF);
        File file = dir.resolve(name).toFile();
        ImageIO.write(img, "png", file);
        return file;
    }

    /** The render cache processes an image's operations later, on the Swing thread. */
    private static void processed() throws Exception {
        // Each empty invokeAndWait waits for everything queued before it. Repeating it ten times
        // also drains work that earlier tasks queue in turn, up to ten rounds deep.
        for (int i = 0; i < 10; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void importCropResizeReset() throws Exception {
        ImageAsset ast = ImageManager.importImage(png("red logo.png"));
        processed();
        // The space in "red logo.png" is dropped, giving the name "redlogo".
        assertSame(ast, ImageManager.getImageByName("redlogo"));
        // a new image is stored in the first memory location
        assertEquals(AssetManager.getMemoryLocationName(0), ast.getMemoryLocation());
        assertEquals(24, ast.getBitsPerPixel());
        // At 24 bits per pixel, each pixel takes 3 bytes: 40 * 30 * 3 = 3600.
        assertEquals(40 * 30 * 3, ast.getDataSize());
        assertEquals(2, ast.getMetrics().getColorCount());

        // Cropping to x 0..19 keeps only the red half: one colour and 20 * 30 * 3 = 1800 bytes.
        ast.crop(0, 0, 20, 30);
        processed();
        assertEquals(new Dimension(20, 30), ast.getOutputSize());
        assertEquals(20 * 30 * 3, ast.getDataSize());
        assertEquals(1, ast.getMetrics().getColorCount());

        // Resizing applies to the cropped output and gives 10 * 15 * 3 = 450 bytes.
        ast.resize(10, 15);
        processed();
        assertEquals(new Dimension(10, 15), ast.getOutputSize());
        assertEquals(10 * 15 * 3, ast.getDataSize());

        // Reset drops both operations and restores the full 40 x 30 image with both of its
        // colours.
        ast.reset();
        processed();
        assertEquals(new Dimension(40, 30), ast.getOutputSize());
        assertEquals(2, ast.getMetrics().getColorCount());
    }

    @Test
    void foldersLocationsAndOperationsSurviveSaveAndOpen() throws Exception {
        // This setup gives the round trip something to restore: an extra memory location, a crop,
        // a resize, nested folders, a moved asset, a rename and a deletion.
        AssetManager.addMemoryLocation("ext_flash");
        ImageAsset logo = ImageManager.importImage(png("logo.png"));
        ImageAsset icon = ImageManager.importImage(png("icon.png"));
        ImageManager.importImage(png("spare.png"));
        processed();
        logo.crop(0, 0, 20, 30);
        icon.resize(20, 15);
        Folder icons = ImageManager.addTreeFolderPath("/", "icons");
        ImageManager.addTreeFolderPath("/icons/", "small");
        icon.setFolder(icons);
        // setAssetLocation reports success as a boolean.
        assertTrue(AssetManager.setAssetLocation("icon", "ext_flash"));
        assertTrue(AssetManager.renameAsset("logo", "splash").valid);
        AssetManager.deleteAssets(Arrays.asList("spare"));

        AssetManager.writeData();
        AssetManager.readData();
        processed();

        // Import order is kept, the renamed logo keeps its position as "splash", and the deleted
        // "spare" is gone.
        assertEquals(Arrays.asList("splash", "icon"), ImageManager.getImageNames());
        ImageAsset splash = ImageManager.getImageByName("splash");
        assertNotSame(logo, splash);
        assertEquals(new Dimension(20, 30), splash.getOutputSize());
        assertEquals(1, splash.getMetrics().getColorCount());
        // splash was never moved, so it stays in location 0.
        assertEquals(AssetManager.getMemoryLocationName(0), splash.getMemoryLocation());
        // splash was never put into a folder, so it sits at the root of the folder tree.
        assertSame(ImageManager.getFolderTree(), splash.getFolder());

        ImageAsset readIcon = ImageManager.getImageByName("icon");
        assertEquals(new Dimension(20, 15), readIcon.getOutputSize());
        assertEquals("ext_flash", readIcon.getMemoryLocation());
        // Both the location name and its index are restored.
        assertEquals(AssetManager.memoryLocationIndex("ext_flash"), readIcon.getMemoryLocationIndex());
        Folder readIcons = ImageManager.getFolderTree().findPath("/icons/");
        assertSame(readIcons, readIcon.getFolder());
        assertEquals(List.of(readIcon), readIcons.getAssets());
        // The empty nested folder is restored as well.
        assertNotNull(ImageManager.getFolderTree().findPath("/icons/small/"));

        // a new design starts without the old folders
        AssetManager.clear();
        assertTrue(ImageManager.getFolderTree().getFolders().isEmpty());
    }

    @Test
    void rleWithGeneratedPaletteIsTheSameAfterSaveAndOpen() throws Exception {
        ImageAsset ast = ImageManager.importImage(png("logo.png"));
        // The output format is switched to RLE, the queue is drained, and then GeneratePalette is
        // turned on through the property model.
        ast.setOutputFormat(ImageAsset.ImageFormat.RLE);
        processed();
        ast.getPropertyModel().getProperty("GeneratePalette").setValue(true);
        // The encoded bytes are captured before saving, so the bytes after reading can be compared
        // exactly.
        byte[] data = ast.toDataArray();

        AssetManager.writeData();
        AssetManager.readData();
        processed();

        ImageAsset read = ImageManager.getImageByName("logo");
        assertTrue(read.shouldGeneratePalette());
        assertArrayEquals(data, read.toDataArray());
    }
}
