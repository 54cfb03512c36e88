package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.utils.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a language of the string table by name. It starts with no selection; the list follows
 * the table while the property lives, so destroy() must be called when it is dropped.
 */
public class LanguageProperty extends NameListProperty
{
	public LanguageProperty(String id, String name)
	{
		// It always listens. AssetStateLoadedEvent rebuilds the list after a whole state has been
		// loaded.
		super(id, name, true, LanguageEvents.LanguageAddedEvent.class,
							  LanguageEvents.LanguageRemovedEvent.class,
							  LanguageEvents.LanguageRenamedEvent.class,
							  AssetEvents.AssetStateLoadedEvent.class);
	}

	@Override
	List<String> getNames()
	{
		final List<String> names = new ArrayList<>();
		// The order is the table's language index order. There is no empty entry, so the initial
		// "" is not one of the choices.
		for (int i = 0; i < StringTable.getLanguageCount(); i++)
			names.add(StringTable.getLanguageName(i));
		return names;
	}

	/**
	 * A selected language that is renamed stays selected under its new name.
	 */
	@Override
	String[] getRename(Event evt)
	{
		// Only a rename moves the selection; additions, removals and loads just rebuild the list.
		if (!(evt instanceof LanguageEvents.LanguageRenamedEvent))
			return null;
		final LanguageEvents.LanguageRenamedEvent renEvt = (LanguageEvents.LanguageRenamedEvent)evt;
		return new String[] {renEvt.oldName, renEvt.newName};
	}
}
