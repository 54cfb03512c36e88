/*
 * Checks that items edited through the list wheel's Configure dialog, including a removal and a
 * reorder, reach the wheel and its memory estimate and survive a JSON round trip into a new wheel.
 */
package com.microchip.gfx.composer.widgettoolbox.listwheel;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialogTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ListWheelConfigureDialogTest {

    @BeforeAll
    static void setUp() {
        DesignManagers.startForWidget(false);
    }

    @Test
    void editedItemsReachTheWheelAndSurviveSaving() throws Exception {
        ListWheel wheel = new ListWheel("ListWheel");
        ListItemConfigureDialogTest.editListThroughButton(wheel.getPropertyModel().getProperty("Configure"), model -> {
            // The wheel starts with one item, so the two new items are rows 1 and 2.
            model.addItem();
            model.addItem();
            // Columns: string-table entry, image.
            model.setValueAt("Monday", 1, 0);
            model.setValueAt("SunIcon", 1, 1);
            model.setValueAt("Tuesday", 2, 0);
            // Removing row 0 leaves Monday then Tuesday; lowering the new row 0 by one place gives
            // Tuesday then Monday, the order checked below.
            model.removeItems(new int[] {0});
            model.lowerItems(new int[] {0});
        });
        assertEquals("Tuesday", wheel.getItems().get(0).text);
        assertEquals("", wheel.getItems().get(0).icon);
        // Read as 276 plus 24 for each of the two items.
        assertEquals(276 + 2 * 24, wheel.getMemoryUsage());

        JSONObject obj = new JSONObject();
        wheel.writeData(obj);
        ListWheel read = new ListWheel("ListWheel");
        read.readData(obj);
        List<ListWheel.ListItem> items = read.getItems();
        assertEquals(2, items.size());
        assertEquals("Tuesday", items.get(0).text);
        assertEquals("Monday", items.get(1).text);
        assertEquals("SunIcon", items.get(1).icon);
    }
}
