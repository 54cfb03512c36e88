package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.common.property.basetypes.EnumProperty;

/**
 * A choice among the colour modes; the value is the name of a Designer.ColorMode constant, so
 * setValue(mode.toString()) selects a mode.
 */
public class ColorModeProperty extends EnumProperty
{
	public ColorModeProperty(String id, String name, Designer.ColorMode mode)
	{
		// The default is passed as the mode's ordinal.
		super(id, name, Designer.ColorMode.class, mode.ordinal());
	}

	public Designer.ColorMode getColorMode()
	{
		// valueOf throws IllegalArgumentException when the value is not the exact name of a
		// constant.
		return Designer.ColorMode.valueOf(getValue());
	}
}
