package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses one of the names a manager keeps. While the property listens, the list is rebuilt on
 * each event of its filter, and a selected name that is renamed stays selected under its new name.
 */
abstract class NameListProperty extends ComboProperty implements EventHandler
{
	private final Class<?>[] filter;

	/**
	 * When listen is false the list is built once and never refreshed on events.
	 */
	NameListProperty(String id, String name, boolean listen, Class<?>... filter)
	{
		// The value starts as ""; the list is filled next.
		super(id, name, new ArrayList<>(), "");
		this.filter = filter;
		// getNames runs inside this constructor, before a subclass's own fields are set, so it may
		// read only outside state.
		setListValues(getNames());

		if (listen)
			EventManager.addHandler(this);
	}

	/**
	 * The names to choose from, in list order.
	 */
	abstract List<String> getNames();

	/**
	 * The old and the new name when the event renames one of the names, else null.
	 */
	abstract String[] getRename(Event evt);

	@Override
	public void destroy()
	{
		EventManager.removeHandler(this);
	}

	@Override
	public String getHandlerName()
	{
		return getClass().getSimpleName();
	}

	@Override
	public Class<?>[] getEventFilters()
	{
		return filter;
	}

	@Override
	public void handleEvent(Event evt) throws Exception
	{
		// The selection is read before the list is replaced, so it can still be matched against a
		// renamed entry's old name.
		final String oldval = (String)getValue();
		setListValues(getNames());
		final String[] rename = getRename(evt);
		// Only a renamed selection is moved; other selections keep their string, even when it is
		// no longer listed.
		if (rename != null && oldval.equals(rename[0]))
			setValue(rename[1]);
	}
}
