/*
 * Checks that EventManager delivers each event only to handlers whose filter classes match it,
 * both at once and later on the Swing thread. It also checks that the host's global save reaches
 * handlers registered here, and that a removed handler receives nothing further. A single recorder
 * counts deliveries, so every check depends on the order in which the steps run.
 */
package com.microchip.gfx.composer.manager;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.screen.ScreenEvents;
import com.microchip.mh3.Core;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EventManagerTest {

    /**
     * Keeps every event it is handed, in the order received, and reports the filter classes it was
     * built with.
     */
    static class Recorder implements EventHandler {
        final Class<?>[] filters;
        final List<Event> got = new ArrayList<>();

        Recorder(Class<?>... filters) {
            this.filters = filters;
        }

        public String getHandlerName() {
            return "recorder";
        }

        public Class<?>[] getEventFilters() {
            return filters;
        }

        public void handleEvent(Event evt) {
            got.add(evt);
        }
    }

    @Test
    void eventsReachOnlyTheHandlersWhoseFiltersMatch() throws Exception {
        // what earlier tests left on the Swing thread runs first
        SwingUtilities.invokeAndWait(() -> { });
        EventManager.initialize();
        Recorder scene = new Recorder(SceneEvents.SceneRepaintEvent.class);
        Recorder screens = new Recorder(ScreenEvents.ScreenEvent.class);
        EventManager.addHandler(scene);
        EventManager.addHandler(screens);

        Event repaint = new SceneEvents.SceneRepaintEvent();
        EventManager.raiseEvent(repaint);
        // Only the handler whose filter is the repaint event class receives it; the screen-event
        // handler gets nothing.
        assertEquals(List.of(repaint), scene.got);
        assertTrue(screens.got.isEmpty());

        // later: on the Swing thread, after the current event
        SwingUtilities.invokeAndWait(() -> {
            EventManager.raiseEventLater(repaint);
            // Still 1: the queued delivery cannot run while the Swing thread is busy with this
            // block.
            assertEquals(1, scene.got.size());
        });
        // Waiting for an empty task lets the queued delivery run first, which brings the count to
        // 2.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, scene.got.size());

        // the host's save reaches the designer's handlers
        Recorder save = new Recorder(Core.GlobalSaveEvent.class);
        EventManager.addHandler(save);
        // Saving through the host raises its GlobalSaveEvent, and the handler registered with
        // EventManager receives it.
        Core.getInstance().save();
        assertEquals(1, save.got.size());

        EventManager.removeHandler(scene);
        EventManager.raiseEvent(repaint);
        // The removed handler's count stays at 2 after another raise.
        assertEquals(2, scene.got.size());
        // Torn down here so the handlers registered in this test do not outlast it.
        EventManager.destroy();
    }
}
