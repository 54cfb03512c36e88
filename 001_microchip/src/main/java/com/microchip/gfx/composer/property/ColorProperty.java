package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.Designer.ColorMode;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A colour edited channel by channel in the colour mode of a mode property: Gray alone for GS_8,
 * Red, Green and Blue for the other modes, plus Alpha for the modes that carry alpha. Each channel
 * takes 0 up to the mode's maximum (RGB_565: red 31, green 63, blue 31). The colour itself is kept
 * at full precision and saved as its normalised Red, Green, Blue and Alpha in one object under the
 * group's ID.
 */
public class ColorProperty extends GroupNode
{
	private static final String GRAY = "Gray";
	private static final String RED = "Red";
	private static final String GREEN = "Green";
	private static final String BLUE = "Blue";
	private static final String ALPHA = "Alpha";

	private final ColorModeProperty mode;
	private Color color = new Color();
	private final List<Channel> channels = new ArrayList<>();
	// The mode the channel rows were last filled in.
	private ColorMode shownMode;

	public ColorProperty(PropertyModel model, String id, String text, ColorModeProperty mode)
	{
		super(model, id, text);
		this.mode = mode;
		_addChannels();
	}

	/**
	 * For subclasses that take the colour mode from elsewhere by overriding getColorMode.
	 */
	protected ColorProperty(PropertyModel model, String id, String text)
	{
		super(model, id, text);
		// With no mode property, getColorMode must be overridden. It is called from this
		// constructor, before the subclass's own fields are set.
		this.mode = null;
		_addChannels();
	}

	private void _addChannels()
	{
		shownMode = getColorMode();
		// All five rows always exist; only their visibility follows the mode, so a mode change
		// needs no rebuild.
		for (final String name : new String[] {GRAY, RED, GREEN, BLUE, ALPHA})
		{
			// Each row starts at the colour's value rounded to the mode's range, for example red 0
			// to 31 in RGB_565.
			final Channel channel = new Channel(name, _read(name, shownMode));
			channels.add(channel);
			addProperty(channel).addVisibilityDependency(new BaseNode.Dependency()
			{
				@Override
				public boolean validate()
				{
					// The mode is read on each check, not fixed when the row was made.
					return _shown(name, getColorMode());
				}
			});
		}
	}

	/**
	 * The colour mode the channels are edited in.
	 */
	protected ColorMode getColorMode()
	{
		return mode.getColorMode();
	}

	/**
	 * Returns a copy, so changing it does not change the property.
	 */
	public Color get()
	{
		return new Color(color.red, color.green, color.blue, color.alpha);
	}

	/**
	 * Stores a copy of the colour and calls valueChanged if it differs; null is ignored, as
	 * property values are.
	 */
	public void set(Color clr)
	{
		if (clr == null || color.equals(clr))
			return;
		color = new Color(clr.red, clr.green, clr.blue, clr.alpha);
		// Rows are refilled without raising, so the rounded row values are not written back over
		// the full-precision colour.
		_updateChannels();
		valueChanged();
	}

	/**
	 * Called after the colour changed, through set or by editing a channel.
	 */
	protected void valueChanged()
	{
	}

	// Fills the channel rows from the colour, in the current mode.
	private void _updateChannels()
	{
		shownMode = getColorMode();
		for (final Channel channel : channels)
			channel.setValue(_read(channel.getID(), shownMode), false);
	}

	@Override
	public String getSummary()
	{
		// The mode may have changed since the rows were filled. The summary is taken while the
		// table is being built, so the rows are refilled without telling the model.
		if (getColorMode() != shownMode)
		{
			final PropertyModel model = getModel();
			setModel(null);
			_updateChannels();
			setModel(model);
		}
		return super.getSummary();
	}

	private static boolean _shown(String channel, ColorMode mode)
	{
		switch (channel)
		{
			case GRAY:
				return mode == ColorMode.GS_8;
			case ALPHA:
				// Every other mode shows no Alpha row.
				return mode == ColorMode.RGBA_5551 || mode == ColorMode.RGBA_8888 || mode == ColorMode.ARGB_8888;
			default:
				// Red, Green and Blue: every mode except GS_8.
				return mode != ColorMode.GS_8;
		}
	}

	private static int _max(String channel, ColorMode mode)
	{
		switch (channel)
		{
			case GRAY:
				// The gray range does not depend on the mode.
				return Color.getGrayMax();
			case RED:
				return Color.getRedMax(mode);
			case GREEN:
				return Color.getGreenMax(mode);
			case BLUE:
				return Color.getBlueMax(mode);
			default:
				// Reached only for ALPHA; the names come from the five constants alone.
				return Color.getAlphaMax(mode);
		}
	}

	private int _read(String channel, ColorMode mode)
	{
		switch (channel)
		{
			case GRAY:
				return color.getGray();
			case RED:
				return color.getRed(mode);
			case GREEN:
				return color.getGreen(mode);
			case BLUE:
				return color.getBlue(mode);
			default:
				return color.getAlpha(mode);
		}
	}

	private void _write(String channel, Integer value, ColorMode mode)
	{
		switch (channel)
		{
			case GRAY:
				color.setGray(value);
				break;
			case RED:
				color.setRed(value, mode);
				break;
			case GREEN:
				color.setGreen(value, mode);
				break;
			case BLUE:
				color.setBlue(value, mode);
				break;
			default:
				color.setAlpha(value, mode);
				break;
		}
	}

	/**
	 * One channel row; its range follows the current colour mode.
	 */
	private class Channel extends IntegerProperty
	{
		Channel(final String name, int initial)
		{
			// The id equals the channel name; _read, _write and _max pick the channel by it.
			super(name, name, initial);
			setValidator(new Validator<Integer>()
			{
				@Override
				public boolean validate(Integer value)
				{
					// The range is taken from the mode at edit time, so one row accepts 0 to 31 in
					// RGB_565 and a wider range in an 8-bit mode.
					return value != null && value >= 0 && value <= _max(name, getColorMode());
				}
			});
		}

		@Override
		protected void valueChanged(Integer oldValue, Integer newValue)
		{
			// The edited value is scaled by the current mode into the full-precision colour; the
			// other channels keep their precision.
			_write(getID(), newValue, getColorMode());
			ColorProperty.this.valueChanged();
		}
	}

	@Override
	public void readData(JSONObject obj) throws Exception
	{
		if (!obj.has(getID()))
			return;
		// getJSONObject and getFloat throw if the entry is missing or not a number, so all four
		// channels must be present. Going through set raises valueChanged only on a real change.
		final JSONObject clr = obj.getJSONObject(getID());
		set(new Color(clr.getFloat(RED), clr.getFloat(GREEN), clr.getFloat(BLUE), clr.getFloat(ALPHA)));
	}

	@Override
	public void writeData(JSONObject obj) throws Exception
	{
		final JSONObject clr = new JSONObject();
		// Normalised floats are saved whatever the mode, so changing the mode after saving loses
		// no precision.
		clr.put(RED, color.red);
		clr.put(GREEN, color.green);
		clr.put(BLUE, color.blue);
		clr.put(ALPHA, color.alpha);
		obj.put(getID(), clr);
	}
}
