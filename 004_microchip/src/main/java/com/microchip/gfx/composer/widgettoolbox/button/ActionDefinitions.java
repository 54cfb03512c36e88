/*
 * Builds the button widget's action list by appending eight UIActionDefinition objects to the
 * caller's list in a fixed order: toggle mode, press state, text, pressed image, released image,
 * image margin, pressed offset and image position. Each definition is created, given one argument
 * property with its default and help text set, and only then added, so the list never holds a
 * half-configured entry. The method keeps no state of its own, and the caller owns the list.
 */
package com.microchip.gfx.composer.widgettoolbox.button;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;

import java.util.List;

public class ActionDefinitions {

    /**
     * Appends to defs rather than replacing its contents, so entries already in the list stay
     * ahead of these. Calling it twice with the same list adds a second, separate set of eight
     * definitions, because nothing checks for existing ones.
     */
    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        UIActionDefinition setToggleable = new UIActionDefinition("Set Toggleable", "Configures the button's toggle mode.");
        // The boolean argument defaults to false, so the action's argument starts unticked until
        // the user changes it; the press-state argument below follows the same pattern.
        BooleanProperty toggleableArg = new BooleanProperty("Toggle", "Toggleable", false);
        toggleableArg.setHelpText("Select to enable toggle mode.");
        setToggleable.addArgument(toggleableArg);
        defs.add(setToggleable);

        UIActionDefinition setPressed = new UIActionDefinition("Set Press State", "Configures the button's press state.");
        BooleanProperty pressedArg = new BooleanProperty("Press", "Pressed", false);
        pressedArg.setHelpText("Select to set the button's pressed state to true.");
        setPressed.addArgument(pressedArg);
        defs.add(setPressed);

        UIActionDefinition setString = new UIActionDefinition("Set Text", "Sets the text for this button.");
        // Unlike the boolean and integer arguments, the string argument is built with no default
        // value passed in.
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for this button.");
        setString.addArgument(strArg);
        defs.add(setString);
        
        UIActionDefinition setPressImage = new UIActionDefinition("Set Pressed Image", "Sets this button's pressed image.");
        ImageAssetProperty pressImgArg = new ImageAssetProperty("PressedImage", "Pressed Image", true);
        pressImgArg.setHelpText("Sets the pressed image for this button.");
        setPressImage.addArgument(pressImgArg);
        defs.add(setPressImage);

        UIActionDefinition setReleaseImage = new UIActionDefinition("Set Released Image", "Sets this button's released image.");
        ImageAssetProperty releaseImgArg = new ImageAssetProperty("ReleasedImage", "Released Image", true);
        releaseImgArg.setHelpText("Sets the released image for this button.");
        setReleaseImage.addArgument(releaseImgArg);
        defs.add(setReleaseImage);

        UIActionDefinition imageMargin = new UIActionDefinition("Set Image Margin", "Sets the margin between the button text and image.");
        // Both integer arguments, this image margin and the pressed offset below, default to 0,
        // and the shown code sets no lower or upper bound on either.
        IntegerProperty imageMarginArg = new IntegerProperty("ImageMargin", "Image Margin", 0);
        imageMarginArg.setHelpText("Sets the margin between the button text and image.");
        imageMargin.addArgument(imageMarginArg);
        defs.add(imageMargin);

        UIActionDefinition pressedOffset = new UIActionDefinition("Set Pressed Offset", "Sets the offset amount of the text"
                + " and image when the button is pressed.");
        IntegerProperty pressedOffsetArg = new IntegerProperty("PressedOffset", "Offset", 0);
        pressedOffsetArg.setHelpText("Sets the offset amount of the text and image when the button is pressed.");
        pressedOffset.addArgument(pressedOffsetArg);
        defs.add(pressedOffset);

        UIActionDefinition imagePosition = new UIActionDefinition("Set Image Position", "Sets the position of the button"
                + " image relative to the text.");
        // The default is passed as an ordinal computed at run time, so it stays LeftOf even if the
        // constants of Common.RelativePosition are reordered.
        EnumProperty imagePositionArg = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePositionArg.setHelpText("Sets the position of the button images relative to the text.");
        imagePosition.addArgument(imagePositionArg);
        // Added last, so image position is the final entry of this block; the order of the add
        // calls is the order the list holds the actions.
        defs.add(imagePosition);
    }

}
