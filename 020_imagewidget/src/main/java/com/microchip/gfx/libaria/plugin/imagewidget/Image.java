/*
 * Reads an image widget's image name and alignments from a Properties data node, then emits C
 * statements into its screen's creation function. Those statements allocate the widget, apply base
 * widget setup, set only non-default image and alignment values, and attach the widget to its
 * parent. parseProperties must run before generateCode, because generateCode reads the fields it
 * fills.
 */
package com.microchip.gfx.libaria.plugin.imagewidget;

import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.Global;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

public class Image extends Widget {
	
	String imageName;
	Global.HAlignment halignment;
	Global.VAlignment valignment;
	
	public Image() {
	
	}

	@Override
	protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
		super.parseProperties(objectNode, uiModel);

		DataNode properties = objectNode.getFirstChildByName("Properties");
		
		imageName = properties.getFirstChildByName("Image").getValue();
		// valueOf is case-sensitive and throws IllegalArgumentException when the stored text names
		// no enum constant.
		halignment = Global.HAlignment.valueOf(properties.getFirstChildByName("HAlignment").getValue());
		valignment = Global.VAlignment.valueOf(properties.getFirstChildByName("VAlignment").getValue());
	}

	@Override
	protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {
		//get the screen creation function
		CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
		
		//add the widget handle global variable
		model.codeDatabase.addGlobalVariable("laImageWidget*", name);
		
		//add the widget creation code
		scf.code.add("    " + name + " = laImageWidget_New();");
		
		//generate the default base widget code
		super.generateCode(model, screenName, parent, idx);
		
		//generate the widget code
		if (imageName != null && !imageName.isEmpty()) {	
			// The image name becomes the address of a C symbol, so "logo" yields "&logo".
			scf.code.add("    laImageWidget_SetImage(" + name + ", &" + imageName + ");");
		}
		if (halignment != Global.HAlignment.Center) {
			// Center is skipped as the default, and Left, for example, becomes LA_HALIGN_LEFT.
			scf.code.add("    laImageWidget_SetHAlignment(" + name + ", LA_HALIGN_" + halignment.toString().toUpperCase() + ");");
		}
		if (valignment != Global.VAlignment.Middle) {
			// Middle is skipped in the same way, and Top, for example, becomes LA_VALIGN_TOP.
			scf.code.add("    laImageWidget_SetVAlignment(" + name + ", LA_VALIGN_" + valignment.toString().toUpperCase() + ");");
		}
		
		//attach the widget to the parent
		scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
		
		//space
		scf.code.add(" ");
	}	
}
