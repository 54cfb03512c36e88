/*
 * Builds a Label widget from an Aria widget node and maps Aria label actions to Label action IDs.
 * importWidget creates the widget through WidgetCreator, lets AriaWidgetImporter copy the shared
 * base fields, then sets the string. importActionArguments handles only "Set Text" and passes
 * every other action name to the generic importer.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.label.Factory;
import com.microchip.gfx.composer.widgettoolbox.label.Label;
import com.microchip.utils.odm.DataNode;

public class AriaLabelWidgetImporter {
	
	static Widget importWidget(DataNode node) throws Exception
	{
		if(node == null){
			return null;
		} 
		
		Label lbl = (Label) WidgetCreator.createWidget(Label.Factory().getName());
		AriaWidgetImporter.importBaseWidget(node, lbl);
		
		
		DataNode propNode = node.getFirstChildByName("Properties");
		// Requires a Properties child holding a StringID child; that value becomes the label's
		// string unchanged.
		lbl.setString(propNode.getFirstChildByName("StringID").getValue());

		
		return lbl;
	}
	
	static void importActionArguments(UIActionTemplate act, DataNode actionNode)
	{
		switch(act.getName())
		{
			case "Set Text":
				act.actionID = Label.Factory().getActionID(Factory.ACTION_IDX.SET_STRING.ordinal());
				AriaActionImporter.ConvertStringArgument(act, actionNode, "String");
				break;

			default:
				AriaWidgetImporter.ImportActionArguments(act, actionNode);
				break;
		}
	}
}
