/*
 * Stand-in for the configurator host's environment helpers: the folder of the current
 * configuration and path normalisation.
 */
package com.microchip.mh3.environment;

import com.microchip.h3.database.Utils;
import com.microchip.mh3.configuration.Configuration;

public class Environment
{
    private Environment()
    {
    }

    /** The configuration folder; the working folder while no configuration is set. */
    public static String projectConfigurationPath()
    {
        String path = Configuration.getConfigurationPath();
        return path != null ? path : System.getProperty("user.dir");
    }

    /** Backslashes become '/', and runs of '/' become one. */
    public static String sanitizeLogicalPath(String path)
    {
        return Utils.sanitizeLogicalPath(path);
    }
}
