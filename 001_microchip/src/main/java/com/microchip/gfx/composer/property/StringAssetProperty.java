package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.stringtable.StringEvents;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses an entry of the string table by name. The list follows the table while the property
 * lives, so destroy() must be called when it is dropped.
 */
public class StringAssetProperty extends ComboProperty implements StringTableEntry.StringReference, EventHandler
{
	public StringAssetProperty(String id, String name)
	{
		super(id, name, new ArrayList<>(), "");
		// The list starts with an empty entry, so "" means no string is selected.
		_updateList();
		EventManager.addHandler(this);
	}

	@Override
	public void destroy()
	{
		EventManager.removeHandler(this);

		// Drops the reference _valueChanged added on the selected entry.
		final StringTableEntry entry = getString();
		if (entry != null)
			entry.removeReference(this);
	}

	private void _updateList()
	{
		final List<String> names = new ArrayList<>();
		names.add("");
		for (final StringTableEntry entry : StringTable.getStringList())
			names.add(entry.getName());
		setListValues(names);
	}

	public StringTableEntry getString()
	{
		return StringTable.getString((String)getValue());
	}

	public String getStringName()
	{
		final StringTableEntry entry = getString();
		if (entry == null)
			return null;
		return entry.getName();
	}

	@Override
	public void _valueChanged(String oldValue, String value)
	{
		StringTableEntry entry = StringTable.getString(oldValue);
		if (entry != null)
			entry.removeReference(this);

		entry = StringTable.getString(value);
		if (entry != null)
			entry.addReference(this);
	}

	@Override
	public String getHandlerName()
	{
		return StringAssetProperty.this.getClass().getSimpleName();
	}

	Class<?> FILTER[] = {StringEvents.StringAddedEvent.class,
						 StringEvents.StringRemovedEvent.class,
						 StringEvents.StringRenamedEvent.class,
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
		// A selected string that is renamed stays selected under its new name.
		if (evt instanceof StringEvents.StringRenamedEvent)
		{
			final StringEvents.StringRenamedEvent renEvt = (StringEvents.StringRenamedEvent)evt;
			if (oldval.equals(renEvt.oldName))
				setValue(renEvt.newName);
		}
	}
}
