package com.microchip.gfx.composer.widgettoolbox.circulargauge;

import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialog;

import java.util.List;

/**
 * Edits the gauge's minor tick label ranges in place: each row draws the value every interval from
 * the start value to the end value, at the given radius, inside or outside it.
 */
@SuppressWarnings("serial")
public class CircularGaugeLabelsConfigureDialog extends ListItemConfigureDialog<CircularGauge.LabelsListItem> {

    public CircularGaugeLabelsConfigureDialog(List<CircularGauge.LabelsListItem> items) {
        super("Minor Tick Labels Configuration Dialog", model(items));
    }

    static ItemTableModel<CircularGauge.LabelsListItem> model(List<CircularGauge.LabelsListItem> items) {
        // New rows come from LabelsListItem's default constructor; the column order here is the
        // table's column order.
        return new ItemTableModel<>(items, CircularGauge.LabelsListItem::new,
                intColumn("Start Value", l -> l.startValue, (l, v) -> l.startValue = v),
                intColumn("End Value", l -> l.endValue, (l, v) -> l.endValue = v),
                intColumn("Interval", l -> l.interval, (l, v) -> l.interval = v),
                intColumn("Radius", l -> l.radius, (l, v) -> l.radius = v),
                enumColumn("Position", CircularGauge.LabelPosition.class, l -> l.position, (l, v) -> l.position = v),
                schemeColumn(true, l -> l.scheme, (l, v) -> l.scheme = v));
    }
}
