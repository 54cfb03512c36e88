/*
 * Describes the Radial Menu widget type to the composer. It supplies the icon, the names, three
 * action ids with display names and descriptions, and new RadialMenu instances. Setup follows the
 * same static pattern as the progress bar factory. The icon is loaded once at class load, and a
 * shared UIActionMap keyed by TYPE is passed to generateActionDefinitions, whose body adds no
 * entries.
 */
package com.microchip.gfx.composer.widgettoolbox.radialmenu;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Factory class for RadialMenu.
 */
public class Factory extends WidgetFactory {
    private static java.awt.image.BufferedImage icon = null;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/radialmenu/radialmenu_icon.png";

    static {
        try {
            // If the read throws IOException, icon stays null and getIcon returns null.
            icon = ImageIO.read(RadialMenu.class.getResource(ICON_PATH));
        } catch (IOException ex) {
        }
    }

    public static final String TYPE = "RadialMenuWidget";
    /**
     * Each row holds an id, a display name and a description. Row order must match the ACTION_IDX
     * ordinals.
     */
    private static final String ACTIONS[][] = {
            {"SetProminentItem", "Set Prominent Item", "Sets the index of which item becomes prominent."},
            {"ShowEllipseTrack", "ShowEllipseTrack", "Shows/Hides the elliptical track of the radial menu."},
            {"SetHighlightProminent", "HighlightProminent", "Highlight the prominent item."}
    };

    /**
     * For example, SHOW_ELLIPSE_TRACK has ordinal 1 and maps to "ShowEllipseTrack".
     */
    public enum ACTION_IDX {
        SET_PROMINENT_ITEM,
        SHOW_ELLIPSE_TRACK,
        SET_HIGHLIGHT_PROMINENT
    }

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
        return "Radial Menu";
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
        return new RadialMenu(getName());
    }

    @Override
    public String getActionID(int idx) {
        // An index of 3 or more returns null.
        if (idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }

    // Action definitions
    public static String GetActionID(int idx) {
        // Static counterpart of getActionID, usable when no instance exists.
        if (idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }

    /**
     * Declared before the static block below, so the map is non-null when that block runs.
     */
    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);

    static {
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    static void generateActionDefinitions(UIActionMap map) {
    }

}
