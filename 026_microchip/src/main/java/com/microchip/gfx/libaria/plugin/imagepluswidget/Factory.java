/*
 * Adds the ImagePlusWidget type to the object factory system. It creates Image widgets and turns
 * the "Set Image" action into a C call. Any other action goes to the generic widget action
 * generator.
 */
package com.microchip.gfx.libaria.plugin.imagepluswidget;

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
		return "ImagePlusWidget";
	}
	
	public Widget createObject()
	{
		return new Image();
	}

	public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel uiModel,
			CodeDatabase.History currentEventHistory)
	{
		CodeDatabase.ActionEntry actionEntry = new CodeDatabase.ActionEntry();

		// Action names are matched as exact strings, so a name with different case or spacing goes
		// to the default branch.
		switch(action.actionName)
		{
			case "Set Image":
			{
				Widget.generateActionCommentCode(action, actionEntry.code);
				String imageName = action.arguments.getFirstChildByName("Image").getValue();
				String objectName = Widget.generateVariableNameCode(action, actionEntry, currentEventHistory);
				// The object variable is cast to laImagePlusWidget* and the image is passed by
				// address. For example, an Image argument of logo ends the line with ", &logo);".
				actionEntry.code.add("laImagePlusWidget_SetImage((laImagePlusWidget*)" + objectName + ", &" + imageName + ");");
			}
			return actionEntry;

			default:
				// Other names use Widget's shared handling, so base widget actions still work for
				// this type.
				return Widget.generateActionCode(action, localVariables, uiModel, currentEventHistory);
		}
	}

}
