/*
 * Declares the three runtime actions of the image widget and appends them to the caller's list in
 * this order: Set Image, Set Horizontal Alignment and Set Vertical Alignment. Each action holds
 * one argument. The first is an image-asset property; the other two are enum properties over the
 * horizontal and vertical alignment types shared through Common.
 */
package com.microchip.gfx.composer.widgettoolbox.image;

import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;

import java.util.List;

public class ActionDefinitions {

    static public void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        // Set Image
        UIActionDefinition setImage = new UIActionDefinition("Set Image", "Sets the image to be displayed.");
        // The image argument is constructed with false as its third value, alongside its two
        // identifying strings.
        ImageAssetProperty imageArg = new ImageAssetProperty("Image", "Image", false);
        imageArg.setHelpText("Sets the displayed image for this widget.");
        setImage.addArgument(imageArg);
        defs.add(setImage);
        
        // Set Horizontal Alignment
        UIActionDefinition setHAlignment = new UIActionDefinition("Set Horizontal Alignment", "Sets the image horizontal alignment.");
        // Center is selected by its ordinal in Common.HAlignment, so the index follows that enum's
        // constant order. The argument is named HAlignment, which keeps it distinct from the
        // vertical argument below.
        EnumProperty hAlignment = new EnumProperty("HAlignment", "Horizontal Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal alignment.");
        setHAlignment.addArgument(hAlignment);
        defs.add(setHAlignment);        
        
        // Set Vertical Alignment
        UIActionDefinition setVAlignment = new UIActionDefinition("Set Vertical Alignment", "Sets the image vertical alignment.");
        // Middle is selected by its ordinal in Common.VAlignment, the same way Center is for the
        // horizontal case. Reordering either enum would shift which constant each of these actions
        // names.
        EnumProperty vAlignment = new EnumProperty("VAlignment", "Vertical Alignment", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        setVAlignment.addArgument(vAlignment);
        defs.add(setVAlignment);   
        
    }

}
