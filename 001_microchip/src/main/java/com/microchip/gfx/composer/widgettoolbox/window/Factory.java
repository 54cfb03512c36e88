package com.microchip.gfx.composer.widgettoolbox.window;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The widget factory
 *
 */
public class Factory extends WidgetFactory {

    private static BufferedImage icon; //< Widget icon
    private final static String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/window/window_icon.png"; //< Widget icon file path

    /**
     * The unique identifier string of this widget type
     */
    public static final String TYPE = "WindowWidget";

    static {
        // get widget icon
        try {
            // If reading fails with an IOException, icon stays null and getIcon() returns null.
            icon = ImageIO.read(Window.class.getResource(ICON_PATH));
        } catch (IOException ex) {
            //default null icon
        }
    }

    /**
     * The action IDs
     */
    public enum ACTION_IDX {

        /**
         * Ordinals index the rows of ACTIONS, so this order must match the row order there.
         */
        SET_STRING,
        SET_ICON,
        SET_ICON_MARGIN
    }
    
    /**
     * Each row is {action ID, display name, description}.
     */
    private static final String[][] ACTIONS = {
        {"SetString", "Set String", "Sets the window title text." },
        {"SetIcon","Set Icon", "Sets this windows's icon image." },
        {"SetIconMargin","Set Icon Margin", "Sets the space between the Window icon and the title." },
        
    };
    
    
    /**
     * Fills in the action definitions for the window.
     * @param map the action map to fill in
     */
    static void generateActionDefinitions(UIActionMap map) {
        // Base widget actions are defined first; the window's own actions follow.
        Widget.generateActionDefinitions(map);
        
        for(String[] ACTION : ACTIONS) {
            map.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }
        
        // Each argument attaches to an ID added by the loop above.
        map.addStringArgument(GetActionID(ACTION_IDX.SET_STRING.ordinal()), "String", "String", "Sets the title to this string.");
        map.addImageArgument(GetActionID(ACTION_IDX.SET_ICON.ordinal()), "Icon", "Icon", "Sets the icon to this image.");
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ICON_MARGIN.ordinal()), "Margin", "Margin", "Sets the icon/text margin.", 0);
        
    }
    
    
    /**
     * A list of widget supported action ID definitions
     */
    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);

    static {
        // Static initializers run in text order, so ACTIONS is already filled when this runs.
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    @Override
    public String getType() {
        // This is the group name; getName() gives the widget type.
        return "Widgets";
    }

    @Override
    public String getName() {
        return TYPE;
    }

    @Override
    public String getPrettyName() {
        return "Window";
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
        // Each new widget is named with the type string.
        return new Window(this.getName());
    }

    @Override
    public String getActionID(int idx) {
        // Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException.
        if(idx >= ACTIONS.length) {
            return null;
        }
        
        return ACTIONS[idx][0];
    }
    
    /**
     * Get the action ID string from the index
     * @param idx the IDX
     * @return the action ID
     */
    public static String GetActionID(int idx) {
        // Static twin of getActionID(int), usable while the map is built in the static block.
        if(idx >= ACTIONS.length) {
            return null;
        }
        
        return ACTIONS[idx][0];
    }
    
}
