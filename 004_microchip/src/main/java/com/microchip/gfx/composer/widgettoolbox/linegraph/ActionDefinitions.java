/*
 * Builds every action a line graph widget offers and appends them in a fixed order to the caller's
 * list. The actions fall into groups: axis and tick settings with integer or boolean arguments,
 * and tick positions chosen from LineGraph.TickPosition. Then come string-asset arguments for the
 * labels and for new categories, a scheme for a new series, and per-series data and drawing
 * settings picked by a series index. Several later actions reuse argument objects built for
 * earlier ones instead of creating new ones. The final action carries no argument.
 */
package com.microchip.gfx.composer.widgettoolbox.linegraph;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.SchemeProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

	public ActionDefinitions() {
	}

	/**
	 * Each action is created, given its arguments, and appended straight away, so the list order
	 * matches the order of the blocks below. Existing entries in the list are neither removed nor
	 * checked.
	 */
	public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> actionDefinitions) {

		UIActionDefinition setTickLength = new UIActionDefinition("Set Tick Length", "Sets the length of the ticks.");
		// The integer defaults (length 5, tick interval 10, subtick interval 5, axis range 0 to
		// 100) are only the starting argument values. This method checks none of them against
		// another.
		IntegerProperty tickLengthArg = new IntegerProperty("Length", "Length", 5);
		tickLengthArg.setHelpText("Sets the length of the ticks.");
		// Integer, boolean and enum arguments are cast to Property when added, while the
		// string-asset and scheme arguments further down are passed without a cast.
		setTickLength.addArgument((Property) tickLengthArg);
		actionDefinitions.add(setTickLength);

		UIActionDefinition fillGraphArea = new UIActionDefinition("Fill Graph Area", "Fills the graph area.");
		// Every BooleanProperty built in this method defaults to true.
		BooleanProperty fillGraphAreaArg = new BooleanProperty("Fill", "Fill", true);
		fillGraphAreaArg.setHelpText("Fills the graph area.");
		fillGraphArea.addArgument((Property) fillGraphAreaArg);
		actionDefinitions.add(fillGraphArea);

		UIActionDefinition fillSeriesArea = new UIActionDefinition("Fill Series Area", "Fills the series data area.");
		// Differs from the graph-area argument above only in its first name, FillSeries; both show
		// the display name Fill.
		BooleanProperty fillSeriesAreaArg = new BooleanProperty("FillSeries", "Fill", true);
		fillSeriesAreaArg.setHelpText("Fills the series data area.");
		fillSeriesArea.addArgument((Property) fillSeriesAreaArg);
		actionDefinitions.add(fillSeriesArea);

		UIActionDefinition stacked = new UIActionDefinition("Set Stacked Points", "Draws the points stacked.");
		BooleanProperty stackedArg = new BooleanProperty("Stacked", "Stacked", true);
		stackedArg.setHelpText("Draws the points stacked.");
		stacked.addArgument((Property) stackedArg);
		actionDefinitions.add(stacked);

		UIActionDefinition maxValue = new UIActionDefinition("Set Max Value", "Sets the axis maximum value.");
		// The max and min actions both name their argument Value but use separate objects, so each
		// keeps its own default, 100 and 0.
		IntegerProperty maxValueArg = new IntegerProperty("Value", "Value", 100);
		maxValueArg.setHelpText("Sets the maximum value of the axis.");
		maxValue.addArgument((Property) maxValueArg);
		actionDefinitions.add(maxValue);

		UIActionDefinition minValue = new UIActionDefinition("Set Min Value", "Sets the axis minimum value.");
		IntegerProperty minValueArg = new IntegerProperty("Value", "Value", 0);
		minValueArg.setHelpText("Sets the minimum value of the axis.");
		minValue.addArgument((Property) minValueArg);
		actionDefinitions.add(minValue);

		UIActionDefinition tickInterval = new UIActionDefinition("Set Tick Interval", "Sets the distance between ticks.");
		IntegerProperty tickIntervalArg = new IntegerProperty("Interval", "Interval", 10);
		tickIntervalArg.setHelpText("Sets the distance between ticks.");
		tickInterval.addArgument((Property) tickIntervalArg);
		actionDefinitions.add(tickInterval);

		UIActionDefinition subtickInterval = new UIActionDefinition("Set Subtick Interval", "Sets the distance between minor ticks.");
		IntegerProperty subtickIntervalArg = new IntegerProperty("Interval", "Interval", 5);
		subtickIntervalArg.setHelpText("Sets the distance between minor ticks.");
		subtickInterval.addArgument((Property) subtickIntervalArg);
		actionDefinitions.add(subtickInterval);

		UIActionDefinition valueAxisLabelsVisible = new UIActionDefinition("Show Value Axis Labels", "Shows/Hides the Value Axis Labels.");
		// The value-axis and category-axis visibility actions each get their own BooleanProperty
		// named Show rather than sharing one.
		BooleanProperty valueAxisLabelsVisibleArg = new BooleanProperty("Show", "Show", true);
		valueAxisLabelsVisibleArg.setHelpText("Shows/Hides the Value Axis Labels.");
		valueAxisLabelsVisible.addArgument((Property) valueAxisLabelsVisibleArg);
		actionDefinitions.add(valueAxisLabelsVisible);

		UIActionDefinition valueAxisTicksVisible = new UIActionDefinition("Show Value Axis Ticks", "Shows/Hides the Value Axis Ticks.");
		BooleanProperty valueAxisTicksVisibleArg = new BooleanProperty("Show", "Show", true);
		valueAxisTicksVisibleArg.setHelpText("Shows/Hides the Value Axis Ticks.");
		valueAxisTicksVisible.addArgument((Property) valueAxisTicksVisibleArg);
		actionDefinitions.add(valueAxisTicksVisible);

		UIActionDefinition valueAxisSubticksVisible = new UIActionDefinition("Show Value Axis Subticks", "Shows/Hides the Value Axis Minor Ticks.");
		BooleanProperty valueAxisSubticksVisibleArg = new BooleanProperty("Show", "Show", true);
		valueAxisSubticksVisibleArg.setHelpText("Shows/Hides the Value Axis Minor Ticks.");
		valueAxisSubticksVisible.addArgument((Property) valueAxisSubticksVisibleArg);
		actionDefinitions.add(valueAxisSubticksVisible);

		UIActionDefinition valueGridlinesVisible = new UIActionDefinition("Show Value Axis Gridlines", "Shows/Hides the Value Axis Gridlines.");
		BooleanProperty valueGridlinesVisibleArg = new BooleanProperty("Show", "Show", true);
		valueGridlinesVisibleArg.setHelpText("Shows/Hides the Value Axis Gridlines.");
		valueGridlinesVisible.addArgument((Property) valueGridlinesVisibleArg);
		actionDefinitions.add(valueGridlinesVisible);

		UIActionDefinition valueAxisTicksPosition = new UIActionDefinition("Set Value Axis Ticks Position", "Sets the position of the value axis ticks.");
		// EnumProperty is used as a raw type, hence the suppressed unchecked warning. The default
		// is passed as an int, the ordinal of TickPosition.Center, with the enum class given so
		// the choices come from TickPosition.
		@SuppressWarnings("unchecked")
		EnumProperty valueAxisTicksPositionArg = new EnumProperty("Position", "Position", LineGraph.TickPosition.class, LineGraph.TickPosition.Center.ordinal());
		valueAxisTicksPositionArg.setHelpText("Sets the position of the value axis ticks.");
		valueAxisTicksPosition.addArgument((Property) valueAxisTicksPositionArg);
		actionDefinitions.add(valueAxisTicksPosition);

		UIActionDefinition valueAxisSubticksPosition = new UIActionDefinition("Set Value Axis Subticks Position", "Sets the position of the value axis minor ticks.");
		@SuppressWarnings("unchecked")
		EnumProperty valueAxisSubticksPositionArg = new EnumProperty("Position", "Position", LineGraph.TickPosition.class, LineGraph.TickPosition.Center.ordinal());
		valueAxisSubticksPositionArg.setHelpText("Sets the position of the value axis subticks.");
		valueAxisSubticksPosition.addArgument((Property) valueAxisSubticksPositionArg);
		actionDefinitions.add(valueAxisSubticksPosition);

		UIActionDefinition categAxisLabelsVisible = new UIActionDefinition("Show Category Axis Labels", "Shows/Hides the Category Axis Labels.");
		BooleanProperty categAxisLabelsVisibleArg = new BooleanProperty("Show", "Show", true);
		categAxisLabelsVisibleArg.setHelpText("Shows/Hides the Category Axis Labels.");
		categAxisLabelsVisible.addArgument((Property) categAxisLabelsVisibleArg);
		actionDefinitions.add(categAxisLabelsVisible);

		UIActionDefinition categAxisTicksVisible = new UIActionDefinition("Show Category Axis Ticks", "Shows/Hides the Category Axis Ticks.");
		BooleanProperty categAxisTicksVisibleArg = new BooleanProperty("Show", "Show", true);
		categAxisTicksVisibleArg.setHelpText("Shows/Hides the Category Axis Ticks.");
		categAxisTicksVisible.addArgument((Property) categAxisTicksVisibleArg);
		actionDefinitions.add(categAxisTicksVisible);

		UIActionDefinition categAxisTicksPosition = new UIActionDefinition("Set Category Axis Ticks Position", "Sets the position of the category axis ticks.");
		@SuppressWarnings("unchecked")
		EnumProperty categAxisTicksPositionArg = new EnumProperty("Position", "Position", LineGraph.TickPosition.class, LineGraph.TickPosition.Center.ordinal());
		categAxisTicksPositionArg.setHelpText("Sets the position of the category axis ticks.");
		categAxisTicksPosition.addArgument((Property) categAxisTicksPositionArg);
		actionDefinitions.add(categAxisTicksPosition);

		UIActionDefinition labelsStringID = new UIActionDefinition("Set Labels String", "Sets the labels string.");
		// The labels string and each new category take a string-asset argument named
		// StringTableEntry. They are built as separate objects, so each carries its own help text.
		StringAssetProperty stringArg = new StringAssetProperty("StringTableEntry", "String");
		stringArg.setHelpText("The string to use for labels.");
		labelsStringID.addArgument(stringArg);
		actionDefinitions.add(labelsStringID);

		UIActionDefinition addCategory = new UIActionDefinition("Add Category", "Adds a new category.");
		StringAssetProperty categoryLabelArg = new StringAssetProperty("StringTableEntry", "String");
		categoryLabelArg.setHelpText("The string to label this category.");
		addCategory.addArgument(categoryLabelArg);
		actionDefinitions.add(addCategory);

		UIActionDefinition addSeries = new UIActionDefinition("Add Series", "Adds a new series.");
		// Add Series takes a single scheme argument and no index. The data and series actions that
		// follow pick a series through the SeriesIndex argument instead.
		SchemeProperty schemeArg = new SchemeProperty("Scheme", "Scheme", true);
		schemeArg.setHelpText("The scheme for the category.");
		addSeries.addArgument(schemeArg);
		actionDefinitions.add(addSeries);

		UIActionDefinition addData = new UIActionDefinition("Add Data", "Adds data to series.");
		// seriesIndexArg and valueArg are built once here. The same objects are later passed to
		// Set Data, and the series index to each series action below, instead of new ones being
		// built.
		IntegerProperty seriesIndexArg = new IntegerProperty("SeriesIndex", "Series Index", 0);
		seriesIndexArg.setHelpText("Sets the series index of the data.");
		addData.addArgument((Property) seriesIndexArg);
		IntegerProperty valueArg = new IntegerProperty("Value", "Value", 0);
		valueArg.setHelpText("Sets the value of the data.");
		addData.addArgument((Property) valueArg);
		actionDefinitions.add(addData);

		UIActionDefinition setData = new UIActionDefinition("Set Data", "Set data in series.");
		// Set Data takes three arguments in the order series index, category index, value.
		// CategoryIndex, defaulting to 0, is the only one new to this action.
		IntegerProperty categoryIndexArg = new IntegerProperty("CategoryIndex", "Category Index", 0);
		seriesIndexArg.setHelpText("Sets the index of the data in the series.");
		setData.addArgument((Property) seriesIndexArg);
		setData.addArgument((Property) categoryIndexArg);
		setData.addArgument((Property) valueArg);
		actionDefinitions.add(setData);

		UIActionDefinition setSeriesPointType = new UIActionDefinition("Set Series Point Type", "Sets the series point type.");
		seriesIndexArg.setHelpText("Sets the series point type.");
		@SuppressWarnings("unchecked")
		EnumProperty typeArg = new EnumProperty("PointType", "Type", LineGraph.DataPointType.class, LineGraph.DataPointType.Circle.ordinal());
		typeArg.setHelpText("Sets the value of the data.");
		setSeriesPointType.addArgument((Property) seriesIndexArg);
		setSeriesPointType.addArgument((Property) typeArg);
		actionDefinitions.add(setSeriesPointType);

		UIActionDefinition setSeriesPointSize = new UIActionDefinition("Set Series Point Size", "Sets the series point Size.");
		seriesIndexArg.setHelpText("Sets the series point Size.");
		IntegerProperty pointSizeArg = new IntegerProperty("PointSize", "Size", 0);
		pointSizeArg.setHelpText("Sets the series point size.");
		// Each series setting action adds the shared series index first and its own value second.
		setSeriesPointSize.addArgument((Property) seriesIndexArg);
		setSeriesPointSize.addArgument((Property) pointSizeArg);
		actionDefinitions.add(setSeriesPointSize);

		UIActionDefinition setSeriesFillPoints = new UIActionDefinition("Set Series Fill Points", "Fills the series points.");
		seriesIndexArg.setHelpText("Fills the series points.");
		// Fill points here and draw lines below both default to true.
		BooleanProperty fillPointsArg = new BooleanProperty("FillPoints", "Fill", true);
		fillPointsArg.setHelpText("Fills the series points.");
		setSeriesFillPoints.addArgument((Property) seriesIndexArg);
		setSeriesFillPoints.addArgument((Property) fillPointsArg);
		actionDefinitions.add(setSeriesFillPoints);

		UIActionDefinition setSeriesDrawLines = new UIActionDefinition("Set Series Lines Visible", "Draws lines between points.");
		seriesIndexArg.setHelpText("Draws lines between points.");
		BooleanProperty drawLinesArg = new BooleanProperty("DrawLines", "Draw", true);
		drawLinesArg.setHelpText("Draws lines between points.");
		setSeriesDrawLines.addArgument((Property) seriesIndexArg);
		setSeriesDrawLines.addArgument((Property) drawLinesArg);
		actionDefinitions.add(setSeriesDrawLines);

		// Delete Data is the last action appended and the only one built without any argument.
		UIActionDefinition deleteAllData = new UIActionDefinition("Delete Data", "Deletes the graph data.");
		seriesIndexArg.setHelpText("Deletes the graph data.");
		actionDefinitions.add(deleteAllData);

	}

}
