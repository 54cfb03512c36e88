/*
 * Registers the scroll bar widget: a static block loads the toolbox icon and fills one shared
 * action map with the base widget actions, eight scroll bar actions and their arguments, and the
 * instance methods return fixed names, that map and new ScrollBar widgets. Rows of ACTIONS are
 * addressed by ACTION_IDX ordinals, so adding or reordering an action means changing both in step.
 */
package com.microchip.gfx.composer.widgettoolbox.scrollbar;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
	private static BufferedImage icon;
	private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/scrollbar/scrollbar_icon.png";
	
	public static final String TYPE = "ScrollBarWidget";
	/**
	 * Each row is id, display name and description; StepBackward and StepForward get no argument
	 * below.
	 */
	private static final String[][] ACTIONS = {
		{ "SetOrientation", "Set Orientation", "Configures the bar's orientation." },
		{ "SetMax", "Set Maximum Value", "Configures the bar's maximum scroll value."},
		{ "SetExtent", "Set Extent", "Sets the active range of the scroll handle."},
		{ "SetValue", "Set Value", "Sets the value of the scroll handle."},
		{ "SetValuePercent", "Set Value Percentage", "Sets the value of the scroll handle using a percentage."},
		{ "SetStepSize", "Set Step Size", "Sets the step size value of the scroll arrow buttons."},
		{ "StepBackward", "Step Backward", "Steps the scroll bar backwards one step length."},
		{ "StepForward", "Step Forward", "Steps the scroll bar forwards one step length."},

	};   

	/**
	 * Ordinals index ACTIONS: SET_ORIENTATION is 0 and maps to "SetOrientation", STEP_FORWARD is 7
	 * and maps to "StepForward".
	 */
	public static enum ACTION_IDX
	{
		SET_ORIENTATION,
		SET_MAX,
		SET_EXTENT,
		SET_VALUE,
		SET_VALUE_PERCENT,
		SET_STEP_SIZE,
		STEP_BACKWARD,
		STEP_FORWARD,
	}
	
    public static final UIActionMap ACTION_DEFINITIONS;

	// Static initialization
	static {
		// The resource path starts with a slash, so it resolves from the classpath root whichever
		// class looks it up; on IOException the icon stays null.
		try {
			// Load the factory icon
			icon = ImageIO.read(ScrollBar.class.getResource(ICON_PATH));
		} catch (IOException e) {
		}
		
		ACTION_DEFINITIONS = new UIActionMap(TYPE);
		generateActionDefinitions(ACTION_DEFINITIONS);
	}

	@Override
	public String getType() {
		return "Widgets";
	}

	@Override
	public String getName() {
		return TYPE;
	}

	@Override
	public String getPrettyName() {
		return "Scroll Bar";
	}

	@Override
	public BufferedImage getIcon() {
		return icon;
	}

	@Override
	public String getHelpIndex() {
		return "";
	}

	@Override
	public UIActionMap getActionDefinitions() {
		return ACTION_DEFINITIONS;
	}

	@Override
	public Widget createWidget() {
		return new ScrollBar(getName());
	}
	
	@Override
	public String getActionID(int idx) {
		// Only the upper bound is checked: indices 0 to 7 return ids and 8 or more return null.
		if (idx >= ACTIONS.length)
			return null;
		return ACTIONS[idx][0];
	}
		
	public static String GetActionID(int idx) {
		if (idx >= ACTIONS.length)
			return null;
		return ACTIONS[idx][0];
	}	
	
	static void generateActionDefinitions(UIActionMap map) {
		Widget.generateActionDefinitions(map);

		for (int i=0; i < ACTIONS.length; ++i) {
			ACTION_DEFINITIONS.addDefinition(ACTIONS[i][0], ACTIONS[i][1], ACTIONS[i][2]);
		}
		
		
		// The orientation argument takes its choices from Common.Orientation and is passed the
		// name of Vertical.
		map.addEnumArgument(GetActionID(ACTION_IDX.SET_ORIENTATION.ordinal()), "Orientation", "Orientation", 
				"Sets the orientation of the scroll bar.", 
				Common.Orientation.class, Common.Orientation.Vertical.toString());

		// Values passed: maximum 100, extent 10, value 0, percent 0 and step size 0.
		map.addIntegerArgument(GetActionID(ACTION_IDX.SET_MAX.ordinal()), "Max", "Max", 
				"Sets the maximum scroll value of the bar.", 100);
		
		map.addIntegerArgument(GetActionID(ACTION_IDX.SET_EXTENT.ordinal()), "Extent", "Extent", 
				"Sets the scroll bar extent value.", 10);

		map.addIntegerArgument(GetActionID(ACTION_IDX.SET_VALUE.ordinal()), "Value", "Value", 
				"Sets the scroll bar value.", 0);
		
		// Shares the "Value" name with SetValue but is attached to a different action id.
		map.addIntegerArgument(GetActionID(ACTION_IDX.SET_VALUE_PERCENT.ordinal()), "Value", "Value", 
				"Sets the scroll bar value in percent.", 0);
		
		map.addIntegerArgument(GetActionID(ACTION_IDX.SET_STEP_SIZE.ordinal()), "Size", "Size", 
				"Sets the scroll bar step size.", 0);
	}	
}
