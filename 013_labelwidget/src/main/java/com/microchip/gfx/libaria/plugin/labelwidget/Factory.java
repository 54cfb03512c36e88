/*
 * Wires the label widget type into the code generator. getType gives its type name, createObject
 * returns a new Label, and generateActionCode turns an event action aimed at a label into C
 * statements. Each of the four label actions appends a comment line, resolves the target variable
 * name, and then adds one setter call cast to laLabelWidget*. Any other action is handed to the
 * shared Widget handler.
 */
package com.microchip.gfx.libaria.plugin.labelwidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory
{    
    public String getType()
    {
        return "LabelWidget";
    }
    
    public Widget createObject()
    {
        return new Label();
    }
    
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, 
            UIModel model, CodeDatabase.History history)
    {
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        
        // Actions are matched by exact display name. A name that matches no case returns the
        // Widget result, and the entry built above is dropped.
        switch(action.actionName)
        {
            case "Set Text":
            {
                // The comment line is added before this case's setter call, so it heads the code
                // the case emits.
                Widget.generateActionCommentCode(action, entry.code);
                
                // The argument is a string table key pasted into an identifier; for example,
                // "Title" yields laString_CreateFromID(string_Title).
                String str = action.arguments.getFirstChildByName("String").getValue();
                
                String variableName = Widget.generateVariableNameCode(action, entry, history);
                
                entry.code.add("laLabelWidget_SetText((laLabelWidget*)" + variableName + 
                        ", laString_CreateFromID(string_" + str + "));");
                
                break;
            }
            
            case "Set Horizontal Alignment":
            {
                Widget.generateActionCommentCode(action, entry.code);
                
                String str = action.arguments.getFirstChildByName("HAlignment").getValue();
            
                // Maps editor names to C enum constants; for example, "Right" becomes
                // LA_HALIGN_RIGHT. Any other value is emitted unchanged.
                if(str.equals("Left"))
                {
                    str = "LA_HALIGN_LEFT";
                }
                else if(str.equals("Center"))
                {
                    str = "LA_HALIGN_CENTER";
                }
                else if(str.equals("Right"))
                {
                    str = "LA_HALIGN_RIGHT";
                }
            
                String variableName = Widget.generateVariableNameCode(action, entry, history);
                
                entry.code.add("laLabelWidget_SetHAlignment((laLabelWidget*)" + 
                        variableName + ", " + str + ");");
              
                break;
            }
            
            case "Set Vertical Alignment":
            {
                Widget.generateActionCommentCode(action, entry.code);
                
                String str = action.arguments.getFirstChildByName("VAlignment").getValue();
            
                // Same mapping for vertical placement; for example, "Bottom" becomes
                // LA_VALIGN_BOTTOM, and unlisted values pass through as they are.
                if(str.equals("Top"))
                {
                    str = "LA_VALIGN_TOP";
                }
                else if(str.equals("Middle"))
                {
                    str = "LA_VALIGN_MIDDLE";
                }
                else if(str.equals("Bottom"))
                {
                    str = "LA_VALIGN_BOTTOM";
                }
            
                String variableName = Widget.generateVariableNameCode(action, entry, history);
                
                entry.code.add("laLabelWidget_SetVAlignment((laLabelWidget*)" + 
                        variableName + ", " + str + ");");
               
                break;
            }
            
            case "Set Font":
            {
                Widget.generateActionCommentCode(action, entry.code);
                
                String str = action.arguments.getFirstChildByName("Font").getValue();

                String variableName = Widget.generateVariableNameCode(action, entry, history);
                
                // The font argument is emitted as the address of a C symbol, so "Font1" gives
                // &Font1.
                entry.code.add("laLabelWidget_SetFont((laLabelWidget*)" + 
                        variableName + ", &" + str + ");");
               
                break;
            }
            
            default:
            {
                // Returns straight away, so the empty entry created above is never used for
                // inherited actions.
                return Widget.generateActionCode(action, localVariables, model, history);
            }
        }
                
        return entry;
    }

}
