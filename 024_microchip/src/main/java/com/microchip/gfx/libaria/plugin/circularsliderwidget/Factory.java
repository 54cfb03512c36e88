/*
 * Makes the circular slider available to the object factory machinery and turns its runtime
 * actions into C code. getType supplies the type key, and createObject returns a fresh
 * CircularSliderWidget that is parsed later. generateActionCode maps each slider action name to a
 * laCircularSliderWidget call in a new ActionEntry. For every handled action it adds the action
 * comment, reads one argument, resolves the target variable name through the shared history and
 * appends the call. Any other action name is handed to the generic widget action code.
 */
package com.microchip.gfx.libaria.plugin.circularsliderwidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

/**
 * laCircularSliderWidget ObjectFactory
 * 
 **/
public class Factory extends ObjectFactory 
{
    @Override
    public String getType() 
    {
        // Type key reported for this factory; it equals the simple name of the widget class
        // created below.
        return "CircularSliderWidget";
    }

    @Override
    public Widget createObject() 
    {
        // Each call returns a new widget whose fields hold Java defaults until parseProperties
        // fills them.
        return new CircularSliderWidget();
    }

    /**
     * Generates the C code for the circular slider specific actions.
     * Any other action is handed to the generic widget action code.
     */
    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<java.lang.String> localVariables, UIModel model, CodeDatabase.History history) {
    
        // Collects the comment, variable lookup and call lines for one handled action; the default
        // case returns a different entry and drops this one.
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        // Placeholder that every handled case overwrites with the result of
        // generateVariableNameCode before it is used.
        String variableName = "widget";
        
        // Matching is by exact, case-sensitive action name; an unrecognised name falls through to
        // the generic widget handler instead of failing.
        switch (action.actionName) 
        {
            case "Set Radius": {
                // The comment goes into entry.code first, ahead of anything the variable lookup
                // and the call add.
                Widget.generateActionCommentCode(action, entry.code);
                // The argument text is pasted into the C call unchanged, so Radius 80 produces
                // laCircularSliderWidget_SetRadius((laCircularSliderWidget*)<variable>, 80).
                String rad = action.arguments.getFirstChildByName("Radius").getValue();
                
                variableName = Widget.generateVariableNameCode(action, entry, history);
            
                entry.code.add("laCircularSliderWidget_SetRadius((laCircularSliderWidget*)" + variableName  + ", " + rad + ");");
            } break;
            case "Set Start Angle": {
                Widget.generateActionCommentCode(action, entry.code);
                String angle = action.arguments.getFirstChildByName("StartAngle").getValue();
                
                variableName = Widget.generateVariableNameCode(action, entry, history);
     
                // The angle text goes into the call unchanged, as for the radius.
                entry.code.add("laCircularSliderWidget_SetStartAngle((laCircularSliderWidget*)" + variableName  + ", " + angle + ");");
            } break;
            case "Set Value": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("Value").getValue();
                
                variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laCircularSliderWidget_SetValue((laCircularSliderWidget*)" + variableName  + ", " + value + ");");
            } break;
            case "Set Start Value": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("StartValue").getValue();
                
                variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laCircularSliderWidget_SetStartValue((laCircularSliderWidget*)" + variableName  + ", " + value + ");");
            } break;
            case "Set End Value": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("EndValue").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laCircularSliderWidget_SetEndValue((laCircularSliderWidget*)" + variableName  + ", " + value + ");");
            }break;
            case "Set Round Edges":{
                Widget.generateActionCommentCode(action, entry.code);
                // RoundEdges is inserted as raw text, so the C call receives whatever the argument
                // holds, such as true, with no mapping to LA_TRUE or LA_FALSE.
                String value = action.arguments.getFirstChildByName("RoundEdges").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laCircularSliderWidget_SetRoundEdges((laCircularSliderWidget*)" + variableName  + ", " + value + ");");
                }break;
            case "Set Sticky Button": {
                Widget.generateActionCommentCode(action, entry.code);
                // The argument is named SnapToMinMaxValueArg, not the SnapToStartEndValues
                // property that the widget parses.
                String value = action.arguments.getFirstChildByName("SnapToMinMaxValueArg").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                // Only the exact lowercase text true maps to LA_TRUE; True or an empty value
                // yields LA_FALSE, whereas Boolean.valueOf in parseProperties ignores case.
                if(value.equals("true"))
                    entry.code.add("laCircularSliderWidget_SetStickyButton((laCircularSliderWidget*)" + variableName  + ", LA_TRUE);");
                else
                    entry.code.add("laCircularSliderWidget_SetStickyButton((laCircularSliderWidget*)" + variableName  + ", LA_FALSE);");
                }break;
            case "Set Direction": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("Direction").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                // The direction argument text becomes the C argument unchanged.
                entry.code.add("laCircularSliderWidget_SetDirection((laCircularSliderWidget*)" + variableName  + ", " + value + ");");
                }break;
            case "Show/Hide Outside Border": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("OutsideBorderArcVisible").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // Visibility follows the same rule as the sticky button: exactly true gives
                // LA_TRUE, and every other text gives LA_FALSE.
                if(value.equals("true"))
                    entry.code.add("laCircularSliderWidget_SetArcVisible(" + variableName  + ", OUTSIDE_CIRCLE_BORDER, LA_TRUE);");
                else
                    entry.code.add("laCircularSliderWidget_SetArcVisible(" + variableName  + ", OUTSIDE_CIRCLE_BORDER, LA_FALSE);");
            }break;
            case "Set Outside Border Thickness":{
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("OutsideBorderArcThickness").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                // The thickness text goes in unchanged, so 8 gives a call ending in
                // OUTSIDE_CIRCLE_BORDER, 8).
                entry.code.add("laCircularSliderWidget_SetArcThickness((laCircularSliderWidget*)" + variableName  + ", OUTSIDE_CIRCLE_BORDER, " + value + ");");
                }break;
            case "Show/Hide Inside Border": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("InsideBorderArcVisible").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                // Same true-or-LA_FALSE mapping as the outside border, applied to
                // INSIDE_CIRCLE_BORDER.
                if(value.equals("true"))
                    entry.code.add("laCircularSliderWidget_SetArcVisible(" + variableName  + ", INSIDE_CIRCLE_BORDER, LA_TRUE);");
                else
                    entry.code.add("laCircularSliderWidget_SetArcVisible(" + variableName  + ", INSIDE_CIRCLE_BORDER, LA_FALSE);");            
            }break;
            case "Set Inside Border Thickness": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("InsideBorderArcThickness").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laCircularSliderWidget_SetArcThickness((laCircularSliderWidget*)" + variableName  + ", INSIDE_CIRCLE_BORDER, " + value + ");");
            }break;
            case "Show/Hide Active Arc Area": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("ActiveArcVisible").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                // Same visibility mapping, applied to ACTIVE_AREA.
                if(value.equals("true"))
                    entry.code.add("laCircularSliderWidget_SetArcVisible(" + variableName  + ", ACTIVE_AREA, LA_TRUE);");
                else
                    entry.code.add("laCircularSliderWidget_SetArcVisible(" + variableName  + ", ACTIVE_AREA, LA_FALSE);");
            }break;
            case "Set Active Arc Area Thickness": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("ActiveArcThickness").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laCircularSliderWidget_SetArcThickness((laCircularSliderWidget*)" + variableName  + ", ACTIVE_AREA, " + value + ");");
            }break;
            case "Show/Hide Inactive Arc Area": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("InactiveArcVisible").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                // Same visibility mapping, applied to INACTIVE_AREA.
                if(value.equals("true"))
                    entry.code.add("laCircularSliderWidget_SetArcVisible(" + variableName  + ", INACTIVE_AREA, LA_TRUE);");
                else
                    entry.code.add("laCircularSliderWidget_SetArcVisible(" + variableName  + ", INACTIVE_AREA, LA_FALSE);");
            }break;
            case "Show/Hide Circular Button": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("CircularButtonVisible").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                // Same visibility mapping, applied to CIRCLE_BUTTON.
                if(value.equals("true"))
                    entry.code.add("laCircularSliderWidget_SetArcVisible(" + variableName  + ", CIRCLE_BUTTON, LA_TRUE);");
                else
                    entry.code.add("laCircularSliderWidget_SetArcVisible(" + variableName  + ", CIRCLE_BUTTON, LA_FALSE);");
            }break;
            case "Set Circular Button Radius": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("CircularButtonRadius").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                // Sets the radius of the CIRCLE_BUTTON arc, unlike Set Radius, which targets the
                // slider as a whole.
                entry.code.add("laCircularSliderWidget_SetArcRadius((laCircularSliderWidget*)" + variableName  + ", CIRCLE_BUTTON, " + value + ");");
            }break;
            case "Set Circular Button Thickness": {
                Widget.generateActionCommentCode(action, entry.code);
                String value = action.arguments.getFirstChildByName("CircularButtonThickness").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);

                entry.code.add("laCircularSliderWidget_SetArcThickness((laCircularSliderWidget*)" + variableName  + ", CIRCLE_BUTTON, " + value + ");");
            }break;
            default:
                // Unhandled names return the generic widget entry directly, so nothing written
                // into the local entry is kept.
                return Widget.generateActionCode(action, localVariables, model, history);
        }
        
        // Reached only by the handled cases, each having added its comment, lookup and call lines.
        return entry;
    }

    
}
