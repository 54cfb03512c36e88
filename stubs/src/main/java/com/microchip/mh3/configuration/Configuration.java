/*
 * Stand-in for the configurator host's project configuration: the project folder and the name
 * of the configuration, whose files live in <project>/firmware/src/config/<name>.
 */
package com.microchip.mh3.configuration;

import java.io.File;

public class Configuration
{
    private static volatile String projectPath;
    private static volatile String name;

    private Configuration()
    {
    }

    /** For the host program: selects the project folder and the configuration name. */
    public static void set(String projectPath, String name)
    {
        Configuration.projectPath = projectPath;
        Configuration.name = name;
    }

    public static String getProjectPath()
    {
        return projectPath;
    }

    public static String getName()
    {
        return name;
    }

    /** <project>/firmware/src/config/<name>, or null while no configuration is set. */
    public static String getConfigurationPath()
    {
        String project = projectPath;
        String cfg = name;
        if (project == null || cfg == null)
            return null;
        return new File(project, "firmware/src/config/" + cfg).getPath();
    }
}
