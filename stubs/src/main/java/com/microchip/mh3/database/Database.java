/*
 * Stand-in for the configurator host's database access: the one configuration database of the
 * open project.
 */
package com.microchip.mh3.database;

import com.microchip.h3.database.ConfigurationDatabase;

public class Database
{
    private static final ConfigurationDatabase database = new ConfigurationDatabase();

    private Database()
    {
    }

    public static ConfigurationDatabase get()
    {
        return database;
    }
}
