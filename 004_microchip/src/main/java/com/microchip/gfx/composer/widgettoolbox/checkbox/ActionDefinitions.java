/*
 * Builds the check box widget's action list by appending eight UIActionDefinition objects to the
 * caller's list in a fixed order: checked state, text, checked image, unchecked image, horizontal
 * alignment, vertical alignment, image margin and image position. Each definition gets one
 * argument property whose default and help text are set before the definition is added. The method
 * keeps no state, and it reuses the argument names used for the button's text, margin and image
 * position actions ("String", "ImageMargin", "ImagePosition").
 */
package com.microchip.gfx.composer.widgettoolbox.checkbox;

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
     * Appends to defs without clearing it, so calling it twice on one list yields two independent
     * copies of every check box action.
     */
    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        UIActionDefinition setChecked = new UIActionDefinition("Set Check State", "Sets the box's checked state.");
        // The checked argument defaults to false, so the action starts with the box's checked
        // state unticked.
        BooleanProperty checkedArg = new BooleanProperty("Checked", "Checked", false);
        checkedArg.setHelpText("Select to set the box's checked state to true.");
        setChecked.addArgument(checkedArg);
        defs.add(setChecked);

        UIActionDefinition setString = new UIActionDefinition("Set Text", "Sets the text for this check box.");
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for this check box.");
        setString.addArgument(strArg);
        defs.add(setString);
        
        // The local is named setPressImage, but the action and its argument deal with the checked
        // image; the name only matters inside this method.
        UIActionDefinition setPressImage = new UIActionDefinition("Set Checked Image", "Sets this check box's pressed image.");
        ImageAssetProperty checkedImgArg = new ImageAssetProperty("CheckedImage", "Checked Image", false);
        checkedImgArg.setHelpText("Sets the checked image for this check box.");
        setPressImage.addArgument(checkedImgArg);
        defs.add(setPressImage);

        // The local is named setReleaseImage, but this action sets the unchecked image.
        UIActionDefinition setReleaseImage = new UIActionDefinition("Set Unchecked Image", "Sets this check box's released image.");
        ImageAssetProperty uncheckedImgArg = new ImageAssetProperty("UncheckedImage", "Unchecked Image", false);
        uncheckedImgArg.setHelpText("Sets the unchecked image for this check box.");
        setReleaseImage.addArgument(uncheckedImgArg);
        defs.add(setReleaseImage);

        UIActionDefinition setHAlignment = new UIActionDefinition("Set Horizontal Alignment", "Sets this check box's horizontal alignment.");
        // The default is the run-time ordinal of Center, so it tracks that constant even if
        // Common.HAlignment is reordered.
        EnumProperty hAlignment = new EnumProperty("HAlignment", "Horizontal Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal alignment.");
        setHAlignment.addArgument(hAlignment);
        defs.add(setHAlignment);

        UIActionDefinition setVAlignment = new UIActionDefinition("Set Vertical Alignment", "Sets this check box's vertical alignment.");
        // The vertical alignment defaults to Middle in the same ordinal-based way as the
        // horizontal one above.
        EnumProperty vAlignment = new EnumProperty("VAlignment", "Vertical Alignment", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        setVAlignment.addArgument(vAlignment);
        defs.add(setVAlignment);

        UIActionDefinition imageMargin = new UIActionDefinition("Set Image Margin", "Sets the margin between the check box text and image.");
        // The image margin argument defaults to 0, and no bounds are set on it here.
        IntegerProperty imageMarginArg = new IntegerProperty("ImageMargin", "Image Margin", 0);
        imageMarginArg.setHelpText("Sets the margin between the check box text and image.");
        imageMargin.addArgument(imageMarginArg);
        defs.add(imageMargin);

        UIActionDefinition imagePosition = new UIActionDefinition("Set Image Position", "Sets the position of the check box"
                + " image relative to the text.");
        // The image position defaults to LeftOf through its ordinal, the same default the button's
        // matching action uses.
        EnumProperty imagePositionArg = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePositionArg.setHelpText("Sets the position of the check box image relative to the text.");
        imagePosition.addArgument(imagePositionArg);
        defs.add(imagePosition);

    }

}
