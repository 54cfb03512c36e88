/*
 * Supplies the "LineWidget" object type. It creates LineWidget instances and turns the start-point
 * and end-point actions into C source lines. Every other action name goes to the generic Widget
 * action generator.
 */
package com.microchip.libaria.plugin.linewidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

/**
 * The Object Factory for LineWidgets
 */
public class Factory
extends ObjectFactory
{
    
    @Override
    public String getType() {
        return "LineWidget";
    }

    @Override
    public Widget createObject() {
        return new LineWidget();
    }

    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
        // This entry is filled and returned only for the two line actions; the default branch
        // returns the generic result instead.
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        
        String argsName = "widget";
        
        switch (action.actionName) {
            case "Set Start Point Position":
                // The comment lines go into entry.code first, ahead of the setter call added
                // below.
                Widget.generateActionCommentCode(action, entry.code);
                String p1x = action.arguments.getFirstChildByName("P1X").getValue();
                String p1y = action.arguments.getFirstChildByName("P1Y").getValue();
                
                argsName = Widget.generateVariableNameCode(action, entry, history);
                // Argument values are pasted in verbatim, so P1X "10", P1Y "20" and a variable
                // name w give laLineWidget_SetStartPoint((laLineWidget*)w, 10, 20);.
                entry.code.add("laLineWidget_SetStartPoint((laLineWidget*)" + argsName + ", " + p1x + ", " + p1y + ");");
                break;
                
            case "Set End Point Position":
                Widget.generateActionCommentCode(action, entry.code);
                String p2x = action.arguments.getFirstChildByName("P2X").getValue();
                String p2y = action.arguments.getFirstChildByName("P2Y").getValue();
                
                argsName = Widget.generateVariableNameCode(action, entry, history);
                // This follows the start-point pattern, reading P2X and P2Y and casting the
                // variable to laLineWidget* for the call.
                entry.code.add("laLineWidget_SetEndPoint((laLineWidget*)" + argsName + ", " + p2x + ", " + p2y + ");");
                break;
                
            default:
                // Fall back to the generic widget actions
                return Widget.generateActionCode(action, localVariables, model, history);
        }
        
        return entry;
    }
}
