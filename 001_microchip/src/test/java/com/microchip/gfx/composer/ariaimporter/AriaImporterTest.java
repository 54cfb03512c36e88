/*
 * Loads a legacy XML project into the design through AriaImporter.Import and checks what replaces
 * the design that was open before. Each test starts the managers with a set of widget factories
 * and seeds a screen and a scheme that the import must remove. The project comes either from a
 * test resource or from a file that AriaExporter writes from the live design. The managers hold
 * static state, so tearDown clears the archive path and stops them before the next test starts
 * again. The tests cover the imported schemes, screens, layers, widgets, events, macros, images
 * and string table, plus saving, selection, bar graph flags and failure part way through.
 */
package com.microchip.gfx.composer.ariaimporter;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.ariaexporter.AriaExporter;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.macro.UIMacro;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.bargraph.BarGraph;
import com.microchip.gfx.composer.widgettoolbox.button.Button;
import com.microchip.gfx.composer.widgettoolbox.circle.Circle;
import com.microchip.gfx.composer.widgettoolbox.rectangle.Rectangle;
import com.microchip.gfx.composer.widgettoolbox.scrollbar.ScrollBar;
import com.microchip.gfx.composer.widgettoolbox.slider.Slider;
import com.microchip.gfx.composer.widgettoolbox.textfield.TextField;
import com.microchip.gfx.composer.widgettoolbox.touchtest.TouchTest;

import java.awt.Dimension;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File ▸ Import: a legacy project file read through AriaImporter.Import, as
 * DesignerManager.importCommand calls it, replaces the design with what the file holds.
 */
class AriaImporterTest {

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so archives and exported
     * XML never carry over from one test to the next.
     */
    @TempDir
    Path dir;

    /** The managers the import works on, set up as DesignerManager.initializeStandalone does. */
    @BeforeEach
    void setUp() {
        // Only these factories are registered. The image rotate factory is among them, so the
        // failure in unsupportedWidgetTypeStopsTheImport comes from the importer refusing the
        // type, not from a widget that cannot be created.
        DesignManagers.start(new com.microchip.gfx.composer.widgettoolbox.bargraph.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.button.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.circle.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.image.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.imagerotate.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.label.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.panel.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.rectangle.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.scrollbar.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.slider.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.textfield.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.touchtest.Factory());

        // What the import replaces: a screen and a scheme of the design open before.
        DesignManagers.addScreen("OldScreen");
        // The scheme is seeded only so that importReplacesTheDesignWithTheLegacyProject can assert
        // that the import removes it.
        SchemeManager.createScheme("oldScheme");
    }

    @AfterEach
    void tearDown() throws Exception {
        // theImportedDesignKeepsNoFileOfTheDesignBefore points the archive into the per-test temp
        // directory. This reset keeps that path from outliving the directory and leaking into the
        // next test.
        DataManager.setCurrentArchive(null);
        // Runs after the archive reset, closing the managers that setUp started.
        DesignManagers.stop();
    }

    private static String projectFile() throws Exception {
        // Converting through a URI and Paths.get needs the resource to sit on disk. A resource
        // packed in a jar gives a jar: URI, which Paths.get rejects unless a zip file system is
        // open.
        return Paths.get(AriaImporterTest.class.getResource("/ariaimporter/legacy_project.xml").toURI()).toString();
    }

    private static Widget widget(String name) {
        // Searches the whole scene by name. A null result passes through the cast, but an object
        // that is not a Widget throws ClassCastException.
        return (Widget)SceneManager.findObject(name);
    }

    @Test
    void importReplacesTheDesignWithTheLegacyProject() throws Exception {
        AriaImporter.Import(projectFile());

        // Schemes: the two of the file, plus the one made for the layer that names none.
        assertNull(SchemeManager.getScheme("oldScheme"));
        // darkScheme and defaultScheme come from the file. AriaImport_LayerScheme is created by
        // the import for the layer that names no scheme.
        Scheme dark = SchemeManager.getScheme("darkScheme");
        assertNotNull(SchemeManager.getScheme("defaultScheme"));
        assertNotNull(SchemeManager.getScheme("AriaImport_LayerScheme"));
        // Colour channels are floats from 0 to 1, so the file's components are checked to within
        // 1e-6.
        assertEquals(0.25f, dark.getColor(Scheme.ColorName.Base).red, 1e-6);
        assertEquals(0.5f, dark.getColor(Scheme.ColorName.Base).green, 1e-6);
        assertEquals(0.75f, dark.getColor(Scheme.ColorName.Base).blue, 1e-6);
        assertEquals(1f, dark.getColor(Scheme.ColorName.Text).red, 1e-6);

        // Screens, in file order; the old one is gone.
        assertEquals(2, SceneManager.getScreenCount());
        // Screens are read by index, which proves that file order is kept: MainScreen is at 0 and
        // InfoScreen at 1.
        Screen main = SceneManager.getScreenAtIndex(0);
        Screen info = SceneManager.getScreenAtIndex(1);
        assertEquals("MainScreen", main.getName());
        assertEquals("InfoScreen", info.getName());
        // The first imported screen becomes the primary screen.
        assertSame(main, SceneManager.getPrimaryScreen());
        assertNull(SceneManager.getScreenByName("OldScreen"));

        // Layers: a Fill background becomes a panel beneath the layer's widgets.
        Layer mainLayer = main.getLayerByIndex(0);
        assertEquals("MainLayer", mainLayer.getName());
        // The six children are the fill panel at index 0 plus five widgets from the file. The
        // panel is inserted first so that it draws beneath them.
        assertEquals(6, mainLayer.getNumChildren());
        assertEquals("MainScreen_Layer0_FillPanel", mainLayer.getChildren().get(0).getName());
        Layer infoLayer = info.getLayerByIndex(0);
        assertEquals("InfoLayer", infoLayer.getName());
        assertTrue(infoLayer.getAlphaEnable());
        assertEquals(200, infoLayer.getAlphaLevel());
        // InfoLayer likewise counts its fill panel among its five children.
        assertEquals(5, infoLayer.getNumChildren());
        // A layer that names its scheme is filled with that scheme.
        assertSame(dark, ((Widget)infoLayer.getChildren().get(0)).getScheme());

        // Base widget properties.
        Rectangle frame = (Rectangle)widget("Frame");
        assertEquals(3, frame.getThickness());
        assertEquals(Widget.BorderType.Line, frame.getBorderType());
        // Size is compared as a java.awt.Dimension, which has value equality: width 460, height
        // 252.
        assertEquals(new Dimension(460, 252), frame.getSize());
        assertSame(dark, frame.getScheme());
        assertTrue(widget("InfoTouch") instanceof TouchTest);
        assertTrue(widget("InfoTouch").getLocked());

        Circle dot = (Circle)widget("Dot");
        assertEquals(25, dot.getRadius());
        // Radius and origin are read separately, so each comes straight from its own stored field.
        assertEquals(30, dot.getOriginX());

        // A horizontal bar keeps its stored size, and its value above the default maximum.
        ScrollBar bar = (ScrollBar)widget("InfoScroll");
        assertEquals(Common.Orientation.Horizontal, bar.getOrientation());
        // The stored 100 by 20 is kept as it is, not swapped for a horizontal orientation.
        assertEquals(new Dimension(100, 20), bar.getSize());
        assertEquals(200, bar.getMax());
        assertEquals(20, bar.getExtent());
        // A value of 150 survives only because Max (200) is applied before Value. Under the
        // default maximum the value would not hold.
        assertEquals(150, bar.getValue());
        assertEquals(5, bar.getStep());

        // The minimum lies above the default maximum, so it only holds once Max is read.
        Slider slider = (Slider)widget("InfoSlider");
        // Min 150, max 300 and value 180 lie in order, so min <= value <= max holds after the
        // import.
        assertEquals(150, slider.getMin());
        assertEquals(300, slider.getMax());
        assertEquals(180, slider.getValue());
        assertEquals(12, slider.getGrip());
        // The slider keeps its stored size of 25 by 150.
        assertEquals(new Dimension(25, 150), slider.getSize());

        TextField field = (TextField)widget("InfoField");
        assertEquals("Info", field.getStringName());
        assertFalse(field.getCursorEnabled());
        // A disabled cursor still keeps its 250 delay from the file.
        assertEquals(250, field.getCursorDelay());

        // The button's event and the screen's macro, with their actions; an action's kind is its
        // actionName, its name the one the file gave it.
        Button button = (Button)widget("InfoButton");
        assertEquals("Info", button.getStringName());
        assertEquals("logo", button.getReleasedImageName());
        UIEvent pressed = button.getEventByName("PressedEvent");
        assertTrue(pressed.getEnabled());
        // Order in the action list is file order: the show action is at index 0 and the hide
        // action at index 1.
        assertEquals(2, pressed.getActionList().size());
        UIActionTemplate show = (UIActionTemplate)pressed.getActionList().get(0);
        assertEquals("InfoScreen", show.targetName);
        // The expected ID is derived from the SHOW entry of Screen's action index, so the test
        // follows that table rather than a fixed number.
        assertEquals(Screen.GetActionID(Screen.ACTION_IDX.SHOW.ordinal()), show.actionID);
        UIActionTemplate hide = (UIActionTemplate)pressed.getActionList().get(1);
        assertEquals("HideFrame", hide.getName());
        assertEquals(Widget.GetActionID(Widget.ACTION_IDX.SET_VISIBLE.ordinal()), hide.actionID);
        // argumentData is keyed by argument name. Its value is the parsed Boolean false, not the
        // text of the file.
        assertEquals(false, hide.argumentData.get("Visible").value);
        // The macro also acts on a widget of its own screen, which was not in the scene yet.
        UIMacro macro = info.getMacroByName("GoBack");
        assertEquals("Shows the main screen again.", macro.getDescription());
        assertEquals("MainScreen", ((UIActionTemplate)macro.getActionList().get(0)).targetName);
        UIActionTemplate reset = (UIActionTemplate)macro.getActionList().get(1);
        // A widget-specific action's ID comes from its own factory, here the slider's SET_VALUE.
        // The argument 150 equals the slider's minimum.
        assertEquals(Slider.Factory().getActionID(com.microchip.gfx.composer.widgettoolbox.slider.Factory.ACTION_IDX.SET_VALUE.ordinal()), reset.actionID);
        assertEquals(150, reset.argumentData.get("Value").value);

        // The image, filed in its folder of the folder tree.
        ImageAsset logo = ImageManager.getImageByName("logo");
        assertNotNull(logo);
        assertEquals(ImageAsset.ImageFormat.Raw, logo.getOutputFormat());
        // assertSame checks that the image is filed under the node the tree returns for /icons,
        // not under a copy of it.
        assertSame(ImageManager.getFolderTree().findPath("/icons"), logo.getFolder());

        // The string table, its languages and folders.
        assertEquals(StringTable.Encoding.UTF8, StringTable.getEncoding());
        // Two languages exist. french sits at index 1 and is stored disabled.
        assertEquals(2, StringTable.getLanguageCount());
        assertEquals(1, StringTable.getLanguageIndex("french"));
        assertFalse(StringTable.getLanguageEnabled(1));
        StringTableEntry greeting = StringTable.getString("Greeting");
        assertEquals("Title of the main screen", greeting.getDescription());
        // The entry's string list is indexed by language: 0 holds the first language and 1 holds
        // french.
        assertEquals("Hello", greeting.getStringList().get(0));
        assertEquals("Bonjour", greeting.getStringList().get(1));
        assertNotNull(StringTable.getFolderTree().findPath("/titles/main"));
        // The nested path /titles/main exists as a tree node, and the entry is filed under that
        // same node.
        assertSame(StringTable.getFolderTree().findPath("/titles/main"), greeting.getFolder());
    }

    @Test
    void theImportedDesignKeepsNoFileOfTheDesignBefore() throws Exception {
        // Writes an archive of the old design before the import, so OldScreen has files on disk
        // that an import must not carry into the next save.
        DataManager.setCurrentArchive(dir.resolve("old.zip").toString());
        DataManager.writeArchive();
        AriaImporter.Import(projectFile());

        // What Save As writes.
        DataManager.setCurrentArchive(dir.resolve("imported.zip").toString());
        DataManager.writeArchive();
        // Try-with-resources closes the zip before JUnit deletes the temp directory.
        try (ZipFile zip = new ZipFile(dir.resolve("imported.zip").toFile())) {
            // Screens are stored as screens/<name>.json entries. MainScreen is present and
            // OldScreen is absent.
            assertNotNull(zip.getEntry("screens/MainScreen.json"));
            assertNull(zip.getEntry("screens/OldScreen.json"));
        }
    }

    @Test
    void nothingOfTheReplacedDesignStaysSelected() throws Exception {
        // a file of one screen, set active in it
        Widget old = WidgetCreator.createWidget("ButtonWidget");
        // Layer 0 of OldScreen exists because DesignManagers.addScreen created the screen with a
        // layer in setUp.
        SceneManager.getScreenByName("OldScreen").getLayerByIndex(0).addChild(old, false);
        String file = dir.resolve("one.xml").toString();
        // Exports before selecting, so the file holds a widget of the same name. The import must
        // still drop the old object from the selection, not keep it by name.
        AriaExporter.Export(file);
        SelectionManager.selectObject(old);

        AriaImporter.Import(file);

        // The selection empties even though the file holds a widget of the old one's name.
        assertTrue(SelectionManager.getSelectedObjects().isEmpty());
    }

    @Test
    void aBarGraphKeepsItsFillAndGridlineFlags() throws Exception {
        BarGraph graph = (BarGraph)WidgetCreator.createWidget("BarGraphWidget");
        graph.setFillGraphArea(true);
        graph.setValueGridlinesVisible(false);
        // The graph goes through a full export and import round trip. It is then found by the name
        // it had before export, which shows that the import keeps widget names.
        SceneManager.getScreenByName("OldScreen").getLayerByIndex(0).addChild(graph, false);
        String file = dir.resolve("graph.xml").toString();
        AriaExporter.Export(file);

        AriaImporter.Import(file);

        BarGraph imported = (BarGraph)widget(graph.getName());
        assertTrue(imported.getFillGraphArea());
        assertFalse(imported.getValueGridlinesVisible());
    }

    @Test
    void unsupportedWidgetTypeStopsTheImport() throws Exception {
        // The same project with a widget type no importer reads, right after the first label.
        String xml = new String(Files.readAllBytes(Paths.get(projectFile())), StandardCharsets.UTF_8);
        // replaceFirst takes a regex, but the pattern has no metacharacters. The unsupported
        // widget lands right after the first label of the first screen.
        xml = xml.replaceFirst("</LabelWidget>", "</LabelWidget>\n<ImageRotateWidget><Properties/></ImageRotateWidget>");
        Path file = dir.resolve("unsupported.xml");
        Files.write(file, xml.getBytes(StandardCharsets.UTF_8));

        // importCommand logs this message as the reason the import failed.
        Exception ex = assertThrows(Exception.class, () -> AriaImporter.Import(file.toString()));
        assertEquals("Widget XML Importer - Unsupported widget type: ImageRotateWidget", ex.getMessage());

        // What precedes the screens was imported; the screen being read and those after it were not.
        assertNotNull(StringTable.getString("Greeting"));
        assertNotNull(SchemeManager.getScheme("darkScheme"));
        // Zero screens means OldScreen was also removed before the failure, and the failing screen
        // was never added.
        assertEquals(0, SceneManager.getScreenCount());
        assertNull(SceneManager.findObject("TitleLabel"));
        // InfoScroll, on a later screen, was never reached.
        assertNull(SceneManager.findObject("InfoScroll"));
    }
}
