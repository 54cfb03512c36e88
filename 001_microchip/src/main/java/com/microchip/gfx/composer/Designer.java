package com.microchip.gfx.composer;

/**
 * Shared enums and constants for the designer.
 */
public class Designer {
	
	/*----------------------------------------------------
	 * CoordinateSpace
	 *----------------------------------------------------*/
	public enum CoordinateSpace
	{
		/** Point describing a coordinate in the component's coordinate space. */
		Component,
		/** Point describing an absolute coordinate on the screen. */
		Screen
	}
	
	/*----------------------------------------------------
	 * Screen Metrics
	 *----------------------------------------------------*/
	public final static int primitiveManipulatorDiameter = 10;
	/**
	 * Half of primitiveManipulatorDiameter; keep the two in step.
	 */
	public final static int primitiveManipulatorRadius = 5;
	
	/*----------------------------------------------------
	 * RectanglePoint
	 *----------------------------------------------------*/
	public enum RectanglePoint
	{
		/** The point located at the top-left of the rectangle. */
		TopLeft,
		/** The point located at the middle-top of the rectangle. */
		TopMiddle,
		/** The point located at the top-right of the rectangle. */
		TopRight,
		/** The point located at the middle-left of the rectangle. */
		MiddleLeft,
		/** The point located at the middle-right of the rectangle. */
		MiddleRight,
		/** The point located at the bottom-left of the rectangle. */
		BottomLeft,
		/** The point located at the middle-bottom of the rectangle. */
		BottomMiddle,
		/** The point located at the bottom-right of the rectangle. */
		BottomRight
	}
	
	public enum Orientation
	{
		Horizontal,
		Vertical
	}
	
	/**
	 * Hue, saturation and brightness as floats; nothing here limits their range.
	 */
	public static class HSB
	{
		public float hue, saturation, brightness;
	}
	
	/*----------------------------------------------------
	 * ColorDepth
	 *----------------------------------------------------*/
	public enum ColorDepth
	{
		/**
		 * Bits per pixel: 1, 4, 8, 16, 24 or 32.
		 */
		BPP_1,
		BPP_4,
		BPP_8,
		BPP_16,
		BPP_24,
		BPP_32
	}
	
	/*----------------------------------------------------
	 * ColorMode
	 *----------------------------------------------------*/
	public enum ColorMode
	{
		/**
		 * Channel order with bits per channel, e.g. RGB_565 is 5 red, 6 green and 5 blue bits, 16
		 * bits per pixel.
		 */
		GS_8,
		RGB_332,
		RGB_565,
		RGBA_5551,
		RGB_888,
		RGBA_8888,
		ARGB_8888
	}
}
