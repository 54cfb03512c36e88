package com.microchip.gfx.composer.widgettoolbox.piechart;

import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialog;

import java.util.List;

/**
 * Edits the chart's slices in place: each row's value sets its share of the center angle, and
 * its radius, offset from the center and scheme set how it is drawn.
 */
@SuppressWarnings("serial")
public class PieChartValuesConfigureDialog extends ListItemConfigureDialog<PieChart.DataListItem> {

    public PieChartValuesConfigureDialog(List<PieChart.DataListItem> items) {
        super("Data Configuration Dialog", model(items));
    }

    /**
     * Each column writes its edited value straight into the slice object, so the chart's own list
     * changes as rows are edited.
     */
    static ItemTableModel<PieChart.DataListItem> model(List<PieChart.DataListItem> items) {
        // Every slice needs a scheme name (it is saved and generated as is), so no "" choice.
        return new ItemTableModel<>(items, PieChartValuesConfigureDialog::newItem,
                intColumn("Value", d -> d.value, (d, v) -> d.value = v),
                intColumn("Radius", d -> d.radius, (d, v) -> d.radius = v),
                intColumn("Offset", d -> d.offset, (d, v) -> d.offset = v),
                schemeColumn(false, d -> d.scheme, (d, v) -> d.scheme = v));
    }

    /**
     * A new slice gets the defaults the chart gives its first slice.
     */
    private static PieChart.DataListItem newItem() {
        PieChart.DataListItem item = new PieChart.DataListItem();
        // Only value, radius and scheme are set here; offset keeps whatever DataListItem starts
        // with.
        item.value = 100;
        item.radius = 50;
        // Reading the current default scheme gives every new row a name, since the scheme column
        // offers no "" to fall back on.
        item.scheme = SchemeManager.getDefaultScheme().getName();
        return item;
    }
}
