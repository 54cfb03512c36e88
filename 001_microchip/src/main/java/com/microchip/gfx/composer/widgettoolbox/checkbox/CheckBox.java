/*
 * Models a check box widget for the designer. The constructor creates the checked and unchecked
 * events, then builds a property model in which each editable setting is a property carrying a
 * repaint trigger, so any change asks the widget to redraw. The typed getters and setters read and
 * write those property objects instead of plain fields, converting names, enum strings and boxed
 * values as they go. Paint reads the state back through those getters to render, and one static
 * Factory instance serves every check box.
 */
package com.microchip.gfx.composer.widgettoolbox.checkbox;

import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class CheckBox extends Widget {

	/**
	 * Static, so every check box reports the same fixed figure through getMemoryUsage.
	 */
	private static int memoryUsage = 216;
    /**
	 * Properties
	 */
   private StringAssetProperty string;
   private BooleanProperty checked;
   private ImageAssetProperty uncheckedImage;
   private ImageAssetProperty checkedImage;
   private EnumProperty imagePosition;
   private IntegerProperty imageMargin;
   private UIEvent checkedEvent;
   private UIEvent uncheckedEvent;
   private UIEventProperty checkedEventProperty;
   private UIEventProperty uncheckedEventProperty;
   
   /**
    * Shared by all check boxes, so only one helper dialog is open at a time; it is reset to null
    * when that dialog closes.
    */
   static SchemeHelper schm;
    
    
    public CheckBox(String id) {
       super(id);
       
       // Both events are created and added to the inherited events list before createPropertyModel
       // runs, because that method wraps them in UIEventProperty objects.
       this.checkedEvent = new UIEvent(this,"CheckedEvent","Checked");
       checkedEvent.setDescription("This event is generated when the corresponding check box widget is checked.");
       checkedEvent.setHelpText("Enables check box checked event.");
       this.events.add(checkedEvent);
       
       this.uncheckedEvent = new UIEvent(this,"UncheckedEvent","Unchecked");
       uncheckedEvent.setDescription("This event is generated when the corresponding check box widget is unchecked.");
       uncheckedEvent.setHelpText("Enables check box checked event.");
       this.events.add(uncheckedEvent);
       
       // Must run after the two events exist, or the event properties would wrap null.
       createPropertyModel();
       
       // Defaults for a new widget: 100 by 25, no border and left-aligned content.
       setSize(new Dimension(100,25));
       setBorderType(BorderType.None);
       setHAlignment(Common.HAlignment.Left);
       
    }
    
	public int getMemoryUsage(){
		return memoryUsage;
	}
    
    /**
     * One instance serves all check boxes; Factory() and getFactory both return it.
     */
    private static Factory factory = new Factory();

    public static WidgetFactory Factory(){
       return factory;
    }

    @Override
    public WidgetFactory getFactory(){
       return factory;
    }
    
    private void createPropertyModel(){

       // The Scheme property is not added below, so it must already exist in the model when this
       // runs; it gets a help button here.
       Property schemeProp = getPropertyModel().getProperty("Scheme");
       schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

          public PropertyModel.ButtonAction.Type getType() { 
             return PropertyModel.ButtonAction.Type.Help;
          }

          public void handleButtonAction() {
             // With no dialog open, a non-modal one is created and centered on the root window;
             // otherwise the open one is only focused.
             if (schm == null){
                schm = new SchemeHelper(UI.getRootWindow(), false);
                schm.setLocationRelativeTo(UI.getRootWindow());
                schm.setVisible(true);
                // setVisible does not block for a non-modal dialog, so the listener is attached
                // right after, and closing the dialog clears schm so the next click opens a fresh
                // one.
                schm.addWindowListener(new WindowAdapter()
                {
                   @Override
                   public void windowClosed(WindowEvent evt) 
                   {
                      schm = null;
                   }
                });
             }else{
                schm.requestFocus();
             }
          }
       });     
       
       CategoryNode category;
       
       category = getPropertyModel().addCategory("CheckBox", "CheckBox");
       
       {	
          string = new StringAssetProperty( "StringID", "Text String");
          string.addTrigger( new WidgetRepaintTrigger(this) );
          string.setHelpText("The text of this check box.");
          category.addProperty( string );
       }
       
       {
          // Starts unchecked.
          checked = new BooleanProperty("Checked","Checked",false);
          checked.addTrigger( new WidgetRepaintTrigger(this));
          checked.setHelpText("Set check selected state.");
          category.addProperty(checked); 
       }
       
 
       {
          uncheckedImage = new ImageAssetProperty( "UncheckedImage", "Unchecked Image", true );
          uncheckedImage.addTrigger( new WidgetRepaintTrigger(this) );
          uncheckedImage.setHelpText("Sets image for the unchecked state.");
          category.addProperty( uncheckedImage );
       }
       {
          checkedImage = new ImageAssetProperty( "CheckedImage", "Checked Image", true );
          checkedImage.addTrigger( new WidgetRepaintTrigger(this) );
          checkedImage.setHelpText("Sets image for the checked state.");
          category.addProperty( checkedImage );
       }
       {
          // The default is given as the ordinal of LeftOf, but getImagePosition reads the value
          // back as a String name.
          imagePosition = new EnumProperty("ImagePosition","Image Position",Common.RelativePosition.class,
                Common.RelativePosition.LeftOf.ordinal());
          imagePosition.addTrigger(new WidgetRepaintTrigger(this));
          imagePosition.setHelpText("Sets the position of the checkbox images relative to the text.");
          category.addProperty(imagePosition);
       }
       {
          // Default gap of 10 between image and text.
          imageMargin = new IntegerProperty("ImageMargin","Image Margin",10);
          imageMargin.addTrigger(new WidgetRepaintTrigger(this) );
          imageMargin.setHelpText("Sets the space between the image and the text.");
          category.addProperty(imageMargin);
       }      
       
       /**
		 * Event Properties
	     */	
       
       CategoryNode events = getPropertyModel().addCategory("Events","Events");
       
       {
          // The event properties list the events in the Events category, separate from the
          // appearance settings.
          checkedEventProperty = new UIEventProperty(checkedEvent);
          events.addProperty(checkedEventProperty);
          
          uncheckedEventProperty = new UIEventProperty(uncheckedEvent);
          events.addProperty(uncheckedEventProperty);
          
       }
          
    }

	
    /***********************************
     *                                 *
     *       Property Wrappers         *
     *                                 *
     ***********************************/   
   
    public StringTableEntry getString() {
       // Null when no string entry is set.
       return string.getString();
	}
    
   /**
    * If there is no string set, this method may return a null
    * @return the name of the string entry for this check box widget.
    */
   public String getStringName() {
      if (string.getString()==null) return null;
      return string.getString().getName();
	}
   
   public boolean setString(StringTableEntry str) {
     // Only the entry's name is stored in the property.
     return string.setValue( str.getName() );
   }

   public boolean getChecked() {
      // The cast is safe because the property was created with a Boolean value.
      return (Boolean) checked.getValue();
   }
   
   public boolean setChecked(boolean b) {
      return checked.setValue(b);
   }
   
   public ImageAsset getUncheckedImage(){
      return uncheckedImage.getImage();
   }
   
   public String getUncheckedImageName(){
      return uncheckedImage.getImageName();
   }
    
   public boolean setUncheckedImage(ImageAsset img ){
      // A null image is rejected with false and leaves the current image in place; otherwise only
      // the asset name is stored.
      if (img==null) return false;
      return uncheckedImage.setValue(img.getName());
   }
   
   public ImageAsset getCheckedImage(){
      return checkedImage.getImage();
   }
   
   public String getCheckedImageName(){
      return checkedImage.getImageName();
   }
   
   public boolean setCheckedImage(ImageAsset img ){
      // Same rule as setUncheckedImage: null returns false and only the name is stored.
      if (img==null) return false;
      return checkedImage.setValue(img.getName());
   }
   
   public Common.RelativePosition getImagePosition(){
      // The setter stores pos.toString(), so this valueOf round-trips only while toString returns
      // the constant name.
      return Common.RelativePosition.valueOf((String)imagePosition.getValue());
   }
   
   public boolean setImagePosition(Common.RelativePosition pos){
      return imagePosition.setValue(pos.toString());
   }
   
   public int getImageMargin(){      
      // Unboxes the Integer held by the property, which starts at 10.
      return (Integer)imageMargin.getValue();
   }
   
   public boolean setImageMargin(int marg){
      return imageMargin.setValue(marg);
   }
    
	public BufferedImage paint() {
		// Builds a new image from the current property values on every call.
		return Paint.paint(this);
	}

	@Override
	public List<String> getConfigurationFlags() {
		// A new empty list on each call: the check box adds no configuration flags.
		return new ArrayList<String>();
	}

}
