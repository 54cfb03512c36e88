/*
 * Builds the scripted actions that a pie chart widget offers to the composer. Each action is a
 * UIActionDefinition with a display name and a description. It gets zero or more typed property
 * arguments, each with a default value and help text, and is then appended to the list the caller
 * passes in. The caller owns that list, and the order of the appends here is the order the actions
 * take in it. No entries already in the list are read or replaced.
 */
package com.microchip.gfx.composer.widgettoolbox.piechart;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

    /**
     * Appends nine definitions in a fixed order: start angle, center angle, label visibility,
     * label offset, label string ID, then the four per-entry actions. Every call creates new
     * objects, so calling it twice on the same list adds a second copy of each action.
     */
    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> actionDefs) {

        UIActionDefinition setStartAngle = new UIActionDefinition("Set Start Angle", "Sets the starting " +
                                                                                "angle of the pie chart.");
        // Angle arguments are plain integers defaulting to 0, and no validator is attached, unlike
        // the progress bar's value argument.
        IntegerProperty startAngleArg = new IntegerProperty("StartAngle", "StartAngle", 0);
        startAngleArg.setHelpText("Sets the starting angle of the pie chart.");
        setStartAngle.addArgument(startAngleArg);
        actionDefs.add(setStartAngle);
        
        UIActionDefinition setCenterAngle = new UIActionDefinition("Set Center Angle", "Sets the center " +
                                                                                "angle of the pie chart.");
        IntegerProperty centerAngleArg = new IntegerProperty("CenterAngle", "CenterAngle", 0);
        centerAngleArg.setHelpText("Sets the center angle of the pie chart.");
        setCenterAngle.addArgument(centerAngleArg);
        actionDefs.add(setCenterAngle);

        UIActionDefinition setLabelsVisible = new UIActionDefinition("Show/Hide Labels", "Shows/Hides " +
                                                                        "the labels of the chart entries.");
        // Label visibility is the only boolean argument in this method, and it defaults to true,
        // so the action shows labels unless the user changes the argument.
        BooleanProperty labelsVisibleArg = new BooleanProperty("LabelsVisible", "LabelsVisible", true);
        labelsVisibleArg.setHelpText("Shows/Hides the arcs in the gauge.");
        setLabelsVisible.addArgument(labelsVisibleArg);
        actionDefs.add(setLabelsVisible);
        
        UIActionDefinition setLabelsOffset = new UIActionDefinition("Set Label Offset", "Sets the offset " +
                                                                                "of the labes from center.");
        IntegerProperty labelsOffsetArg = new IntegerProperty("LabelsOffset", "LabelsOffset", 0);
        labelsOffsetArg.setHelpText("Sets the center angle of the pie chart.");
        setLabelsOffset.addArgument(labelsOffsetArg);
        actionDefs.add(setLabelsOffset);

        UIActionDefinition setLabelsStringID = new UIActionDefinition("Set Label String ID", "Sets the " +
                                                                                        "ID of the label string.");
        // The label string is chosen by an integer ID defaulting to 0, not by a string asset
        // argument like the radio button's Set Text.
        IntegerProperty labelsStringIDArg = new IntegerProperty("LabelsStringID", "LabelsStringID", 0);
        labelsStringIDArg.setHelpText("Sets the label string source.");
        setLabelsStringID.addArgument(labelsStringIDArg);
        actionDefs.add(setLabelsStringID);
        
        // Set Entry Value takes two arguments, added in the order index then value.
        UIActionDefinition setEntryValue = new UIActionDefinition("Set Entry Value", "Sets the value of a data entry.");
        // This single entryIndexArg object is created once and passed to addArgument for four
        // actions: Set Entry Value, Set Entry Radius, Set Entry Offset and Set Entry Scheme.
        IntegerProperty entryIndexArg = new IntegerProperty("EntryIndex", "EntryIndex", 0);
        entryIndexArg.setHelpText("Sets the index of the data entry..");
        setEntryValue.addArgument(entryIndexArg);
        IntegerProperty entryValueArg = new IntegerProperty("EntryValue", "EntryValue", 0);
        entryValueArg.setHelpText("Sets the value of a data entry..");
        setEntryValue.addArgument(entryValueArg);
        actionDefs.add(setEntryValue);
                
        UIActionDefinition setEntryRadius = new UIActionDefinition("Set Entry Radius", "Sets the radius of a data entry.");
        IntegerProperty entryRadiusArg = new IntegerProperty("EntryRadius", "EntryRadius", 0);
        entryRadiusArg.setHelpText("Sets the radius of a data entry..");
        setEntryRadius.addArgument(entryRadiusArg);
        // The shared index argument is added after the radius argument, so this action's argument
        // order is radius then index, the reverse of Set Entry Value.
        setEntryRadius.addArgument(entryIndexArg);
        actionDefs.add(setEntryRadius);
                
        UIActionDefinition setEntryOffset = new UIActionDefinition("Set Entry Offset", "Sets the offset of a data entry.");
        IntegerProperty entryOffsetArg = new IntegerProperty("EntryOffset", "EntryOffset", 0);
        entryOffsetArg.setHelpText("Sets the offset of a data entry..");
        setEntryOffset.addArgument(entryOffsetArg);
        // As with the radius action, the order here is offset first, then the shared index
        // argument.
        setEntryOffset.addArgument(entryIndexArg);
        actionDefs.add(setEntryOffset);

        UIActionDefinition setEntryScheme = new UIActionDefinition("Set Entry Scheme", "Sets the scheme of a data entry.");
        IntegerProperty entrySchemeArg = new IntegerProperty("EntryScheme", "EntryScheme", 0);
        entrySchemeArg.setHelpText("Sets the scheme of a data entry..");
        setEntryScheme.addArgument(entrySchemeArg);
        // Same pattern again: the scheme argument first, the shared index second.
        setEntryScheme.addArgument(entryIndexArg);
        actionDefs.add(setEntryScheme);

    }

}
