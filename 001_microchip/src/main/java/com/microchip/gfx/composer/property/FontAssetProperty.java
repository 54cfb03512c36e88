package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.FontManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a font asset by name.
 */
public class FontAssetProperty extends ComboProperty implements Asset.AssetReference, EventHandler
{
	/**
	 * When listen is false the list is built once and never refreshed on asset events.
	 */
	public FontAssetProperty(String id, String name, boolean listen)
	{
		super(id, name, new ArrayList<>(), "");
		// The list starts with an empty entry, so "" means no font is selected.
		_updateList();

		if (listen)
			EventManager.addHandler(this);
	}

	@Override
	public void destroy()
	{
		EventManager.removeHandler(this);

		// Drops the reference _valueChanged added on the selected font.
		final FontAsset font = getFont();
		if (font != null)
			font.removeReference(this);
	}

	private void _updateList()
	{
		final List<String> names = new ArrayList<>();
		names.add("");
		for (final FontAsset font : FontManager.getFontList())
			names.add(font.getName());
		setListValues(names);
	}

	public FontAsset getFont()
	{
		return FontManager.getFontByName((String)getValue());
	}

	public String getFontName()
	{
		final FontAsset font = getFont();
		if (font == null)
			return null;
		return font.getName();
	}

	@Override
	public void _valueChanged(String oldValue, String value)
	{
		FontAsset font = FontManager.getFontByName(oldValue);
		if (font != null)
			font.removeReference(this);

		font = FontManager.getFontByName(value);
		if (font != null)
			font.addReference(this);
	}

	@Override
	public String getHandlerName()
	{
		return FontAssetProperty.this.getClass().getSimpleName();
	}

	Class<?> FILTER[] = {AssetEvents.AssetEvent.class};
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
		// A selected font that is renamed stays selected under its new name.
		if (evt instanceof AssetEvents.AssetRenamedEvent)
		{
			final AssetEvents.AssetRenamedEvent renEvt = (AssetEvents.AssetRenamedEvent)evt;
			if (oldval.equals(renEvt.oldName))
				setValue(renEvt.newName);
		}
	}
}
