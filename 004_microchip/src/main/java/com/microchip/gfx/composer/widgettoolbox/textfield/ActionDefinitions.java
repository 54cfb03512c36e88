/*
 * Appends the text field's action definitions to the caller's list in the order built here. The
 * string argument types hold text assets, while alignment, cursor visibility and blink delay use
 * enum, boolean and integer arguments. Start, clear, accept and backspace are argument-free
 * actions. The append action uses a separate argument id so it stays distinct from the set-value
 * string argument.
 */
package com.microchip.gfx.composer.widgettoolbox.textfield;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;

import java.util.List;

public class ActionDefinitions {

	/**
	 * The suppression covers the raw EnumProperty declared below.
	 */
	@SuppressWarnings("rawtypes")
	public static void generateActionDefinitions(Screen screen,
			List<UIActionDefinition> actions) {

		UIActionDefinition setString = new UIActionDefinition("Set Value",
				"Sets the string value of the text field.");

		StringAssetProperty str = new StringAssetProperty("String", "String");
		str.setHelpText("Sets the string for this text field.");
		setString.addArgument(str);

		actions.add(setString);

		UIActionDefinition setHAlignment = new UIActionDefinition(
				"Set Alignment", "Sets the field's horizontal alignment.");

		// The default is given as an ordinal, so Center stays the default even if the HAlignment
		// constants are reordered; a literal index such as 0 would instead pick whatever constant
		// comes first.
		EnumProperty hAlignment = new EnumProperty("Alignment", "Alignment",
				Common.HAlignment.class, Common.HAlignment.Center.ordinal());
		hAlignment.setHelpText("Sets the horizontal alignment.");
		setHAlignment.addArgument(hAlignment);

		actions.add(setHAlignment);

		UIActionDefinition cursorEnabled = new UIActionDefinition(
				"Set Cursor Enabled",
				"Configures the cursor visibility of the text field.");

		// The cursor starts out enabled by default.
		BooleanProperty enabled = new BooleanProperty("CursorEnabled",
				"Cursor Enabled", true);
		enabled.setHelpText("Configures the cursor visibility of the text field.");
		cursorEnabled.addArgument(enabled);

		actions.add(cursorEnabled);

		UIActionDefinition cursorDelay = new UIActionDefinition(
				"Set Cursor Delay",
				"Configures the cursor blink delay of the text field.");

		IntegerProperty delay = new IntegerProperty("CursorDelay",
				"Cursor Delay", 500);
		delay.setHelpText("Configures the cursor blink delay of the text field.");
		// The delay must be between 1 and 999999 inclusive, and its default of 500 falls inside
		// that range.
		delay.setValidator(new IntegerProperty.IntegerValidator(1, 999999));
		cursorDelay.addArgument(delay);

		actions.add(cursorDelay);

		// Argument-free actions, this one and the ones after it up to Append Text, are appended
		// without any properties.
		UIActionDefinition startEdit = new UIActionDefinition("Start Editing",
				"Puts the text field into edit mode.");

		actions.add(startEdit);

		UIActionDefinition clear = new UIActionDefinition("Clear Text",
				"Erases the text field text.");
		
		actions.add(clear);

		UIActionDefinition accept = new UIActionDefinition("Accept Text",
				"Instructs the text field to leave edit mode.");
		
		actions.add(accept);

		UIActionDefinition append = new UIActionDefinition("Append Text",
				"Appends a string to the text field value.");

		// The id AppendString differs from the set-value argument's id String, although both show
		// the display name String.
		StringAssetProperty appendStr = new StringAssetProperty(
				"AppendString", "String");
		appendStr.setHelpText("String to append to the text field.");
		append.addArgument(appendStr);

		actions.add(append);

		UIActionDefinition backspace = new UIActionDefinition("Backspace",
				"Deletes the last character of the text field string value.");

		actions.add(backspace);
	}
}
