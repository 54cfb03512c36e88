/*
 * Object factory for the image widget: it creates Image widgets and turns three image actions into
 * lines of C code, handing every other action to the generic Widget code generator. Each handled
 * action writes its comment, obtains the variable name of the target widget, then appends one call
 * that casts that variable to laImageWidget*.
 */
package com.microchip.gfx.libaria.plugin.imagewidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;
import com.microchip.utils.odm.DataNode;

import java.util.Set;

public class Factory extends ObjectFactory {

	public String getType() {
		return "ImageWidget";
	}

	public Widget createObject() {
		return new Image();
	}
	
	public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
		
		CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
		
		// Action names must match exactly; any other name goes to the default branch.
		switch (action.actionName) {
		case "Set Image":
		{
			// generate the action comment
			Widget.generateActionCommentCode(action, entry.code);
			
			// get the image name
			DataNode node = action.arguments.getFirstChildByName("Image");
			// The image name is emitted as a C symbol whose address is passed, e.g. the name logo
			// gives &logo.
			String name = node.getValue();
			
			// generate the variable name code
			String var = Widget.generateVariableNameCode(action, entry, history);
			
			// generate the action code
			entry.code.add("laImageWidget_SetImage((laImageWidget*)" + var + ", &" + name + ");");
			
			break;
		}
		case "Set Horizontal Alignment":
		{
			// generate the action comment
			Widget.generateActionCommentCode(action, entry.code);
			
			// get the alignment
			DataNode node = action.arguments.getFirstChildByName("HAlignment");
			String alignment = node.getValue();
			// Maps the designer names to C constants, e.g. Center gives
			// laImageWidget_SetHAlignment((laImageWidget*)var, LA_HALIGN_CENTER); any other text
			// is written unchanged.
			if (alignment.equals("Left")) alignment = "LA_HALIGN_LEFT"; 
			else if (alignment.equals("Center")) alignment = "LA_HALIGN_CENTER";
			else if (alignment.equals("Right")) alignment = "LA_HALIGN_RIGHT";
			
			// generate the variable name code
			String var = Widget.generateVariableNameCode(action, entry, history);

			// generate the action code
			entry.code.add("laImageWidget_SetHAlignment((laImageWidget*)" + var + ", " + alignment + ");");

			break;
		}
		case "Set Vertical Alignment":
		{
			// generate the action comment
			Widget.generateActionCommentCode(action, entry.code);
			
			// get the alignment
			DataNode node = action.arguments.getFirstChildByName("VAlignment");
			String alignment = node.getValue();
			// Same mapping for vertical alignment: Top, Middle and Bottom become LA_VALIGN_
			// constants, and other text passes through as it is.
			if (alignment.equals("Top")) alignment = "LA_VALIGN_TOP"; 
			else if (alignment.equals("Middle")) alignment = "LA_VALIGN_MIDDLE";
			else if (alignment.equals("Bottom")) alignment = "LA_VALIGN_BOTTOM";
			
			// generate the variable name code
			String var = Widget.generateVariableNameCode(action, entry, history);

			// generate the action code
			entry.code.add("laImageWidget_SetVAlignment((laImageWidget*)" + var + ", " + alignment + ");");

			break;
		}
		default:
			// Returns the generic entry instead of the local one, which is left unused.
			return Widget.generateActionCode(action, localVariables, model, history);
		}

		return entry;
	}
}
