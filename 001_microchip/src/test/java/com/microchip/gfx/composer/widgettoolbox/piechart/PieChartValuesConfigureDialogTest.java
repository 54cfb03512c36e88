/*
 * Checks that slices edited through the pie chart's Configure dialog reach the chart's data list
 * and memory estimate. It also checks that they survive a JSON write and a read into a new chart.
 */
package com.microchip.gfx.composer.widgettoolbox.piechart;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialogTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PieChartValuesConfigureDialogTest {

    @BeforeAll
    static void setUp() {
        DesignManagers.startForWidget(true);
    }

    @Test
    void editedSlicesReachTheChartAndSurviveSaving() throws Exception {
        PieChart chart = new PieChart("PieChart");
        ListItemConfigureDialogTest.editListThroughButton(chart.getPropertyModel().getProperty("Configure"), model -> {
            // The chart starts with one slice, so the new slice is row 1.
            model.addItem();
            // A new slice gets the chart's first-slice defaults, scheme included, so it can be saved.
            assertEquals(100, model.getValueAt(1, 0));
            assertEquals(50, model.getValueAt(1, 1));
            assertEquals(SchemeManager.getDefaultScheme().getName(), model.getValueAt(1, 3));
            // Columns: value, radius, offset, scheme.
            Object[] row = {25, 40, 6, "Slice"};
            for (int col = 0; col < row.length; col++)
                model.setValueAt(row[col], 1, col);
            // Raising row 1 to the top makes the edited slice entry 0 and moves the default slice,
            // value 100, to index 1.
            model.raiseItemsToTop(new int[] {1});
        });
        assertEquals(25, chart.getData().get(0).value);
        // Read as 168 plus 64 for each of the two slices.
        assertEquals(168 + 2 * 64, chart.getMemoryUsage());

        JSONObject obj = new JSONObject();
        chart.writeData(obj);
        PieChart read = new PieChart("PieChart");
        read.readData(obj);
        List<PieChart.DataListItem> data = read.getData();
        assertEquals(2, data.size());
        assertEquals(25, data.get(0).value);
        assertEquals(40, data.get(0).radius);
        assertEquals(6, data.get(0).offset);
        assertEquals("Slice", data.get(0).scheme);
        assertEquals(100, data.get(1).value);
    }
}
