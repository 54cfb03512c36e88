/*
 * Describes the list widget to the composer: its category, names and palette icon, and its
 * scriptable actions with their arguments. A static block loads the icon and fills one shared
 * action map when the class loads, and every factory instance returns that map. Action IDs live in
 * the ACTIONS table, and the ACTION_IDX enum addresses the same rows by ordinal, so the two must
 * stay in the same order. createWidget builds a new List named after the widget type.
 */
package com.microchip.gfx.composer.widgettoolbox.list;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {
    // Static data and methods.
    private static BufferedImage icon;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/list/listbox_icon.png";
    public static final String TYPE = "ListWidget";
    
    /**
     * Each row holds the action ID, the display name and the description, and the row position is
     * the index that getActionID and ACTION_IDX use.
     */
    private static final String[][] ACTIONS = new String[][] {
        { "SetSelectionMode", "Set Selection Mode", "Sets the selection mode for the list." },
        { "SetAllowEmptySelection", "Set Allow Empty Selection", "Sets whether the list sequence should allow an empty selection set." },
        { "SetIconPosition", "Set Icon Position", "Sets the icon position for the list." },
        { "SetIconMargin", "Set Icon Margin", "Sets the space between the icon and the text." },
        { "AppendItem", "Append Item", "Appends an item to the list." },
        { "InsertItem", "Insert Item", "Inserts an item to the list." },
        { "RemoveItem", "Remove Item", "Removes an item from the list." },
        { "RemoveAllItems", "Remove All Items", "Removes all items from the list." },
        { "SetItemSelected", "Set Item Selected", "Modifies an items selection state." },
        { "ToggleItemSelect", "Toggle Item Select", "Toggles an item in the list." },
        { "SelectAll", "Select All Items", "Selects all items in the list." },
        { "DeselectAll", "Deselect All Items", "Deselects all items in the list." },
        { "SetItemString", "Set Item String", "Sets a list item's string." },
        { "SetItemIcon", "Set Item Icon", "Sets a list item's icon." }
    };
    
            /**
             * Filled once in the static block and shared by every factory instance.
             */
            public static final UIActionMap ACTION_DEFINITIONS;
    
            /**
             * Ordinals mirror ACTIONS rows one to one: SET_ICON_MARGIN has ordinal 3, and
             * GetActionID(3) yields "SetIconMargin". A constant added here without a matching row
             * would move every later action's arguments onto the wrong ID.
             */
            public enum ACTION_IDX {
        SET_SELECTION_MODE,
        SET_ALLOW_EMPTY,
        SET_ICON_POSITION,
        SET_ICON_MARGIN,
        APPEND_ITEM,
        INSERT_ITEM,
        REMOVE_ITEM,
        REMOVE_ALL_ITEMS,
        SET_ITEM_SELECTED,
        TOGGLE_ITEM_SELECTED,
        SELECT_ALL,
        DESELECT_ALL,
        SET_ITEM_STRING,
        SET_ITEM_ICON
    };
    
            static
    {
        // If reading the icon throws IOException, the field stays null and getIcon returns null.
        try { icon = ImageIO.read(List.class.getResource(ICON_PATH)); } catch (IOException ex) { }

        // The map must exist before generateActionDefinitions runs, because that method's loop
        // adds definitions through this static field rather than through its parameter.
        ACTION_DEFINITIONS = new UIActionMap(TYPE);
        generateActionDefinitions(ACTION_DEFINITIONS);
    }
    
    /**
     * @see com.microchip.gfx.composer.widget.WidgetFactory#getType()
     */
    public String getType() {
        return "Widgets";
    }
    
    /**
     * @see com.microchip.gfx.composer.widget.WidgetFactory#getName()
     */
    public String getName() {
        return TYPE;
    }
    
    /**
     * @see com.microchip.gfx.composer.widget.WidgetFactory#getPrettyName()
     */
    public String getPrettyName() {
        return "List";
    }
    
    /**
     * @see com.microchip.gfx.composer.widget.WidgetFactory#getIcon()
     */
    public BufferedImage getIcon() {
        return icon;
    }
    
    /**
     * @see com.microchip.gfx.composer.widget.WidgetFactory#getHelpIndex()
     */
    public String getHelpIndex() {
        return "";
    }
    
    /**
     * @see com.microchip.gfx.composer.widget.WidgetFactory#getActionDefinitions()
     */
    public UIActionMap getActionDefinitions() {
        return ACTION_DEFINITIONS;
    }
    
    @Override
    public Widget createWidget() {
        // Each call builds a new widget named with TYPE, "ListWidget".
        return new List(getName());
    }
    
    @Override
    public String getActionID(int idx) {
        // ACTIONS has rows 0 to 13, so any index from 14 up has no row and yields null.
        if (idx >= ACTIONS.length) {
            return null;
        } else {
            return ACTIONS[idx][0];
        }
    }
    
    /**
     * A static copy of getActionID, so the static initializer can look up IDs before any instance
     * exists.
     */
    public static String GetActionID(int idx) {
        if (idx >= ACTIONS.length) {
            return null;
        } else {
            return ACTIONS[idx][0];
        }
    }
    
    static void generateActionDefinitions(UIActionMap map) {
        // Runs the base Widget generator on the map before the list actions are added.
        Widget.generateActionDefinitions(map);
        
        for (String[] ACTION : ACTIONS) {
            ACTION_DEFINITIONS.addDefinition(ACTION[0], ACTION[1], ACTION[2]);
        }
        // Arguments attach to an action by its ID. SetItemSelected, SetItemString and SetItemIcon
        // each get an Index followed by a value, and InsertItem, RemoveItem and ToggleItemSelect
        // get only an Index. AppendItem, RemoveAllItems, SelectAll and DeselectAll get no
        // arguments. The defaults are Single mode, LeftOf position, false for each boolean and 0
        // for each integer.
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_SELECTION_MODE.ordinal()), "Mode", "Mode", "Sets the selection mode.", List.SelectionMode.class, List.SelectionMode.Single.toString());
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_ALLOW_EMPTY.ordinal()), "AllowEmpty", "Allow Empty", "Configures whether the list allows an empty selection set.", false);
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_ICON_POSITION.ordinal()), "IconPosition", "Position", "Sets the icon position.", Common.RelativePosition.class, Common.RelativePosition.LeftOf.toString());
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ICON_MARGIN.ordinal()), "IconMargin", "Margin", "Sets the icon position.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.INSERT_ITEM.ordinal()), "Index", "Insert Index", "The index to insert the item.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.REMOVE_ITEM.ordinal()), "Index", "Index", "The index to remove.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ITEM_SELECTED.ordinal()), "Index", "Index", "The index to modify.", 0);
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_ITEM_SELECTED.ordinal()), "Selected", "Selected", "The selection state to set.", false);
        map.addIntegerArgument(GetActionID(ACTION_IDX.TOGGLE_ITEM_SELECTED.ordinal()), "Index", "Index", "The index to modify.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ITEM_STRING.ordinal()), "Index", "Index", "The index to modify.", 0);
        map.addStringArgument(GetActionID(ACTION_IDX.SET_ITEM_STRING.ordinal()), "String", "String", "The string to use.");
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ITEM_ICON.ordinal()), "Index", "Index", "The index to modify.", 0);
        map.addImageArgument(GetActionID(ACTION_IDX.SET_ITEM_ICON.ordinal()), "Image", "Image", "The image to use.");
    }
}
