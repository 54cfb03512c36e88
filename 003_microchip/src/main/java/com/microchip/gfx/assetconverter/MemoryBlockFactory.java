/*
 * Pairs a block type name with a method that creates new blocks of it.
 */
package com.microchip.gfx.assetconverter;

public interface MemoryBlockFactory {
    public String getType();
    public MemoryBlock create();
}
