/*
 * Places a radial menu widget by selecting its tool and sending a left-button release to the
 * screen's tool overlay. It then checks that one child sits on the active layer, that undo stays
 * disabled and that the design counts as modified. A history is installed after the screen exists,
 * and the dirty flag is cleared just before the click, so only the placement can set it.
 */
package com.microchip.gfx.composer.toolbox;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenPainter;
import com.microchip.gfx.composer.state.StateManager;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ToolBoxTest {

    @AfterEach
    void tearDown() throws Exception {
        DesignManagers.setHistory(null);
        ToolBox.destroy();
        DesignManagers.stop();
    }

    @Test
    void placingARadialMenuMarksTheDesignModifiedAndRecordsNoUndoStep() throws Exception {
        DesignManagers.start(new com.microchip.gfx.composer.widgettoolbox.radialmenu.Factory());
        ToolBox.initialize();
        Screen scr = DesignManagers.addScreen("Main");
        DesignManagers.setHistory(new DesignerManager.HistoryIntf());
        StateManager.setDirtyState(false);

        // The tool is chosen, a left click on the screen places it, and the canvas paints it.
        ToolBox.selectTool("RadialMenuWidget");
        JPanel overlay = scr.getPanel().getToolOverlay();
        // A single MOUSE_RELEASED with BUTTON1 at (20, 20) in overlay coordinates; no press comes
        // before it.
        overlay.dispatchEvent(new MouseEvent(overlay, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON1));
        ScreenPainter.screenToImage(scr);
        assertEquals(1, scr.getActiveLayer().getNumChildren());
        assertFalse(StateManager.getBoolean(StateManager.PropertyID.UNDO_ENABLED));
        // File > Exit asks to save it.
        assertTrue(StateManager.getDirtyState());
    }
}
