/*
 * Describes the image sequence widget to the composer: its toolbox name, category, icon and the
 * actions that generated code can call on it. The ACTION_IDX constants index the rows of the
 * ACTIONS table, so an action's ID is found by passing a constant's ordinal to GetActionID or
 * getActionID. When the class is first loaded, the static block reads the icon. It then fills the
 * shared ACTION_DEFINITIONS map with each action's ID, label and description, followed by the
 * arguments each action takes. createWidget builds an ImageSequence under this factory's name.
 */
package com.microchip.gfx.composer.widgettoolbox.imagesequence;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////         Public API Declarations       //////////////////////////////
    ///////           These definitions are the action names for code generation.         //////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    
    
    public enum ACTION_IDX {
        /**
         * Constants are kept in the same order as the ACTIONS rows: START.ordinal() is 6, and
         * GetActionID(6) reads row 6 and gives "Start". Adding or reordering a constant means
         * doing the same to ACTIONS.
         */
        SET_IMAGE_COUNT,
        SET_ENTRY_IMAGE, 
        SET_ENTRY_DURATION,
        SET_ENTRY_HALIGN,
        SET_ENTRY_VALIGN,
        STOP,
        START,
        REWIND,
        SET_REPEAT,
        SET_ACTIVE_IMAGE,
        NEXT,
        PREVIOUS
    };

    /**
     * Stays null if reading the icon resource throws IOException, and getIcon then returns null.
     */
    private static BufferedImage icon;
    private static final String ICON_PATH = "/com/microchip/gfx/composer/widgettoolbox/imagesequence/image_icon.png";
    
    public static final String TYPE = "ImageSequenceWidget";
    
    /**
     * Each row holds the action ID used for code generation, the label shown to users and a
     * description, in that order.
     */
    private final static String ACTIONS[][] = {
        {"SetImageCount", "Set Image Count", "Sets the total image count for the sequence."},
        {"SetEntryImage", "Set Entry Image", "Sets the image to be displayed."},
        {"SetEntryDuration", "Set Entry Duration", "Sets the time duration for an image sequence entry."},
        {"SetEntryHorizontalAlignment", "Set Entry Horizontal Alignment", "Set the horiziontal alignment for an image sequence entry."},
        {"SetEntryVerticalAlignment", "Set Entry Vertical Alignment", "Set the vertical alignment for an image sequence entry."},
        {"Stop", "Stop Playing", "Stops the image sequence from automatically cycling images."},
        {"Start", "Start Playing", "Starts the image sequence automatic image cycle."},
        {"Rewind", "Rewind", "Rewinds the image cycle to the first entry."},
        {"SetRepeat", "Set Repeat", "Sets whether the sequence should automatically rewind when finished."},
        {"SetActiveImage", "Set Active Image", "Sets the currently active sequence image."},
        {"Next", "Show Next", "Shows the next image in the sequence.  Restarts if repeat is enabled."},
        {"Previous", "Show Previous", "Shows the previous image in the sequence.  Wraps to the end of the sequence if repeat is enabled."}
    };

    /**
     * An index at or past the table length returns null instead of reading the array.
     */
    public static String GetActionID(int idx) {
        
        if (idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }

    
    /**
     * Registers the base Widget actions first, then each ACTIONS row, then the arguments. The
     * static block passes ACTION_DEFINITIONS itself, so the row definitions and the arguments end
     * up in the same map. Argument defaults mirror a fresh ImageSequenceEntry: index 0, Center,
     * Middle, and repeat off.
     */
    static void generateActionDefinitions(UIActionMap map) {
 
        Widget.generateActionDefinitions(map);
        
        for(String act[] : ACTIONS) {
            ACTION_DEFINITIONS.addDefinition(act[0], act[1], act[2]);
        }
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_IMAGE_COUNT.ordinal()), "ImageCount", "Image Count", "Sets the sequence image count.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_IMAGE.ordinal()), "ImageIndex", "Index", "The entry index to modify.", 0);
        map.addImageArgument(GetActionID(ACTION_IDX.SET_ENTRY_IMAGE.ordinal()), "Image", "Image", "The image to assign to the index.");
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_DURATION.ordinal()), "ImageIndex", "Index", "The entry index to modify.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_DURATION.ordinal()), "ImageDelay", "Delay", "The duration the image should show for.", 0);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_HALIGN.ordinal()), "ImageIndex", "Index", "The entry index to modify.", 0);
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_ENTRY_HALIGN.ordinal()), "Value", "Value", "Sets the alignment to the given index.", Common.HAlignment.class, Common.HAlignment.Center.toString());
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ENTRY_VALIGN.ordinal()), "ImageIndex", "Index", "The entry index to modify.", 0);
        map.addEnumArgument(GetActionID(ACTION_IDX.SET_ENTRY_VALIGN.ordinal()), "Value", "Value", "Sets the alignment to the given index.", Common.VAlignment.class, Common.VAlignment.Middle.toString());
        map.addBooleanArgument(GetActionID(ACTION_IDX.SET_REPEAT.ordinal()), "Repeat", "Repeat", "Indicates that the sequence should automatically rewind when finished.", false);
        map.addIntegerArgument(GetActionID(ACTION_IDX.SET_ACTIVE_IMAGE.ordinal()), "ImageIndex", "Index", "The entry index to show.", 0);
            
    }    
    /**
     * Declared before the static block, so Java initializes it first and the block never hands a
     * null map to generateActionDefinitions. Moving the block above this line would break that.
     */
    public final static UIActionMap ACTION_DEFINITIONS = new UIActionMap(TYPE);
    
    static
    {
        
        try {
            // The exception is swallowed so class loading continues; only the icon is lost.
            icon = ImageIO.read(ImageSequence.class.getResource(ICON_PATH));
        } catch (IOException e) {}
       
        generateActionDefinitions(ACTION_DEFINITIONS);
    }
    
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////          End Public API                ///////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    

    
    
    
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
        return "Image Sequence";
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
        // getName returns TYPE, the name the ImageSequence constructor expects to match this
        // factory.
        return new ImageSequence(getName());
    }
    
    @Override
    public String getActionID(int idx) {
        // Same bounds check and lookup as the static GetActionID, reached through the
        // WidgetFactory override.
        if (idx >= ACTIONS.length) {
            return null;
        }
        return ACTIONS[idx][0];
    }
    

    
    
}
