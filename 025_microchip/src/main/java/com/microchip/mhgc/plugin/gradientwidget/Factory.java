/*
 * Describes the gradient widget to the editor: its category, internal and display names, a cached
 * icon, its actions and how to build a new instance. The same name string from getName is handed
 * to every GradientWidget that createWidget returns.
 */
package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

	/**
	 * Stays null until getIcon first reads the image, and stays null if that read throws.
	 */
	BufferedImage icon;

	@Override
	public String getType() {
		return "Widgets";
	}

	@Override
	public String getName() {
		return "GradientWidget";
	}

	@Override
	public String getPrettyName() {
		return "Gradient";
	}

	@Override
	public BufferedImage getIcon() {
		try {
			// The image is read only while the cache is empty, so a read that throws IOException
			// is tried again on the next call.
			if(icon == null) {
				icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/gradientwidget/gradient_icon.png"));
			}
		} catch(IOException ex) {
			// ignore if the icon cannot be read
		}
		return icon;
	}

	@Override
	public String getHelpIndex() {
		return "";
	}

	/**
	 * Delegates to the static helper, which adds the "Set Direction" action to defs.
	 */
	@Override
	public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
		ActionDefinitions.generateActionDefinitions(screen, defs);
	}

	@Override
	public Widget createWidget() {
		return new GradientWidget(getName());
	}

}
