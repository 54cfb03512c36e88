/*
 * Defines nine scripted actions for a radio button and appends them in order to the caller's list.
 * The first, Select, carries no argument. The rest each carry exactly one typed argument: a string
 * asset for the text, image assets for the selected and unselected images, enums for the
 * alignments and image position, and integers for the image margin and circle size. Each enum
 * argument is given as an enum class plus a default ordinal taken from a Common enum constant.
 */
package com.microchip.gfx.composer.widgettoolbox.radiobutton;

import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;

import java.util.List;

public class ActionDefinitions {

    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> actionDefs) {

        // Select is added with no addArgument call, so invoking it needs no input.
        UIActionDefinition select = new UIActionDefinition("Select", "Sets the radio button to selected.");
        actionDefs.add(select);

        UIActionDefinition setString = new UIActionDefinition("Set Text", "Sets the text for this radio button.");
        // Unlike the other arguments, the string asset argument is built from only an ID and a
        // label, with no default value passed.
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for this check box.");
        setString.addArgument(strArg);
        actionDefs.add(setString);

        UIActionDefinition setPressImage = new UIActionDefinition("Set Selected Image",
                                                                "Sets this radio button's selected image.");
        // Both image arguments pass false as the third constructor argument, so the selected and
        // unselected images are configured alike.
        ImageAssetProperty selectedImgArg = new ImageAssetProperty("SelectedImage", "Selected Image", false);
        selectedImgArg.setHelpText("Sets the selected image for this radio button.");
        setPressImage.addArgument(selectedImgArg);
        actionDefs.add(setPressImage);

        UIActionDefinition setReleaseImage = new UIActionDefinition("Set Unselected Image",
                                                                "Sets this radio button's released image.");
        ImageAssetProperty unselectedImgArg = new ImageAssetProperty("UnselectedImage", "Unselected Image", false);
        unselectedImgArg.setHelpText("Sets the unselected image for this radio button.");
        setReleaseImage.addArgument(unselectedImgArg);
        actionDefs.add(setReleaseImage);

        UIActionDefinition setHAlignment = new UIActionDefinition("Set Horizontal Alignment",
                                                                "Sets this radio button's horizontal alignment.");
        // The default is passed as the ordinal of HAlignment.Center, an index into that enum's
        // constants.
        EnumProperty hAlignment = new EnumProperty("HAlignment", "Horizontal Alignment",
                                            Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal alignment.");
        setHAlignment.addArgument(hAlignment);
        actionDefs.add(setHAlignment);

        UIActionDefinition setVAlignment = new UIActionDefinition("Set Vertical Alignment",
                                                                "Sets this radio button's vertical alignment.");
        // The vertical default is the ordinal of VAlignment.Middle, so both alignment defaults sit
        // at the centre of their axis.
        EnumProperty vAlignment = new EnumProperty("VAlignment", "Vertical Alignment", Common.VAlignment.class,
                                                                                Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        setVAlignment.addArgument(vAlignment);
        actionDefs.add(setVAlignment);

        UIActionDefinition imageMargin = new UIActionDefinition("Set Image Margin",
                                                                "Sets the margin between the radio button text and image.");
        // The image margin defaults to 0, with no validator attached.
        IntegerProperty imageMarginArg = new IntegerProperty("ImageMargin", "Image Margin", 0);
        imageMarginArg.setHelpText("Sets the margin between the radio button text and image.");
        imageMargin.addArgument(imageMarginArg);
        actionDefs.add(imageMargin);

        UIActionDefinition imagePosition = new UIActionDefinition("Set Image Position",
                "Sets the position of the radio button image relative to the text.");
        // The image position defaults to the ordinal of RelativePosition.LeftOf, which places the
        // image left of the text.
        EnumProperty imagePositionArg = new EnumProperty("ImagePosition", "Image Position",
                Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePositionArg.setHelpText("Sets the position of the radio button image relative to the text.");
        imagePosition.addArgument(imagePositionArg);
        actionDefs.add(imagePosition);

        UIActionDefinition circleButtonSize = new UIActionDefinition("Set Circle Button Size",
                "Sets the diameter of the circle button, in pixels.");
        // The circle size defaults to 12, the only nonzero integer default in this method; the
        // help text gives the unit as pixels of diameter.
        IntegerProperty circleButtonSizeArg = new IntegerProperty("Size", "Size", 12);
        circleButtonSizeArg.setHelpText("Sets the diameter of the circle button, in pixels.");
        circleButtonSize.addArgument(circleButtonSizeArg);
        actionDefs.add(circleButtonSize);
    }
}
