/*
 * Builds a bar graph widget from a DataNode tree and maps named bar graph actions onto the bar
 * graph factory's action IDs. importWidget gets a BarGraph from WidgetCreator and lets
 * AriaWidgetImporter fill the shared widget fields. It then copies the Properties child's values,
 * the category list and the series list onto the graph. importActionArguments switches on the
 * action template's name, sets actionID from the factory's ACTION_IDX ordinal and converts the
 * matching arguments through AriaActionImporter. Any name it does not match goes to
 * AriaWidgetImporter.ImportActionArguments.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.bargraph.BarGraph;
import com.microchip.gfx.composer.widgettoolbox.bargraph.Factory;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class AriaBarGraphWidgetImporter {

    /**
     * Any exception from a parse or an enum lookup below leaves the method through its throws
     * clause, so one bad value aborts the whole widget import.
     */
    static Widget importWidget(DataNode node) throws Exception
    {
        // A null node yields null rather than a default widget, so callers must handle a null
        // result.
        if (node == null) return null;

        BarGraph graph = (BarGraph)WidgetCreator.createWidget(BarGraph.Factory().getName());
        // importBaseWidget reads the shared widget data from this same node; only bar graph
        // specific data is read in this method after it.
        AriaWidgetImporter.importBaseWidget(node, graph);

        // Every scalar property below is read from this one Properties child. CategoryList and
        // SeriesList are its siblings under node, not its children.
        DataNode propNode = node.getFirstChildByName("Properties");

        graph.setStacked(propNode.getChildBooleanValue("Stacked"));
        graph.setTickLength(propNode.getChildIntegerValue("TickLength"));
        graph.setFillGraphArea(propNode.getChildBooleanValue("FillGraphArea"));
        graph.setMaxValue(propNode.getChildIntegerValue("MaxValue"));
        graph.setMinValue(propNode.getChildIntegerValue("MinValue"));
        graph.setTickInterval(propNode.getChildIntegerValue("TickInterval"));
        graph.setSubtickInterval(propNode.getChildIntegerValue("SubtickInterval"));

        graph.setValueAxisTicksVisible(propNode.getChildBooleanValue("ValueAxisTicksVisible"));
        // TickPosition.valueOf needs the stored text to match a constant name exactly, case
        // included. Any other text throws IllegalArgumentException and ends the import.
        graph.setValueAxisTicksPosition(BarGraph.TickPosition.valueOf(propNode.getChildValue("ValueAxisTicksPosition")));
        graph.setValueAxisLabelsVisible(propNode.getChildBooleanValue("ValueAxisLabelsVisible"));
        graph.setValueAxisSubticksVisible(propNode.getChildBooleanValue("ValueAxisSubticksVisible"));
        graph.setValueAxisSubticksPosition(BarGraph.TickPosition.valueOf(propNode.getChildValue("ValueAxisSubticksPosition")));

        graph.setValueGridlinesVisible(propNode.getChildBooleanValue("ValueGridlinesVisible"));

        // Only the label font is taken from LabelsStringID, and the string itself is not set on
        // the graph. The font is looked up for the default language. It is applied only when the
        // string exists and a font is mapped to it; otherwise the graph keeps the label font it
        // already had.
        String stringID = propNode.getChildValue("LabelsStringID");
        StringTableEntry ast = StringTable.getString(stringID);
        if (ast != null) {
            FontAsset font = StringFontMapTable.getFontAsset(stringID, StringTable.getDefaultLanguage());
            if (font != null) {
                graph.setLabelFont(font);
            }
        }

        // The stored keys use the Categ prefix while the setters use Category, so both spellings
        // must be kept when renaming either side.
        graph.setCategoryAxisTicksVisible(propNode.getChildBooleanValue("CategAxisTicksVisible"));
        graph.setCategoryAxisLabelsVisible(propNode.getChildBooleanValue("CategAxisLabelsVisible"));
        graph.setCategoryAxisTicksPosition(BarGraph.TickPosition.valueOf(propNode.getChildValue("CategAxisTicksPosition")));

        // Categories are cleared before the list is read, so a node without a CategoryList child
        // gives a graph with no categories.
        graph.clearCategories();
        DataNode catListNode = node.getFirstChildByName("CategoryList");
        if (catListNode != null) {
            // Each CategoryItem adds one category in document order that holds only its stringid
            // attribute; seriesNodes here holds category nodes.
            List<DataNode> seriesNodes = catListNode.getChildrenByName("CategoryItem");
            for (DataNode series : seriesNodes) {
                BarGraph.CategoryListItem categoryItem = new BarGraph.CategoryListItem();
                categoryItem.string = series.getAttribute("stringid");
                graph.addCategory(categoryItem);
            }
        }


        DataNode seriesListNode = node.getFirstChildByName("SeriesList");
        // Data is cleared whether or not SeriesList exists, the same as the category handling
        // above.
        graph.clearData();
        if (seriesListNode != null) {
            List<DataNode> seriesNodes = seriesListNode.getChildrenByName("SeriesItem");
            for (DataNode seriesNode : seriesNodes)
            {
                BarGraph.SeriesListItem seriesItem = new BarGraph.SeriesListItem();
                // The index attribute is parsed as base-10 text, so "2" gives axisIndex 2. A
                // missing or non-numeric attribute throws NumberFormatException.
                seriesItem.axisIndex = Integer.parseInt(seriesNode.getAttribute("index"), 10);
                seriesItem.scheme = seriesNode.getAttribute("scheme");

                List<DataNode> dataNodes = seriesNode.getChildrenByName("DataItem");
                // A series is added only when a list comes back. With an empty list it is still
                // added, with no data values.
                if(dataNodes != null)
                {
                    // Each series gets its own list, so values from one series never end up in
                    // another.
                    seriesItem.data = new ArrayList<>();
                    seriesItem.data.clear();

                    for (DataNode data : dataNodes)
                    {
                        // Values are parsed base 10 and appended in document order, so DataItems
                        // with values 5, 12 and 7 give data [5, 12, 7].
                        int value = Integer.parseInt(data.getAttribute("value"), 10);
                        seriesItem.data.add(value);
                    }

                    graph.addDataSeries(seriesItem);
                }
            }
        }
        return graph;
    }

    /**
     * act.getName() must match a case label exactly. actionID is the factory's action ID at the
     * ordinal of the ACTION_IDX constant, so that enum's order selects the ID. The strings given
     * to the converters are the argument names read from actionNode.
     */
    static void importActionArguments(UIActionTemplate act, DataNode actionNode)
    {
        switch (act.getName())
        {
            case "Set Tick Length":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_TICK_LENGTH.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Length");
                break;
            case "Fill Graph Area":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_FILL_GRAPH_AREA.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Fill");
                break;
            case "Set Stacked Bars":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_STACKED.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Stacked");
                break;
            // Set Max Value and Set Min Value both read an argument named Value, so only actionID
            // tells them apart.
            case "Set Max Value":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_MAX.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
                break;
            case "Set Min Value":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_MIN.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
                break;
            case "Set Tick Interval":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_TICK_INTERVAL.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Interval");
                break;
            case "Set Subtick Interval":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_SUBTICK_INTERVAL.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Interval");
                break;
            case "Show Value Axis Labels":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_VALUE_AXIS_LABELS.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
                break;
            case "Show Value Axis Ticks":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_VALUE_AXIS_TICKS.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
                break;
            case "Show Value Axis Subticks":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_VALUE_AXIS_SUBTICKS.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
                break;
            case "Show Value Axis Gridlines":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_VALUE_AXIS_GRID.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
                break;
            // Tick positions stay as text here rather than being converted to TickPosition.
            case "Set Value Axis Ticks Position":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE_AXIS_TICK_POSITION.ordinal());
                AriaActionImporter.ConvertTextArgument(act, actionNode, "Position");
                break;
            case "Set Value Axis Subticks Position":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE_AXIS_SUBTICK_POSITION.ordinal());
                AriaActionImporter.ConvertTextArgument(act, actionNode, "Position");
                break;
            case "Show Category Axis Labels":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_CATEGORY_AXIS_LABELS.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
                break;
            case "Show Category Axis Ticks":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SHOW_CATEGORY_AXIS_TICKS.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Show");
                break;
            case "Set Category Axis Ticks Position":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_CATEGORY_AXIS_TICK_POSITION.ordinal());
                AriaActionImporter.ConvertTextArgument(act, actionNode, "Position");
                break;
            // The label string action becomes a font action. Only the font mapped to StringAsset
            // for the default language is kept, under the key Font and by the font's name. If no
            // font is mapped, actionID is still set but no Font argument is added. The braces keep
            // the local variables inside this case.
            case "Set Labels String": {
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_LABEL_FONT.ordinal());
                DataNode propertiesNode = actionNode.getFirstChildByName("Properties");
                String value = propertiesNode.getChildValue("StringAsset");
                FontAsset ast = StringFontMapTable.getFontAsset(value, StringTable.getDefaultLanguage());
                if (ast != null)
                    act.argumentData.put("Font", new UIActionArgumentValue("Font", UIActionArgumentValue.Type.FONT, ast.getName()));
                break;
            }
            case "Add Category":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.ADD_CATEGORY.ordinal());
                AriaActionImporter.ConvertTextArgument(act, actionNode, "StringAsset");
                break;
            case "Add Series":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.ADD_SERIES.ordinal());
                AriaActionImporter.ConvertSchemeArgument(act, actionNode, "Scheme");
                break;
            // Add Data converts two arguments into the same template and Set Data converts three,
            // each under its own key.
            case "Add Data":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.ADD_DATA.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "SeriesIndex");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
                break;
            case "Set Data":
                act.actionID = BarGraph.Factory().getActionID(Factory.ACTION_IDX.SET_DATA.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "CategoryIndex");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "SeriesIndex");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
                break;
            // Unknown names are treated as generic widget actions and handled by the shared
            // importer.
            default:
                AriaWidgetImporter.ImportActionArguments(act, actionNode);
                break;
        }
    }
}
