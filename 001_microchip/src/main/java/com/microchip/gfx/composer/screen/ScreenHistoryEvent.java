/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.microchip.gfx.composer.screen;

public class ScreenHistoryEvent
{
}
