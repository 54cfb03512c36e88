/*
 * Builds the scriptable action definitions offered for the list widget and appends them to a list
 * the caller passes in. One static method creates each UIActionDefinition with a display name and
 * a description. It attaches zero or more typed argument properties (integer, boolean, enum,
 * combo, string asset or image asset), each with help text, and then adds the definition to defs.
 * The definitions go into defs in the fixed order of the blocks below. No state is kept between
 * calls, and each call builds new objects.
 */
package com.microchip.gfx.composer.widgettoolbox.list;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields; all the work happens in the static generator, so there is no instance state.
 */
public class ActionDefinitions {
    
    /**
     * Appends fifteen definitions to defs without clearing it, so entries already there stay ahead
     * of them. Nothing checks for existing entries, so calling twice with the same list adds a
     * second full set. A null defs throws at the first add.
     */
    public static void generateActionDefinitions( Screen screen, List<UIActionDefinition> defs ) {
        
        // Selection mode is taken as a plain integer, with no default and no set of allowed values
        // given here, unlike the enum and combo arguments below.
        UIActionDefinition setSelectionMode = new UIActionDefinition( "Set Selection Mode", "Sets the selection mode for the list." );
        IntegerProperty selectionModeArg = new IntegerProperty( "SelectionMode", "Selection Mode" );
        selectionModeArg.setHelpText( "Sets the selection mode for the list." );
        setSelectionMode.addArgument( selectionModeArg );
        defs.add( setSelectionMode );
        
        UIActionDefinition allowEmpty = new UIActionDefinition( "Set Allow Empty Selection", "Sets whether the list sequence should allow an empty selection set." );
        BooleanProperty allowEmptyArg = new BooleanProperty( "AllowEmpty", "Allow Empty Selection" );
        allowEmptyArg.setHelpText( "Indicates that the list should allow for an empty selection set." );
        allowEmpty.addArgument( allowEmptyArg );
        defs.add( allowEmpty );        
        
        UIActionDefinition setAlignment = new UIActionDefinition( "Set Alignment", "Sets the horizontal alignment for the list.");
        // The default is passed as an ordinal computed from Left at run time, so it keeps naming
        // Left even if the HAlignment constants are reordered.
        EnumProperty alignmentArg = new EnumProperty( "Alignment", "Alignment", Common.HAlignment.class, Common.HAlignment.Left.ordinal() );
        alignmentArg.setHelpText( "Sets the horizontal alignment for the list." );
        setAlignment.addArgument( alignmentArg );
        defs.add( setAlignment );
        
        UIActionDefinition setIconPosition = new UIActionDefinition( "Set Icon Position", "Sets the icon position for the list." );
        // Only LeftOf and RightOf are offered, stored as their toString text, so other
        // RelativePosition constants cannot be picked for this action.
        List<String> values = new ArrayList<String>();
        values.add( Common.RelativePosition.LeftOf.toString() );
        values.add( Common.RelativePosition.RightOf.toString() );
        // The default uses the same toString text as the first entry in values, so it matches an
        // offered choice; changing one without the other would leave a default outside the list.
        ComboProperty iconPositionArg = new ComboProperty( "IconPosition", "Icon Position", values, Common.RelativePosition.LeftOf.toString() );
        iconPositionArg.setHelpText( "Sets the position of the list icons relative to the text." );
        setIconPosition.addArgument( iconPositionArg );
        defs.add( setIconPosition );         
        
        UIActionDefinition setIconMargin = new UIActionDefinition( "Set Icon Margin", "Sets the space between the icon and the text." );
        IntegerProperty iconMarginArg = new IntegerProperty( "IconMargin", "Margin" );
        iconMarginArg.setHelpText( "Sets the space between the icon and the text." );
        setIconMargin.addArgument( iconMarginArg );
        defs.add( setIconMargin );
        
        // Append takes two arguments, string then icon; Insert Item below repeats the same pair
        // after an index, and builds its own property objects rather than sharing these.
        UIActionDefinition appendItem = new UIActionDefinition( "Append Item", "Appends an item to the list." );
        StringAssetProperty stringArg = new StringAssetProperty( "StringTableEntry", "String" );
        stringArg.setHelpText( "The string associated with the list item." );
        appendItem.addArgument( stringArg );
        ImageAssetProperty imageArg = new ImageAssetProperty( "IconAsset", "Icon", false );
        imageArg.setHelpText( "The icon associated with the list item." );
        appendItem.addArgument( imageArg );
        defs.add( appendItem );
        
        // Each definition gets new property instances even where the internal name
        // StringTableEntry or IconAsset repeats, so help text set on one property object does not
        // change another.
        UIActionDefinition insertItem = new UIActionDefinition( "Insert Item", "Inserts an item to the list." );
        IntegerProperty insertIndexArg = new IntegerProperty( "InsertIndex", "Insertion Index" );
        insertIndexArg.setHelpText( "The location at which to insert the new item." );
        insertItem.addArgument( insertIndexArg );
        StringAssetProperty stringInsertArg = new StringAssetProperty( "StringTableEntry", "String" );
        stringInsertArg.setHelpText( "The string associated with the list item." );
        insertItem.addArgument( stringInsertArg );
        ImageAssetProperty imageInsertArg = new ImageAssetProperty( "IconAsset", "Icon", false );
        imageInsertArg.setHelpText( "The icon associated with the list item." );
        insertItem.addArgument( imageInsertArg );
        defs.add( insertItem );
        
        // Removal is identified only by index; no string or icon argument is attached.
        UIActionDefinition removeItem = new UIActionDefinition( "Remove Item", "Removes an item from the list." );
        IntegerProperty removeIndexArg = new IntegerProperty( "RemoveIndex", "Removal Index" );
        removeIndexArg.setHelpText( "The location at which to remove the item." );
        removeItem.addArgument( removeIndexArg );
        defs.add( removeItem );
        
        // This definition and the select-all and deselect-all ones carry no arguments at all; each
        // is added to defs straight after construction.
        UIActionDefinition removeAllItems = new UIActionDefinition( "Remove All Items", "Removes all items from the list." );        
        defs.add( removeAllItems );

        // Takes the item index first and the desired state second, whereas the toggle action below
        // needs only the index.
        UIActionDefinition selectItem = new UIActionDefinition( "Set Item Selected", "Modifies an items selection state." );
        IntegerProperty selectIndexArg = new IntegerProperty( "SelectIndex", "Selection Index" );
        selectIndexArg.setHelpText( "The index of the item to select." );
        selectItem.addArgument( selectIndexArg );
        BooleanProperty selectArg = new BooleanProperty( "Selected", "Selected" );
        selectArg.setHelpText( "The desired selection state of the item." );
        selectItem.addArgument( selectArg );
        defs.add( selectItem );   
        
        UIActionDefinition toggleItem = new UIActionDefinition( "Toggle Item Select", "Toggles an item in the list." );
        IntegerProperty toggleIndexArg = new IntegerProperty( "ToggleIndex", "Toggle Index" );
        toggleIndexArg.setHelpText( "The index of the item to toggle." );
        toggleItem.addArgument( toggleIndexArg );
        defs.add( toggleItem );  
        
        UIActionDefinition selectAllItems = new UIActionDefinition( "Select All Items", "Selects all items in the list." );
        defs.add( selectAllItems );
        
        UIActionDefinition deselectAllItems = new UIActionDefinition( "Deselect All Items", "Deselects all items in the list." );
        defs.add( deselectAllItems );  
        
        // The text and icon setters each build their own index property named ItemIndex, created
        // separately for each definition.
        UIActionDefinition setItemString = new UIActionDefinition( "Set Item Text", "Sets a list item's text.");
        IntegerProperty stringSetIndexArg = new IntegerProperty( "ItemIndex", "Item Index" );
        stringSetIndexArg.setHelpText( "The index of the item." );
        setItemString.addArgument( stringSetIndexArg );
        StringAssetProperty stringSetArg = new StringAssetProperty( "StringTableEntry", "String" );
        stringSetArg.setHelpText( "The string to set to the item." );
        setItemString.addArgument( stringSetArg );
        defs.add( setItemString );
        
        // The icon argument here is labelled Image Asset, while the append and insert actions
        // label the same IconAsset name as Icon.
        UIActionDefinition setItemIcon = new UIActionDefinition( "Set Item Icon", "Sets a list item's icon." );
        IntegerProperty imageSetIndexArg = new IntegerProperty( "ItemIndex", "Item Index" );
        imageSetIndexArg.setHelpText( "The index of the item." );
        setItemIcon.addArgument( imageSetIndexArg );
        ImageAssetProperty iconSetArg = new ImageAssetProperty( "IconAsset", "Image Asset", false );
        iconSetArg.setHelpText( "The icon to set to the item." );
        setItemIcon.addArgument( iconSetArg );
        defs.add( setItemIcon );
    }
}
