/*
 * Builds the twelve action definitions an image sequence widget offers and appends them to a list
 * the caller provides, in the fixed order written. Per-entry actions put an EntryIndex integer
 * first and the new setting second. Stop, start, rewind, next and previous take no arguments,
 * while the repeat and active-index actions take one each. Every argument is a newly constructed
 * property with its own help text. The alignment enums receive their starting constant as an
 * ordinal.
 */
package com.microchip.gfx.composer.widgettoolbox.imagesequence;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;

import java.util.List;

/**
 * Defines the set of actions available to an ImageSequence widget.
 */
public class ActionDefinitions {

    /**
     * Results exist only as additions to defs, since nothing is returned; a null list raises
     * NullPointerException at the first add.
     */
    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        // Set image count.
        UIActionDefinition setImageCount = new UIActionDefinition("Set Image Count", "Sets the total image count for the sequence.");
        // Like every integer argument in this method, Image Count uses the two-argument
        // IntegerProperty constructor, whereas the keypad's Row and Column pass a third value of
        // 0.
        IntegerProperty imageCountArg = new IntegerProperty("ImageCount", "Image Count");
        imageCountArg.setHelpText("Sets the displayed image for this widget.");
        setImageCount.addArgument(imageCountArg);
        defs.add(setImageCount);

        // Set entry image
        UIActionDefinition setImage = new UIActionDefinition("Set Entry Image", "Sets the image to be displayed.");
        // EntryIndex is constructed anew for each of the four per-entry actions rather than
        // shared, so every definition holds its own index property even though the key EntryIndex
        // repeats across them.
        IntegerProperty imageEntryIndex = new IntegerProperty("EntryIndex", "Entry Index");
        imageEntryIndex.setHelpText("The sequence entry index to adjust.");
        setImage.addArgument(imageEntryIndex);
        // The image argument is added after the index, following the index-then-value order that
        // all four per-entry actions use.
        ImageAssetProperty image = new ImageAssetProperty("Image", "Image", false);
        image.setHelpText("The image asset to assign to the sequence entry.");
        setImage.addArgument(image);
        defs.add(setImage);

        // Set entry duration
        UIActionDefinition setEntryDelay = new UIActionDefinition("Set Entry Duration", "Sets the time duration for an image sequence entry.");
        IntegerProperty delayEntryIndex = new IntegerProperty("EntryIndex", "Entry Index");
        delayEntryIndex.setHelpText("The sequence entry index to adjust.");
        setEntryDelay.addArgument(delayEntryIndex);
        // The key ImageDelay and the label Duration differ here; throughout this method the first
        // constructor argument is the key and the second the shown label.
        IntegerProperty imageDelay = new IntegerProperty("ImageDelay", "Duration");
        imageDelay.setHelpText("Sets the duration for the corresponding entry.");
        setEntryDelay.addArgument(imageDelay);
        defs.add(setEntryDelay);

        // Set entry horizontal alignment
        UIActionDefinition setHAlignment = new UIActionDefinition("Set Entry Horizontal Alignment", "Set the horiziontal alignment for an image sequence entry.");
        IntegerProperty halignEntryIndex = new IntegerProperty("EntryIndex", "Entry Index");
        halignEntryIndex.setHelpText("The sequence entry index to adjust.");
        setHAlignment.addArgument(halignEntryIndex);
        // Center is taken through ordinal() at run time, so the passed value stays on that
        // constant even if Common.HAlignment is reordered; the vertical alignment action below
        // uses Middle the same way.
        EnumProperty hAlignment = new EnumProperty("HAlignment", "Horizontal Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal alignment for the corresponding entry.");
        setHAlignment.addArgument(hAlignment);
        defs.add(setHAlignment);

        // Set entry vertical alignment
        UIActionDefinition setVAlignment = new UIActionDefinition("Set Entry Vertical Alignment", "Set the vertical alignment for an image sequence entry.");
        IntegerProperty valignEntryIndex = new IntegerProperty("EntryIndex", "Entry Index");
        valignEntryIndex.setHelpText("The sequence entry index to adjust.");
        setVAlignment.addArgument(valignEntryIndex);
        EnumProperty vAlignment = new EnumProperty("VAlignment", "Vertical Alignment", Common.VAlignment.class, Common.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical alignment for the corresponding entry.");
        setVAlignment.addArgument(vAlignment);
        defs.add(setVAlignment);

        // Stop playing.
        UIActionDefinition stop = new UIActionDefinition("Stop Playing", "Stops the image sequence from automatically cycling images.");
        // Stop, Start and Rewind carry no arguments, so each is added as a bare definition with
        // only a name and description.
        defs.add(stop);

        // Start playing.
        UIActionDefinition play = new UIActionDefinition("Start Playing", "Starts the image sequence automatic image cycle.");
        defs.add(play);

        // Rewind to the first entry.
        UIActionDefinition rewind = new UIActionDefinition("Rewind", "Rewinds the image cycle to the first entry.");
        defs.add(rewind);

        // Set repeat flag.
        UIActionDefinition repeat = new UIActionDefinition("Set Repeat", "Sets whether the sequence should automatically rewind when finished.");
        // Repeat is the only boolean argument in this method, built with the two-argument
        // BooleanProperty constructor.
        BooleanProperty repeatProp = new BooleanProperty("Repeat", "Repeat");
        repeatProp.setHelpText("Indicates that the sequence should automatically rewind when finished.");
        repeat.addArgument(repeatProp);
        defs.add(repeat);

        // Set image index.
        UIActionDefinition imageIndex = new UIActionDefinition("Set Active Image", "Sets the currently active sequence image.");
        // ActiveIndex is a separate key from EntryIndex and names the image to show, rather than
        // an entry to edit.
        IntegerProperty imageIdx = new IntegerProperty("ActiveIndex", "Index");
        imageIdx.setHelpText("The number of the desired active image index.");
        imageIndex.addArgument(imageIdx);
        defs.add(imageIndex);

        // Increment index (or wrap based on repeat flag)
        UIActionDefinition next = new UIActionDefinition("Show Next", "Shows the next image in the sequence.  Restarts if repeat is enabled.");
        defs.add(next);

        UIActionDefinition prev = new UIActionDefinition("Show Previous", "Shows the previous image in the sequence.  Wraps to the end of the sequence if repeat is enabled.");
        defs.add(prev);
    }
}
