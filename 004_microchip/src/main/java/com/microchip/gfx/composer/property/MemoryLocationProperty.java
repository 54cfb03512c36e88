/*
 * A combo property listing the names of AssetManager's memory locations, rebuilt whenever a memory
 * event arrives. It registers for these events as soon as it is built, so destroy must be called
 * to unregister it. getName and getLocation turn the selected index back into an entry of
 * AssetManager's list, so the combo entries must stay in the same order as that list. The
 * selection follows a rename, and falls back to the first entry when the selected location is
 * about to be removed.
 */
package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.MemoryLocation;
import com.microchip.gfx.composer.asset.memorylocation.MemoryEvents;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

public class MemoryLocationProperty extends ComboProperty implements EventHandler
{	
	public MemoryLocationProperty(String id, String name)
	{
		// Starts with a null value, not a blank entry.
		super(id, name, new ArrayList<String>(), null);
		_updateList();
		EventManager.addHandler(this);
	}
	
	public void destroy()
	{
		EventManager.removeHandler(this);
	}

	public String getPropertyType()
	{
		return UIActionArgumentValue.Type.MEMORY_LOC.toString();
	}
	
	/**
	 * There is no blank entry, so each combo index matches the same index in
	 * getMemoryLocationList.
	 */
	private void _updateList()
	{
		final List<String> list = new ArrayList<>();
		for (final MemoryLocation loc : AssetManager.getMemoryLocationList())
			list.add(loc.getName());
		setListValues(list);
	}

	@Override
	public String getHandlerName()
	{
		return MemoryLocationProperty.this.getClass().getSimpleName();
	}
	
	Class<?> FILTER[] = {MemoryEvents.MemoryEvent.class};
	@Override
	public Class<?>[] getEventFilters()
	{
		return FILTER;
	}
	
	/**
	 * Get the name of the memory location currently selected in this property.
	 * 
	 * @return  The name.
	 */
	public String getName()
	{
		// Uses the selected index instead of the value, which relies on the combo list being built
		// in AssetManager's order.
		final int idx = getValueIndex();
		return AssetManager.getMemoryLocationName(idx);
	}
	
	/**
	 * Get the actual instance of the memory location currently selected in this
	 * property.
	 * 
	 * @return  The location instance.
	 */
	public MemoryLocation getLocation()
	{
		final int idx = getValueIndex();
		// Relies on the same index alignment as getName.
		return AssetManager.getMemoryLocationList().get(idx);
	}
	
	@Override
	public void handleEvent(Event evt) throws Exception
	{
		if (evt instanceof MemoryEvents.MemoryLocationAddedEvent)
			_updateList();
		else if (evt instanceof MemoryEvents.MemoryLocationAboutToRemoveEvent)
		{
			final MemoryEvents.MemoryLocationAboutToRemoveEvent remEvt = (MemoryEvents.MemoryLocationAboutToRemoveEvent)evt;
			_updateList();
			// When the selected location is the one going away, the value moves to the first entry
			// of the rebuilt list.
			if (((String)getValue()).equals(remEvt.name))
				setValue(getListValues().get(0));	 // Switch to first entry.
		}
		else if (evt instanceof MemoryEvents.MemoryLocationRenamedEvent)
		{
			final MemoryEvents.MemoryLocationRenamedEvent renEvt = (MemoryEvents.MemoryLocationRenamedEvent)evt;
			// The old value is captured before the rebuild; if the renamed location was the
			// selected one, the value switches to its new name.
			final String oldval = (String)getValue();
			_updateList();
			if (oldval.equals(renEvt.oldName))
				setValue(renEvt.newName);
			else
				setValue(oldval);
		}
		else if (evt instanceof MemoryEvents.MemoryLocationReorderedEvent ||
				 evt instanceof MemoryEvents.MemoryLocationModifiedEvent)
		{
			// Reordering or changing a location only rebuilds the list; the value is not set again
			// here.
			_updateList();
		}
	}
}
