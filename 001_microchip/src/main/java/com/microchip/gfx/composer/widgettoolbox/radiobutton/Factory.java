/*
 * Registers the radio button widget with the composer by reporting its category, names, help key
 * and icon, and by creating RadioButton instances. It also publishes a static action map, built
 * once during class initialization from the ACTIONS table. ACTION_IDX ordinals are used as row
 * indices into that table when arguments are attached, so the rows and the enum constants must
 * stay in the same order.
 */
package com.microchip.gfx.composer.widgettoolbox.radiobutton;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
    
    /**
     * Stays null if reading the resource fails, in which case getIcon returns null.
     */
    private static BufferedImage icon = null;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/radiobutton/radiobutton_icon.png";

    static {
        try {
            icon = ImageIO.read(RadioButton.class.getResource(ICON_PATH));
        } catch (IOException e) {
            
        }
    }
    public static final String TYPE = "RadioButtonWidget";
    
    /**
     * Each row holds the action ID, its display name and its description, and the IDs are what
     * arguments are keyed by.
     */
    private static final String[][] ACTIONS = new String[][] {
        {"Select", "Select", "Sets the radio button to selected."},
        {"SetString", "Set String", "Sets the string for this radio button."},
        {"SetSelectedImage", "Set Selected Image" , "Sets this radio button's selected image."},
        {"SetUnselectedImage", "Set Unselected Image" , "Sets this radio button's released image."},
        {"SetImageMargin", "Set Image Margin" , "Sets the margin between the radio button text and image."},
        {"SetImagePosition", "Set Image Position" , "Sets the position of the radio button image relative to the text."},
        {"SetCircleSize", "Set Circle Button Size" , "Sets the diameter of the circle button, in pixels."},
    };
    
    
    // TO BE ORDERED AS ACTION STRINGS ABOVE
    public enum ACTION_IDX {
        /**
         * Each ordinal indexes an ACTIONS row; for example SET_CIRCLE_SIZE has ordinal 6 and maps
         * to "SetCircleSize".
         */
        SELECT,
        SET_STRING,
        SET_SELECTED_IMAGE,
        SET_UNSELECTED_IMAGE,
        SET_IMAGE_MARGIN,
        SET_IMAGE_POSITION,
        SET_CIRCLE_SIZE
    }
    
    
    public static final UIActionMap ACTION_DEFINITIONS;
    static {
        // This block relies on ACTIONS already being initialized, which holds because ACTIONS is
        // declared earlier in the class.
        ACTION_DEFINITIONS = new UIActionMap(TYPE);
        generateActionDefinitions(ACTION_DEFINITIONS);
    }
    
    @Override
    public String getType() {
        // Returns the category string; the widget type name comes from getName.
        return "Widgets";
    }
    
    @Override
    public String getName() {
        return TYPE;
    }
    
    @Override
    public String getPrettyName() {
        return "Radio Button";
    }

    @Override
    public BufferedImage getIcon() {
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "IDH_HTML_GFXLIB_Radio_Button_Functions__Object_";
    }
    
    
    @Override
    public UIActionMap getActionDefinitions() {
        return ACTION_DEFINITIONS;
    }
    
    @Override
    public Widget createWidget() {
        return new RadioButton(this.getName());
    }
    
    @Override
    public String getActionID(int idx) {
        // Indices from ACTIONS.length (7) upward return null.
        if(idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }
    
    /**
     * Static twin of getActionID, usable during class initialization when no Factory instance
     * exists.
     */
    public static String GetActionID(int idx) {
        if(idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }
    
    
     static void generateActionDefinitions(UIActionMap map) {
        // Base widget actions come first, then the radio-button-specific rows in table order.
        Widget.generateActionDefinitions(map);
        for(String[] ACTION : ACTIONS) {
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }
        
        // Select takes no argument. The defaults are a margin of 0, the image LeftOf the text, and
        // a 12-pixel circle.
        map.addStringArgument(GetActionID(ACTION_IDX.SET_STRING.ordinal()), "String", "String", "The string to use.");
        map.addImageArgument(GetActionID(ACTION_IDX.SET_SELECTED_IMAGE.ordinal()), "Image", "Image", "The image to use when selected.");
        map.addImageArgument(GetActionID(ACTION_IDX.SET_UNSELECTED_IMAGE.ordinal()), "Image", "Image", "The image to use when not selected.");
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_IMAGE_MARGIN.ordinal()), "Margin", "Margin", "Sets the image/text margin.", 0);
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_IMAGE_POSITION.ordinal()), "Position", "Position", "Sets the relative position of the image to the text.", 
                Common.RelativePosition.class, Common.RelativePosition.LeftOf.toString());
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_CIRCLE_SIZE.ordinal()), "Size", "Size", "Sets the size of the circle button (pixels).", 12);
        
    }
    
}
