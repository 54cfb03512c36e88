package com.microchip.gfx.composer.state;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.FontManager;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.data.DataManager;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File ▸ Open: DesignState.open reads a design on the Swing thread, as the designer does, and the
 * unsaved-changes flag follows the design's events (GlobalChangeListener).
 */
class DesignStateTest {

    @TempDir
    Path dir;

    @BeforeEach
    void setUp() {
        DesignManagers.start();
        new GlobalChangeListener();
        GlobalChangeListener.initialize();
    }

    @AfterEach
    void tearDown() throws Exception {
        DataManager.setCurrentArchive(null);
        DesignManagers.stop();
    }

    /** Lets the work the assets defer to the Swing thread (output images, glyphs) run. */
    private static void deferredWorkRuns() throws Exception {
        // Each invokeAndWait waits for everything queued before it. Repeating it lets work that
        // queues further work run as well.
        for (int i = 0; i < 10; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void aDesignWithAnImageAndAFontOpensUnmodified() throws Exception {
        File png = dir.resolve("logo.png").toFile();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageManager.importImage(png);
        String font = FontManager.importInstalledFont(new Font(Font.DIALOG, Font.PLAIN, 14)).getName();
        // The deferred asset work finishes before the archive is written.
        deferredWorkRuns();
        String path = dir.resolve("design.zip").toString();
        DataManager.setCurrentArchive(path);
        DataManager.writeArchive();

        SwingUtilities.invokeAndWait(() -> DesignState.open(path));
        // The work deferred while opening runs before the check, so it must not mark the design
        // unsaved.
        deferredWorkRuns();
        assertFalse(StateManager.getDirtyState());

        // an edit of the font still counts
        SwingUtilities.invokeAndWait(() -> FontManager.getFontByName(font).setSize(20));
        // The font edit's deferred work runs before the dirty flag is checked.
        deferredWorkRuns();
        assertTrue(StateManager.getDirtyState());
    }

    @Test
    void aSaveThatFailsKeepsTheChangesUnsaved() throws Exception {
        // a folder stands where the design file should be written
        DataManager.setCurrentArchive(dir.toString());
        StateManager.setDirtyState(true);
        // save returns false when the file cannot be written and leaves the dirty flag set.
        assertFalse(DesignState.save());
        assertTrue(StateManager.getDirtyState());
    }
}
