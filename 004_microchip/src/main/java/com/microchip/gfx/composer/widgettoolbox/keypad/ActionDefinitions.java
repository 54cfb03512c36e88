/*
 * Builds the action catalogue for a keypad widget. One action sets the keypad-wide trigger, and
 * the other nine each address a single key cell by Row and Column arguments followed by one cell
 * setting, such as text, images, image placement, background, action or value.
 * generateActionDefinitions appends them to the caller's list in the fixed order written and
 * returns nothing. Each definition gets newly constructed property objects, including its own Row
 * and Column, so no two definitions share an argument instance. Enum arguments receive a starting
 * constant as that constant's ordinal.
 */
package com.microchip.gfx.composer.widgettoolbox.keypad;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.util.List;

/**
 * Definitions for KeyPad actions.
 */
public class ActionDefinitions {

    /**
     * Ten definitions are appended to defs in order; a null defs throws NullPointerException at
     * the first add, once the trigger definition has been built.
     */
    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        // Action trigger
        UIActionDefinition setTrigger = new UIActionDefinition("Set Trigger", "Configures the trigger for keypad actions and events.");
        // The trigger applies to the whole keypad, so unlike every later action it takes no Row or
        // Column. KeyRelease is passed via ordinal() at run time, so it stays correct if
        // ActionTrigger's constants are reordered.
        EnumProperty setTriggerArg = new EnumProperty("Trigger", "Action Trigger", KeyPad.ActionTrigger.class, KeyPad.ActionTrigger.KeyRelease.ordinal());
        setTriggerArg.setHelpText("The trigger for keypad actions and events.");
        setTrigger.addArgument(setTriggerArg);
        defs.add(setTrigger);

        // Enabled/Disabled key
        UIActionDefinition setKeyEnabled = new UIActionDefinition("Set Key Enabled", "Configures a key cell's enabled flag.");
        // Row and Column come before the setting in every per-key action below, each built with 0
        // as its third constructor argument.
        IntegerProperty rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyEnabled.addArgument(rowArg);
        IntegerProperty colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyEnabled.addArgument(colArg);
        // This argument is constructed with true as its third argument. Per its help text, a
        // disabled key is both invisible and unselectable.
        BooleanProperty enabledArg = new BooleanProperty("Enabled", "Enabled", true);
        enabledArg.setHelpText("Select to configure a key cell as enabled.  Disabled keys are invisible and unselectable.");
        setKeyEnabled.addArgument(enabledArg);
        defs.add(setKeyEnabled);

        // Set key string
        UIActionDefinition setKeyText = new UIActionDefinition("Set Key Text", "Configures a key cell's text.");
        // rowArg and colArg are reassigned to fresh instances rather than reused, so this
        // definition and Set Key Enabled hold separate property objects. Adding the earlier
        // objects again would place one instance in two definitions.
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyText.addArgument(rowArg);
        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyText.addArgument(colArg);
        // The text is a string asset rather than a literal, stored under the key String, which Set
        // Key Value also uses.
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for a key.");
        setKeyText.addArgument(strArg);
        defs.add(setKeyText);

        // Pressed key image
        UIActionDefinition setKeyPressedImage = new UIActionDefinition("Set Key Pressed Image", "Configures a key cell's pressed image.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyPressedImage.addArgument(rowArg);
        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyPressedImage.addArgument(colArg);
        // The pressed and released image actions differ only in their argument keys, PressedImage
        // and ReleasedImage, and in their help text. Both show the label Image, so only the key
        // tells them apart.
        ImageAssetProperty pressImgArg = new ImageAssetProperty("PressedImage", "Image", false);
        pressImgArg.setHelpText("Sets the pressed image for this key.");
        setKeyPressedImage.addArgument(pressImgArg);
        defs.add(setKeyPressedImage);

        // Released key image
        UIActionDefinition setKeyReleasedImage = new UIActionDefinition("Set Key Released Image", "Configures a key cell's released image.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyReleasedImage.addArgument(rowArg);
        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyReleasedImage.addArgument(colArg);
        ImageAssetProperty releaseImgArg = new ImageAssetProperty("ReleasedImage", "Image", false);
        releaseImgArg.setHelpText("Sets the released image for this key.");
        setKeyReleasedImage.addArgument(releaseImgArg);
        defs.add(setKeyReleasedImage);

        // Image position
        UIActionDefinition setKeyImagePosition = new UIActionDefinition("Set Key Image Position", "Configures a key cell's image position.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyImagePosition.addArgument(rowArg);
        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyImagePosition.addArgument(colArg);
        // LeftOf is passed as its ordinal in Common.RelativePosition; the help text places the
        // image relative to the key text.
        EnumProperty imagePositionArg = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePositionArg.setHelpText("Sets the position of the key image relative to the text.");
        setKeyImagePosition.addArgument(imagePositionArg);
        defs.add(setKeyImagePosition);

        // Image margin
        UIActionDefinition setKeyImageMargin = new UIActionDefinition("Set Key Image Margin", "Configures a key cell's image margin value.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyImageMargin.addArgument(rowArg);
        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyImageMargin.addArgument(colArg);
        // The margin is a plain integer with 0 as its third constructor argument, the same form as
        // the Row and Column arguments before it.
        IntegerProperty imageMarginArg = new IntegerProperty("ImageMargin", "Image Margin", 0);
        imageMarginArg.setHelpText("Sets the margin between the button text and image.");
        setKeyImageMargin.addArgument(imageMarginArg);
        defs.add(setKeyImageMargin);

        // Background type
        UIActionDefinition setKeyBackground = new UIActionDefinition("Set Key Background Type", "Configures a key cell's background type.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyBackground.addArgument(rowArg);
        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyBackground.addArgument(colArg);
        // The choices come from the general Widget.BackgroundType enum rather than a
        // keypad-specific one, and Fill is the constant passed.
        EnumProperty backgroundType = new EnumProperty("BackgroundType", "Background Type", Widget.BackgroundType.class, Widget.BackgroundType.Fill.ordinal());
        backgroundType.setHelpText("Sets the background type of this key cell.");
        setKeyBackground.addArgument(backgroundType);
        defs.add(setKeyBackground);

        // Action
        UIActionDefinition setKeyAction = new UIActionDefinition("Set Key Action", "Configures a key action");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyAction.addArgument(rowArg);
        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyAction.addArgument(colArg);
        // The action choices come from the nested KeyPad.KeyPadCell.CellAction enum, with Append
        // passed as the starting constant.
        EnumProperty actionType = new EnumProperty("ActionType", "Action", KeyPad.KeyPadCell.CellAction.class, KeyPad.KeyPadCell.CellAction.Append.ordinal());
        actionType.setHelpText("Sets the action of this key cell.");
        setKeyAction.addArgument(actionType);
        defs.add(setKeyAction);

        // Value
        UIActionDefinition setKeyValue = new UIActionDefinition("Set Key Value", "Configures a key cell's value.");
        rowArg = new IntegerProperty("Row", "Key Row", 0);
        rowArg.setHelpText("The row coordinate of the key to configure.");
        setKeyValue.addArgument(rowArg);
        colArg = new IntegerProperty("Column", "Key Column", 0);
        colArg.setHelpText("The column coordinate of the key to configure.");
        setKeyValue.addArgument(colArg);
        // This argument shares the key String and the StringAssetProperty type with Set Key Text.
        // The two definitions differ only in action name, description and help text, which
        // separate a key's displayed text from its value.
        StringAssetProperty strValueArg = new StringAssetProperty("String", "String");
        strValueArg.setHelpText("Sets the value for a key.");
        setKeyValue.addArgument(strValueArg);
        defs.add(setKeyValue);
    }
}
