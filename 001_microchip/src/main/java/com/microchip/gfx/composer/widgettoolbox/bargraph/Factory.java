/*
 * Registers the bar graph widget with the composer's toolbox by supplying its category, display
 * name, icon and a factory method that builds a BarGraph. At class load it also fills one static
 * UIActionMap with every scriptable bar graph action and that action's arguments. The ACTIONS
 * table and the ACTION_IDX enum run in parallel: an enum constant's ordinal is the index of the
 * table row whose first column is the action ID. generateActionDefinitions adds the base widget
 * actions first, then one definition per table row, then the arguments, which it finds through
 * those ordinals.
 */
package com.microchip.gfx.composer.widgettoolbox.bargraph;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
   
    /**
     * Loaded once per class load and shared by every factory instance; it stays null when reading
     * the image throws IOException.
     */
    private static BufferedImage icon = null;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/bargraph/bargraph_icon.png";
    public static final String TYPE = "BarGraphWidget";
    /**
     * Each row holds the action ID, the display name and the description. Row order must match
     * ACTION_IDX, because enum ordinals index this table; reordering one without the other would
     * attach arguments to the wrong action.
     */
    private static final String[][] ACTIONS = {
            {"SetTickLength", "Set Tick Length", "Sets the length of the ticks."},
            {"SetFillGraphArea", "Fill Graph Area", "Fills the graph area."},
            {"SetStacked", "Set Stacked Bars", "Draws the bars stacked."},
            {"SetMax", "Set Max Value", "Sets the axis maximum value."},
            {"SetMin", "Set Min Value", "Sets the axis minimum value."},
            {"SetTickInterval", "Set Tick Interval", "Sets the distance between ticks."},
            {"SetSubtickInterval", "Set Subtick Interval", "Sets the distance between minor ticks."}, 
            {"ShowValueAxisLabels", "Show Value Axis Labels","Shows/Hides the Value Axis Labels."}, 
            {"ShowValueAxisTicks", "Show Value Axis Ticks","Shows/Hides the Value Axis Ticks."}, 
            {"ShowValueAxisSubticks", "Show Value Axis Subticks","Shows/Hides the Value Axis Minor Ticks."}, 
            {"ShowValueAxisGrid", "Show Value Axis Gridlines","Shows/Hides the Value Axis Gridlines."}, 
            {"SetValueAxisTickPosition", "Set Value Axis Ticks Position", "Sets the position of the value axis ticks."}, 
            {"SetValueAxisSubtickPosition", "Set Value Axis Subticks Position", "Sets the position of the value axis minor ticks."}, 
            {"ShowCategoryAxisLabels", "Show Category Axis Labels","Shows/Hides the Category Axis Labels."},
            {"ShowCategoryAxisTicks", "Show Category Axis Ticks","Shows/Hides the Category Axis Ticks."}, 
            {"SetCategoryAxisTickPosition", "Set Category Axis Ticks Position", "Sets the position of the category axis ticks."}, 
            {"SetLabelFont", "Set Label Font", "Sets the font to use for the labels."},
            {"AddCategory", "Add Category", "Adds a new category."}, 
            {"AddSeries", "Add Series", "Adds a new series."},
            {"AddData", "Add Data", "Adds data to series."},
            {"SetData", "Set Data", "Set data in series."},
            {"DeleteData", "Delete Data", "Deletes the graph data."},
    };
    
    /**
     * Each constant's ordinal is its row in ACTIONS; for example, SET_MAX.ordinal() is 3, and
     * ACTIONS[3][0] is "SetMax". Both lists hold 22 entries.
     */
    public enum ACTION_IDX {  
        SET_TICK_LENGTH,
        SET_FILL_GRAPH_AREA,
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
        DELETE_DATA,
    };
    
   static {
        // Any IOException is swallowed, so the factory still loads without an icon.
        try {
            icon = ImageIO.read(BarGraph.class.getResource(ICON_PATH));
        } catch (IOException e) {
        }
    }

    /**
     * Declared after ACTIONS so the static block below sees the table already filled, since Java
     * runs static initializers in textual order.
     */
    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);
    static {
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    @Override
    public String getType() {
        // The toolbox category this factory belongs to, which is not the widget's own name.
        return "Widgets";
    }

    @Override
    public String getName() {
        // TYPE also names the action map and is passed to each BarGraph created below.
        return TYPE;
    }

    @Override
    public String getPrettyName() {
        return "Bar Graph";
    }

    @Override
    public BufferedImage getIcon() {
        return icon;
    }

    @Override
    public String getHelpIndex() {
        // An empty string is returned, so no help entry is linked.
        return "";
    }

    @Override
    public UIActionMap getActionDefinitions() {
        // Every caller gets the same static map instance, which is filled once at class load.
        return ACTION_DEFINITIONS;
    }

    @Override
    public Widget createWidget() {
        // Each call builds a new BarGraph named by getName(), which is TYPE.
        return new BarGraph(getName());
    }

    @Override
    public String getActionID(int idx) {
        // Only the upper bound is checked, so callers must pass a non-negative index; any index of
        // 22 or more yields null.
        if (idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }
    
    /**
     * A static twin of getActionID, so the static initializer can look up IDs without a factory
     * instance.
     */
    public static String GetActionID(int idx) {
        if (idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }
    
    /**
     * The base widget definitions go in first, then one definition per table row, and only after
     * that the arguments, each keyed by the action ID that GetActionID returns for an enum
     * ordinal.
     */
    static void generateActionDefinitions(UIActionMap map) {
        Widget.generateActionDefinitions(map);

        for (String[] ACTION : ACTIONS) {
            map.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }
        
        // The default tick length is 5.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_TICK_LENGTH.ordinal()), "Length", "Length", "Sets the length of the ticks.", 5);
        
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_FILL_GRAPH_AREA.ordinal()), "Fill", "Fill", "Fills the graph area.", true);
        
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_STACKED.ordinal()), "Stacked", "Stacked", "Draws the bars stacked.", true);
        
        // With the defaults below (max 100, min 0, ticks every 10, subticks every 5), the value
        // axis gets 10 major intervals, each split in two by a subtick.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_MAX.ordinal()), "Value", "Value", "Sets the maximum value of the axis.", 100);
        
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_MIN.ordinal()), "Value", "Value", "Sets the minimum value of the axis.", 0);
        
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_TICK_INTERVAL.ordinal()), "Interval", "Interval", "Sets the distance between ticks.", 10);
        
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_SUBTICK_INTERVAL.ordinal()), "Interval", "Interval", "Sets the distance between minor ticks.", 5);
        
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_VALUE_AXIS_LABELS.ordinal()), "Show", "Show", "Shows/Hides the Value Axis Labels.", true);
        
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_VALUE_AXIS_TICKS.ordinal()), "Show", "Show", "Shows/Hides the Value Axis Ticks.", true);
        
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_VALUE_AXIS_SUBTICKS.ordinal()), "Show", "Show", "Shows/Hides the Value Axis Minor Ticks.", true);
        
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_VALUE_AXIS_GRID.ordinal()), "Show", "Show", "Shows/Hides the Value Axis Gridlines.", true);
        
        // Enum arguments take their choices from the TickPosition class, and the default, Center,
        // is passed as its string form.
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_VALUE_AXIS_TICK_POSITION.ordinal()), "Position", "Position", "Sets the position of the value axis ticks.",
                BarGraph.TickPosition.class, BarGraph.TickPosition.Center.toString());
        
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_VALUE_AXIS_SUBTICK_POSITION.ordinal()), "Position", "Position", "Sets the position of the value axis subticks.",
                BarGraph.TickPosition.class, BarGraph.TickPosition.Center.toString());
        
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_CATEGORY_AXIS_LABELS.ordinal()), "Show", "Show", "Shows/Hides the Category Axis Labels.", true);
        
        map.addBooleanArgument(GetActionID(ACTION_IDX.SHOW_CATEGORY_AXIS_TICKS.ordinal()), "Show", "Show", "Shows/Hides the Category Axis Ticks.", true);
        
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_CATEGORY_AXIS_TICK_POSITION.ordinal()), "Position", "Position", "Sets the position of the value axis subticks.",
                BarGraph.TickPosition.class, BarGraph.TickPosition.Center.toString());
        
        map.addFontArgument(GetActionID(ACTION_IDX.SET_LABEL_FONT.ordinal()), "FontAsset", "Font", "The font to use for labels.");
        
        // The category label is given as a string asset, not literal text.
        map.addStringArgument(GetActionID(ACTION_IDX.ADD_CATEGORY.ordinal()), "StringAsset", "String", "The string to label this category.");
        
        map.addSchemeArgument(GetActionID(ACTION_IDX.ADD_SERIES.ordinal()), "Scheme", "Scheme", "The scheme for the category.");
        
        // AddData gets two arguments in the order they are added: the series index, then the
        // value, both defaulting to 0.
        map.addIntegerArgument(GetActionID(ACTION_IDX.ADD_DATA.ordinal()), "SeriesIndex", "Series Index", "Sets the series index of the data.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.ADD_DATA.ordinal()), "Value", "Value", "Sets the value of the data.", 0);
        
        // SetData gets three arguments: the category index, which picks the position within the
        // series, then the series index, then the value. DeleteData gets no arguments, so its
        // table row alone defines it.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_DATA.ordinal()), "CategoryIndex", "Category Index", "Sets the index of the data in the series.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_DATA.ordinal()), "SeriesIndex", "Series Index", "Sets the series index of the data.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_DATA.ordinal()), "Value", "Value", "Sets the value of the data.", 0);
    }
}
