/*
 * Turns mouse input on a screen panel into selection changes and cursor tracking. Each hit test
 * runs against the panel's screen, with clipping on or off according to the CLIP_TOGGLED state. A
 * left click picks an object on release and changes the selection according to the modifier keys.
 * A right click selects the hit object and re-dispatches the event to the panel's transformer. A
 * shift-press can start a proxy drag, in which the press, later drags and the release go to the
 * transformer's first listeners instead. Entering and leaving the panel mark the cursor position
 * valid or invalid.
 */
package com.microchip.gfx.composer.screen;

import com.microchip.gfx.composer.manager.CursorManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.TransformSceneObject;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ScreenMouseHandler
        extends MouseAdapter
{
    ScreenPanel scr;

    boolean     dragDown;
    /**
     * Set only while a proxy drag moves the mouse; it makes mouseReleased skip the click-selection
     * logic, and every release clears it.
     */
    boolean     dragging;

    Point       dragPoint;

    /**
     * True while press, drag and release are relayed to the transformer's listeners; any non-left
     * press or any release clears it.
     */
    boolean     proxyDragging;

    public ScreenMouseHandler(ScreenPanel scr)
    {
        this.scr = scr;
        this.proxyDragging = false;
    }

    @Override
    public void mouseEntered(MouseEvent evt)
    {
        CursorManager.setCursorPositionValid(true);
    }

    @Override
    public void mouseExited(MouseEvent evt)
    {
        CursorManager.setCursorPositionValid(false);
    }

    @Override
    public void mousePressed(MouseEvent evt)
    {
        if (evt.getButton() == MouseEvent.BUTTON1)
        {
            scr.requestFocus();
            dragDown = true;
            dragPoint = evt.getPoint();

            TransformSceneObject wgt = null;

            // CLIP_TOGGLED chooses between pick and pickNoClip; the release and click handlers
            // repeat the same choice so all three agree on which object is under the cursor.
            if (StateManager.getBoolean(StateManager.PropertyID.CLIP_TOGGLED))
            {
                wgt = scr.getScreen().pick(evt.getPoint(), null);
            }
            else
            {
                wgt = scr.getScreen().pickNoClip(evt.getPoint(), null);
            }

            if (wgt != null)
            {
                // For multiple selection mode, massage the selection before passing off to the Transformer
                if (evt.isShiftDown() && (!evt.isControlDown()) && (scr.getTransformer() == null))
                {
                    SelectionManager.selectObject(wgt);

                    scr.getTransformer().getMouseListeners()[0].mousePressed(evt);
                    proxyDragging = true;
                }
            }
        }
        else
        {
            proxyDragging = false;
        }
    }

    @Override
    public void mouseReleased(MouseEvent evt)
    {
        dragDown = false;

        // A proxied gesture is finished by the transformer's listener, when a transformer exists,
        // and the selection is left alone.
        if (proxyDragging)
        {
            if (scr.getTransformer() != null)
            {
                scr.getTransformer().getMouseListeners()[0].mouseReleased(evt);
            }
            proxyDragging = false;
        }
        else if (!dragging && (evt.getButton() == MouseEvent.BUTTON1))
        {
            TransformSceneObject obj = null;
            if (StateManager.getBoolean(StateManager.PropertyID.CLIP_TOGGLED))
            {
                obj = scr.getScreen().pick(evt.getPoint(), null);
            }
            else
            {
                obj = scr.getScreen().pickNoClip(evt.getPoint(), null);
            }

            // Modifier rules for a hit: Shift alone adds to the selection, Ctrl alone removes the
            // object, Shift plus Ctrl toggles it, and no modifier replaces the selection with it.
            if (obj != null)
            {
                if (evt.isShiftDown() && (!evt.isControlDown()))
                {
                    SelectionManager.additiveSelectObject(obj);
                }
                else if (!evt.isShiftDown() && (evt.isControlDown()))
                {
                    SelectionManager.deselectObject(obj);
                }
                else if (evt.isShiftDown() && (evt.isControlDown()))
                {
                    SelectionManager.toggleObject(obj);
                }
                else
                {
                    SelectionManager.selectObject(obj);
                }
            }
            else
            {
                // No object found and no modifier keys pressed so deselect everything
                if (!evt.isShiftDown() && !evt.isControlDown())
                {
                    SelectionManager.deselectAllObjects();
                }
            }
        }

        dragging = false;
        proxyDragging = false;
    }

    @Override
    public void mouseClicked(MouseEvent evt)
    {
        // A left click selects the hit object once more after mouseReleased has handled it, this
        // time without checking modifiers.
        if (evt.getButton() == MouseEvent.BUTTON1)
        {
            TransformSceneObject obj;
            if (StateManager.getBoolean(StateManager.PropertyID.CLIP_TOGGLED))
            {
                obj = scr.getScreen().pick(evt.getPoint(), null);
            }
            else
            {
                obj = scr.getScreen().pickNoClip(evt.getPoint(), null);
            }

            if (obj != null)
            {
                SelectionManager.selectObject(obj);
            }
        }
        else if (evt.getButton() == MouseEvent.BUTTON3)
        {
            TransformSceneObject obj;

            if (StateManager.getBoolean(StateManager.PropertyID.CLIP_TOGGLED))
            {
                obj = scr.getScreen().pick(evt.getPoint(), null);
            }
            else
            {
                obj = scr.getScreen().pickNoClip(evt.getPoint(), null);
            }

            if (obj != null)
            {
                SelectionManager.selectObject(obj);

                // Select and then dispatch to the Transformer in case the menu should pick up on the event
                if (scr.getTransformer() != null)
                {
                    evt.setSource(scr.getTransformer());
                    scr.getTransformer().dispatchEvent(evt);
                }
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent evt)
    {
        // Determine cursor position
        if (CursorManager.getCursorPositionValid())
        {
            // Converts panel coordinates to screen coordinates by placing the screen's origin at
            // the panel centre minus half the screen size. For example, an 800x600 panel showing a
            // 480x272 screen shifts by (160, 164), so (200, 200) becomes (40, 36). Integer
            // division truncates odd sizes.
            Point pt = evt.getPoint();
            Dimension sz = scr.getSize();
            pt.x -= sz.width / 2 - SceneManager.getScreenWidth() / 2;
            pt.y -= sz.height / 2 - SceneManager.getScreenHeight() / 2;
            CursorManager.setCursorPosition(pt);
        }
    }

    @Override
    public void mouseDragged(MouseEvent evt)
    {
        // Only a proxy drag is handled here: it marks the gesture as a drag and relays the motion
        // to the transformer's first motion listener.
        if (proxyDragging)
        {
            dragging = true;

            scr.getTransformer().getMouseMotionListeners()[0].mouseDragged(evt);
        }
        else if (dragDown)
        {
        }
    }
}
