package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.Designer.ColorMode;
import com.microchip.gfx.composer.asset.globalpalette.GlobalPalette;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.PropertyModel;

import org.json.JSONObject;

/**
 * A colour edited in the project's colour mode, together with the index of its global palette
 * entry. The index row is shown only while the global palette is generated; it is saved as
 * "Palette" beside the colour channels.
 */
public class GlobalColorProperty extends ColorProperty
{
	private final IntegerProperty palette;

	public GlobalColorProperty(PropertyModel model, String id, String text)
	{
		// There is no mode property; the colour mode comes from the getColorMode override below.
		super(model, id, text);

		palette = new IntegerProperty("Palette", "Palette Index", 0)
		{
			@Override
			protected void valueChanged(Integer oldValue, Integer newValue)
			{
				GlobalColorProperty.this.valueChanged();
			}
		};
		// The range is fixed here, for example 0 to 15 for a 16-colour palette. A later change of
		// the palette size does not reach it.
		palette.setValidator(new IntegerProperty.IntegerValidator(0, GlobalPalette.getColorCount() - 1));
		palette.setHelpText("The global palette entry that stands for this color.");
		addProperty(palette).addVisibilityDependency(new BaseNode.Dependency()
		{
			@Override
			public boolean validate()
			{
				return GlobalPalette.getGenerate();
			}
		});
	}

	@Override
	protected ColorMode getColorMode()
	{
		// Called from the superclass constructor before palette is set, so it reads only project
		// state.
		return StateManager.getProjectColorMode();
	}

	public int getPalette()
	{
		return palette.getValue();
	}

	/**
	 * Calls valueChanged if the index differs; an index outside the palette is refused.
	 */
	public void setPalette(int idx)
	{
		// Raising is off, so palette's own valueChanged does not fire. setValue returns false when
		// the index is unchanged or refused, and then nothing is raised.
		if (palette.setValue(idx, false))
			valueChanged();
	}

	@Override
	public void readData(JSONObject obj) throws Exception
	{
		super.readData(obj);
		// The index is read from inside the colour's object, beside the channels.
		if (obj.has(getID()))
			palette.readData(obj.getJSONObject(getID()));
	}

	@Override
	public void writeData(JSONObject obj) throws Exception
	{
		super.writeData(obj);
		// Must come after super.writeData, which creates the object under the ID; getJSONObject
		// throws without it.
		palette.writeData(obj.getJSONObject(getID()));
	}
}
