/*
 * Describes the label widget to the designer: its toolbox category, internal and display names,
 * icon, help topic and action list. It also builds new Label instances named after the internal
 * name. Label and Plugin both create fresh Factory objects whenever they need this information.
 */
package com.microchip.gfx.mhgc.plugin.labelwidget;

import com.microchip.gfx.mhgc.action.ActionDefinition;
import com.microchip.gfx.mhgc.screen.Screen;
import com.microchip.gfx.mhgc.widget.Widget;
import com.microchip.gfx.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
	/**
	 * Cached per Factory instance; stays null until getIcon first loads it successfully.
	 */
	BufferedImage icon;
	
	@Override
	public String getType() {
		return "Widgets";
	}
	
	@Override
	public String getName() {
		return "LabelWidget";
	}
	
	@Override
	public String getPrettyName() {
		return "Label";
	}
	
	@Override
	public BufferedImage getIcon() {
		// Loads the icon from the classpath only on the first call. If reading throws IOException,
		// icon stays null, null is returned, and the next call tries again.
		try {
			if (icon == null) {
				icon = ImageIO.read(getClass().getResource("/com/microchip/gfx/mhgc/plugin/labelwidget/label_icon.png"));
			}
		} catch(IOException e) {
		}

		return icon;
	}
	
	@Override
	public String getHelpIndex() {
		return "IDH_HTML_GFXLIB_Static_Text_Functions__Object_";
	}
	
	@Override
	public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
		ActionDefinitions.generateActionDefinitions(screen, defs);
	}
	
	@Override
	public Widget createWidget() {
		// Each new label is given the internal name "LabelWidget", the same value getType reports.
		return new Label(getName());
	}
	
}
