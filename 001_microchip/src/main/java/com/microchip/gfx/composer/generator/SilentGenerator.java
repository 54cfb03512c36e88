package com.microchip.gfx.composer.generator;

import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.mh3.environment.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Generates the C header and sources of the design without asking anything (File > Generate
 * Code and the toolbar button). Standalone, the files go into the generate folder of the
 * preferences. In IDE mode they go into the cache archive in the project configuration folder,
 * which the host's generate reads through DataGeneratorInterface.
 */
public class SilentGenerator {

    /** The archive DataGeneratorInterface reads from the project configuration folder. */
    static final String CACHE_NAME = ".legato_generate_cache.zip";

    private static final String SOURCE = "Composer";

    private boolean harmonyMode;

    public void setHarmonyMode(boolean mode) {
        harmonyMode = mode;
    }

    /**
     * Writes every file of the design; a failure is thrown to the caller, which logs it.
     */
    public void generate() throws Exception {
        // Standalone, the files are written straight into the folder and no archive is made.
        if (!harmonyMode) {
            File dir = getGenerateFolder();
            new DesignWriter(dir).write();
            Log.write(SOURCE, Log.Severity.Info, "Generated the design code in " + dir.getAbsolutePath() + ".");
            return;
        }

        // The same files are written into a scratch folder and zipped, flat, into the cache.
        File tmp = Files.createTempDirectory("Composer").toFile();
        // If writing fails, the cache is never opened; the scratch folder is removed either way.
        try {
            new DesignWriter(tmp).write();
            File cache = new File(Environment.projectConfigurationPath(), CACHE_NAME);
            zip(tmp, cache);
            Log.write(SOURCE, Log.Severity.Info, "Generated the design code into " + cache.getAbsolutePath() + ".");
        } finally {
            delete(tmp);
        }
    }

    /**
     * The output path of the preferences (the design's folder while it is blank). With "Configure
     * Directory Name" checked the files go into the named folder below it, which the preference
     * page warns is deleted before each generation; otherwise into the output path itself, whose
     * other files are kept.
     */
    private static File getGenerateFolder() throws IOException {
        String path = StateManager.getString(StateManager.PropertyID.GENERATE_PATH);
        // A blank or whitespace-only path falls back to the design's folder, or to the working
        // directory while the design has none.
        if (path == null || path.trim().isEmpty())
            path = DataManager.getCurrentDirectory() != null ? DataManager.getCurrentDirectory() : ".";

        String name = StateManager.getString(StateManager.PropertyID.GENERATE_NAME);
        // With the option unchecked or a blank name, the output path itself is used and nothing in
        // it is deleted.
        if (!StateManager.getBoolean(StateManager.PropertyID.GENERATE_USE_AUTOMATIC_NAME)
                || name == null || name.trim().isEmpty())
            return new File(path);

        File dir = new File(path, name.trim());
        // The named folder is emptied first, so files of objects removed from the design do not
        // linger from an earlier run.
        delete(dir);
        return dir;
    }

    private static void zip(File dir, File archive) throws IOException {
        // The archive is overwritten, so entries from an earlier generation that are no longer
        // written drop out.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archive))) {
            File[] files = dir.listFiles();
            // Sorting gives the entries the same order on every run.
            Arrays.sort(files);
            for (File file : files) {
                // Entries carry the bare file name, so the archive has no folders in it.
                zos.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zos);
                zos.closeEntry();
            }
        }
    }

    /** Deletes the folder with everything in it; a missing folder is left alone. */
    private static void delete(File dir) throws IOException {
        if (!dir.exists())
            return;
        // Closing the stream releases the directory handles the walk holds open.
        try (Stream<Path> paths = Files.walk(dir.toPath())) {
            // In reverse order a path comes before its parent ("out/a/b" before "out/a"), so each
            // folder is already empty when it is deleted.
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator)
                Files.delete(p);
        }
    }
}
