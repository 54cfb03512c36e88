/*
 * Checks that a label bound to a string-table entry measures and paints the text of the current
 * preview language. The test builds two languages and one font mapped to both, then lets the Swing
 * thread finish the font's work before it creates the label. Switching the preview language in
 * StateManager must then change both the label's measured width and its painted pixels. Managers
 * are started afresh before each test, and the asset, scene and event managers are destroyed after
 * it.
 */
package com.microchip.gfx.composer.widgettoolbox.label;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.FontManager;
import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringUtils;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LabelTest {

    @BeforeEach
    void setUp() {
        EventManager.initialize();
        StateManager.initialize();
        SchemeManager.initialize();
        SceneManager.initialize();
        AssetManager.initialize();
    }

    @AfterEach
    void tearDown() {
        AssetManager.destroy();
        SceneManager.destroy();
        EventManager.destroy();
    }

    private static int[] pixels(BufferedImage img) {
        // Passing null makes getRGB allocate the array; with scansize equal to the width it holds
        // one int per pixel in row order, ready for Arrays.equals.
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    @Test
    void aLabelShowsItsStringInThePreviewLanguage() throws Exception {
        // Clearing first makes English index 0 and French index 1, the indices that the mappings
        // and the preview language use below.
        StringTable.removeAllLanguages();
        StringTable.addLanguage("English");
        StringTable.addLanguage("French");
        StringTable.addString("Title");
        StringTable.setStringText("Title", "English", "Hi");
        StringTable.setStringText("Title", "French", "Bonjour");
        FontAsset font = FontManager.importInstalledFont(new Font(Font.DIALOG, Font.PLAIN, 14));
        StringFontMapTable.addMapping("Title", 0, font.getName());
        StringFontMapTable.addMapping("Title", 1, font.getName());
        // The font builds the glyphs of its strings on the Swing thread.
        for (int i = 0; i < 3; i++) {
            // Each empty invokeAndWait returns only after the events already queued on the Swing
            // thread have run, and repeating it lets work queued by that work run too.
            SwingUtilities.invokeAndWait(() -> { });
        }

        Label label = new Label("Label");
        assertTrue(label.setString("Title"));
        // Preview language 1 is French, so the label must measure as Bonjour.
        StateManager.setInteger(StateManager.PropertyID.PREVIEW_LANGUAGE, 1);
        assertEquals(StringUtils.GetStringRectangle("Bonjour", font).width, label.getString().getRectangle().width);
        BufferedImage french = label.paint();

        StateManager.setInteger(StateManager.PropertyID.PREVIEW_LANGUAGE, 0);
        assertEquals(StringUtils.GetStringRectangle("Hi", font).width, label.getString().getRectangle().width);
        // Different pixels show that the paint follows the language too, not only the measured
        // width.
        assertFalse(Arrays.equals(pixels(french), pixels(label.paint())));
    }
}
