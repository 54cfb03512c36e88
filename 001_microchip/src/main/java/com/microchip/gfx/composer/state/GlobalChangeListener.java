/*
 * Keeps the design's dirty flag in step with events. Changes to screens, assets, strings,
 * languages, schemes, UI events and persistent state mark the design as unsaved, while a global
 * load marks it as saved.
 */
package com.microchip.gfx.composer.state;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents;
import com.microchip.gfx.composer.asset.stringtable.StringEvents;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scheme.SchemeEvents;
import com.microchip.gfx.composer.screen.ScreenEvents;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

public class GlobalChangeListener implements EventHandler {
	private static GlobalChangeListener instance;
	/**
	 * Only the first object built becomes the static instance, and initialize and destroy act on
	 * that one, so an object must be constructed before initialize is called.
	 */
	public GlobalChangeListener() {
		if (instance == null)
			instance = this;
	}
	
	public static void initialize() {
		EventManager.addHandler(instance);
	}
	public static void destroy() {
		EventManager.removeHandler(instance);
	}
	@Override
	public String getHandlerName() {
		return (((Object)this).getClass()).getSimpleName();
	}

	/**
	 * These are the event types returned by getEventFilters; any type listed here that handleEvent
	 * does not test for explicitly marks the design dirty.
	 */
	Class<?>[] FILTER = 
		{StateManager.StateChangedEvent.class,
		 ScreenEvents.ScreenEvent.class, 
		 AssetEvents.AssetEvent.class, 
		 StringEvents.StringAddedEvent.class, StringEvents.StringRemovedEvent.class,
		 StringEvents.StringRenamedEvent.class, StringEvents.StringModifiedEvent.class,
		 StringEvents.StringTableEncodingChangedEvent.class,
		 LanguageEvents.LanguageAddedEvent.class, LanguageEvents.LanguageRemovedEvent.class,
		 LanguageEvents.LanguageRenamedEvent.class, LanguageEvents.LanguageEnabledEvent.class,
		 SchemeEvents.SchemeEvent.class,
		 UIEvent.UIEventModifiedEvent.class,
		 DataManager.GlobalLoadEvent.class
		 };
	
	@Override
	public Class<?>[] getEventFilters() {
		return FILTER;
	}

	@Override
	public void handleEvent(Event evt) throws Exception {
		if (evt instanceof StateManager.StateChangedEvent) {
			StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent) evt;
			// Only persistent properties dirty the design; changes to other state properties are
			// ignored.
			if (StateManager.isPropertyPersistent(stateEvt.propertyID))
				StateManager.setDirtyState(true);
		} else if (evt instanceof DataManager.GlobalLoadEvent) {
			StateManager.setDirtyState(false);
		} else {
			StateManager.setDirtyState(true);
		}
	}
}
