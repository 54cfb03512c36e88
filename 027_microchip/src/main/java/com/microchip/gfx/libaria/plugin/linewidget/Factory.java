/*
 * Supplies the "LineWidget" type name and new LineWidget instances, and turns line-point actions
 * into C statements. generateActionCode handles two action names itself and hands every other
 * action to Widget.generateActionCode, returning that result as-is.
 */
package com.microchip.gfx.libaria.plugin.linewidget;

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
		return "LineWidget";
	}

	@Override
	public Widget createObject()
	{
		return new LineWidget();
	}

	@Override
	public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model,
			CodeDatabase.History history)
	{
		CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
		String variableName = "widget";
		String p1x, p1y;
		// Only the two point actions build the local entry; for anything else it is dropped and
		// the shared Widget code produces the whole result.
		switch (action.actionName)
		{
		case "Set Start Point Position":
			Widget.generateActionCommentCode(action, entry.code);
			p1x = action.arguments.getFirstChildByName("P1X").getValue();
			p1y = action.arguments.getFirstChildByName("P1Y").getValue();
			variableName = Widget.generateVariableNameCode(action, entry, history);
			// Argument values go into the C text verbatim. For example, P1X "10" and P1Y "20" with
			// variable name widget give laLineWidget_SetStartPoint((laLineWidget*)widget, 10, 20);
			entry.code.add("laLineWidget_SetStartPoint((laLineWidget*)" + variableName + ", " + p1x + ", " + p1y
					+ ");");
			break;
		case "Set End Point Position":
			Widget.generateActionCommentCode(action, entry.code);
			// The p1x and p1y locals are reused here to hold the end point read from P2X and P2Y.
			p1x = action.arguments.getFirstChildByName("P2X").getValue();
			p1y = action.arguments.getFirstChildByName("P2Y").getValue();
			variableName = Widget.generateVariableNameCode(action, entry, history);
			entry.code.add("laLineWidget_SetEndPoint((laLineWidget*)" + variableName + ", " + p1x + ", " + p1y
					+ ");");
			break;
		default:
			return Widget.generateActionCode(action, localVariables, model, history);
		}
		return entry;
	}

}
