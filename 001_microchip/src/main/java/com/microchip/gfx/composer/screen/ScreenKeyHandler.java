/*
 * Handles keyboard shortcuts on a screen. Backspace or Delete detaches the selected objects from
 * their parents, and Ctrl+X, Ctrl+C and Ctrl+V cut, copy and paste through the scene clipboard.
 * Each shortcut that acts consumes the event so other listeners do not handle it again.
 */
package com.microchip.gfx.composer.screen;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.clipboard.SceneClipboard;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.gfx.composer.select.SelectionManager;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

public class ScreenKeyHandler
        implements KeyListener
{
    @Override
    public void keyTyped(KeyEvent e)
    {
        // Nothing to do
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        boolean ctrlDown = e.isControlDown();

        if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE) || (e.getKeyCode() == KeyEvent.VK_DELETE))
        {
            // Takes a snapshot of the selection, so the loop walks a fixed list while objects are
            // being removed from the scene.
            java.util.List<SelectableSceneObject> selectedObjs = new ArrayList<SelectableSceneObject>(
                    SelectionManager.getSelectedObjects());

            if (!selectedObjs.isEmpty())
            {
                List<SceneObject> objList = Utils.convertListToBaseObject(selectedObjs);
                for (SceneObject scnObj : objList)
                {
                    SceneObject objParent = scnObj.getParent();
                    // Objects with no parent are skipped and stay in the scene.
                    if (objParent == null)
                    {
                        continue;
                    }

                    objParent.removeChild(scnObj, true);
                }

                // Focus returns to the active screen after deletion; with an empty selection
                // nothing here runs and the key event stays unconsumed.
                SceneManager.getActiveScreen().requestFocus();
                e.consume();
            }
        }

        if ((e.getKeyCode() == KeyEvent.VK_X) && ctrlDown)
        {
            SceneClipboard.cutSelectedItems();
            e.consume();
        }

        if ((e.getKeyCode() == KeyEvent.VK_C) && ctrlDown)
        {

            SceneClipboard.copySelectedItems();
            e.consume();
        }

        if ((e.getKeyCode() == KeyEvent.VK_V) && ctrlDown)
        {
            SceneClipboard.pasteWidgets();
            e.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        // Do nothing
    }
}
