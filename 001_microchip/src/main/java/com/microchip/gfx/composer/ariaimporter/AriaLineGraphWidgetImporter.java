/*
 * Turns an Aria line graph node into a LineGraph widget and maps Aria line graph action names onto
 * LineGraph action IDs with converted arguments. importWidget first lets AriaWidgetImporter apply
 * the base widget fields and then copies the scalar properties from the Properties child. It then
 * resolves the label font through StringFontMapTable and rebuilds the category and series lists
 * from the CategoryList and SeriesList children of the widget node itself. importActionArguments
 * picks the action ID from the ACTION_IDX ordinal for each known name and converts each named
 * argument with the AriaActionImporter helper for its type. Unknown names go to
 * AriaWidgetImporter.ImportActionArguments.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.linegraph.Factory;
import com.microchip.gfx.composer.widgettoolbox.linegraph.LineGraph;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class AriaLineGraphWidgetImporter {

	/**
	 * Returns null for a null node, otherwise the populated LineGraph; enum or integer parse
	 * failures below propagate out as exceptions.
	 */
	static Widget importWidget(DataNode node) throws Exception
	{
		if(node == null){
			return null;
		} 
		
		LineGraph gph = (LineGraph) WidgetCreator.createWidget(LineGraph.Factory().getName());
		AriaWidgetImporter.importBaseWidget(node, gph);
		
		
		// All scalar properties below come from this one Properties child, while the category and
		// series lists are read from node directly.
		DataNode propNode = node.getFirstChildByName("Properties");

		gph.setStacked(propNode.getChildBooleanValue("Stacked"));
		gph.setTickLength(propNode.getChildIntegerValue("TickLength"));
		gph.setFillGraphArea(propNode.getChildBooleanValue("FillGraphArea"));
		gph.setFillValueArea(propNode.getChildBooleanValue("FillValueArea"));
		// MaxValue is set before MinValue, and both are stored as read, with no comparison between
		// them here.
		gph.setMaxValue(propNode.getChildIntegerValue("MaxValue"));
		gph.setMinValue(propNode.getChildIntegerValue("MinValue"));
		gph.setTickInterval(propNode.getChildIntegerValue("TickInterval"));
		gph.setSubtickInterval(propNode.getChildIntegerValue("SubtickInterval"));
		
		gph.setValueAxisTicksVisible(propNode.getChildBooleanValue("ValueAxisTicksVisible"));
		// Enum.valueOf needs the exact constant name, including case, so the stored text must
		// spell a TickPosition constant; other text throws IllegalArgumentException and a null
		// value throws NullPointerException, ending the import.
		gph.setValueAxisTicksPosition(LineGraph.TickPosition.valueOf(propNode.getChildValue("ValueAxisTicksPosition")));
		gph.setValueAxisLabelsVisible(propNode.getChildBooleanValue("ValueAxisLabelsVisible"));
		gph.setValueAxisSubticksPosition(LineGraph.TickPosition.valueOf(propNode.getChildValue("ValueAxisSubticksPosition")));
		gph.setValueGridlinesVisible(propNode.getChildBooleanValue("ValueGridlinesVisible"));
		String stringName = propNode.getChildValue("LabelsStringID");
		// The label font is the FontAsset mapped to the LabelsStringID string at language index 0;
		// only the font is stored on the graph, not the string ID.
		FontAsset fnt = StringFontMapTable.getFontAsset(stringName, 0);
		gph.setLabelFont(fnt);


		// The Aria property names use the short Categ prefix, while the LineGraph setters spell
		// out Category.
		gph.setCategoryAxisTicksVisible(propNode.getChildBooleanValue("CategAxisTicksVisible"));
		gph.setCategoryAxisLabelsVisible(propNode.getChildBooleanValue("CategAxisLabelsVisible"));
		gph.setCategoryAxisTicksPosition(LineGraph.TickPosition.valueOf(propNode.getChildValue("CategAxisTicksPosition")));
		

		// CategoryList and SeriesList are optional; the graph holds exactly the categories and
		// series listed, as the bar graph's import does.
		gph.clearCategories();
		gph.clearDataSeries();
		// CategoryList sits beside Properties under the widget node, not inside Properties.
		DataNode categoryListNode = node.getFirstChildByName("CategoryList");
		if(categoryListNode != null)
		{
			// Each CategoryItem becomes one category, in document order, holding only its stringid
			// attribute; three CategoryItem children give three categories in that order.
			List<DataNode> seriesNodes = categoryListNode.getChildrenByName("CategoryItem");
			for (DataNode series : seriesNodes) {
				LineGraph.CategoryListItem categoryItem = new LineGraph.CategoryListItem();
				categoryItem.string = series.getAttribute("stringid");
				gph.addCategory(categoryItem);
			}
		}

		DataNode seriesListNode = node.getFirstChildByName("SeriesList");
		if(seriesListNode != null)
		{      
			List<DataNode> seriesNodes = seriesListNode.getChildrenByName("SeriesItem");
			for (DataNode seriesNode : seriesNodes) {
				LineGraph.SeriesListItem seriesItem = new LineGraph.SeriesListItem();
				// The index attribute is parsed in base 10 into axisIndex; a missing or
				// non-numeric attribute makes Integer.parseInt throw NumberFormatException, which
				// ends the whole import.
				seriesItem.axisIndex = Integer.parseInt(seriesNode.getAttribute("index"), 10);
				seriesItem.scheme = seriesNode.getAttribute("scheme");
				seriesItem.pointType = seriesNode.getAttribute("pointtype");
				seriesItem.pointSize = Integer.parseInt(seriesNode.getAttribute("pointsize"));
				// Boolean.parseBoolean gives true only for the text true in any case, so "TRUE"
				// yields true while "yes", "1" or a missing attribute yield false.
				seriesItem.fillPoints = Boolean.parseBoolean(seriesNode.getAttribute("fillpoints"));
				seriesItem.drawLines = Boolean.parseBoolean(seriesNode.getAttribute("drawlines"));

				// A series is added only when this call returns non-null; an empty list still adds
				// the series, with an empty data list.
				List<DataNode> dataNodes = seriesNode.getChildrenByName("DataItem");
				if (dataNodes != null) {
					seriesItem.data = new ArrayList<Integer>();
					seriesItem.data.clear();
					for (DataNode data : dataNodes) {
						// Values keep their document order, so DataItem values 4, -2 and 9 give
						// data [4, -2, 9].
						int value = Integer.parseInt(data.getAttribute("value"), 10);
						seriesItem.data.add(value);
					}
					gph.addDataSeries(seriesItem);
				}

            }

		}
		
		return gph;
	}
	
	/**
	 * Sets act.actionID and fills act's arguments from actionNode according to the Aria action
	 * name, which must match a case exactly, including case and spaces.
	 */
	static void importActionArguments(UIActionTemplate act, DataNode actionNode)
	{
		switch(act.getName())
		{
			case "Set Tick Length":
				// Each case passes the ordinal of its ACTION_IDX constant to the LineGraph
				// factory, so reordering ACTION_IDX changes the ID every case receives.
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_TICK_LENGTH.ordinal());
				// The string names the argument to convert, and the helper fixes its type: integer
				// here, boolean for the fill and show actions, text for tick positions.
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Length");
				break;

			case "Fill Graph Area":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_FILL_GRAPH_AREA.ordinal());
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Fill");
				break;

			case "Fill Series Area":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_FILL_SERIES_AREA.ordinal());
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "FillSeries");
				break;

			case "Set Stacked Points":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_STACKED.ordinal());
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Stacked");
				break;

			case "Set Max Value":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_MAX.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
				break;

			case "Set Min Value":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_MIN.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
				break;

			case "Set Tick Interval":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_TICK_INTERVAL.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Interval");
				break;

			case "Set Subtick Interval":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_SUBTICK_INTERVAL.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Interval");
				break;

			case "Show Value Axis Labels":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_VALUE_AXIS_LABELS.ordinal());
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
				break;

			case "Show Value Axis Ticks":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_VALUE_AXIS_TICKS.ordinal());
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
				break;

			case "Show Value Axis Subticks":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_VALUE_AXIS_SUBTICKS.ordinal());
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
				break;

			case "Show Value Axis Gridlines":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_VALUE_AXIS_GRID.ordinal());
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
				break;

			case "Set Value Axis Ticks Position":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE_AXIS_TICK_POSITION.ordinal());
				// Tick positions stay text in actions, unlike importWidget, which parses them into
				// TickPosition.
				AriaActionImporter.ConvertTextArgument(act, actionNode, "Position");
				break;

			case "Set Value Axis Subticks Position":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE_AXIS_SUBTICK_POSITION.ordinal());
				AriaActionImporter.ConvertTextArgument(act, actionNode, "Position");
				break;

			// Category axis show actions convert their argument as boolean, as the value axis show
			// actions do.
			case "Show Category Axis Labels":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_CATEGORY_AXIS_LABELS.ordinal());
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
				break;

			case "Show Category Axis Ticks":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_CATEGORY_AXIS_TICKS.ordinal());
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
				break;

			case "Set Category Axis Ticks Position":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_CATEGORY_AXIS_TICK_POSITION.ordinal());
				AriaActionImporter.ConvertTextArgument(act, actionNode, "Position");
				break;

			case "Set Labels String":
				// The Aria action carries a string asset, but the Composer action sets the label
				// font, so the string is replaced by the font mapped to it.
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_LABEL_FONT.ordinal());
				
				DataNode propertiesNode = actionNode.getFirstChildByName("Properties");
				
				String value = propertiesNode.getChildValue("StringAsset");
				// The font is looked up for StringTable.getDefaultLanguage(), not the fixed index
				// 0 that importWidget uses.
				FontAsset ast = StringFontMapTable.getFontAsset(value, StringTable.getDefaultLanguage());
				// When no font is mapped, no Font argument is added and the action keeps only its
				// ID.
				if (ast != null)
					act.argumentData.put("Font", new UIActionArgumentValue("Font", UIActionArgumentValue.Type.FONT, ast.getName()));
				break;

			case "Add Category":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.ADD_CATEGORY.ordinal());
				// The category string is passed as text under the Aria argument name StringAsset.
				AriaActionImporter.ConvertTextArgument(act, actionNode, "StringAsset");
				break;

			case "Add Series":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.ADD_SERIES.ordinal());
				// Only the scheme is converted; this action sets no point type, point size or
				// data.
				AriaActionImporter.ConvertSchemeArgument(act, actionNode, "Scheme");
				break;

			case "Add Data":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.ADD_DATA.ordinal());
				// Arguments are converted in the order SeriesIndex then Value; Set Data below puts
				// CategoryIndex before both.
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "SeriesIndex");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
				break;

			case "Set Data":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_DATA.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "CategoryIndex");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "SeriesIndex");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
				break;

			case "Set Series Point Type":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_SERIES_POINT_TYPE.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "SeriesIndex");
				AriaActionImporter.ConvertTextArgument(act, actionNode, "PointType");
				break;

			case "Set Series Point Size":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_SERIES_POINT_SIZE.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "SeriesIndex");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "PointSize");
				break;

			case "Set Series Fill Points":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_SERIES_FILL_POINTS.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "SeriesIndex");
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "FillPoints");
				break;

			// Like the other series actions, the SeriesIndex argument is converted first.
			case "Set Series Lines Visible":
				act.actionID = LineGraph.Factory().getActionID(Factory.ACTION_IDX.SET_SERIES_LINES_VISIBLE.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "SeriesIndex");
				AriaActionImporter.ConvertBooleanArgument(act, actionNode, "DrawLines");
				break;

			default:
				// Any name not matched above goes to AriaWidgetImporter with the same act and
				// actionNode.
				AriaWidgetImporter.ImportActionArguments(act, actionNode);
				break;
		}
	}
}
