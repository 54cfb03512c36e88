/*
 * Stand-in for the configurator host's database utilities: normalisation of logical paths.
 */
package com.microchip.h3.database;

public class Utils
{
    private Utils()
    {
    }

    /** Backslashes become '/', and runs of '/' become one ("a\\b//c/" gives "a/b/c/"). */
    public static String sanitizeLogicalPath(String path)
    {
        if (path == null)
            return null;
        return path.replace('\\', '/').replaceAll("/{2,}", "/");
    }
}
