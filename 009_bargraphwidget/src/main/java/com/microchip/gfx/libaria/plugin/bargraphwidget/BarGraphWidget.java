/*
 * Reads a bar graph widget's settings from a DataNode tree and turns them into C setup lines
 * appended to one screen's create function. parseProperties fills the fields: a category list, a
 * series list with integer data, and a Properties block of scalar settings. generateCode reads
 * only those fields, so it must run after parseProperties. The generated code declares a global
 * pointer, creates the widget, lets the base class add its own lines, emits most setters only
 * where a value differs from a fixed default, adds categories and series in list order, and
 * finally attaches the widget to its parent.
 */
package com.microchip.gfx.libaria.plugin.bargraphwidget;

import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class BarGraphWidget extends Widget {

    //Bar graph properties
    int tickLength; //length of the axis ticks
    boolean fillGraphArea; //draw or not graph background
    boolean stacked;

    /**
     * generateCode emits SetMaxValue only when this is not 100, and SetMinValue only when the
     * minimum is not 0.
     */
    int maxValue;
    int minValue;
    
    /**
     * Tick interval defaults to 10 and subtick interval to 5; only other values produce a setter
     * call.
     */
    int tickInterval;
    int subtickInterval;
    
    // value axis properties
    boolean valueAxisLabelsVisible; //visibility of scale labels
    boolean valueAxisTicksVisible; //visibility of scale ticks
    boolean valueAxisSubticksVisible;
    boolean valueGridlinesVisible; //visibility of grid lines
    
    /**
     * Compared as a string in generateCode: "Outside" and "Inside" emit a setter, while "Center"
     * or any other text emits nothing.
     */
    String valueAxisTicksPosition; //position of the ticks
    String valueAxisSubticksPosition; //position of the subticks
    
    /**
     * An empty value means no label string; otherwise the ID is prefixed with string_ in the
     * generated call.
     */
    String labelsStringID; // labels format (string ID)
    
    /**
     * The constant names match the strings that the tick position fields are compared against.
     */
    public enum TickPosition {
        Inside,
        Center,
        Outside
    };

    /**
     * One series: a scheme name emitted as an address, integer values in DataItem order, and the
     * value of the node's index attribute.
     */
    static class SeriesListItem {
        public String scheme;
        public List<Integer> data;
        public int axisIndex = 0;
        public SeriesListItem(){
        };
    }
    
    List<SeriesListItem> dataSeries;
    
    /**
     * The empty default means the category gets no SetCategoryText call.
     */
    static class CategoryListItem {
        public String stringID = "";
        public CategoryListItem(){
        };
    }
    
    List<CategoryListItem> categories = new ArrayList<>();

    //categories axis properties
    boolean categAxisLabelsVisible; //visibility of scale labels
    boolean categAxisTicksVisible; //visibility of scale ticks
    String categAxisTicksPosition; //position of ticks
    
    public BarGraphWidget() {
        dataSeries = new ArrayList<>();
    }

    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
        super.parseProperties(objectNode, uiModel);
        
        DataNode categoryListNode = objectNode.getFirstChildByName("CategoryList");
        // Cleared first so that parsing the same widget again replaces the categories instead of
        // appending duplicates.
        categories.clear();
        if (categoryListNode != null) {
            List<DataNode> seriesNodes = categoryListNode.getChildrenByName("CategoryItem");
            for (DataNode series : seriesNodes) {
                CategoryListItem categoryItem = new CategoryListItem();
                categoryItem.stringID = series.getAttribute("stringid");
                categories.add(categoryItem);
            }
        }
        
        DataNode seriesListNode = objectNode.getFirstChildByName("SeriesList");
        dataSeries.clear();
        if (seriesListNode != null) {
            List<DataNode> seriesNodes = seriesListNode.getChildrenByName("SeriesItem");

            for (DataNode seriesNode : seriesNodes) {
                SeriesListItem seriesItem = new SeriesListItem();
                // parseInt throws NumberFormatException on a missing or non-numeric index, and the
                // exception leaves parseProperties through its throws clause.
                seriesItem.axisIndex = Integer.parseInt(seriesNode.getAttribute("index"), 10);
                seriesItem.scheme = seriesNode.getAttribute("scheme");
                
                List<DataNode> dataNodes = seriesNode.getChildrenByName("DataItem");
                // A series is added only inside this block, so one with a null DataItem list is
                // dropped, and series indices in the generated code count only the added series.
                if(dataNodes != null){

                    seriesItem.data = new ArrayList<>();
                    seriesItem.data.clear();
                    for (DataNode data : dataNodes) {
                        int value = Integer.parseInt(data.getAttribute("value"), 10);
                        seriesItem.data.add(value);
                    }

                    dataSeries.add(seriesItem);
                }
            }
        }
        
        // Every setting below is read straight from a named child of this block, so each child
        // must be present.
        DataNode properties = objectNode.getFirstChildByName("Properties");
        
        // Integer.valueOf throws NumberFormatException on non-numeric text, while Boolean.valueOf
        // below yields true only for "true" in any letter case, so "yes" becomes false.
        tickLength = Integer.valueOf(properties.getFirstChildByName("TickLength").getValue());
        fillGraphArea = Boolean.valueOf(properties.getFirstChildByName("FillGraphArea").getValue());
        stacked = Boolean.valueOf(properties.getFirstChildByName("Stacked").getValue());
        
        maxValue = Integer.valueOf(properties.getFirstChildByName("MaxValue").getValue());
        minValue = Integer.valueOf(properties.getFirstChildByName("MinValue").getValue());
        
        tickInterval = Integer.valueOf(properties.getFirstChildByName("TickInterval").getValue());
        subtickInterval = Integer.valueOf(properties.getFirstChildByName("SubtickInterval").getValue());

        valueAxisLabelsVisible = Boolean.valueOf(properties.getFirstChildByName("ValueAxisLabelsVisible").getValue());
        valueAxisTicksVisible = Boolean.valueOf(properties.getFirstChildByName("ValueAxisTicksVisible").getValue());
        valueAxisTicksPosition = String.valueOf(properties.getFirstChildByName("ValueAxisTicksPosition").getValue());
        
        valueAxisSubticksVisible = Boolean.valueOf(properties.getFirstChildByName("ValueAxisSubticksVisible").getValue());
        valueAxisSubticksPosition = String.valueOf(properties.getFirstChildByName("ValueAxisSubticksPosition").getValue());
        
        valueGridlinesVisible = Boolean.valueOf(properties.getFirstChildByName("ValueGridlinesVisible").getValue());
        
        labelsStringID = String.valueOf(properties.getFirstChildByName("LabelsStringID").getValue());
        
        categAxisTicksVisible = Boolean.valueOf(properties.getFirstChildByName("CategAxisTicksVisible").getValue());
        categAxisLabelsVisible = Boolean.valueOf(properties.getFirstChildByName("CategAxisLabelsVisible").getValue());
        categAxisTicksPosition = String.valueOf(properties.getFirstChildByName("CategAxisTicksPosition").getValue());
        
        
    }

    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {
        // All lines for this widget are appended in order to this screen's code list.
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);

        model.codeDatabase.addGlobalVariable("laBarGraphWidget*", name);
        
        // The creation line is added before the base class runs, so the base class's lines follow
        // it in the generated function.
        scf.code.add("    " + name + " = laBarGraphWidget_New();");
        
        super.generateCode(model, screenName, parent, idx);
        
        // For example, a tick length of 8 emits SetTickLength(name, 8), while 5 emits nothing.
        if (tickLength != 5) {
            scf.code.add("    laBarGraphWidget_SetTickLength(" + name + ", " + String.valueOf(tickLength) + ");");
        }
        if (!fillGraphArea) {
            // Reached only when the flag is false, so the literal text false is written as the
            // argument.
            scf.code.add("    laBarGraphWidget_SetFillGraphArea(" + name + ", " + String.valueOf(fillGraphArea) + ");");
        }
        if (stacked) {
            scf.code.add("    laBarGraphWidget_SetStacked(" + name + ", LA_TRUE);");
        }
        
        if (maxValue != 100) {
            // The value-axis setters in this method all pass 0 as their second argument.
            scf.code.add("    laBarGraphWidget_SetMaxValue(" + name + ", 0, " + String.valueOf(maxValue) + ");");
        }

        if (minValue != 0) {
            scf.code.add("    laBarGraphWidget_SetMinValue(" + name + ", 0, " + String.valueOf(minValue) + ");");
        }

        if (tickInterval != 10) {
            scf.code.add("    laBarGraphWidget_SetValueAxisTickInterval(" + name + ", 0, " + String.valueOf(tickInterval) + ");");
        }

        if (subtickInterval != 5) {
            scf.code.add("    laBarGraphWidget_SetValueAxisSubtickInterval(" + name + ", 0, " + String.valueOf(subtickInterval) + ");");
        }
        
        // Visibility flags emit a call only when false, so the true case produces no line.
        if (!valueAxisLabelsVisible) {
            scf.code.add("    laBarGraphWidget_SetValueAxisLabelsVisible(" + name + ", 0, LA_FALSE);");
        }
        if (!valueAxisTicksVisible) {
            scf.code.add("    laBarGraphWidget_SetValueAxisTicksVisible(" + name + ", 0, LA_FALSE);");
        }
        if (!valueAxisSubticksVisible) {
            scf.code.add("    laBarGraphWidget_SetValueAxisSubticksVisible(" + name + ", 0, LA_FALSE);");
        }
        if (!valueGridlinesVisible) {
            scf.code.add("    laBarGraphWidget_SetGridlinesVisible(" + name + ", 0, LA_FALSE);");
        }

        // A null position string would make this switch throw NullPointerException, since Java
        // switches on strings cannot take null.
        switch (valueAxisTicksPosition) {
            case "Outside":
                scf.code.add("    laBarGraphWidget_SetValueAxisTicksPosition(" + name + ", 0, BAR_GRAPH_TICK_OUT);");
                break;
            case "Inside":
                scf.code.add("    laBarGraphWidget_SetValueAxisTicksPosition(" + name + ", 0, BAR_GRAPH_TICK_IN);");
                break;
            case "Center":
            default:
                break;
        }
        switch (valueAxisSubticksPosition) {
            case "Outside":
                scf.code.add("    laBarGraphWidget_SetValueAxisSubticksPosition(" + name + ", 0, BAR_GRAPH_TICK_OUT);");
                break;
            case "Inside":
                scf.code.add("    laBarGraphWidget_SetValueAxisSubticksPosition(" + name + ", 0, BAR_GRAPH_TICK_IN);");
                break;
            case "Center":
            default:
                break;
        }
        
        // The label ID and the string table are set together; for labelsStringID "X" the call uses
        // string_X and then points the widget at stringTable.
        if (!labelsStringID.isEmpty()) {
            scf.code.add("    laBarGraphWidget_SetTicksLabelsStringID(" + name + ", string_" + String.valueOf(labelsStringID) + ");");
            scf.code.add("    laBarGraphWidget_SetStringTable(" + name + ", &stringTable);");
        }
        
        // The category axis setters take no axis argument, unlike the value-axis calls above.
        if(!categAxisLabelsVisible){
            scf.code.add("    laBarGraphWidget_SetCategoryAxisLabelsVisible(" + name + ", LA_FALSE);");
        }     
        if(!categAxisTicksVisible){
            scf.code.add("    laBarGraphWidget_SetCategoryAxisTicksVisible(" + name + ", LA_FALSE);");
        }
        switch(categAxisTicksPosition){
            case "Outside":
                scf.code.add("    laBarGraphWidget_SetCategoryAxisTicksPosition(" + name + ", BAR_GRAPH_TICK_OUT);");
                break;
            case "Inside":
                scf.code.add("    laBarGraphWidget_SetCategoryAxisTicksPosition(" + name + ", BAR_GRAPH_TICK_IN);");
                break;
            case "Center":
            default:
                break;
        }
        // Each category is added with NULL text and then addressed by position; the index counts
        // every category, including those without text, so it stays equal to the order of the add
        // calls.
        int categoryIndex = 0;
        for (CategoryListItem category : categories) {
            scf.code.add("    laBarGraphWidget_AddCategory(" + name + ", NULL);");
            if(!category.stringID.isEmpty()){
                scf.code.add("    laBarGraphWidget_SetCategoryText(" + name + ", " + Integer.toString(categoryIndex) +  ", laString_CreateFromID(string_" + String.valueOf(category.stringID) + "));");
            }
            categoryIndex++;
        }
        
        // seriesIndex counts only series kept by parseProperties, so it matches the order of the
        // AddSeries calls.
        int seriesIndex = 0;
        for (SeriesListItem series : dataSeries) {
            scf.code.add("    laBarGraphWidget_AddSeries(" + name + ", NULL);");

            // A missing scheme attribute leaves scheme null and no scheme call is emitted;
            // otherwise the scheme name is written as an address, for example &myScheme.
            if(series.scheme != null){
                scf.code.add("    laBarGraphWidget_SetSeriesScheme(" + name + ", " 
                        + Integer.toString(seriesIndex) + ", &" + String.valueOf(series.scheme) + ");");
            }
            
            categoryIndex = 0;
            // data is never null here, because parseProperties keeps only series whose data list
            // it created.
            for (Integer value : series.data) {
                // Values are appended to the current series in the order of their DataItem nodes.
                scf.code.add("    laBarGraphWidget_AddDataToSeries(" + name + ", " 
                        + Integer.toString(seriesIndex) + ", " + Integer.toString(value) + ", NULL" + ");");
                categoryIndex++;
            }
            seriesIndex++;
        }

        // The widget is attached last, after all its setup lines, and parent must not be null
        // because its name is read here.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        // A line holding one space separates this widget's block from the next one in the
        // generated function.
        scf.code.add(" ");
    }

}
