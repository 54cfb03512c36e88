/*
 * Supplies the Circle widget type to the composer: its category, name, display name, optional
 * icon, default action map and new Circle instances. A static initializer loads the icon once and
 * builds the shared action map. Action identifiers live in the ACTIONS table, and the ACTION_IDX
 * enum indexes into it by ordinal.
 */
package com.microchip.gfx.composer.widgettoolbox.circle;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory
{
    /**
     * Widget icon.
     */
    private static BufferedImage icon;
    /**
     * Icon file path/name.
     */
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/circle/circle_icon.png";
    
   
    /**
     * Widget type name.
     */
    public static final String TYPE = "CircleWidget";
    
    /**
     * Action identifier, label and description.
     */
    private static final String[][] ACTIONS = {
            {"SetOrigin","Set Origin","Sets the origin of the circle."},
            {"SetRadius","Set Radius","Sets the radius of the circle."},
            {"SetThickness","Set Thickness","Sets the thickness of the circle outline."},
            {"SetFilled","Set Filled","Fills the circle."},
    };

    /**
     * The constant order must match the row order of ACTIONS, because each ordinal is used
     * directly as a row index; for example, SET_RADIUS has ordinal 1 and selects "SetRadius".
     */
    public enum ACTION_IDX
    {
        SET_ORIGIN, SET_RADIUS, SET_THICKNESS, SET_FILLED
    }
    
    /**
     * The default action map.
     */
    public final static UIActionMap ACTION_DEFINITIONS;
   
    static
    {
        // Icon is optional
        try
        {
            // If reading fails with an IOException, icon stays null and getIcon returns null.
            icon = ImageIO.read(Circle.class.getResource(ICON_PATH));            
        }
        catch(IOException e) {}
        
        // The map must be assigned before generateActionDefinitions runs, because its loop adds
        // the rows to this static field rather than to its map argument.
        ACTION_DEFINITIONS = new UIActionMap(TYPE);
        generateActionDefinitions(ACTION_DEFINITIONS);
    }  
    
    @Override
    public String getType() 
    {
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
        return "Circle";
    }

    @Override
    public BufferedImage getIcon() 
    {
        return icon;
    }
    
    @Override
    public String getHelpIndex()
    {
        return ""; 
    }
    
    @Override
    public UIActionMap getActionDefinitions() 
    {
        return ACTION_DEFINITIONS;
    }

    @Override
    public Widget createWidget() 
    {
        // Each new widget is named after TYPE, so it starts with the name "CircleWidget".
        return new Circle(getName());
    }
    
    @Override
    public String getActionID(int idx)
    {
        // Indexes 0 to 3 return an identifier, and any index of 4 or more returns null.
        if(idx >= ACTIONS.length)
        {
            return null;
        }

        return ACTIONS[idx][0];
    }
    
    public static String GetActionID(int idx)
    {
        if(idx >= ACTIONS.length)
        {
            return null;
        }

        return ACTIONS[idx][0];
    }
    
    static void generateActionDefinitions(UIActionMap map) 
    {
        // Base widget actions are added first, then the four circle actions, then their arguments,
        // which attach to identifiers that already exist.
        Widget.generateActionDefinitions(map);
        
        // Add definitions
        for (String[] ACTION : ACTIONS) 
        {
            ACTION_DEFINITIONS.addDefinition(ACTION[0],ACTION[1],ACTION[2]);
        }
        
        // SetOrigin gets two integer arguments, OriginX and OriginY, each defaulting to 0.
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ORIGIN.ordinal()),"OriginX","X","Sets the origin X position of the circle.",0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ORIGIN.ordinal()),"OriginY","Y","Sets the origin Y position of the circle.",0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_RADIUS.ordinal()),"Radius","Radius","Sets the radius of the circle.",0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_THICKNESS.ordinal()),"Thickness","Thickness","Sets the thickness of the circle.",0);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_FILLED.ordinal()),"Filled","Filled","Fills the circle.",false);
    }   
}
