/*
 * Supplies the TextFieldWidget toolbox entry: type ID, display name, icon, a factory method for
 * new TextField instances and the action table. Each ACTIONS row holds an action ID, display name
 * and description, and ACTION_IDX ordinals index those rows, so both must stay in the same order.
 * A static block fills ACTION_DEFINITIONS with the base widget actions, these eight actions and
 * the arguments of those that take input.
 */
package com.microchip.gfx.composer.widgettoolbox.textfield;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

   private static BufferedImage icon;
   private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/textfield/textfield_icon.png";
   public static final String TYPE = "TextFieldWidget";

   /**
    * Row order matches ACTION_IDX, so ACTION_IDX.BACKSPACE.ordinal() is 7 and selects the
    * Backspace row.
    */
   private static final String[][] ACTIONS = {
      {"SetValue", "Set Value", "Sets the string value of the text field."},
      {"SetCursorEnabled", "Set Cursor Enabled", "Configures the cursor visibility of the text field."},
      {"SetCursorDelay", "Set Cursor Delay", "Configures the cursor blink delay of the text field."},
      {"StartEdit", "Start Editing", "Puts the text field into edit mode."},
      {"ClearText", "Clear Text", "Erases the text field text."},
      {"AcceptText", "Accept Text", "Instructs the text field to leave edit mode."},
      {"AppendText", "Append Text", "Appends a string to the text field value."},
      {"Backspace", "Backspace", "Deletes the last character of the text field string value."},
   };

   static {
      // If reading the icon throws IOException, icon stays null and getIcon returns null.
      try {
         icon = ImageIO.read(TextField.class.getResource(ICON_PATH));
      } catch (IOException e) {
      }
   }

   public enum ACTION_IDX {
      SET_VALUE,
      SET_CURSOR_ENABLED,
      SET_CURSOR_DELAY,
      START_EDIT,
      CLEAR_TEXT,
      ACCEPT_TEXT,
      APPEND_TEXT,
      BACKSPACE
   }

   /**
    * Static initializers run in source order, so ACTIONS and the icon are ready before the block
    * below builds the definitions.
    */
   public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);
   static {
      generateActionDefinitions(ACTION_DEFINITIONS);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.WidgetFactory#getType()
    */
   @Override
   public String getType() {
      // Returns the toolbox category, while getName returns the widget type ID.
      return "Widgets";
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.WidgetFactory#getName()
    */
   @Override
   public String getName() {
      return TYPE;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.WidgetFactory#getPrettyName()
    */
   @Override
   public String getPrettyName() {
      return "Text Field";
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.WidgetFactory#getIcon()
    */
   @Override
   public BufferedImage getIcon() {
      return icon;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.WidgetFactory#getHelpIndex()
    */
   @Override
   public String getHelpIndex() {
      return "";
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.microchip.gfx.composer.widget.WidgetFactory#getActionDefinitions()
    */
   @Override
   public UIActionMap getActionDefinitions() {
      return ACTION_DEFINITIONS;
   }

   @Override
   public Widget createWidget() {
      // The type ID also serves as the new widget's name.
      return new TextField(getName());
   }

   @Override
   public String getActionID(int idx) {
      // Indices at or past the table length give null: 7 yields "Backspace", 8 yields null.
      if (idx >= ACTIONS.length) return null;
      return ACTIONS[idx][0];
   }

   public static String GetActionID(int idx) {
      if (idx >= ACTIONS.length) return null;
      return ACTIONS[idx][0];
   }

   /**
    * Adds the inherited widget actions first, then this widget's rows, then attaches arguments by
    * looking up each action ID through its ACTION_IDX ordinal.
    */
   static void generateActionDefinitions(UIActionMap map) {
      Widget.generateActionDefinitions(map);

      for (String []ACTION : ACTIONS) {
         ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
      }

      // add arguments
      map.addStringArgument(GetActionID(ACTION_IDX.SET_VALUE.ordinal()), "String", "String",
         "Sets the text to this value.");

      // Cursor enable defaults to true and cursor delay to 500; StartEdit, ClearText, AcceptText
      // and Backspace get no arguments.
      map.addBooleanArgument(GetActionID(ACTION_IDX.SET_CURSOR_ENABLED.ordinal()), "Enable", "Enable",
         "Enables the edit cursor.", true);

      map.addIntegerArgument(GetActionID(ACTION_IDX.SET_CURSOR_DELAY.ordinal()), "Delay", "Delay",
         "Sets the cursor delay time.", 500);

      map.addStringArgument(GetActionID(ACTION_IDX.APPEND_TEXT.ordinal()), "String", "String",
         "Appends this text to the current text field value.");
   }
}
