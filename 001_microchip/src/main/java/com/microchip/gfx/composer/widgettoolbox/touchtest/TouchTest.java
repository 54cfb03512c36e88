/*
 * Defines the Touch Test widget. The constructor registers a Point Added UI event, builds a "Touch
 * Test" property category that exposes it, and sets the border type to None. Painting is handed to
 * Paint, which draws only the background and the border. A single static Factory supplies the
 * toolbox metadata. As with the text field, the Scheme property's help button keeps at most one
 * helper window per widget in schm.
 */
package com.microchip.gfx.composer.widgettoolbox.touchtest;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class TouchTest extends Widget {

    /**
     * Fixed figure that getMemoryUsage reports for every touch test widget. It is static and
     * shared by all instances.
     */
    private static int memoryUsage = 336;

    private static final int defaultWidth = 100;
    private static final int defaultHeight = 100;

    private UIEventProperty pointAddedEventProperty;
    /**
     * Created in the field initializer, so it already exists when the constructor adds it to
     * events and createPropertyModel wraps it.
     */
    private UIEvent pointAddedEvent = new UIEvent(this, "PointAddedEvent", "Point Added"); 
    /**
     * References the open helper window, or is null when none is open.
     */
    private SchemeHelper schm;
    
    /**
     * Shared factory instance, returned by both Factory() and getFactory.
     */
    private static Factory factory = new Factory();

    public TouchTest(String name) {
        super(name);

        pointAddedEvent.setDescription("This event is generated when a point is added to the touch test widget.");
        pointAddedEvent.setHelpText("Enables point added event.");
        events.add(pointAddedEvent);

        createPropertyModel();

        // Set after the property model is built. With None, Paint draws no border unless the user
        // picks another border type.
        setBorderType(Widget.BorderType.None);// defaults to None
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }

    @Override
    public String getMemoryDesc() {
        return "";
    }

    public static WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    private void createPropertyModel() {

        Property schemeProp = getPropertyModel().getProperty("Scheme");

        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            public void handleButtonAction() {

                // The first click opens the helper, and later clicks only focus it, until its
                // windowClosed handler clears schm.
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

        CategoryNode category
                = getPropertyModel().addCategory("TouchTest", "Touch Test");

        // The event toggle sits in the widget's own category, not in a separate Events category.
        pointAddedEventProperty = new UIEventProperty(pointAddedEvent);
        category.addProperty(pointAddedEventProperty);
    }

    @Override
    public void modelPropertyModified() {
        // Only calls the base implementation, so the widget adds no behaviour of its own when a
        // property changes.
        super.modelPropertyModified();
    }

    @Override
    public BufferedImage paint() {
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // Returns a new empty list on every call, so a touch test widget adds no configuration
        // flags.
        return new ArrayList<String>();
    }
}
