/*
 * Builds the runtime actions that the circular slider offers. The one static method appends
 * eighteen UIActionDefinition entries to a list that the caller supplies. Each entry carries
 * exactly one typed argument property (integer, boolean or enum) with its own help text. The order
 * is fixed: value and geometry settings first, then rounded edges, sticky button and direction,
 * then show/hide and size settings for the borders, arcs and button. The class keeps no fields, so
 * every call builds new definition and property objects and shares nothing with earlier calls.
 */
package com.microchip.gfx.composer.widgettoolbox.circularslider;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

    /**
     * Adds to defs without clearing it first, so two calls on the same list leave each action in
     * it twice. The list must be non-null and must accept add, because every entry goes in through
     * add directly.
     */
    static public void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        // Set Radius
        UIActionDefinition radius = new UIActionDefinition("Set Radius", "Sets the radius of the slider.");
        // The argument is a single integer property. The value handed to its constructor is 0, as
        // it is for the angle, value, start-value and end-value arguments below.
        IntegerProperty radiusArg = new IntegerProperty("Radius", "Radius", 0);
        radiusArg.setHelpText("Sets the radius of the slider.");
        radius.addArgument(radiusArg);
        // Each action goes into the list only after its argument is attached, so every entry
        // appended here is complete when it lands.
        defs.add(radius);
        
        // Set StartAngle
        UIActionDefinition startAngle = new UIActionDefinition("Set Start Angle", "Sets the starting angle of the slider.");
        IntegerProperty startAngleArg = new IntegerProperty("StartAngle", "StartAngle", 0);
        startAngleArg.setHelpText("Sets the starting angle of the slider.");
        startAngle.addArgument(startAngleArg);
        defs.add(startAngle);

        // Set Value
        UIActionDefinition value = new UIActionDefinition("Set Value", "Sets the value of the slider.");
        IntegerProperty valueArg = new IntegerProperty("Value", "Value", 0);
        valueArg.setHelpText("Sets the value of the slider.");
        value.addArgument(valueArg);
        defs.add(value);
        
        // Set StartValue
        UIActionDefinition startValue = new UIActionDefinition("Set Start Value", "Sets the start value of the slider.");
        IntegerProperty startValueArg = new IntegerProperty("StartValue", "StartValue", 0);
        startValueArg.setHelpText("Sets the value of the slider.");
        startValue.addArgument(startValueArg);
        defs.add(startValue);

        // Set EndValue
        UIActionDefinition endValue = new UIActionDefinition("Set End Value", "Sets the end value of the slider.");
        IntegerProperty endValueArg = new IntegerProperty("EndValue", "EndValue", 0);
        endValueArg.setHelpText("Sets the end value of the slider.");
        endValue.addArgument(endValueArg);
        defs.add(endValue);

        // Set RoundEdges
        UIActionDefinition roundEdges = new UIActionDefinition("Set Round Edges", "Sets use of rounded edges for the slider active area.");
        // Every boolean argument in this method is built with true, including round edges, the
        // sticky button and each show/hide toggle.
        BooleanProperty roundEdgesArg = new BooleanProperty("RoundEdges", "RoundEdges", true);
        roundEdgesArg.setHelpText("Sets use of rounded edges for the slider active area.");
        roundEdges.addArgument(roundEdgesArg);
        defs.add(roundEdges);
                
        // Set SnapToMinMaxValue
        UIActionDefinition snapToMinMaxValue = new UIActionDefinition("Set Sticky Button", "Button sticks to start/end value");
        BooleanProperty snapToMinMaxValueArg = new BooleanProperty("SnapToMinMaxValueArg", "SnapToMinMaxValueArg", true);
        snapToMinMaxValueArg.setHelpText("Button sticks to start/end value.");
        snapToMinMaxValue.addArgument(snapToMinMaxValueArg);
        defs.add(snapToMinMaxValue);
        
    
        // Set Direction
        UIActionDefinition direction = new UIActionDefinition("Set Direction", "Sets slider direction");
        // The enum argument picks CounterClockwise by its ordinal, meaning its position in
        // CircularSlider.Direction. If the constants of that enum are reordered, this index will
        // name a different direction.
        EnumProperty directionArg = new EnumProperty("Direction", "Direction", CircularSlider.Direction.class, CircularSlider.Direction.CounterClockwise.ordinal());
        directionArg.setHelpText("Sets the direction of the slider.");
        direction.addArgument(directionArg);
        defs.add(direction);
        
        // Set Outside Border Visible
        UIActionDefinition outsideBorderArcVisible = new UIActionDefinition("Show/Hide Outside Border", "Shows/Hides the outside border");
        // The outside border, inside border and active arc each get a visibility toggle followed
        // by a thickness setter. The inactive area gets only its toggle. The button gets a toggle,
        // a radius setter and a thickness setter.
        BooleanProperty outsideBorderArcVisibleArg = new BooleanProperty("OutsideBorderArcVisible", "OutsideBorderArcVisible", true);
        outsideBorderArcVisibleArg.setHelpText("Shows/Hides the outside border.");
        outsideBorderArcVisible.addArgument(outsideBorderArcVisibleArg);
        defs.add(outsideBorderArcVisible);

        // Set Outside Border Thickness
        UIActionDefinition outsideBorderArcThickness = new UIActionDefinition("Set Outside Border Thickness", "Sets the Outside Border Thickness");
        // The thickness integers are constructed with these values: 5 for each border, 30 for the
        // active arc and 3 for the button. The button radius uses 15.
        IntegerProperty outsideBorderArcThicknessArg = new IntegerProperty("OutsideBorderArcThickness", "OutsideBorderArcThickness", 5);
        outsideBorderArcThicknessArg.setHelpText("Set the Outside Border Radius.");
        outsideBorderArcThickness.addArgument(outsideBorderArcThicknessArg);
        defs.add(outsideBorderArcThickness);
        
        // Set Inside Border Visible
        UIActionDefinition insideBorderArcVisible = new UIActionDefinition("Show/Hide Inside Border", "Shows/Hides the inside border");
        BooleanProperty insideBorderArcVisibleArg = new BooleanProperty("InsideBorderArcVisible", "InsideBorderArcVisible", true);
        insideBorderArcVisibleArg.setHelpText("Shows/Hides the inside border.");
        insideBorderArcVisible.addArgument(insideBorderArcVisibleArg);
        defs.add(insideBorderArcVisible);

        // Set Inside Border Thickness
        UIActionDefinition insideBorderArcThickness = new UIActionDefinition("Set Inside Border Thickness", "Sets the Inside Border Thickness");
        IntegerProperty insideBorderArcThicknessArg = new IntegerProperty("InsideBorderArcThickness", "InsideBorderArcThickness", 5);
        insideBorderArcThicknessArg.setHelpText("Set the Inside Border Radius.");
        insideBorderArcThickness.addArgument(insideBorderArcThicknessArg);
        defs.add(insideBorderArcThickness);

        // Set Active Arc Area Visible
        UIActionDefinition activeArcVisible = new UIActionDefinition("Show/Hide Active Arc Area", "Shows/Hides the active arc area");
        BooleanProperty activeArcVisibleArg = new BooleanProperty("ActiveArcVisible", "ActiveArcVisible", true);
        activeArcVisibleArg.setHelpText("Shows/Hides the active arc area.");
        activeArcVisible.addArgument(activeArcVisibleArg);
        defs.add(activeArcVisible);

        // Set Active Arc Area Thickness
        UIActionDefinition activeArcThickness = new UIActionDefinition("Set Active Arc Area Thickness", "Sets the Active Arc Area Thickness");
        IntegerProperty activeArcThicknessArg = new IntegerProperty("ActiveArcThickness", "ActiveArcThickness", 30);
        activeArcThicknessArg.setHelpText("Set Active Arc Area Thickness.");
        activeArcThickness.addArgument(activeArcThicknessArg);
        defs.add(activeArcThickness);

        // Set Inactive Arc Area Visible
        UIActionDefinition inActiveArcVisible = new UIActionDefinition("Show/Hide Inactive Arc Area", "Shows/Hides the inactive arc area");
        BooleanProperty inActiveArcVisibleArg = new BooleanProperty("InactiveArcVisible", "InactiveArcVisible", true);
        inActiveArcVisibleArg.setHelpText("Shows/Hides the inactive arc area.");
        inActiveArcVisible.addArgument(inActiveArcVisibleArg);
        defs.add(inActiveArcVisible);

        // Set Circular Button Visible
        UIActionDefinition circularButtonVisible = new UIActionDefinition("Show/Hide Circular Button", "Shows/Hides the circular button");
        BooleanProperty circularButtonVisibleArg = new BooleanProperty("CircularButtonVisible", "CircularButtonVisible", true);
        circularButtonVisibleArg.setHelpText("Shows/Hides the circular button.");
        circularButtonVisible.addArgument(circularButtonVisibleArg);
        defs.add(circularButtonVisible);

        // Set Circular Button Radius
        UIActionDefinition circularButtonRadius = new UIActionDefinition("Set Circular Button Radius", "Sets the Outside Border Radius");
        IntegerProperty circularButtonRadiusArg = new IntegerProperty("CircularButtonRadius", "CircularButtonRadius", 15);
        circularButtonRadiusArg.setHelpText("Set the Circular Button Radius.");
        circularButtonRadius.addArgument(circularButtonRadiusArg);
        defs.add(circularButtonRadius);

        // Set Circular Button Thickness
        UIActionDefinition circularButtonThickness = new UIActionDefinition("Set Circular Button Thickness", "Sets the Circular Button Thickness");
        IntegerProperty circularButtonThicknessArg = new IntegerProperty("CircularButtonThickness", "CircularButtonThickness", 3);
        circularButtonThicknessArg.setHelpText("Set the Outside Border Radius.");
        circularButtonThickness.addArgument(circularButtonThicknessArg);
        // This is the last append, so after the call defs holds eighteen more entries than it did
        // on entry.
        defs.add(circularButtonThickness);


    }
    
}
