package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.scheme.SchemeEvents;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.utils.event.Event;

import java.util.List;

/**
 * Chooses a scheme by name. The empty entry stands for no scheme, in which case the default
 * scheme is used.
 */
public class SchemeProperty extends NameListProperty
{
	/**
	 * When listen is false the list is built once and never refreshed on scheme events.
	 */
	public SchemeProperty(String id, String name, boolean listen)
	{
		super(id, name, listen, SchemeEvents.SchemeEvent.class);
	}

	@Override
	List<String> getNames()
	{
		// The returned list is changed in place, so the manager must give a new, modifiable list
		// on each call.
		final List<String> names = SchemeManager.getSchemeNameList();
		names.add(0, "");
		return names;
	}

	/**
	 * A selected scheme that is renamed stays selected under its new name.
	 */
	@Override
	String[] getRename(Event evt)
	{
		// Only a rename moves the selection; other scheme events just rebuild the list.
		if (!(evt instanceof SchemeEvents.SchemeRenamedEvent))
			return null;
		final SchemeEvents.SchemeRenamedEvent renEvt = (SchemeEvents.SchemeRenamedEvent)evt;
		return new String[] {renEvt.oldName, renEvt.newName};
	}
}
