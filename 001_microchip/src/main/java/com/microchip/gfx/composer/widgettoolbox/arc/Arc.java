package com.microchip.gfx.composer.widgettoolbox.arc;

import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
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
import java.util.List;

/**
 * An arc: a band of the given thickness along a circle centred in the widget, running from the
 * start angle over the center angle (degrees, counterclockwise from 3 o'clock; a negative center
 * angle runs clockwise), optionally with round end caps.
 */
public final class Arc extends Widget {

    /**
     * Fixed figure reported by getMemoryUsage, the same for every arc whatever its properties.
     */
    private static int memoryUsage = 176;

    /**
     * One factory instance serves all arcs. Both Factory() and getFactory() return it.
     */
    private static Factory factory = new Factory();

    private IntegerProperty radius;
    private IntegerProperty startAngle;
    private IntegerProperty centerAngle;
    private IntegerProperty thickness;
    private BooleanProperty roundEdge;

    /**
     * Null while no scheme helper window is open.
     */
    private SchemeHelper schm;

    public Arc(String name) {
        // The base constructor must run first, since createPropertyModel looks up the existing
        // "Scheme" property in the base model.
        super(name);

        createPropertyModel();

        // No border or background, so only the arc itself is drawn.
        this.setBorderType(Widget.BorderType.None);
        this.setBackgroundType(Widget.BackgroundType.None);

        // The arc is centred in the widget: the default radius of 50 needs 2 * 50 plus one centre
        // pixel.
        this.setSize(new Dimension(101, 101));
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }

    /**
     * Provide static access to the widget factory.
     *
     * @return factory object associated with the widget.
     */
    public static WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    private void createPropertyModel() {
        // The Scheme button of the base model opens the arc's scheme helper.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // Only one helper window is kept open; a second click focuses it.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // Disposing the helper fires windowClosed and clears schm, so the next click
                    // opens a new one.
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

        CategoryNode category = getPropertyModel().addCategory("Arc", "Arc");

        radius = new IntegerProperty("Radius", "Radius", 50);
        radius.addTrigger(new WidgetRepaintTrigger(this));
        radius.setHelpText("The arc radius. The radius must be a positive integer.");
        radius.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                // Zero and negative radii are rejected.
                return (Integer) obj > 0;
            }
        });
        category.addProperty(radius);

        startAngle = new IntegerProperty("StartAngle", "Start Angle", 0);
        startAngle.addTrigger(new WidgetRepaintTrigger(this));
        startAngle.setHelpText("The arc start angle, in degrees.");
        startAngle.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                // Inclusive bounds, so a full turn either way is allowed.
                return (val <= 360) && (val >= -360);
            }
        });
        category.addProperty(startAngle);

        centerAngle = new IntegerProperty("CenterAngle", "Center Angle", 180);
        centerAngle.addTrigger(new WidgetRepaintTrigger(this));
        centerAngle.setHelpText("The arc center angle, in degrees. A negative angle draws the arc clockwise.");
        centerAngle.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                return (val <= 360) && (val >= -360);
            }
        });
        category.addProperty(centerAngle);

        // The default thickness 10 lies inside the default radius 50.
        thickness = new IntegerProperty("Thickness", "Thickness", 10);
        thickness.addTrigger(new WidgetRepaintTrigger(this));
        thickness.setHelpText("The thickness of the arc.");
        thickness.setValidator(new Validator() {

            @Override
            public boolean validate(Object obj) {
                Integer val = (Integer) obj;
                // Checked against the radius at the time of the change.
                return (val >= 1) && (val <= (Integer) radius.getValue());
            }
        });
        category.addProperty(thickness);

        roundEdge = new BooleanProperty("RoundEdge", "Round Edge", false);
        roundEdge.addTrigger(new WidgetRepaintTrigger(this));
        roundEdge.setHelpText("Draws the arc with round edges.");
        category.addProperty(roundEdge);
    }

    public int getRadius() {
        // Property values are held as Object and cast back here.
        return (Integer) radius.getValue();
    }

    public boolean setRadius(int val) {
        // Returns what the property's setValue reports for this value.
        return radius.setValue(val);
    }

    public int getStartAngle() {
        return (Integer) startAngle.getValue();
    }

    public boolean setStartAngle(int val) {
        return startAngle.setValue(val);
    }

    public int getCenterAngle() {
        return (Integer) centerAngle.getValue();
    }

    public boolean setCenterAngle(int val) {
        return centerAngle.setValue(val);
    }

    public int getThickness() {
        return (Integer) thickness.getValue();
    }

    public boolean setThickness(int val) {
        return thickness.setValue(val);
    }

    public boolean getUseRoundedEdge() {
        return (Boolean) roundEdge.getValue();
    }

    public boolean setUseRoundedEdge(boolean b) {
        return roundEdge.setValue(b);
    }

    @Override
    public BufferedImage paint() {
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // The arc adds no configuration flags.
        return new ArrayList<String>();
    }
}
