/*
 * Tests HistoryState, the undo/redo store, by feeding it Step events that record each undo, redo
 * and destroy call in a shared list, while a listener records every change notice as undo count,
 * redo count and dirty flag. The tests check replay order and reported counts, that adding an
 * event drops and destroys the redoable ones, that clear destroys the rest, and that a locked
 * history ignores events, including events raised during an undo.
 */
package com.microchip.gfx.common.history;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class HistoryStateTest
{
    /**
     * Shared by all Step events of one test, in call order; JUnit makes a new test instance per
     * test method, so both lists start empty.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * One "undo/redo/dirty" entry per listener notice.
     */
    private final List<String> counts = new ArrayList<>();

    private class Step extends HistoryState.Event
    {
        final String name;
        final boolean dirty;

        Step(String name, boolean dirty)
        {
            this.name = name;
            this.dirty = dirty;
        }

        @Override
        public void destroy()
        {
            calls.add("destroy " + name);
        }

        @Override
        public String getType()
        {
            return name;
        }

        @Override
        public boolean undo()
        {
            calls.add("undo " + name);
            return true;
        }

        @Override
        public boolean redo()
        {
            calls.add("redo " + name);
            return true;
        }

        /**
         * Supplies the flag that the expected notice carries after this step is added, undone or
         * redone.
         */
        @Override
        public boolean setDirty()
        {
            return dirty;
        }
    }

    /**
     * Unlocks first, because a new history ignores events while locked.
     */
    private HistoryState unlockedHistory()
    {
        HistoryState history = new HistoryState();
        history.unlock();
        history.addListener((undo, redo, dirty) -> counts.add(undo + "/" + redo + "/" + dirty));
        return history;
    }

    @Test
    void undoAndRedoReplayInStackOrderAndReportCounts()
    {
        HistoryState history = unlockedHistory();
        List<String> log = new ArrayList<>();
        history.setLogInterface(log::add);
        history.addEvent(new Step("a", true));
        history.addEvent(new Step("b", false));

        assertTrue(history.undo());
        assertTrue(history.undo());
        assertFalse(history.undo());
        assertTrue(history.redo());

        assertEquals(List.of("undo b", "undo a", "redo a"), calls);
        // The dirty field follows the step acted on: b is not dirty, so adding b or undoing it
        // reports false.
        assertEquals(List.of("1/0/true", "2/0/false", "1/1/false", "0/2/true", "1/1/true"), counts);
        assertEquals(List.of("Added a", "Added b", "Undo b", "Undo a", "Redo a"), log);
    }

    @Test
    void newEventDropsAndDestroysRedoableEvents()
    {
        HistoryState history = unlockedHistory();
        history.addEvent(new Step("a", true));
        history.addEvent(new Step("b", true));
        history.undo();
        history.addEvent(new Step("c", true));

        assertFalse(history.redo());
        // Only b, which was redoable, is destroyed when c is added; a stays on the undo side.
        assertEquals(List.of("undo b", "destroy b"), calls);
        assertEquals("2/0/true", counts.get(counts.size() - 1));

        history.clear();
        // Clear destroys the remaining events from the top down, c before a.
        assertEquals(List.of("undo b", "destroy b", "destroy c", "destroy a"), calls);
        assertEquals("0/0/false", counts.get(counts.size() - 1));
    }

    @Test
    void lockedHistoryIgnoresEventsIncludingThoseRaisedByUndo()
    {
        HistoryState history = new HistoryState();
        // A new history starts locked until its owner has finished loading.
        assertTrue(history.isLocked());
        history.addEvent(new Step("ignored", true));
        history.unlock();
        assertFalse(history.undo());

        assertTrue(history.lock());
        // lock returns true only when it changes the state.
        assertFalse(history.lock());
        history.unlock();

        history.addEvent(new Step("a", true)
        {
            @Override
            public boolean undo()
            {
                // A replayed change that records itself again must not reach the history.
                history.addEvent(new Step("echo", true));
                return super.undo();
            }
        });
        assertTrue(history.undo());
        assertFalse(history.isLocked());
        assertFalse(history.undo());
        assertTrue(history.redo());
        assertEquals(List.of("undo a", "redo a"), calls);
    }
}
