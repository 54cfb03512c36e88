/*
 * Carries generator output: the target path, the header and source templates, named values keyed
 * by strings such as "GAC_FONT_DESC_0", and file contents keyed by file name.
 */
package com.microchip.gfx.composer.oldgenerator;

import java.util.HashMap;
import java.util.Map;

public class Result {

    public String headerTemplate = null;
    public String sourceTemplate = null;
    public String path;
    public Map<String, Object> values = new HashMap<String, Object>();
    public Map<String, String> files = new HashMap<String, String>();
}
