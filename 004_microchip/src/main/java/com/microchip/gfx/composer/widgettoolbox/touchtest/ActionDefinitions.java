/*
 * Contributes no actions for the touch test widget and leaves the caller's list exactly as it was
 * passed in.
 */
package com.microchip.gfx.composer.widgettoolbox.touchtest;

import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

	public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> actions) {
	
		// no actions needed
	}
}
