/*
 * Checks that replacing an image asset's source data with another PNG keeps the same asset object
 * under its first name, while its file name, source size, pixels and output image change and its
 * raster operations are cleared. The test draws solid-colour PNGs into a JUnit temporary folder,
 * imports one, resizes it, and then replaces its data. A non-image file must make the replacement
 * throw and leave the asset's data cache as it was. Each test initializes the event, state and
 * asset managers, and afterwards destroys the asset and event managers.
 */
package com.microchip.gfx.composer.asset.image;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Image panel ▸ "Replace Existing Image Data With New Source": ImageManager.replaceImage.
 */
class ReplaceImageTest {

    @TempDir
    Path dir;

    @BeforeEach
    void setUp() {
        EventManager.initialize();
        StateManager.initialize();
        AssetManager.initialize();
    }

    @AfterEach
    void tearDown() {
        AssetManager.destroy();
        EventManager.destroy();
    }

    /**
     * Paints every pixel in the given colour and writes a PNG into the temporary folder, so any
     * pixel, (0,0) included, reads back as that colour's RGB value.
     */
    private File png(String name, int width, int height, Color color) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                img.setRGB(x, y, color.getRGB());
        File file = dir.resolve(name).toFile();
        ImageIO.write(img, "png", file);
        return file;
    }

    @Test
    void replacingTheDataKeepsTheAsset() throws Exception {
        ImageAsset ast = ImageManager.importImage(png("red.png", 20, 10, Color.RED));
        // The resize is recorded as a raster operation, so the empty list checked after the
        // replacement shows that the replacement dropped it.
        ast.resize(10, 5);
        OutputImage old = ast.getOutputImage();

        assertTrue(ImageManager.replaceImage(ast, png("blue.png", 40, 30, Color.BLUE)));
        // The asset is still found under "red", the name it got when red.png was imported, even
        // though its data now comes from blue.png.
        assertSame(ast, ImageManager.getImageByName("red"));
        assertEquals("blue.png", ast.getDataCache().fileName);
        assertEquals(new Dimension(40, 30), ast.getSourceSize());
        assertEquals(Color.BLUE.getRGB(), ast.getSourceImage().getRGB(0, 0));
        // a new output image from the new data, without the replaced image's resize
        assertNotSame(old, ast.getOutputImage());
        assertTrue(ast.getRasterOperations().isEmpty());

        // a file that is no image leaves the asset as it was
        File text = Files.writeString(dir.resolve("notes.txt"), "not an image").toFile();
        // The failed call must not touch the data cache, so the file name is still the one set by
        // the successful replacement.
        assertThrows(Exception.class, () -> ImageManager.replaceImage(ast, text));
        assertEquals("blue.png", ast.getDataCache().fileName);
    }
}
