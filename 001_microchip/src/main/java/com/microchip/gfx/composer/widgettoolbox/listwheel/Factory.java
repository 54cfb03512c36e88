/*
 * Registers the list wheel in the composer's widget toolbox. It supplies the widget's category,
 * names and icon, and a factory method that builds new ListWheel instances. It also publishes the
 * runtime actions the widget accepts. The ACTIONS table holds one row per action (ID, display
 * name, description), and ACTION_IDX names those rows by position, so GetActionID(ordinal) turns
 * an enum constant into the ID string used to attach arguments. A static block loads the icon and
 * builds ACTION_DEFINITIONS once per class load, and every factory instance shares that map.
 */
package com.microchip.gfx.composer.widgettoolbox.listwheel;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory 
    extends WidgetFactory
{
    /**
     * Loaded once in the static block. It stays null if reading the resource throws IOException,
     * and getIcon then returns null.
     */
    private static BufferedImage icon;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/listwheel/listwheel_icon.png";
    /**
     * Serves both as the factory name and as the key of the action map; createWidget passes it to
     * each new ListWheel through getName().
     */
    public static final String TYPE = "ListWheelWidget";
    
    /**
     * Row order matters because ACTION_IDX ordinals index into this array, so a row inserted or
     * moved here must be matched in the enum. It is declared before the static block, so it is
     * already initialized when that block runs.
     */
    private static final String[][] ACTIONS = new String[][]{
        { "SetSelectedIndex", "Set Selected Index", "Sets the selected item index for the wheel." },
        { "SetIconPosition", "Set Icon Position", "Sets the icon position for the list." },
        { "SetIconMargin", "Set Icon Margin", "Sets the space between the icon and the text." },
        { "AppendItem", "Append Item", "Appends an item to the list." },
        { "InsertItem", "Insert Item", "Inserts an item to the list." },
        { "RemoveItem", "Remove Item", "Removes an item from the list." },
        { "RemoveAllItems", "Remove All Items", "Removes all items from the list." },
        { "SelectPrevious", "Select Previous Item", "Selects the item previous to the selected item." },
        { "SelectNext", "Select Next Item", "Selects the item ahead of the selected item." },
        { "SetItemString", "Set Item String", "Sets a list item's text." },
        { "SetItemIcon", "Set Item Icon", "Sets a list item's icon." },
        { "SetIndicatorFill", "Set Indicator Fill", "Sets the fill type for the indicator area." },
        { "SetZoomEffect", "Set Zoom Effect", "Sets zoom effect on the list wheel items." },
        { "SetAutoHideWheel", "Set Auto Hide Wheel", "Sets auto hide of the unselected list wheel items" }
    };
    
    public static final UIActionMap ACTION_DEFINITIONS;
    
    static {
        try {
            icon = ImageIO.read(
                ListWheel.class.getResource(ICON_PATH));
        } catch (IOException e) { }
        
        // Assigned before generateActionDefinitions runs, because that method adds each action row
        // to ACTION_DEFINITIONS directly rather than to its parameter.
        ACTION_DEFINITIONS = new UIActionMap(TYPE);
        generateActionDefinitions(ACTION_DEFINITIONS);
    }
    
    /**
     * Constants must stay in the same order as the ACTIONS rows. For example,
     * SET_ICON_MARGIN.ordinal() is 2, which selects ACTIONS[2][0], "SetIconMargin".
     */
    public enum ACTION_IDX {
        SET_SELECTED_INDEX,
        SET_ICON_POSITION,
        SET_ICON_MARGIN,
        APPEND_ITEM,
        INSERT_ITEM,
        REMOVE_ITEM,
        REMOVE_ALL_ITEMS,
        SELECT_PREVIOUS,
        SELECT_NEXT,
        SET_ITEM_STRING,
        SET_ITEM_ICON,
        SET_INDICATOR_FILL,
        SET_ZOOM_EFFECT,
        SET_AUTO_HIDE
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
        return "List Wheel";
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
        return new ListWheel(getName());
    }

    @Override
    public String getActionID(int idx) {
        // An index at or past the table end gives null instead of an array access. For example, 14
        // returns null, since ACTIONS has 14 rows (0 to 13).
        if (idx >= ACTIONS.length)
            return null;
        
        return ACTIONS[idx][0];
    }
    
    /**
     * Static twin of getActionID, usable from the static initializer where no factory instance
     * exists yet.
     */
    public static String GetActionID(int idx) {
        if (idx >= ACTIONS.length)
            return null;
        
        return ACTIONS[idx][0];
    }

    /**
     * Base widget actions go in first, then this widget's rows, then the argument definitions.
     * Arguments are attached by action ID and are added only after the loop has defined every
     * action they refer to.
     */
    static void generateActionDefinitions(UIActionMap map) {
        //Setup additional actions 
        Widget.generateActionDefinitions(map);
        
        for (String[] ACTION : ACTIONS) {
            ACTION_DEFINITIONS.addDefinition(
                ACTION[0], ACTION[1], ACTION[2]);
        }
        
        // Actions with no argument added below (AppendItem, RemoveAllItems, SelectPrevious,
        // SelectNext) take no arguments.
        map.addIntegerArgument(
            GetActionID(ACTION_IDX.SET_SELECTED_INDEX.ordinal()), 
                "Index", "Index", "Sets the selected index.", 0);
        
        map.addEnumArgument(
            GetActionID(ACTION_IDX.SET_ICON_POSITION.ordinal()), 
                "IconPosition", "Position", "Sets the icon position.",
                Common.RelativePosition.class,
                    Common.RelativePosition.LeftOf.toString());
        map.addIntegerArgument(
            GetActionID(ACTION_IDX.SET_ICON_MARGIN.ordinal()), 
                "IconMargin", "Margin", "Sets the icon position.", 0);
        
        map.addIntegerArgument(
            GetActionID(ACTION_IDX.INSERT_ITEM.ordinal()), 
                "Index", "Insert Index", "The index to insert the item.", 0);
        map.addIntegerArgument(
            GetActionID(ACTION_IDX.REMOVE_ITEM.ordinal()), 
                "Index", "Index", "The index to remove.", 0);
        
        map.addIntegerArgument(
            GetActionID(ACTION_IDX.SET_ITEM_STRING.ordinal()), 
                "Index", "Index", "The index to modify.", 0);
        // SetItemString and SetItemIcon each get two arguments, the target index and then the new
        // value.
        map.addStringArgument(
            GetActionID(ACTION_IDX.SET_ITEM_STRING.ordinal()), 
                "String", "String", "The string to use.");
                    
        map.addIntegerArgument(
            GetActionID(ACTION_IDX.SET_ITEM_ICON.ordinal()), 
                "Index", "Index", "The index to modify.", 0);
        map.addImageArgument(
            GetActionID(ACTION_IDX.SET_ITEM_ICON.ordinal()), 
                "Image", "Image", "The image to use.");
        
        // Enum defaults are passed as constant names via toString(), matching how ListWheel stores
        // its enum property values as strings.
        map.addEnumArgument(
            GetActionID(ACTION_IDX.SET_INDICATOR_FILL.ordinal()), 
                "Fill", "Fill Type", "The indicator area fill type.",
                    ListWheel.IndicatorFill.class, 
                        ListWheel.IndicatorFill.Solid.toString());
        
        map.addEnumArgument(
            GetActionID(ACTION_IDX.SET_ZOOM_EFFECT.ordinal()), 
                "Mode", "Mode", "Sets zoom effect on the list wheel items.",
                    ListWheel.ZoomEffects.class, 
                        ListWheel.ZoomEffects.None.toString());
        
        map.addBooleanArgument(
            GetActionID(ACTION_IDX.SET_AUTO_HIDE.ordinal()), 
                "AutoHide", "Auto Hide", "Auto Hides the unselected list wheel items.", false);
    }    
}
