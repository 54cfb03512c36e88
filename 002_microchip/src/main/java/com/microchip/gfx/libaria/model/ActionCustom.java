/*
 * Holds hand-written code from a Text child and emits it as one action entry, headed by a comment
 * line with the action name.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.utils.odm.DataNode;

public class ActionCustom extends Action
{
	public String code;

	public ActionCustom(DataNode node)
	{
		super(node);

		DataNode codeNode = node.getFirstChildByName("Text");
		if (codeNode == null)
			return;
		code = codeNode.getValue();
	}

	@Override
	public void generateCode(UIModel model, CodeDatabase.MacroDefinition mc) throws Exception
	{
		CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
		entry.code.add("// " + name);

		// The optional carriage return lets both \r\n and \n line endings split into the same
		// lines.
		String[] lines = this.code.split("\\r?\\n");
		if (lines != null)
		{
			for (String line : lines)
				entry.code.add(line);
		}
		mc.actions.add(entry);
	}

}
