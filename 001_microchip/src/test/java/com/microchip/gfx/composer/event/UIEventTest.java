/*
 * Checks a UIEvent on its own, with no design started: its enabled flag and actions survive
 * writeData and readData, and enabling it is announced through the EventManager as a
 * UIEventModifiedEvent.
 */
package com.microchip.gfx.composer.event;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.DesignManagers;
import com.microchip.gfx.composer.action.UIActionCustom;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class UIEventTest
{
    @Test
    void savesEnabledStateAndActions() throws Exception
    {
        UIEvent evt = new UIEvent(null, "LanguageChanged", "Language Changed");
        evt.setEnabled(true);
        evt.addAction(new UIActionCustom("Custom", "x = 1;"));
        JSONObject obj = evt.writeData();

        UIEvent read = new UIEvent(null, "LanguageChanged", "Language Changed");
        // A second event built the same way receives the saved state, so only readData can have
        // set its flag and action.
        read.readData(obj);
        assertTrue(read.getEnabled());
        assertTrue(read.hasEnabledAction());
        assertEquals(1, read.getActionList().size());
        assertEquals("x = 1;", ((UIActionCustom) read.getActionAtIndex(0)).getCode());
    }

    @Test
    void changesRaiseTheModifiedEvent()
    {
        List<Event> seen = new ArrayList<>();
        EventHandler handler = DesignManagers.recorder(seen, UIEvent.UIEventModifiedEvent.class);
        // The event manager lives for this test alone and is destroyed in finally, so the
        // recording handler goes away even if an assertion fails.
        EventManager.initialize();
        try {
            EventManager.addHandler(handler);
            UIEvent evt = new UIEvent(null, "ShowEvent", "On Show");
            evt.setEnabled(true);
            // Construction and setEnabled together record exactly one modified event, and it
            // refers to this UIEvent.
            assertEquals(1, seen.size());
            assertSame(evt, ((UIEvent.UIEventModifiedEvent) seen.get(0)).event);
        } finally {
            EventManager.destroy();
        }
    }
}
