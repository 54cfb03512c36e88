/*
 * Pairs a MemoryLocation with a list of assets; the no-argument constructor creates a fresh
 * location, while the other adopts the given one.
 */
package com.microchip.utils.gac;

import java.util.ArrayList;
import java.util.List;

class Batch
{
    MemoryLocation location;
    List<Asset> assets;

    public Batch()
    {
        location = new MemoryLocation();
        assets = new ArrayList<Asset>();
    }

    public Batch(MemoryLocation loc)
    {
        location = loc;
        assets = new ArrayList<Asset>();
    }
}
