/*
 * Holds a colour palette built from pixel values and serialises it to a byte array. generate()
 * must run before the other methods: it sets the format, the bytes per entry, the sorted distinct
 * colour list and the byte size. toDataArray(), indexOf(), compareTo() and the size getters all
 * read that state. loadData() reads nothing, so generate() is the only way to fill the palette.
 */
package com.microchip.utils.gac;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PaletteAsset extends Asset
{
	/**
	 * Byte length of the exported palette, set by generate() to colors.length * bytesPerPixel. It
	 * stays 0 until then, which makes indexOf() return -1.
	 */
	public int size = 0;
	public int bytesPerPixel = 0;
	public GACState.ColorMode format = GACState.ColorMode.RGB_888;
	public int[] colors = null;
	public static final String TYPE_NAME = "Palette";

	/**
	 * The palette is always placed at memory location 0 and tagged with the PALETTE type.
	 */
	public PaletteAsset(GACState state)
	{
		super(state);
		type = Asset.Type.PALETTE;
		location = 0;
	}

	@Override
	public String getDescription()
	{
		return "";
	}

	/**
	 * Same value as getDataSize() and as size after generate(), but it is recomputed from colors,
	 * so it fails if generate() has not run.
	 */
	public int getSize()
	{
		return bytesPerPixel*colors.length;
	}

	public int getColorCount()
	{
		return colors.length;
	}

	/**
	 * Returns false on an empty pixel array and leaves all fields untouched. Otherwise it keeps
	 * each distinct pixel value once. For example, pixels {5, 3, 5, 9} give colors [3, 5, 9] and
	 * size 3 * bytesPerPixel.
	 */
	public boolean generate(GACState.ColorMode format, int[] pixels)
	{
		if(pixels.length == 0)
			return false;
		this.format = format;
		bytesPerPixel = ImageAsset.formatToBytes(ImageAsset.ImageFormat.Raw, format);
		Set<Integer> paletteSet = new HashSet<Integer>();
		Color clr = new Color();
		for(int i = 0; i < pixels.length; i++)
		{
			clr.fromInteger(pixels[i], GACState.ColorMode.RGBA_8888);
			paletteSet.add(pixels[i]);
		}
		colors = new int[paletteSet.size()];
		int idx = 0;
		for(Integer i : paletteSet)
			colors[idx++] = i;
		// Arrays.sort orders signed ints, so colours with the top bit set (such as alpha 0xFF in
		// the highest byte) come out negative and sort first.
		Arrays.sort(colors);
		size = colors.length * bytesPerPixel;
		return true;
	}

	@Override
	public byte[] toDataArray()
	{
		// An empty palette yields null rather than an empty array; the buffer length is taken from
		// size.
		if(colors.length == 0)
			return null;
		byte[] bytes = new byte[size];
		for(int i = 0; i < colors.length; i++)
		{
			// Bytes are written lowest first and the top bytes are dropped for narrower formats.
			// For example, 0x00112233 with 3 bytes per entry becomes 0x33, 0x22, 0x11. Widths
			// other than 1 to 4 leave the entry as zeros.
			if(bytesPerPixel == 4)
			{
				bytes[i*bytesPerPixel + 3] = (byte) ((colors[i] & 0xFF000000) >>> 24);
				bytes[i*bytesPerPixel + 2] = (byte) ((colors[i] & 0x00FF0000) >>> 16);
				bytes[i*bytesPerPixel + 1] = (byte) ((colors[i] & 0x0000FF00) >>> 8);
				bytes[i*bytesPerPixel + 0] = (byte) (colors[i] & 0x000000FF);
			}
			else if(bytesPerPixel == 3)
			{
				bytes[i*bytesPerPixel + 2] = (byte) ((colors[i] & 0x00FF0000) >>> 16);
				bytes[i*bytesPerPixel + 1] = (byte) ((colors[i] & 0x0000FF00) >>> 8);
				bytes[i*bytesPerPixel + 0] = (byte) (colors[i] & 0x000000FF);
			}
			else if(bytesPerPixel == 2)
			{
				bytes[i*bytesPerPixel + 1] = (byte) ((colors[i] & 0x0000FF00) >>> 8);
				bytes[i*bytesPerPixel + 0] = (byte) (colors[i] & 0x000000FF);
			}
			else if(bytesPerPixel == 1)
			{
				bytes[i*bytesPerPixel + 0] = (byte) (colors[i] & 0x000000FF);
			}	
		}
		return bytes;
	}

	public int indexOf(int pixel)
	{
		// Linear search over the sorted array that returns the first matching position, or -1 when
		// the palette is empty or the value is absent.
		if(size == 0)
			return -1;
		for(int i = 0; i < colors.length; i++)
			if(colors[i] == pixel)
				return i;
		return -1;
	}
	
	/**
	 * Equality test, not an ordering: the palettes must have the same byte size, the same format
	 * and the same colours at the same positions.
	 */
	public boolean compareTo(PaletteAsset pal)
	{
		if(size != pal.size)
			return false;
		if(format != pal.format)
			return false;
		for(int i = 0; i < colors.length; i++)
			if(colors[i] != pal.colors[i])
				return false;
		return true;
	}

	@Override
	public GACState.LoadResult loadData(GACState state)
	{
		// Returns a fresh default result without reading any file.
		return new GACState.LoadResult();
	}

	@Override
	public int getDataSize()
	{
		return bytesPerPixel*colors.length;
	}
}
