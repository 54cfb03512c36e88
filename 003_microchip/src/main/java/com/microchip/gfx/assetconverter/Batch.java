/*
 * Groups assets with the MemoryLocation they share; the no-argument constructor makes a new
 * location.
 */
package com.microchip.gfx.assetconverter;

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
