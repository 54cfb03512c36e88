package com.microchip.gfx.common.history;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The undo and redo history. Recorded events go on the undo stack; undoing an event moves it to
 * the redo stack, and recording a new event drops and destroys every event that could still be
 * redone. While the history is locked, recorded events are ignored.
 */
public class HistoryState {

    /**
     * A change that can be undone and redone.
     */
    public static abstract class Event {

        /**
         * Releases the resources held by the event once the history drops it.
         */
        public abstract void destroy();

        /**
         * Gets the type name of the event, used in the log messages.
         *
         * @return The event type name.
         */
        public abstract String getType();

        /**
         * Reverts the change.
         *
         * @return True if the change was reverted, and false if otherwise.
         */
        public abstract boolean undo();

        /**
         * Applies the change again after it was undone.
         *
         * @return True if the change was applied, and false if otherwise.
         */
        public abstract boolean redo();

        /**
         * Tells whether recording, undoing or redoing this event modifies the design.
         *
         * @return True by default; events that leave the design unchanged return false.
         */
        public boolean setDirty() {
            return true;
        }
    }

    /**
     * Interface for classes that want to be notified when the history changes.
     */
    public interface Listener {
        /**
         * Called after an event is recorded, undone or redone, and after the history is cleared.
         *
         * @param numUndoEvents The number of events that can be undone.
         * @param numRedoEvents The number of events that can be redone.
         * @param setDirty True if the change modified the design.
         */
        void historyStateChanged(int numUndoEvents, int numRedoEvents, boolean setDirty);
    }

    /**
     * Interface receiving one message line per recorded, undone or redone event.
     */
    public interface LogInterface {
        /**
         * Writes a message line.
         *
         * @param str The message.
         */
        void writeMessage(String str);
    }

    /**
     * Interface of the objects that record history events.
     */
    public interface HistoryInterface {
        /**
         * Records an event.
         *
         * @param evt The event to record.
         */
        void addEvent(HistoryState.Event evt);
    }

    private final Deque<Event> _undoEvents;
    private final Deque<Event> _redoEvents;
    private final List<Listener> _listeners;
    private LogInterface _log;
    private boolean _locked;

    /**
     * Creates an empty history. It starts locked, so the events raised while a design is set up
     * are not recorded until the owner calls {@link #unlock()}.
     */
    public HistoryState() {
        _undoEvents = new ArrayDeque<>();
        _redoEvents = new ArrayDeque<>();
        _listeners = new ArrayList<>();
        // A new history must be unlocked before anything is recorded.
        _locked = true;
    }

    /**
     * Sets the interface receiving the log messages; null turns logging off.
     *
     * @param log The log interface.
     */
    public void setLogInterface(LogInterface log) {
        _log = log;
    }

    /**
     * Registers a listener; a listener already registered is not added twice.
     *
     * @param l The listener to add.
     */
    public void addListener(Listener l) {
        if (l != null && !_listeners.contains(l)) {
            _listeners.add(l);
        }
    }

    /**
     * Removes a listener.
     *
     * @param l The listener to remove.
     */
    public void removeListener(Listener l) {
        _listeners.remove(l);
    }

    /**
     * Records an event on the undo stack and drops the events that could be redone. The event is
     * ignored while the history is locked.
     *
     * @param evt The event to record.
     */
    public void addEvent(Event evt) {
        if (evt == null || _locked) {
            return;
        }
        // A new event makes the undone branch unreachable, so it is destroyed before the push.
        _destroyAll(_redoEvents);
        // push puts the event at the head, and undo pops the latest event from there.
        _undoEvents.push(evt);
        _writeMessage("Added " + evt.getType());
        // Listeners are told after the push, so the counts include the new event.
        _notifyListeners(evt.setDirty());
    }

    /**
     * Drops and destroys every recorded event.
     */
    public void clear() {
        _destroyAll(_undoEvents);
        _destroyAll(_redoEvents);
        // Clearing never marks the design as modified.
        _notifyListeners(false);
    }

    /**
     * Clears the history and releases the listeners and the log interface.
     */
    public void destroy() {
        clear();
        _listeners.clear();
        _log = null;
    }

    /**
     * Locks the history so that added events are ignored.
     *
     * @return True if this call took the lock, and false if the history was already locked; only
     * a caller that took the lock should unlock it.
     */
    public boolean lock() {
        // The lock does not nest. A caller that gets false must not unlock, or it would release
        // someone else's lock.
        if (_locked) {
            return false;
        }
        _locked = true;
        return true;
    }

    /**
     * Gets the lock state.
     *
     * @return True if added events are being ignored.
     */
    public boolean isLocked() {
        return _locked;
    }

    /**
     * Unlocks the history so that added events are recorded again.
     */
    public void unlock() {
        _locked = false;
    }

    /**
     * Undoes the latest recorded event and moves it to the redo stack. The history is locked while
     * the event is undone, so the changes the undo makes are not recorded. Nothing happens while
     * the history is locked by someone else.
     *
     * @return True if an event was undone, and false if otherwise.
     */
    public boolean undo() {
        return _replay(_undoEvents, _redoEvents, true);
    }

    /**
     * Redoes the latest undone event and moves it back to the undo stack, in the same way as
     * {@link #undo()}.
     *
     * @return True if an event was redone, and false if otherwise.
     */
    public boolean redo() {
        return _replay(_redoEvents, _undoEvents, false);
    }

    // Replays the top event of one stack and moves it to the other; an event that fails is
    // destroyed, since the design no longer matches it.
    private boolean _replay(Deque<Event> from, Deque<Event> to, boolean undo) {
        // The empty check comes first, so no lock is taken when there is nothing to replay. A
        // false from lock means the history is already locked, for example during setup.
        if (from.isEmpty() || !lock()) {
            return false;
        }
        // The event is on neither stack while it runs.
        Event evt = from.pop();
        boolean done;
        try {
            done = undo ? evt.undo() : evt.redo();
        }
        finally {
            // Unlocking in finally means an exception from the event cannot leave the history
            // locked.
            unlock();
        }
        if (done) {
            to.push(evt);
        }
        else {
            evt.destroy();
        }
        _writeMessage((undo ? "Undo " : "Redo ") + evt.getType() + (done ? "" : " failed"));
        // A failed replay never marks the design as modified.
        _notifyListeners(done && evt.setDirty());
        return done;
    }

    private static void _destroyAll(Deque<Event> events) {
        // Each event is destroyed before the stack is emptied.
        for (Event evt : events) {
            evt.destroy();
        }
        events.clear();
    }

    private void _writeMessage(String str) {
        if (_log != null) {
            _log.writeMessage(str);
        }
    }

    private void _notifyListeners(boolean setDirty) {
        // A copy is iterated, so a listener may remove itself while it is notified.
        for (Listener l : new ArrayList<>(_listeners)) {
            // The counts are read at notify time, after the stacks have changed.
            l.historyStateChanged(_undoEvents.size(), _redoEvents.size(), setDirty);
        }
    }
}
