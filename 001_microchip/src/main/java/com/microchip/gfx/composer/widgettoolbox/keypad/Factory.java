/*
 * Registers the keypad widget with the composer toolbox: it reports the widget's group, names and
 * icon, builds new KeyPad instances, and declares the scriptable actions a keypad accepts. Each
 * action is a row in ACTIONS holding its id, display name and description, and ACTION_IDX lists
 * the same actions in the same order, so an ordinal indexes the matching row. A static initializer
 * fills the shared ACTION_DEFINITIONS map once, when the class loads. It adds the base Widget
 * actions first, then every keypad action, and then the arguments of each action, looked up by id
 * through GetActionID. The icon is read from the classpath in a separate static block.
 */
package com.microchip.gfx.composer.widgettoolbox.keypad;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

  /**
   * Set once by the static block below; it stays null if reading throws IOException, and getIcon
   * then returns null.
   */
  private static BufferedImage icon;
  private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/keypad/keypad_icon.png";

  public static final String TYPE = "KeyPadWidget";
  /**
   * Each row is {id, display name, description}. The id is what getActionID returns and the key
   * under which definitions and arguments are registered. The row order must stay in step with
   * ACTION_IDX.
   */
  private static final String[][] ACTIONS = new String[][] {
      {
          "SetTrigger",
          "Set Trigger",
          "Configures the trigger for keypad actions and events." },
      {
          "SetKeyVisible",
          "Set Key Visible",
          "Configures a key cell's visible flag." },
      {
          "SetKeyText",
          "Set Key Text",
          "Configures a key cell's text." },
      {
          "SetKeyPressedImage",
          "Set Key Pressed Image",
          "Configures a key cell's pressed image." },
      {
          "SetKeyReleasedIamge",
          "Set Key Released Image",
          "Configures a key cell's released image." },
      {
          "SetKeyImagePosition",
          "Set Key Image Position",
          "Configures a key cell's image position." },
      {
          "SetKeyImageMargin",
          "Set Key Image Margin",
          "Configures a key cell's image margin value." },
      {
          "SetKeyBackgroundType",
          "Set Key Background Type",
          "Configures a key cell's background type." },
      {
          "SetKeyAction",
          "Set Key Action",
          "Configures a key action" },
      {
          "SetKeyValue",
          "Set Key Value",
          "Configures a key cell's value." } };

  /**
   * Ordinals serve as row indexes into ACTIONS, so reordering one list without the other attaches
   * arguments to the wrong action. For example, SET_KEY_TEXT.ordinal() is 2, which selects
   * "SetKeyText".
   */
  public static enum ACTION_IDX {
    SET_TRIGGER,
    SET_KEY_VISIBLE,
    SET_KEY_TEXT,
    SET_KEY_PRESSED_IMAGE,
    SET_KEY_RELEASED_IMAGE,
    SET_KEY_IMAGE_POSITION,
    SET_KEY_IMAGE_MARGIN,
    SET_KEY_BACKGROUND_TYPE,
    SET_KEY_ACTION,
    SET_KEY_VALUE;
  };

  static {
    try {
      // The absolute classpath path is resolved through KeyPad's class. The IOException is
      // swallowed, so class loading still completes without an icon.
      icon = ImageIO.read(KeyPad.class.getResource(ICON_PATH));
    }
    catch (IOException e) {}
  }

  @Override
  public String getType() {
    // This is the group name, unlike getName, which returns the TYPE key.
    return "Widgets";
  }

  @Override
  public String getName() {
    return TYPE;
  }

  @Override
  public String getPrettyName() {
    return "Key Pad";
  }

  @Override
  public BufferedImage getIcon() {
    return icon;
  }

  @Override
  public String getHelpIndex() {
    return "";
  }

  /**
   * Built once per class load. Static initializers run in textual order, so this block has to stay
   * below the ACTIONS declaration; if it ran earlier, ACTIONS would still be null when the loop
   * reads it.
   */
  public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);
  static {
    generateActionDefinitions(ACTION_DEFINITIONS);
  }

  @Override
  public UIActionMap getActionDefinitions() {
    return ACTION_DEFINITIONS;
  }

  @Override
  public Widget createWidget() {
    // Each call makes a fresh widget whose name is the TYPE key.
    return new KeyPad(getName());
  }

  @Override
  public String getActionID(int idx) {
    // Indexes 0 through 9 map to the ten ids in ACTIONS; 10 or more gives null instead of an array
    // index error.
    if (idx >= ACTIONS.length) {
      return null;
    }
    return ACTIONS[idx][0];
  }

  /**
   * Static counterpart of getActionID. It lets the static initializer look up ids before any
   * factory instance exists.
   */
  public static String GetActionID(int idx) {
    if (idx >= ACTIONS.length) {
      return null;
    }
    return ACTIONS[idx][0];
  }

  /**
   * The base Widget actions are added before the keypad ones, and only then are arguments attached
   * by id. For example, GetActionID(ACTION_IDX.SET_KEY_VISIBLE.ordinal()) yields "SetKeyVisible",
   * and the Row, Column and Visible arguments are registered under it.
   */
  static void generateActionDefinitions(UIActionMap map) {
    Widget.generateActionDefinitions(map);
    for (String[] ACTION : ACTIONS) {
      ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
    }

    // The default trigger is KeyRelease, the same value KeyPad uses as the default of its Trigger
    // property.
    map.addEnumArgument(
        GetActionID(ACTION_IDX.SET_TRIGGER.ordinal()),
        "Trigger",
        "Action Trigger",
        "The trigger for keypad actions and events.",
        KeyPad.ActionTrigger.class,
        KeyPad.ActionTrigger.KeyRelease.toString());

    // Every per-key action after SetTrigger takes a Row and a Column integer, both defaulting to
    // 0, to address one cell, followed by a single value argument.
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_VISIBLE.ordinal()),
        "Row",
        "Row",
        "The row of the key to configure.",
        0);
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_VISIBLE.ordinal()),
        "Column",
        "Column",
        "The column of the key to configure.",
        0);
    map.addBooleanArgument(
        GetActionID(ACTION_IDX.SET_KEY_VISIBLE.ordinal()),
        "Visible",
        "Visible",
        "Sets a key as visible.",
        true);

    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_TEXT.ordinal()),
        "Row",
        "Row",
        "The row of the key to configure.",
        0);
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_TEXT.ordinal()),
        "Column",
        "Column",
        "The column of the key to configure.",
        0);
    // String arguments are declared without a default value, unlike the integer, boolean and enum
    // ones.
    map.addStringArgument(
        GetActionID(ACTION_IDX.SET_KEY_TEXT.ordinal()),
        "String",
        "String",
        "Sets the string for a key.");

    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_PRESSED_IMAGE.ordinal()),
        "Row",
        "Row",
        "The row of the key to configure.",
        0);
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_PRESSED_IMAGE.ordinal()),
        "Column",
        "Column",
        "The column of the key to configure.",
        0);
    map.addStringArgument(
        GetActionID(ACTION_IDX.SET_KEY_PRESSED_IMAGE.ordinal()),
        "Image",
        "Image",
        "Sets the pressed image icon for a key.");

    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_RELEASED_IMAGE.ordinal()),
        "Row",
        "Row",
        "The row of the key to configure.",
        0);
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_RELEASED_IMAGE.ordinal()),
        "Column",
        "Column",
        "The column of the key to configure.",
        0);
    map.addStringArgument(
        GetActionID(ACTION_IDX.SET_KEY_RELEASED_IMAGE.ordinal()),
        "Image",
        "Image",
        "Sets the released image icon for a key.");

    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_IMAGE_POSITION.ordinal()),
        "Row",
        "Row",
        "The row of the key to configure.",
        0);
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_IMAGE_POSITION.ordinal()),
        "Column",
        "Column",
        "The column of the key to configure.",
        0);
    // Enum defaults are passed as the constant's name from toString, the same text form KeyPad
    // uses when it saves enum fields.
    map.addEnumArgument(
        GetActionID(ACTION_IDX.SET_KEY_IMAGE_POSITION.ordinal()),
        "Position",
        "Position",
        "Sets the icon position relative to the text for a key.",
        Common.RelativePosition.class,
        Common.RelativePosition.LeftOf.toString());

    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_IMAGE_MARGIN.ordinal()),
        "Row",
        "Row",
        "The row of the key to configure.",
        0);
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_IMAGE_MARGIN.ordinal()),
        "Column",
        "Column",
        "The column of the key to configure.",
        0);
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_IMAGE_MARGIN.ordinal()),
        "Margin",
        "Margin",
        "Sets the key's image/text margin.",
        0);

    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_BACKGROUND_TYPE.ordinal()),
        "Row",
        "Row",
        "The row of the key to configure.",
        0);
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_BACKGROUND_TYPE.ordinal()),
        "Column",
        "Column",
        "The column of the key to configure.",
        0);
    // The background value is one of Widget.BackgroundType, defaulting to Fill.
    map.addEnumArgument(
        GetActionID(ACTION_IDX.SET_KEY_BACKGROUND_TYPE.ordinal()),
        "Type",
        "Type",
        "The cell background type.",
        Widget.BackgroundType.class,
        Widget.BackgroundType.Fill.toString());

    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_ACTION.ordinal()),
        "Row",
        "Row",
        "The row of the key to configure.",
        0);
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_ACTION.ordinal()),
        "Column",
        "Column",
        "The column of the key to configure.",
        0);
    // The action value is one of KeyPadCell.CellAction, defaulting to Append.
    map.addEnumArgument(
        GetActionID(ACTION_IDX.SET_KEY_ACTION.ordinal()),
        "Action",
        "Action",
        "The cell action type.",
        KeyPad.KeyPadCell.CellAction.class,
        KeyPad.KeyPadCell.CellAction.Append.toString());

    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_VALUE.ordinal()),
        "Row",
        "Row",
        "The row of the key to configure.",
        0);
    map.addIntegerArgument(
        GetActionID(ACTION_IDX.SET_KEY_VALUE.ordinal()),
        "Column",
        "Column",
        "The column of the key to configure.",
        0);
    map.addStringArgument(
        GetActionID(ACTION_IDX.SET_KEY_VALUE.ordinal()),
        "String",
        "String",
        "Sets the edit value for a key.");
  }
}
