/*
 * Describes the Image Plus widget to the composer's widget toolbox: its toolbox category, display
 * name, icon, help topic and the action map a script editor can use. createWidget builds ImagePlus
 * instances, and both action-ID lookups read rows of the same ACTIONS table. The static
 * initializers run in source order, so ACTIONS exists before generateActionDefinitions reads it.
 */
package com.microchip.gfx.composer.widgettoolbox.imageplus;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory 
{
	/**
	 * Read once per class load. An IOException is swallowed and leaves this null, so getIcon can
	 * return null.
	 */
	private static BufferedImage icon = null;
	static 
	{
		try {
			icon = ImageIO.read(ImagePlus.class.getResource("/com/microchip/gfx/composer/widgettoolbox/imageplus/image_icon.png"));
		} catch (IOException e) { }
	}

    // Definition of the actions supported by this type of widget. Needs to be consistent with the enumeration below.    
	private static final String [][] ACTIONS =
	{	
		{	//ACTION_IDX.SET_IMAGE
			"SetImage",
			"Set Image",
			"Sets the image to be displayed.",
		}
	};

    /**
     * Shared by every Factory instance. It is filled in the static block just below, after ACTIONS
     * has been initialized, because Java runs static initializers in the order they appear.
     */
    public static final UIActionMap ACTION_DEFINITIONS;
	static
    {
		ACTION_DEFINITIONS = new UIActionMap("ImagePlusWidget");
		generateActionDefinitions(ACTION_DEFINITIONS);
    }    
    
    // This enumeration, defining the indexes within the ACTIONS array, 
    // must be consistent with the array specified above this class.
	public enum ACTION_IDX 
	{
		/**
		 * The ordinal is used directly as the row index into ACTIONS: SET_IMAGE is 0, so
		 * GetActionID(0) returns "SetImage".
		 */
		SET_IMAGE,
	}
	 
	private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/imageplus/image_icon.png";
    public static final String TYPE = "ImagePlusWidget";
    
    
    public Factory()
	{}

  
	public String getType() 
	{ 
		return "Widgets";	
	}
	

	public String getName() 
	{ 
		return TYPE;
	}


	public String getPrettyName() 
	{ 
		return "Image Plus";
	}
	

	public BufferedImage getIcon()
	{ 
		return icon;
	}
  
	
	public String getHelpIndex()
	{
		return "IDH_HTML_GFXLIB_Picture_Control_Functions__Object_";
	}
	

	public UIActionMap getActionDefinitions() 
	{
    	return ACTION_DEFINITIONS;
	}
	
	public Widget createWidget()
	{ 
		return new ImagePlus(getName()); 
	}
	
	
	/**
	 * Indexes at or past the end give null; a negative index is not checked and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getActionID(int idx)
	{ 
		if(idx >= ACTIONS.length)
			return null;
		
		return ACTIONS[idx][0];
	}
	
	
	public static String GetActionID(int idx)
	{ 
		if(idx >= ACTIONS.length)
			return null;
		
		return ACTIONS[idx][0];
	}
	
	
	/**
	 * Adds the base Widget actions first, then one definition per ACTIONS row, then the image
	 * argument keyed by the SET_IMAGE ID. It is called from the static block with
	 * ACTION_DEFINITIONS as map.
	 */
	static void generateActionDefinitions(UIActionMap map) 
	{
		Widget.generateActionDefinitions(map);
		
		for(String [] ACTION : ACTIONS)
			ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
       
    	// SET_IMAGE  
		map.addImageArgument(GetActionID(ACTION_IDX.SET_IMAGE.ordinal()), 
				"Image", 
				"Image", 
				"Sets the displayed image for this widget.");
	} // generateActionDefinitions()
	
}
