package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scheme.SchemeEvents;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a scheme by name. The empty entry stands for no scheme, in which case the default
 * scheme is used.
 */
public class SchemeProperty extends ComboProperty implements EventHandler
{
	/**
	 * When listen is false the list is built once and never refreshed on scheme events.
	 */
	public SchemeProperty(String id, String name, boolean listen)
	{
		super(id, name, new ArrayList<>(), "");
		_updateList();

		if (listen)
			EventManager.addHandler(this);
	}

	@Override
	public void destroy()
	{
		EventManager.removeHandler(this);
	}

	private void _updateList()
	{
		final List<String> names = SchemeManager.getSchemeNameList();
		names.add(0, "");
		setListValues(names);
	}

	@Override
	public String getHandlerName()
	{
		return SchemeProperty.this.getClass().getSimpleName();
	}

	Class<?> FILTER[] = {SchemeEvents.SchemeEvent.class};
	@Override
	public Class<?>[] getEventFilters()
	{
		return FILTER;
	}

	@Override
	public void handleEvent(Event evt) throws Exception
	{
		final String oldval = (String)getValue();
		_updateList();
		// A selected scheme that is renamed stays selected under its new name.
		if (evt instanceof SchemeEvents.SchemeRenamedEvent)
		{
			final SchemeEvents.SchemeRenamedEvent renEvt = (SchemeEvents.SchemeRenamedEvent)evt;
			if (oldval.equals(renEvt.oldName))
				setValue(renEvt.newName);
		}
	}
}
