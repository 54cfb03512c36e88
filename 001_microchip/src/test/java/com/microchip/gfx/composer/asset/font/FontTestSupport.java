package com.microchip.gfx.composer.asset.font;

import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.manager.EventManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

/**
 * Starts and stops the asset managers around a font test, and finds a TrueType file installed on
 * this machine (null when there is none, and the test is skipped).
 */
final class FontTestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private FontTestSupport() {
    }

    static void start() {
        EventManager.initialize();
        AssetManager.initialize();
    }

    /** Lets the fonts' deferred glyph rebuilds finish on the Swing thread, then stops. */
    static void stop() throws Exception {
        // Each empty task waits behind everything already queued. Three rounds also cover queued
        // work that queues more work.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
        // Stops in the reverse order of start.
        AssetManager.destroy();
        EventManager.destroy();
    }

    static File findTrueTypeFile() throws IOException {
        // Directories are tried in this order, and the first one holding a .ttf file wins.
        String[] dirs = {"/usr/share/fonts", System.getProperty("java.home") + "/lib/fonts",
            "/Library/Fonts", "C:\\Windows\\Fonts"};
        for (String dir : dirs) {
            Path path = Paths.get(dir);
            if (!Files.isDirectory(path)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(path)) {
                // Sorting makes the pick the same on every run on one machine. Lower-casing the
                // path also matches ".TTF".
                Path ttf = files.filter(p -> p.toString().toLowerCase().endsWith(".ttf")).sorted()
                    .findFirst().orElse(null);
                if (ttf != null) {
                    return ttf.toFile();
                }
            }
        }
        return null;
    }
}
