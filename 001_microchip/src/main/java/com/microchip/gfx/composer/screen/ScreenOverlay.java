/*
 * Base class for transparent panels laid over a screen. Its constructor installs listeners that
 * send each key and mouse event first to a same-named overridable hook, then re-dispatch it to the
 * parent component if the hook did not consume it, and finally repaint. Input handling is switched
 * off while an event is re-dispatched, so an event that comes back to the overlay during that call
 * is ignored rather than handled twice. The listeners also record left-button start, previous and
 * current points, both panel-relative and screen-absolute, plus a dragging flag, which subclasses
 * read through getters during a gesture. Visibility changes reach the shown and hidden hooks.
 */
package com.microchip.gfx.composer.screen;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

///////////////////////////////////////////////////////////////////////////////
// class ScreenOverlay implementation
///////////////////////////////////////////////////////////////////////////////

public abstract class ScreenOverlay extends JPanel
{
    /*-------------------------------------------------------------------------
    constructor()

      Description: Default constructor for the ScreenOverlay class.  Provides
        the underlying input behavior for sending other events back to the UI
        components.  Events not consumed by the overlay are pushed down to
        the parent component.

      Precondition: None

      Parameters:
        None

      Return Value:
        None

      Assistance:
        None
      -------------------------------------------------------------------------*/
    public ScreenOverlay()
    {
        // Set overlay to be transparent
        setOpaque(false);

        // Set up listener to ascertain when this comes up / is hidden
        this.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e)
            {
                // Both visibility hooks do nothing in this class.
                shown();
            }

            @Override
            public void componentHidden(ComponentEvent e)
            {
                hidden();
            }
        });

        // Set up key mappings
        this.addKeyListener(new KeyListener()
        {
            @Override
            public void keyTyped(KeyEvent evt)
            {
            }

            @Override
            public void keyPressed(KeyEvent evt)
            {
                // Returning early while the flag is off drops any event that arrives during the
                // overlay's own forwarding to its parent.
                if (!_inputEventsEnabled)
                    return;

                ScreenOverlay.this.keyPressed(evt);

                // Forwarding happens only when the hook left the event unconsumed and a parent
                // exists; the flag stays off for the whole synchronous dispatch and is turned back
                // on afterwards.
                if (!evt.isConsumed() && (getParent() != null))
                {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }

                // Repaints after every handled key press, consumed or not, so the overlay's
                // drawing reflects any state a hook changed.
                repaint();
            }

            @Override
            public void keyReleased(KeyEvent evt)
            {
                if (!_inputEventsEnabled)
                    return;

                ScreenOverlay.this.keyReleased(evt);

                if (!evt.isConsumed() && (getParent() != null))
                {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }

                repaint();
            }
        });

        // Set up mouse mappings
        this.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent evt)
            {
                if (!_inputEventsEnabled)
                    return;

                // Enter and exit events follow the same hook-then-parent path as key events.
                ScreenOverlay.this.mouseEntered(evt);

                if (!evt.isConsumed() && (getParent() != null))
                {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }

                repaint();
            }

            @Override
            public void mouseExited(MouseEvent evt)
            {
                if (!_inputEventsEnabled)
                    return;

                ScreenOverlay.this.mouseExited(evt);

                if (!evt.isConsumed() && (getParent() != null))
                {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }

                repaint();
            }

            @Override
            public void mousePressed(MouseEvent evt)
            {
                // Always ensure that we can get keyboard input
                requestFocus();

                // Focus is requested before the enabled check, so even a press that arrives during
                // forwarding moves keyboard focus to the overlay.
                if (!_inputEventsEnabled)
                    return;

                // Only a left press starts tracking. All three relative points begin equal to the
                // press point, and all three absolute points begin equal to its screen location.
                // Each point is a separate copy, so a later update to one does not alter the
                // others.
                if (evt.getButton() == MouseEvent.BUTTON1)
                {
                    _mouseStartRelPoint = evt.getPoint().getLocation();
                    _mousePreviousRelPoint = _mouseStartRelPoint.getLocation();
                    _mouseCurrentRelPoint = _mouseStartRelPoint.getLocation();

                    _mouseStartAbsPoint = evt.getLocationOnScreen().getLocation();
                    _mousePreviousAbsPoint = _mouseStartAbsPoint.getLocation();
                    _mouseCurrentAbsPoint = _mouseStartAbsPoint.getLocation();
                }

                // The hook runs after the points are set, so a subclass can read the start point
                // from inside mousePressed.
                ScreenOverlay.this.mousePressed(evt);

                if (!evt.isConsumed() && (getParent() != null))
                {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }

                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                if (!_inputEventsEnabled)
                    return;

                // Any release ends a drag before the hook runs, so getDragging reports false
                // inside mouseReleased.
                _dragging = false;

                ScreenOverlay.this.mouseReleased(evt);

                if (!evt.isConsumed() && (getParent() != null))
                {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }

                // Points are cleared only after the hook and the parent have seen the release, so
                // both can still read the final positions. From then until the next left press,
                // the point getters have nothing to return.
                if (evt.getButton() == MouseEvent.BUTTON1)
                {
                    _mouseStartRelPoint = null;
                    _mousePreviousRelPoint = null;
                    _mouseCurrentRelPoint = null;

                    _mouseStartAbsPoint = null;
                    _mousePreviousAbsPoint = null;
                    _mouseCurrentAbsPoint = null;
                }

                repaint();
            }

            @Override
            public void mouseClicked(MouseEvent evt)
            {
                if (!_inputEventsEnabled)
                    return;

                // Clicks do no point tracking of their own; the points they see are whatever press
                // and release left, which after a left release is null.
                ScreenOverlay.this.mouseClicked(evt);

                if (!evt.isConsumed() && (getParent() != null))
                {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }

                repaint();
            }
        });

        // Set up mouse motion listeners
        this.addMouseMotionListener(new MouseAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent evt)
            {
                if (!_inputEventsEnabled)
                    return;

                // Plain movement means no button is held, so the dragging flag is cleared.
                _dragging = false;

                ScreenOverlay.this.mouseMoved(evt);

                if (!evt.isConsumed() && (getParent() != null))
                {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }

                repaint();
            }

            @Override
            public void mouseDragged(MouseEvent evt)
            {
                if (!_inputEventsEnabled)
                    return;

                // The flag is set on a drag with any button, but the points only advance when a
                // left press started tracking.
                _dragging = true;

                // Each drag shifts current into previous. A press at (10, 10) followed by drags to
                // (15, 12) and (20, 14) leaves start (10, 10), previous (15, 12) and current (20,
                // 14), so previous-to-current gives the last step and start-to-current gives the
                // whole drag.
                if (_mouseCurrentRelPoint != null)
                {
                    _mousePreviousRelPoint = _mouseCurrentRelPoint.getLocation();

                    _mouseCurrentRelPoint = evt.getPoint().getLocation();
                }

                if (_mouseCurrentAbsPoint != null)
                {
                    _mousePreviousAbsPoint = _mouseCurrentAbsPoint.getLocation();

                    _mouseCurrentAbsPoint = evt.getLocationOnScreen().getLocation();
                }

                ScreenOverlay.this.mouseDragged(evt);

                if (!evt.isConsumed() && (getParent() != null))
                {
                    _inputEventsEnabled = false;
                    getParent().dispatchEvent(evt);
                    _inputEventsEnabled = true;
                }

                repaint();
            }
        });
    }

    /*-------------------------------------------------------------------------
    destroy()

      Description: Hook for subclasses to release references when the
        overlay is removed.

      Precondition: None

      Parameters:
        None

      Return Value:
        None

      Assistance:
        None
      -------------------------------------------------------------------------*/
    public void destroy()
    {
    }

    public void shown()
    {
    }

    public void hidden()
    {
    }

    public void keyPressed(KeyEvent evt)
    {
    }

    public void keyReleased(KeyEvent evt)
    {
    }

    public void mouseEntered(MouseEvent evt)
    {
    }

    public void mouseExited(MouseEvent evt)
    {
    }

    public void mousePressed(MouseEvent evt)
    {
    }

    public void mouseReleased(MouseEvent evt)
    {
    }

    public void mouseClicked(MouseEvent evt)
    {
    }

    public void mouseMoved(MouseEvent evt)
    {
    }

    public void mouseDragged(MouseEvent evt)
    {
    }

    public void screenSizeUpdated(Dimension sz)
    {
        // Matches the overlay's size to the screen size passed in.
        this.setSize(sz);
    }

    /**
     * This getter and the five below return copies, so callers cannot move the stored points. They
     * are valid only between a left press and its release, while the fields are set.
     */
    public Point getMouseStartPointRelative()
    {
        return _mouseStartRelPoint.getLocation();
    }

    public Point getMousePreviousPointRelative()
    {
        return _mousePreviousRelPoint.getLocation();
    }

    public Point getMouseCurrentPointRelative()
    {
        return _mouseCurrentRelPoint.getLocation();
    }

    /**
     * Absolute points come from getLocationOnScreen, so they stay comparable even if the overlay
     * moves during the drag.
     */
    public Point getMouseStartPointAbsolute()
    {
        return _mouseStartAbsPoint.getLocation();
    }

    public Point getMousePreviousPointAbsolute()
    {
        return _mousePreviousAbsPoint.getLocation();
    }

    public Point getMouseCurrentPointAbsolute()
    {
        return _mouseCurrentAbsPoint.getLocation();
    }

    /**
     * True from the first drag event until the next release or plain move.
     */
    public boolean getDragging()
    {
        return _dragging;
    }

    /*-------------------------------------------------------------------------
    updateCursor()

      Description: Receives the current cursor position; subclasses use it
        as they see fit.

      Precondition: None

      Parameters:
        pt: Current position of the mouse cursor to use.

      Return Value:
        None

      Assistance:
        None
      -------------------------------------------------------------------------*/
    public void updateCursor(Point pt)
    {
    }

    ///////////////////////////////////////////////////////////////////////////
    // class ScreenOverlay protected / private data
    ///////////////////////////////////////////////////////////////////////////

    boolean _inputEventsEnabled = true;

    /**
     * Relative points are in this overlay's own coordinates, as given by MouseEvent.getPoint.
     */
    private Point _mouseStartRelPoint = null;
    private Point _mousePreviousRelPoint = null;
    private Point _mouseCurrentRelPoint = null;

    private Point _mouseStartAbsPoint = null;
    private Point _mousePreviousAbsPoint = null;
    private Point _mouseCurrentAbsPoint = null;

    private boolean _dragging = false;
}
