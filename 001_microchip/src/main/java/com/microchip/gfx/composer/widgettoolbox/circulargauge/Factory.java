/*
 * Registers the circular gauge as a toolbox widget: it supplies the name, display name, icon and
 * action definitions the composer asks for, and builds new CircularGauge instances. Gauge actions
 * are described by the ACTIONS table, and ACTION_IDX lists the same actions in the same order, so
 * an enum ordinal indexes straight into a table row to fetch the action ID. Static initializers
 * run in textual order: the first loads the icon, and the second fills ACTION_DEFINITIONS with the
 * base Widget actions, then the gauge rows, then one typed argument per gauge action. Adding an
 * action needs a table row, an enum constant at the same position and an argument registration.
 */
package com.microchip.gfx.composer.widgettoolbox.circulargauge;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Factory class for creating CircularGaugeWidget instances. 
 */

public class Factory extends WidgetFactory
{
    
    /**
     * Loaded once by the static block below; it stays null if reading throws an IOException, and
     * getIcon then returns null.
     */
    private static BufferedImage icon = null;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/circulargauge/circulargauge_icon.png";
    /**
     * Used both as the widget name returned by getName and as the key of the shared UIActionMap.
     */
    public static final String TYPE = "CircularGaugeWidget";

    /*
     * The order of these actions must match the ACTION_IDX enumeration
     * 0: ID
     * 1: Display name
     * 2: Tooltip text
     */
    private static final String ACTIONS[][] =
    {
        { "SetRadius", "Set Radius", "Sets the radius of the gauge." },
        { "SetStartAngle","Set Start Angle", "Sets the starting angle of the gauge." },
        { "SetCenterAngle","Set Center Angle", "Sets the center angle of the gauge." },
        { "SetValue","Set Value", "Sets the value of the gauge." },
        { "SetStartValue", "Set Start Value", "Sets the starting value of the gauge." },
        { "SetEndValue", "Set End Value", "Sets the end value of the gauge." },
        { "ShowTicks", "Show/Hide Ticks", "Shows/Hides the ticks in the gauge." },
        { "SetTickLength", "Set Tick Length", "Sets the length of the ticks." },
        { "SetTickValue", "Set Tick Value", "Sets the value of the ticks." },
        { "ShowTickLabels", "Show/Hide Tick Labels", "Shows/Hides the tick labels." },
        { "SetTickLabelFont", "Set Tick Label Font", "Sets the font for the tick labels." },
        { "ShowHand", "Show/Hide Hand", "Shows/Hides the gauge hand." },
        { "SetHandRadius", "Set Hand Radius/Length", "Sets the length of the gauge hand." },
        { "ShowCenterCircle", "Show/Hide Center Circle", "Shows/Hides the center circle." },
        { "SetCenterCircleRadius", "Set Center Circle Radius", "Sets the center circle radius." },
        { "SetCenterCircleThickness", "Set Center Circle Thickness", "Sets the center circle thickness." },
    };
    
    /**
     * The absolute resource path is resolved through CircularGauge's class loader, once per class
     * load rather than per factory.
     */
    static
    {
        try
        {
            icon = ImageIO.read(CircularGauge.class.getResource(ICON_PATH));
        }
        catch (IOException ex)
        {
            // ignore, icon will be null
        }                
    }
       
    /*
     * The following enumeration must match the order in the ACTIONS matrix.
     * In order to reference actions symbolically instead of using numbers,
     * we use an enum type.
     */
    public enum ACTION_IDX
    {
        /**
         * Each ordinal is a row index into ACTIONS, e.g. SET_RADIUS has ordinal 0 and maps to the
         * ID "SetRadius"; inserting a constant without a matching row shifts every later lookup.
         */
        SET_RADIUS,
        SET_START_ANGLE,
        SET_CENTER_ANGLE,
        SET_VALUE,
        SET_START_VALUE,
        SET_END_VALUE,
        SHOW_TICKS,
        SET_TICK_LENGTH,
        SET_TICK_VALUE,
        SHOW_TICK_LABELS,
        SET_TICK_LABEL_FONT,
        SHOW_HAND,
        SET_HAND_RADIUS,
        SHOW_CENTER_CIRCLE,
        SET_CENTER_CIRCLE_RADIUS,
        SET_CENTER_CIRCLE_THICKNESS,
    }    
    
    // the base widget actions plus the gauge actions
    public static final UIActionMap ACTION_DEFINITIONS = new UIActionMap(Factory.TYPE);

    /**
     * This block must come after the ACTION_DEFINITIONS and ACTIONS declarations, because static
     * fields are initialized in textual order and generateActionDefinitions reads both.
     */
    static
    {
        generateActionDefinitions(ACTION_DEFINITIONS);
    }

    @Override
    public String getType()
    {
        // Returns a fixed category string, not TYPE; the widget's own type name comes from
        // getName.
        return "Widgets";
    }

    @Override
    public String getName()
    {
        return Factory.TYPE;
    }

    @Override
    public String getPrettyName()
    {
        return "Circular Gauge";
    }

    @Override
    public BufferedImage getIcon()
    {
        return icon;
    }

    @Override
    public String getHelpIndex()
    {
        // No help entry is provided, so the index is the empty string.
        return "";
    }

    @Override
    public UIActionMap getActionDefinitions()
    {
        // Every factory instance hands out the same static map that was built during class
        // initialization.
        return Factory.ACTION_DEFINITIONS;
    }
    
    @Override
    public Widget createWidget()
    {
        // Factory.this is simply the current factory, so each new gauge is constructed with the
        // name "CircularGaugeWidget".
        return new CircularGauge(Factory.this.getName());        
    }
         
    /**
     * Helper function to return a specific CircularGaugeWidget action str
     * @param idx The resourecID integer enumeration value for the string
     * @return the string value for the resource.
     * @see ACTION_IDX
     */
    @Override
    public String getActionID(int idx)
    {
        // An index equal to or past the row count (16) returns null instead of reading past the
        // table.
        if (idx >= ACTIONS.length)
            return null;
        return ACTIONS[idx][0];
    }
    
    /**
     * A static twin of getActionID, usable from the static initializer before any factory instance
     * exists.
     */
    static public String GetActionID(int idx)
    {
        if (idx >= ACTIONS.length)
            return null;
        return ACTIONS[idx][0];
    }
    
    /**
     * Fills the map in three steps: the inherited Widget actions, one definition per ACTIONS row,
     * and one named argument per gauge action.
     */
    static void generateActionDefinitions(UIActionMap map)
    {
        // start will all the actions of the base Widget class
        Widget.generateActionDefinitions(map);

        // now add the gauge actions
        for (String[] ACTION : ACTIONS)
        {
            // Each row supplies its ID, display name and tooltip in column order 0, 1, 2.
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }
        
        // The action IDs are looked up by their index into the ACTIONS array above.
        // action ID, name, prettyname, description, default value
        
        String actionID;

        // The ID is found through the enum ordinal, so SET_RADIUS yields "SetRadius", which then
        // takes an integer argument "Radius" with default 0.
        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_RADIUS.ordinal());
        map.addIntegerArgument(actionID, "Radius", "Radius", "Sets the radius of the gauge.", 0);
        
        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_START_ANGLE.ordinal());
        map.addIntegerArgument(actionID, "StartAngle", "StartAngle", "Sets the starting angle of the gauge.", 0);        

        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_CENTER_ANGLE.ordinal());
        map.addIntegerArgument(actionID, "CenterAngle", "CenterAngle", "Sets the center angle of the gauge.", 0);        

        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_VALUE.ordinal());
        map.addIntegerArgument(actionID, "Value", "Value", "Sets the value of the circular arc.", 0);
                                
        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_START_VALUE.ordinal());
        map.addIntegerArgument(actionID, "StartValue", "StartValue", "Sets the starting value of the circular gauge.", 0);

        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_END_VALUE.ordinal());
        map.addIntegerArgument(actionID, "EndValue", "EndValue", "Sets the end value of the circular gauge.", 0);
                
        actionID = Factory.GetActionID(Factory.ACTION_IDX.SHOW_TICKS.ordinal());
        // Visibility actions take a boolean argument whose default is true.
        map.addBooleanArgument(actionID, "TicksVisible", "TicksVisible", "Shows/Hides the ticks in the gauge.", true);

        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_TICK_LENGTH.ordinal());
        map.addIntegerArgument(actionID, "TickLength", "TickLength", "Sets the length of the ticks.", 0);

        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_TICK_VALUE.ordinal());
        map.addIntegerArgument(actionID, "TickValue", "TickValue", "Sets the value of the ticks.", 0);

        actionID = Factory.GetActionID(Factory.ACTION_IDX.SHOW_TICK_LABELS.ordinal());
        // Argument names such as "Show" and "Radius" repeat across actions; each registration is
        // bound to the action ID passed with it.
        map.addBooleanArgument(actionID, "Show", "Show", "Shows/Hides the ticks labels.", true);

        // register the tick label font argument
        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_TICK_LABEL_FONT.ordinal());
        // Unlike the integer and boolean arguments, the font argument is registered without a
        // default value.
        map.addFontArgument(actionID, "FontAsset", "Font", "The font to use for tick labels.");

        actionID = Factory.GetActionID(Factory.ACTION_IDX.SHOW_HAND.ordinal());
        map.addBooleanArgument(actionID, "Show", "Show", "Shows/Hides the hand indicator.", true);

        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_HAND_RADIUS.ordinal());
        map.addIntegerArgument(actionID, "Radius", "Radius", "Sets the radius of the hand indicator.", 0);

        actionID = Factory.GetActionID(Factory.ACTION_IDX.SHOW_CENTER_CIRCLE.ordinal());
        map.addBooleanArgument(actionID, "Show", "Show", "Shows/Hides the gauge center circle.", true);
     
        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_CENTER_CIRCLE_RADIUS.ordinal());
        map.addIntegerArgument(actionID, "Radius", "Radius", "Sets the radius of the gauge center circle.", 0);

        actionID = Factory.GetActionID(Factory.ACTION_IDX.SET_CENTER_CIRCLE_THICKNESS.ordinal());
        map.addIntegerArgument(actionID, "Thickness", "Thickness", "Sets the thickness of the gauge center circle.", 0);
    }

}
