/*
 * Tests two GACState behaviours: the string filter matching literal text, and importing a palette
 * GIF that must stay in an 8-bit index mode.
 */
package com.microchip.gfx.assetconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GACStateTest
{
    @Test
    void stringFilterMatchesItsTextAsTyped()
    {
        GACState state = new GACState();
        state.addString("Title");

        assertEquals(1, state.getFilteredStringList("Ti", true).size());
        // '.' is no wildcard here: "T.t" does not match "Title".
        assertEquals(0, state.getFilteredStringList("T.t", true).size());
        // "Title[" would be a broken regex. An empty result, not an exception, shows the text is
        // matched literally.
        assertEquals(0, state.getFilteredStringList("Title[", true).size());
    }

    @Test
    void anImportedIndexedImageKeepsAnIndexModeThatHoldsItsColours(@TempDir Path dir) throws Exception
    {
        // The red channel equals i, so all 256 palette colours are distinct. The blue value i*7
        // simply wraps in the byte cast.
        byte[] red = new byte[256], green = new byte[256], blue = new byte[256];
        for(int i = 0; i < 256; i++)
        {
            red[i] = (byte)i;
            green[i] = (byte)(255 - i);
            blue[i] = (byte)(i * 7);
        }
        BufferedImage source = new BufferedImage(20, 10, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, 256, red, green, blue));
        // Pixel i sits at column i % 20 and row i / 20, so the 20 by 10 image uses 200 distinct
        // palette indices.
        for(int i = 0; i < 200; i++)
            source.getRaster().setSample(i % 20, i / 20, 0, i);
        File file = dir.resolve("indexed.gif").toFile();
        ImageIO.write(source, "gif", file);

        ImageAsset image = (ImageAsset)new GACState().importImages(new File[] { file })[0].asset;

        // With 200 colours in use, INDEX_8 is the mode that holds them all.
        assertEquals(ImageAsset.RawPixelType.INDEX_8, image.getPixelMode());
        assertNotNull(image.toIndexArray());
    }
}
