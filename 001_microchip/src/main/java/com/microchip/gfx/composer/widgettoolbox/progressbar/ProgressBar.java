/*
 * Models the progress bar widget. It is a Widget subclass that adds a Direction enum property and
 * a Value integer property limited to 0..100, and a change to either triggers a repaint. It also
 * adds a value-changed event, exposed in an Events category. Painting is delegated to Paint, which
 * reads the properties back through getDirection and getValue. All instances share one static
 * Factory. The Scheme property's help button opens a non-modal SchemeHelper dialog, with at most
 * one open per widget at a time.
 */
package com.microchip.gfx.composer.widgettoolbox.progressbar;

import com.microchip.gfx.composer.event.UIEvent;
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

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the ProgressBar.
 */

public final class ProgressBar extends Widget
{
    /**
     * A fixed figure that getMemoryUsage reports for every instance.
     */
    private static int memoryUsage = 168;

    private EnumProperty direction;

    private IntegerProperty value;

    private UIEventProperty valueChangedEventProperty;

    private UIEvent valueChangedEvent;

    /**
     * The helper dialog currently open, or null when none is open. Keeping it lets the help button
     * reuse the dialog instead of opening a second one.
     */
    private SchemeHelper schm;

    private static Factory factory = new Factory();

    public ProgressBar(String type)
    {
        super(type);

        // setting widget properties to the specified default values
        setBorderType(Widget.BorderType.Bevel);
        setBackgroundType(BackgroundType.Fill);

        // initialize the value changed event
        valueChangedEvent = new UIEvent(this, "ValueChangedEvent", "Value Changed");
        valueChangedEvent.setDescription("This event is generated when the progress bar value is changed.");
        valueChangedEvent.setHelpText("Enables value changed event.");
        // The event must be created and registered before createPropertyModel runs, because that
        // method wraps it in a UIEventProperty.
        events.add(valueChangedEvent);

        // create this widget property model
        createPropertyModel();
        // The default size is 100 by 25.
        setSize(new Dimension(100, 25));
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public int getMemoryUsage()
    {
        return memoryUsage;
    }

    @Override
    public String getMemoryDesc()
    {
        return "";
    }

    static public WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    private void createPropertyModel()
    {
        // the scheme property's help button opens the scheme helper dialog
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // The first press creates and shows the dialog; later presses while it is open
                // only give it focus.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent e) {
                            // SchemeHelper disposes itself on close, which fires windowClosed.
                            // Clearing the reference here lets the next press open a fresh dialog.
                            schm = null;
                        }
                    });
                }
                else {
                    schm.requestFocus();
                }
            }
        });

        // create a category for this widget's unique properties
        CategoryNode category = getPropertyModel().addCategory("ProgressBar", "Progress Bar");

        {
            // The stored value is the enum constant's name. The default is Right, given by its
            // ordinal.
            direction = new EnumProperty("Direction", "Direction", Common.Direction.class, Common.Direction.Right.ordinal());
            direction.addTrigger(new WidgetRepaintTrigger(this));
            direction.setHelpText("Sets the progress bar fill direction.");
            category.addProperty(direction);
        }

        {
            value = new IntegerProperty("Value", "Value", 0);
            value.addTrigger(new WidgetRepaintTrigger(this));
            value.setHelpText("Sets the value of the progress bar");
            // Limits accepted values to 0..100, so the fraction Paint computes stays between 0 and
            // 1.
            value.setValidator(new IntegerProperty.IntegerValidator(0, 100));
            category.addProperty(value);
        }

        // create the event category and props
        CategoryNode eventCat;
        eventCat = getPropertyModel().addCategory("Events", "Events");
        {
            valueChangedEventProperty = new UIEventProperty(valueChangedEvent);
            eventCat.addProperty(valueChangedEventProperty);
        }
    }

    public Common.Direction getDirection() {
        // Parses the stored name back into the constant. setDirection writes val.toString(), which
        // is the same name form.
        return Common.Direction.valueOf((String) direction.getValue());
    }

    public boolean setDirection(Common.Direction val) {
        return direction.setValue(val.toString());
    }

    public int getValue() {
        // Unboxes the stored Integer.
        return (Integer) value.getValue();
    }

    public boolean setValue(int val) {
        // Returns whatever the property reports for the set, after the value passes through the
        // 0..100 validator.
        return value.setValue(val);
    }

    @Override
    public BufferedImage paint() {
        // Renders a new image on each call.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags()
    {
        // no optional configuration flags
        // A new, always empty list on every call.
        return new ArrayList<String>();
    }
}
