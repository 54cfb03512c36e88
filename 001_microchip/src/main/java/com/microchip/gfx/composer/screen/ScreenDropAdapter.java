/*
 * Tracks drags over a screen panel so the cursor manager knows whether and where the pointer sits
 * on the screen. Entering and leaving set the valid flag, dragOver maps the pointer into screen
 * coordinates only while it is set, and drop accepts link drops.
 */
package com.microchip.gfx.composer.screen;

import com.microchip.gfx.composer.manager.CursorManager;
import com.microchip.gfx.composer.scene.SceneManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

public class ScreenDropAdapter extends DropTargetAdapter implements DropTargetListener {

	@SuppressWarnings("FieldCanBeLocal")
	private final DropTarget dropTarget;

	private final ScreenPanel scr;

	public ScreenDropAdapter(ScreenPanel screen) {
		scr = screen;
		dropTarget = new DropTarget(scr, DnDConstants.ACTION_LINK, this, true, null);
	}

	public void dragEnter(DropTargetDragEvent evt) {
		CursorManager.setCursorPositionValid(true);
		scr.repaint();
	}

	public void dragExit(DropTargetEvent evt) {
		CursorManager.setCursorPositionValid(false);
		scr.repaint();
	}

	public void dragOver(DropTargetDragEvent evt) {

		// update cursor position valid state

		if (CursorManager.getCursorPositionValid()) {

			Point pt = evt.getLocation();
			Dimension sz = scr.getSize();

			// The screen is drawn centred in the panel, so subtracting half the size difference
			// gives screen coordinates: panel width 800, screen width 480, x 300 becomes 300 -
			// (400 - 240) = 140.
			pt.x -= ((sz.width / 2) - (SceneManager.getScreenWidth() / 2));
			pt.y -= ((sz.height / 2) - (SceneManager.getScreenHeight() / 2));

			// update cursor position

			CursorManager.setCursorPosition(pt);
		}

		// update cursor -- if overlay exists

		if (scr.getToolOverlay() != null)
			scr.repaint();
	}

	public void drop(DropTargetDropEvent evt) {
		try {
			evt.acceptDrop(DnDConstants.ACTION_LINK);
			evt.dropComplete(true);
		} catch (Exception e) {
			// Rejects the drop if accepting or completing it throws.
			evt.rejectDrop();
		}
	}
}
