/*
 * Checks that the ticks, labels and arcs dialogs of a circular gauge change the gauge's own lists,
 * and that painting copes with a zero tick value. Each list test opens a dialog through edit,
 * which looks up a button property and passes in a callback that works on the dialog's item table
 * model. Inside the callback, row fills cells in column order and the list-move calls reorder
 * rows. saveAndLoad then writes the gauge to JSON and reads it into a new gauge, so the assertions
 * check what survives persistence.
 */
package com.microchip.gfx.composer.widgettoolbox.circulargauge;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialog.ItemTableModel;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialogTest;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each dialog opened by its Open button edits the gauge's own list, so the edits show in the
 * gauge and survive saving and loading it.
 */
class CircularGaugeConfigureDialogsTest {

    @BeforeAll
    static void setUp() {
        // Runs once before all tests, so every gauge built in the class finds the design managers
        // already started.
        DesignManagers.startForWidget(true);
    }

    /**
     * Resolves the button by property name in the gauge's property model, then hands that property
     * and the edits to the shared dialog helper.
     */
    private static void edit(CircularGauge gauge, String button, Consumer<ItemTableModel<?>> edits) throws Exception {
        ListItemConfigureDialogTest.editListThroughButton(gauge.getPropertyModel().getProperty(button), edits);
    }

    /** Fills a row, column by column. */
    private static void row(ItemTableModel<?> model, int row, Object... values) {
        // The column index follows the argument position, so values must be given in the dialog's
        // column order; columns past values.length keep their defaults.
        for (int col = 0; col < values.length; col++)
            model.setValueAt(values[col], row, col);
    }

    private static CircularGauge saveAndLoad(CircularGauge gauge) throws Exception {
        // Writes into a fresh JSON object and reads it into a new gauge, so the returned gauge
        // holds only what writeData stored and readData restored.
        JSONObject obj = new JSONObject();
        gauge.writeData(obj);
        CircularGauge read = new CircularGauge("CircularGauge");
        read.readData(obj);
        return read;
    }

    @Test
    void ticksDialogEditsTheMinorTicks() throws Exception {
        CircularGauge gauge = new CircularGauge("CircularGauge");
        edit(gauge, "AdvancedTicksConfigure", model -> {
            model.addItem();
            model.addItem();
            // start value, end value, interval, radius, length, scheme
            row(model, 1, 10, 90, 5, 45, 3, "Ticks");
            // Raising row 1 by one place puts the filled tick ahead of the other new one, which is
            // why index 0 is read after loading.
            model.raiseItems(new int[] {1});
        });

        // The entry comes from the loaded copy while the size check uses the original gauge, so
        // both the live list and the saved one are covered.
        CircularGauge.TicksListItem tick = saveAndLoad(gauge).getMinorTicks().get(0);
        assertEquals(2, gauge.getMinorTicks().size());
        assertEquals(10, tick.startValue);
        assertEquals(90, tick.endValue);
        assertEquals(5, tick.interval);
        assertEquals(45, tick.radius);
        assertEquals(3, tick.length);
        assertEquals("Ticks", tick.scheme);
    }

    @Test
    void labelsDialogEditsTheMinorTickLabels() throws Exception {
        CircularGauge gauge = new CircularGauge("CircularGauge");
        edit(gauge, "AdvancedLabelsConfigure", model -> {
            model.addItem();
            // Column 4 of a fresh label row is its position, which starts as Outside.
            assertEquals(CircularGauge.LabelPosition.Outside, model.getValueAt(0, 4));
            // start value, end value, interval, radius, position, scheme
            row(model, 0, 20, 80, 20, 30, CircularGauge.LabelPosition.Inside, "Labels");
        });

        CircularGauge.LabelsListItem label = saveAndLoad(gauge).getMinorTickLabels().get(0);
        assertEquals(20, label.startValue);
        assertEquals(80, label.endValue);
        assertEquals(20, label.interval);
        assertEquals(30, label.radius);
        assertEquals(CircularGauge.LabelPosition.Inside, label.position);
        assertEquals("Labels", label.scheme);
    }

    @Test
    void arcsDialogEditsTheArcs() throws Exception {
        CircularGauge gauge = new CircularGauge("CircularGauge");
        edit(gauge, "AdvancedArcsConfigure", model -> {
            model.addItem();
            model.addItem();
            // A new arc's type column starts as VALUE.
            assertEquals("VALUE", model.getValueAt(0, 0));
            // type, start, end, radius, thickness, scheme
            row(model, 0, "ANGLE", -45, 225, 50, 4, "Arc");
            // Sending the edited arc from index 0 to the bottom leaves the default VALUE arc first
            // and the edited arc at index 1 in the loaded list.
            model.lowerItemsToBottom(new int[] {0});
        });

        List<CircularGauge.ArcListItem> arcs = saveAndLoad(gauge).getAdvancedArcs();
        assertEquals(2, arcs.size());
        assertEquals("VALUE", arcs.get(0).type);
        CircularGauge.ArcListItem arc = arcs.get(1);
        assertEquals("ANGLE", arc.type);
        assertEquals(-45, arc.start);
        assertEquals(225, arc.end);
        assertEquals(50, arc.radius);
        assertEquals(4, arc.thickness);
        assertEquals("Arc", arc.scheme);
        // Each arc adds to the gauge's memory estimate.
        assertEquals(256 + 2 * 64, gauge.getMemoryUsage());
    }

    @Test
    void aGaugeWithATickValueOfZeroStillPaints() {
        CircularGauge gauge = new CircularGauge("CircularGauge");
        // Zero is accepted; painting the visible ticks and labels must still end.
        assertTrue(gauge.setTickValue(0));
        // assertTimeoutPreemptively runs the paint on another thread and fails once ten seconds
        // pass, so a paint that never returns fails the test instead of hanging it.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertNotNull(gauge.paint()));
    }
}
