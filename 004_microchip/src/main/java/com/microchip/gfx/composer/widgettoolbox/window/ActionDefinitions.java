/*
 * Appends the window widget's three action definitions to the caller's list, each with one
 * argument. The title action takes a string asset, and the icon action takes an image asset. The
 * icon margin is a plain integer that defaults to 0.
 */
package com.microchip.gfx.composer.widgettoolbox.window;

import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

	public static void generateActionDefinitions(Screen screen,
			List<UIActionDefinition> actions) {

		UIActionDefinition setString = new UIActionDefinition("Set Title",
				"Sets the window title text.");

		// The id and the display name are both Title.
		StringAssetProperty str = new StringAssetProperty("Title", "Title");
		str.setHelpText("Sets the title text for this window.");
		setString.addArgument(str);

		actions.add(setString);

		UIActionDefinition setImage = new UIActionDefinition("Set Icon",
				"Sets this windows's icon image.");

		ImageAssetProperty image = new ImageAssetProperty("IconImage",
				"Icon Image", true);
		image.setHelpText("Sets the icon image for this windows.");
		setImage.addArgument(image);

		actions.add(setImage);
		
		UIActionDefinition imageMargin = new UIActionDefinition("Set Icon Margin",
				"Sets the space between the Window icon and the title.");

		// The margin has no validator here, so this method sets no bound on its value.
		IntegerProperty imMargin = new IntegerProperty("IconMargin",
				"Icon Margin", 0);
		imMargin.setHelpText("Sets the space between the Window icon and the title.");
		imageMargin.addArgument(imMargin);

		actions.add(imageMargin);
	}
}
