package com.microchip.gfx.composer.widgettoolbox.list;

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
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List widget: holds its items in memory and keeps its settings as properties in the widget
 * property model.
 */
public final class List extends Widget {
    // Static data and methods.
    private static int memoryUsage = 232;
    /**
     * The memory estimate grows per item, e.g. 3 items give 232 + 3*28 + 192 = 508.
     */
    private static int listItemSize = 28;
    private static int scrollBarSize = 192;
    
    public static class ListItem {
        public String text = "";
        public String icon = "";
    }
    
    public enum SelectionMode { Single, Multiple, Contiguous };
    
    java.util.List<ListItem> items = new ArrayList<>();
            
    private EnumProperty selectionMode;
    private BooleanProperty allowEmpty;
    private EnumProperty iconPosition;
    private IntegerProperty iconMargin;
    private ButtonProperty configure;
    
    private UIEventProperty selectionChangedEventProperty;
    private UIEvent selectionChangedEvent;
    
    private static Factory factory = new Factory();
    
    private SchemeHelper schm;
    
    public List(String name) {
        super(name);
        // A new list always starts with one blank item, so a freshly placed widget has a row to
        // show.
        items.add(new ListItem());
        
        selectionChangedEvent = new UIEvent(this,"SelectionChangedEvent", "Selection Changed");
        selectionChangedEvent.setDescription("This event is generated when the list selection state changes.");
        selectionChangedEvent.setHelpText("Enables list selection changed event.");
        // The event must be added before createPropertyModel, which wraps it in a UIEventProperty.
        events.add(selectionChangedEvent);
        
        createPropertyModel();
    }
    
    public int getMemoryUsage() {
        return memoryUsage + items.size() * listItemSize + scrollBarSize;
    }
    
    public String getMemoryDesc() {
        if (items.isEmpty()) {
            return "Internal scroll bar,";
        } else {
            return "Allocates " + items.size() + " list items,Internal scroll bar";
        }
    }
    
    /**
     * Static method that returns factory object for the list widget
     * @return the list factory
     */
    public static WidgetFactory Factory() {
        return factory;
    }
    
    /**
     * @return the factory instance for this list widget.
     */
    public WidgetFactory getFactory() {
        return factory;
    }
    
    private void createPropertyModel() {
        // Assumes the base Widget model already defines a "Scheme" property; a null here would
        // throw.
        Property sp = getPropertyModel().getProperty("Scheme");
        sp.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }
            
            @Override
            public void handleButtonAction() {
                // At most one helper dialog per list: a second press focuses the open one instead
                // of opening another.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // Clearing the field on close lets the next press create a fresh
                            // dialog, since the old one was disposed.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });
        
        CategoryNode x = getPropertyModel().addCategory("ListWidget", "List");
        
        selectionMode = new EnumProperty("SelectionMode", "Selection Mode", SelectionMode.class, SelectionMode.Single.ordinal());
        selectionMode.addTrigger(new WidgetRepaintTrigger(this));
        selectionMode.setHelpText("Configures the list selection mode.");
        x.addProperty(selectionMode);
        
        allowEmpty = new BooleanProperty("AllowEmpty", "Allow Empty Selection", true);
        allowEmpty.addTrigger(new WidgetRepaintTrigger(this));
        allowEmpty.setHelpText("Indicates whether the list selection is allowed to be empty.");
        x.addProperty(allowEmpty);
        
        // Index 0 selects the first HorzRelativePosition constant as the default.
        iconPosition = new EnumProperty("IconPosition", "Icon Position", Common.HorzRelativePosition.class, 0);
        iconPosition.addTrigger(new WidgetRepaintTrigger(this));
        iconPosition.setHelpText("Sets the position of the list icons relative to the text.");
        x.addProperty(iconPosition);
        
        iconMargin = new IntegerProperty("IconMargin", "Icon Margin", 10);
        iconMargin.addTrigger(new WidgetRepaintTrigger(this));
        iconMargin.setHelpText("Sets the space between the icon and the text.");
        x.addProperty(iconMargin);
        
        configure = new com.microchip.gfx.common.property.basetypes.ButtonProperty("Configure", "List Configuration Dialog", "Open");
        configure.setHelpText("Press button to launch List Configuration Dialog.");
        configure.addTrigger(new com.microchip.gfx.common.property.basetypes.ButtonProperty.ButtonPressedTrigger() {
            @Override
            public void onButtonTriggered() {
                // The dialog receives the live item list itself, not a copy, so its edits change
                // this widget directly.
                ListConfigureDialog lcd = new ListConfigureDialog(items);
                lcd.setVisible(true);
            }
        });
        x.addProperty(configure);
        
        CategoryNode eventCategory = getPropertyModel().addCategory("Events", "Events");
        selectionChangedEventProperty = new UIEventProperty(selectionChangedEvent);
        eventCategory.addProperty(selectionChangedEventProperty);
    }

    public java.util.List<ListItem> getItems() {
        // Read-only view; callers must use clearItems/addItem to change the items.
        return Collections.unmodifiableList(items);
    }
    
    public void clearItems() {
        items.clear();
    }
    
    public void addItem(ListItem item) {
        items.add(item);
    }
    
    /**
     * Gets the list selection mode for this list.
     * @return the list selection mode
     */
    public SelectionMode getSelectionMode() {
        // The enum property stores the constant's name, so valueOf throws if the stored text
        // matches no constant.
        return SelectionMode.valueOf((String)selectionMode.getValue());
    }
    
    /**
     * Sets the list selection mode for this list.
     * @param val the list selection mode to set
     * @return true if the selection mode was set
     */
    public boolean setSelectionMode(SelectionMode val) {
        return selectionMode.setValue(val.toString());
    }
    
    /**
     * Gets whether the list allows empty selections.
     * @return true if allows empty
     */
    public boolean getAllowEmpty() {
        return (Boolean)allowEmpty.getValue();
    }
    
    /**
     * Sets whether the list allows empty selections.
     * @param val the allow empty value to set
     * @return true if allows empty was set
     */
    public boolean setAllowEmpty(boolean val) {
        return allowEmpty.setValue(val);
    }
    
    /**
     * Gets the relative position of the list item icons relative to the text.
     * @return the position of the image relative to the text 
     */
    public Common.HorzRelativePosition getIconPosition() {
        return Common.HorzRelativePosition.valueOf((String)iconPosition.getValue());
    }
    
    /**
     * Sets the relative position of the list item icons relative to the text.
     * @param val the list icon position to set
     * @return true if the position was set
     */
    public boolean setIconPosition(Common.HorzRelativePosition val) {
        return iconPosition.setValue(val.toString());
    }
    
    /**
     * Gets the margin between the list icon position relative to the text.
     * @return the image margin
     */
    public int getIconMargin() {
        return (Integer)iconMargin.getValue();
    }
    
    /**
     * Sets The margin between the list icon position relative to the text.
     * @param val the icon margin to set
     * @return true if the margin was set
     */
    public boolean setIconMargin(int val) {
        return iconMargin.setValue(val);
    }
    
    /**
     * Method that initializes this ListWidget object from a JSON object.
     * @param obj 
     * @throws Exception 
     */
    @Override
    public void readData(JSONObject obj) throws Exception {
        super.readData(obj);
        
        // With no "items" key, the items are left as they are, e.g. the one blank default item.
        if (!obj.has("items")) {
            return;
        }
        items.clear();
        JSONArray itemArray = obj.getJSONArray("items");
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length(); ++i) {
                JSONObject itemObj = itemArray.getJSONObject(i);
                ListItem item = new ListItem();
                // getString throws if an item lacks "text" or "icon", which aborts the load part
                // way with items partly filled.
                item.text = itemObj.getString("text");
                item.icon = itemObj.getString("icon");
                items.add(item);
            }
        }
    }
    
    /**
     * Write data to JSON object.
     * 
     * @param obj the JSON object
     * @throws Exception 
     */
    @Override
    public void writeData(JSONObject obj) throws Exception {
        super.writeData(obj);
        // An empty list writes an empty "items" array, so it loads back empty.
        if (items.isEmpty()) {
            obj.put("items", new JSONArray());
            return;
        }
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
        return com.microchip.gfx.composer.widgettoolbox.list.Paint.paint(this);
    }
    
            @Override
    public java.util.List<String> getConfigurationFlags() {
        return new ArrayList<>();
    }
}
