/*
 * Describes the GradientWidget type to the toolbox and creates Gradient widgets named after it.
 * Static initialization loads the icon once and builds an action map with the base widget actions
 * plus SetDirection. SetDirection takes one enum argument, a Common.Direction that defaults to
 * Right. The ordinals of ACTION_IDX index the rows of ACTIONS, which is how GetActionID turns an
 * enum constant into an action id.
 */
package com.microchip.gfx.composer.widgettoolbox.gradient;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Factory to define a 'variant' Widget
 */
public class Factory extends WidgetFactory 
{
	private static BufferedImage icon;
	private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/gradient/gradient_icon.png";
	
	static
	{
		try 
		{ 
			icon = ImageIO.read(Gradient.class.getResource(ICON_PATH));
		} 
		catch (IOException e) { }
	}

	
	public static final String TYPE = "GradientWidget";
	
	
	/**
	 * These enumerations correspond to actions defined below
	 */
	public enum ACTION_IDX
	{
		/**
		 * Ordinal 0, so it selects the first row of ACTIONS.
		 */
		SET_DIRECTION,
	};
	
	
	/**
	 * Data for actions provided in this factory for the UIActionManager.
	 */
	private static final String[][] ACTIONS = new String[][] {
		{ "SetDirection", "Set Direction", "Sets the direction of the gradient." }
	};
	
	// ACTION_DEFINITIONS is a UIActionMap generated below
	public static final UIActionMap ACTION_DEFINITIONS;
	
	static {
		// ACTIONS is declared above this block, so its rows already exist when
		// generateActionDefinitions reads them. ACTION_DEFINITIONS is assigned before that call
		// because the method's loop writes to this field directly.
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
		return "Gradient";
	}
	

	@Override
	public BufferedImage getIcon() {
        // Null if the static read failed, since this method does not retry the read.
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
		return new Gradient( getName() );
	}


	@Override
	public String getActionID(int idx) {
		return GetActionID( idx );
	}
	
	public static String GetActionID(int idx)
	{
		// For example, 0 gives ACTIONS[0][0], "SetDirection", while 1 or more gives null.
		if(idx >= ACTIONS.length) 
			return null;
		return ACTIONS[idx][0];
	}
	
	
	/**
	 * Initialize action definitions to be used by a UIActionMap object
	 * @param map action map to be initialized
	 */
	static void generateActionDefinitions(UIActionMap map)
	{
		Widget.generateActionDefinitions(map);

		for(String[] ACTION : ACTIONS) 
		{
			ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
		}
		
		map.addEnumArgument(
			GetActionID(ACTION_IDX.SET_DIRECTION.ordinal()),
			"Direction", 
			"Direction", 
			"The direction to draw the gradient.", 
			Common.Direction.class,
			Common.Direction.Right.toString());
	}
}
