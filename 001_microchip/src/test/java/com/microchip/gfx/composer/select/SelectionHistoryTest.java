/*
 * Checks that a hand-built ObjectSelectToggleEvent undoes and redoes only the objects a toggle
 * changed. Three labels are placed on one screen; b and c are selected, then toggling a and c adds
 * a and removes c. The event records a as added and c as removed, and undo and redo must both
 * leave b selected.
 */
package com.microchip.gfx.composer.select;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Undo and redo of a Ctrl+click toggle of the selection. */
class SelectionHistoryTest {

    @BeforeEach
    void setUp() {
        DesignManagers.start(new com.microchip.gfx.composer.widgettoolbox.label.Factory());
    }

    @AfterEach
    void tearDown() {
        DesignManagers.stop();
    }

    private static Set<SelectableSceneObject> selected() {
        return new HashSet<>(SelectionManager.getSelectedObjects());
    }

    @Test
    void undoAndRedoOfAToggleLeaveTheObjectsItDidNotTouch() {
        // addScreen returns the new screen, whose active layer receives the labels.
        Layer layer = DesignManagers.addScreen("Main").getActiveLayer();
        Widget a = WidgetCreator.createWidget("LabelWidget");
        Widget b = WidgetCreator.createWidget("LabelWidget");
        Widget c = WidgetCreator.createWidget("LabelWidget");
        for (Widget wgt : List.of(a, b, c))
            layer.addChild(wgt, false);

        // b stays selected while the toggle adds a and takes c away
        SelectionManager.selectObjects(List.of(b, c));
        SelectionManager.toggleObjects(List.of(a, c));
        // The arguments mirror what the toggle did: the added list first, then the removed list.
        SelectionHistory.ObjectSelectToggleEvent toggle = new SelectionHistory.ObjectSelectToggleEvent(List.of(a), List.of(c));

        toggle.undo();
        // Undo takes a away and restores c, while b is untouched.
        assertEquals(Set.of(b, c), selected());
        toggle.redo();
        // Redo repeats the toggle, giving a and b.
        assertEquals(Set.of(a, b), selected());
    }
}
