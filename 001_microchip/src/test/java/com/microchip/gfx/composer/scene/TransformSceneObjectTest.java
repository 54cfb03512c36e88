package com.microchip.gfx.composer.scene;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.snap.SnapModel;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;

import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A widget moved to another parent (a shift-drag out of a panel) or removed from one (Edit ▸ Cut,
 * the Delete key) keeps its place on the screen, and other widgets snap to its edges at any zoom.
 */
class TransformSceneObjectTest {

    @AfterEach
    void tearDown() throws Exception {
        DesignManagers.setHistory(null);
        DesignManagers.stop();
    }

    @Test
    void keepingTheScreenPlaceRecordsNoUndoStep() throws Exception {
        // Only these widget types can be made with createWidget in this test.
        DesignManagers.start(new com.microchip.gfx.composer.widgettoolbox.panel.Factory(),
                new com.microchip.gfx.composer.widgettoolbox.label.Factory());
        // widgets tell the history they are made with of their property edits
        DesignerManager.HistoryIntf history = DesignManagers.setHistory(new DesignerManager.HistoryIntf());
        Layer layer = DesignManagers.addScreen("Main").getActiveLayer();
        Widget panel = WidgetCreator.createWidget("PanelWidget");
        panel.setLocation(new Point(40, 30));
        layer.addChild(panel, false);
        Widget label = WidgetCreator.createWidget("LabelWidget");
        label.setLocation(new Point(5, 5));
        panel.addChild(label, false);
        // Creating and placing the widgets may record steps. Clearing leaves only what the moves
        // below record.
        history.clear();

        // dropped on the layer as DefaultTransformer does on a shift-drag, then back in the panel
        layer.addChildren(List.of(label), true);
        // The label at (5, 5) inside the panel at (40, 30) stays at (45, 35) on the screen, now
        // relative to the layer.
        assertEquals(new Point(45, 35), label.getLocation(false));
        panel.addChild(label, true);
        // Back inside the panel, the same screen place is (45 - 40, 35 - 30) = (5, 5).
        assertEquals(new Point(5, 5), label.getLocation(false));
        // removed as the Delete key does
        panel.removeChild(label, true);
        // Removed with true, the label keeps its screen place of (45, 35).
        assertEquals(new Point(45, 35), label.getLocation(false));
        // no undo step would put it where it never was
        assertFalse(StateManager.getBoolean(StateManager.PropertyID.UNDO_ENABLED));
    }

    @Test
    void snapLinesFollowTheZoomLikeTheScreenEdges() throws Exception {
        DesignManagers.start(new com.microchip.gfx.composer.widgettoolbox.label.Factory());
        Widget label = WidgetCreator.createWidget("LabelWidget");
        label.setLocation(new Point(40, 10));
        label.setSize(new Dimension(30, 20));
        DesignManagers.addScreen("Main").getActiveLayer().addChild(label, false);

        // At zoom 2 the x edges 40 and 40 + 30 = 70 become 80 and 140. The y edges 10 and 10 + 20
        // = 30 become 20 and 60.
        StateManager.setInteger(StateManager.PropertyID.ZOOM_LEVEL, 2);
        try {
            SnapModel.LineList lines = label.getSnapLines();
            assertEquals(List.of(80, 140), lines.xLines);
            assertEquals(List.of(20, 60), lines.yLines);
        } finally {
            // Reset even if the checks fail, so later tests do not run at zoom 2.
            StateManager.setInteger(StateManager.PropertyID.ZOOM_LEVEL, 1);
        }
    }
}
