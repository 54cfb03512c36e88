/*
 * Supplies the toolbox entry for the Touch Test widget: a fixed category, type name, display name
 * and icon. It also builds a new TouchTest on request. The icon and the action map are both set up
 * once, in static blocks, when the class loads.
 */
package com.microchip.gfx.composer.widgettoolbox.touchtest;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    private static BufferedImage icon = null;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/touchtest/touchtest_icon.png";

    public static final String TYPE = "TouchTestWidget";

    static {
        try {
            // If reading the image throws IOException, icon stays null and getIcon returns null.
            icon = ImageIO.read(TouchTest.class.getResource(ICON_PATH));
        } catch (IOException e) {
            // Unable to load icon
        }
    }

    public String getType() {
        return "Widgets";
    }

    public String getName() {
        // TYPE serves as the factory name, the key of the action map and the name passed to each
        // new widget.
        return TYPE;
    }

    public String getPrettyName() {
        return "Touch Test";
    }

    public BufferedImage getIcon() {
        return icon;
    }

    public String getHelpIndex() {
        return "";
    }

    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);

    static {
        // Static blocks run in textual order, so ACTION_DEFINITIONS is already assigned when the
        // base widget actions are added to it.
        Widget.generateActionDefinitions(ACTION_DEFINITIONS);

        // add any new action definitions here
    }

    public UIActionMap getActionDefinitions() {
        return ACTION_DEFINITIONS;
    }

    @Override
    public Widget createWidget() {
        return new TouchTest(getName());
    }

    public String getActionID(int idx) {
        // Returns null for any index, as does the static GetActionID below.
        return null;
    }

    public static String GetActionID(int idx) {
        return null;
    }

}
