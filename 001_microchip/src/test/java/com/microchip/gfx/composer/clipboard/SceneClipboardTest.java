/*
 * Tests cut, copy and paste of the widgets selected in the active screen through the scene
 * clipboard. setUp initializes the managers the clipboard needs, registers the label and panel
 * factories so widgets can be created by type name, and adds a screen "Main" whose active layer
 * receives the widgets. tearDown clears the design history and destroys the managers. Pasted
 * copies get names unused elsewhere in the design and keep their place, and the last pasted copy
 * is selected. Cut removes the widgets and empties the selection. Copy and paste record no undo
 * step.
 */
package com.microchip.gfx.composer.clipboard;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;

import java.awt.Point;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Edit ▸ Cut / Copy / Paste through the scene clipboard, on the widgets selected in the active
 * screen.
 */
class SceneClipboardTest {

    /**
     * The active layer of the screen made in setUp; widgets are added to it and pastes land in it.
     */
    private Layer layer;

    @BeforeEach
    void setUp() {
        EventManager.initialize();
        AssetManager.initialize();
        StateManager.initialize();
        SelectionManager.initialize();
        SchemeManager.initialize();
        SceneManager.initialize();
        SceneClipboard.initialize();
        WidgetCreator.initialize();
        // Without these factories createWidget would not know the "LabelWidget" and "PanelWidget"
        // types the tests ask for.
        WidgetCreator.addFactory(new com.microchip.gfx.composer.widgettoolbox.label.Factory());
        WidgetCreator.addFactory(new com.microchip.gfx.composer.widgettoolbox.panel.Factory());

        Screen scr = new Screen();
        scr.setName("Main");
        SceneManager.addScreen(scr);
        layer = scr.getActiveLayer();
    }

    @AfterEach
    void tearDown() throws Exception {
        DesignManagers.setHistory(null);
        SceneClipboard.destroy();
        SceneManager.destroy();
        SelectionManager.destroy();
        SchemeManager.destroy();
        AssetManager.destroy();
        WidgetCreator.destroy();
        EventManager.destroy();
    }

    /**
     * The location is set before the widget is added, and it is relative to the parent, as the
     * later getLocation(false) checks show.
     */
    private Widget add(SceneObject parent, String type, int x, int y) {
        Widget wgt = WidgetCreator.createWidget(type);
        wgt.setLocation(new Point(x, y));
        parent.addChild(wgt, false);
        return wgt;
    }

    @Test
    void copyAndPasteAddsCopiesWithUniqueNames() {
        Widget panel = add(layer, "PanelWidget", 40, 30);
        add(panel, "LabelWidget", 5, 5).setName("Title");
        add(panel, "LabelWidget", 5, 30);
        SelectionManager.selectObject(panel);

        // One copy followed by two pastes gives the original panel plus two copies.
        SceneClipboard.copySelectedItems();
        assertTrue(SceneClipboard.hasObjects());
        SceneClipboard.pasteWidgets();
        SceneClipboard.pasteWidgets();

        // three panels with their labels, every name used once in the design
        List<SceneObject> panels = layer.getChildren();
        assertEquals(3, panels.size());
        assertEquals(List.of("PanelWidget0", "PanelWidget1", "PanelWidget2"), panels.stream().map(SceneObject::getName).toList());
        // Of the six labels only the original keeps "Title": each pasted copy of it takes the next
        // free LabelWidget name, like the copies of the unnamed label.
        assertEquals(List.of("Title", "LabelWidget0", "LabelWidget1", "LabelWidget2", "LabelWidget3", "LabelWidget4"),
                layer.getDescendents().stream().filter(o -> o.getType().equals("LabelWidget")).map(SceneObject::getName).toList());
        // a copy keeps the properties and place of the copied widget, and is selected
        Widget copy = (Widget) panels.get(2);
        // The copy is not offset; it has the original's location (40,30), and its second child
        // keeps its (5,30) relative to the panel.
        assertEquals(new Point(40, 30), copy.getLocation(false));
        assertEquals(new Point(5, 30), ((Widget) copy.getChildren().get(1)).getLocation(false));
        // Only the most recently pasted copy ends up selected.
        assertEquals(List.of(copy), SelectionManager.getSelectedObjects());
    }

    @Test
    void cutRemovesTheWidgetsAndPasteBringsThemBack() {
        Widget panel = add(layer, "PanelWidget", 40, 30);
        Widget label = add(panel, "LabelWidget", 5, 5);
        SelectionManager.selectObject(label);

        // The label is removed from its panel, and the selection is emptied with it.
        SceneClipboard.cutSelectedItems();
        assertEquals(0, panel.getNumChildren());
        assertTrue(SelectionManager.getSelectedObjects().isEmpty());

        // pasted into the active layer at the screen place it had, under its own name
        SceneClipboard.pasteWidgets();
        // Index 1 because the panel is still child 0. The label's screen place is the panel's
        // (40,30) plus its own (5,5), which is (45,35).
        Widget pasted = (Widget) layer.getChildren().get(1);
        assertEquals("LabelWidget0", pasted.getName());
        assertEquals(new Point(45, 35), pasted.getLocation(false));
    }

    @Test
    void copyAndPasteRecordNoUndoStep() throws Exception {
        Widget panel = add(layer, "PanelWidget", 40, 30);
        add(panel, "LabelWidget", 5, 5);
        SelectionManager.selectObject(panel);

        // As placing a widget from the tool box, neither is a step that Edit > Undo takes back.
        DesignManagers.setHistory(new DesignerManager.HistoryIntf());
        // A history object is installed before copying, so an undo step recorded by copy or paste
        // would turn on UNDO_ENABLED; it stays false. tearDown sets the history back to null.
        SceneClipboard.copySelectedItems();
        SceneClipboard.pasteWidgets();
        assertEquals(2, layer.getNumChildren());
        assertFalse(StateManager.getBoolean(StateManager.PropertyID.UNDO_ENABLED));
    }
}
