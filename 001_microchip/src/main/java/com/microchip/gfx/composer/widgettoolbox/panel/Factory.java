/*
 * Registers the panel widget with the toolbox. A static block loads the toolbox icon and builds
 * the action map once, when the class loads. The instance methods report fixed names and create
 * new Panel widgets. The panel adds no actions of its own beyond those of the base widget.
 */
package com.microchip.gfx.composer.widgettoolbox.panel;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
    private static BufferedImage icon;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/panel/panel_icon.png";

    public static final String TYPE = "PanelWidget";

    // action definitions
    public final static UIActionMap ACTION_DEFINITIONS;

    static {
        try {
            // If reading fails with an IOException, the icon stays null and getIcon returns null.
            icon = ImageIO.read(Panel.class.getResource(ICON_PATH));
        } catch (IOException io) {
        }

        // Action Definitions
        ACTION_DEFINITIONS = new UIActionMap("PanelWidget");
        // The map holds only the base widget's definitions, which is why both getActionID variants
        // return null.
        Widget.generateActionDefinitions(ACTION_DEFINITIONS);
    }

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "PanelWidget";
    }

    @Override
    public String getPrettyName() {
        return "Panel";
    }

    @Override
    public BufferedImage getIcon() {
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "";
    }

    @Override
    public UIActionMap getActionDefinitions() {
        return ACTION_DEFINITIONS;
    }

    @Override
    public Widget createWidget() {
        // Each new panel is named after getName, so it starts out as "PanelWidget".
        return new Panel(getName());
    }

    @Override
    public String getActionID(int idx) {
        // No panel-specific actions exist, so every index maps to null.
        return null;
    }

    public static String GetActionID(int idx) {
        return null;
    }
}
