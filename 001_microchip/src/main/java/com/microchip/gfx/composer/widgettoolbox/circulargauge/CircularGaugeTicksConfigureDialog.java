package com.microchip.gfx.composer.widgettoolbox.circulargauge;

import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialog;

import java.util.List;

/**
 * Edits the gauge's minor tick ranges in place: each row draws ticks of the given radius and
 * length every interval from the start value to the end value.
 */
@SuppressWarnings("serial")
public class CircularGaugeTicksConfigureDialog extends ListItemConfigureDialog<CircularGauge.TicksListItem> {

    public CircularGaugeTicksConfigureDialog(List<CircularGauge.TicksListItem> items) {
        super("Minor Ticks Configuration Dialog", model(items));
    }

    static ItemTableModel<CircularGauge.TicksListItem> model(List<CircularGauge.TicksListItem> items) {
        // New rows come from TicksListItem's default constructor; the column order here is the
        // table's column order.
        return new ItemTableModel<>(items, CircularGauge.TicksListItem::new,
                intColumn("Start Value", t -> t.startValue, (t, v) -> t.startValue = v),
                intColumn("End Value", t -> t.endValue, (t, v) -> t.endValue = v),
                intColumn("Interval", t -> t.interval, (t, v) -> t.interval = v),
                intColumn("Radius", t -> t.radius, (t, v) -> t.radius = v),
                intColumn("Length", t -> t.length, (t, v) -> t.length = v),
                schemeColumn(true, t -> t.scheme, (t, v) -> t.scheme = v));
    }
}
