package com.microchip.gfx.composer.widgettoolbox.image;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The Factory class that creates Widget instances.
 */
public class Factory extends WidgetFactory {

    /**
     * Stays null when the icon resource cannot be read.
     */
    private static BufferedImage icon = null;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/image/image_icon.png";

    // Setup some stuff that uniquely identifies this widget type
    public static final String TYPE = "ImageWidget";

    // Define some commonly used Action strings that are unique to
    // Widgets
    private static final String[][] ACTIONS = {
            {"SetImage", "Set Image", "Sets the image to be displayed."}
    };

    /**
     * Enumeration of the possible Actions that can be performed on this type of
     * Widget.
     */
    public static enum ACTION_IDX {
        /**
         * Ordinal indexes a row of ACTIONS; keep both in the same order.
         */
        SET_IMAGE,
    }

    /**
     * The collection of Actions that can be performed on this type of Widget.
     */
    public static final UIActionMap ACTION_DEFINITIONS;


////////////////////////////////////////////////////////////////////////////////////////////////////
//  Static Creation
////////////////////////////////////////////////////////////////////////////////////////////////////

    static {
        // Load the widget icon
        try {
            // Errors are swallowed, leaving the icon null.
            icon = ImageIO.read(Image.class.getResource(ICON_PATH));
        } catch (IOException ex) {
        }

        // Must be set before generateActionDefinitions, which writes to this field directly.
        ACTION_DEFINITIONS = new UIActionMap(TYPE);

        // Generate the action definitions
        generateActionDefinitions(ACTION_DEFINITIONS);
    }


////////////////////////////////////////////////////////////////////////////////////////////////////
//  Accessors
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the classification type.
     *
     * @return The type name.
     */
    public String getType() {
        return "Widgets";
    }

    /**
     * Returns the Widget type string by which this kind of Widget is known.
     *
     * @return The Widget type string.
     */
    public String getName() {
        return TYPE;
    }

    /**
     * Returns the human-readable name of the Widget object.
     *
     * @return The human-readable name.
     */
    public String getPrettyName() {
        return "Image";
    }

    /**
     * Returns a small icon that can be used to visually identify this Widget in
     * the user interface.
     *
     * @return The widget icon.
     */
    public BufferedImage getIcon() {
        return icon;
    }

    /**
     * Returns the help topic index for this Widget.
     *
     * @return The help index.
     */
    public String getHelpIndex() {
        return "IDH_HTML_GFXLIB_Picture_Control_Functions__Object_";
    }


////////////////////////////////////////////////////////////////////////////////////////////////////
//  Actions
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the map of Actions that can be performed on Widgets of this
     * type. An Action contains a definition for an operation that can be
     * invoked by the application or by the user.
     */
    public UIActionMap getActionDefinitions() {
        return ACTION_DEFINITIONS;
    }

    /**
     * Creates and returns a new Widget instance.
     *
     * @return The created Widget instance.
     */
    public Widget createWidget() {
        return new Image(getName());
    }

    /**
     * Returns the ID of the Action that belongs to this Widget. The ID is the
     * Action name.
     *
     * @param idx The action index.
     * @return The action ID.
     */
    public String getActionID(int idx) {
        // Only the upper bound is checked; negative indexes are not caught.
        if (idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }

    /**
     * Returns the ID of the Action that belongs to this Widget. The ID is the
     * Action name.
     *
     * @param idx The action index.
     * @return The action ID.
     */
    public static String GetActionID(int idx) {
        // Static twin of getActionID, callable during static initialisation.
        if (idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }


    /**
     * Add Widget Action definitions to the specified UIActionMap.
     *
     * @param map The UIActionMap definitions.
     */
    static void generateActionDefinitions(UIActionMap map) {
        // First add inherited actions
        Widget.generateActionDefinitions(map);

        // Add the New Action definitions
        for (String[] ACTION : ACTIONS) {
            // Adds to ACTION_DEFINITIONS, not map, so map must be that same field.
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }

        // Sets the displayed image
        map.addImageArgument(GetActionID(ACTION_IDX.SET_IMAGE.ordinal()), "Image",
                             "Image", "Sets the displayed image for this widget.");
    }
}
