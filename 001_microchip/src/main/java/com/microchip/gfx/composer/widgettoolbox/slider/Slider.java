/*
 * Slider widget backed by a property model: orientation, minimum, maximum, current value and grip
 * size are each kept as a property with help text and a trigger, and the typed getters and setters
 * read and write those properties. Validators keep min no greater than max and value within min
 * and max, while triggers on min and max pull the value back inside when the range narrows.
 * Changing orientation swaps width and height, and getSlideAreaRect and getHandleRect turn size,
 * grip and value into the track and grip rectangles. The Scheme property button opens one help
 * dialog at a time.
 */
package com.microchip.gfx.composer.widgettoolbox.slider;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.ScreenRepaintTrigger;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class Slider extends Widget {

   /**
    * Fixed figure reported by getMemoryUsage; it is static, so every slider reports the same
    * number.
    */
   private static int memoryUsage = 192;

   // properties
   private EnumProperty orientation;
   private IntegerProperty min;
   private IntegerProperty max;
   private IntegerProperty value;
   private IntegerProperty grip;

   private UIEventProperty valueChangedEventProperty;

   // events
   private UIEvent valueChangedEvent = new UIEvent(this, "ValueChangedEvent", "Value Changed");

   // help dialog
   private SchemeHelper schm;

   /**
    * One factory instance is shared by all sliders and handed out by both Factory() and
    * getFactory().
    */
   private static Factory factory = new Factory();

   public Slider(String name) {
      super(name);

      // Registers the value-changed event with the widget; createPropertyModel also exposes it as
      // a property in the Events category.
      this.valueChangedEvent.setDescription("This event is generated when the slider value changes.");
      this.events.add(this.valueChangedEvent);

      // Must run before the setters below, since it creates the orientation, min, max, value and
      // grip fields they use.
      createPropertyModel();

      setOrientation(Common.Orientation.Vertical);
      // The size is set after the orientation, so the 20 by 100 vertical default stands even if
      // the orientation trigger swapped the previous size.
      setSize(new java.awt.Dimension(20, 100));
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.Widget#getMemoryUsage()
    */
   @Override
   public int getMemoryUsage() {
      return memoryUsage;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.Widget#getMemoryDesc()
    */
   @Override
   public String getMemoryDesc() {
      return "";
   }

   public static WidgetFactory Factory() {
      return factory;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.Widget#getFactory()
    */
   @Override
   public WidgetFactory getFactory() {
      return factory;
   }

   private void createPropertyModel() {
      // Relies on the base widget's model already holding a "Scheme" property; its button becomes
      // a Help action that opens the scheme dialog.
      Property schemeProp = this.getPropertyModel().getProperty("Scheme");
      schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

         @Override
         public void handleButtonAction() {
            // A press while the dialog is open only gives it focus; the window listener clears
            // schm when the dialog closes, so the next press builds a new one.
            if (schm == null) {
               schm = new SchemeHelper(UI.getRootWindow(), false);
               schm.setLocationRelativeTo(UI.getRootWindow());
               schm.setVisible(true);
               schm.addWindowListener(new java.awt.event.WindowAdapter() {

                  @Override
                  public void windowClosed(java.awt.event.WindowEvent evt) {
                     schm = null;
                  }
               });

            } else {
               schm.requestFocus();
            }
         }

         @Override
         public PropertyModel.ButtonAction.Type getType() {
            return PropertyModel.ButtonAction.Type.Help;
         }
      });

      CategoryNode category = this.getPropertyModel().addCategory("Slider", "Slider");

      orientation = new EnumProperty("Orientation", "Orientation", Common.Orientation.class, 0);

      orientation.addTrigger(new ScreenRepaintTrigger() {

         @Override
         public void valueUpdated(Object oldValue, Object newValue) {
            // Turning the slider swaps its dimensions, e.g. a 20 by 100 vertical slider becomes
            // 100 by 20 horizontal.
            Dimension sz = getSize();
            setSize(new java.awt.Dimension(sz.height, sz.width));
         }
      });
      orientation.setHelpText("Sets the orientation of the slider.");
      category.addProperty(orientation);

      min = new IntegerProperty("Min", "Minimum", 0);
      min.addTrigger(new WidgetRepaintTrigger(this) {

         @Override
         public void valueUpdated(Object oldValue, Object newValue) {
            // When the minimum rises above the current value the value is lifted to it, e.g. value
            // 5 becomes 10 when min changes from 0 to 10.
            if ((Integer) value.getValue() < (Integer) newValue) {
               value.setValue((Integer) newValue);
            }
         }
      });
      min.setHelpText("Sets the minimum value of the slider.");
      min.setValidator(new Validator() {

         @Override
         public boolean validate(Object obj) {
            Integer val = (Integer) obj;
            // Rejects a minimum above the current maximum; with max 100, setMin(150) fails and
            // setMin returns what setValue reports.
            return val <= (Integer) max.getValue();
         }
      });
      category.addProperty(min);

      max = new IntegerProperty("Max", "Maximum", 100);
      max.addTrigger(new WidgetRepaintTrigger(this) {

         @Override
         public void valueUpdated(Object oldValue, Object newValue) {
            // Mirrors the min trigger: lowering the maximum below the value pulls the value down,
            // e.g. value 80 becomes 50 when max drops to 50.
            if ((Integer) value.getValue() > (Integer) newValue) {
               value.setValue((Integer) newValue);
            }
         }
      });
      max.setHelpText("Sets the maximum value of the slider.");
      max.setValidator(new Validator() {

         @Override
         public boolean validate(Object obj) {
            Integer val = (Integer) obj;
            return val >= (Integer) min.getValue();
         }
      });
      category.addProperty(max);

      value = new IntegerProperty("Value", "Value", 0);
      value.addTrigger(new WidgetRepaintTrigger(this));
      value.setHelpText("Sets the value of the slider handle.");
      value.setValidator(new Validator() {

         @Override
         public boolean validate(Object obj) {
            Integer val = (Integer) obj;
            // Both bounds are inclusive, so the value may equal min or max.
            return val >= (Integer) min.getValue() && val <= (Integer) max.getValue();
         }
      });
      category.addProperty(value);

      grip = new IntegerProperty("GripSize", "Grip Size", 10);
      grip.addTrigger(new WidgetRepaintTrigger(this));
      grip.setHelpText("Sets the slider grip size.");
      // Grip size is held between 10 and 9999; the default 10 is the lowest allowed.
      grip.setValidator(new IntegerProperty.IntegerValidator(10, 9999));
      category.addProperty(grip);

      // events category
      CategoryNode events = this.getPropertyModel().addCategory("Events", "Events");
      valueChangedEventProperty = new UIEventProperty(this.valueChangedEvent);
      events.addProperty(valueChangedEventProperty);
   }

   public int getGrip() {
      return (Integer) grip.getValue();
   }

   public boolean setGrip(int val) {
      return grip.setValue(val);
   }

   public int getMax() {
      return (Integer) max.getValue();
   }

   public boolean setMax(int val) {
      return max.setValue(val);
   }

   public Common.Orientation getOrientation() {
      // Orientation is stored as the enum's string form, written by setOrientation with toString
      // and turned back into the constant with valueOf.
      return Common.Orientation.valueOf((String) orientation.getValue());
   }

   public boolean setOrientation(Common.Orientation val) {
      return orientation.setValue(val.toString());
   }

   /**
    * Value is the current value reading of this slider
    * 
    * @return
    */
   public int getValue() {
      return (Integer) value.getValue();
   }

   /**
    * Value is the current reading of this slider
    */
   public boolean setValue(int val) {
      return value.setValue(val);
   }

   /**
    * Min is the lowest value the user can read from the slider.
    * 
    * @return
    */
   public int getMin() {
      return (Integer) min.getValue();
   }

   /**
    * Min is the lowest value the user can read from the slider.
    */
   public boolean setMin(int val) {
      return min.setValue(val);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.Widget#paint()
    */
   @Override
   public BufferedImage paint() {
      return Paint.paint(this);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.Widget#getConfigurationFlags()
    */
   @Override
   public List<String> getConfigurationFlags() {
      return new ArrayList<>();
   }

   /**
    * Returns the track the grip moves along: a centred strip a quarter of the cross size thick,
    * shortened by the grip size so half a grip fits at each end, all in integer division.
    */
   public java.awt.Rectangle getSlideAreaRect() {
      java.awt.Rectangle scrollRect = new java.awt.Rectangle();

      if (orientation.getValue().equals(Common.Orientation.Vertical.toString())) {
         // e.g. size 20 by 100 with grip 10 gives x 10 - 2 = 8, y 5, width 5, height 90.
         scrollRect.x = getSize().width/2 - getSize().width/8;
         scrollRect.y = (Integer)grip.getValue() / 2;
         scrollRect.width = getSize().width/4;
         scrollRect.height = getSize().height - (Integer)grip.getValue();
      }
      else {
         // e.g. size 100 by 20 with grip 10 gives x 5, y 10 - 2 = 8, width 90, height 5.
         scrollRect.x = (Integer)grip.getValue() / 2;
         scrollRect.y = getSize().height/2 - getSize().height/8;
         scrollRect.width = getSize().width - (Integer)grip.getValue();
         scrollRect.height = getSize().height/4;
      }

      return scrollRect;

   }

   /**
    * Places the grip along the track in proportion to (value - min) / (max - min) and stretches it
    * across the whole widget; when min equals max the value equals them too, so 0/0 gives NaN, the
    * int cast turns it into 0 and the grip sits at the minimum end.
    */
   public java.awt.Rectangle getHandleRect() {
      java.awt.Rectangle rect = getSlideAreaRect();

      int imax = (Integer)max.getValue() - (Integer)min.getValue();
      int ival = (Integer)value.getValue() - (Integer)min.getValue();

      float percent = (float)ival / (float)imax;
      
      if (orientation.getValue().equals(Common.Orientation.Vertical.toString())) {
         int val = (int)(percent * rect.height);

         rect.x = 0;
         // Vertical sliders grow upward from the track bottom: with size 20 by 100, grip 10 and
         // range 0 to 100, value 0 gives y 90, value 50 gives y 45 and value 100 gives y 0, each
         // 10 high.
         rect.y = rect.y + rect.height - val - ((Integer)grip.getValue()/2);
         rect.width = getSize().width;

         rect.height = (Integer)grip.getValue();
      }
      else {
         int val = (int)(percent * rect.width);

         // Horizontal sliders grow rightward: with size 100 by 20, grip 10 and range 0 to 100,
         // value 0 gives x 0 and value 100 gives x 90.
         rect.x = rect.x + val - ((Integer)grip.getValue()/2);
         rect.y = 0;
         rect.width = (Integer)grip.getValue();
         rect.height = getSize().height;
      }

      return rect;
   }

   @Override
   public void readData(org.json.JSONObject obj) throws java.lang.Exception {
      // After the base read, a Size object under "properties" is applied again; since an
      // orientation change swaps width and height, applying the saved Width and Height last leaves
      // the stored size in place, and without a Size entry the size is whatever the base read
      // left.
      super.readData(obj);

      if (obj.has("properties")) {
         org.json.JSONObject propObj = obj.getJSONObject("properties");
         if (propObj.has("Size")) {
            org.json.JSONObject sizeObj = propObj.getJSONObject("Size");

            int width = com.microchip.gfx.composer.Utils.ReadIntegerProperty(sizeObj, "Width");
            int height = com.microchip.gfx.composer.Utils.ReadIntegerProperty(sizeObj, "Height");

            setSize(new Dimension(width, height));
         }
      }
   }
}
