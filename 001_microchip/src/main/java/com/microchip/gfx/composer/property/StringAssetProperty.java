package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.stringtable.StringEvents;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.utils.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses an entry of the string table by name. The list follows the table while the property
 * lives, so destroy() must be called when it is dropped.
 */
public class StringAssetProperty extends NameListProperty implements StringTableEntry.StringReference
{
	/**
	 * Always listens, so destroy() is needed to stop the updates.
	 */
	public StringAssetProperty(String id, String name)
	{
		// The list starts with an empty entry, so "" means no string is selected.
		super(id, name, true, StringEvents.StringAddedEvent.class,
							  StringEvents.StringRemovedEvent.class,
							  StringEvents.StringRenamedEvent.class,
							  AssetEvents.AssetStateLoadedEvent.class);
	}

	@Override
	public void destroy()
	{
		// Event handling stops first; then the reference on the selected entry is released.
		super.destroy();

		// Drops the reference _valueChanged added on the selected entry.
		final StringTableEntry entry = getString();
		if (entry != null)
			entry.removeReference(this);
	}

	@Override
	List<String> getNames()
	{
		final List<String> names = new ArrayList<>();
		names.add("");
		for (final StringTableEntry entry : StringTable.getStringList())
			names.add(entry.getName());
		return names;
	}

	public StringTableEntry getString()
	{
		// The value is an entry name; for "" or an unknown name getStringName returns null when
		// the lookup finds nothing.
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
		// The reference moves from the old entry to the new one. Either lookup may find nothing,
		// and then that side is skipped.
		StringTableEntry entry = StringTable.getString(oldValue);
		if (entry != null)
			entry.removeReference(this);

		entry = StringTable.getString(value);
		if (entry != null)
			entry.addReference(this);
	}

	/**
	 * A selected string that is renamed stays selected under its new name.
	 */
	@Override
	String[] getRename(Event evt)
	{
		// Only a rename moves the selection; other string and load events just rebuild the list.
		if (!(evt instanceof StringEvents.StringRenamedEvent))
			return null;
		final StringEvents.StringRenamedEvent renEvt = (StringEvents.StringRenamedEvent)evt;
		return new String[] {renEvt.oldName, renEvt.newName};
	}
}
