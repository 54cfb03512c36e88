package com.microchip.gfx.composer.widgettoolbox.scrollbar;

import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.ScreenRepaintTrigger;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Scroll bar widget whose handle geometry is derived from the Max, Extent, Value and Orientation
 * properties and the current widget size.
 */
public final class ScrollBar extends Widget {

    // Widget memory usage
    private static int memoryUsage = 192;

    // Properties
    private EnumProperty orientation;
    private IntegerProperty max;
    private IntegerProperty extent;
    private IntegerProperty value;
    private IntegerProperty step;

    // Event Properties
    private UIEventProperty valueChangedEventProperty;
    /**
     * Registered in the event list by the constructor and exposed through its own property in the
     * Events category.
     */
    private UIEvent valueChangedEvent = new UIEvent(this, "ValueChangedEvent", "Value Changed");

    // Dialogs
    private SchemeHelper schm;

    // WidgetFactory
    private static Factory factory = new Factory();

    /**
     * Create a ScrollBar Widget.
     * @param name The name of the Widget.
     */
    public ScrollBar(String name) {
        super(name);

        String desc = "This event is generated when the scroll bar value changes.";
        valueChangedEvent.setDescription(desc);
        events.add(valueChangedEvent);

        // Must run after super() so the base property model already holds the Scheme property that
        // this method looks up.
        createPropertyModel();

        // Default size is vertical: 20 wide and 100 tall, leaving a 60 pixel scroll area between
        // two 20 by 20 buttons.
        setSize(new Dimension(20, 100));
    }

    /**
     * Gets the memory usage of this Widget.
     * @return Returns the memory usage.
     */
    @Override
    public int getMemoryUsage() {
        // Widget structure size
        return memoryUsage;
    }

    /**
     * Get description about memory usage.
     * @return Returns a String describing memory usage.
     */
    @Override
    public String getMemoryDesc() {
        return "";
    }

    /**
     * Accesses the Widget Factory.
     * @return Returns the Factory.
     */
    public static WidgetFactory Factory() {
        return factory;
    }

    /**
     * Function to get the widget factory instance.
     * @return The WidgetFactory instance.
     */
    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    /**
     * Creates the properties.
     */
    private void createPropertyModel() {
        Property schemeProp = getPropertyModel().getProperty("Scheme");

        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // Only one helper dialog is kept open; a second press brings the open dialog to
                // the front instead of opening another.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);

                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // Clearing the field on close lets the next button press create a
                            // fresh dialog.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        CategoryNode category = getPropertyModel().addCategory("ScrollBar", "Scroll Bar");

        orientation = new EnumProperty("Orientation", "Orientation", Common.Orientation.class, 0);
        orientation.addTrigger(new ScreenRepaintTrigger() {

            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                Dimension sz = getSize();
                // Switching orientation swaps width and height, so a 20 by 100 vertical bar
                // becomes 100 by 20 horizontal.
                setSize(new Dimension(sz.height, sz.width));
            }
        });

        orientation.setHelpText("Sets the orientation of the scroll bar.");

        category.addProperty(orientation);

        max = new IntegerProperty("Max", "Maximum", 100);
        max.addTrigger(new WidgetRepaintTrigger(this));

        max.setHelpText("Sets the maximum scroll value of the bar.");
        // Max is kept at or above 1, so the divisions by max in getHandleRect never divide by
        // zero.
        max.setValidator(new IntegerProperty.IntegerValidator(1, 9999));

        category.addProperty(max);


        extent = new IntegerProperty("Extent", "Extent", 10);
        extent.addTrigger(new WidgetRepaintTrigger(this));

        extent.setHelpText("Sets the active range of the scroll handle.");
        extent.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                // Extent is checked against max as it stands when set; lowering max later does not
                // recheck extent, which getHandleRect allows for.
                return val >= 1 && val <= (Integer) max.getValue();
            }
        });

        category.addProperty(extent);

        value = new IntegerProperty("Value", "Value", 0);
        value.addTrigger(new WidgetRepaintTrigger(this));

        value.setHelpText("Sets the value of the scroll handle.");
        value.setValidator(new Validator() {
            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                // Value may equal max, which places the handle at the far end of the scroll area.
                return val >= 0 && val <= (Integer) max.getValue();
            }
        });

        category.addProperty(value);

        step = new IntegerProperty("StepSize", "Step Size", 1);
        step.addTrigger(new WidgetRepaintTrigger(this));

        step.setHelpText("Sets the step size value of the scroll arrow buttons.");
        step.setValidator(new IntegerProperty.IntegerValidator(1, 9999));

        category.addProperty(step);

        CategoryNode eventCat = getPropertyModel().addCategory("Events", "Events");
        valueChangedEventProperty = new UIEventProperty(valueChangedEvent);
        eventCat.addProperty(valueChangedEventProperty);
    }

    /**
     * Gets the maximum value of the scroll bar.
     * @return The maximum property value.
     */
    public int getMax() {
        return (Integer) max.getValue();
    }

    /**
     * Sets the maximum value of the scroll bar.
     * @param val The maximum property value.
     * @return If the maximum value was applied.
     */
    public boolean setMax(int val) {
        return max.setValue(val);
    }

    /**
     * Gets the scroll arrow button scroll step size.
     * @return The step property value.
     */
    public int getStep() {
        return (Integer) step.getValue();
    }

    /**
     * Sets the scroll arrow button scroll step size.
     * @param val The step property value.
     * @return If the step value was applied.
     */
    public boolean setStep(int val) {
        return step.setValue(val);
    }

    /**
     * Gets the current value of the scroll bar.
     * @return The value property value.
     */
    public int getValue() {
        return (Integer) value.getValue();
    }

    /**
     * Sets the current value of the scroll bar.
     * @param val The value property value.
     * @return If the value was applied.
     */
    public boolean setValue(int val) {
        return value.setValue(val);
    }

    /**
     * Gets the current orientation of the scroll bar.
     * @return The orientation property value.
     */
    public Common.Orientation getOrientation() {
        // The enum property stores the constant name as a String, so it is converted back with
        // valueOf.
        return Common.Orientation.valueOf((String) orientation.getValue());
    }

    public boolean setOrientation(Common.Orientation val) {
        // Stored as the constant name to match the String form that getOrientation reads back.
        return orientation.setValue(val.toString());
    }

    /**
     * Gets the current extent of the scroll bar.
     * @return The extent property value.
     */
    public int getExtent() {
        return (Integer) extent.getValue();
    }

    /**
     * Sets the current extent of the scroll bar.
     * @param val The extent property value.
     * @return If the extent value was applied.
     */
    public boolean setExtent(int val) {
        return extent.setValue(val);
    }

    /**
     * Paints an image representation of the Widget based on the Widget size and properties.
     * @return Returns the painted image.
     */
    @Override
    public BufferedImage paint() {
        return Paint.paint(this);
    }

    /**
     * This returns the configuration flags of the Widget.
     * @return A list of flag names to emit in the system configuration header file.
     */
    @Override
    public List<String> getConfigurationFlags() {
        return new ArrayList<String>();
    }

    /**
     * @return the button rectangle.
     */
    public Rectangle getUpLeftButtonRect() {
        // The up or left button is a square at the origin whose side is the bar's thickness.
        Rectangle rect = new Rectangle();

        if (getOrientation() == Common.Orientation.Vertical) {
            rect.width = getSize().width;
            rect.height = getSize().width;
        } else {
            rect.width = getSize().height;
            rect.height = getSize().height;
        }

        return rect;
    }

    /**
     * @return the button rectangle.
     */
    public Rectangle getDownRightButtonRect() {
        Rectangle rect = new Rectangle();

        if (getOrientation() == Common.Orientation.Vertical) {
            rect.width = getSize().width;
            rect.height = rect.width;
            rect.x = 0;
            // The down or right button is a square at the far end, for example y = 100 - 20 = 80
            // for a 20 by 100 vertical bar.
            rect.y = getSize().height - rect.width;
        } else {
            rect.width = getSize().height;
            rect.height = rect.width;
            rect.y = 0;
            rect.x = getSize().width - rect.height;
        }

        return rect;
    }

    public Rectangle getScrollAreaRect() {
        Rectangle scrollRect = new Rectangle();

        if (getOrientation() == Common.Orientation.Vertical) {
            scrollRect.x = 0;
            scrollRect.y = getSize().width;
            scrollRect.width = getSize().width;
            // The scroll area is the length minus two button sides, for example 100 - 2 * 20 = 60,
            // and is negative when the bar is shorter than two buttons.
            scrollRect.height = getSize().height - (getSize().width * 2);
        } else {
            scrollRect.x = getSize().height;
            scrollRect.y = 0;
            scrollRect.width = getSize().width - (getSize().height * 2);
            scrollRect.height = getSize().height;
        }

        return scrollRect;
    }

    /**
     * @return the handle rectangle.
     */
    public Rectangle getHandleRect() {
        int imax = (Integer) max.getValue();
        int iextent = (Integer) extent.getValue();
        int ivalue = (Integer) value.getValue();

        // adjust the handle size to fit.
        if (iextent >= imax) {
            // The handle is kept shorter than the whole range, so max 100 with extent 100 draws as
            // extent 99.
            iextent = imax - 1;
        }

        float sizePercent = (float) iextent / (float) imax;
        float locPercent = (float) ivalue / (float) imax;

        Rectangle scrollRect = getScrollAreaRect();
        Rectangle rect = new Rectangle();

        if (getOrientation() == Common.Orientation.Vertical) {
            // With extent 10, max 100 and a 60 pixel area the handle is 6 pixels long.
            int handleSize = (int) (sizePercent * scrollRect.height);
            // The handle moves over the area minus its own length; value 50 gives an offset of 0.5
            // * 54 = 27.
            int offs = (int) (locPercent * (scrollRect.height - handleSize));

            rect.x = scrollRect.x;
            rect.y = scrollRect.y + offs;
            rect.width = scrollRect.width;
            rect.height = handleSize;
        } else {
            int handleSize = (int) (sizePercent * scrollRect.width);
            int offs = (int) (locPercent * (scrollRect.width - handleSize));

            rect.x = scrollRect.x + offs;
            rect.y = scrollRect.y;
            rect.width = handleSize;
            rect.height = scrollRect.height;
        }

        return rect;
    }

    /**
     * Read the properties for the widget.
     * @param obj JSONObject containing the export file data.
     * @throws Exception
     */
    @Override
    public void readData(JSONObject obj) throws Exception {
        super.readData(obj);

        if (obj.has("properties")) {
            JSONObject propObj = obj.getJSONObject("properties");

            if (propObj.has("Size")) {
                JSONObject sizeObj = propObj.getJSONObject("Size");

                int width = Utils.ReadIntegerProperty(sizeObj, "Width");
                int height = Utils.ReadIntegerProperty(sizeObj, "Height");

                // The size is applied again after the base class has read its data, so the stored
                // width and height are what remain.
                setSize(new Dimension(width, height));
            }
        }
    }
}
