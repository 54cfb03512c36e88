/*
 * Stand-in for the configurator host's code generation: runs the registered hooks in order and
 * writes the file entries they produce into the configuration folder.
 */
package com.microchip.mh3.generate;

import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.mh3.configuration.Configuration;
import com.microchip.mh3.database.Database;
import com.microchip.mh3.environment.Environment;
import com.microchip.mh3.log.Log;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;
import java.io.File;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Generate
{
    private static final List<GenerateInterface> interfaces = new ArrayList<>();

    private Generate()
    {
    }

    public static void addInterface(GenerateInterface intf)
    {
        synchronized (interfaces)
        {
            if (intf != null && !interfaces.contains(intf))
                interfaces.add(intf);
        }
    }

    public static void removeInterface(GenerateInterface intf)
    {
        synchronized (interfaces)
        {
            interfaces.remove(intf);
        }
    }

    /**
     * Runs one generation: validation, pre-generate, state building, process, pre-removal, file
     * writing, finished. Returns the state, or null when an interface rejects the validation or
     * a step fails (the failure is logged).
     */
    public static GenerateState generate()
    {
        List<GenerateInterface> list;
        synchronized (interfaces)
        {
            list = new ArrayList<>(interfaces);
        }

        try
        {
            for (GenerateInterface intf : list)
            {
                if (!intf.interfaceValidationEvent())
                {
                    Log.write("Generate", Log.Severity.Error, "Validation failed: " + intf.getClass().getName());
                    return null;
                }
            }

            for (GenerateInterface intf : list)
                intf.preGenerateEvent();

            // Symbol values are read after the pre-generate hooks, which may set them.
            GenerateState state = new GenerateState();
            for (FrameworkComponent comp : Database.get().getComponentManager().getActiveComponents())
                state.values.put(comp.getID(), comp.getSymbolValues());
            state.variables.put("__CONFIGURATION_NAME", Configuration.getName());

            for (GenerateInterface intf : list)
                intf.processDataModel(state);

            for (GenerateInterface intf : list)
                intf.preItemRemovalEvent(state);

            for (GenerateState.FileEntry entry : state.files)
                write(state, entry);

            for (GenerateInterface intf : list)
                intf.generateFinished();

            return state;
        }
        catch (Exception ex)
        {
            Log.write("Generate", Log.Severity.Error, "Generation failed.");
            Log.printException(ex);
            return null;
        }
    }

    /** Writes one entry to <configuration folder>/<destPath>/<outputName>. */
    private static void write(GenerateState state, GenerateState.FileEntry entry) throws Exception
    {
        Path root = Paths.get(Environment.projectConfigurationPath()).toAbsolutePath().normalize();
        String folder = entry.destPath == null ? "" : entry.destPath.replace('\\', '/').replaceAll("^/+", "");
        Path dest = root.resolve(folder).resolve(entry.outputName).normalize();

        if (Boolean.FALSE.equals(entry.overwrite) && Files.exists(dest))
            return;

        Files.createDirectories(dest.getParent());
        if (Boolean.TRUE.equals(entry.markup))
            render(state, entry, dest);
        else
            Files.copy(Paths.get(entry.sourcePath), dest, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Renders sourcePath as a template with the namespace's values, markupVars and variables. */
    private static void render(GenerateState state, GenerateState.FileEntry entry, Path dest) throws Exception
    {
        Map<String, Object> data = new LinkedHashMap<>();
        Object values = entry.namespace == null ? null : state.values.get(entry.namespace);
        if (values instanceof Map)
        {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) values).entrySet())
                data.put(String.valueOf(e.getKey()), e.getValue());
        }
        if (entry.markupVars != null)
            data.putAll(entry.markupVars);
        data.putAll(state.variables);

        File source = new File(entry.sourcePath).getAbsoluteFile();
        freemarker.template.Configuration cfg = new freemarker.template.Configuration(freemarker.template.Configuration.VERSION_2_3_34);
        cfg.setDirectoryForTemplateLoading(source.getParentFile());
        cfg.setDefaultEncoding("UTF-8");
        cfg.setNumberFormat("c");
        cfg.setBooleanFormat("c");
        cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        cfg.setLogTemplateExceptions(false);

        Template template = cfg.getTemplate(source.getName());
        try (Writer out = Files.newBufferedWriter(dest, StandardCharsets.UTF_8))
        {
            template.process(data, out);
        }
    }
}
