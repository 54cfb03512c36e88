package com.microchip.gfx.composer.widgettoolbox.imagesequence;

import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialog;

import java.util.List;

/**
 * Edits the sequence's entries in place: each row is one step, with its image (or "" for none),
 * its alignment inside the widget and how long it shows in milliseconds.
 */
@SuppressWarnings("serial")
public class SequenceConfigureDialog extends ListItemConfigureDialog<ImageSequence.ImageSequenceEntry> {

    public SequenceConfigureDialog(List<ImageSequence.ImageSequenceEntry> entries) {
        super("Image Sequence Configuration Dialog", model(entries));
    }

    static ItemTableModel<ImageSequence.ImageSequenceEntry> model(List<ImageSequence.ImageSequenceEntry> entries) {
        return new ItemTableModel<>(entries, ImageSequence.ImageSequenceEntry::new,
                choiceColumn("Image", () -> {
                    List<String> names = ImageManager.getImageNames();
                    // "" goes first and stands for no image in this step.
                    names.add(0, "");
                    return names;
                }, e -> e.img, (e, v) -> e.img = v),
                enumColumn("Horz Alignment", Common.HAlignment.class, e -> e.halign, (e, v) -> e.halign = v),
                enumColumn("Vert Alignment", Common.VAlignment.class, e -> e.valign, (e, v) -> e.valign = v),
                intColumn("Duration", e -> e.delay, (e, v) -> e.delay = v));
    }
}
