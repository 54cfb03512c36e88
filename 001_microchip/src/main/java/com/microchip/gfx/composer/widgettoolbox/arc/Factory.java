/*
 * Registers the arc widget type with the composer: toolbox metadata, an icon and the table of
 * actions the arc supports, each with one argument. The icon and the action map are built once, by
 * static initializers that run in textual order when the class loads. ACTIONS and ACTION_IDX must
 * list the actions in the same order, because generateActionDefinitions looks up each argument's
 * action ID by enum ordinal. createWidget gives every new Arc the type name as its name.
 */
package com.microchip.gfx.composer.widgettoolbox.arc;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Registers the arc widget type: its toolbox metadata, icon and the table of actions with their
 * argument definitions.
 */
public class Factory extends WidgetFactory
{
    private static BufferedImage icon;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/arc/arc_icon.png";
    public static final String TYPE = "ArcWidget";

    /**
     * Each row is action ID, display name and description. GetActionID reads column 0.
     */
    private static final String[][] ACTIONS =
    {
        {"SetRadius", "Set Radius", "Sets the radius of the arc."},
        {"SetStartAngle", "Set Start Angle", "Sets the starting angle of the arc."},
        {"SetCenterAngle", "Set Center Angle", "Sets the center angle of the arc."},
        {"SetThickness", "Set Thickness", "Sets the thickness of the arc."},
        {"SetRoundEdge", "Set Round Edge", "Draws arc with round edges."},
    };

    /**
     * Ordinals index ACTIONS.
     */
    public enum ACTION_IDX
    {
        /**
         * Ordinals must follow the row order of ACTIONS. For example, SET_RADIUS is 0 and maps to
         * "SetRadius". Reordering one without the other attaches arguments to the wrong action.
         */
        SET_RADIUS,
        SET_START_ANGLE,
        SET_CENTER_ANGLE,
        SET_THICKNESS,
        SET_ROUND_EDGE
    }

    static
    {
        // Icon is optional: an unreadable icon leaves it null.
        try
        {
            icon = ImageIO.read(Arc.class.getResource(ICON_PATH));
        }
        catch (IOException ex)
        {
        }
    }

    /**
     * Assigned before the static block below runs, which fills it.
     */
    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);

    static
    {
        // Runs once at class load. ACTIONS is initialized earlier in the text, so the loop over it
        // sees the full table.
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    @Override
    public String getType()
    {
        // The toolbox category, not the widget type. That is returned by getName.
        return "Widgets";
    }

    @Override
    public String getName()
    {
        // Also the name each created Arc receives through createWidget.
        return TYPE;
    }

    @Override
    public String getPrettyName()
    {
        return "Arc";
    }

    @Override
    public BufferedImage getIcon()
    {
        return icon;
    }

    @Override
    public String getHelpIndex()
    {
        // An empty help index.
        return "";
    }

    @Override
    public UIActionMap getActionDefinitions()
    {
        return ACTION_DEFINITIONS;
    }

    @Override
    public Widget createWidget()
    {
        return new Arc(getName());
    }

    @Override
    public String getActionID(int idx)
    {
        // Delegates to the static version, which needs no instance.
        return GetActionID(idx);
    }

    /**
     * Static twin of getActionID, usable while the static initializer runs.
     */
    public static String GetActionID(int idx)
    {
        // An index past the end gives null. For example, 5 with five actions returns null, while 2
        // returns "SetCenterAngle".
        if (idx >= ACTIONS.length)
        {
            return null;
        }

        return ACTIONS[idx][0];
    }

    /**
     * The base Widget actions are added first, then the arc's own, then one argument per action.
     */
    static void generateActionDefinitions(UIActionMap map)
    {
        // Base Widget actions go into the map before the arc's own.
        Widget.generateActionDefinitions(map);

        for (String[] action : ACTIONS)
        {
            map.addDefinition(action[0], action[1], action[2]);
        }

        // Each argument is bound to the ID found by ordinal. The integer arguments default to 0
        // and the round-edge argument defaults to false.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_RADIUS.ordinal()), "Radius", "Radius", "Sets the radius of the arc.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_START_ANGLE.ordinal()), "StartAngle", "StartAngle", "Sets the starting angle of the arc.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_CENTER_ANGLE.ordinal()), "CenterAngle", "CenterAngle", "Sets the center angle of the arc.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_THICKNESS.ordinal()), "Thickness", "Thickness", "Sets the thickness of the arc.", 0);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_ROUND_EDGE.ordinal()), "RoundEdge", "Round Edge", "Draws arc with round edges.", false);
    }
}
