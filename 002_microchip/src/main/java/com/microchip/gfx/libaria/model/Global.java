/*
 * Groups enums for display orientation in quarter turns, horizontal and vertical alignment, and
 * where one element sits relative to another.
 */
package com.microchip.gfx.libaria.model;

public class Global {
    public static enum Orientation {
        DEGREES_0,
        DEGREES_90,
        DEGREES_180,
        DEGREES_270
    }

    public static enum HAlignment {
        Left,
        Center,
        Right
    };

    public static enum VAlignment {
        Top,
        Middle,
        Bottom
    };

    public static enum RelativePosition {
        LeftOf,
        Above,
        RightOf,
        Below,
        Behind
    }; 
}
