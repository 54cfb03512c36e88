/*
 * Builds one action that takes a single string-asset argument and appends it to the caller's list,
 * so the label widget can offer it.
 */
package com.microchip.gfx.composer.widgettoolbox.label;

import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

	public ActionDefinitions() {
	}

	/**
	 * Only appends to the end of the given list and never removes or checks existing entries, so
	 * calling this twice lists the same action twice.
	 */
	public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> actionDefinitions) {

		UIActionDefinition setString = new UIActionDefinition("Set Text", "Sets the text for this button.");
		StringAssetProperty stringArg = new StringAssetProperty("String", "String");
		stringArg.setHelpText("Sets the string for this button.");
		setString.addArgument(stringArg);
		actionDefinitions.add(setString);

	}
}
