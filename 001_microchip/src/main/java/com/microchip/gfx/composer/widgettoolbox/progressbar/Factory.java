/*
 * Describes the Progress Bar widget type to the composer: its palette icon, its names, and the two
 * actions a widget of this type supports. It also builds new ProgressBar instances on request.
 * Static state is set up once, at class load. The icon is read from the classpath, then a shared
 * UIActionMap is filled with the base widget actions plus SetDirection and SetValue and their
 * arguments. The instance methods only hand out that shared static data.
 */
package com.microchip.gfx.composer.widgettoolbox.progressbar;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Factory class for ProgressBar.
 */
public class Factory extends WidgetFactory {

    private static java.awt.image.BufferedImage icon = null;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/progressbar/progressbar_icon.png";

    static {
        try {
            // If the read throws IOException, icon stays null and getIcon returns null.
            icon = ImageIO.read(ProgressBar.class.getResource(ICON_PATH));
        } catch (IOException ex) {
        }
    }

    public static final String TYPE = "ProgressBarWidget";
    /**
     * Each row holds an id, a display name and a description. Row order must match ACTION_IDX,
     * because its ordinals are used as indices into this array.
     */
    private static final String ACTIONS[][] = {
            {"SetDirection", "Set Direction", "Sets the flow direction of the progress bar."},
            {"SetValue", "Set Value", "Sets the progress value of this progress bar."}
    };

    /**
     * Ordinals are row indices into ACTIONS, so SET_VALUE.ordinal(), which is 1, yields
     * "SetValue".
     */
    public enum ACTION_IDX {
        SET_DIRECTION,
        SET_VALUE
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
        return "Progress Bar";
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
        return new ProgressBar(getName());
    }

    @Override
    public String getActionID(int idx) {
        // An index at or past the row count, such as 2 here, gives null instead of an exception.
        if (idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }

    // Action definitions
    public static String GetActionID(int idx) {
        // Static counterpart of getActionID, usable during static initialization when no instance
        // exists.
        if (idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }

    /**
     * Declared above the static block that fills it, so textual initialization order guarantees
     * the map exists before it is populated.
     */
    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);

    static {
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    static void generateActionDefinitions(UIActionMap map) {
        Widget.generateActionDefinitions(map);

        for (String[] ACTION : ACTIONS) {
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }

        // The Direction argument takes Common.Direction values and defaults to the name of Left.
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_DIRECTION.ordinal()), "Direction", "Direction",
                "Sets the fill direction.", Common.Direction.class, Common.Direction.Left.toString());

        // The Value argument defaults to 0.
        map.addIntegerArgument(
                GetActionID(ACTION_IDX.SET_VALUE.ordinal()),
                "Value", "Value",
                "The desired progress value.", 0);
    }

}
