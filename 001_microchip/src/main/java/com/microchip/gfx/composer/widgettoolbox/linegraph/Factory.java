/*
 * Registers the line graph widget with the composer. It reports the widget's type, display name
 * and icon, builds LineGraph instances, and fills one shared UIActionMap with 27 graph actions
 * plus the typed arguments each one takes. ACTIONS rows and ACTION_IDX constants are paired by
 * position, and GetActionID turns a constant's ordinal into the action id used as the key when
 * arguments are attached. Static initializers run in text order, so ACTIONS and ACTION_DEFINITIONS
 * are set before the block that builds the map.
 */
package com.microchip.gfx.composer.widgettoolbox.linegraph;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory
{

	/**
	 * This stays null when the icon cannot be read, because the IOException below is discarded;
	 * getIcon then returns null.
	 */
	private static BufferedImage icon;
	private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/linegraph/linegraph_icon.png";
    public static final String TYPE = "LineGraphWidget";
    /**
     * Each row is an id, a display name and a description. ACTION_IDX ordinals point at the row
     * index, so the rows must not be reordered unless the enum is reordered with them.
     */
    private static final String[][] ACTIONS = {
            {"SetTickLengthValue", "Set Tick Length", "Sets the length of the ticks."},
            {"SetFillGraphArea", "Fill Graph Area", "Fills the graph area."},
            {"SetFillSeriesArea", "Fill Series Area", "Fills the series data area."},
            {"SetStacked", "Set Stacked Points", "Draws the points stacked."},
            {"SetMax", "Set Max Value", "Sets the axis maximum value."},
            {"SetMin", "Set Min Value", "Sets the axis minimum value."},
            {"SetTickInterval", "Set Tick Interval", "Sets the distance between ticks."},
            {"SetSubtickInterval", "Set Subtick Interval", "Sets the distance between minor ticks."},
            {"ShowValueAxisLabels", "Show Value Axis Labels", "Shows/Hides the Value Axis Labels."},
            {"ShowValueAxisTicks", "Show Value Axis Ticks", "Shows/Hides the Value Axis Ticks."},
            {"ShowValueAxisSubticks", "Show Value Axis Subticks", "Shows/Hides the Value Axis Minor Ticks."},
            {"ShowValueAxisGridlines", "Show Value Axis Gridlines", "Shows/Hides the Value Axis Gridlines."},
            {"SetValueAxisTicksPosition", "Set Value Axis Ticks Position", "Sets the position of the value axis ticks."},
            {"SetValueAxisSubticksPosition", "Set Value Axis Subticks Position", "Sets the position of the value axis minor ticks."},
            {"ShowCategoryAxisLabels", "Show Category Axis Labels", "Shows/Hides the Category Axis Labels."},
            {"ShowCategoryAxisTicks", "Show Category Axis Ticks", "Shows/Hides the Category Axis Ticks."},
            {"SetCategoryAxisTicksPosition", "Set Category Axis Ticks Position", "Sets the position of the category axis ticks."},
            {"SetLabelFont", "Set Label Font", "Sets the font to use for labels."},
            {"AddCategory", "Add Category", "Adds a new category."},
            {"AddSeries", "Add Series", "Adds a new series."},
            {"AddData", "Add Data", "Adds data to series."},
            {"SetData", "Set Data", "Set data in series."},
            {"SetSeriesPointType", "Set Series Point Type", "Sets the series point type."},
            {"SetSeriesPointSize", "Set Series Point Size", "Sets the series point Size."},
            {"SetSeriesFillPoints", "Set Series Fill Points", "Fills the series points."},
            {"SetSeriesLinesVisible", "Set Series Lines Visible", "Draws lines between points."},
            {"DeleteData", "Delete Data", "Deletes the graph data."}
    };

    static {
        try {
            // The leading slash makes the path absolute, not relative to LineGraph's package.
            icon = ImageIO.read(LineGraph.class.getResource(ICON_PATH));
        } catch (IOException ex) {}
    }

    /**
     * This must list the same 27 actions in the same order as ACTIONS: ADD_DATA has ordinal 20,
     * and ACTIONS[20][0] is "AddData".
     */
    public static enum ACTION_IDX {
        SET_TICK_LENGTH,
        SET_FILL_GRAPH_AREA,
        SET_FILL_SERIES_AREA,
        SET_STACKED,
        SET_MAX,
        SET_MIN,
        SET_TICK_INTERVAL,
        SET_SUBTICK_INTERVAL,
        SHOW_VALUE_AXIS_LABELS,
        SHOW_VALUE_AXIS_TICKS,
        SHOW_VALUE_AXIS_SUBTICKS,
        SHOW_VALUE_AXIS_GRID,
        SET_VALUE_AXIS_TICK_POSITION,
        SET_VALUE_AXIS_SUBTICK_POSITION,
        SHOW_CATEGORY_AXIS_LABELS,
        SHOW_CATEGORY_AXIS_TICKS,
        SET_CATEGORY_AXIS_TICK_POSITION,
        SET_LABEL_FONT,
        ADD_CATEGORY,
        ADD_SERIES,
        ADD_DATA,
        SET_DATA,
        SET_SERIES_POINT_TYPE,
        SET_SERIES_POINT_SIZE,
        SET_SERIES_FILL_POINTS,
        SET_SERIES_LINES_VISIBLE,
        DELETE_DATA
    };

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
		return "Line Graph";
	}

    @Override
	public BufferedImage getIcon() {
		return icon;
	}

    @Override
    public String getHelpIndex() {
        return "";
    }

    /**
     * Created once when the class loads and returned by every Factory instance, so all line graphs
     * share one action map.
     */
    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);

    @Override
    public UIActionMap getActionDefinitions() {
        return ACTION_DEFINITIONS;
    }

	@Override
	public Widget createWidget() {
		// The widget's name is the TYPE string, "LineGraphWidget".
		return new LineGraph(getName());
	}

    static {
		// This must come after the ACTION_DEFINITIONS declaration; placed above it, the map would
		// still be null when this line runs.
		generateActionDefinitions(ACTION_DEFINITIONS);
	}

    @Override
    public String getActionID(int idx) {
        // An index of 27 or more returns null; negative indexes are not checked and raise
        // ArrayIndexOutOfBoundsException.
        if(idx >= ACTIONS.length)
            return null;
        return ACTIONS[idx][0];
    }

    /**
     * Static form of getActionID, used by the static generateActionDefinitions, which has no
     * instance to call it on.
     */
    public static String GetActionID(int idx) {
        if(idx >= ACTIONS.length)
            return null;
        return ACTIONS[idx][0];
    }

    static void generateActionDefinitions(UIActionMap map) {
        // The base Widget action definitions are added to map before the graph's own.
        Widget.generateActionDefinitions(map);
        // Registers all 27 ACTIONS rows by id, name and description.
        for(String[] ACTION : ACTIONS)
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        // Each argument call takes an action id, an argument name, a label, a description and a
        // default. Names such as "Value" and "Show" repeat across actions because each call is
        // tied to its own action id.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_TICK_LENGTH.ordinal()), "Length", "Length", "Sets the length of the ticks.", 5);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_FILL_GRAPH_AREA.ordinal()), "Fill", "Fill", "Fills the graph area.", true);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_FILL_SERIES_AREA.ordinal()), "Fill", "Fill", "Fills the series area.", true);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_STACKED.ordinal()), "Stacked", "Stacked", "Draws the points stacked.", true);
        // The default axis range is 0 to 100, with ticks every 10 and subticks every 5.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_MAX.ordinal()), "Value", "Value", "Sets the maximum value of the axis.", 100);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_MIN.ordinal()), "Value", "Value", "Sets the minimum value of the axis.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_TICK_INTERVAL.ordinal()), "Interval", "Interval", "Sets the distance between ticks.", 10);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_SUBTICK_INTERVAL.ordinal()), "Interval", "Interval", "Sets the distance between minor ticks.", 5);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_VALUE_AXIS_LABELS.ordinal()), "Show", "Show", "Shows/Hides the Value Axis Labels.", true);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_VALUE_AXIS_TICKS.ordinal()), "Show", "Show", "Shows/Hides the Value Axis Ticks.", true);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_VALUE_AXIS_SUBTICKS.ordinal()), "Show", "Show", "Shows/Hides the Value Axis Minor Ticks.", true);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_VALUE_AXIS_GRID.ordinal()), "Show", "Show", "Shows/Hides the Value Axis Gridlines.", true);
        // Enum arguments take the enum class plus the name of the default constant as a string,
        // here Center.
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_VALUE_AXIS_TICK_POSITION.ordinal()), "Position", "Position", "Sets the position of the value axis ticks.", LineGraph.TickPosition.class, LineGraph.TickPosition.Center.toString());
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_VALUE_AXIS_SUBTICK_POSITION.ordinal()), "Position", "Position", "Sets the position of the value axis subticks.", LineGraph.TickPosition.class, LineGraph.TickPosition.Center.toString());
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_CATEGORY_AXIS_LABELS.ordinal()), "Show", "Show", "Shows/Hides the Category Axis Labels.", true);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_CATEGORY_AXIS_TICKS.ordinal()), "Show", "Show", "Shows/Hides the Category Axis Ticks.", true);
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_CATEGORY_AXIS_TICK_POSITION.ordinal()), "Position", "Position", "Sets the position of the value axis subticks.", LineGraph.TickPosition.class, LineGraph.TickPosition.Center.toString());
        // The font argument is given no default value.
        map.addFontArgument(GetActionID(ACTION_IDX.SET_LABEL_FONT.ordinal()), "FontAsset", "Font", "The font to use for labels.");
        // AddCategory, AddSeries and DeleteData get no arguments; AddData takes a series index and
        // a value.
        map.addIntegerArgument(GetActionID(ACTION_IDX.ADD_DATA.ordinal()), "SeriesIndex", "Series Index", "The series index to modify.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.ADD_DATA.ordinal()), "Value", "Value", "Sets the value of the data.", 0);
        // SetData addresses one cell by category index and series index and then gives its value;
        // all three default to 0.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_DATA.ordinal()), "CategoryIndex", "Category Index", "The category index to modify.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_DATA.ordinal()), "SeriesIndex", "Series Index", "The series index to modify.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_DATA.ordinal()), "Value", "Value", "Sets the value of the data.", 0);
        // Each per-series setting starts with a SeriesIndex argument that defaults to 0, followed
        // by the setting itself.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_SERIES_POINT_TYPE.ordinal()), "SeriesIndex", "Series Index", "The series index to modify.", 0);
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_SERIES_POINT_TYPE.ordinal()), "Type", "Type", "Sets the graph point type for the given series.", LineGraph.DataPointType.class, LineGraph.DataPointType.Circle.toString());
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_SERIES_POINT_SIZE.ordinal()), "SeriesIndex", "Series Index", "The series index to modify.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_SERIES_POINT_SIZE.ordinal()), "Size", "Size", "The series point size.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_SERIES_FILL_POINTS.ordinal()), "SeriesIndex", "Series Index", "The series index to modify.", 0);
        // Every boolean argument registered in this method defaults to true, this one included.
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_SERIES_FILL_POINTS.ordinal()), "Fill", "Fill", "Configures the series fill value.", true);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_SERIES_LINES_VISIBLE.ordinal()), "SeriesIndex", "Series Index", "The series index to modify.", 0);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_SERIES_LINES_VISIBLE.ordinal()), "Visible", "Visible", "Configures the visibility of the series lines.", true);
	}

}
