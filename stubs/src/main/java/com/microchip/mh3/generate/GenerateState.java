/*
 * Stand-in for the configurator host's generation state: the component values and variables
 * the hooks read and fill, and the files the host writes afterwards.
 */
package com.microchip.mh3.generate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GenerateState
{
    public enum LogicalType
    {
        SOURCE,
        HEADER
    }

    /** A file to write into the configuration folder. */
    public static class FileEntry
    {
        public LogicalType type;
        public String id;
        public String inputName;
        /** Name of the written file. */
        public String outputName;
        /** The file to copy, or the template to render when markup is set. */
        public String sourcePath;
        /** Folder below the configuration folder, e.g. "/gfx/". */
        public String destPath;
        public String destFullPath;
        /** Folder in the IDE project tree, relative to firmware/src. */
        public String projectPath;
        /** When false, an existing file is kept. */
        public Boolean overwrite = Boolean.TRUE;
        /** When true, sourcePath is a FreeMarker template. */
        public Boolean markup = Boolean.FALSE;
        /** Extra template variables (may be null). */
        public Map<String, String> markupVars;
        public Boolean tracked = Boolean.FALSE;
        /** Key in GenerateState.values of the template data. */
        public String namespace;
        public Integer instance = 0;
        public String security;
    }

    /** Component id to a mutable map of that component's values. */
    public final Map<String, Object> values = new LinkedHashMap<>();
    public final Map<String, Object> variables = new LinkedHashMap<>();
    public final List<FileEntry> files = new ArrayList<>();
}
