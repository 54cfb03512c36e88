/*
 * Describes a named memory location by storage format, maximum size, file path and offset, and
 * converts it to and from a JSON object. readData and writeData use the same keys and the same
 * format rules: offset only for HEX, and fileName only for HEX or BIN.
 */
package com.microchip.gfx.composer.asset;

import org.json.JSONObject;

/**
 * Class used to describe a Memory Location object, read from and written to JSON
 */
public class MemoryLocation {
	
	public enum Format {INTERNAL, HEX, BIN, NONE};
	
	String id;
	String file;
	Format format;
	int size;
	long offset;
	
	/**
	 * Defaults are INTERNAL format, a maximum size of 512000, offset 0, and no name or file.
	 */
	public MemoryLocation() {
		this.id = null;
		this.file = null;
		this.format = Format.INTERNAL;
		this.size = 512000;
        this.offset = 0;
	}

	public MemoryLocation(String id, String file) {
		this.id = id;
		this.file = file;
		this.format = Format.INTERNAL;
		this.size = 512000;
        this.offset = 0;
	}
	
	public String getName() {
		return this.id;
	}
	
	public void setName(String name){
		this.id = name;
	}
	
	public int getMaxSize() {
		return this.size;
	}
	
	public void setMaxSize(int size) {
		this.size = size;
	}
	
	public String getPath(){
		return this.file;
	}
	
	public void setPath(String path) {
		this.file = path;
	}
	
	public Format getFormat(){
		return this.format;
	}
	
	public void setFormat(Format fmt) {
		this.format = fmt;
	}
	
	public long getOffset() {
		return this.offset;
	}
	
	public void setOffset(long offs) {
		this.offset = offs;
	}
	
    public void readData(JSONObject obj) throws Exception {
    	// valueOf needs the exact constant name, so "hex" in lower case throws. A missing key
    	// throws too, leaving any fields already assigned above changed.
    	this.format = Format.valueOf(obj.getString("format"));
    	this.size = obj.getInt("maxSize");
    	this.id = obj.getString("name");
    	if (this.format == Format.HEX) {
    		// The offset is read only for HEX locations.
    		this.offset = obj.getLong("offset");
    	}
    	// For INTERNAL or NONE, and for a HEX or BIN entry without fileName, the file keeps its
    	// previous value.
    	if (this.format == Format.HEX || this.format == Format.BIN) {
        	if (obj.has("fileName")) {
        		this.file = obj.getString("fileName");
        	}
        }
    }
    
    public JSONObject writeData() throws Exception {
    	JSONObject locObj = new JSONObject();
    	// always write these 3 attributes, regardless of format
    	locObj.put("format", this.format.toString());
    	locObj.put("maxSize", this.size);
    	locObj.put("name", this.id);
    	if (this.format == Format.HEX) {
    		locObj.put("offset", this.offset);
    	}
        // Both file-backed formats get a fileName, while offset was written only for HEX, matching
        // what readData reads back.
        if (this.format == Format.HEX || this.format == Format.BIN) {
        	locObj.put("fileName", this.file);
        }
    	return locObj;
    }
}
