package com.microchip.gfx.composer.asset.ddr;

/**
 * memory block creation factory
 *
 */
public interface MemoryBlockFactory {
	/** @return the memory block type */
    public String getType();
	
	/** Create a new memory block instance */
    public MemoryBlock create();
}
