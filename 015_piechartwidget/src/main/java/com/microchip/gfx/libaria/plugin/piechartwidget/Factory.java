/*
 * Maps the PieChartWidget type to new widget objects and turns pie-chart design actions into lines
 * of C source. generateActionCode switches on the action name. Each known case emits the action
 * comment, reads its named arguments as raw strings, resolves the target variable through
 * Widget.generateVariableNameCode, and appends one call that casts that variable to
 * laPieChartWidget*. Any other action name goes to the generic widget generator, and that
 * generator's entry is returned in place of the local one.
 */
package com.microchip.gfx.libaria.plugin.piechartwidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

/**
 * Object factory for PieChartWidget plugin.
 * <p>
 * This factory provides code generation capabilities for Pie Chart Widgets:
 * <ul>
 *   <li>Configuring pie chart start and center angles</li>
 *   <li>Managing visibility and position of pie chart labels</li>
 *   <li>Setting entry properties (value, radius, offset, scheme)</li>
 * </ul>
 */
public class Factory extends ObjectFactory 
{
    /**
     * Constructs a new Factory instance.
     */
    public Factory()
    {
        super();
    }
    
    /**
     * Returns the widget type handled by this factory.
     */
    public String getType()
    {
        // This string is the type key reported for the objects this factory builds, and it matches
        // the class that createObject instantiates.
        return "PieChartWidget";
    }
    
    /**
     * Creates a new PieChartWidget instance.
     */
    public com.microchip.gfx.libaria.model.Widget createObject()
    {
        // Each call returns a new widget whose entry and pressed-action lists start empty and
        // whose int and boolean fields hold Java defaults.
        return new PieChartWidget();
    }
    
    /**
     * Generates code for PieChartWidget-specific actions.
     * 
     * This method generates the code required to execute pie chart-specific actions,
     * including setting angles, managing labels, and customizing individual pie entries.
     * Other actions are delegated to the generic widget code generation.
     * 
     * @param action The action template to generate code for
     * @param context The local variables of the generated code
     * @param currentModel The UI model context
     * @param containerHistory The code generation history
     * @return ActionEntry containing the generated code
     */
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> context, UIModel currentModel, CodeDatabase.History containerHistory)
    {
        // Only the recognised cases fill this entry; the default branch never touches it and
        // returns a different entry.
        CodeDatabase.ActionEntry e = new CodeDatabase.ActionEntry();

        // The placeholder is replaced in every recognised case before it is concatenated, and the
        // default branch never reads it.
        String variableName = "widget";
        
        switch (action.actionName) 
        {
            case "Set Start Angle":
                // Every case calls this before anything else, so the action's comment comes ahead
                // of the call it describes in e.code.
                Widget.generateActionCommentCode(action, e.code);
                // Argument values are pasted verbatim into the C text with no parsing or range
                // check; a StartAngle of 90 yields
                // laPieChartWidget_SetStartAngle((laPieChartWidget*)<variable>, 90);.
                String startAngleString = action.arguments.getFirstChildByName("StartAngle").getValue();
                variableName = Widget.generateVariableNameCode(action, e, containerHistory);
                e.code.add("laPieChartWidget_SetStartAngle((laPieChartWidget*)" + variableName 
                        + ", " + startAngleString + ");" );
                break;
            
            case "Set Center Angle":
                Widget.generateActionCommentCode(action, e.code);
                String centerAngleString = action.arguments.getFirstChildByName("CenterAngle").getValue();
                variableName = Widget.generateVariableNameCode(action, e, containerHistory);
                e.code.add("laPieChartWidget_SetCenterAngle((laPieChartWidget*)" + variableName 
                        + ", " + centerAngleString + ");" );
                break;
                
            case "Show/Hide Labels":
                Widget.generateActionCommentCode(action, e.code);
                String visibleString = action.arguments.getFirstChildByName("LabelsVisible").getValue();
                variableName = Widget.generateVariableNameCode(action, e, containerHistory);
                // Only the exact lowercase string true produces LA_TRUE; values such as True or 1
                // fall to the LA_FALSE branch.
                if(visibleString.equals("true"))
                {
                    e.code.add("laPieChartWidget_SetLabelsVisible((laPieChartWidget*)" + variableName 
                        + ", LA_TRUE);" );
                }
                else
                {
                    e.code.add("laPieChartWidget_SetLabelsVisible((laPieChartWidget*)" + variableName 
                        + ", LA_FALSE);" );
                }
                break;
                
            case "Set Label Offset":
                Widget.generateActionCommentCode(action, e.code);
                // The argument is named LabelsOffset here, while PieChartWidget reads the same
                // setting from a LabelsOffset property node; both end up as the offset argument of
                // SetLabelsOffset.
                String labelOffsetString = action.arguments.getFirstChildByName("LabelsOffset").getValue();
                variableName = Widget.generateVariableNameCode(action, e, containerHistory);
                e.code.add("laPieChartWidget_SetLabelsOffset((laPieChartWidget*)" + variableName 
                        + ", " + labelOffsetString + ");" );
                break;
                
            case "Set Label String ID":
                Widget.generateActionCommentCode(action, e.code);
                String labelsStringIDString = action.arguments.getFirstChildByName("LabelsStringID").getValue();
                variableName = Widget.generateVariableNameCode(action, e, containerHistory);
                // The ID is prefixed to form a C symbol, so an ID of Title becomes string_Title,
                // the same prefix PieChartWidget.generateCode uses when it creates the screen.
                e.code.add("laPieChartWidget_SetLabelsStringID((laPieChartWidget*)" + variableName 
                        + ", string_" + labelsStringIDString + ");" );
                break;
                
            case "Set Entry Value":
                Widget.generateActionCommentCode(action, e.code);
                String entryValueString = action.arguments.getFirstChildByName("EntryValue").getValue();
                // The entry index comes from a separate EntryIndex argument and is written before
                // the value, matching the (widget, index, value) order of every entry setter in
                // this switch.
                String entryValueIndexString = action.arguments.getFirstChildByName("EntryIndex").getValue();
                variableName = Widget.generateVariableNameCode(action, e, containerHistory);
                e.code.add("laPieChartWidget_SetEntryValue((laPieChartWidget*)" + variableName 
                        + ", " + entryValueIndexString + ", " + entryValueString + ");" );
                break;
            
            case "Set Entry Radius":
                Widget.generateActionCommentCode(action, e.code);
                String entryRadiusString = action.arguments.getFirstChildByName("EntryRadius").getValue();
                String entryRadiusIndexString = action.arguments.getFirstChildByName("EntryIndex").getValue();
                variableName = Widget.generateVariableNameCode(action, e, containerHistory);
                // Given EntryIndex 2 and EntryRadius 50, this appends
                // laPieChartWidget_SetEntryRadius((laPieChartWidget*)<variable>, 2, 50);.
                e.code.add("laPieChartWidget_SetEntryRadius((laPieChartWidget*)" + variableName 
                        + ", " + entryRadiusIndexString + ", " + entryRadiusString + ");" );
                break;
                
            case "Set Entry Offset":
                Widget.generateActionCommentCode(action, e.code);
                String entryOffsetString = action.arguments.getFirstChildByName("EntryOffset").getValue();
                String entryOffsetIndexString = action.arguments.getFirstChildByName("EntryIndex").getValue();
                variableName = Widget.generateVariableNameCode(action, e, containerHistory);
                e.code.add("laPieChartWidget_SetEntryOffset((laPieChartWidget*)" + variableName 
                        + ", " + entryOffsetIndexString + ", " + entryOffsetString + ");" );
                break;
                
            case "Set Entry Scheme":
                Widget.generateActionCommentCode(action, e.code);
                String entrySchemeString = action.arguments.getFirstChildByName("EntryScheme").getValue();
                String entrySchemeIndexString = action.arguments.getFirstChildByName("EntryIndex").getValue();
                variableName = Widget.generateVariableNameCode(action, e, containerHistory);
                // Unlike the numeric entry setters, the scheme argument is a symbol name whose
                // address is passed, so a scheme named myScheme becomes &myScheme.
                e.code.add("laPieChartWidget_SetEntryScheme((laPieChartWidget*)" + variableName 
                        + ", " + entrySchemeIndexString + ", &" + entrySchemeString + ");" );
                break;    
            
            default:
                // Returning here skips the local entry, so actions shared by all widgets still
                // generate code when they target a pie chart.
                return Widget.generateActionCode(action, context, currentModel, containerHistory);
        }
        // Reached only by the nine pie-chart cases, each of which has added exactly one call line
        // after its comment.
        return e;
    } 
}
