/*
 * Defines a bar graph widget that keeps a list of categories and a list of data series, where each
 * series holds integers. It also builds a property model of display settings, grouped into Bar
 * Graph, Value Axis and Category Axis categories. The constructor seeds one blank category and one
 * single-value series, then builds the property model, whose two buttons open dialogs that get the
 * widget's own lists. Typed getters and setters wrap each property, and tick positions are kept as
 * enum constant names. readData and writeData move both lists to and from JSON after the base
 * widget's data.
 */
package com.microchip.gfx.composer.widgettoolbox.bargraph;

import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.property.FontAssetProperty;
import com.microchip.gfx.composer.property.SchemeProperty;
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

/**
 * <p>Represents a BarGraph widget.</p>
 */
public class BarGraph extends Widget {

    // tick/subtick positioning options
    public static enum TickPosition {
        /**
         * Center is the default for all three position properties, passed by its ordinal, 1. The
         * getters and setters go through the constant names, so renaming a constant changes the
         * strings they store and parse.
         */
        Inside, Center, Outside
    };

    // helper class describing one data series (one value per category)
    public static class SeriesListItem {
        /**
         * Scheme name for this series. It stays null for the constructor's default series, and
         * readData leaves it null when the JSON has no scheme key.
         */
        public String scheme;
        /**
         * One integer per category, in category order; the default series holds only 50 for the
         * single default category.
         */
        public List<Integer> data;
        /**
         * Saved under the JSON key index; readData reads it with getInt, which throws if a series
         * object lacks it.
         */
        public int axisIndex = 0;
    };

    // helper class used to define a category variable (x-axis category)
    public static class CategoryListItem {
        /**
         * Category label, saved as stringid; it starts empty so a new item never carries a null
         * label.
         */
        public String string = "";
    };

    /**
     * Fixed base amount that getMemoryUsage adds before the per-category, per-series and per-cell
     * amounts.
     */
    private static int memoryUsage = 128;
    private static int categoryItemSize = 32;
    private static int seriesItemSize = 32;

    private IntegerProperty tickLength;

    private BooleanProperty fillGraphArea;
    private BooleanProperty stacked;

    // value axis property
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
    private FontAssetProperty labelsFont;

    /**
     * The widget's own series list; getters return only a read-only view of it, but both configure
     * dialogs receive it directly.
     */
    private List<SeriesListItem> dataSeries;
    private IntegerProperty selectedDataSeriesIndex;
    private ButtonProperty dataSeriesListConfigure;

    // category axis property
    private BooleanProperty categAxisLabelsVisible;
    private BooleanProperty categAxisTicksVisible;
    private EnumProperty categAxisTicksPosition;

    /**
     * Built by its initializer, which runs before the constructor body adds the default category.
     */
    private List<CategoryListItem> categories = new ArrayList<CategoryListItem>();
    private IntegerProperty selectedCategoryIndex;
    private ButtonProperty categoryListConfigure;

    /**
     * The open scheme helper dialog, or null when none is open, so the Scheme button reuses one
     * dialog instead of stacking several.
     */
    private SchemeHelper schm;

    public BarGraph(String name) {
        super(name);

        // One empty category plus one series with one value gives a single series-category cell.
        categories.add(new CategoryListItem());

        dataSeries = new ArrayList<SeriesListItem>();

        dataSeries.add(new SeriesListItem());
        dataSeries.get(0).axisIndex = 0;
        dataSeries.get(0).data = new ArrayList<Integer>();
        dataSeries.get(0).data.add(50);

        // Expects the base widget to have already registered a property named Scheme, which it
        // casts to SchemeProperty.
        createPropertyModel();

        setBorderType(BorderType.None);
        setBackgroundType(BackgroundType.None);

        // Defaults to 101 by 101 with neither border nor background.
        setSize(new Dimension(101, 101));
    }


    @Override
    public int getMemoryUsage() {
        // Sums 128, 32 per category, 32 per series and 8 per series-category cell. With the
        // default one category and one series that is 128 + 32 + 32 + 8 = 200; with 3 categories
        // and 2 series it is 128 + 96 + 64 + 48 = 336.
        return memoryUsage
                + categories.size() * categoryItemSize
                + dataSeries.size() * seriesItemSize
                + dataSeries.size() * categories.size() * 8;
    }


    /**
     * One factory instance shared by every bar graph; both the static Factory() and getFactory
     * return it.
     */
    private static Factory factory = new Factory();

    public static WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }


    private void createPropertyModel() {

        // The inherited Scheme property gets a help-type button that opens the scheme helper
        // dialog.
        SchemeProperty schemeProp = (SchemeProperty) getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // Builds and shows the dialog only when none is open; otherwise it brings the
                // existing one into focus.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // Clearing schm when the window closes lets the next press build a new dialog
                    // instead of focusing a closed one.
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

        // The properties below fall into three categories, and each one gets a
        // WidgetRepaintTrigger bound to this widget.
        CategoryNode category = getPropertyModel().addCategory("BarGraph", "Bar Graph");

        // Bars are side by side unless this is turned on; the default is off.
        stacked = new BooleanProperty("Stacked", "Stacked", false);
        stacked.addTrigger(new WidgetRepaintTrigger(this));
        stacked.setHelpText("Stacks the bar graphs.");
        category.addProperty((Property) stacked);

        tickLength = new IntegerProperty("TickLength", "Tick Length", 5);
        tickLength.addTrigger(new WidgetRepaintTrigger(this));
        tickLength.setHelpText("The length of the axis ticks in pixels.");
        // Accepts only lengths above zero; the cast assumes the property passes Integer values.
        tickLength.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val > 0);
            }

        });
        category.addProperty((Property) tickLength);

        fillGraphArea = new BooleanProperty("FillGraphArea", "Fill Graph Area", true);
        fillGraphArea.addTrigger(new WidgetRepaintTrigger(this));
        fillGraphArea.setHelpText("Fills the graph area.");
        category.addProperty((Property) fillGraphArea);

        CategoryNode valueAxis = getPropertyModel().addCategory("ValueAxis", "Value Axis");

        // The value axis defaults to the range 0 to 100, with major ticks every 10 and subticks
        // every 5.
        minValue = new IntegerProperty("MinValue", "Minimum Value", 0);
        minValue.addTrigger(new WidgetRepaintTrigger(this));
        minValue.setHelpText("The minimum value of the axis.");
        valueAxis.addProperty((Property) minValue);

        maxValue = new IntegerProperty("MaxValue", "Maximum Value", 100);
        maxValue.addTrigger(new WidgetRepaintTrigger(this));
        maxValue.setHelpText("The maximum value of the axis.");
        valueAxis.addProperty((Property) maxValue);

        tickInterval = new IntegerProperty("TickInterval", "Tick Interval", 10);
        tickInterval.addTrigger(new WidgetRepaintTrigger(this));
        tickInterval.setHelpText("The invervals between major ticks.");
        // As with tick length, the interval must be above zero to pass validation.
        tickInterval.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val > 0);
            }

        });
        valueAxis.addProperty((Property) tickInterval);

        subtickInterval = new IntegerProperty("SubtickInterval", "Subtick Interval", 5);
        subtickInterval.addTrigger(new WidgetRepaintTrigger(this));
        subtickInterval.setHelpText("The invervals between minor ticks.");
        // Subtick intervals follow the same above-zero rule as the major tick interval.
        subtickInterval.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val > 0);
            }

        });
        valueAxis.addProperty((Property) subtickInterval);

        valueAxisTicksVisible = new BooleanProperty("ValueAxisTicksVisible", "Show Ticks", true);
        valueAxisTicksVisible.addTrigger(new WidgetRepaintTrigger(this));
        valueAxisTicksVisible.setHelpText("Show/Hide the major ticks.");
        valueAxis.addProperty((Property) valueAxisTicksVisible);

        valueAxisTicksPosition = new EnumProperty("ValueAxisTicksPosition", "Tick Position", TickPosition.class, TickPosition.Center.ordinal());
        valueAxisTicksPosition.addTrigger(new WidgetRepaintTrigger(this));
        valueAxisTicksPosition.setHelpText("The tick position.");
        valueAxis.addProperty((Property) valueAxisTicksPosition);

        valueAxisLabelsVisible = new BooleanProperty("ValueAxisLabelsVisible", "Show Tick Labels", true);
        valueAxisLabelsVisible.addTrigger(new WidgetRepaintTrigger(this));
        valueAxisLabelsVisible.setHelpText("Shows/Hides the tick labels.");
        valueAxis.addProperty((Property) valueAxisLabelsVisible);

        valueAxisSubticksVisible = new BooleanProperty("ValueAxisSubticksVisible", "Show Subticks", true);
        valueAxisSubticksVisible.addTrigger(new WidgetRepaintTrigger(this));
        valueAxisSubticksVisible.setHelpText("Show/Hide the minor ticks.");
        valueAxis.addProperty((Property) valueAxisSubticksVisible);

        valueAxisSubticksPosition = new EnumProperty("ValueAxisSubticksPosition", "Subtick Position", TickPosition.class, TickPosition.Center.ordinal());
        valueAxisSubticksPosition.addTrigger(new WidgetRepaintTrigger(this));
        valueAxisSubticksPosition.setHelpText("The subtick position.");
        valueAxis.addProperty((Property) valueAxisSubticksPosition);

        valueGridlinesVisible = new BooleanProperty("ValueGridlinesVisible", "Show Gridlines", true);
        valueGridlinesVisible.addTrigger(new WidgetRepaintTrigger(this));
        valueGridlinesVisible.setHelpText("Show/Hide the gridlines.");
        valueAxis.addProperty((Property) valueGridlinesVisible);

        // The font is held by name; getLabelFont and getLabelFontName both read back through this
        // property.
        labelsFont = new FontAssetProperty("LabelsFont", "Label Font", true);
        labelsFont.addTrigger(new WidgetRepaintTrigger(this));
        labelsFont.setHelpText("The tick value label font.");
        valueAxis.addProperty(labelsFont);

        CategoryNode categoryAxis = getPropertyModel().addCategory("CategoryAxis", "Category Axis");

        // Category axis ticks and labels are both shown by default.
        categAxisTicksVisible = new BooleanProperty("CategAxisTicksVisible", "Show Tick ", true);
        categAxisTicksVisible.addTrigger(new WidgetRepaintTrigger(this));
        categAxisTicksVisible.setHelpText("Show/Hide the ticks.");
        categoryAxis.addProperty((Property) categAxisTicksVisible);

        categAxisLabelsVisible = new BooleanProperty("CategAxisLabelsVisible", "Show Category Labels", true);
        categAxisLabelsVisible.addTrigger(new WidgetRepaintTrigger(this));
        categAxisLabelsVisible.setHelpText("Show/Hide the tick labels.");
        categoryAxis.addProperty((Property) categAxisLabelsVisible);

        categAxisTicksPosition = new EnumProperty("CategAxisTicksPosition", "Tick Position", TickPosition.class, TickPosition.Center.ordinal());
        categAxisTicksPosition.addTrigger(new WidgetRepaintTrigger(this));
        categAxisTicksPosition.setHelpText("The tick position.");
        categoryAxis.addProperty((Property) categAxisTicksPosition);

        // Both configure buttons use the id Configure and sit in the Bar Graph category rather
        // than in an axis category.
        categoryListConfigure = new ButtonProperty("Configure", "Category Configuration Dialog", "Open");
        categoryListConfigure.setHelpText("Press button to launch Category Configuration Dialog.");
        categoryListConfigure.addTrigger(new ButtonProperty.ButtonPressedTrigger() {

            @Override
            public void onButtonTriggered() {
                // Passes the widget's own mutable lists, not the read-only views, so the dialog
                // works on the same lists that writeData saves and getMemoryUsage counts.
                BarGraphCategoryConfigureDialog lcd = new BarGraphCategoryConfigureDialog(categories, dataSeries);
                lcd.setVisible(true);
            }

        });
        category.addProperty((Property) categoryListConfigure);

        dataSeriesListConfigure = new ButtonProperty("Configure", "Data Configuration Dialog", "Open");
        dataSeriesListConfigure.setHelpText("Press button to launch Data Configuration Dialog.");
        dataSeriesListConfigure.addTrigger(new ButtonProperty.ButtonPressedTrigger() {

            @Override
            public void onButtonTriggered() {
                // Gets the same two live lists as the category dialog, so series data is edited
                // next to the categories it lines up with.
                BarGraphDataConfigureDialog lcd = new BarGraphDataConfigureDialog(categories, dataSeries);
                lcd.setVisible(true);
            }

        });
        category.addProperty((Property) dataSeriesListConfigure);

    }

    /**
     * Clears categories only. Series keep their values, so getMemoryUsage and writeData still see
     * them until clearData runs.
     */
    public void clearCategories() {
        categories.clear();
    }

    public void addCategory(CategoryListItem item) {
        categories.add(item);
    }

    /**
     * Read-only view backed by the live list, so later addCategory or clearCategories calls show
     * through it.
     */
    public List<CategoryListItem> getCategories() {
        return Collections.unmodifiableList(categories);
    }

    public void clearData() {
        dataSeries.clear();
    }

    /**
     * Adds the series as given; nothing here checks its data length against the number of
     * categories.
     */
    public void addDataSeries(SeriesListItem item) {
        dataSeries.add(item);
    }

    public List<SeriesListItem> getDataSeries() {
        return Collections.unmodifiableList(dataSeries);
    }

    // font methods
    public FontAsset getLabelFont() {
        return labelsFont.getFont();
    }

    public String getLabelFontName() {
        return labelsFont.getFontName();
    }

    /**
     * Null clears the font setting; otherwise only the asset's name is stored, not the asset
     * itself.
     */
    public boolean setLabelFont(FontAsset font) {
        if (font == null) {
            return labelsFont.setValue(null);
        }
        return labelsFont.setValue(font.getName());
    }

    // stacked methods
    public boolean getStacked() {
        // Unboxes the property value, assuming it holds a Boolean.
        return (Boolean)stacked.getValue();
    }

    public boolean setStacked(boolean b) {
        return stacked.setValue(b);
    }

    // fill graph area methods
    public boolean getFillGraphArea() {
        return (Boolean)fillGraphArea.getValue();
    }

    public boolean setFillGraphArea(boolean b) {
        return fillGraphArea.setValue(b);
    }

    // value axis methods
    public int getMinValue() {
        // Unboxes the stored Integer; the getters below for max, tick length and the intervals
        // work the same way.
        return (Integer)minValue.getValue();
    }

    public boolean setMinValue(int value) {
        return minValue.setValue(value);
    }

    public int getMaxValue() {
        return (Integer)maxValue.getValue();
    }

    public boolean setMaxValue(int value) {
        return maxValue.setValue(value);
    }

    public int getTickLength() {
        return (Integer)tickLength.getValue();
    }

    public boolean setTickLength(int len) {
        return tickLength.setValue(len);
    }

    public int getTickInterval() {
        return (Integer)tickInterval.getValue();
    }

    public boolean setTickInterval(int intv) {
        return tickInterval.setValue(intv);
    }

    public int getSubtickInterval() {
        return (Integer)subtickInterval.getValue();
    }

    public boolean setSubtickInterval(int intv) {
        return subtickInterval.setValue(intv);
    }

    public boolean getCategoryAxisTicksVisible() {
        return (Boolean)categAxisTicksVisible.getValue();
    }

    public boolean setCategoryAxisTicksVisible(boolean b) {
        return categAxisTicksVisible.setValue(b);
    }

    public TickPosition getCategoryAxisTicksPosition() {
        // Maps the stored name back with valueOf, which throws IllegalArgumentException if the
        // string names no TickPosition constant.
        return TickPosition.valueOf((String)categAxisTicksPosition.getValue());
    }

    public boolean setCategoryAxisTicksPosition(TickPosition pos) {
        // toString of an enum with no override is its constant name, which is what the getter
        // parses.
        return categAxisTicksPosition.setValue(pos.toString());
    }

    public boolean getCategoryAxisLabelsVisible() {
        return (Boolean)categAxisLabelsVisible.getValue();
    }

    public boolean setCategoryAxisLabelsVisible(boolean b) {
        return categAxisLabelsVisible.setValue(b);
    }

    public boolean getValueAxisTicksVisible() {
        return (Boolean)valueAxisTicksVisible.getValue();
    }

    public boolean setValueAxisTicksVisible(boolean b) {
        return valueAxisTicksVisible.setValue(b);
    }

    public boolean getValueAxisSubticksVisible() {
        return (Boolean)valueAxisSubticksVisible.getValue();
    }

    public boolean setValueAxisSubticksVisible(boolean b) {
        return valueAxisSubticksVisible.setValue(b);
    }

    public boolean getValueAxisLabelsVisible() {
        return (Boolean)valueAxisLabelsVisible.getValue();
    }

    public boolean setValueAxisLabelsVisible(boolean b) {
        return valueAxisLabelsVisible.setValue(b);
    }

    public boolean getValueGridlinesVisible() {
        return (Boolean)valueGridlinesVisible.getValue();
    }

    public boolean setValueGridlinesVisible(boolean b) {
        return valueGridlinesVisible.setValue(b);
    }


    public TickPosition getValueAxisTicksPosition() {
        return TickPosition.valueOf((String)valueAxisTicksPosition.getValue());
    }

    public boolean setValueAxisTicksPosition(TickPosition pos) {
        return valueAxisTicksPosition.setValue(pos.toString());
    }

    public TickPosition getValueAxisSubticksPosition() {
        return TickPosition.valueOf((String)valueAxisSubticksPosition.getValue());
    }

    public boolean setValueAxisSubticksPosition(TickPosition pos) {
        return valueAxisSubticksPosition.setValue(pos.toString());
    }


    @Override
    public void readData(JSONObject obj) throws Exception {
        // Base widget data is read first. Both lists are then cleared, so a JSON object missing
        // either key leaves that list empty rather than keeping the constructor's defaults.
        super.readData(obj);

        categories.clear();
        if (obj.has("categories")) {
            JSONArray arr = obj.getJSONArray("categories");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject categoryObj = arr.getJSONObject(i);
                    CategoryListItem categoryItem = new CategoryListItem();
                    // getString throws if a category object has no stringid.
                    categoryItem.string = categoryObj.getString("stringid");
                    categories.add(categoryItem);
                }
            }
        }
        dataSeries.clear();
        if (obj.has("seriesList")) {
            JSONArray arr = obj.getJSONArray("seriesList");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject seriesObj = arr.getJSONObject(i);
                    SeriesListItem seriesItem = new SeriesListItem();
                    // A series without an index key makes getInt throw and stops the whole read.
                    seriesItem.axisIndex = seriesObj.getInt("index");
                    if (seriesObj.has("scheme")) {
                        seriesItem.scheme = seriesObj.getString("scheme");
                    }
                    // series without data items are not restored
                    if (seriesObj.has("dataItems")) {
                        // data is created only here, so every series that reaches the list has a
                        // non-null list, empty when dataItems is an empty array.
                        seriesItem.data = new ArrayList<Integer>();
                        seriesItem.data.clear();
                        JSONArray dataArray = seriesObj.getJSONArray("dataItems");
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject seriesDataObj = dataArray.getJSONObject(j);
                            int value = seriesDataObj.getInt("value");
                            seriesItem.data.add(value);
                        }
                        // Only series with dataItems are added, so a series saved with no values
                        // is dropped on reload.
                        dataSeries.add(seriesItem);
                    }
                }
            }
        }
    }

    @Override
    public void writeData(JSONObject obj) throws Exception {
        // Base widget data is written before the graph's own lists.
        super.writeData(obj);

        // With no categories, neither categories nor seriesList is written, and on reload readData
        // then leaves both lists empty.
        if (categories.isEmpty()) {
            return;
        }

        // categories
        JSONArray categoryArr = new JSONArray();
        for (CategoryListItem categoryItem : categories) {
            JSONObject categoryObj = new JSONObject();
            categoryObj.put("stringid", categoryItem.string);
            categoryArr.put(categoryObj);
        }
        obj.put("categories", categoryArr);

        // data series
        JSONArray seriesArr = new JSONArray();
        for (SeriesListItem seriesItem : dataSeries) {
            JSONObject seriesObj = new JSONObject();
            seriesObj.put("index", seriesItem.axisIndex);
            // org.json removes a key put with a null value, so a series with no scheme is saved
            // without the key and read back as null.
            seriesObj.put("scheme", seriesItem.scheme);
            JSONArray seriesDataArray = new JSONArray();
            for (Integer value : seriesItem.data) {
                JSONObject seriesDataObj = new JSONObject();
                seriesDataObj.put("value", value);
                seriesDataArray.put(seriesDataObj);
            }
            // An empty data list leaves out dataItems, which readData treats as a series to skip.
            if (seriesDataArray.length() > 0) {
                seriesObj.put("dataItems", seriesDataArray);
            }
            seriesArr.put(seriesObj);
        }
        obj.put("seriesList", seriesArr);
    }


    @Override
    public BufferedImage paint() {
        // Rendering is delegated to Paint, which is handed this widget.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {

        // Returns a new empty list on each call, so callers may add to it without affecting the
        // widget.
        return new ArrayList<String>();
    }

}
