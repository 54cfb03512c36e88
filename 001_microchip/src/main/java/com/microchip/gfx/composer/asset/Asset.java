package com.microchip.gfx.composer.asset;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Base type for images, fonts and binaries. location is an index into AssetManager's memory
 * location list, and address stays -1 until setAddress is called.
 */
public abstract class Asset {
	/**
	 * A set, so adding the same reference twice counts once in getReferenceCount. removeReference
	 * of an absent reference does nothing.
	 */
	protected Set<AssetReference> references;
	protected int location;
	protected long address = -1;

	/**
	 * Empty representation of a reference to an asset.
	 */
	public interface AssetReference {
	}
	
	public Asset() {
		location = 0;
		references = new HashSet<>();
	}

	public void destroy() {
		references.clear();
	}

	public abstract String getName();

	public abstract void setName(String name);

	public String getDescription() {
		return "";
	}

	public abstract String getType();

	public final int getLocation() {
		return location;
	}

	public final void setLocation(int location) {
		this.location = location;
	}

	public final long getAddress() {
		return address;
	}

	public final void setAddress(long addr) {
		this.address = addr;
	}

	public void addReference(AssetReference ref) {
		references.add(ref);
	}

	public void removeReference(AssetReference ref) {
		references.remove(ref);
	}

	public int getReferenceCount() {
		return references.size();
	}
	
	public abstract int getDataSize();

	/**
	 * Read data associated with the Asset.
	 * 
	 * @throws Exception
	 */
	public abstract void readData() throws Exception;
	
	/**
	 * Read data associated with the Asset from an Object.
	 * 
	 * @param obj {@link JSONObject}
	 */
	public void readObjectData(JSONObject obj) throws Exception {
	}
	
	/**
	 * Write the data associated with the Asset.
	 * 
	 * @throws Exception
	 */
	public abstract void writeData() throws Exception;

	/**
	 * Write the data associated with the Asset to an Object.
	 * 
	 * @param obj {@link JSONObject}
	 */
	public void writeObjectData(JSONObject obj) throws Exception {
		// Stores the location index, not its name. Reading it back only makes sense against the
		// same location list order.
		obj.put("location", location);
		obj.put("address", address);
	}
}
