package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.common.property.model.ValueUpdatedTrigger;

/**
 * Repaints the screen whenever the value of the property it is attached to changes. Subclasses
 * that override valueUpdated call super to keep the repaint.
 */
public class ScreenRepaintTrigger extends ValueUpdatedTrigger<Object>
{
	/**
	 * Triggers are equal by ID, so this ID must differ from the widget repaint trigger's for a
	 * property to carry both.
	 */
	public ScreenRepaintTrigger()
	{
		super("ScreenRepaint");
	}

	@Override
	public void valueUpdated(Object oldValue, Object newValue)
	{
		// The old and new values are not looked at; every update raises a full scene repaint.
		EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
	}
}
