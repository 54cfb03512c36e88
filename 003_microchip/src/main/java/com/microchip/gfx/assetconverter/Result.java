/*
 * Plain holder for template paths, an output path and two string-keyed maps, all public and filled
 * by callers.
 */
package com.microchip.gfx.assetconverter;

import java.util.HashMap;
import java.util.Map;

public class Result {
	public String headerTemplate = null;
	public String sourceTemplate = null;
	public String path;
	public Map<String, Object> values = new HashMap<String, Object>();
	public Map<String, String> files = new HashMap<String, String>();
}
