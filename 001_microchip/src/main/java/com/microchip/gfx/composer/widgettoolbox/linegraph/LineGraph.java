/*
 * A line-graph widget whose axis and fill settings live as properties in the widget's property
 * model, and whose categories and data series are kept as two plain lists outside that model.
 * Every setting property gets a repaint trigger, so changing it redraws the widget. The two lists
 * are edited through configuration dialogs that receive the live list objects. readData and
 * writeData call the base class first and then move both lists to and from JSON under "categories"
 * and "seriesList". paint hands the widget to Paint.paint, and getMemoryUsage estimates a size
 * from the list lengths.
 */
package com.microchip.gfx.composer.widgettoolbox.linegraph;

import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.property.FontAssetProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ButtonProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LineGraph extends Widget {
    /**
     * Fixed base size in getMemoryUsage, before the per-category and per-series amounts are added.
     */
    private static int memoryUsage = 128;
    private static int categoryItemSize = 8;
    private static int seriesItemSize = 36;
    
    public enum TickPosition {
        Inside, Center, Outside
    }
    public enum DataPointType {
        None, Circle, Square
    }
    
    private IntegerProperty tickLength;
    private BooleanProperty fillGraphArea;
    private BooleanProperty fillValueArea;
    private BooleanProperty stacked;
    private IntegerProperty maxValue;
    private IntegerProperty minValue;
    private IntegerProperty tickInterval;
    private IntegerProperty subtickInterval;
    
    private BooleanProperty valueAxisLabelsVisible;
    private BooleanProperty valueAxisTicksVisible;
    private BooleanProperty valueAxisSubticksVisible;
    private BooleanProperty valueGridlinesVisible;
    private EnumProperty valueAxisTicksPosition;
    private EnumProperty valueAxisSubticksPosition;
    private FontAssetProperty labelFont;

    /**
     * One data series as a mutable record with public fields. pointType holds a DataPointType name
     * as a string, and axisIndex is saved in JSON under the key "index".
     */
    public static class SeriesListItem {
        public String scheme;
        public List<Integer> data;
        public int axisIndex = 0;
        public String pointType;
        public int pointSize;
        public boolean fillPoints;
        public boolean drawLines = true;
        
        public SeriesListItem() {
            fillPoints = true;
            pointSize = 10;
            data = new ArrayList<Integer>();
            pointType = DataPointType.Circle.toString();
        }
    }
    
    private List<SeriesListItem> dataSeries;
    /**
     * Built here at field initialization, but createPropertyModel adds it to no category, so it is
     * reached only through its getter and setter.
     */
    private IntegerProperty selectedDataSeriesIndex = new IntegerProperty("SelectedDataSeriesIndex", "Selected Data Series Index", 0);
    private ButtonProperty dataSeriesListConfigure;
    
    private BooleanProperty categoryAxisLabelsVisible;
    private BooleanProperty categoryAxisTicksVisible;
    
    /**
     * One category label. Only string is written to and read from JSON (as "stringid"), so
     * stackValue comes back as 0 after a reload.
     */
    public static class CategoryListItem{
        public String string = "";
        public int stackValue;
    }
    private List<CategoryListItem> categories = new ArrayList<CategoryListItem>();
    private IntegerProperty selectedCategoryIndex = new IntegerProperty("SelectedCategoryIndex", "Selected Category Index", 0);
    private ButtonProperty categoryListConfigure;
    private EnumProperty categoryAxisTicksPosition;
    
        /**
         * Field initializers have already run, so categories exists here. The new widget starts
         * with one empty category and one series holding the single value 50, so it has something
         * to draw. createPropertyModel must run before any property getter, because the property
         * fields stay null until then.
         */
        public LineGraph(final String name) {
        super(name);
        categories.add(new CategoryListItem());
        dataSeries = new ArrayList<SeriesListItem>();
        dataSeries.add(new SeriesListItem());
        dataSeries.get(0).axisIndex = 0;
        dataSeries.get(0).data.add(50);
        createPropertyModel();
        setBorderType(BorderType.None);
        setBackgroundType(BackgroundType.None);
        setSize(new Dimension(101, 101));
    }

        @Override
    public int getMemoryUsage() {
        // Sums the base size, 8 per category, 36 per series, and 8 per series-category cell. With
        // the constructor defaults of 1 category and 1 series: 128 + 8 + 36 + 8 = 180.
        return memoryUsage + (categories.size() * categoryItemSize) + (dataSeries.size() * seriesItemSize) + (dataSeries.size() * categories.size() * 8);
    }
    
          /**
           * One Factory instance is shared by every LineGraph, and both accessors below return it.
           */
          private static Factory factory = new Factory();
        public static WidgetFactory Factory() {
        return factory;
    }
    
    @Override
    public WidgetFactory getFactory() {
        return factory;
    }
    
    /**
     * The open scheme help window, or null when none is open. It is reset to null only from
     * windowClosed.
     */
    private SchemeHelper schm;
   private void createPropertyModel() {
        
       // Looks up the "Scheme" property by name and attaches a Help-type button to it, rather than
       // creating a new property.
       Property schemeProp = getPropertyModel().getProperty("Scheme");
       schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
           @Override
           public PropertyModel.ButtonAction.Type getType() {
               return PropertyModel.ButtonAction.Type.Help;
           }

           @Override
           public void handleButtonAction() {
               // Allows only one help window at a time. A second press only focuses the existing
               // one. windowClosed fires only after the window is disposed, so if the window is
               // merely hidden, schm stays set and later presses keep requesting focus.
               if (schm == null) {

                   schm = new SchemeHelper(UI.getRootWindow(), false);
                   schm.setLocationRelativeTo(UI.getRootWindow());
                   schm.setVisible(true);
                   schm.addWindowListener(new WindowAdapter() {

                       @Override
                       public void windowClosed(WindowEvent evt) {
                           schm = null;
                       }
                   });
               } else {
                   schm.requestFocus();
               }
           }

       });
       
       // The general "Line Graph" category. The two configure buttons are also added here further
       // down, not to the axis categories.
       CategoryNode category = getPropertyModel().addCategory("LineGraph", "Line Graph");
       stacked = new BooleanProperty("Stacked", "Stacked", false);
       stacked.addTrigger(new WidgetRepaintTrigger(this));
       stacked.setHelpText("Stacks the line graphs.");
       category.addProperty(stacked);
        
        tickLength = new IntegerProperty("TickLength", "Tick Length", 5);
        tickLength.addTrigger(new WidgetRepaintTrigger(this));
        tickLength.setHelpText("The length of the axis ticks in pixels.");
        // The value is cast to Integer and must be strictly positive, so 0 and negative lengths
        // are rejected.
        tickLength.setValidator(new Validator() {
            @Override
            public boolean validate(final Object obj) {
                Integer val = (Integer) obj;
                return (val > 0);
            }
        });
        category.addProperty(tickLength);

       fillGraphArea = new BooleanProperty("FillGraphArea", "Fill Graph Area", true);
       fillGraphArea.addTrigger(new WidgetRepaintTrigger(this));
       fillGraphArea.setHelpText("Fills the graph area.");
       category.addProperty(fillGraphArea);
                
       fillValueArea = new BooleanProperty("FillValueArea", "Fill Series Area", true);
       fillValueArea.addTrigger(new WidgetRepaintTrigger(this));
       fillValueArea.setHelpText("Fills the series area.");
       category.addProperty(fillValueArea);
              
       //VALUE AXIS SUBCATEGORY
       CategoryNode valueAxis = getPropertyModel().addCategory("ValueAxis", "Value Axis");
       
       //MIN VALUE
       minValue = new IntegerProperty("MinValue", "Minimum Value", 0);
       // Like every setting below, the repaint trigger is added before the property is put into
       // its category.
       minValue.addTrigger(new WidgetRepaintTrigger(this));
       minValue.setHelpText("The minimum value of the axis.");
       valueAxis.addProperty(minValue);
       
       //MAX VALUE
       maxValue = new IntegerProperty("MaxValue", "Maximum Value", 100);
       maxValue.addTrigger(new WidgetRepaintTrigger(this));
       maxValue.setHelpText("The maximum value of the axis.");
       valueAxis.addProperty(maxValue);
       
       //TICK INTERVAL
       tickInterval = new IntegerProperty("TickInterval", "Tick Interval", 10);
       tickInterval.addTrigger(new WidgetRepaintTrigger(this));
       tickInterval.setHelpText("The invervals between major ticks.");
       // Must be strictly positive. A value of 0 or less is rejected, so a stored interval is
       // never zero.
       tickInterval.setValidator(new Validator() {
            @Override
            public boolean validate(final Object obj) {
                Integer val = (Integer) obj;
                return (val > 0);
            }
        });
       valueAxis.addProperty(tickInterval);
       
       //SUBTICK INTERVAL
       subtickInterval = new IntegerProperty("SubtickInterval", "Subtick Interval", 5);
       subtickInterval.addTrigger(new WidgetRepaintTrigger(this));
       subtickInterval.setHelpText("The invervals between minor ticks.");
       // Same strictly positive rule as the major tick interval. Nothing here relates the two
       // intervals to each other.
       subtickInterval.setValidator(new Validator() {
            @Override
            public boolean validate(final Object obj) {
                Integer val = (Integer) obj;
                return (val > 0);
            }
        });
       valueAxis.addProperty(subtickInterval);
       
       
       
       //Value Axis Ticks Visible
       valueAxisTicksVisible = new BooleanProperty("ValueAxisTicksVisible", "Show Ticks", true);
       valueAxisTicksVisible.addTrigger(new WidgetRepaintTrigger(this));
       valueAxisTicksVisible.setHelpText("Show/Hide the major ticks.");
       valueAxis.addProperty(valueAxisTicksVisible);
       
       //Value Axis Ticks Position
       valueAxisTicksPosition = new EnumProperty("ValueAxisTicksPosition", "Tick Position", TickPosition.class, TickPosition.Center.ordinal());
       valueAxisTicksPosition.addTrigger(new WidgetRepaintTrigger(this));
       valueAxisTicksPosition.setHelpText("The tick position.");
       valueAxis.addProperty(valueAxisTicksPosition);
       
       //Value Axis Labels
       valueAxisLabelsVisible = new BooleanProperty("ValueAxisLabelsVisible", "Show Tick Labels", true);
       valueAxisLabelsVisible.addTrigger(new WidgetRepaintTrigger(this));
       valueAxisLabelsVisible.setHelpText("Shows/Hides the tick labels.");
       valueAxis.addProperty(valueAxisLabelsVisible);
       
       valueAxisSubticksVisible = new BooleanProperty("ValueAxisSubticksVisible", "Show Subticks", true);
       valueAxisSubticksVisible.addTrigger(new WidgetRepaintTrigger(this));
       valueAxisSubticksVisible.setHelpText("Show/Hide the minor ticks.");
       valueAxis.addProperty(valueAxisSubticksVisible);
       
       valueAxisSubticksPosition = new EnumProperty("ValueAxisSubticksPosition", "Subtick Position", TickPosition.class, TickPosition.Center.ordinal());
       valueAxisSubticksPosition.addTrigger(new WidgetRepaintTrigger(this));       
       valueAxisSubticksPosition.setHelpText("The subtick position.");
       valueAxis.addProperty(valueAxisSubticksPosition);
       
       valueGridlinesVisible = new BooleanProperty("ValueGridlinesVisible", "Show Gridlines", true);
       valueGridlinesVisible.addTrigger(new WidgetRepaintTrigger(this));
       valueGridlinesVisible.setHelpText("Show/Hide the gridlines.");
       valueAxis.addProperty(valueGridlinesVisible);
       
       // Font choice for the value-axis tick labels. setLabelFont stores the asset's name in this
       // property.
       labelFont = new FontAssetProperty("LabelFont", "Label Font", true);
       labelFont.addTrigger(new WidgetRepaintTrigger(this));       
       labelFont.setHelpText("The tick label font.");
       valueAxis.addProperty(labelFont);
       
       
        //CATEGORY AXIS SUBCATEGORY
        CategoryNode categoryAxis = getPropertyModel().addCategory("CategoryAxis", "Category Axis");
        // These keys use the "Categ" prefix rather than "Category". They are kept exactly as
        // written because properties are looked up by key.
        categoryAxisTicksVisible = new BooleanProperty("CategAxisTicksVisible", "Show Tick ", true);
        categoryAxisTicksVisible.addTrigger(new WidgetRepaintTrigger(this));
        categoryAxisTicksVisible.setHelpText("Show/Hide the ticks.");
        categoryAxis.addProperty(categoryAxisTicksVisible);
        categoryAxisLabelsVisible = new BooleanProperty("CategAxisLabelsVisible", "Show Tick Labels", true);
        categoryAxisLabelsVisible.addTrigger(new WidgetRepaintTrigger(this));
        categoryAxisLabelsVisible.setHelpText("Show/Hide the tick labels.");
        categoryAxis.addProperty(categoryAxisLabelsVisible);
        
        categoryAxisTicksPosition = new EnumProperty("CategAxisTicksPosition", "Tick Position", TickPosition.class, TickPosition.Center.ordinal());
        categoryAxisTicksPosition.addTrigger(new WidgetRepaintTrigger(this));
        categoryAxisTicksPosition.setHelpText("The tick position.");
        categoryAxis.addProperty(categoryAxisTicksPosition);
                
        // Both configure buttons use the same key "Configure". Neither button has a repaint
        // trigger, so no redraw is wired to its press.
        categoryListConfigure = new ButtonProperty("Configure", "Category Configuration Dialog", "Open");
        categoryListConfigure.setHelpText("Press button to launch Category Configuration Dialog.");
        categoryListConfigure.addTrigger(new ButtonProperty.ButtonPressedTrigger() {
            @Override
            public void onButtonTriggered() {
                // Each press builds a new dialog and passes it the widget's own categories and
                // dataSeries lists, not the read-only views returned by the getters.
                LineGraphCategoryConfigureDialog lcd = new LineGraphCategoryConfigureDialog(categories, dataSeries);
                lcd.setVisible(true);
            }
        });
        category.addProperty(categoryListConfigure);
        
        dataSeriesListConfigure = new ButtonProperty("Configure", "Data Configuration Dialog", "Open");
        dataSeriesListConfigure.setHelpText("Press button to launch Data Configuration Dialog.");
        dataSeriesListConfigure.addTrigger(new ButtonProperty.ButtonPressedTrigger() {
            @Override
            public void onButtonTriggered() {
                // Gets the same two list objects as the category dialog, since a series holds one
                // value per category.
                LineGraphDataConfigureDialog lcd = new LineGraphDataConfigureDialog(categories, dataSeries);
                lcd.setVisible(true);
            }
        });
        category.addProperty(dataSeriesListConfigure);
        
    }
   
   /////////////////////////////////////////////////////////////////////
   /// Properties access
    public boolean getValueAxisTicksVisible() {
        // getValue returns Object, so each getter casts to the type the property was built with. A
        // wrong type fails with ClassCastException.
        return (Boolean) valueAxisTicksVisible.getValue();
    }

    public boolean setValueAxisTicksVisible(final boolean val) {
        return valueAxisTicksVisible.setValue(val);
    }

    public int getSelectedCategoryIndex() {
        return (Integer) selectedCategoryIndex.getValue();
    }

    public boolean setSelectedCategoryIndex(final int val) {
        return selectedCategoryIndex.setValue(val);
    }

    public int getMinValue() {
        return (Integer) minValue.getValue();
    }

    public boolean setMinValue(final int val) {
        return minValue.setValue(val);
    }

    public boolean getFillValueArea() {
        return (Boolean) fillValueArea.getValue();
    }

    public boolean setFillValueArea(final boolean val) {
        return fillValueArea.setValue(val);
    }

    public FontAsset getLabelFont() {
        return labelFont.getFont();
    }
    public String getLabelFontName() {
        // Calls getFont twice and returns null when no font asset is set, otherwise that asset's
        // name.
        return (labelFont.getFont() == null) ? null : labelFont.getFont().getName();
    }
   
   public boolean setLabelFont(final FontAsset ast) {
       // A null asset is refused with false and the property is left unchanged. Otherwise only the
       // asset's name is stored.
       if (ast == null) {
           return false;
       }
        return labelFont.setValue(ast.getName());
    }

    public List<SeriesListItem> getDataSeries() {
        // Returns a read-only view of the live list. Changes made through clearDataSeries and
        // addDataSeries show up in it.
        return Collections.unmodifiableList(dataSeries);
    }
    
    public void clearDataSeries(){
        // Only the series list is emptied. Categories and the selected index are not touched.
        dataSeries.clear();
    }
    
    public void addDataSeries(final SeriesListItem item){
        dataSeries.add(item);
    }

    public boolean getValueGridlinesVisible() {
        return (Boolean) valueGridlinesVisible.getValue();
    }

    public boolean setValueGridlinesVisible(final boolean val) {
        return valueGridlinesVisible.setValue(val);
    }

    public TickPosition getValueAxisTicksPosition() {
        // valueOf throws IllegalArgumentException if the stored string is not exactly Inside,
        // Center or Outside.
        return TickPosition.valueOf((String) valueAxisTicksPosition.getValue());
    }

    public boolean setValueAxisTicksPosition(final TickPosition val) {
        // Stores the enum constant's name, which is the form the matching getter expects for
        // valueOf.
        return valueAxisTicksPosition.setValue(val.toString());
    }

    public boolean getValueAxisSubticksVisible() {
        return (Boolean) valueAxisSubticksVisible.getValue();
    }    

    public boolean setValueAxisSubticksVisible(final boolean val) {
        return valueAxisSubticksVisible.setValue(val);
    }
    
    public TickPosition getValueAxisSubticksPosition() {
        return TickPosition.valueOf((String) valueAxisSubticksPosition.getValue());
    }
    
    public boolean setValueAxisSubticksPosition(final TickPosition val) {
        return valueAxisSubticksPosition.setValue(val.toString());
    }

    public boolean getFillGraphArea() {
        return (Boolean) fillGraphArea.getValue();
    }

    public boolean setFillGraphArea(final boolean val) {
        return fillGraphArea.setValue(val);
    }

    public int getMaxValue() {
        return (Integer) maxValue.getValue();
    }

    public boolean setMaxValue(final int val) {
        return maxValue.setValue(val);
    }

    public boolean getValueAxisLabelsVisible() {
        return (Boolean) valueAxisLabelsVisible.getValue();
    }

    public boolean setValueAxisLabelsVisible(final boolean val) {
        return valueAxisLabelsVisible.setValue(val);
    }
   
    public boolean getCategoryAxisTicksVisible() {
        return (Boolean) categoryAxisTicksVisible.getValue();
    }

    public boolean setCategoryAxisTicksVisible(final boolean val) {
        return categoryAxisTicksVisible.setValue(val);
    }

    public int getSelectedDataSeriesIndex() {
        return (Integer) selectedDataSeriesIndex.getValue();
    }

    public boolean setSelectedDataSeriesIndex(final int val) {
        // Goes straight to the property, with no check that the index falls within dataSeries.
        return selectedDataSeriesIndex.setValue(val);
    }

    
    public int getTickInterval() {
        return (Integer) tickInterval.getValue();
    }
    
    public boolean setTickInterval(final int val) {
        return tickInterval.setValue(val);
    }
    
    public int getSubtickInterval() {
        return (Integer) subtickInterval.getValue();
    }
    
    public boolean setSubtickInterval(final int val) {
        return subtickInterval.setValue(val);
    }
    
    public List<CategoryListItem> getCategories() {
        // Read-only view, like getDataSeries. Callers change categories only through
        // clearCategories and addCategory.
        return Collections.unmodifiableList(categories);
    }
    
    public void clearCategories(){
        // Does not resize any series data, so each series may hold more or fewer values than there
        // are categories.
        categories.clear();
    }
    
    public void addCategory(final CategoryListItem item){
        categories.add(item);
    }

    public TickPosition getCategoryAxisTicksPosition() {
        return TickPosition.valueOf((String) categoryAxisTicksPosition.getValue());
    }

    public boolean setCategoryAxisTicksPosition(final TickPosition val) {
        return categoryAxisTicksPosition.setValue(val.toString());
    }

    public boolean getStacked() {
        return (Boolean) stacked.getValue();
    }

    public boolean setStacked(final boolean val) {
        return stacked.setValue(val);
    }

    public int getTickLength() {
        return (Integer) tickLength.getValue();
    }

    public boolean setTickLength(final int val) {
        return tickLength.setValue(val);
    }

    public boolean getCategoryAxisLabelsVisible() {
        return (Boolean) categoryAxisLabelsVisible.getValue();
    }

    public boolean setCategoryAxisLabelsVisible(final boolean val) {
        return categoryAxisLabelsVisible.setValue(val);
    }
   
    ///////////////////////////////////////////////////////////////////////////////    
    //Data writing and reading, paint
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void readData(final JSONObject obj) throws Exception {
        super.readData(obj);
        
        // Both lists are emptied before reading, so a missing key leaves that list empty rather
        // than restoring the constructor defaults. This matches writeData, which leaves out empty
        // lists.
        categories.clear();
        if (obj.has("categories")) {
            JSONArray categoryArr = obj.getJSONArray("categories");
            if (categoryArr != null) {
                for (int i = 0; i < categoryArr.length(); i++) {
                    JSONObject categoryObj = categoryArr.getJSONObject(i);
                    CategoryListItem categoryItem = new CategoryListItem();
                    // getString throws JSONException if "stringid" is missing, which aborts the
                    // whole read.
                    categoryItem.string = categoryObj.getString("stringid");
                    categories.add(categoryItem);
                }
            }
        }
        
        dataSeries.clear();
        if (obj.has("seriesList")) {
            JSONArray seriesArr = obj.getJSONArray("seriesList");
            if (seriesArr != null) {
                for (int i = 0; i < seriesArr.length(); i++) {
                    JSONObject seriesObj = seriesArr.getJSONObject(i);
                    SeriesListItem seriesItem = new SeriesListItem();
                    
                    // "index", "pointtype", "pointsize", "fillpoints" and "drawlines" are
                    // required, and getInt or getBoolean throws if any is missing. "scheme" is
                    // optional and stays null when absent.
                    seriesItem.axisIndex = seriesObj.getInt("index");
                    if (seriesObj.has("scheme")) {
                        seriesItem.scheme = seriesObj.getString("scheme");
                    }
                    seriesItem.pointType = seriesObj.getString("pointtype");
                    seriesItem.pointSize = seriesObj.getInt("pointsize");
                    seriesItem.fillPoints = seriesObj.getBoolean("fillpoints");                
                    seriesItem.drawLines = seriesObj.getBoolean("drawlines");
                    
                    // A series is added only when it has a "data" array. An entry without one is
                    // dropped from the list.
                    if (seriesObj.has("data")) {
                        JSONArray dataArr = seriesObj.getJSONArray("data");
                        if (dataArr != null) {
                            // Replaces the empty list made by the SeriesListItem constructor with
                            // a new one, which the clear leaves empty before filling.
                            seriesItem.data = new ArrayList<Integer>();
                            seriesItem.data.clear();
                            
                            for (int j = 0; j < dataArr.length(); j++) {
                                // getInt throws JSONException for an element that cannot be read
                                // as an int.
                                seriesItem.data.add(dataArr.getInt(j));
                            }
                            dataSeries.add(seriesItem);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void writeData(final JSONObject obj) throws Exception {
        super.writeData(obj);
        
        // Empty lists are not written at all, and readData then restores them as empty lists.
        if (!categories.isEmpty()) {
            JSONArray categoryArr = new JSONArray();
            for (CategoryListItem categoryItem : categories) {
                JSONObject categoryObj = new JSONObject();
                categoryObj.put("stringid", categoryItem.string);
                categoryArr.put(categoryObj);
            }
            obj.put("categories", categoryArr);
        }
        
        if (!dataSeries.isEmpty()) {
            JSONArray seriesArr = new JSONArray();            
            for (SeriesListItem seriesItem : dataSeries) {
                JSONObject seriesObj = new JSONObject();
                
                seriesObj.put("index", seriesItem.axisIndex);
                // A null scheme makes org.json's put remove the key instead of storing it, which
                // matches readData's has("scheme") check.
                seriesObj.put("scheme", seriesItem.scheme);
                seriesObj.put("pointtype", seriesItem.pointType);
                seriesObj.put("pointsize", seriesItem.pointSize);                
                seriesObj.put("fillpoints", seriesItem.fillPoints);                
                seriesObj.put("drawlines", seriesItem.drawLines);                
                
                JSONArray dataArray = new JSONArray();
                // The array is attached before it is filled. The object holds the same array, so
                // the values added below end up in the output.
                seriesObj.put("data", dataArray);
                
                for (Integer val : seriesItem.data) {
                    dataArray.put(val);
                }
                seriesArr.put(seriesObj);
            }            
            obj.put("seriesList", seriesArr);
        }
    }

    @Override
    public BufferedImage paint() {
        // All drawing is done by Paint.paint, which is given this widget.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags(){
        // Returns a new empty list on each call, so the widget reports no configuration flags.
        return new ArrayList<String>();
    }

}
