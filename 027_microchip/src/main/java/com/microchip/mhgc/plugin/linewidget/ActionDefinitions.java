package com.microchip.mhgc.plugin.linewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.IntegerProperty;

import java.util.List;

/**
 * Lists all the elements of the action list in a Line Widget.
 * <p>
 * These are the actions a client may want to perform on the Line Widget.
 */
public class ActionDefinitions 
{
	/**
	 * Appends two actions to defs in a fixed order, start point first and end point second;
	 * nothing already in defs is removed or checked for duplicates.
	 */
	public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs)
	{
		ActionDefinition point1 = new ActionDefinition("Set Start Point Position","Sets the position of the start point.");
		IntegerProperty p1x = new IntegerProperty("P1X", "X", 0);
		p1x.setHelpText("Sets the X position of the point.");
		point1.addArgument(p1x);
		IntegerProperty p1y = new IntegerProperty("P1Y","Y",0);
		p1y.setHelpText("Sets the Y position of the point.");
		point1.addArgument(p1y);
		defs.add(point1);
		
		ActionDefinition point2 = new ActionDefinition("Set End Point Position","Sets the position of the end point.");
		// The argument keys P2X and P2Y match the LineWidget property keys, though the action
		// labels are just X and Y.
		IntegerProperty p2x = new IntegerProperty("P2X","X",0);
		p2x.setHelpText("Sets the X position of the point.");
		point2.addArgument(p2x);
		IntegerProperty p2y = new IntegerProperty("P2Y","Y",0);
		p2y.setHelpText("Sets the Y position of the point.");
		point2.addArgument(p2y);
		defs.add(point2);
	}
}
