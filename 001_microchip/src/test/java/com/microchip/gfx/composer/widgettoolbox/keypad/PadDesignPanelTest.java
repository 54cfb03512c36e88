/*
 * Tests the keypad's cell editing and its design panel. One test edits cells through
 * PadConfigureDialog while recording scene repaint events, then checks the cell flags after a JSON
 * round trip. Another checks a pad with rows but no columns. The panel tests build a
 * PadDesignPanel whose cellClickedEvent only records into clicks, send it synthetic mouse presses
 * through press, and read single pixels from an image painted by render.
 */
package com.microchip.gfx.composer.widgettoolbox.keypad;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.widgettoolbox.ListItemConfigureDialogTest;
import com.microchip.utils.event.Event;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PadDesignPanelTest {

    @BeforeAll
    static void setUp() {
        DesignManagers.startForWidget(true);
    }

    @Test
    void cellsEditedInTheDialogReachThePadAndSurviveSaving() throws Exception {
        KeyPad pad = new KeyPad("KeyPad");
        List<Event> repaints = new ArrayList<>();
        // A one-element array lets the lambda store the count, since locals captured by a lambda
        // must be effectively final.
        int[] beforeClosing = new int[1];
        // The event manager lives only for this test and is destroyed in the finally block, so the
        // recorder sees just the repaints raised while the dialog is used.
        EventManager.initialize();
        EventManager.addHandler(DesignManagers.recorder(repaints, SceneEvents.SceneRepaintEvent.class));
        try {
            ListItemConfigureDialogTest.editThroughButton(pad.getPropertyModel().getProperty("Configure"),
                    PadConfigureDialog.class, dialog -> {
                        // as a click on the cell in the design panel
                        dialog.buttonPanel.cellClickedEvent(1, 2);
                        dialog.getPropertyModel().getProperty("Enabled").setValue(false);
                        dialog.getPropertyModel().getProperty("ImageMargin").setValue(3);
                        // Clicking another cell moves the target, so the next change applies only
                        // to cell (0, 0).
                        dialog.buttonPanel.cellClickedEvent(0, 0);
                        dialog.getPropertyModel().getProperty("DrawBackground").setValue(false);
                        // Counted before the dialog closes, so the later comparison sees only
                        // repaints raised on closing.
                        beforeClosing[0] = repaints.size();
                    });
            // the scene shows the edited cells once the dialog is closed
            assertTrue(repaints.size() > beforeClosing[0]);
        } finally {
            EventManager.destroy();
        }

        JSONObject obj = new JSONObject();
        pad.writeData(obj);
        KeyPad read = new KeyPad("KeyPad");
        read.readData(obj);
        assertFalse(read.getCell(1, 2).enabled);
        assertEquals(3, read.getCell(1, 2).imageMargin);
        assertFalse(read.getCell(0, 0).background);
        // Cell (0, 0) is still enabled, which shows that Enabled went only to the cell selected
        // when it was set.
        assertTrue(read.getCell(0, 0).enabled);
    }

    @Test
    void aPadWithRowsButNoColumnsHasNoCellsAndSurvivesSaving() throws Exception {
        KeyPad pad = new KeyPad("KeyPad");
        // Zero columns is accepted; with rows but no columns, any point maps to no row, reported
        // as -1.
        assertTrue(pad.setColCount(0));
        assertEquals(-1, pad.getCellRowAtPoint(new Point(5, 5)));

        JSONObject obj = new JSONObject();
        pad.writeData(obj);
        KeyPad read = new KeyPad("KeyPad");
        read.readData(obj);
        assertEquals(0, read.getColCount());
    }

    /**
     * Filled in click order by the panel subclass; JUnit makes a new instance per test method by
     * default, so each test starts with an empty list.
     */
    private final List<int[]> clicks = new ArrayList<>();

    private PadDesignPanel panel(KeyPad pad) {
        // Overriding cellClickedEvent makes a press record the row and column the panel computed,
        // instead of running the panel's own handling.
        return new PadDesignPanel(pad, pad.getSize().width, pad.getSize().height, pad.getRowCount(), pad.getColCount()) {
            @Override
            public void cellClickedEvent(int row, int col) {
                clicks.add(new int[] {row, col});
            }
        };
    }

    private static void press(PadDesignPanel panel, int x, int y) {
        // A left-button press with no modifiers and a click count of 1 at (x, y); dispatchEvent
        // hands it straight to the panel's mouse listeners.
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void clicksReportTheCellUnderTheMouse() {
        // The default pad is 200 x 200 with 3 x 3 cells; the panel keeps a 10 pixel margin.
        KeyPad pad = new KeyPad("KeyPad");
        PadDesignPanel panel = panel(pad);
        panel.setSize(panel.getPreferredSize());
        // At (110, 20) the pad point is (100, 10), and cells are 200 / 3, about 66.7 pixels, so x
        // 100 is column 1 and y 10 is row 0; (5, 5) lies in the margin and reports (-1, -1).
        press(panel, 10 + 100, 10 + 10);
        press(panel, 5, 5);
        assertArrayEquals(new int[] {0, 1}, clicks.get(0));
        assertArrayEquals(new int[] {-1, -1}, clicks.get(1));

        // The grid follows the pad: a fourth row added while the panel is shown can be clicked.
        pad.setRowCount(4);
        // Four rows make each row 50 pixels high, so pad point (150, 190) is row 3 (190 / 50) and
        // column 2 (150 / 66.7).
        press(panel, 10 + 150, 10 + 190);
        assertArrayEquals(new int[] {3, 2}, clicks.get(2));

        // A panel smaller than the pad shows it scaled down, and clicks are scaled back.
        panel.setSize(120, 120);
        // With 10 pixel margins, a 120 pixel panel leaves 100 pixels for the 200 pixel pad, a
        // scale of 0.5, so (75, 95) scales back to pad (150, 190), the same cell as before.
        press(panel, 10 + 75, 10 + 95);
        assertArrayEquals(new int[] {3, 2}, clicks.get(3));
    }

    @Test
    void theSelectedCellIsOutlined() {
        KeyPad pad = new KeyPad("KeyPad");
        PadDesignPanel panel = panel(pad);
        panel.setSize(panel.getPreferredSize());
        // Cell (1, 1) spans x and y 67..133 in the pad, 77..143 in the panel; its top edge is at y 77.
        int edge = new Color(51, 153, 255).getRGB();
        // x 110 lies inside the cell's span and y 78 just below its top edge, where the outline
        // shows once the cell is selected.
        assertNotEquals(edge, render(panel).getRGB(110, 78));
        panel.selectCell(1, 1);
        assertEquals(edge, render(panel).getRGB(110, 78));
        // (-1, -1) clears the selection, and the outline goes away.
        panel.selectCell(-1, -1);
        assertNotEquals(edge, render(panel).getRGB(110, 78));
    }

    private static BufferedImage render(PadDesignPanel panel) {
        // An ARGB image of the panel's current size lets single pixels be read after painting; the
        // graphics context is disposed once painting is done.
        BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        panel.paint(g);
        g.dispose();
        return img;
    }
}
