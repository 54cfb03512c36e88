/*
 * Appends the slider's action definitions to the caller's list, each carrying its own typed
 * argument with a default and help text. Orientation, range, value, percentage, grip size and a
 * step amount each become one action. Only the percentage and grip-size arguments get validators,
 * so the minimum, maximum, value and step arguments have no range set here.
 */
package com.microchip.gfx.composer.widgettoolbox.slider;

import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;

import java.util.List;

public class ActionDefinitions {

	/**
	 * Needed because EnumProperty is used as a raw type below.
	 */
	@SuppressWarnings("rawtypes")
	public static void generateActionDefinitions(Screen screen,
			List<UIActionDefinition> actions) {

		UIActionDefinition setOrientation = new UIActionDefinition(
				"Set Orientation", "Configures the bar's orientation.");

		// Default 0 selects the first Common.Orientation constant by position.
		EnumProperty orientation = new EnumProperty("Orientation",
				"Orientation", Common.Orientation.class, 0);
		orientation.setHelpText("Sets the orientation of the slider.");
		setOrientation.addArgument(orientation);

		actions.add(setOrientation);
		
		UIActionDefinition setMin = new UIActionDefinition(
				"Set Minimum Value", "Configures the slider's minimum value.");

		// Minimum and maximum get no validator here, so nothing in this method ties their defaults
		// of 0 and 100 to each other.
		IntegerProperty min = new IntegerProperty("Min", "Minimum", 0);
		min.setHelpText("Sets the minimum value of the slider.");
		setMin.addArgument(min);

		actions.add(setMin);

		UIActionDefinition setMax = new UIActionDefinition(
				"Set Maximum Value", "Configures the slider's maximum value.");

		IntegerProperty max = new IntegerProperty("Max", "Maximum", 100);
		max.setHelpText("Sets the maximum value of the slider.");
		setMax.addArgument(max);

		actions.add(setMax);

		UIActionDefinition setValue = new UIActionDefinition(
				"Set Value", "Sets the value of the slider.");

		IntegerProperty value = new IntegerProperty("Value", "Value", 0);
		value.setHelpText("Sets the value of the slider.");
		setValue.addArgument(value);

		actions.add(setValue);

		UIActionDefinition setValuePerc = new UIActionDefinition(
				"Set Value Percentage", "Sets the value of the slider using a percentage.");

		IntegerProperty valuePerc = new IntegerProperty("Percent", "Percent", 0);
		valuePerc.setHelpText("Sets the value of the slider based on a percentage.");
		// Inclusive bounds keep the percentage between 0 and 100.
		valuePerc.setValidator(new IntegerProperty.IntegerValidator(0, 100));
		setValuePerc.addArgument(valuePerc);

		actions.add(setValuePerc);

		UIActionDefinition setGripSize = new UIActionDefinition(
				"Set Grip Size", "Sets the size of the slider handle.");

		IntegerProperty grip = new IntegerProperty("Step", "Step", 0);
		grip.setHelpText("The side of the slider handle.");
		// The grip size must be at least 1 and at most 9999.
		grip.setValidator(new IntegerProperty.IntegerValidator(1, 9999));
		setGripSize.addArgument(grip);

		actions.add(setGripSize);
		
		// Unlike the scroll bar's step actions, this one takes the step amount as an argument.
		UIActionDefinition step = new UIActionDefinition("Step",
				"Steps the slider by a value.");

		IntegerProperty val = new IntegerProperty("Step", "Step", 0);
		val.setHelpText("The value to step by.");
		step.addArgument(val);

		actions.add(step);
	}
}
