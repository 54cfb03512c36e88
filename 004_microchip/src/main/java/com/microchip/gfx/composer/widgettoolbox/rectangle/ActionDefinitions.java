/*
 * Builds the single action the rectangle widget offers, a thickness setter carrying one integer
 * argument that defaults to 0, and appends it to the caller's list.
 */
package com.microchip.gfx.composer.widgettoolbox.rectangle;

import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

	public static void generateActionDefinitions(Screen screen,
			List<UIActionDefinition> actions) {

		UIActionDefinition setThickness = new UIActionDefinition(
				"Set Thickness", "Sets the thickness of the rectangle.");

		IntegerProperty thickness = new IntegerProperty("ImageMargin",
				"Image Margin", 0);
		thickness.setHelpText("Sets the thickness of the rectangle.");
		// No validator is attached, unlike the bounded integer arguments defined for other
		// widgets.
		setThickness.addArgument(thickness);

		actions.add(setThickness);
	}
}
