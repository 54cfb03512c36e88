/*
 * Registers the line widget with the composer. It reports the widget's type, display name and
 * icon, builds Line instances, and fills one shared UIActionMap with two point-setting actions and
 * their X/Y integer arguments. Static initializers run in text order, so ACTIONS and
 * ACTION_DEFINITIONS already exist when the block that fills the map runs.
 */
package com.microchip.gfx.composer.widgettoolbox.line;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory
{

	private static BufferedImage icon;
	private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/line/line_icon.png";
    public static final String TYPE = "LineWidget";
    private static final String[][] ACTIONS = {
        {"SetStartPont", "Set Start Point", "Set the line start point."},
        {"SetEndPoint", "Set End Point", "Set the line end point."}
    };


    static {
        // If reading throws IOException, the exception is discarded, icon stays null and getIcon
        // returns null.
        try {
            icon = ImageIO.read(Line.class.getResource(ICON_PATH));
        } catch (IOException ex) {}
    }

	/**
	 * Ordinals index the rows of ACTIONS, so the two must stay in the same order:
	 * SET_END_POINT.ordinal() is 1, which maps to "SetEndPoint".
	 */
	public static enum ACTION_IDX {
        SET_START_POINT,
        SET_END_POINT
	};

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
		return "Line";
	}

    @Override
	public BufferedImage getIcon() {
		return icon;
	}

    @Override
    public String getHelpIndex() {
        return "";
    }

    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);

    @Override
    public UIActionMap getActionDefinitions() {
        return ACTION_DEFINITIONS;
    }

	@Override
	public Widget createWidget() {
		return new Line(getName());
	}

    static {
		// This block must stay below the ACTION_DEFINITIONS initializer; placed above it, the map
		// would still be null when this line runs.
		generateActionDefinitions(ACTION_DEFINITIONS);
	}

    @Override
    public String getActionID(int idx) {
        // Only indexes past the end return null; a negative index is not checked and raises
        // ArrayIndexOutOfBoundsException.
        if(idx >= ACTIONS.length)
            return null;
        return ACTIONS[idx][0];
    }

    public static String GetActionID(int idx) {
        if(idx >= ACTIONS.length)
            return null;
        return ACTIONS[idx][0];
    }
    
    static void generateActionDefinitions(UIActionMap map) {
        // The base Widget definitions go into map before this widget's own rows.
        Widget.generateActionDefinitions(map);
        for(String[] ACTION : ACTIONS)
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        // The argument names P1X to P2Y match the property ids that Line creates, and each
        // defaults to 0.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_START_POINT.ordinal()), "P1X", "X", "Sets the X position of the point.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_START_POINT.ordinal()), "P1Y", "Y", "Sets the Y position of the point.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_END_POINT.ordinal()), "P2X", "X", "Sets the X position of the point.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_END_POINT.ordinal()), "P2Y", "Y", "Sets the Y position of the point.", 0);
	}


}
