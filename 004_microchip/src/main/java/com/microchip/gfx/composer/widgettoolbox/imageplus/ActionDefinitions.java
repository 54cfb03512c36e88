/*
 * Appends to the caller's list a single Set Image action definition whose one argument is an image
 * asset property with its own help text. The list is filled in place, and nothing is returned.
 */
package com.microchip.gfx.composer.widgettoolbox.imageplus;

import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        UIActionDefinition setImage = new UIActionDefinition("Set Image", "Sets the image to be displayed.");
        ImageAssetProperty imageArg = new ImageAssetProperty("Image", "Image", false);
        imageArg.setHelpText("Sets the displayed image for this widget.");
        setImage.addArgument(imageArg);
        defs.add(setImage);
    }
}
