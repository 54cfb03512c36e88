/*
 * Base for overlays that act on a group of widgets on a screen. The widgets are held in
 * `_objects`. Mouse enter and exit are passed to `updateCursor`. A right-click builds a fresh
 * popup through the `generateContextMenu` hook, shows it and consumes the event. Subclasses supply
 * `updateTransformer`.
 */
package com.microchip.gfx.composer.scene;

import com.microchip.gfx.composer.screen.ScreenOverlay;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

public abstract class DefaultTransformerOverlay extends ScreenOverlay
{
	/**
	 * Widgets this overlay acts on. The list constructor stores the caller's list itself rather
	 * than a copy, so later changes the caller makes to that list show up here.
	 */
	protected List<Widget> _objects;
	
	/**
	 * Wraps a single widget in a new one-element list so subclasses always work with a list.
	 */
	public DefaultTransformerOverlay(Widget object)
	{
		_objects = new ArrayList<Widget>();
		_objects.add(object);
	}
	
	public DefaultTransformerOverlay(List<Widget> objects)
	{
		_objects = objects;
	}
	
	@Override
	public void keyReleased(KeyEvent e)
	{
		switch (e.getKeyChar())
		{
			case KeyEvent.VK_BACK_SPACE:
			case KeyEvent.VK_DELETE:
				break;
		}
		
		switch (e.getKeyCode())
		{
			case KeyEvent.VK_ESCAPE:
				break;
		}
	}
	
	@Override
	public void mouseEntered(MouseEvent evt)
	{
		updateCursor(evt.getPoint());
	}
	
	@Override
	public void mouseExited(MouseEvent evt)
	{
		updateCursor(evt.getPoint());
	}
	
	@Override
	public void mouseClicked(MouseEvent evt)
	{
		// A new popup is built on every right-click, so an override of `generateContextMenu`
		// always fills an empty menu. Consuming the event lets later listeners that check
		// `isConsumed` skip the click.
		if (evt.getButton() == MouseEvent.BUTTON3)
		{
			// construct context menu
			JPopupMenu menu = new JPopupMenu();
			generateContextMenu(menu);
			menu.show(evt.getComponent(), evt.getX(), evt.getY());
			evt.consume();
		}
	}
	
	/**
	 * Called to rebuild the context menu
	 */
	public void generateContextMenu(JPopupMenu menu)
	{
	}
	
	/**
	 * Called to let the overlay update its transform state.
	 */
	public abstract void updateTransformer();
	
	/**
	 * Creates a new list that is a copy of the designer object list
	 */
	private List<Widget> _createDesignerObjectList()
	{
		List<Widget> objects = new ArrayList<Widget>();
		
		for (Widget obj : _objects)
		{
			objects.add(obj);
		}
		
		return objects;
	}
}
