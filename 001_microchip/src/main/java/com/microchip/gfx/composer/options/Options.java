/*
 * Holds application options as string pairs in a static map. open() fills the map and close()
 * writes it back to a config file in a hidden folder under the user's home directory. open() must
 * run first: until it has created the map, get() returns null and set() drops the value. Defaults
 * go in before the file is read, so a saved value replaces a default with the same key. The file
 * holds one key=value pair per line.
 */
package com.microchip.gfx.composer.options;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class simply reads and writes all options.
 */
public class Options
{
    /**
     * Name of the folder under user.home that holds the config file; open() and close() both
     * create it if it is missing.
     */
    public static final String MHGC_DIR = ".mhgc";
    private static Map<String, String> _options;

    private static String _file = "legato_mhgc.cfg";

    public static void open()
    {
        _options = new HashMap<>();
        String home = System.getProperty("user.home");
        File mhc = new File(home + File.separator + MHGC_DIR);
        mhc.mkdir();
        File cfg = new File(home + File.separator + MHGC_DIR + File.separator + _file);
        // Defaults are placed before parsing, so a saved line SHOW_SPLASH_SCREEN=false overrides
        // the default true.
        setDefaultOptions();
        
        if (!cfg.exists()) return;
        BufferedReader br;
        try
        {
            FileReader fr = new FileReader(cfg);
            br = new BufferedReader(fr);
        }
        catch (IOException ex)
        {
            return;
        }
        try
        {
            String line = br.readLine();
            // Reading stops at the first empty line, so any lines after a blank line are ignored.
            while (line != null && !line.isEmpty())
            {
                String[] strs = line.split("=");
                // A line with no '=' or with more than one (such as a=b=c) does not split into
                // exactly two parts and is dropped.
                if (strs.length == 2)
                {
                    _options.put(strs[0], strs[1]);
                }
                line = br.readLine();
            }
        }
        catch (IOException ex)
        {
            return;
        }
        try
        {
            br.close();
        }
        catch (IOException ex)
        {

        }
    }

    public static void close()
    {
        // With nothing in memory, the existing file is left as it is rather than overwritten.
        if (_options == null || _options.isEmpty()) return;
        String home = System.getProperty("user.home");
        File mhc = new File(home + File.separator + MHGC_DIR);
        mhc.mkdir();
        File cfg = new File(home + File.separator + MHGC_DIR + File.separator + _file);
        FileWriter fw;
        try
        {

            // FileWriter truncates the file, so it ends up holding exactly the current map, in
            // HashMap iteration order.
            fw = new FileWriter(cfg);
        }
        catch (IOException ex)
        {
            return;
        }
        try
        {
            Iterator<String> itr = _options.keySet().iterator();
            String key;
            while (itr.hasNext())
            {
                key = itr.next();
                fw.write(key + "=" + _options.get(key) + "\n");
            }
        }
        catch (IOException ex)
        {
            return;
        }
        try
        {
            fw.close();

        }
        catch (IOException ex)
        {

        }
    }

    public static String get(String name)
    {
        if (_options == null)
        {
            return null;
        }

        return _options.get(name);
    }

    public static void set(String name, String val)
    {
        if (_options == null)
        {
            return;
        }

        _options.put(name, val);
    }

    private static void setDefaultOptions()
    {
        if (_options == null)
        {
            return;
        }

        _options.put("SHOW_SPLASH_SCREEN", "true");
    }

}
