/*
 * Describes the check box widget type to the designer: its name, display name, toolbox icon, help
 * index and runtime actions, and it creates new CheckBox instances. Each action is one ACTIONS row
 * of id, display name and description. ACTION_IDX lists the same actions in the same order, so a
 * constant's ordinal is its row index. A static initializer builds ACTION_DEFINITIONS by adding
 * the base widget actions, then these rows, then one argument for each row.
 */
package com.microchip.gfx.composer.widgettoolbox.checkbox;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

   /**
    * Loaded once when the class initializes; stays null if reading throws IOException.
    */
   private static BufferedImage icon;
   private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/checkbox/checkbox_icon.png";
   
    /**
	 * Action IDs
	 */
    public static  final String TYPE = "CheckBoxWidget";	
    /**
     * Row order must match ACTION_IDX, since arguments are attached by looking up an id through an
     * ordinal.
     */
    private static final String ACTIONS[][] = {
    	{"SetCheckState","Set Check State","Sets the box's checked state."},
    	{"SetString","Set String","Sets the text for this check box."},
    	{"SetCheckedImage","Set Checked Image","Sets this check box's pressed image."}, 
    	{"SetUncheckedImage","Set Unchecked Image","Sets this check box's released image."},
    	{"SetImageMargin","Set Image Margin","Sets the margin between the text and image."},
    	{"SetImagePosition","Set Image Position","Sets the position of the image relative to the text."}};
    
    /**
     * Reordering these constants or the ACTIONS rows would attach arguments to the wrong action.
     */
    public static enum ACTION_IDX {
    	SET_CHECK_STATE,
    	SET_STRING,
    	SET_CHECKED_IMAGE,
    	SET_UNCHECKED_IMAGE,
    	SET_IMAGE_MARGIN,
    	SET_IMAGE_POSITION, 
    }
    
  static {        
    	try {
            // The absolute path is resolved through the CheckBox class.
            icon = ImageIO.read(CheckBox.class.getResource(ICON_PATH));
        } catch (IOException exc) {
                 icon = null;
        }  
    }
	
   /**
    * The toolbox group this widget is listed under.
    */
   public String getType(){
      return "Widgets";
   }
	
	public String getName() {
		return TYPE;
	}
    
	public String getPrettyName() {
		return "Check Box";
	}
	
	public BufferedImage getIcon() {
		return icon;
	}
	
	public String getHelpIndex() {
		return "IDH_HTML_GFXLIB_Check_Box_Functions__Object_";
	}

	
	public UIActionMap getActionDefinitions() {
		return ACTION_DEFINITIONS;
	}
	
	
	public Widget createWidget() {
		// The new widget's id is the type name, "CheckBoxWidget".
		return new CheckBox(getName());
	}
	
	public String getActionID(int idx) {
		// An index at or past the row count gives null; for example, 5 yields "SetImagePosition"
		// and 6 yields null.
		if (idx >= ACTIONS.length) {
			return null;
		}
		return ACTIONS[idx][0];
	}
	
	/**
	 * Static twin of getActionID, needed by the static initializer, where no instance exists.
	 */
	public static String GetActionID(int idx) {
		if (idx>=ACTIONS.length) return null;
		return ACTIONS[idx][0];
	}
	
	/**
	 * 
	 * The action model
	 * 
	 */
	public static final UIActionMap ACTION_DEFINITIONS; 

	static {
		// Static blocks run in textual order, so ACTIONS is already set when this runs.
		ACTION_DEFINITIONS = new UIActionMap(TYPE);
		
		generateActionDefinitions(ACTION_DEFINITIONS);
	}
	
	/**
	 * After the definitions are added, each one gets a single argument looked up by ordinal: a
	 * Boolean defaulting to false, a string, two images, an integer defaulting to 0 and a
	 * RelativePosition enum defaulting to LeftOf.
	 */
	static void generateActionDefinitions(UIActionMap map) {
		// The common widget actions go in first, ahead of the check box rows.
		Widget.generateActionDefinitions(map);
	
		/**
		 * Command Names
		 */
		for (String actionTokens[] : ACTIONS) {
			map.addDefinition(actionTokens[0],
					actionTokens[1],
					actionTokens[2]);
		}

		/**
		 * Set check state
		 */
		map.addBooleanArgument(GetActionID(ACTION_IDX.SET_CHECK_STATE.ordinal()),
                       "Checked",
                       "Checked",
                 "Select to set the box's checked state to true.",
                 false);
		
		/**
		 * Set string
		 */
        map.addStringArgument(GetActionID(ACTION_IDX.SET_STRING.ordinal()),
               "String",
               "String",
         "Sets the string for this check box.");
        
        /**
		 * Set checked image
		 */
 		map.addImageArgument(
 				GetActionID(ACTION_IDX.SET_CHECKED_IMAGE.ordinal()), 
 	    		"CheckedImage", 
 	    		"Checked Image",
 	    		"Sets the checked image for this check box."); 		
 		
 		/**
		 * Set unchecked image
		 */
 		map.addImageArgument(
 				GetActionID(ACTION_IDX.SET_UNCHECKED_IMAGE.ordinal()), 
 	    		"UncheckedImage", 
 	    		"Unchecked Image",
 	    		"Sets the unchecked image for this check box."); 	
 		/**
		 * Image Margin
		 */
 		 map.addIntegerArgument(GetActionID(ACTION_IDX.SET_IMAGE_MARGIN.ordinal()),
            "ImageMargin", 
            "Image Margin", 
      "Sets the margin between the text and image.", 
      0);
 		 /**
 		  * Image Position
 		  */
 		map.addEnumArgument(GetActionID(ACTION_IDX.SET_IMAGE_POSITION.ordinal()),
                 "ImagePosition",
                 "Image Position",
           "Sets the position of the image relative to the text.",
           Common.RelativePosition.class,
           Common.RelativePosition.LeftOf.toString());       
	}
}
