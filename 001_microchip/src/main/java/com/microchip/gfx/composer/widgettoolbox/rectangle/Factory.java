/*
 * Registers the rectangle widget with the composer: a static block loads a toolbox icon and builds
 * one shared action map, and the instance methods report fixed names, that map and new Rectangle
 * widgets. Rows of ACTIONS are addressed by ACTION_IDX ordinals, so the two must stay in the same
 * order.
 */
package com.microchip.gfx.composer.widgettoolbox.rectangle;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
	private static BufferedImage icon;
	private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/rectangle/rectangle_icon.png";
	
	public static final String TYPE = "RectangleWidget";
	
    /**
     * Each row holds id, display name and description; a row's position is the ordinal used to
     * look it up.
     */
    private static final String[][] ACTIONS = {
    		{ "SetThickness", "Set Thickness", "Sets the thickness of the rectangle." },
    		};      

    public static enum ACTION_IDX {
    	SET_THICKNESS,
	}

    public static final UIActionMap ACTION_DEFINITIONS;	

    // Static initialization
    static
    {
    	// If reading throws IOException the icon stays null, and getIcon then returns null.
    	try {
    		// Load the factory icon
    		icon = ImageIO.read(Rectangle.class.getResource(ICON_PATH));
    	} 
    	catch (IOException e) {
    	}
    	
		// ACTIONS is declared above this block, so its rows already exist when the definitions are
		// generated here.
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
    	return "Rectangle";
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
		return new Rectangle(getName());
	}
	
	@Override
	public String getActionID(int idx) {
		// Only the upper end is checked: with one row, index 0 gives "SetThickness" and 1 or more
		// gives null.
		if (idx >= ACTIONS.length)
			return null;
		return ACTIONS[idx][0];
	}
		
	public static String GetActionID(int idx) {
		if (idx >= ACTIONS.length)
			return null;
		return ACTIONS[idx][0];
	}	
	
	static void generateActionDefinitions(UIActionMap map)
	{
		// Base widget actions go into the given map; the loop adds this widget's rows to
		// ACTION_DEFINITIONS, which is the map the static block passes in.
		Widget.generateActionDefinitions(map);
		
		for (int i=0; i < ACTIONS.length; ++i) {
			ACTION_DEFINITIONS.addDefinition(ACTIONS[i][0], ACTIONS[i][1], ACTIONS[i][2]);
		}	

		map.addIntegerArgument(GetActionID(ACTION_IDX.SET_THICKNESS.ordinal()), "Thickness", "Thickness", 
				"Sets the thickness of the rectangle.", 0);	
	}	
}
