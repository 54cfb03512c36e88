/*
 * Gives the "RectangleWidget" type name, creates fresh RectangleWidget objects, and turns designer
 * actions into lines of C code. Only the "Set Thickness" action is handled here. Every other
 * action is passed to Widget's shared action generator.
 */
package com.microchip.gfx.libaria.plugin.rectanglewidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory {
    public String getType() {
        return "RectangleWidget";
    }

    public Widget createObject() {
        return new RectangleWidget();
    }

    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        String variableName = "widget";

        switch (action.actionName) {
            case "Set Thickness":
                Widget.generateActionCommentCode(action, entry.code);
                // The Thickness argument's text goes into the C call unchanged, so a value of "4"
                // ends the emitted line with ", 4);".
                String val = action.arguments.getFirstChildByName("Thickness").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add(("laRectangleWidget_SetThickness((laRectangleWidget*)" + variableName + ", " + val + ");"));
                return entry;
            default:
                // Other actions are built entirely by Widget, so localVariables and model matter
                // only on this path.
                return Widget.generateActionCode(action, localVariables, model, history);
        }
    }

}
