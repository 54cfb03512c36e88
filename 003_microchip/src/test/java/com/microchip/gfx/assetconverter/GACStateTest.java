package com.microchip.gfx.assetconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GACStateTest
{
    @Test
    void stringFilterMatchesItsTextAsTyped()
    {
        GACState state = new GACState();
        state.addString("Title");

        assertEquals(1, state.getFilteredStringList("Ti", true).size());
        assertEquals(0, state.getFilteredStringList("T.t", true).size());
        assertEquals(0, state.getFilteredStringList("Title[", true).size());
    }
}
