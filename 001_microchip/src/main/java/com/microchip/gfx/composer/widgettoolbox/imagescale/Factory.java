/*
 * Registers the image scale widget with the composer's toolbox by supplying its category, type
 * name, display name, icon, help index and action map, and by creating new ImageScale instances.
 * Two static initializers run at class load. The first reads the icon. The second fills
 * ACTION_DEFINITIONS with the base widget actions, then each row of ACTIONS, then an image
 * argument for the SetImage action. Action indexes map onto ACTIONS rows through ACTION_IDX
 * ordinals.
 */
package com.microchip.gfx.composer.widgettoolbox.imagescale;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory
{
    /**
     * Shared by every factory instance; it stays null if reading the resource throws IOException.
     */
    private static BufferedImage icon;

    static
    {
        try
        {
            icon = ImageIO.read(ImageScale.class.getResource("/com/microchip/gfx/composer/widgettoolbox/imagescale/image_icon.png"));
        }
        catch (IOException e)
        {
        }
    }

    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/imagescale/image_icon.png";
    /**
     * Serves as both the factory name and the key of the action map, so widgets created here carry
     * this string as their name.
     */
    public static final String TYPE = "ImageScaleWidget";

    // Name, Description, Help Text
    private static final String[][] ACTIONS =
    {
        { "SetImage", "Set Image", "Sets the image to be displayed." }
    };

    /**
     * Each constant's ordinal is the row index into ACTIONS, so SET_IMAGE (ordinal 0) resolves to
     * "SetImage"; the order here must match the order of the rows.
     */
    public enum ACTION_IDX
    {
        SET_IMAGE
    }
        
    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);    
    /**
     * Static initializers run in textual order, so ACTIONS is already filled when this block runs;
     * moving it above ACTIONS would iterate a null array.
     */
    static
    {
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    @Override
    public String getType()
    {
        // Toolbox category this factory is grouped under, separate from the widget type name
        // returned by getName.
        return "Widgets";
    }

    @Override
    public String getName()
    {
        return TYPE;
    }

    @Override
    public String getPrettyName()
    {
        return "Image Scale";
    }

    @Override
    public BufferedImage getIcon()
    {
        return icon;
    }

    @Override
    public String getHelpIndex()
    {
        return "IDH_HTML_GFXLIB_Picture_Control_Functions__Object_";
    }

    @Override
    public UIActionMap getActionDefinitions()
    {
        return ACTION_DEFINITIONS;
    }

    @Override
    public Widget createWidget()
    {
        // Each call builds a fresh widget with its own property model and event registration.
        return new ImageScale(getName());
    }

    @Override
    public String getActionID(int idx)
    {
        // Out-of-range indexes at or above the row count yield null; a negative index is not
        // checked here and raises ArrayIndexOutOfBoundsException.
        if (idx >= ACTIONS.length)
        {
            return null;
        }
        return ACTIONS[idx][0];
    }

    /**
     * Static twin of getActionID, usable during class initialization before any factory instance
     * exists.
     */
    public static String GetActionID(int idx)
    {
        if (idx >= ACTIONS.length)
        {
            return null;
        }
        return ACTIONS[idx][0];
    }

    static void generateActionDefinitions(UIActionMap map)
    {
        Widget.generateActionDefinitions(map);

        for (String[] ACTION : ACTIONS)
        {
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }

        // Attaches an "Image" argument to the action whose id is looked up through the SET_IMAGE
        // ordinal, so the argument follows that row of ACTIONS.
        map.addImageArgument(GetActionID(ACTION_IDX.SET_IMAGE.ordinal()), "Image", "Image", "Sets the displayed image for this widget.");
    }

}
