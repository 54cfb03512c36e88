/*
 * Checks that a macro's name, description, enabled flag and actions survive writeData and readData
 * into a second macro. That macro starts under a different name, so the test also shows that
 * reading replaces the name.
 */
package com.microchip.gfx.composer.macro;

import static org.junit.jupiter.api.Assertions.*;

import com.microchip.gfx.composer.action.UIActionCustom;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class UIMacroTest
{
    @Test
    void savesNameDescriptionAndActions() throws Exception
    {
        UIMacro macro = new UIMacro(null, "Reset");
        macro.setDescription("Resets the counters");
        macro.setEnabled(true);
        macro.addAction(new UIActionCustom("Clear", "count = 0;"));
        // The JSON written here is the only input to the read below.
        JSONObject obj = macro.writeData();

        // the screen reads saved macros into macros named "temp"
        UIMacro read = new UIMacro(null, "temp");
        read.readData(obj);
        // The name comes from the saved data and replaces "temp".
        assertEquals("Reset", read.getName());
        assertEquals("Resets the counters", read.getDescription());
        assertTrue(read.getEnabled());
        assertEquals("Clear", read.getActionAtIndex(0).getName());
    }
}
