package com.microchip.gfx.composer.widgettoolbox.imagerotate;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The <code>Factory</code> class extends the <code>WidgetFactory</code> class.
 * <p/>
 * This class is used to create instances of <code>Widget</code> objects.
 */
public class Factory extends WidgetFactory {

    /**
     * Stays null when the icon resource cannot be read, because the static initializer swallows
     * the IOException; getIcon then returns null.
     */
    private static BufferedImage icon;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/imagerotate/image_icon.png";
    public static final String TYPE = "ImageRotateWidget";
    /**
     * Row order must match ACTION_IDX ordinals, since the enum ordinal is used as the row index.
     */
    private static final String[][] ACTIONS = {
        // actionID, pretty action name, action description
        {"SetImage", "Set Image", "Sets the image to be displayed."}
    };
    public static final UIActionMap ACTION_DEFINITIONS;

    static {
        try {
            icon = ImageIO.read(ImageRotate.class.getResource(ICON_PATH));
        } catch (IOException e) {
            // do nothing
        }

        // Must be assigned before generateActionDefinitions runs, because that method writes
        // directly into ACTION_DEFINITIONS rather than only into its argument.
        ACTION_DEFINITIONS = new UIActionMap(TYPE);
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    /**
     * Each constant's ordinal indexes a row of ACTIONS, so adding or reordering constants means
     * changing ACTIONS in step.
     */
    public enum ACTION_IDX {

        SET_IMAGE,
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
        return "Image Rotate";
    }

    @Override
    public BufferedImage getIcon() {
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "IDH_HTML_GFXLIB_Picture_Control_Functions__Object_";
    }

    @Override
    public UIActionMap getActionDefinitions() {
        return ACTION_DEFINITIONS;
    }

    @Override
    public Widget createWidget() {
        return new ImageRotate(this.getName());
    }

    /**
     * Gets the ID associated with a <code>Widget</code> action.
     *
     * @param idx is the index of the action.
     * @return a <code>String</code> object representing the action ID, or null if the index is out of range.
     */
    @Override
    public String getActionID(int idx) {
        // Only the upper bound is checked; a negative index still throws
        // ArrayIndexOutOfBoundsException.
        if(idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }

    /**
     * Gets the ID associated with a <code>Widget</code> action.
     *
     * @param idx is the index of the action.
     * @return a <code>String</code> object representing the action ID, or null if the index is out of range.
     */
    public static String GetActionID(int idx) {
        if(idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }

    /**
     * Generates the action definitions and their arguments into the given map.
     *
     * @param map is a <code>UIActionMap</code> where actions are stored.
     */
    static void generateActionDefinitions(UIActionMap map) {
        // Base widget actions are added first, then this widget's own actions.
        Widget.generateActionDefinitions(map);

        for (String[] ACTION : ACTIONS) {
            // Adds to ACTION_DEFINITIONS, not to map, so the definitions only land in the passed
            // map when it is ACTION_DEFINITIONS itself.
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }

        // Set Image action
        map.addImageArgument(GetActionID(ACTION_IDX.SET_IMAGE.ordinal()),
                "Image", "Image", "Sets the displayed image for this widget.");
    }
}
