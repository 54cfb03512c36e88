/*
 * Builds the circular gauge widget's action list by appending sixteen UIActionDefinition objects
 * to the caller's list: geometry (radius, start and center angle), value range (value, start and
 * end value), ticks, tick labels, the hand and the center circle. Each definition carries exactly
 * one argument property, created with its default and help text before the definition is added, so
 * no entry is added half configured. Every integer argument defaults to 0 and every boolean
 * argument defaults to true, so the show/hide actions start ticked while the numeric ones start at
 * zero. The method keeps no state between calls, and the caller owns the list.
 */
package com.microchip.gfx.composer.widgettoolbox.circulargauge;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

    /**
     * Appends to defs without clearing it; entries already present stay in front, and calling it
     * twice on the same list adds a second set of sixteen definitions because nothing checks for
     * duplicates.
     */
    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        UIActionDefinition radius = new UIActionDefinition("Set Radius", "Sets the radius of the gauge.");
        IntegerProperty radiusArg = new IntegerProperty("Radius", "Radius", 0);
        radiusArg.setHelpText("Sets the radius of the arc.");
        radius.addArgument(radiusArg);
        defs.add(radius);

        UIActionDefinition startAngle = new UIActionDefinition("Set Start Angle", "Sets the starting angle of the gauge.");
        // Unlike most arguments in the other widgets, the internal name and the label passed here
        // are the same string with no space, and the same holds for every remaining argument in
        // this method.
        IntegerProperty startAngleArg = new IntegerProperty("StartAngle", "StartAngle", 0);
        startAngleArg.setHelpText("Sets the starting angle of the arc.");
        startAngle.addArgument(startAngleArg);
        defs.add(startAngle);

        UIActionDefinition centerAngle = new UIActionDefinition("Set Center Angle", "Sets the center angle of the gauge.");
        IntegerProperty centerAngleArg = new IntegerProperty("CenterAngle", "CenterAngle", 0);
        centerAngleArg.setHelpText("Sets the center angle of the circular gauge.");
        centerAngle.addArgument(centerAngleArg);
        defs.add(centerAngle);

        UIActionDefinition value = new UIActionDefinition("Set Value", "Sets the value of the gauge.");
        // Value, start value and end value each default to 0, and the shown code does not check
        // that the value lies between the start and the end, or that the start is below the end.
        IntegerProperty valueArg = new IntegerProperty("Value", "Value", 0);
        valueArg.setHelpText("Sets the value of the circular arc.");
        value.addArgument(valueArg);
        defs.add(value);

        UIActionDefinition startValue = new UIActionDefinition("Set Start Value", "Sets the starting value of the gauge.");
        IntegerProperty startValueArg = new IntegerProperty("StartValue", "StartValue", 0);
        startValueArg.setHelpText("Sets the starting value of the circular gauge.");
        startValue.addArgument(startValueArg);
        defs.add(startValue);

        UIActionDefinition endValue = new UIActionDefinition("Set End Value", "Sets the end value of the gauge.");
        IntegerProperty endValueArg = new IntegerProperty("EndValue", "EndValue", 0);
        endValueArg.setHelpText("Sets the end value of the circular gauge.");
        endValue.addArgument(endValueArg);
        defs.add(endValue);

        UIActionDefinition ticksVisible = new UIActionDefinition("Show/Hide Ticks", "Shows/Hides the ticks in the gauge.");
        // The visibility arguments default to true, unlike the false defaults of the boolean
        // arguments in the button, check box and circle actions.
        BooleanProperty ticksVisibleArg = new BooleanProperty("TicksVisible", "TicksVisible", true);
        ticksVisibleArg.setHelpText("Shows/Hides the ticks in the gauge.");
        ticksVisible.addArgument(ticksVisibleArg);
        defs.add(ticksVisible);

        UIActionDefinition tickLength = new UIActionDefinition("Set Tick Length", "Sets the length of the ticks.");
        // Tick length and tick value default to 0, with no bounds set here.
        IntegerProperty tickLengthArg = new IntegerProperty("TickLength", "TickLength", 0);
        tickLengthArg.setHelpText("Sets the length of the ticks.");
        tickLength.addArgument(tickLengthArg);
        defs.add(tickLength);

        UIActionDefinition tickValue = new UIActionDefinition("Set Tick Value", "Sets the value of the ticks.");
        IntegerProperty tickValueArg = new IntegerProperty("TickValue", "TickValue", 0);
        tickValueArg.setHelpText("Sets the value of the ticks.");
        tickValue.addArgument(tickValueArg);
        defs.add(tickValue);

        UIActionDefinition tickLabelsVisible = new UIActionDefinition("Show/Hide Tick Labels", "Shows/Hides the tick labels.");
        BooleanProperty tickLabelsVisibleArg = new BooleanProperty("TickLabelsVisible", "TickLabelsVisible", true);
        tickLabelsVisibleArg.setHelpText("Shows/Hides the ticks labels.");
        tickLabelsVisible.addArgument(tickLabelsVisibleArg);
        defs.add(tickLabelsVisible);

        UIActionDefinition tickLabelsStringID = new UIActionDefinition("Set Tick Label String ID", "Sets the ID of the tick label string.");
        // The string ID is held as a plain integer property defaulting to 0, not as a string asset
        // property like the text arguments of the button and check box.
        IntegerProperty tickLabelsStringIDArg = new IntegerProperty("TickLabelsStringID", "TickLabelsStringID", 0);
        tickLabelsStringIDArg.setHelpText("Sets the label string source.");
        tickLabelsStringID.addArgument(tickLabelsStringIDArg);
        defs.add(tickLabelsStringID);

        UIActionDefinition handVisible = new UIActionDefinition("Show/Hide Hand", "Shows/Hides the gauge hand.");
        BooleanProperty handVisibleArg = new BooleanProperty("HandVisible", "HandVisible", true);
        handVisibleArg.setHelpText("Shows/Hides the ticks labels.");
        handVisible.addArgument(handVisibleArg);
        defs.add(handVisible);

        UIActionDefinition handRadius = new UIActionDefinition("Set Hand Radius/Length", "Sets the length of the gauge hand.");
        // The hand radius defaults to 0, and nothing here relates it to the gauge radius set by
        // the first action.
        IntegerProperty handRadiusArg = new IntegerProperty("HandRadius", "HandRadius", 0);
        handRadiusArg.setHelpText("Sets the length of the gauge hand.");
        handRadius.addArgument(handRadiusArg);
        defs.add(handRadius);

        UIActionDefinition centerCircleVisible = new UIActionDefinition("Show/Hide Center Circle", "Shows/Hides the center circle.");
        BooleanProperty centerCircleVisibleArg = new BooleanProperty("CenterCircleVisible", "CenterCircleVisible", true);
        centerCircleVisibleArg.setHelpText("Shows/Hides the center circle.");
        centerCircleVisible.addArgument(centerCircleVisibleArg);
        defs.add(centerCircleVisible);

        UIActionDefinition centerCircleRadius = new UIActionDefinition("Set Center Circle Radius", "Sets the center circle radius.");
        // Center circle radius and thickness each default to 0, with no bounds set in the shown
        // code.
        IntegerProperty centerCircleRadiusArg = new IntegerProperty("CenterCircleRadius", "CenterCircleRadius", 0);
        centerCircleRadiusArg.setHelpText("Sets the radius of the center circle.");
        centerCircleRadius.addArgument(centerCircleRadiusArg);
        defs.add(centerCircleRadius);

        UIActionDefinition centerCircleThickness = new UIActionDefinition("Set Center Circle Thickness", "Sets the center circle thickness.");
        IntegerProperty centerCircleThicknessArg = new IntegerProperty("CenterCircleThickness", "CenterCircleThickness", 0);
        centerCircleThicknessArg.setHelpText("Sets the thickness of the center circle.");
        centerCircleThickness.addArgument(centerCircleThicknessArg);
        // Added last, so center circle thickness ends the block; the add order fixes where each
        // action sits in the list.
        defs.add(centerCircleThickness);
    }

}
