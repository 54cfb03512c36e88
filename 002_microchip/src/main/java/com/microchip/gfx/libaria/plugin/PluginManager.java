/*
 * Finds jar files in one directory, loads from each a class named Plugin in the sub-package of the
 * plugin namespace named after the jar, and keeps those whose load succeeds. loadPlugins first
 * unloads every plugin already held, then scans the directory. Each jar gets its own
 * URLClassLoader whose parent is the loader of Plugin, so the Plugin type the jar's class extends
 * is the same one checked here. initialize must be called before loading or unloading, since the
 * list starts null; the list is static, so all managers share it.
 */
package com.microchip.gfx.libaria.plugin;

import com.microchip.mh3.log.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class PluginManager
{
    private static final String pluginNamespace = "com.microchip.gfx.libaria.plugin";

    /**
     * Pairs a plugin object with the class loader that defined it; unloading clears both
     * references.
     */
    private class PluginLoader
    {
        ClassLoader cl;
        Plugin plg;
    }    
    
    /**
     * Holds only plugins whose load returned true.
     */
    private static List<PluginLoader> _plugins;

    /**
     * Appends every regular file ending in .jar directly inside path; a missing directory, or one
     * with no such files, adds nothing, and subdirectories are not searched.
     */
    private void _getPluginList(String path, List<File> plugins)
    {
        File file = new File(path);
        if(!file.exists())
            return;

        String[] files = file.list(new FilenameFilter()
        {
            @Override
            public boolean accept(File current, String name)
            {
                // isFile excludes directories whose names end in .jar.
                return new File(current, name).isFile() && name.endsWith(".jar");
            }
        });

        if(files == null || files.length == 0)
            return;

        for(String jar : files)
        {
            File f = new File(path + "/" + jar);
            if(f.exists())
                plugins.add(f);
        }
    }

    private PluginLoader _loadPlugin(File file)
    {
        Log.write("Composer", Log.Severity.Info, "Loading plugin file: " + file.getAbsolutePath());

        PluginLoader pl = new PluginLoader();
        // Every ".jar" in the name is removed to form the sub-package, e.g. widgets.jar leads to
        // com.microchip.gfx.libaria.plugin.widgets.Plugin.
        String jar = file.getName().replaceAll("\\.jar", "");

        try
        {
            URL url = file.toURI().toURL();
            URL[] urls = {url};
            pl.cl = new URLClassLoader(urls, Plugin.class.getClassLoader());

            // Passing true runs the class's static initializers now, so their failures land in the
            // catch below.
            Class<?> cls = Class.forName(pluginNamespace + "." + jar + ".Plugin", true, pl.cl);

            // asSubclass throws if the class does not extend Plugin, and getConstructor needs a
            // public no-argument constructor; either failure returns null.
            Class<? extends Plugin> sub = cls.asSubclass(Plugin.class);
            Constructor<? extends Plugin> ctor = sub.getConstructor();
            pl.plg = ctor.newInstance();

            return pl;
        }
        catch(Exception ex)
        {
            Log.write(Log.Subsystem.Plugin, Log.Severity.Error, "Failed to create plugin object: \"com.microchip.gfx.libaria.plugin." + jar + ".Plugin\"");
            Log.printException(ex);
            return null;
        }
    }

    /**
     * Matches by name only; versions are ignored.
     */
    private boolean _pluginExists(String name)
    {
        for(PluginLoader pl : _plugins)
            if(pl.plg.getName().equals(name))
                return true;

        return false;
    }

    public void initialize()
    {
        _plugins = new ArrayList<PluginLoader>();
    }

    /**
     * Always returns true; each jar that fails to load, repeats a held name or fails in load is
     * logged and skipped. The name check runs before load, so a repeat's load is never called, and
     * which jar counts as first follows the order File.list returns.
     */
    private boolean _loadPluginDir(String path)
    {
        List<File> jars = new ArrayList<File>();

        if(path != null && !path.isEmpty())
        {
            File fp = new File(path);
            if(fp.exists())
                _getPluginList(path, jars);
        }

        for(File jar : jars)
        {
            PluginLoader pl = _loadPlugin(jar);
            if(pl == null)
            {
                Log.write(Log.Subsystem.Plugin, Log.Severity.Error, "Failed to load plugin object: " + jar.getName());
                continue;
            }

            if(_pluginExists(pl.plg.getName()))
            {
                Log.write(Log.Subsystem.Plugin, Log.Severity.Error, "Duplicate plugin name detected:" + pl.plg.getName() + " " + pl.plg.getVersion());
                continue;
            }

            try
            {
                Log.write("Composer", Log.Severity.Info, "Loading plugin: " + pl.plg.getName() + " v" + pl.plg.getVersion());
                // A plugin whose load returns false or throws is not kept, so unloadPlugins never
                // calls its unload.
                if(pl.plg.load())
                    _plugins.add(pl);
            }
            catch(Exception ex)
            {
                Log.write(Log.Subsystem.Plugin, Log.Severity.Error, "Failed to load plugin object: " + pl.plg.getName() + " " + pl.plg.getVersion());
                Log.printException(ex);
            }
        }

        return true;
    }

    public boolean loadPlugins(String loadPath)
    {
        // Clearing the held plugins first keeps a reload from tripping the duplicate-name check
        // against itself.
        unloadPlugins();

        _loadPluginDir(loadPath);

        return true;
    }

    public boolean loadPlugin(String name)
    {
        // TODO: Load plugin using the name
        return false;
    }

    /**
     * Calls unload on every held plugin, logging exceptions without stopping, then empties the
     * list.
     */
    public boolean unloadPlugins()
    {
        for(PluginLoader pl : _plugins)
        {
            try
            {
                Log.write("Composer", Log.Severity.Info, "Unloading plugin: " + pl.plg.getName());
                pl.plg.unload();
                // Dropping both references lets the loader and plugin be collected once nothing
                // else refers to them.
                pl.cl = null;
                pl.plg = null;
            }
            catch(Exception ex)
            {
                // plg is still set here because the exception came from unload before the
                // references were cleared.
                Log.write(Log.Subsystem.Plugin, Log.Severity.Error, "Failed to unload plugin object: " + pl.plg.getName());
                Log.printException(ex);
            }
        }
        _plugins.clear();

        return true;
    }

    public static boolean unloadPlugin(String name)
    {
        // TODO: unload plugin by name
        return false;
    }
}
