/*
 * Holds a binary file's raw bytes as an asset, along with its source path, description and memory
 * location, and stores them through DataManager in a folder named after the asset. setPath derives
 * the file name and extension that the getters return. readData loads the JSON settings and then
 * the cached bytes, and writeData saves both to the same paths. dataPath uses the current name, so
 * the name must be set before either call.
 */
package com.microchip.gfx.composer.asset.binary;

import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.manager.EventManager;

import org.json.JSONObject;

public class BinaryAsset extends Asset {

	String name;
	String description = "";
	public final static String Type="Binary";
	
	private String sourceName;
	private String path;
	private String ext;
	private byte[] data;

	@Override
	public String getType() {
		return BinaryAsset.Type;
	}
	
	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getPath() {
		return this.path;
	}
	
	public final void setPath(String path) {
		this.path = path;
		// Keeps the text after the last '/' or '\', so "dir\img/logo.bin" gives "logo.bin". With
		// neither separator, -1 + 1 keeps the whole path.
		this.sourceName = path == null ? null : path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
		int period = sourceName == null ? -1 : sourceName.lastIndexOf('.');
		// The extension is the text after the last period, "gz" for "a.tar.gz", or "" when there
		// is no period.
		this.ext = sourceName == null ? null : (period == -1 ? "" : sourceName.substring(period + 1));
	}
	
	public final String getFileName() {
		return this.sourceName;
	}
	
	public final String getFileNameNoExtension() {
		if (sourceName == null) {
			return "";
		}
		
		int period = this.sourceName.lastIndexOf('.');
		if (period == -1) {
			return this.sourceName;
		}
		return this.sourceName.substring(0, period);
	}
	
	public final String getExtension() {
		return this.ext;
	}
	
	@Override
	public byte[] toDataArray() {
		return this.data;
	}

	public byte[] getData() {
		return this.data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
	
	@Override
	public int getDataSize() {
		// Needs data to have been set, since the length is read from the array directly.
		return this.toDataArray().length;
	}
	
	@Override
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Raises an AssetModifiedEvent on every call.
	 */
	public void setDescription(String desc) {
		this.description = desc;
		
		AssetEvents.AssetModifiedEvent event = new AssetEvents.AssetModifiedEvent(this);
		EventManager.raiseEvent(event);
	}

	/**
	 * The settings and the data live in the design under asset/binaries/<name>/.
	 */
	private String dataPath(String file) {
		// For example, name "logo" and ".filecache" give "asset/binaries/logo/.filecache".
		return "asset/binaries/" + name + "/" + file;
	}

	@Override
	public void readObjectData(JSONObject obj) throws Exception {
		// Set directly: setDescription raises a modified event, which loading must not.
		description = obj.optString("description");
		// A missing path gives a null path, file name and extension.
		setPath(obj.optString("path", null));
		setMemoryLocation(obj.getString("location"));
	}

	@Override
	public void readData() throws Exception {
		// The settings are read before the bytes, from the same folder writeData uses.
		readObjectData(DataManager.readJSONObject(dataPath(".binary.json")));
		data = DataManager.readBinaryFile(dataPath(".filecache"));
	}

	@Override
	public void writeObjectData(JSONObject obj) throws Exception {
		obj.put("description", description);
		obj.put("location", getMemoryLocation());
		obj.put("path", path);
	}

	@Override
	public void writeData() throws Exception {
		JSONObject obj = new JSONObject();
		writeObjectData(obj);
		DataManager.writeJSONObject(dataPath(".binary.json"), obj);
		DataManager.writeBinaryFile(dataPath(".filecache"), data);
	}

}
