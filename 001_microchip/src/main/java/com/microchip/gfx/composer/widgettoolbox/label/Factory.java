/*
 * Describes the label widget to the composer: its category, its names, its toolbox icon, its help
 * index and the actions a label supports. It also creates new Label instances. The icon and the
 * action map are built once when the class loads and are shared by every factory instance.
 */
package com.microchip.gfx.composer.widgettoolbox.label;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    private static BufferedImage icon;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/label/label_icon.png";
    public static final String TYPE = "LabelWidget";

    /**
     * Each row holds an action id, its display name and its description. The ACTION_IDX ordinals
     * index these rows.
     */
    private static final String[][] ACTIONS = {
        {"SetString", "Set String", "Sets the text for this label."}
    };
    public static final UIActionMap ACTION_DEFINITIONS;

    static {
        try {
            icon = ImageIO.read(Label.class.getResource(ICON_PATH));
        } catch (IOException ioe) { }
        ACTION_DEFINITIONS = new UIActionMap(TYPE);
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    public static enum ACTION_IDX {

        SET_STRING
    };

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return TYPE;
    }

    @Override
    public String getPrettyName() {
        return "Label";
    }

    @Override
    public BufferedImage getIcon() {
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "IDH_HTML_GFXLIB_Static_Text_Functions__Object_";
    }

    @Override
    public UIActionMap getActionDefinitions() {
        return ACTION_DEFINITIONS;
    }

    @Override
    public Widget createWidget() {
        return new Label(getName());
    }

    @Override
    public String getActionID(int idx) {
        // Any index at or past the end of the table gives null; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (idx >= ACTIONS.length)
            return null;
        return ACTIONS[idx][0];
    }

    //==========================================================================
    public static String GetActionID(int idx) {
        if (idx >= ACTIONS.length)
            return null;
        return ACTIONS[idx][0];
    }

    //==========================================================================
    static void generateActionDefinitions(UIActionMap map) {
        // The base widget actions go in first, then the label's own rows, then the single String
        // argument of the SetString action.
        Widget.generateActionDefinitions(map);

        for (String[] ACTION : ACTIONS) {
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }
        map.addStringArgument(GetActionID(ACTION_IDX.SET_STRING.ordinal()),
                "String", "String", "The string to use for this label.");
    }
}
