/*
 * Registers the circular slider with the composer's widget toolbox: it supplies its category,
 * name, display name and icon, creates CircularSlider instances, and builds one shared UIActionMap
 * of the slider's actions. The ACTIONS table and the ACTION_IDX enum list their entries in the
 * same order, so an enum ordinal picks a table row and that row's first column is the action ID.
 * Static initializers run top to bottom when the class loads. The icon is read first, then
 * ACTION_DEFINITIONS is created and filled once, and every factory instance returns that same map.
 */
package com.microchip.gfx.composer.widgettoolbox.circularslider;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory
{
    /**
     * Loaded once by the static block below. It stays null if reading the resource throws
     * IOException, and getIcon then returns null.
     */
    private static BufferedImage icon;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/circularslider/circularslider_icon.png";
    public static final String TYPE = "CircularSliderWidget";
    /**
     * One row per action. Column 0 is the ID returned by getActionID, and all three columns are
     * handed in order to addDefinition. The row order must match ACTION_IDX.
     */
    private static final String[][] ACTIONS =
    {
        {"SetRadius", "Set Radius", "Sets the radius of the slider."},
        {"SetStartAngle", "Set Start Angle", "Sets the starting angle of the slider."},
        {"SetValue", "Set Value", "Sets the value of the slider."},
        {"SetStartValue", "Set Start Value", "Sets the start value of the slider."},
        {"SetEndValue", "Set End Value", "Sets the end value of the slider."},
        {"SetRoundEdges", "Set Round Edges", "Sets use of rounded edges for the slider active area."},
        {"SetStickyButton", "Set Sticky Button", "Button sticks to start/end value"},
        {"SetDirection", "Set Direction", "Sets slider direction"},
        {"ShowOutsideBorder", "Show/Hide Outside Border", "Shows/Hides the outside border"},
        {"SetOutsideBorderThickness", "Set Outside Border Thickness", "Sets the Outside Border Thickness"},
        {"ShowInsideBorder", "Show/Hide Inside Border", "Shows/Hides the inside border"},
        {"SetInsideBorderThickness", "Set Inside Border Thickness", "Sets the Inside Border Thickness"},
        {"ShowActiveArcArea", "Show/Hide Active Arc Area", "Shows/Hides the active arc area"},
        {"SetActiveArcAreaThickness", "Set Active Arc Area Thickness", "Sets the Active Arc Area Thickness"},
        {"ShowInactiveArc", "Show/Hide Inactive Arc Area", "Shows/Hides the inactive arc area"},
        {"ShowCircularButton", "Show/Hide Circular Button", "Shows/Hides the circular button"},
        {"SetCircularButtonRadius", "Set Circular Button Radius", "Sets the Outside Border Radius"},
        {"SetCircularButtonThickness", "Set Circular Button Thickness", "Sets the Circular Button Thickness"},
    };

    /**
     * The ordinals index ACTIONS, so reordering or inserting a constant here without the same
     * change to ACTIONS points arguments at the wrong action. For example, SET_DIRECTION has
     * ordinal 7 and resolves to "SetDirection".
     */
    public enum ACTION_IDX
    {
        SET_RADIUS,
        SET_START_ANGLE,
        SET_VALUE,
        SET_START_VALUE,
        SET_END_VALUE,
        SET_ROUND_EDGES,
        SET_STICKY_BUTTON,
        SET_DIRECTION,

        SHOW_OUTSIDE_BORDER,
        SET_OUSIDE_BORDER_THICKNESS,
        SHOW_INSIDE_BORDER,
        SET_INSIDE_BORDER_THICKNESS,
        SHOW_ACTIVE_ARC_AREA,
        SET_ACTIVE_ARC_AREA_THICKNESS,
        SHOW_INACTIVE_ARC,

        SHOW_CIRCULAR_BUTTON,
        SET_CIRCULAR_BUTTON_RADIUS,
        SET_CIRCULAR_BUTTON_THICKNESS
    };

    /**
     * The resource is resolved through the CircularSlider class with an absolute path. IOException
     * is caught, so class loading continues without an icon.
     */
    static
    {
        try
        {
            icon = ImageIO.read(CircularSlider.class.getResource(ICON_PATH));
        }
        catch (IOException ex)
        {
        }
    }

    @Override
    public String getType()
    {
        return "Widgets";
    }

    @Override
    public String getName()
    {
        return TYPE;
    }

    @Override
    public String getPrettyName()
    {
        return "Circular Slider";
    }

    @Override
    public BufferedImage getIcon()
    {
        return icon;
    }

    @Override
    public String getHelpIndex()
    {
        return "";
    }

    /**
     * Returns the single static map, so every factory instance hands out the same object.
     */
    @Override
    public UIActionMap getActionDefinitions()
    {
        return ACTION_DEFINITIONS;
    }

    /**
     * Passes the factory name, "CircularSliderWidget", to the new widget; the same string also
     * keys ACTION_DEFINITIONS.
     */
    @Override
    public Widget createWidget() {
        return new CircularSlider(getName());
    }

    /**
     * Must stay above the static block that fills it. Static initializers run in textual order, so
     * this map has to exist before generateActionDefinitions is called.
     */
    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);

    static
    {
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    /**
     * An index at or past ACTIONS.length gives null; index 0 gives "SetRadius".
     */
    @Override
    public String getActionID(int idx)
    {
        if(idx >= ACTIONS.length) return null;
        return ACTIONS[idx][0];
    }

    /**
     * Static copy of getActionID, so the static initializer can look up IDs without a factory
     * instance.
     */
    public static String GetActionID(int idx)
    {
        if(idx >= ACTIONS.length) return null;
        return ACTIONS[idx][0];
    }

    /**
     * Adds the base widget actions first, then one definition per ACTIONS row, and then attaches
     * the slider-specific arguments. Each argument goes to the action whose ID the matching
     * ACTION_IDX ordinal selects.
     */
    static void generateActionDefinitions(UIActionMap map)
    {
        Widget.generateActionDefinitions(map);
        for(String[] action : ACTIONS)
            ACTION_DEFINITIONS.addDefinition(action[0], action[1], action[2]);

        // Each call names one argument of one action. The trailing value passed with it is 0 for
        // these five integer arguments.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_RADIUS.ordinal()), "Radius", "Radius", "Sets the radius of the slider.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_START_ANGLE.ordinal()), "StartAngle", "StartAngle", "Sets the starting angle of the slider.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_VALUE.ordinal()), "Value", "Value", "Sets the value of the slider.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_START_VALUE.ordinal()), "StartValue", "StartValue", "Sets the starting value of the slider.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_END_VALUE.ordinal()), "EndValue", "EndValue", "Sets the end value of the slider.", 0);
        // The boolean arguments for round edges and the sticky button both pass true as their
        // trailing value.
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_ROUND_EDGES.ordinal()), "RoundEdges", "RoundEdges", "Sets use of rounded edges for the slider active area.", true);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_STICKY_BUTTON.ordinal()), "Sticky", "Sticky", "Button sticks to start/end value.", true);
        // Direction is an enum argument over Common.RotationDirection, given CounterClockwise as
        // text, the same spelling that Paint compares getDirection() against.
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_DIRECTION.ordinal()), "Direction", "Direction", "Sets the direction of the slider.", Common.RotationDirection.class, Common.RotationDirection.CounterClockwise.toString());

        // The border and arc arguments reuse the labels Show and Thickness; they stay distinct
        // because each belongs to a different action ID. The outside and inside borders pass a
        // thickness of 5, the active arc 30.
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_OUTSIDE_BORDER.ordinal()), "Show", "Show", "Shows/Hides the border.", true);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_OUSIDE_BORDER_THICKNESS.ordinal()), "Thickness", "Thickness", "Sets the border thickness.", 5);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_INSIDE_BORDER.ordinal()), "Show", "Show", "Shows/Hides the border.", true);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_INSIDE_BORDER_THICKNESS.ordinal()), "Thickness", "Thickness", "Sets the border thickness.", 5);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_ACTIVE_ARC_AREA.ordinal()), "Show", "Show", "Shows/Hides the area.", true);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ACTIVE_ARC_AREA_THICKNESS.ordinal()), "Thickness", "Thickness", "Sets the area thickness.", 30);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_INACTIVE_ARC.ordinal()), "Show", "Show", "Shows/Hides the arc.", true);
        
        // The button arguments pass true for visibility, 15 for the radius and 3 for the
        // thickness.
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_CIRCULAR_BUTTON.ordinal()), "Show", "Show", "Shows/Hides the button.", true);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_CIRCULAR_BUTTON_RADIUS.ordinal()), "Radius", "Radius", "Sets the radius of the button.", 15);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_CIRCULAR_BUTTON_THICKNESS.ordinal()), "Thickness", "Thickness", "Sets the area thickness.", 3);
    }

}
