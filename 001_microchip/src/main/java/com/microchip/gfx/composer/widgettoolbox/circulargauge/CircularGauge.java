/*
 * A circular gauge widget for the composer: it keeps its geometry, value range, major ticks, hand
 * and center circle as typed properties in the widget's property model, and each of these adds a
 * repaint trigger. It also keeps three free-form lists of arcs, minor ticks and minor tick labels,
 * which dialogs edit in place because they receive the live lists. The constructor registers the
 * value-changed event first, then builds the property model that wraps it, and then sets the
 * default size. readData and writeData carry the three lists as JSON arrays next to the base
 * widget data, paint hands rendering to Paint, and the memory estimate grows with the number of
 * arcs.
 */
package com.microchip.gfx.composer.widgettoolbox.circulargauge;

import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.FontAssetProperty;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ButtonProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;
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

public final class CircularGauge extends Widget {

    /**
     * Base memory estimate shared by every gauge instance; getMemoryUsage adds a per-arc cost on
     * top of it.
     */
    private static int memoryUsage = 256;

    /**
     * Bytes counted per arc entry; for example, three arcs give 256 + 3 * 64 = 448.
     */
    private static int listItemSize = 64;

    /**
     * Where a minor label sits relative to its radius; readData parses it with valueOf, so JSON
     * must hold exactly "Inside" or "Outside".
     */
    public enum LabelPosition {
        Inside,
        Outside
    }

    /**
     * One arc entry with mutable public fields; writeData and readData copy each field to and from
     * a JSON key of the same name, and type starts as "VALUE" until set.
     */
    public static class ArcListItem {
        public String type = "VALUE";

        public int start = 0;

        public int end = 0;

        public int radius = 0;

        public int thickness = 0;

        public String scheme = "";
    }

    /**
     * One minor tick band; in JSON, startValue and endValue are stored under the keys "start" and
     * "end", not under their field names.
     */
    public static class TicksListItem {
        public int radius = 0;

        public int length = 0;

        public int startValue = 0;

        public int endValue = 0;

        public int interval = 0;

        public String scheme = "";
    }

    /**
     * One minor label band, stored in JSON like a tick band but with "position" in place of
     * "length".
     */
    public static class LabelsListItem {       
        public int radius = 0;

        public int startValue = 0;

        public int endValue = 0;

        public int interval = 0;

        public LabelPosition position = LabelPosition.Outside;

        public String scheme = "";
    }

    /**
     * One factory shared by all gauges; both the static Factory() and getFactory() return it.
     */
    private static Factory factory = new Factory();

    private IntegerProperty radius;

    private IntegerProperty startAngle;

    private IntegerProperty centerAngle;

    private IntegerProperty value;

    private IntegerProperty startValue;

    private IntegerProperty endValue;

    /**
     * Handed by reference to the arcs dialog, so edits made there change this widget directly; its
     * size feeds getMemoryUsage.
     */
    private List<ArcListItem> advancedArcs = new ArrayList<>();

    private BooleanProperty ticksVisible;

    private IntegerProperty tickLength;

    private IntegerProperty tickValue;

    private BooleanProperty tickLabelsVisible;

    private FontAssetProperty tickLabelFont;

    private BooleanProperty handVisible;

    private IntegerProperty handRadius;

    private BooleanProperty centerCircleVisible;

    private IntegerProperty centerCircleRadius;

    private IntegerProperty centerCircleThickness;

    private ButtonProperty advancedArcsListConfigure;

    private ButtonProperty advancedTicksListConfigure;

    private ButtonProperty advancedLabelsListConfigure;

    private ButtonProperty advancedHandsListConfigure;

    /**
     * Handed by reference to the ticks dialog and replaced wholesale on readData.
     */
    private List<TicksListItem> minorTicks = new ArrayList<>();

    /**
     * Handed by reference to the labels dialog; clearTickList and addTickLabel act on this list.
     */
    private List<LabelsListItem> minorTickLabels = new ArrayList<>();

    private UIEventProperty   valueChangedEventProperty;

    private UIEvent valueChangedEvent;

    /**
     * Non-null only while the scheme helper window is open; the close listener resets it so that
     * the next press opens a new window.
     */
    private SchemeHelper schm;

    /**
     * The event must exist before createPropertyModel runs, because that method wraps
     * valueChangedEvent in a UIEventProperty; swapping the order would wrap null.
     */
    public CircularGauge(String name) {
        super(name);
        // Border and background drawing are switched off for this widget.
        setBorderType(BorderType.None);
        setBackgroundType(BackgroundType.None);

        valueChangedEvent = new UIEvent(this, "ValueChangedEvent", "Value Changed");
        valueChangedEvent.setDescription("This event is generated when the value of the gauge changes.");
        valueChangedEvent.setHelpText("Enables gauge value changed event.");
        events.add(valueChangedEvent);

        createPropertyModel();

        setSize(new Dimension(101,101));
    }
    
    @Override
    public int getMemoryUsage() {
        // Only arcs add to the estimate; minor ticks and labels do not change it.
        return memoryUsage + advancedArcs.size() * listItemSize;
    }

    public static WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    /**
     * Validators here read the current values of other properties, so the order of sets matters:
     * with the range 0 to 100, setting value to 150 fails until endValue is raised first, and
     * later changes to one property never recheck the ones that depend on it.
     */
    private void createPropertyModel() {
        // The Scheme property is looked up rather than created here; it must already be in the
        // model, or setButtonAction fails on null.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public Type getType() {
                return Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // Keeps at most one helper window: a press opens one only when none is tracked,
                // and otherwise focuses the existing one.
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

        CategoryNode category = getPropertyModel().addCategory("Circular Gauge", "Circular Gauge");

        radius = new IntegerProperty("Radius", "Radius", 50);
        radius.addTrigger( new WidgetRepaintTrigger(this) );
        radius.setHelpText("The circular gauge radius.");
        category.addProperty(radius);

        startAngle = new IntegerProperty("StartAngle", "Start Angle", 225);
        startAngle.addTrigger( new WidgetRepaintTrigger(this) );
        startAngle.setHelpText("The circular gauge start angle.");
        // Accepts -360 through 360 inclusive; 361 is rejected.
        startAngle.setValidator( new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return (val <= 360) && (val >= -360);
            }
        });
        category.addProperty(startAngle);

        centerAngle = new IntegerProperty("CenterAngle", "Center Angle", -270);
        centerAngle.addTrigger( new WidgetRepaintTrigger(this) );
        centerAngle.setHelpText("The circular gauge center angle.");
        // Same inclusive -360 to 360 range as the start angle.
        centerAngle.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return (val <= 360) && (val >= -360);
            }
        });
        category.addProperty(centerAngle);

        startValue = new IntegerProperty("StartValue", "Start Value", 0);
        startValue.addTrigger( new WidgetRepaintTrigger(this) );
        startValue.setHelpText("The circular gauge start value.");
        category.addProperty(startValue);

        endValue = new IntegerProperty("EndValue", "End Value", 100);
        endValue.addTrigger( new WidgetRepaintTrigger(this) );
        endValue.setHelpText("The circular gauge end value.");
        category.addProperty(endValue);

        value = new IntegerProperty("Value", "Value", 50);
        value.addTrigger( new WidgetRepaintTrigger(this) );
        value.setHelpText("The circular gauge hand value.");
        // The value must lie in the inclusive range [startValue, endValue] as it stands when set;
        // with 0 and 100, both 0 and 100 pass and 101 fails.
        value.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return (val <= (Integer)endValue.getValue()) && (val >= (Integer)startValue.getValue());
            }
        });
        category.addProperty(value);

        // The property key is "LabelFOnt" exactly as written; setTickLabelFont stores the asset's
        // name in it.
        tickLabelFont = new FontAssetProperty("LabelFOnt", "Label Font", true);
        tickLabelFont.addTrigger( new WidgetRepaintTrigger(this) );
        tickLabelFont.setHelpText("The circular gauge tick label font.");
        category.addProperty(tickLabelFont);

        // Ticks configuration group
        GroupNode ticksGroup = category.addPropertyGroup("TicksGroup", "Major Ticks Configuration");

        ticksVisible = new BooleanProperty("TicksVisible", "Ticks Visible", true);
        ticksVisible.addTrigger( new WidgetRepaintTrigger(this) );
        ticksVisible.setHelpText("Show/hide ticks.");
        ticksGroup.addProperty(ticksVisible);

        tickLength = new IntegerProperty("TickLength", "Tick Length", 5);
        tickLength.addTrigger( new WidgetRepaintTrigger(this) );
        tickLength.setHelpText("The circular gauge tick length.");
        // The tick length must be strictly shorter than the radius; with radius 50, 49 passes and
        // 50 fails.
        tickLength.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return val < (Integer)radius.getValue();
            }
        });
        ticksGroup.addProperty(tickLength);

        tickValue = new IntegerProperty("TickValue", "Tick Value", 5);
        tickValue.addTrigger( new WidgetRepaintTrigger(this) );
        tickValue.setHelpText("The circular gauge tick value.");
        // Allows at most the full span endValue - startValue; with 0 and 100, up to 100 passes,
        // and there is no lower bound, so 0 or negatives are not rejected here.
        tickValue.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return val <= ((Integer)endValue.getValue() - (Integer)startValue.getValue());
            }
        });
        ticksGroup.addProperty(tickValue);

        tickLabelsVisible = new BooleanProperty("TickLabelsVisible", "Tick Labels Visible", true);
        tickLabelsVisible.addTrigger( new WidgetRepaintTrigger(this) );
        tickLabelsVisible.setHelpText("Show/hide tick labels.");
        ticksGroup.addProperty(tickLabelsVisible);

        // Hand configuration group
        GroupNode handGroup = category.addPropertyGroup("HandGroup", "Hand Configuration");

        handVisible = new BooleanProperty("HandVisible", "Hand Visible", true);
        handVisible.addTrigger( new WidgetRepaintTrigger(this) );
        handVisible.setHelpText("Show/hide gauge hand.");
        handGroup.addProperty(handVisible);

        handRadius = new IntegerProperty("HandRadius", "Hand Radius", 40);
        handRadius.addTrigger( new WidgetRepaintTrigger(this) );
        handRadius.setHelpText("The circular gauge hand radius/length.");
        // The hand must be strictly shorter than the gauge radius, in the same way as tick length.
        handRadius.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return val < (Integer)radius.getValue();
            }
        });
        handGroup.addProperty(handRadius);

        centerCircleVisible = new BooleanProperty("CenterCircleVisible", "Center Circle Visible", true);
        centerCircleVisible.addTrigger( new WidgetRepaintTrigger(this) );
        centerCircleVisible.setHelpText("Show/hide gauge hand center circle.");
        handGroup.addProperty(centerCircleVisible);

        centerCircleRadius = new IntegerProperty("CenterCircleRadius", "Center Circle Radius", 5);
        centerCircleRadius.addTrigger( new WidgetRepaintTrigger(this) );
        centerCircleRadius.setHelpText("The circular gauge hand center circle radius.");
        // Together with the checks below, this forms a chain: thickness ≤ center radius ≤ hand
        // radius < radius, but each link is checked only when its own property is set.
        centerCircleRadius.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return val <= (Integer)handRadius.getValue();
            }
        });
        handGroup.addProperty(centerCircleRadius);

        centerCircleThickness = new IntegerProperty("CenterCircleThickness", "Center Circle Thickness", 2);
        centerCircleThickness.addTrigger( new WidgetRepaintTrigger(this) );
        centerCircleThickness.setHelpText("The circular gauge hand center circle thickness.");
        // The thickness may equal the center circle radius; with the defaults of 5 and 2, any
        // value up to 5 passes.
        centerCircleThickness.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer)obj;
                return val <= (Integer)centerCircleRadius.getValue();
            }
        });
        handGroup.addProperty(centerCircleThickness);

        // Advanced configurations group
        GroupNode advancedSettingsGroup = category.addPropertyGroup("AdvancedSettings", "Advanced Configuration");

        // The button properties add no repaint trigger; each press builds a new dialog over the
        // live list.
        advancedTicksListConfigure = new ButtonProperty("AdvancedTicksConfigure",
                "Minor Ticks Configuration Dialog", "Open");
        advancedTicksListConfigure.setHelpText("Press button to launch Advanced Ticks Configuration Dialog.");
        advancedTicksListConfigure.addTrigger(new ButtonProperty.ButtonPressedTrigger() {

            @Override
            public void onButtonTriggered() {
                // The dialog receives minorTicks itself, not a copy, so its changes apply to the
                // widget at once.
                CircularGaugeTicksConfigureDialog lcd = new CircularGaugeTicksConfigureDialog(minorTicks);
                lcd.setVisible(true);
            }
        });
        advancedSettingsGroup.addProperty(advancedTicksListConfigure);

        advancedLabelsListConfigure = new ButtonProperty("AdvancedLabelsConfigure",
                "Minor Tick Labels Configuration Dialog", "Open");
        advancedLabelsListConfigure.setHelpText("Press button to launch Advanced Labels List Configuration Dialog.");
        advancedLabelsListConfigure.addTrigger(new ButtonProperty.ButtonPressedTrigger() {

            @Override
            public void onButtonTriggered() {
                CircularGaugeLabelsConfigureDialog lcd = new CircularGaugeLabelsConfigureDialog(minorTickLabels);
                lcd.setVisible(true);
            }
        });
        advancedSettingsGroup.addProperty(advancedLabelsListConfigure);

        advancedArcsListConfigure = new ButtonProperty("AdvancedArcsConfigure",
                "Arcs Configuration Dialog", "Open");
        advancedArcsListConfigure.setHelpText("Press button to launch Arcs List Configuration Dialog.");
        advancedArcsListConfigure.addTrigger(new ButtonProperty.ButtonPressedTrigger() {

            @Override
            public void onButtonTriggered() {
                CircularGaugeArcsConfigureDialog lcd = new CircularGaugeArcsConfigureDialog(advancedArcs);
                lcd.setVisible(true);
            }
        });
        advancedSettingsGroup.addProperty(advancedArcsListConfigure);

        // A separate Events category exposes the value-changed event built in the constructor.
        CategoryNode eventCat = getPropertyModel().addCategory("Events", "Events");

        valueChangedEventProperty = new UIEventProperty(valueChangedEvent);
        eventCat.addProperty(valueChangedEventProperty);
    }

    public List<ArcListItem> getAdvancedArcs() {
        // A read-only view; changes go through clearArcList and addAdvancedArc.
        return Collections.unmodifiableList(advancedArcs);
    }

    public void clearArcList() {
        advancedArcs.clear();
    }

    public void addAdvancedArc(ArcListItem item) {
        // Entries are appended without checks, and each one adds listItemSize to getMemoryUsage.
        advancedArcs.add(item);
    }

    public List<LabelsListItem> getMinorTickLabels() {
        return Collections.unmodifiableList(minorTickLabels);
    }

    /**
     * Empties the minor tick label list; the minor tick list is emptied by clearMinorTicks.
     */
    public void clearTickList() {
        minorTickLabels.clear();
    }

    public void addTickLabel(LabelsListItem item) {
        minorTickLabels.add(item);
    }

    public int getCenterCircleRadius() {
        return (Integer)this.centerCircleRadius.getValue();
    }

    public boolean setCenterCircleRadius(int val) {
        // Like every setter here, it returns the result of the property's setValue, which passes
        // through the validator attached above.
        return this.centerCircleRadius.setValue(val);
    }

    public int getHandRadius() {
        return (Integer)this.handRadius.getValue();
    }

    public boolean setHandRadius(int val) {
        return this.handRadius.setValue(val);
    }

    public int getRadius() {
        return (Integer)this.radius.getValue();
    }

    public boolean setRadius(int val) {
        return this.radius.setValue(val);
    }

    public int getCenterCircleThickness() {
        return (Integer)this.centerCircleThickness.getValue();
    }

    public boolean setCenterCircleThickness(int val) {
        return this.centerCircleThickness.setValue(val);
    }

    public boolean getHandVisible() {
        return (Boolean)this.handVisible.getValue();
    }

    public boolean setHandVisible(boolean val) {
        return this.handVisible.setValue(val);
    }

    public int getStartAngle() {
        return (Integer)this.startAngle.getValue();
    }

    public boolean setStartAngle(int val) {
        return this.startAngle.setValue(val);
    }

    public int getTickValue() {
        return (Integer)this.tickValue.getValue();
    }

    public boolean setTickValue(int val) {
        return this.tickValue.setValue(val);
    }

    public boolean getTicksVisible() {
        return (Boolean)this.ticksVisible.getValue();
    }

    public boolean setTicksVisible(boolean val) {
        return this.ticksVisible.setValue(val);
    }

    public boolean getTickLabelsVisible() {
        return (Boolean)this.tickLabelsVisible.getValue();
    }

    public boolean setTickLabelsVisible(boolean val) {
        return this.tickLabelsVisible.setValue(val);
    }

    public boolean getCenterCircleVisible() {
        return (Boolean)this.centerCircleVisible.getValue();
    }

    public boolean setCenterCircleVisible(boolean val) {
        return this.centerCircleVisible.setValue(val);
    }

    public List<TicksListItem> getMinorTicks() {
        return Collections.unmodifiableList(this.minorTicks);
    }

    public void clearMinorTicks() {
        this.minorTicks.clear();
    }

    public void addTick(TicksListItem item) {
        this.minorTicks.add(item);
    }

    public int getEndValue() {
        return (Integer)this.endValue.getValue();
    }

    public boolean setEndValue(int val) {
        return this.endValue.setValue(val);
    }

    public FontAsset getTickLabelFont() {
        // Resolves the font asset through the property; getTickLabelFontName returns only the
        // stored name.
        return this.tickLabelFont.getFont();
    }

    public String getTickLabelFontName() {
        return this.tickLabelFont.getFontName();
    }

    /**
     * A null font clears the property; otherwise only the asset's name is stored, so the property
     * refers to the font by name.
     */
    public boolean setTickLabelFont(FontAsset fnt) {
        if (fnt == null)
            return this.tickLabelFont.setValue(null);
        return this.tickLabelFont.setValue(fnt.getName());
    }

    public int getCenterAngle() {
        return (Integer)this.centerAngle.getValue();
    }

    public boolean setCenterAngle(int val) {
        return this.centerAngle.setValue(val);
    }

    public int getValue() {
        return (Integer)this.value.getValue();
    }

    public boolean setValue(int val) {
        return this.value.setValue(val);
    }

    public int getStartValue() {
        return (Integer)this.startValue.getValue();
    }

    public boolean setStartValue(int val) {
        return this.startValue.setValue(val);
    }

    public int getTickLength() {
        return (Integer)this.tickLength.getValue();
    }

    public boolean setTickLength(int val) {
        return this.tickLength.setValue(val);
    }
    
    /**
     * Each list is cleared before its key is checked, so a missing key leaves it empty rather than
     * stale; a missing field throws from getInt or getString, and an unknown position throws from
     * valueOf, leaving the entries read so far in place.
     */
    @Override
    public void readData(JSONObject obj) throws Exception {
        super.readData(obj);

        this.advancedArcs.clear();
        if (obj.has("arcList")) {
            JSONArray arcArr = obj.getJSONArray("arcList");
            for (int i = 0; i < arcArr.length(); i++) {
                JSONObject arcObj = arcArr.getJSONObject(i);

                ArcListItem arc = new ArcListItem();
                arc.type        = arcObj.getString("type");
                arc.start       = arcObj.getInt("start");
                arc.end         = arcObj.getInt("end");
                arc.radius      = arcObj.getInt("radius");
                arc.thickness   = arcObj.getInt("thickness");
                arc.scheme      = arcObj.getString("scheme");

                this.advancedArcs.add(arc);
            }
        }

        this.minorTicks.clear();
        if (obj.has("tickList")) {
            JSONArray tickArr = obj.getJSONArray("tickList");
            for (int i = 0; i < tickArr.length(); i++) {
                JSONObject tickObj = tickArr.getJSONObject(i);

                TicksListItem tick = new TicksListItem();
                // Reads "start" and "end" into startValue and endValue, matching the keys
                // writeData uses.
                tick.startValue     = tickObj.getInt("start");
                tick.endValue       = tickObj.getInt("end");
                tick.radius      = tickObj.getInt("radius");
                tick.length   = tickObj.getInt("length");
                tick.interval   = tickObj.getInt("interval");
                tick.scheme     = tickObj.getString("scheme");

                this.minorTicks.add(tick);
            }
        }

        this.minorTickLabels.clear();
        if (obj.has("labelList")) {
            // The variable is named tickArr, but it holds the "labelList" array.
            JSONArray tickArr = obj.getJSONArray("labelList");
            for (int i = 0; i < tickArr.length(); i++) {
                JSONObject labelObj = tickArr.getJSONObject(i);

                LabelsListItem label    = new LabelsListItem();
                label.startValue            = labelObj.getInt("start");
                label.endValue              = labelObj.getInt("end");
                label.radius                = labelObj.getInt("radius");
                label.interval              = labelObj.getInt("interval");
                // valueOf needs the exact enum name written by writeData's toString.
                label.position              = LabelPosition.valueOf(labelObj.getString("position"));
                label.scheme                = labelObj.getString("scheme");

                this.minorTickLabels.add(label);
            }
        }
    }

    /**
     * Writes the three lists after the base data; an empty list writes no key, and readData reads
     * that back as an empty list.
     */
    @Override
    public void writeData(JSONObject obj) throws Exception {
        super.writeData(obj);

        JSONArray arcArr = new JSONArray();
        for (ArcListItem arc : this.advancedArcs) {
            JSONObject arcObj = new JSONObject();

            arcObj.put("type",      arc.type);
            arcObj.put("start",     arc.start);
            arcObj.put("end",       arc.end);
            arcObj.put("radius",    arc.radius);
            arcObj.put("thickness", arc.thickness);
            arcObj.put("scheme",    arc.scheme);

            arcArr.put(arcObj);
        }
        // Skipping an empty array keeps "arcList" absent, which readData treats the same as no
        // arcs.
        if (arcArr.length() > 0) {
            obj.put("arcList", arcArr);
        }

        JSONArray tickArr = new JSONArray();
        for (TicksListItem tick : this.minorTicks) {
            JSONObject tickObj = new JSONObject();

            tickObj.put("start",    tick.startValue);
            tickObj.put("end",      tick.endValue);
            tickObj.put("radius",   tick.radius);
            tickObj.put("length",   tick.length);
            tickObj.put("interval", tick.interval);
            tickObj.put("scheme",   tick.scheme);

            tickArr.put(tickObj);
        }
        if (tickArr.length() > 0) {
            obj.put("tickList", tickArr);
        }

        JSONArray labelArr = new JSONArray();
        for (LabelsListItem label : this.minorTickLabels) {
            JSONObject labelObj = new JSONObject();

            labelObj.put("start",       label.startValue);
            labelObj.put("end",         label.endValue);
            labelObj.put("radius",      label.radius);
            labelObj.put("interval",    label.interval);
            // The enum's toString gives its name, such as "Outside", which readData parses back
            // with valueOf.
            labelObj.put("position",    label.position.toString());
            labelObj.put("scheme",      label.scheme);

            labelArr.put(labelObj);
        }
        if (labelArr.length() > 0) {
            obj.put("labelList", labelArr);
        }
    }

    @Override
    public BufferedImage paint() {
        // All drawing is done by Paint, which reads this gauge's properties and lists.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // A new empty list on every call, so this gauge reports no configuration flags.
        return new ArrayList<>();
    }
}
