package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a language of the string table by name. It starts with no selection; the list follows
 * the table while the property lives, so destroy() must be called when it is dropped.
 */
public class LanguageProperty extends ComboProperty implements EventHandler
{
	public LanguageProperty(String id, String name)
	{
		super(id, name, new ArrayList<>(), "");
		_updateList();
		EventManager.addHandler(this);
	}

	@Override
	public void destroy()
	{
		EventManager.removeHandler(this);
	}

	private void _updateList()
	{
		final List<String> names = new ArrayList<>();
		for (int i = 0; i < StringTable.getLanguageCount(); i++)
			names.add(StringTable.getLanguageName(i));
		setListValues(names);
	}

	@Override
	public String getHandlerName()
	{
		return LanguageProperty.this.getClass().getSimpleName();
	}

	Class<?> FILTER[] = {LanguageEvents.LanguageAddedEvent.class,
						 LanguageEvents.LanguageRemovedEvent.class,
						 LanguageEvents.LanguageRenamedEvent.class,
						 AssetEvents.AssetStateLoadedEvent.class};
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
		// A selected language that is renamed stays selected under its new name.
		if (evt instanceof LanguageEvents.LanguageRenamedEvent)
		{
			final LanguageEvents.LanguageRenamedEvent renEvt = (LanguageEvents.LanguageRenamedEvent)evt;
			if (oldval.equals(renEvt.oldName))
				setValue(renEvt.newName);
		}
	}
}
