/*
 * Registers the pie chart widget and defines its scriptable actions. The ordinal of each
 * ACTION_IDX constant indexes a row of ACTIONS, and that row's first column is the action id
 * returned by getActionID and GetActionID. The static block loads the icon and creates the action
 * map. It then fills the map with the base widget's definitions, one definition per ACTIONS row,
 * and the arguments of each action.
 */
package com.microchip.gfx.composer.widgettoolbox.piechart;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory
{
    private static BufferedImage icon;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/piechart/piechart_icon.png";

    public static final String TYPE =           "PieChartWidget";

    // action indices
    public static enum ACTION_IDX
    {
        /**
         * Ordinals must line up with the rows of ACTIONS, where each row is id, display name and
         * description. For example, SET_ENTRY_VALUE has ordinal 5 and selects row 5,
         * "SetEntryValue".
         */
        SET_START_ANGLE,
        SET_CENTER_ANGLE,
        SHOW_LABELS,
        SET_LABEL_OFFSET,
        SET_LABEL_FONT,
        SET_ENTRY_VALUE,
        SET_ENTRY_RADIUS,
        SET_ENTRY_OFFSET,
        SET_ENTRY_SCHEME,
    }

    // actions
    private final static String[][] ACTIONS =
    {
        { "SetStartAngle", "Set Start Angle", "Sets the starting angle of the pie chart." },
        { "SetCenterAngle", "Set Center Angle", "Sets the center angle of the pie chart." },
        { "ShowLabels", "Show/Hide Labels", "Shows/Hides the labels of the chart entries." },
        { "SetLabelOffset", "Set Label Offset", "Sets the offset of the labes from center." },
        { "SetLabelFont", "Set Label Font", "Sets the font of the label string." },
        { "SetEntryValue", "Set Entry Value", "Sets the value of a data entry." },
        { "SetEntryRadius", "Set Entry Radius", "Sets the radius of a data entry." },
        { "SetEntryOffset", "Set Entry Offset", "Sets the offset of a data entry." },
        { "SetEntryScheme", "Set Entry Scheme", "Sets the scheme of a data entry." },
    };

    // action definitions
    public final static UIActionMap ACTION_DEFINITIONS;

    static
    {
        try
        {
            // If the read fails with an IOException, icon stays null.
            icon = ImageIO.read(PieChart.class.getResource(ICON_PATH));
        }
        catch( IOException io ) {}

        // Action Definitions
        ACTION_DEFINITIONS = new UIActionMap("PieChartWidget");
        // generateActionDefinitions writes rows straight into ACTION_DEFINITIONS, so it has to run
        // after that field is assigned on the line above.
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    public String getType()
    {
        return "Widgets";
    }

    public String getName()
    {
        return "PieChartWidget";
    }

    public String getPrettyName()
    {
        return "Pie Chart";
    }

    public BufferedImage getIcon()
    {
        return icon;
    }
    public String getHelpIndex()
    {
        return "";
    }
    public UIActionMap getActionDefinitions()
    {
        return ACTION_DEFINITIONS;
    }
    public Widget createWidget()
    {
        return new PieChart(getName());
    }
    public String getActionID(int idx)
    {
        // An index equal to or past the row count (nine) yields null instead of an out-of-bounds
        // error; GetActionID applies the same rule without needing an instance.
        if( idx >= ACTIONS.length )
            return null;
        return ACTIONS[idx][0];
    }
    public static String GetActionID(int idx)
    {
        if( idx >= ACTIONS.length )
            return null;
        return ACTIONS[idx][0];
    }

    static void generateActionDefinitions(UIActionMap map)
    {
        // The base widget definitions go in first, ahead of the pie chart's own actions.
        Widget.generateActionDefinitions(map);

        for( String[] action : ACTIONS )
            ACTION_DEFINITIONS.addDefinition(action[0], action[1], action[2]);

        // Arguments are attached by action id, so each one depends on the matching ACTIONS row
        // being defined. Integer arguments default to 0, and the labels flag defaults to true.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_START_ANGLE.ordinal()), "StartAngle", "StartAngle", "Sets the starting angle of the pie chart.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_CENTER_ANGLE.ordinal()), "CenterAngle", "CenterAngle", "Sets the center angle of the pie chart.", 0);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_LABELS.ordinal()), "Show", "Show", "Shows/Hides the chart labels.", true);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_LABEL_OFFSET.ordinal()), "Value", "Value", "Sets the offset of the labels from the origin.", 0);
        map.addFontArgument(GetActionID(ACTION_IDX.SET_LABEL_FONT.ordinal()), "FontAsset", "Font", "The font to use for the chart labels.");
        // Each per-entry action takes an EntryIndex argument that selects the data item, followed
        // by the value that action sets. For example, SetEntryRadius gets EntryIndex and then
        // EntryRadius.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_VALUE.ordinal()), "EntryIndex", "Index", "The chart index to modify.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_VALUE.ordinal()), "EntryValue", "Value", "The value to set.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_RADIUS.ordinal()), "EntryIndex", "Index", "The chart index to modify.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_RADIUS.ordinal()), "EntryRadius", "Radius", "The radius to use.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_OFFSET.ordinal()), "EntryIndex", "Index", "The chart index to modify.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_OFFSET.ordinal()), "EntryOffset", "Offset", "The offset to use.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_SCHEME.ordinal()), "EntryIndex", "Index", "The chart index to modify.", 0);
        map.addSchemeArgument(GetActionID(ACTION_IDX.SET_ENTRY_SCHEME.ordinal()), "EntryScheme", "Scheme", "The scheme to use.");
    }
}
