/*
 * Builds the table model for editing the gauge's arc list. Each column pairs a getter and setter
 * on an ArcListItem field, and new rows come from ArcListItem's no-argument constructor. The Type
 * column offers the fixed TYPES choices.
 */
package com.microchip.gfx.composer.widgettoolbox.circulargauge;

import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Edits the gauge's arcs in place. A VALUE arc runs between two gauge values; any other type
 * (ANGLE) runs between two angles in degrees.
 */
@SuppressWarnings("serial")
public class CircularGaugeArcsConfigureDialog extends ListItemConfigureDialog<CircularGauge.ArcListItem> {

    /**
     * A fixed, immutable list whose order is the order in which the Type column shows its choices.
     */
    static final List<String> TYPES = Arrays.asList("VALUE", "ANGLE");

    public CircularGaugeArcsConfigureDialog(List<CircularGauge.ArcListItem> items) {
        super("Arcs Configuration Dialog", model(items));
    }

    static ItemTableModel<CircularGauge.ArcListItem> model(List<CircularGauge.ArcListItem> items) {
        // The items list is passed straight to the model, so edits change the caller's list.
        return new ItemTableModel<>(items, CircularGauge.ArcListItem::new,
                choiceColumn("Type", () -> TYPES, a -> a.type, (a, v) -> a.type = v),
                intColumn("Start", a -> a.start, (a, v) -> a.start = v),
                intColumn("End", a -> a.end, (a, v) -> a.end = v),
                intColumn("Radius", a -> a.radius, (a, v) -> a.radius = v),
                intColumn("Thickness", a -> a.thickness, (a, v) -> a.thickness = v),
                schemeColumn(true, a -> a.scheme, (a, v) -> a.scheme = v));
    }
}
