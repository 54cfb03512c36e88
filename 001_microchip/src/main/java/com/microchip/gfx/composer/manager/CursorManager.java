package com.microchip.gfx.composer.manager;

import com.microchip.utils.event.Event;

import java.awt.Point;

/**
 * Tracks the pointer position over the active screen, in screen coordinates, for the status bar.
 * The screen panel, its mouse handler and its drop adapter report the position while the pointer
 * is over the panel; the main window shows it on the events raised here.
 */
public class CursorManager {

    /**
     * Raised on each position report. A null point means there is no position to show.
     */
    public static class PositionUpdatedEvent extends Event {
        public Point point;

        public PositionUpdatedEvent(Point point) {
            this.point = point;
        }
    }

    /**
     * Raised when the pointer enters or leaves the screen panel.
     */
    public static class PositionValidEvent extends Event {
        public boolean valid;

        public PositionValidEvent(boolean valid) {
            this.valid = valid;
        }
    }

    /**
     * Starts false and is reset by initialize and destroy, so the first report of true after
     * either is always raised.
     */
    private static boolean positionValid;

    public static void initialize() {
        positionValid = false;
    }

    public static void destroy() {
        positionValid = false;
    }

    public static void setCursorPosition(Point point) {
        // Raised on every report, even for an unchanged point.
        EventManager.raiseEvent(new PositionUpdatedEvent(point));
    }

    /**
     * Only a change of state is raised, so the readout is not blanked on every move of a caller
     * that reports validity before each position.
     */
    public static void setCursorPositionValid(boolean valid) {
        if (positionValid == valid) {
            return;
        }
        positionValid = valid;
        EventManager.raiseEvent(new PositionValidEvent(valid));
    }

    public static boolean getCursorPositionValid() {
        return positionValid;
    }
}
