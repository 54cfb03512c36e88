/*
 * Models the list wheel widget inside the composer. It owns the list of text/icon items, exposes
 * the wheel's settings as editable properties, and saves and loads the items through JSON. The
 * constructor seeds one empty item, registers the selection-changed event and then builds the
 * property model, whose triggers repaint the widget when a visual setting changes. The selected
 * index is reconciled with the item list after the configuration dialog returns and after
 * readData: it becomes -1 and hidden when the list is empty, and a visible index otherwise. Memory
 * estimates grow by a fixed amount per item, and rendering is delegated to Paint.
 */
package com.microchip.gfx.composer.widgettoolbox.listwheel;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ButtonProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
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

public final class ListWheel
    extends Widget
{
    /**
     * Base byte estimate for the widget. getMemoryUsage adds itemSize for each item, so three
     * items give 276 + 3 * 24 = 348.
     */
    private static int memoryUsage = 276; // Does not include list array.
    private static int itemSize = 24;
    /**
     * Live item list. ListWheelConfigureDialog edits it in place, and the selectedIndex validator
     * reads it, so its size decides which indexes are accepted.
     */
    private List<ListItem> items = new ArrayList<ListItem>();

    private IntegerProperty visibleItems;
    /**
     * Hidden in the property sheet until code that inspects the items makes it visible; holds -1
     * for an empty list.
     */
    private IntegerProperty selectedIndex;
    private EnumProperty iconPosition;
    private IntegerProperty iconMargin;
    private BooleanProperty showIndicators;
    private IntegerProperty indicatorArea;
    private BooleanProperty shaded;
    private IntegerProperty flickInitSpeed;
    private IntegerProperty maxMomentum;
    private IntegerProperty momentumFalloff;
    private IntegerProperty rotationUpdateRate; 
    private EnumProperty effects;
    private EnumProperty indicatorFill;
    private BooleanProperty autoHideWheel;

    private ButtonProperty configure;
    private UIEventProperty selectionChangedEventProperty;
    private UIEvent selectionChangedEvent;
    
    /**
     * Enum values are stored in their EnumProperty as constant names, so getters parse them back
     * with valueOf and setters pass toString().
     */
    public enum IndicatorFill { None, Solid, Gradient }
    public enum ZoomEffects { None, Fixed, Vertical, Full }
    
    /**
     * Text and icon start as empty strings rather than null, so a freshly added item already has
     * both fields set.
     */
    public static class ListItem  {
        public String text    ;
        public String icon    ;
        public ListItem()       { icon = ""; text = ""; }
    }
    
    /**
     * The open scheme helper window, or null when none is open; lets the Scheme button reuse a
     * single window.
     */
    private SchemeHelper schm;
    
    /**
     * Shared by all instances and returned by both Factory() and getFactory(). Its getName() and
     * getPrettyName() also name this widget's property category.
     */
    private static Factory factory = new Factory();
    
    public ListWheel(String name) {
        super(name);

        // The widget starts with one empty item, so the default selected index 0 already satisfies
        // the selectedIndex validator.
        items.add(new ListItem());
        
        // Created before createPropertyModel runs, because that method wraps this event in a
        // UIEventProperty; reversing the order would wrap null.
        selectionChangedEvent = new UIEvent(this, "SelectedItemChangedEvent", "Selected Item Changed");
        selectionChangedEvent.setDescription("This event is generated when the list selection state changes.");
        selectionChangedEvent.setHelpText("Enables list selection changed event.");

        events.add(selectionChangedEvent);

        setBorderType(BorderType.Bevel);
        setBackgroundType(BackgroundType.Fill);

        setSize(new Dimension(100, 100));

        createPropertyModel();
    }
    
    @Override
    public int getMemoryUsage() {
        // With the constructor's single default item this gives 276 + 24 = 300.
        return memoryUsage + (itemSize * this.items.size());
    }

    @Override
    public String getMemoryDesc() {
        // An empty list adds no text to the memory description. Otherwise five items, for example,
        // give "Allocates 5 list items,".
        if (items.isEmpty()) {
            return "";
        }

        return "Allocates "+items.size()+" list items,";
    }
    
    public static WidgetFactory Factory() {
        return factory;
    }
    
    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    private void createPropertyModel() {
        // The inherited Scheme property gets a Help-type button that opens the scheme helper.
        Property schemeProp = this.getPropertyModel().getProperty("Scheme");

        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // Only one helper window per widget: a second press focuses the open one. The
                // close listener clears schm, so the next press builds a new window.
                if (ListWheel.this.schm == null) {
                    ListWheel.this.schm = new SchemeHelper(UI.getRootWindow(), false);
                    ListWheel.this.schm.setLocationRelativeTo(UI.getRootWindow());
                    ListWheel.this.schm.setVisible(true);
                    ListWheel.this.schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            ListWheel.this.schm = null;
                        }
                    });
                } else {
                    ListWheel.this.schm.requestFocus();
                }
            }
        });
        
        // The category is named after the factory: key ListWheelWidget, shown as List Wheel.
        CategoryNode category = getPropertyModel().addCategory(
            getFactory().getName(), getFactory().getPrettyName());

        iconPosition = new EnumProperty(
            "IconPosition", 
            "Icon Position", 
            Common.HorzRelativePosition.class, 
            0);
        // Each visual property gets a WidgetRepaintTrigger for this widget, so edits to it redraw
        // the preview.
        iconPosition.addTrigger(new WidgetRepaintTrigger(this));
        iconPosition.setHelpText(
                "Sets the position of the list icons relative to the text.");
        category.addProperty(iconPosition);
        
        iconMargin = new IntegerProperty(
            "IconMargin", 
            "Icon Margin", 
            10);
        iconMargin.addTrigger(new WidgetRepaintTrigger(this));
        iconMargin.setHelpText(
            "Sets the space between the icon and the text.");
        category.addProperty(iconMargin);

        visibleItems = new IntegerProperty(
            "VisibleItemCount", 
            "Visible Item Count", 
            5);
        visibleItems.addTrigger(new WidgetRepaintTrigger(this));
        visibleItems.setHelpText(
            "Sets the number of visible items in the list.  "
                + "Must be an odd number. (Min = 3)");
        // Accepts only odd counts of at least 3. For example, 5 passes, 4 fails the parity test
        // and 1 fails the minimum.
        visibleItems.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val % 2 == 1) && (val >= 3);
            }
        });
        category.addProperty(visibleItems);
        
        selectedIndex = new IntegerProperty(
            "SelectedIndex", 
            "Selected Index",
            0);
        selectedIndex.addTrigger(new WidgetRepaintTrigger(this));
        selectedIndex.setHelpText(
            "Indicates the currently selected wheel item index.");
        // Validity depends on the current items. With none, only -1 passes; with three items, only
        // 0, 1 or 2 pass. The items must therefore change before an index matching them is set.
        selectedIndex.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                if (items.isEmpty()) {
                    return val == -1;
                } else {
                    return val >= 0 && val < items.size();
                }
            }
        });
        // Starts hidden even though the single default item makes 0 valid. readData and the
        // Configure button make it visible once they find items.
        selectedIndex.setVisible(false);
        category.addProperty(selectedIndex);
        
        shaded = new BooleanProperty(
            "ShadedBackground", 
            "Gradient Shading",
            true);
        shaded.addTrigger(new WidgetRepaintTrigger(this));
        shaded.setHelpText(
            "Enables gradient shading from the center of the wheel to " +
            "the vertical extents.  Helps to illustrate depth.");
        category.addProperty(shaded);
        
        effects = new EnumProperty(
            "ZoomEffects", 
            "Zoom Effects", 
            ZoomEffects.class, 
            ZoomEffects.None.ordinal());
        effects.addTrigger(new WidgetRepaintTrigger(this));
        effects.setHelpText(
            "Adds scaling effects to the list wheel items.");
        category.addProperty(effects);
        
        autoHideWheel = new BooleanProperty(
                "AutoHideWheel",
                "Auto Hide Wheel",
                false);
        autoHideWheel.addTrigger(new WidgetRepaintTrigger(this));
        autoHideWheel.setHelpText(
                "Auto hides the unselected items when wheel is inactive.");
        category.addProperty(autoHideWheel);
        
        GroupNode indicatorGroup = category.addPropertyGroup(
            "IndicatorGroup", "Selection Indicator");
        
        showIndicators = new BooleanProperty(
            "ShowIndicators", 
            "Show Line Indicators",
            true);
        showIndicators.addTrigger(new WidgetRepaintTrigger(this));
        showIndicators.setHelpText(
            "Configures the visibility of the selected item horizontal " +
            "bar indicators.");
        indicatorGroup.addProperty(showIndicators);
        
        indicatorArea = new IntegerProperty(
            "IndicatorArea", 
            "Selection Indicator Area Size",
            20);
        indicatorArea.addTrigger(new WidgetRepaintTrigger(this));
        indicatorArea.setHelpText(
            "Configures the visibility of the selected item horizontal " +
            "area.  Measured in pixels from the center of the list wheel.");
        // Any non-negative pixel count passes, including 0.
        indicatorArea.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return val >= 0;
            }
        });
        indicatorGroup.addProperty(indicatorArea);
        
        indicatorFill = new EnumProperty(
            "IndicatorFill", 
            "Indicator Fill", 
            IndicatorFill.class, 
            IndicatorFill.Solid.ordinal());
        indicatorFill.addTrigger(new WidgetRepaintTrigger(this));
        indicatorFill.setHelpText(
            "Configures the fill type of the indicator area.");
        indicatorGroup.addProperty(indicatorFill);
        
        // The momentum settings get validators but no repaint trigger, so changing them does not
        // redraw the widget.
        GroupNode momentumGroup = category.addPropertyGroup(
            "MomentumGroup", "Momentum Configuration");
        
        flickInitSpeed = new IntegerProperty(
            "FlickInitSpeed", 
            "Flick Start Speed", 
            20);
        flickInitSpeed.setHelpText(
            "Defines the amount of distance an input must travel in one " +
            "frame to indicate a flick gesture.  Any movement delta " +
            "value over this amount is added to the wheel's momentum " +
            "value. (Min = 5)");
        // The minimums enforced by these four validators match the "(Min = n)" notes in their help
        // texts: 5, 30, 17 and 1.
        flickInitSpeed.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return val >= 5;
            }
        });
        momentumGroup.addProperty(flickInitSpeed);
        
        maxMomentum = new IntegerProperty(
            "MaxMomentum", 
            "Maximum Momentum", 
            100);
        maxMomentum.setHelpText(
            "Defines the maximum amount of momentum a list wheel is " +
            "allowed to have at any one time.  Lists with lots of " +
            "values will want to have a higher max value to allow " +
            "for faster scrolling.  Momentum converted to pixel " +
            "rotation during each rotation update. (Min = 30)");
        maxMomentum.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return val >= 30;
            }
        });
        momentumGroup.addProperty(maxMomentum);

        rotationUpdateRate = new IntegerProperty(
            "RotationUpdate", 
            "Rotation Update Rate", 
            40);
        rotationUpdateRate.setHelpText(
            "Defines how often the wheel is allowed to update and " +
            "repaint itself.  During an update the momentum value " +
            "is converted to pixel rotation and the wheel is " +
            "repainted.  A higher update value will cause the " +
            "wheel to spin longer and repaint less often " +
            "depending on how often the library update function " +
            "is called.  Typically defined in milliseconds.  " +
            "(Min = 17)");
        rotationUpdateRate.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return val >= 17;
            }
        });
        momentumGroup.addProperty(rotationUpdateRate);
        
        momentumFalloff = new IntegerProperty(
            "MomentumFalloff", 
            "Momentum Falloff Rate", 
            1);
        momentumFalloff.setHelpText(
            "Defines how much the wheel's momentum value is reduced " +
            "during each rotation update (measured in percent).  A " +
            "lower value means the wheel will take longer to stop " +
            "spinning. (Min = 1)");
        momentumFalloff.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return val >= 1;
            }
        });
        momentumGroup.addProperty(momentumFalloff);

        configure = new ButtonProperty("Configure", "List Configuration Dialog", "Open");
        configure.setHelpText("Press button to launch List Configuration Dialog.");
        configure.addTrigger(new ButtonProperty.ButtonPressedTrigger() {

            @Override
            public void onButtonTriggered() {
                // The dialog receives the live items list and edits it directly. selectedIndex is
                // reconciled with the new size once setVisible returns.
                ListWheelConfigureDialog lcd = new ListWheelConfigureDialog(items);
                lcd.setVisible(true);
                // An empty list gives index -1, hidden; one item gives index 0. With more items
                // the old index is clamped: index 4 with three items left becomes 2, and a
                // negative index becomes 0. An index already in range is left as is.
                if (items.isEmpty()) {
                    selectedIndex.setVisible(false);
                    selectedIndex.setValue(-1);
                } else if (items.size() == 1) {
                    selectedIndex.setVisible(true);
                    selectedIndex.setValue(0);
                } else {
                    selectedIndex.setVisible(true);
                    if (getSelectedIndex() < 0) {
                        selectedIndex.setValue(0);
                    } else if (getSelectedIndex() >= items.size()) {
                        selectedIndex.setValue(items.size() - 1);
                    }
                }
            }
        });
        category.addProperty(configure);

        CategoryNode eventCat = getPropertyModel().addCategory(
                "Events", "Events");
        
        // The event category lists selectionChangedEvent so it can be enabled from the property
        // sheet.
        selectionChangedEventProperty = new UIEventProperty(selectionChangedEvent);
        eventCat.addProperty(selectionChangedEventProperty);
    
    }    
    
    /**
     * Getters cast the stored property value, and setters return the property's setValue result.
     * The validators attached in createPropertyModel apply to these properties; for example,
     * setFlickInitSpeed(3) is checked against the minimum of 5.
     */
    public int getFlickInitSpeed() {
        return (Integer)flickInitSpeed.getValue();
    }
    public boolean setFlickInitSpeed(int val) {
        return flickInitSpeed.setValue(val);
    }
    public int getMaxMomentum() {
        return (Integer)maxMomentum.getValue();
    }
    
    public boolean setMaxMomentum(int val) {
        return maxMomentum.setValue(val);
    }
    
    public int getRotationUpdateRate() {
        return (Integer)rotationUpdateRate.getValue();
    }
    
    public boolean setRotationUpdateRate(int val) {
        return rotationUpdateRate.setValue(val);
    }
    
    public ZoomEffects getEffects() {
        // The stored value is a constant name parsed back with valueOf, so "Fixed" becomes
        // ZoomEffects.Fixed.
        return ZoomEffects.valueOf((String) effects.getValue());
    }
    
    public boolean setEffects(ZoomEffects val) {
        return effects.setValue( val.toString() );
    }
    
    /**
     * selectedIndex is not adjusted here. After clearing, its validator accepts only -1.
     */
    public void clearItems() {
        items.clear();
    }
    
    /**
     * Appends without changing selectedIndex or its visibility.
     */
    public void addItem(ListItem item) {
        items.add(item);
    }
    
    public List<ListItem> getItems() {
        // Read-only view of the live list: callers cannot modify it through this view, but later
        // changes to items show through.
        return Collections.unmodifiableList(items);
    }
    
    public IndicatorFill getIndicatorFill() {
        return IndicatorFill.valueOf((String) indicatorFill.getValue());
    }
    public boolean setIndicatorFill(IndicatorFill val) {
        return indicatorFill.setValue( val.toString() );
    }
    public boolean getAutoHideWheel() {
        return (Boolean)autoHideWheel.getValue();
    }
    public boolean setAutoHideWheel(boolean val) {
        return autoHideWheel.setValue(val);
    }
    public Common.HorzRelativePosition getIconPosition() {
        return Common.HorzRelativePosition.valueOf((String) iconPosition.getValue());
    }
    public boolean setIconPosition(Common.HorzRelativePosition val) {
        return iconPosition.setValue( val.toString() );
    }
    public int getMomentumFalloff() {
        return (Integer) momentumFalloff.getValue();
    }
    public boolean setMomentumFalloff(int val) {
        return momentumFalloff.setValue(val);
    }
    public int getIndicatorArea() {
        return (Integer) indicatorArea.getValue();
    }
    public boolean setIndicatorArea(int val) {
        return indicatorArea.setValue(val);
    }
    public int getVisibleItems() {
        return (Integer) visibleItems.getValue();
    }
    public boolean setVisibleItems(int val) {
        return visibleItems.setValue(val);
    }
    public boolean getShowIndicators() {
        return (Boolean) showIndicators.getValue();
    }
    public boolean setShowIndicators(boolean val) {
        return showIndicators.setValue(val);
    }
    public int getSelectedIndex() {
        return (Integer) selectedIndex.getValue();
    }
    /**
     * Goes through the validator that accepts 0 to size - 1, or only -1 for an empty list.
     */
    public boolean setSelectedIndex(int val) {
        return selectedIndex.setValue(val);
    }
    public boolean getShaded() {
        return (Boolean) shaded.getValue();
    }
    public boolean setShaded(boolean val) {
        return shaded.setValue(val);
    }
    public int getIconMargin() {
        return (Integer) iconMargin.getValue();
    }
    public boolean setIconMargin(int val) {
        return iconMargin.setValue(val);
    }
    
    @Override
    public void readData(JSONObject obj) throws Exception {
        // Base widget data is read first. A missing "items" key keeps the current list, such as
        // the constructor's default item.
        super.readData(obj);

        if (!obj.has("items")) {
            return;
        }

        // A present "items" key replaces the whole list. Each entry must carry "text" and "icon"
        // strings, since org.json's getString throws when a key is absent.
        items.clear();
        
        JSONArray itemArray = obj.getJSONArray("items");
        
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemObj = itemArray.getJSONObject(i);
                ListItem item = new ListItem();
                item.text = itemObj.getString("text");
                item.icon = itemObj.getString("icon");
                items.add(item);
            }
        }
        
        // Runs after the list is rebuilt, so the validator sees the new size. An empty list gives
        // a hidden -1, one item gives 0, and more items keep the current index and only become
        // visible.
        if (items.isEmpty()) {
            selectedIndex.setVisible(false);
            selectedIndex.setValue(-1);
        } else if (items.size() == 1) {
            selectedIndex.setVisible(true);
            selectedIndex.setValue(0);
        } else {
            selectedIndex.setVisible(true);
        }
    }
    
    @Override
    public void writeData(JSONObject obj) throws Exception{
        super.writeData(obj);

        // An empty list writes an empty "items" array, so it loads back empty.
        if (items.isEmpty()) {
            obj.put("items", new JSONArray());
            return;
        }
        
        // Each item is written as an object with "text" and "icon", the same keys readData reads
        // back.
        JSONArray itemArray = new JSONArray();
        
        for (ListItem entry : items) {
            JSONObject itemObj = new JSONObject();
            
            itemObj.put("text", entry.text);
            itemObj.put("icon", entry.icon);
            
            itemArray.put(itemObj);
        }
        
        obj.put("items", itemArray);
    }

    @Override
    public BufferedImage paint() {
        // Rendering is delegated to Paint, which receives this widget and returns the image.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // Reports no configuration flags, returning a new empty list on each call.
        return new ArrayList<String>();
    }
}
