/*
 * Registers the gradient widget type with the object factory system, creates new GradientWidget
 * instances on request, and turns action templates into C statements. It handles direction changes
 * itself and passes every other action to the base widget generator.
 */
package com.microchip.libaria.plugin.gradientwidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory
{
    @Override
    public String getType()
    {
        return "GradientWidget";
    }

    @Override
    public Widget createObject()
    {
        return new GradientWidget();
    } 

    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history)
    {
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        // This is only a fallback name, because the Set Direction branch always replaces it with
        // the name that the base helper generates.
        String variableName = "widget";

        switch(action.actionName)
        {
            case "Set Direction":
                Widget.generateActionCommentCode(action, entry.code);
                // The direction is read as plain text and later upper-cased into the C enum name.
                String val = action.arguments.getFirstChildByName("Direction").getValue();

                variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // For example, a Direction of "Left" emits LA_GRADIENT_DIRECTION_LEFT.
                entry.code.add("laGradientWidget_SetDirection((laGradientWidget*)" + variableName + ", LA_GRADIENT_DIRECTION_" + val.toUpperCase() + ");");
                
                break;
            default:
                // Other actions return the base generator's own entry, so the local entry is
                // discarded.
                return Widget.generateActionCode(action, localVariables, model, history);
        }
            
        return entry;
    }
}
