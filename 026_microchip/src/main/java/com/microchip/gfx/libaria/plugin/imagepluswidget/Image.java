/*
 * Holds one ImagePlusWidget read from the project data tree and writes the C code that builds it
 * in its screen's create function. parseProperties must run before generateCode so the fields are
 * filled. generateCode declares a global pointer, creates the widget and lets the base class write
 * the common settings. It then adds setters only for values that are not zero, false or Nearest
 * Neighbor, and finally attaches the widget to its parent.
 */
package com.microchip.gfx.libaria.plugin.imagepluswidget;

import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class Image extends Widget
{
	String imageName;
	
	// properties
	Integer transX;
	Integer transY;
	Integer transWidth;
	Integer transHeight;
	Boolean resize;
	Boolean preserveAspect;
	String resizeFilter;
	Boolean inputEnabled;
	
	@Override
	protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
	{
		// The base parse runs first, so inherited fields are set before the image-specific ones.
		super.parseProperties(objectNode, uiModel);
		
		DataNode properties = objectNode.getFirstChildByName("Properties");
		imageName = properties.getFirstChildByName("Image").getValue();
		
		transX = properties.getChildIntegerValue("TransX");
		transY = properties.getChildIntegerValue("TransY");
		transWidth = properties.getChildIntegerValue("TransWidth");
		transHeight = properties.getChildIntegerValue("TransHeight");
		resize = properties.getChildBooleanValue("Resize");
		preserveAspect = properties.getChildBooleanValue("PreserveAspect");
		resizeFilter = properties.getChildValue("Filter");
		inputEnabled = properties.getChildBooleanValue("Interactive");
	}

	@Override
	protected void generateCode(UIModel uiModel, String screenName, Widget parent, int indexInParent) throws Exception
	{
		CodeDatabase.ScreenCreateFunction currentScreenCreateFunction = uiModel.codeDatabase.getScreenFunction(screenName);
		
		// The widget's name is used as the C global variable, so it must be a valid identifier.
		uiModel.codeDatabase.addGlobalVariable("laImagePlusWidget*", this.name); 
		currentScreenCreateFunction.code.add("    " + this.name + " = laImagePlusWidget_New();");
		
		// The base call comes after New so that common widget settings apply to an object that
		// already exists.
		super.generateCode(uiModel, screenName, parent, indexInParent);

		// With a null or empty image name, no SetImage call is written and the widget starts with
		// no image.
		if(imageName != null && !imageName.isEmpty())
			currentScreenCreateFunction.code.add("    laImagePlusWidget_SetImage(" + this.name + ", &" + imageName + ");");

		// Only nonzero transforms are written. TransX 0 writes nothing, while 12 writes
		// SetTransformX(name, 12).
		if(transX != 0)
			currentScreenCreateFunction.code.add("    laImagePlusWidget_SetTransformX(" + this.name + ", " + transX.toString() + ");");
			
		if(transY != 0)
			currentScreenCreateFunction.code.add("    laImagePlusWidget_SetTransformY(" + this.name + ", " + transY.toString() + ");");
			
		if(transWidth != 0)
			currentScreenCreateFunction.code.add("    laImagePlusWidget_SetTransformWidth(" + this.name + ", " + transWidth.toString() + ");");
		
		if(transHeight != 0)
			currentScreenCreateFunction.code.add("    laImagePlusWidget_SetTransformHeight(" + this.name + ", " + transHeight.toString() + ");");
		
		if(resize)
			currentScreenCreateFunction.code.add("    laImagePlusWidget_SetStretchEnabled(" + this.name + ", LA_TRUE);");
		
		if(preserveAspect)
			currentScreenCreateFunction.code.add("    laImagePlusWidget_SetPreserveAspectEnabled(" + this.name + ", LA_TRUE);");
		
		// Any filter value other than exactly "Nearest Neighbor" writes the bilinear filter.
		if(!resizeFilter.equals("Nearest Neighbor"))
			currentScreenCreateFunction.code.add("    laImagePlusWidget_SetResizeFilter(" + this.name + ", LA_IMAGEFILTER_BILINEAR);");
		
		if(inputEnabled)
			currentScreenCreateFunction.code.add("    laImagePlusWidget_SetInteractive(" + this.name + ", LA_TRUE);");

		// Add to parent
		currentScreenCreateFunction.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
		// The blank line separates each widget's block in the generated source.
		currentScreenCreateFunction.code.add(" ");
	}
}
