package com.microchip.gfx.composer.widgettoolbox.radialmenu;

import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialog;

import java.util.List;

/**
 * Edits the menu's items in place: each row is one item, with its image (or "" for a plain box),
 * its size before scaling and its alpha before scaling. The angle and the current size and alpha
 * are worked out by the menu when it paints.
 */
@SuppressWarnings("serial")
public class RadialMenuItemsConfigureDialog extends ListItemConfigureDialog<RadialMenu.WidgetItem> {

    public RadialMenuItemsConfigureDialog(RadialMenu owner, List<RadialMenu.WidgetItem> items) {
        super("Widget Items Configuration Dialog", model(owner, items));
    }

    static ItemTableModel<RadialMenu.WidgetItem> model(RadialMenu owner, List<RadialMenu.WidgetItem> items) {
        // items.size() is read each time a row is added, so a new item gets the count before it,
        // e.g. 3 for a fourth item. Edits are clamped: a width of 0 becomes 1, an alpha of 300
        // becomes 255 and -5 becomes 0.
        ItemTableModel<RadialMenu.WidgetItem> model = new ItemTableModel<>(items,
                () -> new RadialMenu.WidgetItem(owner.getName(), items.size()),
                choiceColumn("Image", () -> {
                    // The "" at index 0 is the plain-box choice and is offered first.
                    List<String> names = ImageManager.getImageNames();
                    names.add(0, "");
                    return names;
                }, w -> w.image, (w, v) -> w.image = v),
                // Sizes stay at least 1 pixel and alpha within 0-255, as the menu's own size and
                // alpha settings are.
                intColumn("Width", w -> w.originalSize.width, (w, v) -> w.originalSize.width = Math.max(1, v)),
                intColumn("Height", w -> w.originalSize.height, (w, v) -> w.originalSize.height = Math.max(1, v)),
                intColumn("Alpha", w -> w.originalAlphaAmount,
                        (w, v) -> w.originalAlphaAmount = Math.max(0, Math.min(255, v))));
        // The menu repaints from a cached image, so every change drops that cache before the
        // scene repaint the model raises.
        model.addTableModelListener(evt -> owner.cacheInvalid = true);
        // The listener stays attached to the model for as long as the dialog uses it.
        return model;
    }
}
