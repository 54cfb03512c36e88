package com.microchip.utils.gac;

/**
 * Factory for creating memory block instances.
 * Used as interface to add new memory block types to GAC.
 */
public interface MemoryBlockFactory
{
    /**
     * The type is the key for the factory. It must equal the node name a block's saved data is
     * stored under, because loadState looks factories up by that name.
     */
    public String getType();

    /**
     * A new instance must be returned on each call, since loadState adds every result to the block
     * list.
     */
    public MemoryBlock create();
}
