/*
 * Checks that the radial menu's item dialog edits the menu's own item list, covering new items,
 * out-of-range sizes and alpha, reordering and clearing. It also checks that the list comes back
 * unchanged after a JSON round trip into a new menu.
 */
package com.microchip.gfx.composer.widgettoolbox.radialmenu;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialogTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RadialMenuItemsConfigureDialogTest {

    @BeforeAll
    static void setUp() {
        DesignManagers.startForWidget(false);
    }

    @Test
    void editedItemsReachTheMenuAndSurviveSaving() throws Exception {
        RadialMenu menu = new RadialMenu("RadialMenu");
        // Cleared first, so the check inside the callback shows that adding an item set the flag
        // again.
        menu.cacheInvalid = false;
        ListItemConfigureDialogTest.editListThroughButton(menu.getPropertyModel().getProperty("WidgetItemsConfigure"),
                model -> {
                    model.addItem();
                    // The menu's cached picture is dropped, so the next paint shows the change.
                    assertTrue(menu.cacheInvalid);
                    // The menu starts with five items, so the new one is row 5, with width 60 and
                    // alpha 255.
                    assertEquals(60, model.getValueAt(5, 1));
                    assertEquals(255, model.getValueAt(5, 3));
                    // Columns: image, width, height, alpha; alpha stays a byte and sizes stay positive.
                    Object[] row = {"Home", 40, 0, 300};
                    for (int col = 0; col < row.length; col++)
                        model.setValueAt(row[col], 5, col);
                    model.raiseItemsToTop(new int[] {5});
                    // After the raise, row 1 holds what was the first item, and it gets alpha 128.
                    model.setValueAt(128, 1, 3);
                });
        assertEquals(6, menu.getItemList().size());
        RadialMenu.WidgetItem first = menu.getItemList().get(0);
        assertEquals("Home", first.image);
        assertEquals(40, first.originalSize.width);
        // Height 0 was raised to 1, the smallest positive size.
        assertEquals(1, first.originalSize.height);
        // Alpha 300 was capped at 255.
        assertEquals(255, first.originalAlphaAmount);

        JSONObject obj = new JSONObject();
        menu.writeData(obj);
        RadialMenu read = new RadialMenu("RadialMenu");
        read.readData(obj);
        List<RadialMenu.WidgetItem> items = read.getItemList();
        assertEquals(6, items.size());
        assertEquals("Home", items.get(0).image);
        assertEquals(40, items.get(0).originalSize.width);
        assertEquals(128, items.get(1).originalAlphaAmount);
        assertEquals("", items.get(1).image);
    }

    @Test
    void anEmptiedMenuStaysEmptyAfterSaving() throws Exception {
        RadialMenu menu = new RadialMenu("RadialMenu");
        ListItemConfigureDialogTest.editListThroughButton(menu.getPropertyModel().getProperty("WidgetItemsConfigure"),
                model -> model.clearItems());
        assertTrue(menu.getItemList().isEmpty());

        JSONObject obj = new JSONObject();
        menu.writeData(obj);
        // A new menu starts with five items, so an empty list after readData shows that the saved
        // empty list replaced them.
        RadialMenu read = new RadialMenu("RadialMenu");
        read.readData(obj);
        assertTrue(read.getItemList().isEmpty());
    }
}
