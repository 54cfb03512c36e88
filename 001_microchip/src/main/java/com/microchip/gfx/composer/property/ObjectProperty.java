package com.microchip.gfx.composer.property;

import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.common.property.basetypes.ComboProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a scene object of a screen by name: its layers and every widget below them. The list is
 * taken when the property is created, and the property starts with no selection.
 */
public class ObjectProperty extends ComboProperty
{
	public ObjectProperty(String id, String name, Screen scr)
	{
		super(id, name, new ArrayList<>(), "");

		final List<String> names = new ArrayList<>();
		// Names are gathered once into the list; later changes to the screen do not reach it.
		scr.getChildrenNames(names);
		setListValues(names);
	}
}
