/*
 * Base for actions read from data nodes: generateActionList builds a custom or template subclass
 * for each Action child, and each subclass later adds its code entries to a macro definition.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

abstract public class Action
{
	public String name;

	public Action(DataNode node)
	{
		name = node.getAttribute("name");
	}

	abstract public void generateCode(UIModel model, CodeDatabase.MacroDefinition mc) throws Exception;

	/**
	 * Builds actions in child order. A null node gives an empty list, and children whose type is
	 * neither custom nor template are dropped.
	 */
	public static List<Action> generateActionList(DataNode actionsNode, String originName)
	{
		List<Action> actions = new ArrayList<>();

		if (actionsNode == null)
			return actions;

		List<DataNode> actionNodes = actionsNode.getChildrenByName("Action");
		for (DataNode actionNode : actionNodes)
		{
			Action action = null;
			if (actionNode.getAttribute("type").equals("custom"))
			{
				action = new ActionCustom(actionNode);
			}
			if (actionNode.getAttribute("type").equals("template"))
			{
				action = new ActionTemplate(actionNode, originName);
			}

			if (action != null)
				actions.add(action);
		}
		return actions;
	}
}
