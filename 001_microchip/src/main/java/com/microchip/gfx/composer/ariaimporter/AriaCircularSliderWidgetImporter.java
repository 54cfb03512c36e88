/*
 * Converts an Aria circular slider node into a Composer CircularSlider and translates slider
 * action names into action IDs with arguments. importWidget follows a fixed sequence: it creates
 * the widget through WidgetCreator and imports the shared base fields. It then reads the geometry
 * and value range from the Properties child and sets arc and button options through the value
 * holders on each arc object. Finally it attaches the ValueChangedEvent, PressedEvent and
 * ReleasedEvent by name. importActionArguments switches on the action's display name, setting an
 * ID from the slider Factory and converting one argument, and passes any other name to the generic
 * importer.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.circularslider.CircularSlider;
import com.microchip.gfx.composer.widgettoolbox.circularslider.Factory;
import com.microchip.utils.odm.DataNode;

/**
 * Imports CircularSlider widgets from ARIA into Composer
 *
 */
public class AriaCircularSliderWidgetImporter {

    /**
     * Imports a CircularSlider widget.
     *  
     * @param node The XML node from the Aria .ugfx file describing this widget.
     * @return The created Widget or null  
     * @throws Exception Import failed
     */
    static Widget importWidget(DataNode node) throws Exception {
        // A null node yields a null widget, so callers must check the result.
        if (node == null) {
            return null;
        }

        // Create the widget
        CircularSlider sld = (CircularSlider) WidgetCreator.createWidget(CircularSlider.Factory().getName());

        // Common widget fields are filled before the slider-specific properties below.
        AriaWidgetImporter.importBaseWidget(node, sld);

        // Properties
        DataNode propNode = node.getFirstChildByName("Properties");
        // The Properties child is used without a null check, so a node lacking it throws here and
        // aborts the import.
        sld.setRadius(propNode.getChildIntegerValue("Radius"));
        // Direction text must match a RotationDirection constant name exactly. Otherwise valueOf
        // throws IllegalArgumentException, and a null value throws NullPointerException.
        sld.setDirection(Common.RotationDirection.valueOf(propNode.getChildValue("Direction")));
        sld.setStartAngle(propNode.getChildIntegerValue("StartAngle"));
        sld.setStartValue(propNode.getChildIntegerValue("StartValue"));
        sld.setEndValue(propNode.getChildIntegerValue("EndValue"));
        sld.setValue(propNode.getChildIntegerValue("Value"));
        // Advanced
        // arc 1
        sld.getOutsideBorderArc().visible.setValue(propNode.getChildBooleanValue("OutsideBorderArcVisible"));
        // Arc settings are written through setValue on the arc's public fields rather than through
        // slider setters.
        sld.getOutsideBorderArc().thickness.setValue(propNode.getChildIntegerValue("OutsideBorderArcThickness"));
        // arc 2
        sld.getInsideBorderArc().visible.setValue(propNode.getChildBooleanValue("InsideBorderArcVisible"));
        // The active and inactive arcs that follow receive only visibility. No thickness is read
        // for them here, although the action switch below can still set the active arc thickness.
        sld.getInsideBorderArc().thickness.setValue(propNode.getChildIntegerValue("InsideBorderArcThickness"));
        // arc 3
        sld.getActiveArc().visible.setValue(propNode.getChildBooleanValue("ActiveArcVisible"));
        // arc 4
        sld.getInactiveArc().visible.setValue(propNode.getChildBooleanValue("InactiveArcVisible"));
        // cb
        sld.getCircularButtonArc().visible.setValue(propNode.getChildBooleanValue("CircularButtonVisible"));
        // The circular button gets a radius and thickness as integers.
        sld.getCircularButtonArc().radius.setValue(propNode.getChildIntegerValue("CircularButtonRadius"));
        sld.getCircularButtonArc().thickness.setValue(propNode.getChildIntegerValue("CircularButtonThickness"));
        // The button's scheme is stored as the raw string from the file.
        sld.getCircularButtonArc().scheme.setValue(propNode.getChildValue("CircularButtonScheme"));
        // The file key SnapToStartEndValues feeds setSnapToMinMaxValue, while the matching action
        // below reads its argument as SnapToMinMaxValueArg, so the two paths use different names.
        sld.setSnapToMinMaxValue(propNode.getChildBooleanValue("SnapToStartEndValues"));
        sld.setTouchButtonOnly(propNode.getChildBooleanValue("TouchButtonOnly"));

        // Events
        AriaEventImporter.ImportEvent(sld.getEventByName("ValueChangedEvent"), "ValueChangedEvent", node);
        // Each event is looked up on its own by name. A missing Events element or a missing named
        // Event leaves that widget event untouched.
        AriaEventImporter.ImportEvent(sld.getEventByName("PressedEvent"), "PressedEvent", node);
        AriaEventImporter.ImportEvent(sld.getEventByName("ReleasedEvent"), "ReleasedEvent", node);

        // The returned slider carries all three events, with actions filled for whichever were
        // present in the node.
        return sld;
    }

    /**
     * Imports widget-specific Action arguments
     * 
     * @param act Action template
     * @param actionNode XML node defining this action
     */
    static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
        // Get all the arguments. Note that there might be 0 arguments
        switch (act.getName()) {
        // Cases compare the display name with equals, so it must match exactly. Each action ID is
        // taken from the Factory by the ordinal of an ACTION_IDX constant, so changing that enum's
        // order remaps these cases.
        case "Set Radius":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_RADIUS.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Radius");
            break;

        case "Set Start Angle":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_START_ANGLE.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "StartAngle");
            break;

        case "Set Value":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
            break;

        case "Set Start Value":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_START_VALUE.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "StartValue");
            break;

        case "Set End Value":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_END_VALUE.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EndValue");
            break;

        // RoundEdges is set only through this action; importWidget reads no matching property.
        case "Set Round Edges":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_ROUND_EDGES.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "RoundEdges");
            break;

        // The sticky button action reuses the snap-to-min/max behaviour and reads its boolean
        // under the argument name SnapToMinMaxValueArg.
        case "Set Sticky Button":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_STICKY_BUTTON.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "SnapToMinMaxValueArg");
            break;

        // Direction is carried as a text argument. Unlike importWidget, it is not turned into a
        // RotationDirection constant here.
        case "Set Direction":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_DIRECTION.ordinal());
            AriaActionImporter.ConvertTextArgument(act, actionNode, "Direction");
            break;

        case "Show/Hide Outside Border":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SHOW_OUTSIDE_BORDER.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "OutsideBorderArcVisible");
            break;

        case "Set Outside Border Thickness":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_OUSIDE_BORDER_THICKNESS.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "OutsideBorderArcThickness");
            break;

        case "Show/Hide Inside Border":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SHOW_INSIDE_BORDER.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "InsideBorderArcVisible");
            break;

        case "Set Inside Border Thickness":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_INSIDE_BORDER_THICKNESS.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "InsideBorderArcThickness");
            break;

        case "Show/Hide Active Arc Area":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SHOW_ACTIVE_ARC_AREA.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "ActiveArcVisible");
            break;

        // Active arc thickness is imported only as an action argument, since importWidget sets
        // only the active arc's visibility.
        case "Set Active Arc Area Thickness":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_ACTIVE_ARC_AREA_THICKNESS.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "ActiveArcThickness");
            break;

        case "Show/Hide Inactive Arc Area":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SHOW_INACTIVE_ARC.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "InactiveArcVisible");
            break;

        // The Show/Hide cases convert booleans and the Set cases convert integers, each under the
        // argument name used in the file.
        case "Show/Hide Circular Button":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SHOW_CIRCULAR_BUTTON.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "CircularButtonVisible");
            break;

        case "Set Circular Button Radius":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_CIRCULAR_BUTTON_RADIUS.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "CircularButtonRadius");
            break;

        case "Set Circular Button Thickness":
            act.actionID = CircularSlider.Factory().getActionID(Factory.ACTION_IDX.SET_CIRCULAR_BUTTON_THICKNESS.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "CircularButtonThickness");
            break;

        // Any name not listed, including actions common to all widgets, is handled by the generic
        // widget importer.
        default:
            AriaWidgetImporter.ImportActionArguments(act, actionNode);
            break;
        }
    }

}
