package com.microchip.gfx.composer.widgettoolbox.groupbox;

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
     * Stays null when the icon resource cannot be read, so getIcon may return null.
     */
    private static BufferedImage icon = null;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/groupbox/groupbox_icon.png";

    // Setup some stuff that uniquely identifies this widget type
    public static final String TYPE = "GroupBoxWidget";

    // Define some commonly used Action strings that are unique to Widgets
    private static final String[][] ACTIONS = {
            {"SetString", "Set String", "Sets the text for this box."}
    };

    /**
     * Enumeration of the possible Actions that can be performed on this type of
     * Widget.
     */
    public static enum ACTION_IDX {
        /**
         * The ordinal of each constant indexes a row of ACTIONS, so the two must be kept in the
         * same order.
         */
        SET_STRING,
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
            // Read once per class load; an IOException is swallowed and leaves the icon null.
            icon = ImageIO.read(GroupBox.class.getResource(ICON_PATH));
        } catch (IOException ex) { }

        // Must be assigned before generateActionDefinitions runs, because that method writes into
        // this field directly.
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
        return "Group Box";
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
        // An empty index means no help topic is offered for this widget.
        return "";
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
        return new GroupBox(getName());
    }

    /**
     * Returns the ID of the Action that belongs to this Widget. The ID is the
     * Action name.
     *
     * @param idx The action index.
     * @return The action ID.
     */
    public String getActionID(int idx) {
        // Only the upper bound is checked; a negative index is not caught here.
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
        // Static twin of getActionID, usable during static initialisation before any instance
        // exists.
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
            // Writes to ACTION_DEFINITIONS rather than to map, so this only works when map is that
            // same field.
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }

        // Sets the group box string
        map.addStringArgument(GetActionID(ACTION_IDX.SET_STRING.ordinal()), "String",
                              "String", "Sets the string for this box.");
    }
}
