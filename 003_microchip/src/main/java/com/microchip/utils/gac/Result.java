/*
 * Holder for header and source template paths, a path, named object values and a string-to-string
 * file map.
 */
package com.microchip.utils.gac;

import java.util.HashMap;
import java.util.Map;

public class Result
{
	public String headerTemplate = null;
	public String sourceTemplate = null;
	public String path;
	public Map<String, Object>values = new HashMap<String, Object>();
	public Map<String,String> files = new HashMap<String, String>();
}
