/*
 * Exercises the memory locations kept by AssetManager: adding one, rejecting a duplicate, renaming
 * it, changing its address and format, removing it, and saving and reading an address above the
 * int range. Before each test a handler is registered with the event manager, and it records
 * memory events except manager-updated and block-state-changed events. Location events are
 * delivered later on the Swing thread, so the test reads the recorded list through delivered(),
 * which waits for the queue first. The list is cleared between steps, so each group of assertions
 * sees only the events raised by its own step.
 */
package com.microchip.gfx.composer.asset.memorylocation;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.MemoryLocation;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Memory locations added, renamed, changed and removed through AssetManager, and the events it
 * raises for them.
 */
class MemoryLocationEventsTest {

    /**
     * Filled by the handler registered in newDesign and read only through delivered() or directly
     * after it.
     */
    final List<Event> events = new ArrayList<>();

    @BeforeEach
    void newDesign() {
        EventManager.initialize();
        AssetManager.initialize();
        // The filter is the MemoryEvent class, so the handler receives the memory events and drops
        // the two kinds the test does not count.
        EventManager.addHandler(new EventHandler() {
            public String getHandlerName() {
                return "test";
            }

            public Class<?>[] getEventFilters() {
                return new Class<?>[] { MemoryEvents.MemoryEvent.class };
            }

            public void handleEvent(Event evt) {
                // Only the location events; the memory manager's own updates come and go with
                // whatever else runs.
                if (!(evt instanceof MemoryEvents.MemoryManagerUpdatedEvent
                        || evt instanceof MemoryEvents.MemoryBlockStateChangedEvent))
                    events.add(evt);
            }
        });
    }

    /** The location events are raised later on the Swing thread. */
    private List<Event> delivered() throws Exception {
        // invokeAndWait queues an empty task behind everything already posted to the Swing event
        // queue and blocks until it runs, so by then every earlier location event has reached the
        // handler.
        SwingUtilities.invokeAndWait(() -> { });
        return events;
    }

    @Test
    void addRenameModifyRemove() throws Exception {
        assertTrue(AssetManager.addMemoryLocation("ext_flash"));
        // A duplicate name is rejected and raises no event, which is why the list holds exactly
        // one event after the two add calls.
        assertFalse(AssetManager.addMemoryLocation("ext_flash"));
        int idx = AssetManager.memoryLocationIndex("ext_flash");
        // Two built-in locations already take indices 0 and 1, so the first added location gets
        // index 2; the count returns to 2 after it is removed.
        assertEquals(2, idx);
        // A newly added location starts in HEX format.
        assertEquals(MemoryLocation.Format.HEX, AssetManager.getMemoryLocationFormat(idx));
        assertEquals("ext_flash", ((MemoryEvents.MemoryLocationAddedEvent) delivered().get(0)).name);
        assertEquals(1, events.size());

        events.clear();
        assertTrue(AssetManager.setMemoryLocationName(idx, "qspi").valid);
        MemoryEvents.MemoryLocationRenamedEvent ren = (MemoryEvents.MemoryLocationRenamedEvent) delivered().get(0);
        assertEquals("ext_flash", ren.oldName);
        assertEquals("qspi", ren.newName);
        assertEquals(idx, ren.index);

        events.clear();
        assertTrue(AssetManager.setMemoryLocationAddress(idx, 0x90000000L));
        assertTrue(AssetManager.setMemoryLocationFormat(idx, MemoryLocation.Format.BIN));
        // INTERNAL is kept for the built-in locations
        assertFalse(AssetManager.setMemoryLocationFormat(idx, MemoryLocation.Format.INTERNAL));
        // Two modified events are expected, one for the address and one for BIN; the rejected
        // INTERNAL change adds none.
        assertEquals(2, delivered().size());
        assertEquals(idx, ((MemoryEvents.MemoryLocationModifiedEvent) events.get(0)).index);
        assertEquals(0x90000000L, AssetManager.getMemoryLocationAddress(idx));

        events.clear();
        // internal flash cannot be removed
        assertFalse(AssetManager.removeMemoryLocation(0));
        // Removing the added location raises an about-to-remove event and then a removed event,
        // both carrying the name given by the rename.
        assertTrue(AssetManager.removeMemoryLocation(idx));
        assertEquals(2, delivered().size());
        MemoryEvents.MemoryLocationAboutToRemoveEvent about = (MemoryEvents.MemoryLocationAboutToRemoveEvent) events.get(0);
        MemoryEvents.MemoryLocationRemovedEvent rem = (MemoryEvents.MemoryLocationRemovedEvent) events.get(1);
        assertEquals("qspi", about.name);
        assertEquals("qspi", rem.name);
        assertEquals(idx, rem.index);
        assertFalse(AssetManager.memoryLocationExists("qspi"));
        assertEquals(2, AssetManager.getMemoryLocationCount());
    }

    @Test
    void hexOffsetAboveTheIntRangeIsSavedAndOpened() throws Exception {
        AssetManager.addMemoryLocation("ext_flash");
        // 0x90000000 is above Integer.MAX_VALUE (0x7FFFFFFF), so the address survives writeData
        // and readData only if it is kept as a long throughout.
        AssetManager.setMemoryLocationAddress(2, 0x90000000L);
        AssetManager.writeData();
        AssetManager.readData();
        assertEquals(0x90000000L, AssetManager.getMemoryLocationAddress(AssetManager.memoryLocationIndex("ext_flash")));
    }
}
