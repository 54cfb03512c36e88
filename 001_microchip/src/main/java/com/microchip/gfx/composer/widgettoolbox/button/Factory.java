/*
 * Registers the button widget type with the composer: it names the type, supplies its toolbox icon
 * and creates Button instances. A static table lists the eight actions a button accepts. The
 * static initializer turns that table, together with the base widget actions, into one shared
 * UIActionMap holding the definitions and one argument per action. ACTION_IDX ordinals index the
 * table, so lookups by enum and by row stay aligned only while both lists keep the same order.
 */
package com.microchip.gfx.composer.widgettoolbox.button;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    @Override
    public String getType() {
        return "Widgets";
    }    

    @Override
    public String getName() {
        return "ButtonWidget";
    }

    @Override
    public String getPrettyName() {
        return "Button";
    }

    @Override
    public BufferedImage getIcon() {
        return Factory.icon;
    }

    @Override
    public String getHelpIndex() {
        return "";
    }

    @Override
    public UIActionMap getActionDefinitions() {
        return Factory.ACTION_DEFINITIONS;
    }

    public Widget createWidget() {
        // Each Button created here gets the type name "ButtonWidget" as its id.
        return new Button(getName());
    }

    public String getActionID(int idx) {
        // Any index past the table returns null; a negative index is not checked and throws
        // ArrayIndexOutOfBoundsException.
        if(idx >= ACTIONS.length)
            return null;
        
        return ACTIONS[idx][0];
    }
    
    //action definitions
    public static final String TYPE = "ButtonWidget";
    /**
     * Static form of getActionID, usable while the definitions are built in the static
     * initializer, before any Factory instance exists.
     */
    public static String GetActionID(int idx) {
        if(idx >= ACTIONS.length)
            return null;
        
        return ACTIONS[idx][0];
    }
    
    public static final UIActionMap ACTION_DEFINITIONS;  
    
    /**
     * Each row holds id, display name and description, in ACTION_IDX order; for example
     * SET_IMAGE_POSITION has ordinal 7 and selects the row "SetImagePosition".
     */
    private static final String[][] ACTIONS = new String[][]{
        {"SetToggleable",       "Set Toggleable",                   "Configures the button's toggle mode."},
        {"SetPressState",       "Set Press State",                  "Configures the button's press state."},
        {"SetString",           "Set String",                       "Sets the text for this button."},
        {"SetPressedImage",     "Set Pressed Image",                "Sets this button's pressed image."},
        {"SetReleasedImage",    "Set Released Image",               "Sets this button's released image."},
        {"SetImageMargin",      "Set Image Margin",                 "Sets the margin between the button text and image."},
        {"SetPressedOffset",    "Set Pressed Offset",               "Sets the offset amount of the text and image when the button is pressed."},
        {"SetImagePosition",    "Set Image Position",               "Sets the position of the button image relative to the text."},
        };
    
    public enum ACTION_IDX {
        SET_TOGGLEABLE,
        SET_PRESS_STATE,
        SET_STRING,
        SET_PRESSED_IMAGE,
        SET_RELEASED_IMAGE,
        SET_IMAGE_MARGIN,
        SET_PRESSED_OFFSET,
        SET_IMAGE_POSITION,
    }
    
    /**
     * Base widget actions are added first, then the button's own; the loop writes into
     * ACTION_DEFINITIONS, which the static block passes in as map, so both names refer to one
     * object.
     */
    static void generateActionDefinitions(UIActionMap map) {
        Widget.generateActionDefinitions(map);
        //Add all function definitions to the action definitions object.
        for(String[] ACTION : ACTIONS){
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }
        
        //Add all arguments corresponding to actions defined above in the same order defined above.
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_TOGGLEABLE.ordinal()), 
                "Toggle", "Toggleable", 
                "Select to enable toggle mode.", false);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_PRESS_STATE.ordinal()), 
                "Press", "Pressed", 
                "Select to set the button's pressed state to true.", true);
        map.addStringArgument(GetActionID(ACTION_IDX.SET_STRING.ordinal()),
                "String", "String",
                "Sets the string for this button.");
        map.addImageArgument(GetActionID(ACTION_IDX.SET_PRESSED_IMAGE.ordinal()), 
                "PressedImage", "Pressed Image",
                "Sets the pressed image for this button.");
        map.addImageArgument(GetActionID(ACTION_IDX.SET_RELEASED_IMAGE.ordinal()), 
                "ReleasedImage", "Released Image",
                "Sets the released image for this button.");
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_IMAGE_MARGIN.ordinal()), 
                "ImageMargin", "Image Margin", 
                "Sets the margin between the button text and image.",
                0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_PRESSED_OFFSET.ordinal()), 
                "PressedOffset", "Offset", 
                "Sets the offset amount of the text and image when the button is pressed.",
                0);
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_IMAGE_POSITION.ordinal()), 
                "ImagePosition", "Image Position",
                "Sets the position of the button images relative to the text.",
                Common.RelativePosition.class, Common.RelativePosition.LeftOf.toString());
    }
    
    private static BufferedImage icon;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/button/button_icon.png";
    static {
        try {
            icon = ImageIO.read(Button.class.getResource(ICON_PATH));
        } catch (IOException ex) { /* can't load icon */ }
        
        // ACTION_DEFINITIONS is a blank final and is assigned here exactly once.
        ACTION_DEFINITIONS = new UIActionMap(TYPE);  
        generateActionDefinitions(ACTION_DEFINITIONS);
    }  
}
