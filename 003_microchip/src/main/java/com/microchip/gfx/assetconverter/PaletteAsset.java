/*
 * Builds a sorted table of distinct colour values from a pixel array and packs it into
 * little-endian bytes of a width set by the colour format. generate must run first: it sets
 * colors, bytesPerPixel and size, which toDataArray, indexOf, compareTo and the size getters all
 * read, and until then colors is null.
 */
package com.microchip.gfx.assetconverter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PaletteAsset extends Asset
{
	public PaletteAsset(GACState state){
		super(state);
		this.type = Type.PALETTE;
		this.location = 0;
	}
	
	@Override
	public String getDescription() {
		return "";
	}
	
	
	public int getSize(){
		return bytesPerPixel * colors.length;
	}
	public int getColorCount(){
		return colors.length;
	}
	
	public int size = 0;
	public int bytesPerPixel = 0;
	
	public static final String TYPE = "Palette";
	
	public GACState.ColorMode format = GACState.ColorMode.RGB_888;
	
	public int[] colors = null;
	
	/**
	 * Returns false and leaves every field unchanged when the input is empty. Duplicates collapse
	 * through the set, so {0xFF0000, 0x00FF00, 0xFF0000} gives two entries.
	 */
	public boolean generate(GACState.ColorMode format, int[] _colors){
		if( _colors.length == 0 )
			return false;
		this.format = format;
		// The width comes from the raw image format with the chosen colour mode, and every palette
		// entry is written at that width.
		this.bytesPerPixel = ImageAsset.formatToBytes(ImageAsset.ImageFormat.Raw, format);
		
		Set<Integer> paletteSet = new HashSet<Integer>();
		com.microchip.gfx.assetconverter.Color clr = new Color();
		for( int i = 0; i < _colors.length; i++ ){
			clr.fromInteger(_colors[i], GACState.ColorMode.RGBA_8888);
			paletteSet.add(_colors[i]);
		}
		
		/* Extract unique colors */
		colors = new int[paletteSet.size()];
		int idx = 0;
		for( Integer i : paletteSet )
			colors[idx++] = i;
		
		/* Sort palette by pixel value */
		Arrays.sort(colors);
		
		size = colors.length * bytesPerPixel;
		
		return true;
	}
	
	@Override 
	public GACState.LoadResult loadData(GACState state){
		return new GACState.LoadResult();
	}

	@Override
	public byte[] toDataArray() {		
		// An empty palette yields null rather than an empty array.
		if( colors.length == 0 )
			return null;
		// Bytes are written lowest first: at 4 bytes, 0x11223344 becomes 44 33 22 11. At 3 bytes
		// the top byte is dropped. For any other width the buffer stays zero.
		byte[] bytes = new byte[size];
		for( int i = 0; i < colors.length; i++ ){
			if( bytesPerPixel == 4 ){			
				bytes[i*bytesPerPixel+3] = (byte) (((colors[i] & 0xFF_00_00_00) >>> 24));
				bytes[i*bytesPerPixel+2] = (byte) (((colors[i] & 0x00_FF_00_00) >>> 16));
				bytes[i*bytesPerPixel+1] = (byte) (((colors[i] & 0x00_00_FF_00) >>> 8));
				bytes[i*bytesPerPixel+0] = (byte) (colors[i] & 0xFF);
			}else if( bytesPerPixel == 3 ){
				bytes[i*bytesPerPixel+2] = (byte) (((colors[i] & 0x00_FF_00_00) >>> 16));
				bytes[i*bytesPerPixel+1] = (byte) (((colors[i] & 0x00_00_FF_00) >>> 8));
				bytes[i*bytesPerPixel+0] = (byte) (colors[i] & 0xFF);
			}else if( bytesPerPixel == 2 ){				
				bytes[i*bytesPerPixel+1] = (byte) (((colors[i] & 0x00_00_FF_00) >>> 8));
				bytes[i*bytesPerPixel+0] = (byte) (colors[i] & 0xFF);
			}else if( bytesPerPixel == 1 ){
				bytes[i*bytesPerPixel+0] = (byte) (colors[i] & 0xFF);
			}			
		}		
		return bytes;
	}
	
	/**
	 * Linear search that returns the entry's position in the sorted palette. It gives -1 when size
	 * is 0, which is the case before generate runs.
	 */
	public int indexOf(int pixel){
		if( size == 0 )
			return -1;		
		for( int i = 0; i < colors.length; i++ ){
			if( colors[i] == pixel )
				return i;
		}
		return -1;		
	}
	
	/**
	 * Equal byte size and equal format give equal bytesPerPixel after generate, and so an equal
	 * colour count. This is why pal.colors can be indexed with this palette's length.
	 */
	public boolean compareTo(PaletteAsset pal){
		if( this.size != pal.size )
			return false;
		if( this.format != pal.format )
			return false;
		for( int i = 0; i < colors.length; i++ ){
			if( colors[i] != pal.colors[i] )
				return false;
		}
		return true;
	}

	@Override
	public int getDataSize() {
		return bytesPerPixel * colors.length;
	}
	
}
