/*
 * Finds jar files in one directory and loads each in its own class loader. It then creates an
 * instance of a class named after the jar and keeps it if that plugin's load() succeeds.
 * initialize() must run before loadPlugins(), which first unloads whatever is held and then scans
 * the given path. Loaded plugins live in a static list of PluginLoader records, each pairing a
 * plugin object with the class loader that defined it. unloadPlugins() calls unload() on each
 * record and empties the list.
 */
package com.microchip.gfx.composer.plugin;

import com.microchip.gfx.composer.log.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class PluginManager
{
    /**
     * Pairs a plugin instance with its class loader so that both references are dropped together
     * on unload.
     */
    private static class PluginLoader
    {
        Plugin plg;
        ClassLoader cl;
    }

    private static void _getPluginList(String path, List<File> plugins)
    {
        File file = new File(path);
        if (!file.exists()) return;
        // Only regular files whose names end in .jar are accepted; subdirectories are not
        // searched.
        String[] files = file.list(new FilenameFilter()
        {
            @Override
            public boolean accept(File current, String name)
            {
                return new File(current, name).isFile() && name.endsWith(".jar");
            }
        });
        // File.list yields null when the path is not a directory, which leaves the list unchanged.
        if (files == null || files.length == 0)
        {
            return;
        }
        for (String jar : files)
        {
            File f = new File(path + "/" + jar);
            if (f.exists())
            {
                plugins.add(f);
            }
        }
    }

    private static final String pluginNamespace = "com.microchip.gfx.composer.plugin";

    private static PluginLoader _loadPlugin(File file)
    {
        Log.write("Composer", Log.Severity.Info, "Loading plugin file: " + file.getAbsolutePath());
        PluginLoader pl = new PluginLoader();
        // Removes ".jar" to get the package segment, so shapes.jar leads to the class
        // com.microchip.gfx.composer.plugin.shapes.Plugin.
        String jar = file.getName().replaceAll("\\.jar", "");
        try
        {
            URL url = file.toURI().toURL();
            URL[] urls = new URL[]
            {
                url
            };

            // The plugin's loader delegates to the loader of Plugin, so the plugin and this
            // manager share one Plugin class and the asSubclass cast below can succeed.
            pl.cl = new URLClassLoader(urls, Plugin.class.getClassLoader());
            Class<?> cls = Class.forName(pluginNamespace + "." + jar + ".Plugin", true, pl.cl);
            Class<? extends Plugin> sub = cls.asSubclass(Plugin.class);
            // The class needs a public no-argument constructor; any failure here or in the steps
            // above is logged and the method returns null.
            Constructor<? extends Plugin> ctor = sub.getConstructor();

            pl.plg = ctor.newInstance();
        }
        catch (Exception ex)
        {
            Log.write("Composer", Log.Severity.Error, "Failed to create plugin object: \"" + pluginNamespace + "." + jar + ".Plugin\"");
            Log.printException(ex);

            return null;
        }
        return pl;
    }

    private static boolean _pluginExists(String name)
    {
        // Names are compared with exact, case-sensitive equality.
        for (PluginLoader pl : _plugins)
        {
            if (pl.plg.getName().equals(name))
            {
                return true;
            }
        }
        return false;
    }

    public static void initialize()
    {
        _plugins = new ArrayList<>();
    }

    private static boolean _loadPluginDir(String path)
    {
        List<File> jars = new ArrayList<>();
        if (path != null && !path.isEmpty())
        {
            File fp = new File(path);
            if (fp.exists())
            {
                _getPluginList(path, jars);
            }
        }
        PluginLoader pl;
        for (File jar : jars)
        {
            pl = _loadPlugin(jar);
            // A plugin whose name matches one already kept is skipped. File.list gives no set
            // order, so which jar wins a duplicate name is not fixed. Only plugins whose load()
            // returns true are added to the list.
            if (pl != null && !_pluginExists(pl.plg.getName()))
            {
                try
                {
                    Log.write("Composer", Log.Severity.Info, "Loading plugin: " + pl.plg.getName() + " v" + pl.plg.getVersion());
                    if (pl.plg.load())
                    {
                        _plugins.add(pl);
                    }
                }
                catch (Exception ex)
                {
                    Log.write("Composer", Log.Severity.Error, "Failed to load plugin object: " + pl.plg.getName() + " " + pl.plg.getVersion());
                    Log.printException(ex);
                }
            }
        }
        return true;
    }

    public static boolean loadPlugins(String rootPath)
    {
        unloadPlugins();
        _loadPluginDir(rootPath);
        return true;
    }

    public static boolean loadPlugin(String name)
    {
        return false;
    }

    public static boolean unloadPlugins()
    {
        if (_plugins == null) return true;
        // An exception from one plugin is logged and the loop moves on to the next; the list is
        // cleared either way.
        for (PluginLoader pl : _plugins)
        {
            try
            {
                Log.write("Composer", Log.Severity.Info, "Unloading plugin: " + pl.plg.getName());
                pl.plg.unload();
                pl.cl = null;
                pl.plg = null;
            }
            catch (Exception ex)
            {
                Log.write("Composer", Log.Severity.Error, "Failed to unload plugin object: " + pl.plg.getName());
                Log.printException(ex);
            }
        }
        _plugins.clear();
        return true;
    }

    public static boolean unloadPlugin(String name)
    {
        return false;
    }
    private static List<PluginLoader> _plugins;
}
