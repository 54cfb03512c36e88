/*
 * Groups a list of assets with the memory location they share; the no-argument constructor starts
 * with a new default location, while the other uses the location it is given.
 */
package com.microchip.gfx.composer.oldgenerator;

import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.MemoryLocation;

import java.util.ArrayList;
import java.util.List;

public class Batch {

    public MemoryLocation location;
    public List<Asset> assets;

    public Batch() {
        location = new MemoryLocation();
        assets = new ArrayList<>();
    }

    public Batch(MemoryLocation loc) {
        location = loc;
        assets = new ArrayList<>();
    }
}
