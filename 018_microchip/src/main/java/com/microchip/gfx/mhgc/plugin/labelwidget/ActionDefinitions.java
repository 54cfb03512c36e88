/*
 * Builds the label's runtime actions: Set Text, Set Horizontal Alignment and Set Vertical
 * Alignment. Each action carries one typed argument property and is appended to the caller's list.
 * Factory forwards its generateActionDefinitions call here.
 */
package com.microchip.gfx.mhgc.plugin.labelwidget;

import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.mhgc.action.ActionDefinition;
import com.microchip.gfx.mhgc.property.StringAssetProperty;
import com.microchip.gfx.mhgc.screen.Screen;
import com.microchip.gfx.mhgc.widget.Common;

import java.util.List;

public class ActionDefinitions {
	/**
	 * Appends exactly three definitions in a fixed order (text, horizontal, vertical) without
	 * clearing defs first, so defs must be a mutable list; a second call adds a second set of
	 * three.
	 */
	public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
		
		// Set Text
		ActionDefinition setString = new ActionDefinition("Set Text", "Sets the text for this button.");
		// The argument is a string-asset picker, so the action's value names a string asset rather
		// than holding literal text.
		StringAssetProperty strArg = new StringAssetProperty("String", "String");
		strArg.setHelpText("Sets the string for this button.");
		setString.addArgument(strArg);
		defs.add(setString);
		
		// Set Horizontal Alignment
		ActionDefinition setHAlignment = new ActionDefinition("Set Horizontal Alignment", "Sets this button's horizontal alignment.");
		// The argument's default is taken from Common.HAlignment by ordinal, Center here, and does
		// not come from the label's own property.
		EnumProperty hAlignment = new EnumProperty("HAlignment", "Horizontal Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
		hAlignment.setHelpText("Sets the horizontal alignment.");
		setHAlignment.addArgument(hAlignment);
		defs.add(setHAlignment);
		
		// Set Vertical Alignment
		ActionDefinition setVAlignment = new ActionDefinition("Set Vertical Alignment", "Sets this button's vertical alignment.");
		// The default is Common.VAlignment.Middle, which matches the default of the Label's
		// vertical property.
		EnumProperty vAlignment = new EnumProperty("VAlignment", "Vertical Alignment", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
		vAlignment.setHelpText("Sets the vertical text alignment.");
		setVAlignment.addArgument(vAlignment);
		defs.add(setVAlignment);
	}
}
