/*
 * Checks that steps added and edited through the image sequence's Configuration dialog reach the
 * sequence's entry list and memory estimate. It also checks that they come back field for field
 * after a JSON write and a read into a new sequence.
 */
package com.microchip.gfx.composer.widgettoolbox.imagesequence;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialogTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SequenceConfigureDialogTest {

    @BeforeAll
    static void setUp() {
        // Runs once, before any sequence is built.
        DesignManagers.startForWidget(false);
    }

    @Test
    void editedStepsReachTheSequenceAndSurviveSaving() throws Exception {
        ImageSequence seq = new ImageSequence("ImageSequence");
        ListItemConfigureDialogTest.editListThroughButton(seq.getPropertyModel().getProperty("Configuration"), model -> {
            // The sequence starts with one entry, so the added step is row 1.
            model.addItem();
            // A new step has the entry defaults: no image, centered, 1000 ms.
            assertEquals("", model.getValueAt(1, 0));
            assertEquals(Common.HAlignment.Center, model.getValueAt(1, 1));
            assertEquals(Common.VAlignment.Middle, model.getValueAt(1, 2));
            assertEquals(1000, model.getValueAt(1, 3));
            // Columns: image, horizontal alignment, vertical alignment, duration.
            Object[] row = {"Logo", Common.HAlignment.Right, Common.VAlignment.Bottom, 250};
            for (int col = 0; col < row.length; col++)
                model.setValueAt(row[col], 1, col);
            // Moving row 1 to the top makes the edited step entry 0, and the default step drops to
            // index 1, where its 1000 ms delay is checked after loading.
            model.raiseItemsToTop(new int[] {1});
        });
        assertEquals("Logo", seq.getEntries().get(0).img);
        // Read as 188 plus 4 for each of the two entries.
        assertEquals(188 + 2 * 4, seq.getMemoryUsage());

        JSONObject obj = new JSONObject();
        seq.writeData(obj);
        ImageSequence read = new ImageSequence("ImageSequence");
        read.readData(obj);
        List<ImageSequence.ImageSequenceEntry> entries = read.getEntries();
        assertEquals(2, entries.size());
        assertEquals("Logo", entries.get(0).img);
        assertEquals(Common.HAlignment.Right, entries.get(0).halign);
        assertEquals(Common.VAlignment.Bottom, entries.get(0).valign);
        assertEquals(250, entries.get(0).delay);
        assertEquals(1000, entries.get(1).delay);
    }
}
