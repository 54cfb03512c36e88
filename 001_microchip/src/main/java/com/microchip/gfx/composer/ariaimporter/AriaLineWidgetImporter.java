/*
 * Converts an Aria line node into a Line widget, copying its two end points after the shared base
 * import. It also maps the two Aria point actions to Line action IDs, and any other action name
 * falls through to AriaWidgetImporter.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.line.Factory;
import com.microchip.gfx.composer.widgettoolbox.line.Line;
import com.microchip.utils.odm.DataNode;

public class AriaLineWidgetImporter {
	
	static Widget importWidget(DataNode node) throws Exception
	{
		if(node == null){
			return null;
		} 
		
		Line line = (Line) WidgetCreator.createWidget(Line.Factory().getName());
		AriaWidgetImporter.importBaseWidget(node, line);
		
		
		DataNode propNode = node.getFirstChildByName("Properties");
		// Integer.valueOf parses base-10 text, so "-15" gives -15, while non-numeric text throws
		// NumberFormatException and stops the import. P1 and P2 line up with the start and end
		// point actions below.
		line.setP1X(Integer.valueOf(propNode.getFirstChildByName("P1X").getValue()));
		line.setP1Y(Integer.valueOf(propNode.getFirstChildByName("P1Y").getValue()));
		line.setP2X(Integer.valueOf(propNode.getFirstChildByName("P2X").getValue()));
		line.setP2Y(Integer.valueOf(propNode.getFirstChildByName("P2Y").getValue()));
		
		return line;
	}
	
	static void importActionArguments(UIActionTemplate act, DataNode actionNode)
	{
		switch(act.getName())
		{
			case "Set Start Point Position":
				act.actionID = Line.Factory().getActionID(Factory.ACTION_IDX.SET_START_POINT.ordinal());
				// The start point's coordinates are converted as two separate integer arguments, X
				// before Y; the end point case does the same with P2X and P2Y.
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "P1X");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "P1Y");
				break;
			case "Set End Point Position":
				act.actionID = Line.Factory().getActionID(Factory.ACTION_IDX.SET_END_POINT.ordinal());
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "P2X");
				AriaActionImporter.ConvertIntegerArgument(act, actionNode, "P2Y");
				break;
			
			default:
				AriaWidgetImporter.ImportActionArguments(act, actionNode);
				break;
		}
	}
}
