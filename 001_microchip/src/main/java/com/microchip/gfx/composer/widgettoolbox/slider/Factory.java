/*
 * Registers the slider widget type with the composer. It supplies the type's name, display name,
 * palette category and icon, creates Slider instances, and publishes the slider's scriptable
 * actions. The ACTIONS table and the ACTION_IDX enum run in parallel, so an action's ID is found
 * through the ordinal of its enum constant. Reordering one without the other sends arguments to
 * the wrong action. A single UIActionMap is built at class load from the base Widget actions plus
 * these rows, and every factory instance returns that same map.
 */
package com.microchip.gfx.composer.widgettoolbox.slider;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    private static BufferedImage icon;

    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/slider/slider_icon.png";

    static {
        try {
            // The leading slash in ICON_PATH makes the lookup absolute from the classpath root
            // rather than relative to the Slider package.
            icon = ImageIO.read(Slider.class.getResource(ICON_PATH));
        } catch (IOException ex) {
        }
    }

    public static final String TYPE = "SliderWidget";

    /**
     * Constant order must match the rows of ACTIONS. For example, SET_MIN has ordinal 1, so
     * GetActionID(1) yields "SetMin".
     */
    public enum ACTION_IDX {
        SET_ORIENTATION,
        SET_MIN,
        SET_MAX,
        SET_VALUE,
        SET_VALUE_PERCENT,
        SET_GRIP_SIZE,
        STEP
    };

    /**
     * Each row holds ID, display name and description in that order, as read by
     * generateActionDefinitions. It is declared above the static block that builds
     * ACTION_DEFINITIONS because static initializers run in source order.
     */
    private static final String[][] ACTIONS = {
        {"SetOrientation", "Set Orientation", "Configures the slider's orientation."},
        {"SetMin", "Set Minimum Value", "Configures the slider's minimum scroll value."},
        {"SetMax", "Set Maximum Value", "Configures the slider's maximum scroll value."},
        {"SetValue", "Set Value", "Sets the value of the slider."},
        {"SetValuePercent", "Set Value Percentage", "Sets the value of the slider using a percentage."},
        {"SetGripSize", "Set Grip Size", "Sets the size of the slider handle."},
        {"Step", "Step", "Steps the slider by a value."}
    };

    @Override
    public String getType() {
        // This is the toolbox category string; the type identifier itself comes from getName.
        return "Widgets";
    }

    @Override
    public String getName() {
        return TYPE;
    }

    @Override
    public String getPrettyName() {
        return "Slider";
    }

    @Override
    public BufferedImage getIcon() {
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "";
    }

    public static final UIActionMap ACTION_DEFINITIONS;

    static {
        // This runs after ACTIONS has been initialized above, and the resulting map is shared by
        // all factory instances.
        ACTION_DEFINITIONS = new UIActionMap(TYPE);
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    /**
     * @return the action map definitions for Sliders.
     */
    @Override
    public UIActionMap getActionDefinitions() {
        return ACTION_DEFINITIONS;
    }

    /**
     * Creates a Slider instance.
     * @return The instance of the Slider.
     */
    @Override
    public Widget createWidget() {
        return new Slider(getName());
    }

    @Override
    public String getActionID(int idx) {
        // Indices at or past the table length return null instead of throwing. With seven actions,
        // idx 7 gives null.
        if (idx >= ACTIONS.length) {
            return null;
        }

        return ACTIONS[idx][0];
    }

    /**
     * Static twin of getActionID, usable from the static initializer where no factory instance
     * exists yet.
     */
    public static String GetActionID(int idx) {
        if (idx >= ACTIONS.length) {
            return null;
        }

        return ACTIONS[idx][0];
    }

    static void generateActionDefinitions(UIActionMap map) {
        // Inherited Widget actions are added first, then one definition per ACTIONS row, so every
        // ID exists before arguments are attached below.
        Widget.generateActionDefinitions(map);

        for (String[] ACTION : ACTIONS) {
            map.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }

        // Orientation defaults to Vertical, and the integer arguments default to 0 except Max,
        // which defaults to 100. Both value actions take an argument named Value, one absolute and
        // one in percent.
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_ORIENTATION.ordinal()), "Orientation", "Orientation", "Sets the orientation of the slider.", Common.Orientation.class, Common.Orientation.Vertical.toString());
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_MIN.ordinal()), "Min", "Min", "Sets the minimum scroll value.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_MAX.ordinal()), "Max", "Max", "Sets the maximum scroll value.", 100);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_VALUE.ordinal()), "Value", "Value", "Sets the slider value.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_VALUE_PERCENT.ordinal()), "Value", "Value", "Sets the slider value in percent.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_GRIP_SIZE.ordinal()), "Size", "Size", "Sets the slider grip size.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.STEP.ordinal()), "Amount", "Amount", "Step the slider by this amount.", 0);
    }
}
