/*
 * Reads a line widget's two endpoint coordinates from its Properties node. It then writes C
 * statements into its screen's create function that allocate the widget, apply the common and
 * line-specific settings, and attach it to its parent.
 */
package com.microchip.gfx.libaria.plugin.linewidget;

import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class LineWidget extends Widget
{
	/**
	 * Coordinates are kept as the raw property strings and emitted into C text unchanged.
	 */
	String p1x;
	String p1y;
	String p2x;
	String p2y;

	@Override
	protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
	{
		// The superclass parses the common properties first, then the four point values are read.
		super.parseProperties(objectNode, uiModel);
		DataNode properties = objectNode.getFirstChildByName("Properties");
		p1x = properties.getFirstChildByName("P1X").getValue();
		p1y = properties.getFirstChildByName("P1Y").getValue();
		p2x = properties.getFirstChildByName("P2X").getValue();
		p2y = properties.getFirstChildByName("P2Y").getValue();
	}

	@Override
	protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
	{

		CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
		model.codeDatabase.addGlobalVariable("laLineWidget*", name);
		// New
		scf.code.add("    " + name + " = laLineWidget_New();");

		// Common widget properties
		super.generateCode(model, screenName, parent, idx);

		// Line Widget properties
		scf.code.add("    laLineWidget_SetStartPoint(" + name + ", " + p1x + ", " + p1y + ");");
		scf.code.add("    laLineWidget_SetEndPoint(" + name + ", " + p2x + ", " + p2y + ");");

		// Add to parent

		scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
		// The blank line separates this widget's block from the next one in the generated
		// function.
		scf.code.add(" ");
	}
}
