/*
 * Builds the bar graph's action definitions and appends them to the caller's list in a fixed
 * order. First come tick length, fill, stacking, axis range and tick intervals; then visibility
 * toggles and tick positions for the value and category axes. The labels string follows, then
 * actions that add categories, series and data, set data and delete data. Each definition carries
 * a name, a description and typed argument properties with defaults. The Add Data and Set Data
 * definitions share the same series-index and value property objects rather than separate copies.
 */
package com.microchip.gfx.composer.widgettoolbox.bargraph;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.SchemeProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

    /**
     * Appends 22 definitions, one per block below, without clearing defs, so a second call adds
     * all 22 again. The single local action is reassigned in each block, so each one is added to
     * defs before the next is built.
     */
    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        // ===================================
        // Set Tick Length
        // ===================================
        UIActionDefinition action = new UIActionDefinition("Set Tick Length", "Sets the length of the ticks.");

        // Create Arguments
        IntegerProperty tickLengthArg = new IntegerProperty("Length", "Length", 5);
        // The tick length argument starts at 5.
        tickLengthArg.setHelpText("Sets the length of the ticks.");
        action.addArgument(tickLengthArg);

        defs.add(action);

        // ===================================
        // Fill Graph Area
        // ===================================
        action = new UIActionDefinition("Fill Graph Area", "Fills the graph area.");

        // Create Arguments
        BooleanProperty fillGraphAreaArg = new BooleanProperty("Fill",
                "Fill", true);
        // This flag and the stacked-bars flag below both default to true, so a fresh action fills
        // the area and stacks bars unless the argument is changed.
        fillGraphAreaArg.setHelpText("Fills the graph area.");
        action.addArgument(fillGraphAreaArg);

        defs.add(action);

        // ===================================
        // Set Stacked Bars
        // ===================================
        action = new UIActionDefinition("Set Stacked Bars", "Draws the bars stacked.");

        // Create Arguments
        BooleanProperty stackedBars = new BooleanProperty("Stacked",
                "Stacked", true);
        stackedBars.setHelpText("Draws the bars stacked.");
        action.addArgument(stackedBars);

        defs.add(action);

        // ===================================
        // Set Max Value
        // ===================================
        action = new UIActionDefinition("Set Max Value", "Sets the axis maximum value.");

        // Create Arguments
        IntegerProperty maxValueArg = new IntegerProperty("Value", "Value", 100);
        // The default of 100 here and 0 for Set Min Value below give a default axis range of 0 to
        // 100.
        maxValueArg.setHelpText("Sets the maximum value of the axis.");
        action.addArgument(maxValueArg);

        defs.add(action);

        // ===================================
        // Set Min Value
        // ===================================
        action = new UIActionDefinition("Set Min Value", "Sets the axis minimum value.");

        // Create Arguments
        IntegerProperty minValueArg = new IntegerProperty("Value", "Value", 0);
        // Shares the internal name "Value" with Set Max Value's argument and with the data value
        // in Add Data. Each action owns its own instance, except the data value that Add Data
        // shares with Set Data.
        minValueArg.setHelpText("Sets the minimum value of the axis.");
        action.addArgument(minValueArg);

        defs.add(action);

        // ===================================
        // Set Tick Interval
        // ===================================
        action = new UIActionDefinition("Set Tick Interval", "Sets the distance between ticks.");

        // Create Arguments
        IntegerProperty tickIntervalArg = new IntegerProperty("Interval", "Interval", 10);
        // The tick interval defaults to 10 and the subtick interval below to 5; both arguments are
        // named "Interval".
        tickIntervalArg.setHelpText("Sets the distance between ticks.");
        action.addArgument(tickIntervalArg);

        defs.add(action);

        // ===================================
        // Set Subtick Interval
        // ===================================
        action = new UIActionDefinition("Set Subtick Interval", "Sets the distance between minor ticks.");

        // Create Arguments
        IntegerProperty subtickIntervalArg = new IntegerProperty("Interval", "Interval", 5);
        subtickIntervalArg.setHelpText("Sets the distance between minor ticks.");
        action.addArgument(subtickIntervalArg);

        defs.add(action);

        // ===================================
        // Value Axis Labels Visible
        // ===================================
        action = new UIActionDefinition("Show Value Axis Labels", "Shows/Hides the Value Axis Labels.");

        // Create Arguments
        BooleanProperty valueAxisLabelsVisibleArg = new BooleanProperty("Show",
                "Show", true);
        // Every visibility toggle for both axes defaults to true and uses the argument name
        // "Show".
        valueAxisLabelsVisibleArg.setHelpText("Shows/Hides the Value Axis Labels.");
        action.addArgument(valueAxisLabelsVisibleArg);

        defs.add(action);

        // ===================================
        // Value Axis Ticks Visible
        // ===================================
        action = new UIActionDefinition("Show Value Axis Ticks", "Shows/Hides the Value Axis Ticks.");

        // Create Arguments
        BooleanProperty valueAxisTicksVisibleArg = new BooleanProperty("Show",
                "Show", true);
        valueAxisTicksVisibleArg.setHelpText("Shows/Hides the Value Axis Ticks.");
        action.addArgument(valueAxisTicksVisibleArg);

        defs.add(action);

        // ===================================
        // Value Axis Subticks Visible
        // ===================================
        action = new UIActionDefinition("Show Value Axis Subticks", "Shows/Hides the Value Axis Minor Ticks.");

        // Create Arguments
        BooleanProperty valueAxisSubTicksVisibleArg = new BooleanProperty("Show",
                "Show", true);
        valueAxisSubTicksVisibleArg.setHelpText("Shows/Hides the Value Axis Minor Ticks.");
        action.addArgument(valueAxisSubTicksVisibleArg);

        defs.add(action);

        // ===================================
        // Value Gridlines Visible
        // ===================================
        action = new UIActionDefinition("Show Value Axis Gridlines", "Shows/Hides the Value Axis Gridlines.");

        // Create Arguments
        BooleanProperty valueGridlinesVisibleArg = new BooleanProperty("Show",
                "Show", true);
        valueGridlinesVisibleArg.setHelpText("Shows/Hides the Value Axis Gridlines.");
        action.addArgument(valueGridlinesVisibleArg);

        defs.add(action);

        // ===================================
        // Value Axis Ticks Position
        // ===================================
        action = new UIActionDefinition("Set Value Axis Ticks Position", "Sets the position of the value axis ticks.");

        // Create Arguments
        EnumProperty valueAxisTicksPositionArg = new EnumProperty("Position", "Position",
                BarGraph.TickPosition.class, BarGraph.TickPosition.Center.ordinal());
        // The default is passed as an ordinal of BarGraph.TickPosition, so it selects Center by
        // its position in that enum. The subtick and category-axis position actions use the same
        // default.
        valueAxisTicksPositionArg.setHelpText("Sets the position of the value axis ticks.");
        action.addArgument(valueAxisTicksPositionArg);

        defs.add(action);

        // ===================================
        // Value Axis Subticks Position
        // ===================================
        action = new UIActionDefinition("Set Value Axis Subticks Position", "Sets the position of the value axis minor ticks.");

        // Create Arguments
        EnumProperty valueAxisSubticksPositionArg = new EnumProperty("Position", "Position",
                BarGraph.TickPosition.class, BarGraph.TickPosition.Center.ordinal());
        valueAxisSubticksPositionArg.setHelpText("Sets the position of the value axis subticks.");
        action.addArgument(valueAxisSubticksPositionArg);

        defs.add(action);

        // ===================================
        // Category Axis Labels Visible
        // ===================================
        action = new UIActionDefinition("Show Category Axis Labels", "Shows/Hides the Category Axis Labels.");

        // Create Arguments
        BooleanProperty categoryAxisLabelsVisibleArg = new BooleanProperty("Show",
                "Show", true);
        // The category axis gets actions for labels, ticks and tick position but, unlike the value
        // axis, no subtick or gridline toggles.
        categoryAxisLabelsVisibleArg.setHelpText("Shows/Hides the Category Axis Labels.");
        action.addArgument(categoryAxisLabelsVisibleArg);

        defs.add(action);

        // ===================================
        // Category Axis Ticks Visible
        // ===================================
        action = new UIActionDefinition("Show Category Axis Ticks", "Shows/Hides the Category Axis Ticks.");

        // Create Arguments
        BooleanProperty categoryAxisTicksVisibleArg = new BooleanProperty("Show",
                "Show", true);
        categoryAxisTicksVisibleArg.setHelpText("Shows/Hides the Category Axis Ticks.");
        action.addArgument(categoryAxisTicksVisibleArg);

        defs.add(action);

        // ===================================
        // Category Axis Ticks Position
        // ===================================
        action = new UIActionDefinition("Set Category Axis Ticks Position", "Sets the position of the category axis ticks.");

        // Create Arguments
        EnumProperty categoryAxisTicksPositionArg = new EnumProperty("Position", "Position",
                BarGraph.TickPosition.class, BarGraph.TickPosition.Center.ordinal());
        categoryAxisTicksPositionArg.setHelpText("Sets the position of the category axis ticks.");
        action.addArgument(categoryAxisTicksPositionArg);

        defs.add(action);

        // ===================================
        // Labels String ID
        // ===================================
        action = new UIActionDefinition("Set Labels String", "Sets the labels string.");

        // Create Arguments
        StringAssetProperty stringIDArg = new StringAssetProperty("StringAsset", "String");
        // Set Labels String and Add Category both take a StringAssetProperty named "StringAsset";
        // only the help text tells them apart.
        stringIDArg.setHelpText("The string to use for labels.");
        action.addArgument(stringIDArg);

        defs.add(action);

        // ===================================
        // Add Category
        // ===================================
        action = new UIActionDefinition("Add Category", "Adds a new category.");

        // Create Arguments
        StringAssetProperty categoryLabelArg = new StringAssetProperty("StringAsset", "String");
        categoryLabelArg.setHelpText("The string to label this category.");
        action.addArgument(categoryLabelArg);

        defs.add(action);

        // ===================================
        // Add Series
        // ===================================
        action = new UIActionDefinition("Add Series", "Adds a new series.");

        // Create Arguments
        SchemeProperty pal = new SchemeProperty("Scheme", "Scheme", true);
        // Add Series takes a scheme as its only argument. Values enter a series through Add Data,
        // which names the series by index.
        pal.setHelpText("The scheme for the category.");
        action.addArgument(pal);

        defs.add(action);

        // ===================================
        // Add Data
        // ===================================
        action = new UIActionDefinition("Add Data", "Adds data to series.");

        // Create Arguments
        IntegerProperty seriesIndexArg = new IntegerProperty("SeriesIndex", "Series Index", 0);
        // The series index and the value both start at 0. These two property objects are kept and
        // attached again to Set Data below.
        seriesIndexArg.setHelpText("Sets the series index of the data.");
        action.addArgument(seriesIndexArg);
        IntegerProperty dataValueArg = new IntegerProperty("Value", "Value", 0);
        dataValueArg.setHelpText("Sets the value of the data.");
        action.addArgument(dataValueArg);

        defs.add(action);

        // ===================================
        // Set Data
        // ===================================
        action = new UIActionDefinition("Set Data", "Set data in series.");

        // Create Arguments
        IntegerProperty categoryIndexArg = new IntegerProperty("CategoryIndex", "Category Index", 0);
        categoryIndexArg.setHelpText("Sets the index of the data in the series.");
        // Reuses the Add Data property objects instead of creating new ones, so both definitions
        // hold the same seriesIndexArg and dataValueArg. Changing the help text or defaults on one
        // changes them for both. The arguments are attached in the order series, category, value.
        action.addArgument(seriesIndexArg);
        action.addArgument(categoryIndexArg);
        action.addArgument(dataValueArg);

        defs.add(action);

        // ===================================
        // Delete Data
        // ===================================
        action = new UIActionDefinition("Delete Data", "Deletes the graph data.");

        // Delete Data is the only definition here with no arguments; it is added as constructed.
        defs.add(action);
    }
}
