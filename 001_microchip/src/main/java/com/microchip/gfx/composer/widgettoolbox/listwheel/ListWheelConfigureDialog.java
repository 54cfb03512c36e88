/*
 * Builds the table model for editing the wheel's item list. Each item's text and icon are chosen
 * from names gathered when the choice supplier runs: string-table entries for text, images for
 * icons.
 */
package com.microchip.gfx.composer.widgettoolbox.listwheel;

import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the wheel's items in place: each row is one item, with a string-table entry name and an
 * image name; "" leaves either out.
 */
@SuppressWarnings("serial")
public class ListWheelConfigureDialog extends ListItemConfigureDialog<ListWheel.ListItem> {

    public ListWheelConfigureDialog(List<ListWheel.ListItem> items) {
        super("List Wheel Configuration Dialog", model(items));
    }

    /**
     * New rows come from ListItem's no-argument constructor.
     */
    static ItemTableModel<ListWheel.ListItem> model(List<ListWheel.ListItem> items) {
        return new ItemTableModel<>(items, ListWheel.ListItem::new,
                choiceColumn("String", () -> {
                    // A leading "" choice lets a row have no string.
                    List<String> names = new ArrayList<>();
                    names.add("");
                    // The list is rebuilt on each supplier call, so it reflects the string table
                    // as it stands then.
                    for (StringTableEntry str : StringTable.getStringList()) {
                        names.add(str.getName());
                    }
                    return names;
                }, i -> i.text, (i, v) -> i.text = v),
                choiceColumn("Image", () -> {
                    List<String> names = ImageManager.getImageNames();
                    // Index 0 is the empty choice, as in the String column.
                    names.add(0, "");
                    return names;
                }, i -> i.icon, (i, v) -> i.icon = v));
    }
}
