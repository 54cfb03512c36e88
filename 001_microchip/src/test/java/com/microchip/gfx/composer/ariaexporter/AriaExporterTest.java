/*
 * Imports a legacy project from the test resources and adds widgets that hold lists. It takes a
 * snapshot of the design, exports it to XML in a temporary folder, imports that file again and
 * compares the second snapshot item by item with the first. The snapshot covers screens and
 * schemes as JSON, plus the language count, strings and images as flat values. The design's widget
 * factories are registered first so that both imports can build every widget type.
 */
package com.microchip.gfx.composer.ariaexporter;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.ariaimporter.AriaImporter;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File ▸ Export: the design written by AriaExporter.Export, as DesignerManager.exportCommand calls
 * it, is read back by File ▸ Import as the same design.
 */
class AriaExporterTest {

    /**
     * Holds the exported XML file.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void setUp() {
        DesignManagers.start();
        // Each toolbox factory is loaded by class name. A reflection failure is rethrown
        // unchecked, so setUp fails instead of the test running without that widget type.
        for (String type : new String[] {"button", "circle", "image", "label", "panel", "rectangle", "scrollbar",
                "slider", "textfield", "touchtest", "bargraph", "listwheel", "linegraph", "piechart"}) {
            try {
                WidgetCreator.addFactory((com.microchip.gfx.composer.widget.WidgetFactory) Class.forName(
                        "com.microchip.gfx.composer.widgettoolbox." + type + ".Factory").getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @AfterEach
    void tearDown() {
        DesignManagers.stop();
    }

    /** What the design holds: screens with their layers, widgets, events and macros, schemes, strings, images. */
    private static List<Object> design() throws Exception {
        // The order is fixed: screens, schemes, the language count, strings, then images. This
        // lets the two snapshots be compared by index.
        List<Object> design = new ArrayList<>();
        for (Screen scr : SceneManager.getScreenList())
            design.add(scr.writeObjectData());
        for (String name : SchemeManager.getSchemeNameList())
            design.add(SchemeManager.getScheme(name).writeData());
        design.add(StringTable.getLanguageCount());
        // Each string is flattened to its name, values and description joined together, so a
        // change in any of them shows up as a mismatch.
        StringTable.getStringList().forEach(s -> design.add(s.getName() + s.getStringList() + s.getDescription()));
        ImageManager.getImageList().forEach(i -> design.add(i.getName() + i.getWidth() + i.getOutputFormat()));
        return design;
    }

    @Test
    void exportThenImportGivesTheSameDesign() throws Exception {
        // The resource is loaded from the test classpath.
        AriaImporter.Import(Paths.get(getClass().getResource("/ariaimporter/legacy_project.xml").toURI()).toString());
        // widgets with lists: a bar or line graph's categories and series, a list wheel's items, a
        // pie chart's entries
        Layer layer = SceneManager.getScreenAtIndex(1).getLayerByIndex(0);
        for (String type : new String[] {"BarGraphWidget", "ListWheelWidget", "LineGraphWidget", "PieChartWidget"})
            layer.addChild(WidgetCreator.createWidget(type), false);
        List<Object> before = design();

        String file = dir.resolve("export.xml").toString();
        AriaExporter.Export(file);
        // Importing the exported file must give back the snapshot taken before the export.
        AriaImporter.Import(file);
        List<Object> after = design();

        // The sizes are checked first so the loop pairs up matching items.
        assertEquals(before.size(), after.size());
        for (int i = 0; i < before.size(); i++) {
            // JSONObject.similar compares contents regardless of key order. On failure the message
            // prints both objects.
            if (before.get(i) instanceof JSONObject)
                assertTrue(((JSONObject) before.get(i)).similar(after.get(i)), before.get(i) + "\n" + after.get(i));
            else
                assertEquals(before.get(i), after.get(i));
        }
    }
}
