/*
 * Describes the circular gauge widget type to the host: fixed type, name and display strings, a
 * toolbox icon read once from a classpath resource and cached, action definitions delegated to
 * ActionDefinitions, and new CircularGaugeWidget instances.
 */
package com.microchip.mhgc.plugin.circulargaugewidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Creates Circular Gauge widgets.
 */
public class Factory extends WidgetFactory {

	/** Factory constructor. */
	public Factory() {
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public String getType() {
		return "Widgets";
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public String getName() {
		return "CircularGaugeWidget";
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public String getPrettyName() {
		return "Circular Gauge";
	}

	/**
	 * Cached icon, which stays null until a read succeeds.
	 */
	BufferedImage icon;

	/**
	* {@inheritDoc}
	*/
	@Override
	public BufferedImage getIcon() {
		try {
			// On IOException the field stays null, so this call returns null and the next call
			// tries the read again.
			if (null == icon) {
				icon = ImageIO.read(getClass().getResource("/com/microchip/mhgc/plugin/circulargaugewidget/circulargauge_icon.png"));
			}
		}
		catch (IOException ex) {}

		return icon;
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public String getHelpIndex() {
		return "";
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public void generateActionDefinitions(Screen screen,
										List<ActionDefinition> actions) {
		ActionDefinitions.generateActionDefinitions(screen, actions);
	}

	/**
	* {@inheritDoc}
	*/
	@Override
	public Widget createWidget() {
		// Each new widget takes the factory name, CircularGaugeWidget.
		return new CircularGaugeWidget(getName());
	}

}
