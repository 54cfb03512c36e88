/*
 * Builds two actions, one for the line's start point and one for its end point, each with integer
 * X and Y arguments. It appends them to the caller's list in that order.
 */
package com.microchip.gfx.composer.widgettoolbox.line;

import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

	public ActionDefinitions() {
	}

	/**
	 * Each call creates new action and property objects and adds them after whatever the list
	 * already holds, so repeated calls add duplicate entries instead of replacing earlier ones.
	 */
	public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> actionDefinitions) {

		UIActionDefinition setStartPixel = new UIActionDefinition("Set Start Point Position", "Sets the position of the start point.");
		// Both coordinates default to 0. The names P1X/P1Y here and P2X/P2Y below keep the two
		// points' arguments apart, although both pairs show the same display names X and Y.
		IntegerProperty p1xArg = new IntegerProperty("P1X", "X", 0);
		p1xArg.setHelpText("Sets the X position of the point.");
		setStartPixel.addArgument((Property) p1xArg);
		IntegerProperty p1yArg = new IntegerProperty("P1Y", "Y", 0);
		p1yArg.setHelpText("Sets the Y position of the point.");
		setStartPixel.addArgument((Property) p1yArg);
		actionDefinitions.add(setStartPixel);

		UIActionDefinition setEndPixel = new UIActionDefinition("Set End Point Position", "Sets the position of the end point.");
		IntegerProperty p2xArg = new IntegerProperty("P2X", "X", 0);
		p2xArg.setHelpText("Sets the X position of the point.");
		setEndPixel.addArgument((Property) p2xArg);
		IntegerProperty p2yArg = new IntegerProperty("P2Y", "Y", 0);
		p2yArg.setHelpText("Sets the Y position of the point.");
		setEndPixel.addArgument((Property) p2yArg);
		actionDefinitions.add(setEndPixel);

	}

}
