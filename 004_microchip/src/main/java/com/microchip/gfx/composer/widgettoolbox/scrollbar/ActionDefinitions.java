/*
 * Fills the caller's list with the scroll bar's action definitions, appended in the order they are
 * built here. Each setter action gets one typed argument, and that argument carries its own
 * default, help text and, for the integer ones, an inclusive validator range. The last two actions
 * carry no arguments. The method only appends to the list and never clears or reads it, so entries
 * the caller already added stay ahead of these.
 */
package com.microchip.gfx.composer.widgettoolbox.scrollbar;

import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;

import java.util.List;

public class ActionDefinitions {

	/**
	 * The suppression covers EnumProperty, which is used here without a type argument.
	 */
	@SuppressWarnings("rawtypes")
	public static void generateActionDefinitions(Screen screen,
			List<UIActionDefinition> actions) {

		UIActionDefinition setOrientation = new UIActionDefinition(
				"Set Orientation", "Configures the bar's orientation.");

		// Default 0 picks the first constant of Common.Orientation by position, so reordering that
		// enum changes which orientation is preselected.
		EnumProperty orientation = new EnumProperty("Orientation",
				"Orientation", Common.Orientation.class, 0);
		orientation.setHelpText("Sets the orientation of the scroll bar.");
		setOrientation.addArgument(orientation);

		actions.add(setOrientation);

		UIActionDefinition setMax = new UIActionDefinition(
				"Set Maximum Value", "Configures the bar's maximum scroll value.");

		IntegerProperty max = new IntegerProperty("Max", "Maximum", 100);
		max.setHelpText("Sets the maximum scroll value of the bar.");
		// Both bounds are inclusive, so the maximum must lie between 1 and 9999.
		max.setValidator(new IntegerProperty.IntegerValidator(1, 9999));
		setMax.addArgument(max);

		actions.add(setMax);

		UIActionDefinition setExtant = new UIActionDefinition(
				"Set Extent", "Sets the active range of the scroll handle.");

		IntegerProperty extant = new IntegerProperty("Extent", "Extent", 10);
		extant.setHelpText("Sets the active range of the scroll handle.");
		// Extent has the same 1 to 9999 range as the maximum, but that range is fixed and is not
		// tied to the maximum argument.
		extant.setValidator(new IntegerProperty.IntegerValidator(1, 9999));
		setExtant.addArgument(extant);

		actions.add(setExtant);

		UIActionDefinition setValue = new UIActionDefinition(
				"Set Value", "Sets the value of the scroll handle.");

		IntegerProperty value = new IntegerProperty("Value", "Value", 0);
		value.setHelpText("Sets the value of the scroll handle.");
		// The lower bound is 0 rather than 1 because a handle value of zero is allowed.
		value.setValidator(new IntegerProperty.IntegerValidator(0, 9999));
		setValue.addArgument(value);

		actions.add(setValue);

		UIActionDefinition setValuePerc = new UIActionDefinition(
				"Set Value Percentage", "Sets the value of the scroll handle using a percentage.");

		IntegerProperty valuePerc = new IntegerProperty("Percent", "Percent", 0);
		valuePerc.setHelpText("Sets the value of the scroll handle.");
		// Percentages are kept between 0 and 100 inclusive, for example 50 for the midpoint.
		valuePerc.setValidator(new IntegerProperty.IntegerValidator(0, 100));
		setValuePerc.addArgument(valuePerc);

		actions.add(setValuePerc);

		UIActionDefinition setStep = new UIActionDefinition(
				"Set Step Size", "Sets the step size value of the scroll arrow buttons.");

		IntegerProperty step = new IntegerProperty("Step", "Step", 0);
		step.setHelpText("Sets the step size value of the scroll arrow buttons.");
		step.setValidator(new IntegerProperty.IntegerValidator(1, 9999));
		setStep.addArgument(step);

		actions.add(setStep);

		// Stepping actions take no arguments, so they are appended with nothing added to them.
		UIActionDefinition stepBack = new UIActionDefinition("Step Backward",
				"Steps the scroll bar backwards one step length.");

		actions.add(stepBack);

		UIActionDefinition stepFor = new UIActionDefinition("Step Forward",
				"Steps the scroll bar forwards one step length.");

		actions.add(stepFor);
	}
}
