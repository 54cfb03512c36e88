/*
 * Example host program: does the configurator host's part for one plug-in and no more.
 * On the command line it loads a generator plug-in jar the way the host does, sets the
 * configuration, the current data model (read from a design file) and the component symbols the
 * plug-in reads, runs one generation (the host stand-in's Generate writes the files below the
 * configuration folder), and writes the values the generator computed to values.txt in that
 * folder so a user can read them.
 * With --window it shows a small host window on a project folder instead: the host's plug-in
 * launcher menu (filled by the plug-in the host loaded) and File > Save (the host's global save)
 * and File > Generate (one generation).
 */
package examplehost;

import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.mh3.Core;
import com.microchip.mh3.configuration.Configuration;
import com.microchip.mh3.data.DataModel;
import com.microchip.mh3.database.Database;
import com.microchip.mh3.generate.Generate;
import com.microchip.mh3.generate.GenerateState;
import com.microchip.mh3.log.Log;
import com.microchip.mh3.plugin.Plugin;
import com.microchip.mh3.windowmanager.WindowManager;
import com.microchip.utils.odm.OrderedDataModel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class ExampleHost
{
    /** The component whose symbols the libaria generator reads and whose values it fills. */
    static final String COMPONENT = "aria_gfx_library";

    /** Where the generated asset files go, below the configuration folder. */
    static final String ASSETS_PATH = "/gfx/libaria/";

    /** The component whose values the designer's data generator fills. */
    static final String DESIGNER_COMPONENT = "gfx_legato";

    public static void main(String[] args) throws Exception
    {
        if (args.length > 0 && args[0].equals("--window") && args.length >= 3 && args.length <= 4)
        {
            File jar = new File(args[1]);
            File project = new File(args[2]);
            String config = args.length > 3 ? args[3] : "default";
            SwingUtilities.invokeLater(() -> openWindow(jar, project, config));
            return;
        }
        if (args.length < 3 || args.length > 4 || args[0].equals("--window"))
        {
            System.err.println("usage: java -jar examplehost.jar <plug-in jar> <design file> <project folder> [configuration name]");
            System.err.println("       java -jar examplehost.jar --window <plug-in jar> <project folder> [configuration name]");
            System.exit(2);
        }
        GenerateState state = run(new File(args[0]), new File(args[1]), new File(args[2]), args.length > 3 ? args[3] : "default");
        if (state == null)
        {
            System.err.println("Generation failed.");
            System.exit(1);
        }
        System.out.println("Output written below " + new File(Configuration.getConfigurationPath()).getAbsolutePath());
    }

    /**
     * Loads the plug-in, generates once and unloads it. Returns the generation's state, or null when
     * the generation failed.
     */
    public static GenerateState run(File pluginJar, File designFile, File projectFolder, String configName) throws Exception
    {
        Core.getInstance().setType(Core.Type.Headless);
        Configuration.set(projectFolder.getAbsolutePath(), configName);
        // A configured project has its configuration folder; the generator copies files into it.
        new File(Configuration.getConfigurationPath()).mkdirs();

        OrderedDataModel model = new OrderedDataModel(designFile.getName(), designFile.getAbsolutePath());
        model.load();
        DataModel.setCurrentModel(model);

        FrameworkComponent component = new FrameworkComponent(COMPONENT)
                .setSymbolValue("genAriaDesign", true)
                .setSymbolValue("genAriaAssets", true)
                .setSymbolValue("genAriaEvents", true)
                .setSymbolValue("genAriaMacros", true)
                .setSymbolValue("genAriaMediaIntf", true)
                .setSymbolValue("useRTOSExtensions", false)
                .setSymbolValue("GAC_ASSETS_PATH", ASSETS_PATH);
        Database.get().getComponentManager().addComponent(component);

        Plugin plugin = load(pluginJar);
        try
        {
            GenerateState state = Generate.generate();
            if (state != null)
                writeValues(state, component.getSymbolValues(), new File(Configuration.getConfigurationPath(), "values.txt"));
            return state;
        }
        finally
        {
            plugin.unload();
        }
    }

    /**
     * The host window on a project: sets the configuration and the designer's component, loads
     * the plug-in (which adds its launchers to the plug-in menu), and offers the host's save and
     * generate. Runs on the Swing thread.
     */
    static void openWindow(File pluginJar, File projectFolder, String configName)
    {
        Core.getInstance().setType(Core.Type.GUI);
        Configuration.set(projectFolder.getAbsolutePath(), configName);
        new File(Configuration.getConfigurationPath()).mkdirs();
        Database.get().getComponentManager().addComponent(new FrameworkComponent(DESIGNER_COMPONENT));

        Plugin plugin;
        try
        {
            plugin = load(pluginJar);
        }
        catch (Exception ex)
        {
            Log.printException(ex);
            System.exit(1);
            return;
        }

        JFrame frame = new JFrame("Example host: " + projectFolder.getAbsolutePath());
        JLabel status = new JLabel("Configuration folder: " + new File(Configuration.getConfigurationPath()).getAbsolutePath());

        JMenuItem save = new JMenuItem("Save");
        save.addActionListener(e -> {
            try
            {
                Core.getInstance().save();
                status.setText("Saved.");
            }
            catch (Exception ex)
            {
                Log.printException(ex);
                status.setText("Save failed.");
            }
        });

        JMenuItem generate = new JMenuItem("Generate");
        generate.addActionListener(e -> {
            GenerateState state = Generate.generate();
            if (state == null)
            {
                status.setText("Generation failed.");
                return;
            }
            for (GenerateState.FileEntry entry : state.files)
                System.out.println("Generated " + entry.destPath + entry.outputName);
            status.setText("Generated " + state.files.size() + " files below " + new File(Configuration.getConfigurationPath()).getAbsolutePath());
        });

        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(e -> close(frame, plugin));

        JMenu file = new JMenu("File");
        file.add(save);
        file.add(generate);
        file.addSeparator();
        file.add(exit);

        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(WindowManager.getInstance().getPluginMenu());

        frame.setJMenuBar(bar);
        frame.add(status);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                close(frame, plugin);
            }
        });
        frame.setSize(640, 120);
        frame.setVisible(true);
    }

    /** Unloads the plug-in and ends the program. */
    static void close(JFrame frame, Plugin plugin)
    {
        plugin.unload();
        frame.dispose();
        System.exit(0);
    }

    /**
     * Loads a plug-in as the host does: a class loader over the jar (and the jars beside it, which
     * the plug-in needs), the class com.microchip.mh3.plugin.<jar name>.Plugin, and load() with
     * the jar's absolute path.
     */
    static Plugin load(File jar) throws Exception
    {
        File file = jar.getAbsoluteFile();
        List<URL> urls = new ArrayList<>();
        urls.add(file.toURI().toURL());
        File[] beside = file.getParentFile().listFiles((dir, name) -> name.endsWith(".jar") && !name.equals(file.getName()));
        if (beside != null)
        {
            Arrays.sort(beside);
            for (File f : beside)
                urls.add(f.toURI().toURL());
        }
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), Plugin.class.getClassLoader());

        String name = file.getName().replaceAll("\\.jar$", "");
        Plugin plugin = Class.forName("com.microchip.mh3.plugin." + name + ".Plugin", true, loader)
                .asSubclass(Plugin.class).getConstructor().newInstance();
        if (!plugin.load(file.getPath()))
            throw new IllegalStateException("Plug-in " + plugin.getName() + " failed to load.");
        System.out.println("Loaded " + plugin.getName() + " " + plugin.getVersion());
        return plugin;
    }

    /** Writes each value the generation added to the component's namespace, by name. */
    static void writeValues(GenerateState state, Map<String, Object> symbols, File file) throws Exception
    {
        Map<String, Object> values = new TreeMap<>((Map<String, Object>) state.values.get(COMPONENT));
        values.keySet().removeAll(symbols.keySet());

        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8))
        {
            for (Map.Entry<String, Object> e : values.entrySet())
            {
                out.println("== " + e.getKey());
                out.println(e.getValue());
                out.println();
            }
        }
    }
}
