/*
 * Supplies the "GroupBoxWidget" object type, builds GroupBox instances for it, and turns group box
 * actions into lines of C code. Two action names, "Set Text" and "Set Alignment", get group box
 * calls of their own, and every other action is handed to Widget's generic action generator. Each
 * handled case does three things: it asks Widget for a comment, gets the target variable name,
 * then appends a call that casts that variable to laGroupBoxWidget*.
 */
package com.microchip.gfx.libaria.plugin.groupboxwidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory {

    @Override
    public String getType() {
        return "GroupBoxWidget";
    }

    @Override
    public Widget createObject() {
        return new GroupBox();
    }

    @Override
    public CodeDatabase.ActionEntry generateActionCode(
            ActionTemplate action,
            Set<String> localVariables,
            UIModel model,
            CodeDatabase.History history) {
        
        CodeDatabase.ActionEntry actionentry = 
                new CodeDatabase.ActionEntry();
        
        // Matching is on the exact action name string, so any other spelling falls through to the
        // generic default.
        switch(action.actionName) {
            
            case "Set Text":
                Widget.generateActionCommentCode(action, actionentry.code);
                
                // The String argument becomes the suffix of a generated identifier. For example,
                // the ID "Title" yields laString_CreateFromID(string_Title).
                String stringID = 
                        action.arguments.getFirstChildByName("String").getValue();
                
                String variableName = 
                        Widget.generateVariableNameCode(action, actionentry, history);
                
                actionentry.code.add("laGroupBoxWidget_SetText((laGroupBoxWidget*)"+ 
                        variableName + ", laString_CreateFromID(string_"+stringID+"));");
                break;
                
            case "Set Alignment":
                Widget.generateActionCommentCode(action, actionentry.code);
                
                String alignment = 
                        action.arguments.getFirstChildByName("Alignment").getValue();
                
                variableName = Widget.generateVariableNameCode(action, actionentry, history);
                
                // The alignment text is upper-cased into a constant name. For example, "Center"
                // becomes LA_HALIGN_CENTER.
                actionentry.code.add("laGroupBoxWidget_SetAlignment((laGroupBoxWidget*)"+ 
                        variableName + ", LA_HALIGN_"+alignment.toUpperCase()+");");
                break;
                
            default:
                // Replaces the entry built above, so that empty entry is discarded.
                actionentry = Widget.generateActionCode(action, localVariables, model, history);
                break;
        }
        
        return actionentry;
    }

}
