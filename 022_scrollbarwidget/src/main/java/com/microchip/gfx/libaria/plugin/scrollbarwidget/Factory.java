/*
 * Object factory for the scroll bar widget: it creates ScrollBar widgets and turns eight scroll
 * bar actions into C code, while any other action goes to the generic Widget generator. Every
 * handled case writes the action comment, gets the widget variable name, then appends a call
 * casting that variable to laScrollBarWidget*. Argument values are copied into the C text without
 * checks, so they appear in the output exactly as stored in the action.
 */
package com.microchip.gfx.libaria.plugin.scrollbarwidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory
{
    @Override
    public String getType()
    {
        return "ScrollBarWidget";
    }

    @Override
    public Widget createObject()
    {
        return new ScrollBar();
    }

    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model,
                                                       CodeDatabase.History history)
    {
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        // Placeholder only: every handled case replaces it with the generated variable name before
        // it is used.
        String variableName = "widget";

        switch (action.actionName)
        {
        case "Set Orientation":
            Widget.generateActionCommentCode(action, entry.code);
            // Upper-cased into a constant name, e.g. Vertical gives LA_SCROLLBAR_ORIENT_VERTICAL;
            // the call's last argument is always LA_TRUE.
            String orientation = action.arguments.getFirstChildByName("Orientation").getValue();
            variableName = Widget.generateVariableNameCode(action, entry, history);
            entry.code.add("laScrollBarWidget_SetOrientation((laScrollBarWidget*)" + variableName
                           + ", LA_SCROLLBAR_ORIENT_" + orientation.toUpperCase() + ", LA_TRUE);");
            break;
        case "Set Maximum Value":
            Widget.generateActionCommentCode(action, entry.code);
            // Inserted verbatim, e.g. a Max of 100 gives
            // laScrollBarWidget_SetMaximumValue((laScrollBarWidget*)var, 100);.
            String maximum = action.arguments.getFirstChildByName("Max").getValue();
            variableName = Widget.generateVariableNameCode(action, entry, history);
            entry.code.add(
                           "laScrollBarWidget_SetMaximumValue((laScrollBarWidget*)" + variableName + ", " + maximum + ");");
            break;
        case "Set Extent":
            Widget.generateActionCommentCode(action, entry.code);
            // The extent comes from the argument named String.
            String extent = action.arguments.getFirstChildByName("String").getValue();
            variableName = Widget.generateVariableNameCode(action, entry, history);
            entry.code.add(
                           "laScrollBarWidget_SetExtentValue((laScrollBarWidget*)" + variableName + ", " + extent + ");");
            break;
        case "Set Value":
            Widget.generateActionCommentCode(action, entry.code);
            String value = action.arguments.getFirstChildByName("Value").getValue();
            variableName = Widget.generateVariableNameCode(action, entry, history);
            entry.code.add(
                           "laScrollBarWidget_SetScrollValue((laScrollBarWidget*)" + variableName + ", " + value + ");");
            break;
        case "Set Value Percentage":
            Widget.generateActionCommentCode(action, entry.code);
            // The percent text is passed unchanged to laScrollBarWidget_SetScrollPercentage.
            String percent = action.arguments.getFirstChildByName("Percent").getValue();
            variableName = Widget.generateVariableNameCode(action, entry, history);
            entry.code.add("laScrollBarWidget_SetScrollPercentage(" + "(laScrollBarWidget*)" + variableName + ", "
                           + percent + ");");
            break;
        case "Set Step Size":
            Widget.generateActionCommentCode(action, entry.code);
            String step = action.arguments.getFirstChildByName("Step").getValue();
            variableName = Widget.generateVariableNameCode(action, entry, history);
            entry.code.add("laScrollBarWidget_SetStepSize(" + "(laScrollBarWidget*)" + variableName + ", " + step + ");");
            break;
        // The two step actions take no arguments; only the widget pointer is passed.
        case "Step Backward":
            Widget.generateActionCommentCode(action, entry.code);
            variableName = Widget.generateVariableNameCode(action, entry, history);
            entry.code.add("laScrollBarWidget_StepBackward(" + "(laScrollBarWidget*)" + variableName + ");");
            break;
        case "Step Forward":
            Widget.generateActionCommentCode(action, entry.code);
            variableName = Widget.generateVariableNameCode(action, entry, history);
            entry.code.add("laScrollBarWidget_StepForward(" + "(laScrollBarWidget*)" + variableName + ");");
            break;
        // Any unlisted action is generated by Widget, and the local entry is discarded.
        default:
            return Widget.generateActionCode(action, localVariables, model, history);
        }

        return entry;
    }
}
