/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.microchip.gfx.common.gfxtree;

public class GFXTreeLabelEditor 
{
}
