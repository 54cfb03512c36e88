/*
 * Generates C source from a small design and checks the files written. setUp starts the managers
 * with the button, label and bar graph factories and adds a Blue scheme, a Greeting string, a 2x2
 * PNG imported as Logo, and three screens: Main with OkButton and CancelButton, Settings with
 * Title, and Draft, which is excluded from generation. generateStandalone sets the generate path
 * and name in StateManager and runs SilentGenerator; in host mode the same files go into a cache
 * archive that DataGeneratorInterface turns into project file entries. tearDown clears the host
 * Configuration before stopping the managers.
 */
package com.microchip.gfx.composer.generator;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.action.UIActionCustom;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.MemoryLocation;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.generate.DataGeneratorInterface;
import com.microchip.gfx.composer.generate.DesignerGeneratorInterface;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.bargraph.BarGraph;
import com.microchip.gfx.composer.widgettoolbox.button.Button;
import com.microchip.gfx.composer.widgettoolbox.label.Label;
import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.mh3.configuration.Configuration;
import com.microchip.mh3.database.Database;
import com.microchip.mh3.environment.Environment;
import com.microchip.mh3.generate.Generate;
import com.microchip.mh3.generate.GenerateState;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.json.JSONObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The generate jobs: the design's C files in the generate folder (standalone), and the same files
 * in the cache archive that the host's generate turns into project files (IDE).
 */
class SilentGeneratorTest {

    /**
     * JUnit gives each test a fresh temporary folder, used as the generate path and as the project
     * location.
     */
    @TempDir
    Path tmp;

    /**
     * Kept so the tests can compare generated bytes with the asset's own toDataArray output.
     */
    private ImageAsset logo;

    @BeforeEach
    void setUp() throws Exception {
        DesignManagers.start(new com.microchip.gfx.composer.widgettoolbox.button.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.label.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.bargraph.Factory());

        SchemeManager.createScheme("Blue");

        StringTable.addString("Greeting");
        StringTable.setStringText("Greeting", "default", "Hello");

        // The image is encoded to PNG in memory and imported as though read from logo.png.
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, 0xFFFF0000);
        img.setRGB(1, 0, 0xFF00FF00);
        img.setRGB(0, 1, 0xFF0000FF);
        img.setRGB(1, 1, 0x80123456);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        // importImage reports success with true, after which the asset is found by the name Logo.
        assertTrue(ImageManager.importImage(png.toByteArray(), "Logo", "logo.png"));
        logo = ImageManager.getImageByName("Logo");

        Screen main = DesignManagers.addScreen("Main");
        Button ok = (Button) WidgetCreator.createWidget("ButtonWidget");
        ok.setName("OkButton");
        // OkButton is made toggleable and given the Greeting string so its generated properties
        // differ from CancelButton's.
        ok.setToggleable(true);
        ok.setString("Greeting");
        main.getLayerByIndex(0).addChild(ok, false);
        Widget cancel = WidgetCreator.createWidget("ButtonWidget");
        cancel.setName("CancelButton");
        main.getLayerByIndex(0).addChild(cancel, false);

        Screen settings = DesignManagers.addScreen("Settings");
        Label title = (Label) WidgetCreator.createWidget("LabelWidget");
        title.setName("Title");
        title.setString("Greeting");
        settings.getLayerByIndex(0).addChild(title, false);

        // not set to generate
        DesignManagers.addScreen("Draft").setExport(false);
    }

    @AfterEach
    void tearDown() {
        // Clears the project configuration that the host-mode test sets, so other tests generate
        // without a project.
        Configuration.set(null, null);
        DesignManagers.stop();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The bytes as they stand in an initializer, without the white space. */
    private static String initializer(byte[] data) {
        // Writes each byte as 0x, two upper-case hex digits and a comma, then drops the last
        // comma, so {5, 72} gives 0x05,0x48; the mask prints a byte of -1 as 0xFF, and an empty
        // array makes substring throw.
        StringBuilder sb = new StringBuilder();
        for (byte b : data)
            sb.append(String.format("0x%02X,", b & 0xFF));
        return sb.substring(0, sb.length() - 1);
    }

    private static String squeeze(String text) {
        // Removes all white space so comparisons ignore the generator's line breaks and
        // indentation.
        return text.replaceAll("\\s", "");
    }

    private File generateStandalone(String name) throws Exception {
        // Automatic naming puts the output in a subfolder called name under the path; without it
        // the files go straight into the path.
        StateManager.setString(StateManager.PropertyID.GENERATE_PATH, tmp.toString());
        StateManager.setBoolean(StateManager.PropertyID.GENERATE_USE_AUTOMATIC_NAME, true);
        StateManager.setString(StateManager.PropertyID.GENERATE_NAME, name);
        new SilentGenerator().generate();
        return tmp.resolve(name).toFile();
    }

    @Test
    void standaloneWritesTheDesignIntoTheEmptiedGenerateFolder() throws Exception {
        // A stale subfolder with a file is planted first to show that generating empties the
        // output folder.
        File out = tmp.resolve("out").toFile();
        assertTrue(new File(out, "sub").mkdirs());
        Files.write(new File(out, "sub/stale.c").toPath(), new byte[] {1});

        generateStandalone("out");

        assertFalse(new File(out, "sub").exists());
        String header = read(new File(out, "design.h"));
        String screens = read(new File(out, "design_screens.c"));
        String strings = read(new File(out, "design_strings.c"));
        String schemes = read(new File(out, "design_schemes.c"));
        String assets = read(new File(out, "design_assets.c"));

        // the screens set to generate, with their layers and widgets
        assertTrue(header.contains("#define SCREEN_Main 0\n"));
        assertTrue(header.contains("#define SCREEN_Settings 1\n"));
        assertFalse(header.contains("Draft"));
        // IDs run in table order: each screen, then its layer, then its widgets, so Main takes 0
        // to 3 and Settings 4 to 6, and with Draft left out the object count is 7.
        assertTrue(header.contains("#define ID_Main 0\n#define ID_Main_Layer0 1\n#define ID_OkButton 2\n#define ID_CancelButton 3\n"));
        assertTrue(header.contains("#define ID_Settings 4\n#define ID_Settings_Layer0 5\n#define ID_Title 6\n"));
        assertTrue(header.contains("#define DESIGN_SCREEN_COUNT 2\n"));
        assertTrue(header.contains("#define DESIGN_OBJECT_COUNT 7\n"));
        // Each object row names the object, its type, its parent's ID (1 for Main's layer, 5 for
        // Settings') and its props table.
        assertTrue(screens.contains("{ \"OkButton\", \"ButtonWidget\", 1, props_2, "));
        assertTrue(screens.contains("{ \"Title\", \"LabelWidget\", 5, props_6, "));

        // the property values of each object
        String okProps = screens.substring(screens.indexOf("props_2["), screens.indexOf("props_3["));
        // The slice from props_2 to props_3 holds only OkButton's rows: text values carry 0 and
        // quoted text, booleans carry 1 or 0 with NULL text.
        assertTrue(okProps.contains("{ \"Name\", DESIGN_VALUE_TEXT, 0, \"OkButton\" }"));
        assertTrue(okProps.contains("{ \"Toggleable\", DESIGN_VALUE_BOOL, 1, NULL }"));
        assertTrue(okProps.contains("{ \"StringID\", DESIGN_VALUE_TEXT, 0, \"Greeting\" }"));
        assertTrue(okProps.contains("{ \"Position_X\", DESIGN_VALUE_INTEGER, "));
        // Elsewhere in the file a Toggleable row carries 0.
        assertTrue(screens.contains("{ \"Toggleable\", DESIGN_VALUE_BOOL, 0, NULL }"));

        // the scheme, the string and the image
        assertTrue(header.contains("#define SCHEME_Blue 0\n"));
        assertTrue(schemes.contains("{ \"Blue\", { "));
        assertTrue(header.contains("#define LANGUAGE_default 0\n"));
        assertTrue(header.contains("#define STRING_Greeting 0\n"));
        assertTrue(strings.contains("\"Hello\""));
        // the size (5 bytes, low byte first) and the ASCII characters
        assertTrue(squeeze(strings).contains("{0x05,0x00,0x48,0x65,0x6C,0x6C,0x6F}"));
        assertTrue(header.contains("#define IMAGE_Logo 0\n"));
        // The image bytes appear as one initializer equal to the asset's toDataArray output.
        assertTrue(squeeze(assets).contains("{" + initializer(logo.toDataArray()) + "}"));
        // The asset row lists the name, Raw, the output colour mode, COLOR, width and height 2,
        // the Internal Flash location, the img_0 array and its byte length.
        assertTrue(assets.contains("{ \"Logo\", \"Raw\", \"" + logo.getOutputColorMode() + "\", \"COLOR\", 2u, 2u, \"Internal Flash\", img_0, "
                + logo.toDataArray().length + "u, 0x00000000u, NULL, 0u, 0x00000000u, 0, "));
    }

    /** The JSON text that the byte array holds, without its closing 0. */
    private static JSONObject data(String src, String name) {
        // Finds name[] = { ... } in the source, parses every hex entry but the last, which must be
        // the terminating 0x00, and decodes the rest as UTF-8 JSON; [^}]* stops at the first
        // closing brace, which the hex entries never contain.
        Matcher arr = Pattern.compile(name + "\\[\\] = \\{([^}]*)\\}").matcher(src);
        assertTrue(arr.find());
        String[] hex = squeeze(arr.group(1)).split(",");
        // One byte fewer than entries, leaving out the terminator.
        byte[] bytes = new byte[hex.length - 1];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex[i].substring(2), 16);
        assertEquals("0x00", hex[hex.length - 1]);
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }

    @Test
    void eachObjectCarriesWhatTheDesignSavesBesideItsProperties() throws Exception {
        UIEvent pressed = ((Button) SceneManager.findObject("OkButton")).getEventByName("PressedEvent");
        pressed.setEnabled(true);
        pressed.addAction(new UIActionCustom("Count", "count++; /* pressed */"));
        // A bar graph with one category referring to Greeting is added, so its saved data carries
        // a category list.
        BarGraph graph = (BarGraph) WidgetCreator.createWidget("BarGraphWidget");
        // Clearing first leaves spring as the graph's only category.
        graph.clearCategories();
        BarGraph.CategoryListItem spring = new BarGraph.CategoryListItem();
        spring.string = "Greeting";
        graph.addCategory(spring);
        SceneManager.getScreenByName("Settings").getLayerByIndex(0).addChild(graph, false);

        File out = generateStandalone("out");
        String screens = read(new File(out, "design_screens.c"));

        assertTrue(screens.contains("{ \"OkButton\", \"ButtonWidget\", 1, props_2, "));
        // OkButton's row ends with the data length and data_2, the array holding its saved JSON.
        assertTrue(screens.contains("u, data_2 }"));
        // data_2 holds the events as the design saves them, custom code text included.
        JSONObject event = data(screens, "data_2").getJSONObject("events").getJSONObject("PressedEvent");
        assertEquals("count++; /* pressed */", event.getJSONArray("actions").getJSONObject(0).getString("code"));
        // the comment that shows the text is not closed early
        assertFalse(screens.contains("pressed */"));
        // The graph, added last to Settings, takes ID 7; its data names the category's string as
        // stringid and has no type key.
        JSONObject graphData = data(screens, "data_7");
        assertEquals("Greeting", graphData.getJSONArray("categories").getJSONObject(0).getString("stringid"));
        assertFalse(graphData.has("type"));
        // a layer's widgets are its children in the table, not in its data
        assertFalse(data(screens, "data_5").has("children"));
        // The global events array is declared in the header and, with no global event set up here,
        // holds a JSON object with no keys.
        assertTrue(read(new File(out, "design.h")).contains("extern const uint8_t design_global_events[];"));
        assertEquals(0, data(screens, "design_global_events").length());
    }

    @Test
    void withoutADirectoryNameTheOutputPathKeepsItsOtherFiles() throws Exception {
        // notes.txt is planted in the path to show this mode does not empty the folder.
        Files.write(tmp.resolve("notes.txt"), new byte[] {1});
        StateManager.setString(StateManager.PropertyID.GENERATE_PATH, tmp.toString());
        // Automatic naming is not set here, so out is not used as a subfolder and the files go
        // straight into tmp.
        StateManager.setString(StateManager.PropertyID.GENERATE_NAME, "out");
        new SilentGenerator().generate();

        assertTrue(Files.exists(tmp.resolve("notes.txt")));
        assertTrue(Files.exists(tmp.resolve("design.h")));
        assertFalse(Files.exists(tmp.resolve("out")));
    }

    @Test
    void anAssetInABinLocationGoesIntoItsFile() throws Exception {
        // A new memory location is set to BIN format and the Logo is moved into it.
        assertTrue(AssetManager.addMemoryLocation("External"));
        int idx = AssetManager.memoryLocationIndex("External");
        assertTrue(AssetManager.setMemoryLocationFormat(idx, MemoryLocation.Format.BIN));
        // the location events reach the assets' location lists on the Swing thread
        SwingUtilities.invokeAndWait(() -> { });
        // The move is made only after the empty invokeAndWait has let the queued location events
        // run.
        assertTrue(AssetManager.setAssetLocation("Logo", "External"));
        assertEquals(idx, logo.getMemoryLocationIndex());

        File out = generateStandalone("out");

        byte[] data = logo.toDataArray();
        // The BIN file holds the asset bytes, the C file no longer defines img_0, and the asset
        // row names External with NULL data.
        assertArrayEquals(data, Files.readAllBytes(new File(out, "External.bin").toPath()));
        String assets = read(new File(out, "design_assets.c"));
        assertFalse(assets.contains("img_0["));
        assertTrue(assets.contains("\"External\", NULL, " + data.length + "u, 0x00000000u"));
    }

    @Test
    void hexRecordsAcrossA64KBoundaryStartANewSegment() throws Exception {
        assertTrue(AssetManager.addMemoryLocation("External"));
        int idx = AssetManager.memoryLocationIndex("External");
        assertTrue(AssetManager.setMemoryLocationFormat(idx, MemoryLocation.Format.HEX));
        // Base address 0xFFFC leaves four bytes before the 64K boundary at 0x10000.
        assertTrue(AssetManager.setMemoryLocationAddress(idx, 0xFFFC));
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(AssetManager.setAssetLocation("Logo", "External"));

        String[] records = read(new File(generateStandalone("out"), "External.hex")).split("\\R");
        // The file opens with an extended linear address record setting the upper 16 address bits
        // to 0000.
        assertEquals(":020000040000FA", records[0]);
        // four bytes fill the first segment, the rest follow at offset 0 of the next one
        assertTrue(records[1].startsWith(":04FFFC00"), records[1]);
        // The next extended address record sets the upper bits to 0001 before the rest of the
        // data.
        assertEquals(":020000040001F9", records[2]);
        assertTrue(records[3].matches(":[0-9A-F]{2}000000.*"), records[3]);
    }

    @Test
    void hostModeFillsTheCacheThatTheHostTurnsIntoProjectFiles() throws Exception {
        // The standalone run gives the reference file set that the cache is compared with.
        File standalone = generateStandalone("out");

        // A project path and configuration name give Environment a project, whose configuration
        // folder is created to receive the cache.
        Configuration.set(tmp.resolve("project").toString(), "default");
        File config = new File(Environment.projectConfigurationPath());
        assertTrue(config.mkdirs());
        SilentGenerator gen = new SilentGenerator();
        // Host mode writes the files into .legato_generate_cache.zip in the configuration folder
        // instead of the generate path.
        gen.setHarmonyMode(true);
        gen.generate();

        // the cache holds the same files
        Map<String, String> cached = new TreeMap<>();
        try (ZipFile zip = new ZipFile(new File(config, ".legato_generate_cache.zip"))) {
            for (ZipEntry ent : Collections.list(zip.entries()))
                cached.put(ent.getName(), new String(zip.getInputStream(ent).readAllBytes(), StandardCharsets.UTF_8));
        }
        Map<String, String> written = new TreeMap<>();
        for (File file : standalone.listFiles())
            written.put(file.getName(), read(file));
        // The cache entries match the standalone files name by name and text by text.
        assertEquals(written, cached);

        // the data generator makes a project file of each
        GenerateState state = new GenerateState();
        // An empty gfx_legato map is supplied for processDataModel to set useAutoGeneratedCode in.
        state.values.put("gfx_legato", new HashMap<String, Object>());
        new DataGeneratorInterface().processDataModel(state);
        assertEquals(true, ((Map<?, ?>) state.values.get("gfx_legato")).get("useAutoGeneratedCode"));
        // One file entry per cached file, each placed under /gfx/legato/ as a header or source
        // according to its .h extension.
        assertEquals(cached.size(), state.files.size());
        for (GenerateState.FileEntry ent : state.files) {
            assertTrue(cached.containsKey(ent.outputName));
            assertEquals("/gfx/legato/", ent.destPath);
            assertEquals(ent.outputName.endsWith(".h") ? GenerateState.LogicalType.HEADER : GenerateState.LogicalType.SOURCE, ent.type);
        }

        // a host generate refreshes the cache first: a new widget reaches the project files
        Widget late = WidgetCreator.createWidget("LabelWidget");
        late.setName("LateLabel");
        SceneManager.getScreenByName("Settings").getLayerByIndex(0).addChild(late, false);
        // The gfx_legato component and both interfaces are registered for this generate and
        // removed in finally, so later tests see the host as before.
        Database.get().getComponentManager().addComponent(new FrameworkComponent("gfx_legato"));
        DataGeneratorInterface data = new DataGeneratorInterface();
        DesignerGeneratorInterface designer = new DesignerGeneratorInterface();
        Generate.addInterface(data);
        Generate.addInterface(designer);
        try {
            assertNotNull(Generate.generate());
        } finally {
            Generate.removeInterface(designer);
            Generate.removeInterface(data);
            Database.get().getComponentManager().removeComponent("gfx_legato");
        }
        // LateLabel takes ID 7 after Title's 6, so the host generate rebuilt the cache before
        // writing design.h into the project's gfx/legato folder.
        assertTrue(read(new File(config, "gfx/legato/design.h")).contains("#define ID_LateLabel 7\n"));
    }
}
