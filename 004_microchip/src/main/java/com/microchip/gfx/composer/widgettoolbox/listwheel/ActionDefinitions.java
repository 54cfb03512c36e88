/*
 * Builds the scriptable action definitions offered for the list wheel widget and appends them to a
 * list the caller passes in. One static method creates each UIActionDefinition with a name and
 * description, attaches typed argument properties with help text, and adds it to defs in the fixed
 * order of the blocks below. Besides item editing, it covers wheel selection by index or by
 * previous and next step, and the indicator fill, zoom effect and auto-hide settings. No state is
 * kept between calls, and each call builds new objects.
 */
package com.microchip.gfx.composer.widgettoolbox.listwheel;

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
     * Appends fifteen definitions to defs without clearing it, so earlier entries stay first.
     * Nothing here checks for existing entries, so a repeat call with the same list adds a second
     * set. A null defs throws at the first add.
     */
    public static void generateActionDefinitions( Screen screen, List<UIActionDefinition> defs ) {
        
        // The selected index is a plain integer argument with no default and no range given here.
        UIActionDefinition setSelectedIndex = new UIActionDefinition( "Set Selected Index", "Sets the selected item index for the wheel.");
        IntegerProperty selectedIndexArg = new IntegerProperty( "SelectedIndex", "Selected Index" );
        selectedIndexArg.setHelpText( "Sets the selected index for the wheel." );
        setSelectedIndex.addArgument( selectedIndexArg );
        defs.add( setSelectedIndex );
        
        UIActionDefinition setAlignment = new UIActionDefinition( "Set Alignment", "Sets the horizontal alignment for the list.");
        // The default is an ordinal computed from Left at run time, so it still names Left if the
        // HAlignment constants are reordered.
        EnumProperty alignmentArg = new EnumProperty( "Alignment", "Alignment", Common.HAlignment.class, Common.HAlignment.Left.ordinal() );
        alignmentArg.setHelpText( "Sets the horizontal alignment for the list." );
        setAlignment.addArgument( alignmentArg );
        defs.add( setAlignment );
        
        UIActionDefinition setIconPosition = new UIActionDefinition( "Set Icon Position", "Sets the icon position for the list." );
        // Only LeftOf and RightOf are offered, as their toString text; the default below reuses
        // the LeftOf text so that it matches one of these two entries.
        List<String> values = new ArrayList<String>();
        values.add( Common.RelativePosition.LeftOf.toString() );
        values.add( Common.RelativePosition.RightOf.toString() );
        ComboProperty iconPositionArg = new ComboProperty( "IconPosition", "Icon Position", values, Common.RelativePosition.LeftOf.toString() );
        iconPositionArg.setHelpText( "Sets the position of the list icons relative to the text." );
        setIconPosition.addArgument( iconPositionArg );
        defs.add( setIconPosition );         
        
        UIActionDefinition setIconMargin = new UIActionDefinition( "Set Icon Margin", "Sets the space between the icon and the text." );
        IntegerProperty iconMarginArg = new IntegerProperty( "IconMargin", "Margin" );
        iconMarginArg.setHelpText( "Sets the space between the icon and the text." );
        setIconMargin.addArgument( iconMarginArg );
        defs.add( setIconMargin );
        
        // Append takes string then icon; Insert Item below puts an index before the same pair and
        // builds its own property objects.
        UIActionDefinition appendItem = new UIActionDefinition( "Append Item", "Appends an item to the list." );
        StringAssetProperty stringArg = new StringAssetProperty( "StringTableEntry", "String" );
        stringArg.setHelpText( "The string associated with the list item." );
        appendItem.addArgument( stringArg );
        ImageAssetProperty imageArg = new ImageAssetProperty( "IconAsset", "Icon", false );
        imageArg.setHelpText( "The icon associated with the list item." );
        appendItem.addArgument( imageArg );
        defs.add( appendItem );
        
        // Reusing the names StringTableEntry and IconAsset across definitions is fine here because
        // each definition receives its own new property instance.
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
        
        // Removal needs only the index argument.
        UIActionDefinition removeItem = new UIActionDefinition( "Remove Item", "Removes an item from the list." );
        IntegerProperty removeIndexArg = new IntegerProperty( "RemoveIndex", "Removal Index" );
        removeIndexArg.setHelpText( "The location at which to remove the item." );
        removeItem.addArgument( removeIndexArg );
        defs.add( removeItem );
        
        // This one and the previous and next selection actions have no arguments, so the action
        // itself does not name the item it acts on.
        UIActionDefinition removeAllItems = new UIActionDefinition( "Remove All Items", "Removes all items from the list." );        
        defs.add( removeAllItems );  
        
        // Stepping is relative to the wheel's current selection rather than to an index passed
        // with the action.
        UIActionDefinition selectPrevious = new UIActionDefinition( "Select Previous Item", "Selects the item previous to the selected item." );        
        defs.add( selectPrevious );  
        
        UIActionDefinition selectNext = new UIActionDefinition( "Select Next Item", "Selects the item ahead of the selected item." );        
        defs.add( selectNext );  
        
        // The text and icon setters each create a separate index property named ItemIndex.
        UIActionDefinition setItemString = new UIActionDefinition( "Set Item Text", "Sets a list item's text.");
        IntegerProperty stringSetIndexArg = new IntegerProperty( "ItemIndex", "Item Index" );
        stringSetIndexArg.setHelpText( "The index of the item." );
        setItemString.addArgument( stringSetIndexArg );
        StringAssetProperty stringSetArg = new StringAssetProperty( "StringTableEntry", "String" );
        stringSetArg.setHelpText( "The string to set to the item." );
        setItemString.addArgument( stringSetArg );
        defs.add( setItemString );
        
        // The icon argument is labelled Image Asset here, while append and insert label the same
        // IconAsset name as Icon.
        UIActionDefinition setItemIcon = new UIActionDefinition( "Set Item Icon", "Sets a list item's icon." );
        IntegerProperty imageSetIndexArg = new IntegerProperty( "ItemIndex", "Item Index" );
        imageSetIndexArg.setHelpText( "The index of the item." );
        setItemIcon.addArgument( imageSetIndexArg );
        ImageAssetProperty iconSetArg = new ImageAssetProperty( "IconAsset", "Image Asset", false );
        iconSetArg.setHelpText( "The icon to set to the item." );
        setItemIcon.addArgument( iconSetArg );
        defs.add( setItemIcon );

        UIActionDefinition setIndicatorFill = new UIActionDefinition( "Set Indicator Fill", "Sets the fill type for the indicator area.");
        // IndicatorFill is nested in ListWheel, which is reached without an import because it
        // shares this package; the default is Solid's ordinal, computed at run time.
        EnumProperty setIndicatorFillArg = new EnumProperty( "IndicatorFill", "IndicatorFill", ListWheel.IndicatorFill.class, ListWheel.IndicatorFill.Solid.ordinal() );
        setIndicatorFillArg.setHelpText( "The indicator area fill type." );
        setIndicatorFill.addArgument( setIndicatorFillArg );
        defs.add( setIndicatorFill );

        UIActionDefinition setZoomEffects = new UIActionDefinition( "Set Zoom Effect", "Sets zoom effect on the list wheel items.");
        // The default is the ordinal of None, computed at run time, so it keeps naming None if the
        // ZoomEffects constants are reordered.
        EnumProperty setZoomEffectsArg = new EnumProperty( "ZoomEffects", "ZoomEffects", ListWheel.ZoomEffects.class, ListWheel.ZoomEffects.None.ordinal() );
        setZoomEffectsArg.setHelpText( "The zoom effect of list wheel items." );
        setZoomEffects.addArgument( setZoomEffectsArg );
        defs.add( setZoomEffects );

        UIActionDefinition setAutoHideWheel = new UIActionDefinition( "Set Auto Hide Wheel", "Sets auto hide of the unselected list wheel items");
        // This is the only boolean argument built here, and it passes an extra false to the
        // constructor along with the name and label.
        BooleanProperty setAutoHideWheelArg = new BooleanProperty( "AutoHideWheel", "AutoHideWheel",false );
        setAutoHideWheelArg.setHelpText( "Auto Hides the unselected list wheel items." );
        setAutoHideWheel.addArgument( setAutoHideWheelArg );
        defs.add( setAutoHideWheel );
    }
}
