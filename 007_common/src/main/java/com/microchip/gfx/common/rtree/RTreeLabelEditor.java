/*
 * Declares an empty class with no fields or methods.
 */
package com.microchip.gfx.common.rtree;

public class RTreeLabelEditor {

}
