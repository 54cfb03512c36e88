package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.FontManager;
import com.microchip.utils.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a font asset by name.
 */
public class FontAssetProperty extends NameListProperty implements Asset.AssetReference
{
	/**
	 * When listen is false the list is built once and never refreshed on asset events.
	 */
	public FontAssetProperty(String id, String name, boolean listen)
	{
		// The list starts with an empty entry, so "" means no font is selected.
		super(id, name, listen, AssetEvents.AssetEvent.class);
	}

	@Override
	public void destroy()
	{
		// Event handling stops first; then the reference on the selected font is released.
		super.destroy();

		// Drops the reference _valueChanged added on the selected font.
		final FontAsset font = getFont();
		if (font != null)
			font.removeReference(this);
	}

	@Override
	List<String> getNames()
	{
		final List<String> names = new ArrayList<>();
		names.add("");
		for (final FontAsset font : FontManager.getFontList())
			names.add(font.getName());
		return names;
	}

	public FontAsset getFont()
	{
		// The value is a font name; lookups of "" or of a name no font has may find nothing, and
		// getFontName then returns null.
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
		// The reference moves from the old font to the new one. Either lookup may find no font,
		// and then that side is skipped.
		FontAsset font = FontManager.getFontByName(oldValue);
		if (font != null)
			font.removeReference(this);

		font = FontManager.getFontByName(value);
		if (font != null)
			font.addReference(this);
	}

	/**
	 * A selected font that is renamed stays selected under its new name.
	 */
	@Override
	String[] getRename(Event evt)
	{
		// Only a rename moves the selection; other asset events just rebuild the list.
		if (!(evt instanceof AssetEvents.AssetRenamedEvent))
			return null;
		final AssetEvents.AssetRenamedEvent renEvt = (AssetEvents.AssetRenamedEvent)evt;
		return new String[] {renEvt.oldName, renEvt.newName};
	}
}
