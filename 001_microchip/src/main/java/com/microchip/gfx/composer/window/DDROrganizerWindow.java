package com.microchip.gfx.composer.window;

/**
 * The DDR organizer window. The main window only declares a field of this type and its
 * "DDR Organizer" menu item has no action yet, so the window has no content.
 */
public class DDROrganizerWindow {
}
