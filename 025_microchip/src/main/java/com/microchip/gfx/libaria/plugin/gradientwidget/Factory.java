/*
 * Supports code generation for the gradient widget: reports its type name, builds GradientWidget
 * instances, and emits C for "Set Direction", sending all other actions to the generic Widget
 * handler.
 */
package com.microchip.gfx.libaria.plugin.gradientwidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory {

    @Override
    public String getType() {
        return "GradientWidget";
    }

    @Override
    public Widget createObject() {
        return new GradientWidget();
    }

    @Override
    public CodeDatabase.ActionEntry generateActionCode(
            ActionTemplate action,
            Set<String> localVariables,
            UIModel model,
            CodeDatabase.History history) {

        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        String val;
        String targetVarName = "widget";

        switch (action.actionName) {
            case "Set Direction":
                Widget.generateActionCommentCode(action, entry.code);
                val = action.arguments.getFirstChildByName("Direction").getValue();
                // The handle name comes from the shared Widget helper, given this entry and the
                // history, so the "widget" default is replaced before the call line uses it.
                targetVarName = Widget.generateVariableNameCode(action, entry, history);
                // The Direction argument is upper-cased into the enum name, so "Left" becomes
                // LA_GRADIENT_DIRECTION_LEFT; the action comment was added first, so it precedes
                // this call.
                entry.code.add("laGradientWidget_SetDirection((laGradientWidget*)" + targetVarName + ", LA_GRADIENT_DIRECTION_" + val.toUpperCase() + ");");
                return entry;
            default:
                break;
        }

        // Unhandled actions fall back to the generic widget actions
        return Widget.generateActionCode(action, localVariables, model, history);
    }
}
