package com.microchip.gfx.composer.asset;

import com.microchip.gfx.composer.property.MemoryLocationProperty;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * An asset is any resource used by a GUI including images, fonts,
 * and strings.
 * 
 */
public abstract class Asset
{
    /**
     * Marker for objects that use an asset; the reference set counts them.
     */
    public static interface AssetReference
    {
    }


    /**
     * A set, so adding the same reference twice counts once.
     */
    protected Set<AssetReference> references = new HashSet<AssetReference>();
    protected MemoryLocationProperty location = new MemoryLocationProperty("MemoryLocation", "Memory Location");
    private long address = 0L;

    /**
     * Drops all references; the reference count becomes zero.
     */
    public void destroy()
    {
        references.clear();
    }

    public abstract String getName();
    public abstract void setName(String name);

    /**
     * Assets may choose to provide an optional description, defaulting to a
     * blank string.
     *
     * @return the Asset's description
     */
    public String getDescription()
    {
        return "";
    }

    /**
     * Get the Asset's type.
     *
     * @return a string representing the Asset type
     */
    public abstract String getType();

    /**
     * Get the Asset's location string.
     *
     * @return a string representing the Asset's location
     */
    public final String getMemoryLocation()
    {
        // The memory location is stored by name, not by index.
        return (String)location.getValue();
    }

    /**
     * Gets an index into the Asset Manager's table of available memory
     * locations.
     *
     * @return the Asset Manager's memory location table index
     */
    public final int getMemoryLocationIndex()
    {
        return location.getValueIndex();
    }

    public final String getMemoryLocationName()
    {
        return location.getName();
    }

    /**
     * Set the location index to an Asset Manager memory location's index.
     *
     * @param idx the Asset Manager's memory location table index
     */
    public final void setMemoryLocation(int idx)
    {
        // Converts the index to a name at call time, so a later reordering of the location table
        // does not move this asset.
        location.setValue(AssetManager.getMemoryLocationName(idx));
    }

    /**
     * Sets the Asset's memory location using a string.
     *
     * @param location a string representing the Asset's location
     */
    public final void setMemoryLocation(String location)
    {
        this.location.setValue(location);
    }

    /**
     * Get the address of the asset.
     *
     * @return the address of the asset
     */
    public final long getAddress()
    {
        return address;
    }

    /**
     * Set the address of the asset.
     *
     * @param address the address of the asset
     */
    public final void setAddress(long address)
    {
        this.address = address;
    }

    public void addReference(AssetReference ref)
    {
        references.add(ref);
    }

    public void removeReference(AssetReference ref)
    {
        references.remove(ref);
    }

    /**
     * Return the total number of references to this asset.
     *
     * @return count of references
     */
    public int getReferenceCount()
    {
        return references.size();
    }
    
    /**
     * Serializes the asset data into a byte array.
     * 
     * @return asset data
     */
    public abstract byte[] toDataArray();

    /**
     * Size in bytes of the asset's data, used alongside toDataArray.
     */
    public abstract int getDataSize();

    public abstract void readData()
        throws Exception;

    /**
     * Read serialized data into the Asset.
     *
     * @param dataObject the input JSONObject
     * @throws Exception
     */
    public void readObjectData(JSONObject dataObject)
        throws Exception
    {
    }

    public abstract void writeData()
        throws Exception;

    /**
     * Write Asset data into a JSONObject.
     *
     * @param dataObject the output JSONObject
     * @throws Exception
     */
    public void writeObjectData(JSONObject dataObject)
        throws Exception
    {
    }
}
