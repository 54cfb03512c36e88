/*
 * Describes a circular slider widget for the composer by building its editable property model and
 * exposing typed getters and setters over it. The constructor registers three UI events and then
 * calls createPropertyModel. That method creates each property, attaches repaint triggers and
 * validators, and files it under the CircularSlider or Events category. Five Arc objects bundle
 * the per-ring properties, and the Arc getters fall back to defaults for properties a ring never
 * receives. Several validators read other properties when they run, so the limits move as related
 * values change.
 */
package com.microchip.gfx.composer.widgettoolbox.circularslider;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.SchemeProperty;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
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
import java.util.List;

public final class CircularSlider extends Widget {

    /**
     * getMemoryUsage returns this fixed 256 for every instance, and nothing in this class changes
     * it.
     */
    private static int memoryUsage = 256;

    public CircularSlider(String id) {
        super(id);

        // valueChangedEvent comes from its field initializer, which Java runs right after
        // super(id) and before this body, so it can be configured here; pressedEvent and
        // releasedEvent must be constructed first.
        valueChangedEvent.setDescription("This event is generated slider value is changed.");
        valueChangedEvent.setHelpText("Enables slider value changed event.");
        events.add(valueChangedEvent);

        pressedEvent = new UIEvent(this, "PressedEvent", "Button Pressed");
        pressedEvent.setDescription("This event is generated when the slider button is pressed.");
        pressedEvent.setHelpText("Enables slider button pressed event.");
        events.add(pressedEvent);

        releasedEvent = new UIEvent(this, "ReleasedEvent", "Button Released");
        releasedEvent.setDescription("This event is generated when the slider button is released.");
        releasedEvent.setHelpText("Enables slider button released event.");
        events.add(releasedEvent);

        // Must follow the event setup above, because createPropertyModel wraps valueChangedEvent,
        // pressedEvent and releasedEvent in UIEventProperty objects; called earlier, the last two
        // would still be null.
        createPropertyModel();
        
        this.setBorderType(Widget.BorderType.None);
        this.setBackgroundType(Widget.BackgroundType.None);

        // 101 x 101 equals 2 × 50 + 1 for the default radius of 50 set in createPropertyModel.
        this.setSize(new Dimension(101, 101));
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }
    
    /*
     * Groups the properties that describe one arc or circle of the slider
     */
    public static class Arc {

        /**
         * Label fixed at construction; this class uses active, inactive, outside, inside and
         * button.
         */
        public String type;
        /**
         * Each property field stays null until createPropertyModel assigns it; visible is assigned
         * for all five rings, so isVisible can skip the null check the other getters need.
         */
        public BooleanProperty visible;
        /**
         * startAngle and centerAngle are never assigned by this class, so getStartAngle and
         * getCenterAngle return 0 for every ring built here.
         */
        public IntegerProperty startAngle;
        public IntegerProperty centerAngle;
        /**
         * Only the button ring gets a radius property; the other rings report 0 from getRadius.
         */
        public IntegerProperty radius;
        /**
         * Thickness is assigned for the outside, inside, active and button rings; the inactive
         * ring has none, so getThickness reports 1 for it.
         */
        public IntegerProperty thickness;
        /**
         * Only the button ring gets a scheme; getSchemeName returns the text NULL for the other
         * rings.
         */
        public SchemeProperty scheme;

        public Arc(String type) {
            this.type = type;
        }

        public boolean isVisible() {
            return ((Boolean) visible.getValue()).booleanValue();
        }

        public int getStartAngle() {
            // A missing property yields 0 instead of a NullPointerException from the unboxing
            // below.
            if (startAngle == null) {
                return 0;
            }
            return ((Integer) startAngle.getValue()).intValue();
        }

        public int getCenterAngle() {
            if (centerAngle == null) {
                return 0;
            }
            return ((Integer) centerAngle.getValue()).intValue();
        }

        public int getRadius() {
            if (radius == null) {
                return 0;
            }
            return ((Integer) radius.getValue()).intValue();
        }

        public int getThickness() {
            // Defaults to 1, not 0, when the ring has no thickness property, as with the inactive
            // ring.
            if (thickness == null) {
                return 1;
            }
            return ((Integer) thickness.getValue()).intValue();
        }

        public String getSchemeName() {
            // Returns the four-letter string NULL, not a null reference, both when the ring has no
            // scheme property and when that property holds no value.
            if (scheme == null || scheme.getValue() == null) {
                return "NULL";
            }
            return (String) scheme.getValue();
        }
    }
    /**
     * One factory instance is shared by every CircularSlider; the static Factory() and the
     * instance getFactory() both return it.
     */
    private static Factory factory = new Factory();
    private IntegerProperty radius;
    private IntegerProperty startAngle;
    private IntegerProperty value;
    private IntegerProperty startValue;
    private IntegerProperty endValue;
    private BooleanProperty roundEdges;
    private BooleanProperty snapToMinMaxValue;
    private BooleanProperty touchButtonOnly;
    private EnumProperty direction;
    /**
     * The Arc objects exist from field initialization, but their property fields are only filled
     * in by createPropertyModel.
     */
    private Arc activeArc = new Arc("active");
    private Arc inactiveArc = new Arc("inactive");
    private Arc outsideBorderArc = new Arc("outside");
    private Arc insideBorderArc = new Arc("inside");
    private Arc circularButtonArc = new Arc("button");
    

    /**
     * Each wraps the matching UIEvent below and is added to the Events category.
     */
    private UIEventProperty valueChangedEventProperty;
    private UIEventProperty pressedEventProperty;
    private UIEventProperty releasedEventProperty;

    /**
     * Built by a field initializer with this widget as owner; the other two events are built in
     * the constructor.
     */
    private UIEvent valueChangedEvent = new UIEvent(this, "ValueChangedEvent","Value Changed");
    private UIEvent pressedEvent;
    private UIEvent releasedEvent;

    /**
     * Provide static access to the widget factory used on composer
     *
     * @return factory object associated with the widget.
     */
    public static WidgetFactory Factory() {
        return factory;
    }
    
    /**
     * Return a reference to the widget factory.
     *
     * @return factory object associated with the widget.
     */
    @Override
    public WidgetFactory getFactory() {
        return factory;
    }
    
   
    /**
     * Holds the scheme helper dialog opened from the Scheme property's button, or null when there
     * is none, so repeated clicks reuse one dialog instead of opening more.
     */
    private SchemeHelper schm;

    private void createPropertyModel() {
        // Looks up the property with id Scheme, which this method does not create (the button's
        // own scheme uses CircularButtonScheme), and attaches a Help-type button to it.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // The first click builds the dialog, centres it on the root window and shows it;
                // later clicks only request focus until windowClosed clears the field.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // AWT sends windowClosed after the window is disposed, not when it is
                            // merely hidden, so a dialog that only hides keeps schm set and later
                            // clicks just focus it.
                            schm = null;
                        }
                    });

                } else {
                    schm.requestFocus();
                }
            }
        });

        // All slider properties go under this category; the border, active area and button groups
        // below are nested inside it.
        CategoryNode category = getPropertyModel().addCategory("CircularSlider", "CircularSlider");

        radius = new IntegerProperty("Radius", "Radius", 50);
        radius.addTrigger(new WidgetRepaintTrigger(this));
        radius.setHelpText("The slider radius. The radius must be a positive integer.");
        // Rejects zero and negatives; the outside thickness, active thickness, inside thickness
        // and button radius validators all use this value in their upper limit.
        radius.setValidator(new Validator() {

            @Override
            public boolean validate(Object o) {
                Integer val = (Integer) o;
                return (val > 0);
            }

        });
        category.addProperty(radius);

        // The default is passed as the ordinal of CounterClockwise, while getDirection reads the
        // stored value back as a String name.
        direction = new EnumProperty("Direction", "Direction", Common.RotationDirection.class, Common.RotationDirection.CounterClockwise.ordinal());
        direction.addTrigger(new WidgetRepaintTrigger(this));
        direction.setHelpText("The slider direction.");
        category.addProperty(direction);

        startAngle = new IntegerProperty("StartAngle", "Start Angle", 0);
        startAngle.addTrigger(new WidgetRepaintTrigger(this));
        startAngle.setHelpText("The slider start angle. The angle must be a positive integer less than or equal to 360.");
        // Accepts 0 through 360 inclusive, so both 0 and 360 pass.
        startAngle.setValidator(new Validator() {

            @Override
            public boolean validate(Object o) {
                Integer val = (Integer) o;
                return (val >= 0 && val <= 360);
            }

        });
        category.addProperty(startAngle);
        

        startValue = new IntegerProperty("StartValue", "Start Value", 0);
        startValue.addTrigger(new WidgetRepaintTrigger(this));
        startValue.setHelpText("The slider start value. The start value must be a positive integer less than or equal to the end value.");
        // The start value must lie in 0..endValue as endValue stands when validation runs; with
        // the default end of 100, 100 is accepted and 101 is rejected.
        startValue.setValidator(new Validator() {

            @Override
            public boolean validate(Object o) {
                Integer val = (Integer) o;
                return (val >= 0 && val <= ((Integer) endValue.getValue()).intValue());
            }
        });
        category.addProperty(startValue);

        endValue = new IntegerProperty("EndValue", "End Value", 100);
        endValue.addTrigger(new WidgetRepaintTrigger(this));
        endValue.setHelpText("The slider end value. The end value must be a positive integer greater than or equal to the start value.");
        endValue.setValidator(new Validator() {

            @Override
            public boolean validate(Object o) {
                Integer val = (Integer) o;
                // The only rule is val >= the current start value; with the default start of 0,
                // any end from 0 upward passes, and an end equal to the start is allowed.
                return (val >= ((Integer) startValue.getValue()).intValue());
            }

        });
        category.addProperty(endValue);

        value = new IntegerProperty("Value", "Value", 50);
        value.addTrigger(new WidgetRepaintTrigger(this));
        value.setHelpText("The slider value. The value must be a positive integer between the start and end values.");
        value.setValidator(new Validator() {

            @Override
            public boolean validate(Object o) {
                Integer val = (Integer) o;
                // Inclusive range check against the current start and end values: with defaults 0
                // and 100, the values 0, 50 and 100 pass, while -1 and 101 fail.
                return (val >= ((Integer) startValue.getValue()).intValue() && val <= ((Integer) endValue.getValue()).intValue());
            }

        });

        category.addProperty(value);

        GroupNode borderArcGroup = category.addPropertyGroup("BorderArcGroup", "Border Circle Configuration");

        outsideBorderArc.visible = new BooleanProperty("OutsideBorderArcVisible", "Show Outside Circle", true);
        outsideBorderArc.visible.addTrigger(new WidgetRepaintTrigger(this));
        outsideBorderArc.visible.setHelpText("Show outside circle.");
        borderArcGroup.addProperty(outsideBorderArc.visible);

        outsideBorderArc.thickness = new IntegerProperty("OutsideBorderArcThickness", "Outside Circle Thickness", 5);
        outsideBorderArc.thickness.addTrigger(new WidgetRepaintTrigger(this));
        outsideBorderArc.thickness.setHelpText("Thickness of outside circle. The thickness must be a positive integer less than or equal to the outside circle radius.");
        outsideBorderArc.thickness.setValidator(new Validator() {

            @Override
            public boolean validate(Object o) {
                Integer val = (Integer) o;
                // Allows 0 through the current widget radius; with radius 50, 0..50 pass.
                return (val >= 0 && val <= ((Integer) radius.getValue()).intValue());
            }
        });
        borderArcGroup.addProperty(outsideBorderArc.thickness);

        insideBorderArc.visible = new BooleanProperty("InsideBorderArcVisible", "Show Inside Circle", true);
        insideBorderArc.visible.addTrigger(new WidgetRepaintTrigger(this));
        insideBorderArc.visible.setHelpText("Show inside circle.");
        borderArcGroup.addProperty(insideBorderArc.visible);

        insideBorderArc.thickness = new IntegerProperty("InsideBorderArcThickness", "Inner Circle Thickness", 5);
        insideBorderArc.thickness.addTrigger(new WidgetRepaintTrigger(this));
        insideBorderArc.thickness.setHelpText("Thickness of inside circle.");
        insideBorderArc.thickness.setValidator(new Validator() {

            @Override
            public boolean validate(Object o) {
                Integer val = (Integer) o;
                // The upper limit is radius minus outside thickness minus active thickness; with
                // defaults 50, 5 and 30 that is 15, so the default 5 passes and 16 fails. It reads
                // activeArc.thickness, which is assigned further down this method, so it can only
                // run after createPropertyModel completes.
                return (val >= 0 && val <= ((Integer) radius.getValue()).intValue() - ((Integer) outsideBorderArc.thickness.getValue()).intValue() - ((Integer) activeArc.thickness.getValue()).intValue());
            }
        });
        borderArcGroup.addProperty(insideBorderArc.thickness);

        GroupNode activeArcGroup = category.addPropertyGroup("ActiveArcGroup", "Active Area Configuration");

        activeArc.visible = new BooleanProperty("ActiveArcVisible", "Fill Active Slider Area", true);
        activeArc.visible.addTrigger(new WidgetRepaintTrigger(this));
        activeArc.visible.setHelpText("Fill the Active Area. The active area is a the arc that is drawn between the outside and inside circle. The center angle of the arc is relative to the value of the slider widget.");
        activeArcGroup.addProperty(activeArc.visible);

        roundEdges = new BooleanProperty("RoundEdges", "Round Edges", true);
        roundEdges.addTrigger(new WidgetRepaintTrigger(this));
        roundEdges.setHelpText("Set to true if the slider active area will be drawn with rounded edges.");
        activeArcGroup.addProperty(roundEdges);

        activeArc.thickness = new IntegerProperty("ActiveArcThickness", "Active Slider Area Thickness", 30);
        activeArc.thickness.addTrigger(new WidgetRepaintTrigger(this));
        activeArc.thickness.setHelpText("Thickness of Active Area. The thickness must be a positive integer that is less than the difference of the outer circle's radius and thickness.");
        activeArc.thickness.setValidator(new Validator() {

            @Override
            public boolean validate(Object o) {
                Integer val = (Integer) o;
                // The upper limit is radius minus outside thickness; with defaults 50 and 5 the
                // active area may be 0..45, and the default 30 fits.
                return (val >= 0 && val <= ((Integer) radius.getValue()).intValue() - ((Integer) outsideBorderArc.thickness.getValue()).intValue());
            }
        });
        activeArcGroup.addProperty(activeArc.thickness);

        inactiveArc.visible = new BooleanProperty("InactiveArcVisible", "Fill Remaining Slider Area", true);
        inactiveArc.visible.addTrigger(new WidgetRepaintTrigger(this));
        inactiveArc.visible.setHelpText("Fill the inactive Area.");
        activeArcGroup.addProperty(inactiveArc.visible);

        GroupNode circleButtonArcGroup = category.addPropertyGroup("CircleButtonArcGroup", "Button Configuration");

        circularButtonArc.visible = new BooleanProperty("CircularButtonVisible", "Show Circular Button", true);
        circularButtonArc.visible.addTrigger(new WidgetRepaintTrigger(this));
        circularButtonArc.visible.setHelpText("Show Circular Button. The circular button is the area in the slider widget that responds to user input.");
        circleButtonArcGroup.addProperty(circularButtonArc.visible);
        
        snapToMinMaxValue = new BooleanProperty("SnapToStartEndValues", "Sticky Button", true);
        snapToMinMaxValue.addTrigger(new WidgetRepaintTrigger(this));
        snapToMinMaxValue.setHelpText("Button sticks to start/end values. Enabling sticky buttons prevents the slider from immediately wrapping around if the start or end value is reached.");
        circleButtonArcGroup.addProperty(snapToMinMaxValue);

        touchButtonOnly = new BooleanProperty("TouchButtonOnly", "Touch on Button Only", true);
        touchButtonOnly.addTrigger(new WidgetRepaintTrigger(this));
        touchButtonOnly.setHelpText("Slider will respond only to touch inside the button area.");
        circleButtonArcGroup.addProperty(touchButtonOnly);

        // The button has its own radius, separate from the widget radius;
        // getCircularButtonArc().getRadius() reads this one.
        circularButtonArc.radius = new IntegerProperty("CircularButtonRadius", "Circular Button Radius", 15);
        circularButtonArc.radius.addTrigger(new WidgetRepaintTrigger(this));
        circularButtonArc.radius.setHelpText("Circular Button Radius. Must be a positive integer less than or equal to the widget radius.");
        circularButtonArc.radius.setValidator(new Validator() {

            @Override
            public boolean validate(Object o) {
                Integer val = (Integer) o;
                // Bounded by the widget radius; with radius 50, values 0..50 pass.
                return (val >= 0 && val <= ((Integer) radius.getValue()).intValue());
            }
        });
        circleButtonArcGroup.addProperty(circularButtonArc.radius);

        circularButtonArc.thickness = new IntegerProperty("CircularButtonThickness", "Circular Button Thickness", 3);
        circularButtonArc.thickness.addTrigger(new WidgetRepaintTrigger(this));
        circularButtonArc.thickness.setHelpText("Circular Button Thickness. The thickness must be a positive integer less than or equal to the button radius.");
        circularButtonArc.thickness.setValidator(new Validator() {

            @Override
            public boolean validate(Object o) {
                Integer val = (Integer) o;
                // Bounded by the button's current radius; with the default 15, the default
                // thickness 3 passes and 16 fails.
                return val >= 0 && val <= ((Integer) circularButtonArc.radius.getValue()).intValue();
            }
        });
        circleButtonArcGroup.addProperty(circularButtonArc.thickness);

        circularButtonArc.scheme = new SchemeProperty("CircularButtonScheme", "Scheme", true);
        circularButtonArc.scheme.addTrigger(new WidgetRepaintTrigger(this));
        // When no scheme is set, Arc.getSchemeName reports the string NULL for the button.
        circularButtonArc.scheme.setHelpText("The scheme assigned to the circular button.  If blank, a default will be used.");
        circleButtonArcGroup.addProperty(circularButtonArc.scheme);

        // This local CategoryNode named events shadows the events list used in the constructor;
        // only the category is touched below.
        CategoryNode events = getPropertyModel().addCategory("Events", "Events");

        valueChangedEventProperty = new UIEventProperty(valueChangedEvent);
        events.addProperty(valueChangedEventProperty);
        
        pressedEventProperty = new UIEventProperty(pressedEvent);
        events.addProperty(pressedEventProperty);
        
        releasedEventProperty = new UIEventProperty(releasedEvent);
        events.addProperty(releasedEventProperty);
    }

    // Direction
    public Common.RotationDirection getDirection() {
        // The stored value is a String holding a constant name; valueOf throws
        // IllegalArgumentException for any other text.
        return Common.RotationDirection.valueOf((String) direction.getValue());
    }

    public boolean setDirection(Common.RotationDirection val) {
        // Stores toString() of the constant, which getDirection can parse back only while that
        // toString returns the constant name.
        return direction.setValue(val.toString());
    }

    // ActiveArc
    public Arc getActiveArc() {
        return activeArc;
    }

    // CircularButtonArc
    public Arc getCircularButtonArc() {
        return circularButtonArc;
    }

    // InsideBorderArc
    public Arc getInsideBorderArc() {
        return insideBorderArc;
    }

    // TouchButtonOnly
    public boolean getTouchButtonOnly() {
        return ((Boolean) touchButtonOnly.getValue());
    }

    public boolean setTouchButtonOnly(boolean val) {
        return touchButtonOnly.setValue(val);
    }

    // OutsideBorderArc
    public Arc getOutsideBorderArc() {
        return outsideBorderArc;
    }

    // Value
    public int getValue() {
        return ((Integer) value.getValue());
    }

    public boolean setValue(int val) {
        // Hands back whatever IntegerProperty.setValue reports; this method does no range check of
        // its own and leaves the limits to the property.
        return value.setValue(val);
    }

    // InactiveArc
    public Arc getInactiveArc() {
        return inactiveArc;
    }

    // RoundEdges
    public boolean getRoundEdges() {
        return ((Boolean) roundEdges.getValue());
    }

    public boolean setRoundEdges(boolean val) {
        return roundEdges.setValue(val);
    }

    // SnapToMinMaxValue
    public boolean getSnapToMinMaxValue() {
        return ((Boolean) snapToMinMaxValue.getValue());
    }

    public boolean setSnapToMinMaxValue(boolean val) {
        return snapToMinMaxValue.setValue(val);
    }

    // EndValue
    public int getEndValue() {
        return ((Integer) endValue.getValue());
    }

    public boolean setEndValue(int val) {
        // Under the validators above, moving the range wholly below the current start means
        // lowering startValue before endValue, since endValue must stay at or above the current
        // start.
        return endValue.setValue(val);
    }

    // StartAngle
    public int getStartAngle() {
        return ((Integer) startAngle.getValue());
    }

    public boolean setStartAngle(int val) {
        return startAngle.setValue(val);
    }

    // Radius
    public int getRadius() {
        // The widget radius, which caps the outside border thickness and the button radius and
        // feeds the active and inside thickness limits.
        return ((Integer) radius.getValue());
    }

    public boolean setRadius(int val) {
        return radius.setValue(val);
    }

    public int getStartValue() {
        return ((Integer) startValue.getValue());
    }

    public boolean setStartValue(int val) {
        // Likewise, moving the range wholly above the current end means raising endValue first,
        // because startValue may not exceed the current end.
        return startValue.setValue(val);
    }
    

    @Override
    public BufferedImage paint() {
        // Rendering is handed entirely to Paint.paint, which receives this widget and can read its
        // state through the getters above.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // Returns a new empty list on each call, so this widget contributes no configuration
        // flags.
        return new ArrayList<String>();
    }
    
}
