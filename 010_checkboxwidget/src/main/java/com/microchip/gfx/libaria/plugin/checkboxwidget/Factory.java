/*
 * Links the "CheckBoxWidget" type name to new Checkbox instances and turns checkbox-specific
 * runtime actions into C call lines. Each handled action adds comment lines, reads one argument,
 * maps it to a library constant where needed, resolves the target variable through the history and
 * appends a single call. Any other action name goes to the generic widget handler.
 */
package com.microchip.gfx.libaria.plugin.checkboxwidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory {
	@Override
	public String getType() {
		return "CheckBoxWidget";
	}

	@Override
	public Widget createObject() {
		return new Checkbox();
	}
	
	public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
		CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
		// This placeholder is overwritten in every handled case before it is used.
		String variableName = "widget";
		
		switch(action.actionName) {
			case "Set Check State":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String b = action.arguments.getFirstChildByName("Checked").getValue();
				// String.equals is case-sensitive, so only the exact text "true" gives LA_TRUE;
				// "TRUE" gives LA_FALSE.
				if(b.equals("true"))
					b = "LA_TRUE";
				else
					b = "LA_FALSE";
				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				entry.code.add("laCheckBoxWidget_SetChecked(" + variableName + ", " + b + ");");
			}
			break;
			case "Set Horizontal Alignment":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String str = action.arguments.getFirstChildByName("HAlignment").getValue();
				
				// Text that matches none of these branches is passed into the call unchanged.
				if(str.equals("Left"))
					str = "LA_HALIGN_LEFT";
				else if (str.equals("Center"))
					str = "LA_HALIGN_CENTER";
				else if (str.equals("Right"))
					str = "LA_HALIGN_RIGHT";
				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				entry.code.add("laCheckBoxWidget_SetHAlignment(" + variableName + ", " + str + ");");
			}
			break;
			case "Set Vertical Alignment":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String str = action.arguments.getFirstChildByName("VAlignment").getValue();
				
				// As with horizontal alignment, any unmatched value is emitted as-is.
				if(str.equals("Top"))
					str = "LA_VALIGN_TOP";
				else if (str.equals("Middle"))
					str = "LA_VALIGN_MIDDLE";
				else if (str.equals("Bottom"))
					str = "LA_VALIGN_BOTTOM";
				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				entry.code.add("laCheckBoxWidget_SetVAlignment((laCheckBoxWidget*)" + variableName + ", " + str + ");");
			}
			break;
			case "Set Checked Image":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String str = action.arguments.getFirstChildByName("CheckedImage").getValue();
				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				// The image name is pasted in as a C symbol with an address-of prefix, and it is
				// not checked.
				entry.code.add("laCheckBoxWidget_SetCheckedImage(" + variableName + ", &" + str + ");");
			}
			break;
			case "Set Unchecked Image":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String str = action.arguments.getFirstChildByName("UncheckedImage").getValue();
				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				entry.code.add("laCheckBoxWidget_SetUncheckedImage(" + variableName + ", &" + str + ");");
			}
			break;
			case "Set Image Position":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String str = action.arguments.getFirstChildByName("ImagePosition").getValue();
				
				// The five names map to LA_RELATIVE_POSITION_ constants. For example, "RightOf"
				// becomes LA_RELATIVE_POSITION_RIGHTOF.
				if(str.equals("LeftOf"))
					str = "LA_RELATIVE_POSITION_LEFTOF";
				else if (str.equals("Above"))
					str = "LA_RELATIVE_POSITION_ABOVE";
				else if (str.equals("RightOf"))
					str = "LA_RELATIVE_POSITION_RIGHTOF";
				else if (str.equals("Below"))
					str = "LA_RELATIVE_POSITION_BELOW";
				else if (str.equals("Behind"))
					str = "LA_RELATIVE_POSITION_BEHIND";
				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				entry.code.add("laCheckBoxWidget_SetImagePosition(" + variableName + ", " + str + ");");
			}
			break;
			case "Set Image Margin":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String str = action.arguments.getFirstChildByName("ImageMargin").getValue();
				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				// The margin text is inserted verbatim, without being parsed as a number.
				entry.code.add("laCheckBoxWidget_SetImageMargin(" + variableName + ", " + str + ");");
			}
			break;
			case "Set Text":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String str = action.arguments.getFirstChildByName("String").getValue();

				variableName = Widget.generateVariableNameCode(action, entry, history);
				// The argument is a string ID, which becomes the generated symbol string_ followed
				// by that ID.
				entry.code.add("laCheckBoxWidget_SetText(" + variableName + ", laString_CreateFromID(string_" + str + "));");
			}
			break;
			default:
				// The generic handler returns its own entry, and the entry created above is
				// dropped.
				return Widget.generateActionCode(action, localVariables, model, history);
		}
		
		return entry;
	}
}
