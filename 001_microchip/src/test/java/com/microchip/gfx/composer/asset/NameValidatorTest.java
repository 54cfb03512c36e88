/*
 * Exercises the naming rules through NameValidator and AssetManager: checking a name as a C
 * variable name, renaming a memory location, turning an imported file name into a free asset name,
 * and keeping asset names unique. Each test starts a fresh design by reinitializing EventManager
 * and then AssetManager. This is why two tests can both import "logo.png" and get "logo" instead
 * of "logo_1". The tests that check uniqueness first import real PNG images, so that there are
 * asset names already in use.
 */
package com.microchip.gfx.composer.asset;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.manager.EventManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The name rules as AssetManager applies them: C variable names that are not C keywords, unique
 * among the assets, and imported names turned into such names.
 */
class NameValidatorTest {

    /**
     * Runs before each test so that assets and renamed memory locations from an earlier test are
     * gone.
     */
    @BeforeEach
    void newDesign() {
        EventManager.initialize();
        AssetManager.initialize();
    }

    @Test
    void variableNamesAreCIdentifiersThatAreNotKeywords() {
        assertTrue(NameValidator.validateVariableName("_logo2").valid);
        // surrounding spaces alone don't make a name fail
        assertTrue(NameValidator.validateVariableName(" logo ").valid);

        // A C identifier cannot start with a digit. The reason string is compared exactly, so
        // changing the message text breaks this assertion.
        NameValidator.Result res = NameValidator.validateVariableName("2logo");
        assertFalse(res.valid);
        assertEquals("Name does not conform to required C variable name format.", res.reason);
        assertFalse(NameValidator.validateVariableName("my logo").valid);
        assertFalse(NameValidator.validateVariableName("").valid);

        // A keyword has valid identifier form, so its failure reports the keyword reason and not
        // the format reason.
        res = NameValidator.validateVariableName("while");
        assertFalse(res.valid);
        assertEquals("Name matches a C language reserved keyword.", res.reason);
        // "entry" is well formed, yet it is rejected as well.
        assertFalse(NameValidator.validateVariableName("entry").valid);
        // keywords match case-sensitively
        assertTrue(NameValidator.validateVariableName("While").valid);
    }

    @Test
    void memoryLocationNamesFollowTheVariableRules() {
        // A failed memory-location rename keeps the old name; index 1 starts as "Internal SRAM" in
        // a new design.
        NameValidator.Result res = AssetManager.setMemoryLocationName(1, "external flash");
        assertFalse(res.valid);
        assertEquals("Name does not conform to required C variable name format.", res.reason);
        assertEquals("Internal SRAM", AssetManager.getMemoryLocationName(1));

        // Index 7 is beyond a new design's memory locations, so the index check answers before the
        // name is examined.
        assertEquals("Invalid index.", AssetManager.setMemoryLocationName(7, "ext").reason);

        assertTrue(AssetManager.setMemoryLocationName(1, "ext_flash").valid);
        assertEquals("ext_flash", AssetManager.getMemoryLocationName(1));
    }

    @Test
    void importedNamesBecomeFreeAssetNames() throws Exception {
        // Traced cases: the space is dropped ("myimage"), a leading digit gets a "_" prefix
        // ("_3d"), "-" and "." become "_" once the extension is removed ("a_b_c"), and a keyword
        // or a blank name falls back to "asset".
        assertEquals("myimage", NameValidator.importAssetName("my image.png"));
        assertEquals("_3d", NameValidator.importAssetName("3d.png"));
        assertEquals("a_b_c", NameValidator.importAssetName("a-b.c.png"));
        assertEquals("asset", NameValidator.importAssetName("int.png"));
        assertEquals("asset", NameValidator.importAssetName("   "));

        // Once "logo" is taken, the next import of the same file name gets the suffix "_1".
        assertTrue(ImageManager.importImage(pngBytes(), "logo.png", "logo.png"));
        assertNotNull(AssetManager.getAssetByName("logo"));
        assertEquals("logo_1", NameValidator.importAssetName("logo.png"));
    }

    @Test
    void assetNamesMustBeUnique() throws Exception {
        assertTrue(ImageManager.importImage(pngBytes(), "logo.png", "logo.png"));
        assertTrue(ImageManager.importImage(pngBytes(), "icon.png", "icon.png"));

        // Uniqueness is checked against every asset in the design, so an imported image name
        // counts as taken.
        NameValidator.Result res = NameValidator.validateAssetName("logo");
        assertFalse(res.valid);
        assertEquals("Name is not unique.", res.reason);
        assertTrue(NameValidator.validateAssetName("splash").valid);

        // A rename is refused if the target is another asset's name or a keyword. A successful
        // rename means the asset is found only under its new name.
        assertFalse(AssetManager.renameAsset("logo", "icon").valid);
        assertFalse(AssetManager.renameAsset("logo", "int").valid);
        assertTrue(AssetManager.renameAsset("logo", "splash").valid);
        assertNotNull(AssetManager.getAssetByName("splash"));
        assertNull(AssetManager.getAssetByName("logo"));
    }

    /**
     * Real PNG bytes are needed because importImage decodes them. The image is 2x2 ARGB with one
     * opaque red pixel and one opaque blue pixel, encoded in memory.
     */
    private static byte[] pngBytes() throws Exception {
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, 0xFFFF0000);
        img.setRGB(1, 1, 0xFF0000FF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
