/*
 * A combo property for choosing an image by name from ImageManager, with an extra blank entry
 * first. When the selection changes, the property moves its reference from the old image to the
 * new one, and destroy drops the reference for the current value. When built with listen set, it
 * registers for asset events and rebuilds the choices on each one; if the selected asset is
 * renamed, the selection follows the new name.
 */
package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

public class ImageAssetProperty extends ComboProperty implements Asset.AssetReference, EventHandler
{
	public ImageAssetProperty(String id, String name, boolean listen)
	{
		// The initial value "" matches the blank entry that _updateList puts at index 0.
		super(id, name, new ArrayList<>(), "");
		_updateList();
		
		// Only registers with EventManager when listen is set, but destroy always removes the
		// handler.
		if (listen)
			EventManager.addHandler(this);
	}
	
	public void destroy()
	{
		EventManager.removeHandler(this);
		
		// Drops the reference that _valueChanged added to the selected asset.
		Asset asset = AssetManager.getAssetByName((String)getValue());
		if (asset != null)
			asset.removeReference(this);
	}

	public String getPropertyType()
	{
		return UIActionArgumentValue.Type.IMAGE.toString();
	}
	
	private void _updateList()
	{
		final List<String> names = ImageManager.getImageNames();
		// The blank entry at index 0 lets the user choose no image.
		names.add(0, "");
		setListValues(names);
	}
	
	public ImageAsset getImage()
	{
		final ImageAsset asset = ImageManager.getImageByName((String)getValue());
		if (asset == null)
			return null;
		return asset;
	}
	
	public String getImageName()
	{
		final ImageAsset asset = ImageManager.getImageByName((String)getValue());
		if (asset == null)
			return null;
		return asset.getName();
	}
	
	@Override
	public void _valueChanged(String oldValue, String value)
	{
		// The reference moves from the old image to the new one; a name with no image, such as the
		// blank entry, is skipped on either side.
		ImageAsset img = ImageManager.getImageByName(oldValue);
		if (img != null)
			img.removeReference(this);
		
		img = ImageManager.getImageByName(value);
		if (img != null)
			img.addReference(this);
	}
	
	@Override
	public String getHandlerName()
	{
		return ImageAssetProperty.this.getClass().getSimpleName();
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
		if (evt instanceof AssetEvents.AssetRenamedEvent)
		{
			final AssetEvents.AssetRenamedEvent renEvt = (AssetEvents.AssetRenamedEvent)evt;
			// The value is read before the list is rebuilt, then set again: if "logo" is selected
			// and renamed to "logo2", the value becomes "logo2", otherwise it stays as it was.
			final String oldval = (String)getValue();
			_updateList();
			if (oldval.equals(renEvt.oldName))
				setValue(renEvt.newName);
			else
				setValue(oldval);
		}
		else
			_updateList();
	}
}
